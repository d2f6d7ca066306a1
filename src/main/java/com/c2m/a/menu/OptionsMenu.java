/*
 * Shows a popup with a multi-line message above two buttons: the quit text when mode is 0,
 * otherwise the more-games text. Keys toggle between the two buttons and activate one, while
 * pointer presses hit a button directly. Either path reports the button index, 0 or 1, to the
 * listener. With pointer input no button is selected, so only the back key is handled from the
 * keyboard.
 */
package com.c2m.a.menu;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;

/**
 * Popup with a message and two buttons
 */
public class OptionsMenu extends Screen {
    /**
     * Resources that have to be cached to run this widget
     */
    public static final Resource[] items = new Resource[] {
            Resource.WHITE_FONT,
            Resource.ORANGE_FONT,
            Resource.MASK,
            Resource.POPUP_FRAME,
            Resource.SMALL_BUTTON,
            Resource.CLICK_SOUND
    };
    /**
     * -1 with pointer events, so keys other than back are ignored.
     */
    private int selected = BaseScreen.getCurrent().hasPointerEvents() ? -1 : 0;
    /** 0 shows the quit message, any other value the more games message */
    private int mode = 0;

    public OptionsMenu(ScreenListener listener) {
        super(listener);
    }

    /**
     * mode picks the message variant and can be read back through getMode.
     */
    public OptionsMenu(ScreenListener listener, int mode) {
        super(listener);
        this.mode = mode;
    }

    /**
     * Unlike the main menu, the button image is placed at the rect's x and y as given rather than
     * at its centre. The label is still centred horizontally in the rect.
     */
    private void drawOption(ScreenGraphics g, int index, boolean selected) {
        int[] rect = GameConstants.quitButtons[index];

        g.drawImage(
                selected ?
                        Resource.SMALL_BUTTON.frames[1] :
                        Resource.SMALL_BUTTON.frames[0],
                rect[0], rect[1], 20);
        Resource.ORANGE_FONT.font.drawString(g, GameTexts.quitButtons[index],
                rect[0] + rect[2] / 2, rect[1] + GameConstants.menuButtonTextDy, 2);
    }

    /**
     * Both message variants report 0 or 1, so a listener can use this value to tell which popup
     * produced the selection.
     */
    public int getMode() {
        return mode;
    }    

    @Override
    public void keyPressed(int keyCode) {
        if (selected >= 0) {
            BaseScreen dlg = BaseScreen.getCurrent();
            switch (dlg.translateKey(keyCode)) {
                case 2:
                case 5: // switch between the two buttons
                    // With exactly two buttons, (selected + 1) % 2 toggles 0 to 1 and 1 to 0.
                    selected = (selected + 1) % 2;
                    dlg.repaint();
                    break;
                case 8: // activate the selected button
                    dlg.clickFeedback(true);
                    listener.onSelected(this, selected);
                    break;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no selection, the back key reports button 1, whereas the main menu reports 0.
            listener.onSelected(this, 1);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < GameConstants.quitButtons.length; i++) {
            if (Util.isInRect(x, y, GameConstants.quitButtons[i])) {
                BaseScreen dlg = BaseScreen.getCurrent();                
                // Draws the pressed state immediately, before the listener reacts.
                drawOption(dlg.getGraphics(), i, true);
                dlg.clickFeedback(true);
                listener.onSelected(this, i);
                break;
            }
        }
    }

    @Override
    public void paint(ScreenGraphics g) {
        Util.drawTileGrid(g);
        Util.drawFrame(g, GameConstants.popupFrame, Resource.POPUP_FRAME);
        String[] message = mode != 0 ? GameTexts.moreGamesMessage : GameTexts.quitMessage;
        for (int i = 0; i < message.length; i++) {
            // Each line is centred on the screen width. quitPosY needs at least as many entries as
            // the longer message has lines.
            Resource.WHITE_FONT.font.drawString(g, message[i],
                    GameConstants.width / 2, GameConstants.quitPosY[i], 2);
        }

        drawOption(g, 0, selected == 0);
        // When selected is -1, both buttons are drawn unpressed.
        drawOption(g, 1, 1 == selected);
    }
}
