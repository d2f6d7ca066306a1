/*
 * Runnable, posted to the UI thread, that builds and shows a text-entry dialog for a
 * TextInputScreen. The dialog is seeded with the screen's title, current text and length limit,
 * and the Ok and Cancel listeners write the result back.
 */
package app.screens;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.c2m.braingames.BrainGames;

class RenameDialog implements Runnable {
	final ScreenManager manager;
	private final TextInputScreen vs;
	
	RenameDialog(ScreenManager manager, TextInputScreen vs) {
		  this.manager = manager;
		this.vs = vs;
	}
	
	@Override
	public void run() {
	 AlertDialog.Builder builder= new AlertDialog.Builder( BrainGames.instance );
     EditText input = new DialogEditText(this, BrainGames.instance);
     builder.setPositiveButton("Ok", new PositiveClickListener(this, vs, input));
     builder.setNegativeButton("Cancel",new NegativeClickListener(this, vs, input));
     
     builder.setTitle(vs.getTitle());
     input.setText( vs.getText());
     // A maxLength left at 0 gives a limit of zero characters.
     input.setFilters(new InputFilter[] { new InputFilter.LengthFilter( vs.getMaxLength()) });
     builder.setView( input);
     builder.show();			}
}
