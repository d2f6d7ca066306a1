package com.c2m.a.a.timer;

/**
 * Timer event to be propagated to the timer listener object
 */
public interface TimerListener {
    /**
     * Called when timer finished
     * @param timer instance of timer that finished
     */
    public void onTimerFinished(Timer2 timer);
}
