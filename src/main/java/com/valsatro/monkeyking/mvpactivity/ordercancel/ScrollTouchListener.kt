/*
 * Keeps the touched view's parent from intercepting its gesture, so a scrollable view scrolls
 * itself rather than its container.
 */
package com.valsatro.monkeyking.mvpactivity.ordercancel

import android.view.MotionEvent
import android.view.View

class ScrollTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN && v != null) {
            var p = v.parent
            p?.requestDisallowInterceptTouchEvent(true)
        }
        if (event != null && event.action == MotionEvent.ACTION_MOVE && v != null) {
            var p = v.parent
            p?.requestDisallowInterceptTouchEvent(true)
        }

        // Lifting the finger hands interception back to the parent; returning false still lets the
        // view handle each event.
        if (event != null && event.action == MotionEvent.ACTION_UP && v != null) {
            var p = v.parent
            p?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
