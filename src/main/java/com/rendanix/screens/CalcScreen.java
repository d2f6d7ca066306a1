/*
 * Runs the post-game result sequence as a small state machine driven by phase and step. In phase 0
 * the player's result is shown next to the best one. A soft-key press or tap calls advance, which
 * starts phase 1, a countdown of machine animation frames. After that, run walks currentValue one
 * unit per tick from the start score toward getScore(), and drawProgress redraws the bar for
 * whatever rank that value falls in. run then plays a brain sound if the rank changed and, when
 * pages holds badge indices, draws one banner per entry every two seconds.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;

/**
 * Screen shown after a game: compares the result with the best one, animates
 * the brain-size bar with its sounds and then shows each entry of the given
 * badge list.
 */
public class CalcScreen extends BaseScreen implements Runnable {
    /**
     * A single asset group handed out by getAssets; it lists the images, fonts and sounds this
     * screen draws or plays.
     */
    private static final Resource[][] elements = {{
            Resource.BG_BLUE,
            Resource.BG_BLUE_ELEMENTS1,
            Resource.SOFT_KEY_ELEMENTS,
            Resource.MACHINE_ANIMATION,
            Resource.BAR,
            Resource.BRAIN_SIZE_ELEMENTS,
            Resource.BLUE_FONT,
            Resource.WHITE_FONT,
            Resource.BADGE,
            Resource.CLICK_SOUND,
            Resource.BAR_LONGER_SOUND,
            Resource.BAR_SHORTER_SOUND,
            Resource.BRAIN_DECREASE_SOUND,
            Resource.BRAIN_INCREASE_SOUND,
            Resource.CALCULATING_DECREASE_SOUND,
            Resource.CALCULATING_INCREASE_SOUND,
            Resource.CALCULATING_NEUTRAL_SOUND,
            Resource.GAME_OVER_SOUND,
    }};

    /**
     * Animation stage: 0 result text, 1 calculating countdown, 2 bar filling, 3 pause at the final
     * value, 4 and 5 new-brain display, with 5 also drawing badge banners. run has no case for 0
     * or 4, so nothing is scheduled in those stages.
     */
    private int phase = 0;
    /**
     * BAR.image holds four equal-width strips side by side; strip 0 is drawn at full width as the
     * base, and strips 1 to 3 are the fills that drawProgress crops and draws over it.
     */
    private final int barWidth = Resource.BAR.image.getWidth() / 4;
    private final int barHeight = Resource.BAR.image.getHeight();
    /**
     * Next index into pages for phase 5; it equals pages.length once the last banner has been
     * drawn.
     */
    private int pageIndex = 0;
    /**
     * Soft-key state read by advance and onPaint: 1 before the animation starts, 0 while it runs
     * so presses are ignored, 2 once it has ended and a press opens MenuScreen.
     */
    private int step = 1;
    /**
     * Ticks of the calculating animation in phase 1; onPaint also derives the machine frames from
     * it.
     */
    private int countdown = 100;
    /**
     * Value the bar shows; run moves it by direction each tick until it equals maxValue, and
     * currentPage is recomputed from it each time.
     */
    private int currentValue;
    private int currentPage;
    /**
     * Sign of maxValue minus the start score: 1, -1 or 0. It picks the sounds, the bar strips and
     * the final title.
     */
    private final int direction;
    /**
     * The value the animation ends at, taken from getScore() at construction and not from the
     * constructor arguments.
     */
    private final int maxValue;
    /**
     * Rank of the start score. percentOf(startValue) is only used while currentPage still equals
     * it, because percentOf measures against currentPage's range.
     */
    private final int startPage;
    /**
     * Empty line list used by phases 1 to 3, which draw no text lines.
     */
    private final String[] lines = {};
    private final int startValue;
    private final int playerScore;
    private final int bestScore;
    private final boolean won;
    /**
     * Badge indices into GameTexts.achievementsTitles, one banner each in phase 5; null and empty
     * both skip the banners.
     */
    private final byte[] pages;
    private final boolean showRetry;

    public CalcScreen(int startScore, boolean won, int playerScore,
                      int bestScore, byte[] pages, boolean showRetry) {
        this.maxValue = getScore();
        this.startValue = startScore;
        this.startPage = rankOf(startScore);
        this.won = won;
        this.playerScore = playerScore;
        this.bestScore = bestScore;
        // Example: a start of 40 and a maxValue of 55 give 1. With 55 and 55 the result is 0, so
        // phase 2 ends on its first tick.
        this.direction = (startScore < maxValue) ? 1 : (startScore > maxValue ? -1 : 0);
        this.pages = pages;
        this.showRetry = showRetry;
        currentValue = startScore;
        currentPage = rankOf(currentValue);
        Resource.GAME_OVER_SOUND.sound.play(true);
        sleep(1500);
    }

    /**
     * Draws a badge banner across the top strip directly on the given graphics; onPaint never
     * calls it, and run follows it with flushGraphics. The strip color depends on
     * SaveStore.themeVariant, and a darker line marks its lower edge.
     */
    private void drawTitle(ScreenGraphics g) {
        g.setColor(SaveStore.themeVariant == 2 ? 0x9B81B5 : 0x00FF00);
        g.fillRect(0, 0, GameConstants.width,
                GameConstants.machineAchievementsHeight);
        g.setColor(0x008800);
        g.drawLine(0, GameConstants.machineAchievementsHeight,
                        GameConstants.width,
                        GameConstants.machineAchievementsHeight);
        // run() calls this in phase 5 before pageIndex is incremented, so the first call shows
        // pages[0]. Each entry indexes GameTexts.achievementsTitles.
        String label = "  " + GameTexts.achievementsTitles[pages[pageIndex]];
        int labelWidth = Resource.WHITE_FONT.font.getStringWidth(label);
        // Centers badge and label as one block. Example: width 240, a 100 px label and a 20 px
        // badge give startX 60, so the badge goes at 60 and the label at 80 after the shift below.
        // The two leading spaces in the label add the gap.
        int startX = (GameConstants.width -
                (labelWidth + GameConstants.badgeFrames[1][2])) / 2;
        g.drawImageTransformed(
                Resource.BADGE.image,
                GameConstants.badgeFrames[1][0],
                GameConstants.badgeFrames[1][1],
                GameConstants.badgeFrames[1][2],
                GameConstants.badgeFrames[1][3],
                0, startX, GameConstants.machineAchievementsHeight / 2,
                6
        );
        startX += GameConstants.badgeFrames[1][2];
        Resource.WHITE_FONT.font.drawString(g, label, startX,
                GameConstants.machineAchievementsHeight / 2 -
                        Resource.WHITE_FONT.font.getHeight() / 2,
                0
        );
    }

    /**
     * Draws the bar for rank currentPage, the percent text and a small brain image on each side.
     * Each fill is a strip of BAR.image cropped to barWidth * p / 100; for example, barWidth 120
     * at 50 percent gives 60 px.
     */
    private void drawProgress(ScreenGraphics g) {
        g.drawImageTransformed(Resource.BAR.image, 0, 0, barWidth, barHeight, 0,
                (GameConstants.width - barWidth) / 2,
                GameConstants.machineBarPosY,
                20
        );
        int percent = percentOf(currentValue);

        // Rising: strip 1 is filled to the current value and strip 2 is drawn over it up to the
        // start value, so only the gain shows as strip 1. Once the value has entered a higher
        // rank, the start lies below this range, so the old part is 0.
        if (direction > 0) {
            int oldPercent = (currentPage == startPage)
                    ? percentOf(startValue)
                    : 0;
            g.drawImageTransformed(
                    Resource.BAR.image,
                    barWidth, 0,
                    barWidth * percent / 100, barHeight,
                    0,
                    (GameConstants.width - barWidth) / 2,
                    GameConstants.machineBarPosY,
                    20
            );
            g.drawImageTransformed(
                    Resource.BAR.image,
                    barWidth * 2, 0,
                    barWidth * oldPercent / 100, barHeight,
                    0,
                    (GameConstants.width - barWidth) / 2,
                    GameConstants.machineBarPosY,
                    20
            );
        } else if (direction < 0) {
            // Falling: strip 3 is drawn up to the start value, or full once the value has dropped
            // into a lower rank, and strip 2 over it up to the current value, so the loss stays
            // visible as strip 3.
            int oldPercent = (currentPage == startPage)
                    ? percentOf(startValue)
                    : 100;
            g.drawImageTransformed(
                    Resource.BAR.image,
                    barWidth * 3, 0,
                    oldPercent * barWidth / 100, barHeight,
                    0,
                    (GameConstants.width - barWidth) / 2,
                    GameConstants.machineBarPosY,
                    20
            );
            g.drawImageTransformed(
                    Resource.BAR.image,
                    barWidth * 2, 0,
                    barWidth * percent / 100, barHeight,
                    0,
                    (GameConstants.width - barWidth) / 2,
                    GameConstants.machineBarPosY,
                    20
            );
        } else {
            // No change: only strip 2 at the start value, which equals currentValue in this case.
            int oldPercent = percentOf(startValue);
            g.drawImageTransformed(
                    Resource.BAR.image,
                    barWidth * 2, 0,
                    oldPercent * barWidth / 100, barHeight,
                    0,
                    (GameConstants.width - barWidth) / 2,
                    GameConstants.machineBarPosY,
                    20
            );
        }
        Resource.WHITE_FONT.font.drawString(g, percent + "%",
                GameConstants.width / 2, GameConstants.machinePercentY,
                2
        );
        // The frame at currentPage + 8 goes on the left, and the next frame goes at the mirrored x
        // position on the right.
        int[] brainSmall = GameConstants.brainSizeElementsFrames[currentPage + 8];
        g.drawImageTransformed(
                Resource.BRAIN_SIZE_ELEMENTS.image,
                brainSmall[0], brainSmall[1], brainSmall[2], brainSmall[3],
                0,
                GameConstants.machineSmallBrainSizeX,
                GameConstants.machineSmallBrainSizeY,
                3
        );
        brainSmall = GameConstants.brainSizeElementsFrames[currentPage + 8 + 1];
        g.drawImageTransformed(
                Resource.BRAIN_SIZE_ELEMENTS.image,
                brainSmall[0], brainSmall[1], brainSmall[2], brainSmall[3],
                0,
                GameConstants.width - GameConstants.machineSmallBrainSizeX,
                GameConstants.machineSmallBrainSizeY,
                3
        );
    }

    /**
     * Percent of progress within the range of currentPage, from brainSizeSteps[currentPage - 1] to
     * brainSizeSteps[currentPage]. Example: bounds 100 and 200 with progress 150 give 50. It needs
     * currentPage to be at least 1 and the two bounds to differ. It measures against currentPage
     * even for a value of another rank, which can give results below 0 or above 100.
     */
    private int percentOf(int progress) {
        return (progress - GameConstants.brainSizeSteps[currentPage - 1])
                * 100 /
                (GameConstants.brainSizeSteps[currentPage] -
                        GameConstants.brainSizeSteps[currentPage - 1]);
    }

    /**
     * Turns milliseconds into minutes-and-seconds text, dropping any remainder under a second;
     * there is no hour unit. Example: 125000 gives 125 seconds, so "2 " + machineTexts[5] + ", 5 "
     * + machineTexts[7]. Texts 6 and 8 serve exactly one minute or one second, and under a minute
     * the minutes part is left out.
     */
    private String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        int secs = seconds % 60;
        int minutes = seconds / 60;
        String prefix;

        if (minutes == 0) {
            prefix = "";
        } else {
            String minutesText = minutes == 1
                    ? "1 " + GameTexts.machineTexts[6]
                    : minutes + " " + GameTexts.machineTexts[5];
            prefix = minutesText + ", ";
        }
        String secondsText = secs == 1
                ? GameTexts.machineTexts[8]
                : GameTexts.machineTexts[7];
        return prefix + secs + " " + secondsText;
    }

    /**
     * Builds four lines, a label and a value each: the player's result, then the best. When won,
     * the scores are times and lower is better; otherwise they are plain scores and higher is
     * better. Texts 0 and 1 label a result that beats the best in that sense, texts 2 and 3
     * anything else, ties included. Example: won with 30000 against 45000 picks 0 and 1.
     */
    private String[] buildInfoLines() {
        String[] newLines;
        if (won) {
            if (playerScore < bestScore) {
                newLines = new String[]{
                        GameTexts.machineTexts[0],
                        formatTime(playerScore),
                        GameTexts.machineTexts[1],
                        formatTime(bestScore)
                };
            } else {
                newLines = new String[]{
                        GameTexts.machineTexts[2],
                        formatTime(playerScore),
                        GameTexts.machineTexts[3],
                        formatTime(bestScore)
                };
            }
        } else if (playerScore > bestScore) {
            newLines = new String[]{
                    GameTexts.machineTexts[0],
                    GameTexts.machineTexts[4] + " " + playerScore,
                    GameTexts.machineTexts[1],
                    GameTexts.machineTexts[4] + " " + bestScore
            };
        } else {
            newLines = new String[]{
                    GameTexts.machineTexts[2],
                    GameTexts.machineTexts[4] + " " + playerScore,
                    GameTexts.machineTexts[3],
                    GameTexts.machineTexts[4] + " " + bestScore
            };
        }
        return newLines;
    }

    @Override
    protected void onKey(int keyCode) {
        // Without pointer events, the right soft key, or the key translated to 8 on devices
        // without soft keys, calls advance, whose effect depends on step.
        if (!hasPointerEvents() && (isRightSoftKey(keyCode) ||
                noSoftKeys && translateKey(keyCode) == 8)) {
            advance(1);
        }

        // Menu or back key leaves the screen when no animation is running
        if ((hasPointerEvents() || noSoftKeys) &&
                (keyCode == KeyEvent.KEYCODE_MENU ||
                        keyCode == KeyEvent.KEYCODE_BACK)) {
            // Leaving is allowed only before the animation starts, in phase 4, or in phase 3 when
            // the rank did not change. Once phase 5 starts these keys do nothing, even after the
            // last banner, and only the soft key leaves. Menu opens MenuScreen2 and back opens
            // MenuScreen.
            if (phase == 0 || phase == 4 ||
                    (rank == startPage && phase == 3)) {
                BaseScreen current = (keyCode == KeyEvent.KEYCODE_MENU)
                        ? new MenuScreen2()
                        : new MenuScreen();
                setCurrent(current);
            }
        }
    }

    @Override
    protected void onPointer(int x, int y) {
        // A tap in the right soft-key area acts like the soft key, whatever the current step.
        if (Util.isInRect(x, y, GameConstants.softKeys[1])) {
            advance(1);
        }
    }

    @Override
    protected void onPaint(ScreenGraphics g) {
        g.drawImage(Resource.BG_BLUE.image, 0, 0, 20);
        g.drawImage(Resource.BG_BLUE_ELEMENTS1.image, 0, 0, 20);
        String title;
        String[] lines = this.lines;
        int[] machineB;
        int[] machineT;
        int[] machineC;

        switch (phase) {
            case 0:
                // showRetry picks the first title; the result lines are rebuilt on every paint.
                title = showRetry ? GameTexts.machineTitles[1] : GameTexts.machineTitles[0];
                lines = buildInfoLines();
                machineB = GameConstants.machineAnimationFrames[0];
                machineC = GameConstants.machineAnimationFrames[3];
                machineT = GameConstants.machineAnimationFrames[5];
                break;
            case 1:
                title = GameTexts.machineTitles[2];
                // countdown drives the frames: one part cycles three frames, changing every 4
                // ticks, and the other alternates two frames, changing every 5.
                machineB = GameConstants.machineAnimationFrames[countdown / 4 % 3];
                machineC = GameConstants.machineAnimationFrames[countdown / 5 % 2 + 3];
                machineT = GameConstants.machineAnimationFrames[5];
                break;
            case 2:
            case 3:
                title = "";
                machineB = GameConstants.machineAnimationFrames[0];
                machineC = GameConstants.machineAnimationFrames[3];
                machineT = GameConstants.machineAnimationFrames[5];
                drawProgress(g);
                break;
            // Phases 4 and 5 both land here and look the same. The title uses entry 3 only when
            // direction is 1. brainSizeElementsFrames[0] goes above, and the frame for rank + 1
            // goes below it, offset by machineBrainSizeDy.
            default:
                title = GameTexts.machineTitles[(direction == 1 ? 3 : 4)];
                lines = new String[]{GameTexts.machineTexts[9]};
                machineB = GameConstants.machineAnimationFrames[0];
                machineC = GameConstants.machineAnimationFrames[3];
                machineT = GameConstants.machineAnimationFrames[5];
                int[] oldBrainSize = GameConstants.brainSizeElementsFrames[0];
                int[] brainSize = GameConstants.brainSizeElementsFrames[rank + 1];
                g.drawImageTransformed(
                        Resource.BRAIN_SIZE_ELEMENTS.image,
                        oldBrainSize[0], oldBrainSize[1], oldBrainSize[2],
                        oldBrainSize[3], 0, GameConstants.width / 2,
                        GameConstants.machineBrainSizeY,
                        17
                );
                g.drawImageTransformed(
                        Resource.BRAIN_SIZE_ELEMENTS.image,
                        brainSize[0], brainSize[1], brainSize[2],
                        brainSize[3], 0, GameConstants.width / 2,
                        GameConstants.machineBrainSizeY +
                                GameConstants.machineBrainSizeDy,
                        17
                );
        }

        // Step 0 draws no soft key, so none is shown while the animation runs.
        switch (step) {
            case 1:
                drawSoftKeys(
                        g,
                        GameConstants.softKeys[1][0] +
                                GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] +
                                GameConstants.softKeys[1][3] / 2,
                        2, 0, noSoftKeys
                );
                break;

            case 2:
                drawSoftKeys(
                        g,
                        GameConstants.softKeys[1][0] +
                                GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] +
                                GameConstants.softKeys[1][3] / 2,
                        1, 0, noSoftKeys
                );
                break;

            default:
        }
        // Machine layers are drawn in the order T, C, B, so B ends up on top.
        g.drawImageTransformed(
                Resource.MACHINE_ANIMATION.image,
                machineT[0], machineT[1], machineT[2], machineT[3], 0,
                machineT[4], machineT[5],
                3
        );
        g.drawImageTransformed(
                Resource.MACHINE_ANIMATION.image,
                machineC[0], machineC[1], machineC[2], machineC[3], 0,
                machineC[4], machineC[5],
                3
        );
        g.drawImageTransformed(
                Resource.MACHINE_ANIMATION.image,
                machineB[0], machineB[1], machineB[2], machineB[3], 0,
                machineB[4], machineB[5],
                3
        );
        Resource.WHITE_FONT.font.drawString(g, title, GameConstants.width / 2,
                GameConstants.machineTextY0,
                2);

        // Even lines use the blue font and odd lines the white one, matching the label and value
        // pairs from buildInfoLines.
        for (int i = 0; i < lines.length; ++i) {
            (i % 2 == 0 ? Resource.BLUE_FONT.font
                    : Resource.WHITE_FONT.font)
                    .drawString(g, lines[i], GameConstants.width / 2,
                            GameConstants.machineDy * i +
                                    GameConstants.machineTextY1,
                            2);
        }
    }

    @Override
    protected Resource[][] getAssets() {
        return elements;
    }

    @Override
    protected void onStart() {
        repaint();
    }

    /**
     * The key argument is not read; only step decides. At step 1 the pressed soft key is drawn at
     * once and step becomes 0, so further presses do nothing. Phase 1 then starts with a
     * calculating sound chosen by direction, and run is posted after 100 ms. At step 2 it opens
     * MenuScreen.
     */
    protected void advance(int key) {
        switch (step) {
            case 1:
                step = 0;
                ScreenGraphics g = getGraphics();
                drawSoftKeys(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        2, 0, true);
                clickFeedback(false);
                phase = 1;
                if (direction > 0) {
                    Resource.CALCULATING_INCREASE_SOUND.sound.play(true);
                } else if (direction < 0) {
                    Resource.CALCULATING_DECREASE_SOUND.sound.play(true);
                } else {
                    Resource.CALCULATING_NEUTRAL_SOUND.sound.play(true);
                }
                postAfter(this, 100L);
                break;
            case 2:
                g = getGraphics();
                drawSoftKeys(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                        1, 0, true);
                clickFeedback(true);
                setCurrent(new MenuScreen());
                return;
        }
    }

    @Override
    public void run() {
        // Each call handles one tick of the current phase and posts itself again while that phase
        // goes on; phases 0 and 4 post nothing, and neither does phase 5 after its last banner.
        switch (phase) {
            case 1:
                // After 100 ticks the bar phase starts; direction 0 plays no bar sound.
                if (--countdown <= 0) {
                    phase = 2;
                    if (direction > 0) {
                        Resource.BAR_LONGER_SOUND.sound.play(true);
                    } else if (direction < 0) {
                        Resource.BAR_SHORTER_SOUND.sound.play(true);
                    }
                }
                repaint();
                postAfter(this, 0L);
                break;
            case 2:
                // Moving one unit per tick reaches maxValue exactly. currentPage follows the
                // value, so the bar starts over whenever a rank boundary is crossed; the final
                // value is held for 1500 ms.
                if (currentValue != maxValue) {
                    currentValue += direction;
                    currentPage = rankOf(currentValue);
                    repaint();
                    postAfter(this, 0L);
                } else {
                    phase = 3;
                    repaint();
                    postAfter(this, 1500L);
                }
                break;
            case 3:
                // A changed rank shows the brain images in phase 4 with a sound; a direction of 0
                // or less plays the decrease one. With no badges the sequence stops here with step
                // 2. Otherwise phase 5 follows after 3000 ms; onPaint treats phases 4 and 5 alike,
                // so setting phase after repaint changes nothing on screen.
                if (rank != startPage) {
                    phase = 4;
                    if (direction > 0) {
                        Resource.BRAIN_INCREASE_SOUND.sound.play(true);
                    } else {
                        Resource.BRAIN_DECREASE_SOUND.sound.play(true);
                    }
                    if (pages == null || pages.length == 0) {
                        step = 2;
                        repaint();
                    } else {
                        repaint();
                        phase = 5;
                        postAfter(this, 3000L);
                    }
                } else if (pages == null || pages.length == 0) {
                    step = 2;
                    repaint();
                } else {
                    phase = 5;
                    postAfter(this, 1500L);
                }
                break;
            case 5:
                // Each tick shows the banner for pages[pageIndex] and then advances pageIndex. On
                // the last one step becomes 2 and the soft key is drawn; otherwise the next banner
                // comes after 2000 ms. flushGraphics follows because this drawing is done outside
                // onPaint.
                Resource.CLICK_SOUND.sound.play(true);
                ScreenGraphics g = getGraphics();
                drawTitle(g);
                if (++pageIndex == pages.length) {
                    step = 2;
                    drawSoftKeys(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                            GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
                            1, 0, noSoftKeys);
                } else {
                    postAfter(this, 2000L);
                }
                flushGraphics();
        }
    }
}
