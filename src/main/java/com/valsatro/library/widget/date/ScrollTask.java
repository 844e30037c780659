/*
 * Timer task that eases a wheel view back to a resting offset, a fraction of the way per tick. The
 * first run turns the start offset into a signed distance. Each later run moves scrollOffset by
 * one step and posts 1000 so the handler redraws on its own thread. When the distance reaches
 * zero, the task cancels the timer and posts 3000.
 */
package com.valsatro.library.widget.date;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollTask extends TimerTask {
    ScrollTask(LoopView loopView, int startOffset, Timer timer) {
        this.loopView = loopView;
        this.startOffset = startOffset;
        this.timer = timer;
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        // First run: work out the total distance still to scroll
        if (this.remaining == Integer.MAX_VALUE) {
            int offset = this.startOffset;
            // With itemHeight times itemCount at 120, half is 60. A start of -70 gives remaining
            // -50, -20 gives 20, 70 gives 50, and 20 gives -20.
            if (offset < 0) {
                if (-offset > this.loopView.itemHeight * this.loopView.itemCount / 2.0F) {
                    this.remaining = (int) (-this.loopView.itemHeight * this.loopView.itemCount - this.startOffset);
                } else {
                    this.remaining = -this.startOffset;
                }
            } else {
                if (offset > this.loopView.itemHeight * this.loopView.itemCount / 2.0F) {
                    this.remaining = (int) (this.loopView.itemHeight * this.loopView.itemCount - this.startOffset);
                } else {
                    this.remaining = -this.startOffset;
                }
            }
        }

        // Each step is a tenth of what is left, truncated, but at least one unit of the right
        // sign, so remaining lands exactly on 0: 50 moves by 5, then 45 moves by 4.
        this.step = (int) ((float) this.remaining * 0.1F);
        if (this.step == 0) {
            if (this.remaining < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }

        if (Math.abs(this.remaining) <= 0) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(3000);
        } else {
            this.loopView.scrollOffset += this.step;
            this.loopView.handler.sendEmptyMessage(1000);
            this.remaining -= this.step;
        }
    }

    final LoopView loopView;
    final int startOffset;
    final Timer timer;
    int remaining;
    int step;
}
