package com.valsatro.monkeyking.view.date;

/**
 * Told on every move of a LoopView while the finger drags it, before the wheel settles.
 */
public interface ScrollListener {
    void onScroll();
}
