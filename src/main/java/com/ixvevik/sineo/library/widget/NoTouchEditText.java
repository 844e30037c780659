/*
 * EditText that ignores touches while disabled.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类说明:     禁用时不响应触摸的 EditText
 *
 */
public class NoTouchEditText extends AppCompatEditText {
    public NoTouchEditText(Context context) {
        super(context);
    }

    public NoTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, super is never called, so focus, cursor and selection stay unchanged, and
        // returning false leaves the event unconsumed for the parent.
        return isEnabled() && super.onTouchEvent(event);
    }
}
