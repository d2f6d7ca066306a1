package com.c2m.a.a.timer;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.screens.BaseScreen;
import com.c2m.a.menu.Screen;

/**
 * Class responsible for drawing short timer.
 * Short timer is a small icon with a strip
 * that shows the elapsed time
 *
 */
public class ShortTimer extends Timer2 {
    /**
     * Resources to be cached for this timer
     */
    public static final Resource[] sprites = new Resource[] {
            Resource.TIMER0,
            Resource.TIMER0_STRIP
    };

    /**
     * Remaining animation frames
     */
    private int remaining = GameConstants.timer0Frames;

    /**
     * Constructor
     * @param listener object to be notified when the timer finished
     * @param finishTime duration of the timer in milliseconds
     */
    protected ShortTimer(TimerListener listener, int finishTime) {
        super(listener, finishTime, GameConstants.timer0Frames);
    }

    /**
     * Rewinds the timer to its initial state.
     */
    @Override
    public void reset() {
        super.reset();

        // Restores the intro frame count and clears finishPosted so the finish event can be posted
        // again.
        remaining = GameConstants.timer0Frames;
        finishPosted = false;
    }

    /**
     * Draws the timer icon and its current strip frame
     * @param g drawing area
     * @param targetScreen screen the timer is drawn for; null advances the intro animation
     */
    @Override
    public void draw(ScreenGraphics g, Screen targetScreen) {
        // While paused, time is frozen at the pause moment, so the strip stops advancing.
        long now = pauseTime == 0 ? System.currentTimeMillis() : pauseTime;

        g.drawImage(Resource.TIMER0.image, GameConstants.timer0Pos[0], GameConstants.timer0Pos[1], 3);
        if (remaining > 0) {
            // The intro only counts down when drawn with a null target screen, and on the first
            // draw. Otherwise the same frame is redrawn. The frame index is remaining times the
            // frame width in the strip sprite.
            remaining -= targetScreen == null || remaining == GameConstants.timer0Frames ? 1 : 0;

            g.drawImageTransformed(
                    Resource.TIMER0_STRIP.image,//зображення смуги
                    GameConstants.timer0StripPos[2] * remaining,//лівий край кадру у спрайті
                    0,//верхній край
                    GameConstants.timer0StripPos[2],//ширина кадру
                    GameConstants.timer0StripPos[3],//і висота
                    0,//без трансформації
                    GameConstants.timer0StripPos[0],//куди виводити
                    GameConstants.timer0StripPos[1],//так само
                    3);//якір по центру
        } else if (now < endTime) {
            // Computed in long because now - startTime is long. With 10 ticks, 0..5000 and now
            // 2500 the frame is 5. now < endTime keeps it below ticks.
            int frame = (int)(ticks * (now - startTime) / (endTime - startTime));
            
            g.drawImageTransformed(
                    Resource.TIMER0_STRIP.image,
                    GameConstants.timer0StripPos[2] * frame,
                    0,
                    GameConstants.timer0StripPos[2],
                    GameConstants.timer0StripPos[3],
                    0,
                    GameConstants.timer0StripPos[0],
                    GameConstants.timer0StripPos[1],
                    3);
        } else if (!finishPosted) {
            // Set before posting so later draws past the end do not post again. After this only
            // the icon is drawn.
            finishPosted = true;

            BaseScreen.getCurrent().postAfter(this, 0); //notifies the listener through run()
        }
    }
}
