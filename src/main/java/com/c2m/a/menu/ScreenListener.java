package com.c2m.a.menu;

/**
 * Receives selections from screens. What the value means depends on the screen that sends it.
 */
public interface ScreenListener {
    /**
     * Gets called when user selects screen item
     * @param screen that received the action
     * @param value index of the selected item
     */
    public void onSelected(Screen screen, int value);
}
