/*
 * A ViewPager whose touch interception catches IllegalArgumentException and returns false, so the
 * event is not intercepted and stays with the child views.
 */
package com.valsatro.library.widget.bigimage

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class PhotoViewPager : ViewPager {
    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return false
        }

    }
}
