package app.screens;

/**
 * A button that ends a screen, handed to the ScreenNavigator.
 */
public class ScreenButton {
}
