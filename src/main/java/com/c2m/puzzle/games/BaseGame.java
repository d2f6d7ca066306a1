/*
 * Shared core of the timed quiz games. A subclass supplies the timer, the question loader, its own
 * drawing and the end-of-game scoring, and this class handles keys, touches, painting and the
 * pause menu around them. The constructor creates the timer and loads the first question before
 * any subclass field initializer has run, so a subclass loadNextQuestion must cope with its own
 * fields still unset. A run loop that reposts itself ticks while no overlay is shown. It counts
 * framesUntilNext down after each answer to load the next question, and calls finishGame once
 * finished is set. Opening the menu pauses the timer and stops the loop, and closing it through
 * onSelected resumes both.
 */
package com.c2m.puzzle.games;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.HelpScreen;
import com.rendanix.screens.MenuScreen2;
import com.c2m.quiz.question.AnswerListener;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.a.timer.TimerListener;
import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;
import com.c2m.a.menu.Screen;
import com.c2m.a.menu.ScreenListener;

public abstract class BaseGame
        extends BaseScreen
        implements AnswerListener, TimerListener, ScreenListener, Runnable {
    /**
     * Resources used by every game screen; each subclass lists this array as one of the groups
     * returned by getAssets.
     */
    public static final Resource[] elementList = new Resource[]{
            Resource.BG_BLUE,
            Resource.RED_BUTTON,
            Resource.QUESTION_FRAME,
            Resource.SOFT_KEY_ELEMENTS,
            Resource.BLUE_FONT,
            Resource.ANIMATED_TEXT,
            Resource.BG_BLUE_ELEMENTS0,
            Resource.CABLE,
            Resource.SHAPES,
            Resource.FLAGS,
            Resource.VISUAL_MATH,
            Resource.CORRECT_ANSWER_SOUND,
            Resource.WRONG_ANSWER_SOUND,
            Resource.NEW_QUESTION_SOUND
    };

    /**
     * One-byte value that markComplete stores under the per-class completion key; being static,
     * one array serves every instance.
     */
    private final static byte[] completeFlag = new byte[1];

    protected QuestionScreen question;

    protected int correctCount = 0;
    protected int wrongCount = 0;

    /**
     * Starts at -1 on pointer devices and 0 otherwise; the keypad branch of onKey only acts while
     * it is 0 or more.
     */
    protected int phase = hasPointerEvents() ? -1 : 0;

    /**
     * Starts at -1, so run loads nothing until an answer sets a real countdown.
     */
    protected int framesUntilNext = -1;
    /**
     * Type of the last question created; subclasses pick each new type relative to it.
     */
    protected int lastType = Util.randomInt(4);
    /**
     * Set by loadNextQuestion when no question remains; the next run tick then calls
     * finishGame(false).
     */
    protected boolean finished = false;
    /**
     * Score before this game started; finishGame passes it to CalcScreen.
     */
    protected final int startScore = getScore();
    /**
     * Created by the subclass in the constructor; answers pause it, while loading a question and
     * closing the menu resume it.
     */
    protected final Timer2 timer;

    public BaseGame() {
        // The timer must exist first, because the subclass loadNextQuestion calls timer.resume().
        timer = createTimer();
        // runs before the subclass fields are initialized
        loadNextQuestion();
    }

    /**
     * On pointer devices only the menu and back keys matter. Otherwise, with selection 0,
     * translated keys 1, 6 and 8 answer and key 5 moves focus to the menu soft key when noSoftKeys
     * is set. When GameConstants.debug is 1, digit keys also change QuestionScreen's saved
     * settings. With selection not 0, translated key 2 returns focus to the question and 8 opens
     * the menu.
     */
    @Override
    protected void onKey(int i) {
        if (hasPointerEvents()) {
            // With pointer events, only the menu and back keys act, and only to open the menu.
            if (i == KeyEvent.KEYCODE_MENU || i == KeyEvent.KEYCODE_BACK)
                showOverlay(1);
        } else {
            if (phase >= 0) {
                if (selection == 0)
                    switch (translateKey(i)) {
                        case 1:
                        case 6:
                        case 8:
                            // The raw key code is passed on, not the translated value.
                            question.selectAnswer(i);
                            repaint();
                            break;
                        case 5:
                            // Enters selection 2 with question sounds silenced. The else branch
                            // below handles leaving it.
                            if (noSoftKeys) {
                                selection = 2;
                                QuestionScreen.setSilent(true);
                                repaint();
                            }
                            break;
                        default:
                            if (GameConstants.debug == 1) {
                                boolean rep = false;
                                switch (i) {
                                    case '0':
                                        rep = true;
                                        timer.reset();
                                        // Replaces the question directly, without going through
                                        // loadNextQuestion or any subclass answer-state
                                        // bookkeeping.
                                        question = QuestionScreen.create(BaseGame.this, 0, 0);
                                        break;
                                    case '1':
                                        // Adding n-1 modulo n steps back by one with wraparound:
                                        // type 0 becomes 3, level 0 becomes 9, and seed 0 becomes
                                        // 5.
                                        QuestionScreen.savedType = (QuestionScreen.savedType + 3) % 4;
                                        rep = true;
                                        break;
                                    case '2':
                                        QuestionScreen.savedType = (QuestionScreen.savedType + 1) % 4;
                                        rep = true;
                                        break;
                                    case '3':
                                        QuestionScreen.savedLevel = (QuestionScreen.savedLevel + 9) % 10;
                                        rep = true;
                                        break;
                                    case '4':
                                        QuestionScreen.savedLevel = (QuestionScreen.savedLevel + 1) % 10;
                                        rep = true;
                                        break;
                                    case '5':
                                        QuestionScreen.savedSeed = (QuestionScreen.savedSeed + 5) % 6;
                                        rep = true;
                                        break;
                                    case '6':
                                        QuestionScreen.savedSeed = (QuestionScreen.savedSeed + 1) % 6;
                                        rep = true;
                                        break;
                                    case '7':
                                    case '8':
                                        rep = true;
                                        break;
                                    case '9':
                                        QuestionScreen.replayMode = !QuestionScreen.replayMode;
                                        rep = true;
                                        break;
                                }
                                if (rep) {
                                    // The settings line is drawn at 0,0 and flushed immediately
                                    // rather than through onPaint.
                                    getGraphics().drawString(QuestionScreen.replayMode + ", T:" + QuestionScreen.savedType + ", L:" + QuestionScreen.savedLevel + ", QT:" + QuestionScreen.savedSeed, 0, 0, 20);
                                    flushGraphics();
                                }

                            }
                            // Reached for any key whose translation is not an answer key or key 5,
                            // whether debug is on or not.
                            if (isRightSoftKey(i))
                                showOverlay(1);
                    }
                else
                    switch (translateKey(i)) {
                        // Focus is on the menu soft key here, so leaving it must also turn
                        // question sounds back on after case 5 silenced them.
                        case 2:
                            selection = 0;
                            QuestionScreen.setSilent(false);
                            repaint();
                            break;
                        case 8:
                            selection = 0;
                            QuestionScreen.setSilent(false);
                            showOverlay(1);
                            break;
                    }
            }
            // Checked after the phase handling, so these keys open the menu in either input state
            // when noSoftKeys is set.
            if (noSoftKeys)
                switch (i) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_BACK:
                        showOverlay(1);
                }

        }
    }

    @Override
    protected void onPointer(int x, int y) {
        // softKeys[1] is read as x, y, width and height of the menu soft key; any touch outside it
        // goes to the question.
        if (Util.isInRect(x, y, GameConstants.softKeys[1]))
            showOverlay(1);
        else
            question.handleTouch(x, y);
    }

    @Override
    protected void onPaint(ScreenGraphics g) {
        // Layers are drawn back to front: background, optional decoration, question frame, the
        // subclass's graphics, the question, the soft key, and last the timer, which also receives
        // the overlay.
        g.drawImage(Resource.BG_BLUE.image, 0, 0, 20);

        // The decoration layer is drawn only for theme variants below 2.
        if (SaveStore.themeVariant < 2) {
            g.drawImage(Resource.BG_BLUE_ELEMENTS0.image,
                    GameConstants.width / 2, GameConstants.gameBgElementsY,
                    3);
        }
        g.drawImage(Resource.QUESTION_FRAME.image, GameConstants.questionFramePos[0], GameConstants.questionFramePos[1], 3);

        drawGame(g);

        question.paint(g);

        // The soft key is centred in its rectangle, e.g. x 200 and width 40 give 220. It is
        // highlighted while focus is on it (selection not 0).
        drawSoftKeys(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                0,
                0,
                selection != 0);
        timer.draw(g, overlay);
    }

    /**
     * state selects a row of pipsFrames whose four values are the region passed to
     * drawImageTransformed; subclasses pass answerStates values 0 to 3.
     */
    protected void drawPips(ScreenGraphics g, int x, int y, int state) {
        g.drawImageTransformed(Resource.PIPS.image,
                GameConstants.pipsFrames[state][0], GameConstants.pipsFrames[state][1],
                GameConstants.pipsFrames[state][2], GameConstants.pipsFrames[state][3],
                0, x, y, 3
        );
    }

    /**
     * Options action 0 leaves the game for MenuScreen2. Other options actions, and main menu
     * action 0, close the menu, resume the timer and restart the run loop. Main menu action 1
     * opens help with this screen passed along, and any other main menu action swaps in the
     * options menu.
     */
    @Override
    public void onSelected(Screen screen, int action) {
        if (screen instanceof OptionsMenu) {
            if (action == 0) {
                setCurrent(new MenuScreen2());
            } else {
                overlay = null;
                timer.resume();
                repaint();
                // run stops reposting itself while an overlay is shown, so the loop has to be
                // restarted once overlay is cleared.
                postAfter(this, 0);
            }
        } else if (screen instanceof MainMenu) {
            switch (action) {
                case 0:
                    overlay = null;
                    timer.resume();
                    repaint();
                    postAfter(this, 0);
                    break;
                case 1:
                    BaseScreen.setCurrent(new HelpScreen(this, GameTexts.helpTexts));
                    break;
                default:
                    overlay = new OptionsMenu(this);
                    repaint();
            }
        }
    }

    @Override
    protected void onStart() {
        // Starts the run loop, which then reposts itself each tick.
        postAfter(this, 0);
    }

    /**
     * Draws the soft key highlighted and gives click feedback at once, before the repaint. It then
     * pauses the timer and shows the main menu, and the run loop stops at its next tick because
     * overlay is no longer null.
     */
    protected void showOverlay(int mode) {
        ScreenGraphics g = getGraphics();

        drawSoftKeys(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 0, 0, true);
        clickFeedback(true);

        timer.pause();
        overlay = new MainMenu(this);
        repaint();
    }

    protected abstract void drawGame(ScreenGraphics g);

    /**
     * Called once from the base constructor, before subclass fields are initialized, and later
     * from run. Implementations either set question or set finished when none remains.
     */
    protected abstract void loadNextQuestion();

    protected abstract void finishGame(boolean cancel);

    /**
     * Called from the constructor before any subclass field initializer runs, so instance fields
     * still hold default values then.
     */
    protected abstract Timer2 createTimer();

    @Override
    protected void onBack() {
        // Opens the menu only when none is showing, so back does not replace an open menu with a
        // fresh one.
        if (overlay == null)
            showOverlay(1);
    }

    protected int loadRecord() {
        // The key uses the concrete class name, so each game keeps its own record; subclasses
        // treat Integer.MIN_VALUE as no record saved yet.
        return SaveStore.getInt("GAME_RECORD_" + getClass().getName());
    }

    protected void saveRecord(int r) {
        SaveStore.putInt("GAME_RECORD_"
                + getClass().getName(), r);
    }

    protected void markComplete() {
        // Stores completeFlag under a key built from the concrete class name.
        SaveStore.putBytes("GAME_COMPLETE_"
                + getClass().getName(), completeFlag);
    }


    //============================================================================

    @Override
    public final void run() {
        // Does nothing and does not repost while a menu overlay is up; onSelected restarts the
        // loop.
        if (overlay == null) {
            if (finished)
                finishGame(false);
            else {
                // The comparison happens before the decrement, so a countdown of 3 loads on the
                // fourth tick (3, 2, 1, 0), and the counter then keeps falling below 0 until the
                // next answer.
                if (framesUntilNext-- == 0)
                    loadNextQuestion();
                repaint();
                // The delay of 25 passed here sets the tick rate that framesUntilNext counts in.
                postAfter(this, 25);
            }
        }
    }

}
