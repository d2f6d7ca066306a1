/*
 * Shows the in-game menu as a popup of buttons laid out by GameConstants.ingameButtons, with
 * labels from GameTexts.ingameButtons. Keys move a wrapping selection and activate it, while
 * pointer presses hit buttons directly. Button 2 toggles sound in place and rewrites its own label
 * in the shared GameTexts.ingameButtons array, choosing between the array's last two entries. Any
 * other button is reported to the listener by its index.
 */
package com.c2m.a.menu;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;
import app.screens.Sprite;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SoundManager;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;

public class MainMenu extends Screen {
    public static final Resource[] items = new Resource[] {
            Resource.MENU_BUTTONS,
            Resource.ORANGE_FONT, Resource.MASK,
            Resource.POPUP_FRAME,
            Resource.CLICK_SOUND
    };
    /** Selected item index. Initialized with "no selection" when the screen has pointer events */
    private int selected = BaseScreen.getCurrent().hasPointerEvents() ? -1 : 0;

    public MainMenu(ScreenListener listener) {
        super(listener);
        // Sets the sound label from the current sound state before the first paint, because the
        // label slot is shared static text that may hold a stale value.
        GameTexts.ingameButtons[2] = SoundManager.isSoundActive() ?
                GameTexts.ingameButtons[GameTexts.ingameButtons.length - 2] :
                GameTexts.ingameButtons[GameTexts.ingameButtons.length - 1];
    }

    /**
     * rect holds x, y, width, height and, at index 4, an index into menuButtonsFrames that gives
     * the button's source rectangle in the sprite. The button is drawn at the rect's centre and
     * the label is centred horizontally, menuButtonTextDy below the rect's top.
     */
    private void drawItem(ScreenGraphics g, int index, boolean isSelected) {
        int[] rect = GameConstants.ingameButtons[index];
        int[] pos = GameConstants.menuButtonsFrames[rect[4]];
        int x = rect[0] + rect[2] / 2;
        int y = rect[1] + rect[3] / 2;

        Sprite button = isSelected ?
                Resource.MENU_BUTTONS.frames[1] :
                Resource.MENU_BUTTONS.frames[0];
        g.drawImageTransformed(button, pos[0], pos[1], pos[2], pos[3], 0, x, y, 3);
        Resource.ORANGE_FONT.font.drawString(g, GameTexts.ingameButtons[index],
                rect[0] + rect[2] / 2, rect[1] + GameConstants.menuButtonTextDy, 2);
    }

    private void activate(int selected) {
        BaseScreen.getCurrent().clickFeedback(true);
        // The sound toggle keeps the menu open and only repaints, so the listener never sees index
        // 2.
        if (selected == 2) {
            SoundManager.setSoundActive(!SoundManager.isSoundActive());

            GameTexts.ingameButtons[2] = SoundManager.isSoundActive() ?
                    GameTexts.ingameButtons[GameTexts.ingameButtons.length - 2] :
                    GameTexts.ingameButtons[GameTexts.ingameButtons.length - 1];

                BaseScreen.getCurrent().repaint();
        } else {
            listener.onSelected(this, selected);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        if (selected >= 0) {
            BaseScreen dlg = BaseScreen.getCurrent();

            switch (dlg.translateKey(keyCode)) {
                case 1: // previous item
                    // Adding length minus 1 before the modulo avoids a negative result. Example
                    // with 4 buttons: from 0, (0 + 3) % 4 = 3 wraps to the last button.
                    selected = (selected + GameConstants.ingameButtons.length - 1) %
                            GameConstants.ingameButtons.length;
                    dlg.repaint();
                    break;
                case 6: // next item
                    selected = (selected + 1) % GameConstants.ingameButtons.length;
                    dlg.repaint();
                    break;
                case 8: // activate the selected item
                    activate(selected);
                    break;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With pointer input nothing is selected, and the back key reports index 0 to the
            // listener.
            listener.onSelected(this, 0);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < GameConstants.ingameButtons.length; i++) {
            if (Util.isInRect(x, y, GameConstants.ingameButtons[i])) {
                // The pressed button is drawn straight onto the screen's graphics for immediate
                // feedback. A later paint draws it from selected again.
                drawItem(BaseScreen.getCurrent().getGraphics(), i, true);
                activate(i);
                break;
            }
        }
    }

    @Override
    public void paint(ScreenGraphics g) {
        Util.drawTileGrid(g);
        Util.drawFrame(g, GameConstants.popupFrame, Resource.POPUP_FRAME);
        for (int i = 0; i < GameConstants.ingameButtons.length; i++) {
            // When selected is -1, no button is highlighted.
            drawItem(g, i, i == selected);
        }
    }
}
