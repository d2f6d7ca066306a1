/*
 * Base for menu screens: it holds the listener that receives selections and declares the key,
 * pointer and paint handlers.
 */
package com.c2m.a.menu;

import app.screens.ScreenGraphics;

public abstract class Screen {
    protected final ScreenListener listener;

    public Screen(ScreenListener listener) {
        this.listener = listener;
    }

    public abstract void keyPressed(int keyCode);
    public abstract void pointerPressed(int x, int y);
    public abstract void paint(ScreenGraphics g);
}
