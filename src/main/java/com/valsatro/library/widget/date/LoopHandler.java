/*
 * Runs on the handler's looper and turns the integer codes that background scroll code posts into
 * calls on the wheel view: 1000 redraws it, 2000 reports the selected item, and 3000 ends the
 * scroll.
 */
package com.valsatro.library.widget.date;

import android.os.Handler;
import android.os.Message;

final class LoopHandler extends Handler {
    LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }

        if (message.what == 2000) {
            LoopView.notifyItemSelected(this.loopView);
        } else if (message.what == 3000) {
            this.loopView.onScrollFinished();
        }

        super.handleMessage(message);
    }

    final LoopView loopView;
}
