/*
 * Timer task that runs a LoopView fling after the finger is lifted. Each run moves totalScrollY by
 * velocity / 100, cuts velocity by 20 toward zero and posts handler message 1000. When the
 * magnitude is at most 20, it cancels the timer and posts message 2000 instead. For a non-looping
 * view, scrolling is clamped at both ends.
 */
package com.valsatro.monkeyking.view.date;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    /**
     * 手指抬起时的初始速度
     */
    final float initialVelocity;
    final Timer timer;
    /**
     * 当前速度，初始为未设置标记值，首次运行时取初始速度（限制在 -2000 到 2000）
     */
    float velocity;

    LoopTimerTask(LoopView loopview, float f, Timer timer) {
        loopView = loopview;
        initialVelocity = f;
        this.timer = timer;
        // Starts at the marker value, so the first run replaces it with the clamped release speed.
        velocity = 2.147484E+009F;
    }

    @Override
    public final void run() {
        if (velocity == 2.147484E+009F) {
            // Example: a release speed of -3500 becomes -2000, while 1500 is kept as it is.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        /**
         * 速度降到 20 以内时停止滚动
         */
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            // Cancelling the Timer discards every task scheduled on it, not only this one.
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is truncated to an int, so a speed of 150 moves 1 pixel and any speed under 100
        // in magnitude moves nothing, though it still decays.
        int i = (int) ((velocity * 10F) / 1000F);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            if (loopView.totalScrollY <= (int) (((-loopView.positon) * (loopView.verticalMargin * loopView.textHeight)))) {
                // Setting 40 here decays to 20 on this same run, so the next run stops the fling.
                velocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.positon) * (loopView.verticalMargin * loopView.textHeight));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon)
                * (loopView.verticalMargin * loopView.textHeight))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon)
                    * (loopView.verticalMargin * loopView.textHeight));
                velocity = -40F;
            }
        }
        /**
         * 每次向 0 减速 20
         */
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }

}
