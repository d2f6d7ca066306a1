/*
 * Draws the long timer widget in three phases: an intro animation stepped through
 * timer1AnimationFrames, then a background, a strip frame and a front overlay showing elapsed
 * time, then a red face once endTime has passed. All timing state (startTime, endTime, pauseTime,
 * ticks, finishPosted) comes from Timer2, and draw reads it fresh on every call. On the first draw
 * past endTime the timer posts itself to the current screen, so Timer2.run calls the listener.
 * reset restores both the base timing and this class's intro counter.
 */
package com.c2m.a.a.timer;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.screens.BaseScreen;
import com.c2m.a.menu.Screen;

public class LongTimer extends Timer2 {
    public static final Resource[] sprites = new Resource[] {
            Resource.TIMER1_BG,
            Resource.TIMER1_FRONT,
            Resource.TIMER1_RED,
            Resource.TIMER1_STRIP,
            Resource.TIMER1_ANIMATION
    };
    /**
     * Starts one past the last valid index of timer1AnimationFrames, and the same index also
     * selects the entry in timer1AnimationTransform. reset restores this value.
     */
    private int remaining = GameConstants.timer1AnimationFrames.length;

    protected LongTimer(TimerListener listener, int finishTime) {
        super(listener, finishTime, GameConstants.timer1Frames);
    }

    @Override
    public void reset() {
        super.reset();

        remaining = GameConstants.timer1AnimationFrames.length;
        // Clearing the flag lets a restarted timer post its finish event again.
        finishPosted = false;
    }

    @Override
    public void draw(ScreenGraphics g, Screen targetScreen) {
        // While paused, the clock is frozen at pauseTime, so the strip frame does not advance.
        long now = pauseTime == 0 ? System.currentTimeMillis() : pauseTime;

        if (remaining > 0) {
            // The decremented value is the index, so with a null target the frames run from the
            // last array entry down to index 0. The first draw always steps into the array.
            remaining -= targetScreen == null || remaining == GameConstants.timer1AnimationFrames.length ? 1 : 0;

            g.drawImageTransformed(
                    Resource.TIMER1_ANIMATION.image,
                    GameConstants.timer1AnimationPos[2] * GameConstants.timer1AnimationFrames[remaining],
                    0,
                    GameConstants.timer1AnimationPos[2],
                    GameConstants.timer1AnimationPos[3],
                    GameConstants.timer1AnimationTransform[remaining],
                    GameConstants.timer1AnimationPos[0],
                    GameConstants.timer1AnimationPos[1],
                    3);
        } else if (now < endTime) {
            // The intro does not shift startTime, so intro frames use up timer time. Example:
            // ticks 10, 2500 ms elapsed of 10000 gives frame 25000/10000 = 2. The result stays
            // below ticks because now < endTime here.
            int frame = (int)(ticks * (now - startTime) / (endTime - startTime));

            g.drawImage(Resource.TIMER1_BG.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], 3);
            g.drawImageTransformed(
                    Resource.TIMER1_STRIP.image,
                    GameConstants.timer1StripPos[2] * frame,
                    0,
                    GameConstants.timer1StripPos[2],
                    GameConstants.timer1StripPos[3],
                    0,
                    GameConstants.timer1StripPos[0],
                    GameConstants.timer1StripPos[1],
                    3);
            g.drawImage(Resource.TIMER1_FRONT.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], 3);
        } else {
            g.drawImage(Resource.TIMER1_RED.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], 3);
            g.drawImage(Resource.TIMER1_FRONT.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], 3);

            // draw runs on every repaint, so without this guard the finish event would be posted
            // once per frame after expiry.
            if (!finishPosted) {
                finishPosted = true;

                BaseScreen.getCurrent().postAfter(this, 0); //notifies the listener through run()
            }
        }
    }
}
