/*
 * Single shared holder of the current screen; getInstance returns it whatever host is passed. show
 * records the new screen first. It then either posts a rename dialog to the UI thread for text
 * input screens, or resumes canvas screens and calls onShow.
 */
package app.screens;

import app.surface.AppHost;

import com.c2m.braingames.BrainGames;

public class ScreenManager {

	private static final ScreenManager instance = new ScreenManager();

	private BaseScreen current;

	private ScreenManager() {
	}

	public static ScreenManager getInstance(AppHost midlet) {
		return instance;
	}

	public BaseScreen getCurrent() {
		return current;
	}

	public void show(BaseScreen form) {

      this.current = form;

      if (form instanceof TextInputScreen) {
          TextInputScreen vs=(TextInputScreen)form;
          BrainGames.instance.runOnUiThread(new RenameDialog(this,vs));

      } else {
          if (form instanceof CanvasScreen)
              ((CanvasScreen)form).onResume();

          current.onShow();
      }
  }

  public void callSerially(Runnable r) {
      BrainGames.instance.runOnUiThread(r);
  }
}
