/*
 * Contract a listener implements to hear that a scroll has finished.
 */
package com.valsatro.library.widget.date;

public interface OnScrollFinishListener {
    void onScrollFinish();
}
