/*
 * Callback that receives the chosen button together with the screen it came from.
 */
package app.screens;

public interface ScreenNavigator {
	public void navigate(ScreenButton b, BaseScreen form);
}
