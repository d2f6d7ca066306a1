/*
 * Base for every screen: holds the navigator that button choices are reported to, the ScreenButton
 * list by index, and layout-sized dimensions; the default onTouch consumes every event.
 */
package app.screens;

import android.view.MotionEvent;

import com.c2m.braingames.BrainGames;

import java.util.Vector;

public abstract class BaseScreen {

	private ScreenNavigator listener;
	private String title;

	/**
	 * The rename dialog's listeners read element 0 for Ok and element 1 for Cancel, so text input
	 * screens need both entries.
	 */
	protected Vector buttons = new Vector();

	public BaseScreen() {
	}

	public boolean onTouch(MotionEvent me)
	{
		return true;
	}



	public String getTitle() { return this.title; }

	protected ScreenNavigator getNavigator() { return this.listener; }

	public void setNavigator(ScreenNavigator listener) { this.listener = listener; }

	public void onShow() {
	}

	public int getScreenWidth() {
		return BrainGames.getLayoutWidth();
	}

	public int getScreenHeight() {
		return BrainGames.getLayoutHeight();
	}

}
