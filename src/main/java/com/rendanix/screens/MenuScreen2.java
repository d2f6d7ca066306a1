/*
 * Draws the menu buttons, cables and soft keys, and maps keys, taps and soft keys to indexes that
 * handleMenuAction handles. Indexes 0 to 3 switch screens or toggle sound, while 4, 5 and -1 set
 * an OptionsMenu overlay that onPaint draws last. The overlay's choices come back through
 * onSelected, which opens a link, exits or clears the overlay. The constructor and the sound
 * toggle write labels into the static GameTexts.menuButtons array, so every later reader of that
 * array sees the changed text.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;
import app.screens.Sprite;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SoundManager;
import com.rendanix.config.Util;
import com.c2m.a.menu.OptionsMenu;
import com.c2m.a.menu.Screen;
import com.c2m.a.menu.ScreenListener;

import java.util.HashMap;

/**
 * Menu with buttons for the main screen, the sound toggle, achievements and
 * help, plus dialogs for more games, the Facebook page and exit.
 */
public class MenuScreen2 extends BaseScreen implements ScreenListener {
    /**
     * Two asset groups: this screen's images, font and sounds, and the items OptionsMenu needs for
     * its overlay.
     */
    private static final Resource[][] menuElements = {
            {
                    Resource.BG_YELLOW,
                    Resource.MENU_BUTTONS,
                    Resource.ORANGE_FONT,
                    Resource.CABLE,
                    Resource.CLICK_SOUND,
                    Resource.SOFT_KEY_ELEMENTS,
            },
            OptionsMenu.items,
    };

    /**
     * Keyboard devices start with the first button highlighted; with pointer events nothing is
     * highlighted, and onKey never moves the selection.
     */
    private int selected = hasPointerEvents() ? -1 : 0;
    /**
     * True only when the header read through getHeader has exactly this text; it shows the left
     * soft key and lets it open the exit dialog.
     */
    private final boolean showExit =
            "menu, exit".equals(getHeader("C2M-BuySetup"));

    public MenuScreen2() {
        // Copies the sound-on or sound-off label from the last two entries into slot 1, and entry
        // 6 or 5 into slot 4; handleMenuAction(1) repeats the slot-1 step after each toggle.
        GameTexts.menuButtons[1] = SoundManager.isSoundActive()
                ? GameTexts.menuButtons[GameTexts.menuButtons.length - 2]
                : GameTexts.menuButtons[GameTexts.menuButtons.length - 1];
        GameTexts.menuButtons[4] = showExit
                ? GameTexts.menuButtons[6] : GameTexts.menuButtons[5];
    }

    /**
     * Draws button i from its rectangle in GameConstants.menuButtons, whose fifth value picks the
     * frame; sprite frame 1 marks focus. The label is centered on the rectangle's x and drawn
     * menuButtonTextDy below its top.
     */
    private void drawMenuButton(ScreenGraphics g, int i, boolean focused) {
        int[] button = GameConstants.menuButtons[i];
        int[] frame = GameConstants.menuButtonsFrames[button[4]];
        Sprite image = focused
                ? Resource.MENU_BUTTONS.frames[1]
                : Resource.MENU_BUTTONS.frames[0];
        g.drawImageTransformed(
                image,
                frame[0], frame[1], frame[2], frame[3], 0,
                button[0] + button[2] / 2, button[1] + button[3] / 2,
                3
        );
        Resource.ORANGE_FONT.font.drawString(
                g, GameTexts.menuButtons[i],
                button[0] + button[2] / 2,
                GameConstants.menuButtonTextDy + button[1],
                2
        );
    }

    @Override
    protected void onKey(int keyCode) {
        if (!hasPointerEvents()) {
            if (selected >= 0) {
                switch (translateKey(keyCode)) {
                    case 1:
                        // Up wraps around: with 5 buttons, 0 becomes (0 + 5 - 1) % 5 = 4; adding
                        // the length first keeps the value from going negative.
                        selected = (selected +
                                GameConstants.menuButtons.length - 1) %
                                GameConstants.menuButtons.length;
                        repaint();
                        break;
                    case 6:
                        selected = (selected + 1) %
                                GameConstants.menuButtons.length;
                        repaint();
                        break;
                    case 8:
                        handleMenuAction(selected);
                        break;
                    default:
                        // Other keys: the left soft key, or key 2 on devices without soft keys,
                        // opens the exit dialog only when showExit is true.
                        if ((isLeftSoftKey(keyCode) ||
                                (translateKey(keyCode) == 2 &&
                                        noSoftKeys)) && showExit) {
                            handleMenuAction(-1);
                        }
                }
            }
            // Menu or back key opens the exit dialog
            if (noSoftKeys &&
                    (keyCode == KeyEvent.KEYCODE_MENU ||
                            keyCode == KeyEvent.KEYCODE_BACK)) {
                // Unlike the left soft key, this path does not depend on showExit.
                handleMenuAction(-1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_BACK) {
            // On pointer devices, keys only matter for menu and back.
            handleMenuAction(-1);
        }
    }

    @Override
    protected void onPointer(int x, int y) {
        // Only the first button under the point acts; it is redrawn focused before its action
        // runs. The soft-key areas are checked afterward, so a point inside both a button and a
        // soft-key rectangle triggers both.
        for (int i = 0; i < GameConstants.menuButtons.length; ++i) {
            if (Util.isInRect(x, y, GameConstants.menuButtons[i])) {
                drawMenuButton(getGraphics(), i, true);
                handleMenuAction(i);
                break;
            }
        }
        if (showExit &&
                Util.isInRect(x, y, GameConstants.softKeys[0])) {
            handleMenuAction(-1);
        }
        if (Util.isInRect(x, y, GameConstants.softKeys[1])) {
            // The right soft key opens the mode-2 dialog, the same as index 5.
            handleMenuAction(5);
        }
    }

    @Override
    protected void onPaint(ScreenGraphics g) {
        g.drawImage(Resource.BG_YELLOW.image, 0, 0,
                20);
        for (int i = 0; i < GameConstants.menuButtons.length; ++i) {
            drawMenuButton(g, i, i == selected);
        }
        drawCables(g, GameConstants.menuCables);
        int[] frame;

        if (showExit) {
            // Soft-key frames are centered in their rectangles and shifted by the frame's own
            // offsets in entries 4 and 5.
            frame = GameConstants.softKeysFrames[9];
            g.drawImageTransformed(
                    Resource.SOFT_KEY_ELEMENTS.image,
                    frame[0], frame[1], frame[2], frame[3], 0,
                    GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2 + frame[4],
                    GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2 + frame[5],
                    3
            );
        }
        frame = GameConstants.softKeysFrames[10];
        g.drawImageTransformed(
                Resource.SOFT_KEY_ELEMENTS.image,
                frame[0], frame[1], frame[2], frame[3], 0,
                GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2 + frame[4],
                GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2 + frame[5],
                3
        );
        if (showExit) {
            frame = GameConstants.softKeysFrames[9];
            g.drawImageTransformed(
                    Resource.SOFT_KEY_ELEMENTS.image,
                    frame[0], frame[1], frame[2], frame[3], 0,
                    GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2 + frame[4],
                    GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2 + frame[5],
                    3
            );
        }
        if (overlay != null) {
            // Painted last so the dialog covers the menu.
            overlay.paint(g);
        }
    }

    @Override
    public void onSelected(Screen source, int button) {
        // Only OptionsMenu events are handled. The mode set in handleMenuAction decides what
        // button 0 does: 1 opens the URL from a header, 2 opens a fixed page, and any other mode
        // calls onExit.
        if (source instanceof OptionsMenu) {
            // Button 0 acts on the dialog's mode; any other button only closes it.
            if (button == 0) {
                // Raw HashMap of string pairs handed to the call after the switch; st1 is the same
                // for every choice.
                HashMap param = new HashMap();
                param.put("st1", "Main menu button");
                switch (((OptionsMenu) source).getMode()) {
                    case 1:
                        param.put("st2", "More games button");
                        openUrl(getHeader("C2M-URL"));
                        // If the X-Android header is "true", the app stays open and only the
                        // dialog closes. Otherwise onExit() follows openUrl.
                        if ("true".equals(getHeader("X-Android"))) {
                            overlay = null;
                            repaint();
                        } else {
                            onExit();
                        }
                        break;
                    case 2:
                        param.put("st2", "Facebook button");
                        openUrl("https://www.facebook.com/example-page");
                        if ("true".equals(getHeader("X-Android"))) {
                            overlay = null;
                            repaint();
                        } else {
                            onExit();
                        }
                        break;
                    default:
                        onExit();
                }
                // Sent for every button-0 choice; in the default branch st2 is never set.
                com.kontagent.a_2.a("Button click", param);
            } else {
                overlay = null;
                repaint();
            }
        }
    }

    @Override
    protected Resource[][] getAssets() {
        return menuElements;
    }

    /**
     * Index meanings: 0 opens MenuScreen, 1 toggles sound, 2 and 3 open HelpScreen with
     * achievements or help texts and pass this screen, 4 and 5 open the dialog in mode 1 or 2, and
     * -1 opens it through the one-argument constructor. Any other index does nothing.
     */
    protected void handleMenuAction(int index) {
        switch (index) {
            case 0:
                clickFeedback(true);
                BaseScreen.setCurrent(new MenuScreen());
                break;

            case 1:
                SoundManager.setSoundActive(!SoundManager.isSoundActive());
                clickFeedback(true);
                // Refreshed after the toggle so slot 1 names the new state.
                GameTexts.menuButtons[1] = SoundManager.isSoundActive()
                        ? GameTexts.menuButtons[GameTexts.menuButtons.length - 2]
                        : GameTexts.menuButtons[GameTexts.menuButtons.length - 1];
                repaint();
                break;

            case 2:
                clickFeedback(true);
                BaseScreen.setCurrent(new HelpScreen(this, GameTexts.achievementsTexts));
                break;

            case 3:
                clickFeedback(true);
                BaseScreen.setCurrent(new HelpScreen(
                        this, GameTexts.helpTexts));
                break;

            case 4:
                clickFeedback(true);
                overlay = new OptionsMenu(this, 1);
                repaint();
                break;

            case 5:
                clickFeedback(true);
                overlay = new OptionsMenu(this, 2);
                repaint();
                break;

            case -1:
                clickFeedback(true);
                overlay = new OptionsMenu(this);
                repaint();
                break;
        }
    }
}
