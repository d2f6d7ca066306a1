/*
 * Shows a text input screen as a dialog under Robolectric, types into it and presses OK. The
 * screen's text is cut to its maximum length, and the navigator receives the first button.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.c2m.braingames.GameDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextInputScreenTest {

   @Test
   public void theDialogShowsItsTitleAndOkLeavesThroughTheFirstButtonWithTheTypedText() {
      // Building GameDriver starts the BrainGames activity before any screen is shown.
      new GameDriver();
      final TextInputScreen screen = new TextInputScreen();
      screen.setTitle("Name");
      screen.setText("Ann");
      screen.setMaxLength(8);
      screen.buttons.addElement(new ScreenButton());
      screen.buttons.addElement(new ScreenButton());
      final List<Object> left = new ArrayList<>();
      screen.setNavigator((button, form) -> left.add(button));

      ScreenManager.getInstance(null).show(screen);
      // Idling the main looper runs the posted work, so the dialog exists before it is read.
      shadowOf(Looper.getMainLooper()).idle();
      final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Name", shadowOf(dialog).getTitle().toString());
      final EditText input = (EditText) shadowOf(dialog).getView();
      assertEquals("Ann", input.getText().toString());
      input.setText("Annabel Lee");
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The typed "Annabel Lee" has 11 characters, and cutting it to the maximum of 8 leaves
      // "Annabel " with its trailing space.
      assertEquals("Annabel ", screen.getText());
      // Only the first of the two buttons reaches the navigator, and it does so once.
      assertEquals(List.of(screen.buttons.elementAt(0)), left);
   }

}
