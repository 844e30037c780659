/*
 * A button that adds a setOnClickListener overload accepting a NoShakeClickListener and passes it
 * to the standard setter.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valsatro.library.listeners.NoShakeClickListener;

/**
 * 处理频繁点击事件的button
 */
public class NoShakeButton extends AppCompatButton {
    public NoShakeButton(Context context) {
        super(context);
    }

    public NoShakeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoShakeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is an overload and not an override, so the plain View.OnClickListener setter stays
     * available as well.
     */
    public void setOnClickListener(NoShakeClickListener l) {
        super.setOnClickListener(l);
    }

}
