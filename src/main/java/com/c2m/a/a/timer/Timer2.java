package com.c2m.a.a.timer;

import app.screens.ScreenGraphics;

import com.c2m.a.menu.Screen;

/**
 * Time measuring class. Provides facilities for creating various
 * kinds of transient timer widgets
 */
public abstract class Timer2 implements Runnable {
    /**
     * Ticks used to measure the time
     */
    protected final int ticks;
    /**
     * Absolute time when the timer has started running
     */
    protected long startTime;
    /**
     * Absolute time when the timer finishes running
     */
    protected long endTime;
    /**
     * Absolute time when the timer was paused last time, 0 when running
     */
    protected long pauseTime;
    /**
     * Set once the finish event has been posted
     */
    protected boolean finishPosted = false;
    /**
     * Listener for timer finished event
     */
    protected final TimerListener listener;

    /**
     * Constructor
     * @param listener object to be notified when the timer finished
     * @param finishTime duration of the timer in milliseconds
     * @param ticks number of frames used to show the elapsed time
     */
    protected Timer2(TimerListener listener, int finishTime, int ticks) {
        // The span endTime - startTime is the timer's duration. Reset, shiftTime and resume move
        // both ends by the same delta, so the span never changes after construction.
        this.listener = listener;
        startTime = System.currentTimeMillis();
        endTime = startTime + finishTime;
        this.ticks = ticks;
        this.pauseTime = 0;
    }

    /**
     * Creates a short kind of timer
     * @param listener object to be notified when timer finished
     * @param finishTime duration of the timer in milliseconds
     * @return new timer object
     */
    public static Timer2 createShortTimer(TimerListener listener, int finishTime) {
        return new ShortTimer(listener, finishTime);
    }

    /**
     * Creates a long kind of timer
     * @param listener object to be notified when the timer finished
     * @param finishTime duration of the timer in milliseconds
     * @return new timer object
     */
    public static Timer2 createLongTimer(TimerListener listener, int finishTime) {
        return new LongTimer(listener, finishTime);
    }

    /**
     * Puts back timer to its initial state, starting from the current time
     */
    public void reset() {
        long now = System.currentTimeMillis();
        // Both ends are moved forward by the same amount, so the duration is kept. For example, a
        // timer running 1000..6000 that is reset at 3000 becomes 3000..8000.
        long delta = now - startTime;
        startTime += delta;
        endTime += delta;
        pauseTime = 0;
    }

    /**
     * Moves timer's time axis back by the given delta
     * @param delta time delta
     */
    public void shiftTime(int delta) {
        // A positive delta moves the start earlier, so the elapsed time grows and the remaining
        // time shrinks by delta.
        startTime -= delta;
        endTime -= delta;
    }

    /**
     * Draws timer itself
     * @param g drawing area
     * @param targetScreen screen the timer is drawn for; null advances the intro animation
     */
    public abstract void draw(ScreenGraphics g, Screen targetScreen);

    /**
     * Pauses the time by saving current time
     */
    public void pause() {
        // A second pause overwrites the first pause time. Resume then compensates only for the
        // time since the last pause.
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Continues time axis by compensating for elapsed time
     */
    public void resume() {
        // Pause time 0 means running, so resume without a pause does nothing.
        if (pauseTime > 0) {
            long now = System.currentTimeMillis();

            // For example, paused at 5000 and resumed at 7000, both ends move 2000 later.
            startTime += (now - pauseTime);
            endTime += (now - pauseTime);
            pauseTime = 0;
        }
    }

    /**
     * Reads the clock, not pauseTime, so this keeps growing while paused. getRemaining likewise
     * keeps shrinking.
     */
    public long getElapsed() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Returns time to the timer finished event
     * @return time remaining in milliseconds
     */
    public long getRemaining() {
        return endTime - System.currentTimeMillis();
    }

    /**
     * Generic implementation of the run method
     */
    @Override
    public final void run() {
        // Final so every subclass reports itself to the listener the same way when posted as a
        // Runnable.
        listener.onTimerFinished(this);
    }
}
