/*
 * Handles the rename dialog's Ok button by copying the typed text into the screen, dismissing the
 * dialog and navigating with the screen's first button.
 */
package app.screens;

import android.content.DialogInterface;
import android.widget.EditText;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final RenameDialog renameDialog;
	private final TextInputScreen vs;
	private final EditText input;

	PositiveClickListener(RenameDialog renameDialog, TextInputScreen vs,
			EditText input) {
		  this.renameDialog = renameDialog;
		this.vs = vs;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		vs.setText(input.getText().toString());
		dialog.dismiss();
		
		// Needs a navigator and at least one ScreenButton in buttons, or this call throws.
		vs.getNavigator().navigate((ScreenButton)vs.buttons.elementAt(0),vs);
		
	}
}
