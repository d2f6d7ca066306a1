package app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Edit field for the text dialog that ignores the back key.
 */
class DialogEditText extends EditText {
		final RenameDialog renameDialog;

		DialogEditText(RenameDialog renameDialog, Context context) {
			super(context);
			this.renameDialog = renameDialog;
		}

		// Swallow the back key so it does not dismiss the input.
		@Override
     	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key is consumed. Every other key keeps normal editing.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
     }
