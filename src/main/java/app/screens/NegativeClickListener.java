/*
 * Handles the rename dialog's Cancel button. The edited text is still copied back to the screen,
 * the dialog closes, and the screen's second button is passed to its navigator, which must be set.
 */
package app.screens;

import android.content.DialogInterface;
import android.widget.EditText;

class NegativeClickListener implements DialogInterface.OnClickListener {


		final RenameDialog renameDialog;
		private final TextInputScreen vs;
		private final EditText input;

		NegativeClickListener(RenameDialog renameDialog,
				TextInputScreen vs, EditText input) {
			  this.renameDialog = renameDialog;
			this.vs = vs;
			this.input = input;
		}

		@Override
        public void onClick(DialogInterface dialog, int which) {
			vs.setText(input.getText().toString());
			dialog.dismiss();
			vs.getNavigator().navigate((ScreenButton)vs.buttons.elementAt(1),vs);
		}
    }
