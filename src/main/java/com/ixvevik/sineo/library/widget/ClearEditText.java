/*
 * An EditText that shows a clear icon at its right end while it holds text, and empties itself
 * when that icon is tapped. The constructor chain reads the icon resource and pixel size from XML,
 * then keeps a right compound drawable already set in XML or loads the resource, hides it, and
 * registers this view as its own focus listener and text watcher. onTextChanged shows or hides the
 * icon from the text length, and onTouchEvent clears the text when a touch ends over the icon's
 * strip. The Enter key is consumed.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevik.sineo.library.R;

/**
 * 带有清除按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearDrawable;              //清除图片
    private boolean focused;
    int textLength = 0;        //输入字符长度

    private int clearImageResId;
    private int clearImageSize;
    private int defaultClearImageResId = R.mipmap.icon_clear;
    /**
     * Used directly as a pixel size, not converted from dp, when clear_image_size is absent.
     */
    private int defaultClearImageSize = 45;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText look that a defStyleAttr of 0 would
        // drop.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initClearIcon();
    }

    //读取属性值
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        clearImageResId = typedArray.getResourceId(R.styleable.ClearEditText_clear_image_src, defaultClearImageResId);
        clearImageSize = typedArray.getDimensionPixelSize(R.styleable.ClearEditText_clear_image_size, defaultClearImageSize);
        typedArray.recycle();
    }

    //初始化清除图标
    private void initClearIcon() {

        //getCompoundDrawables 获取 EditText 的四个位置的图片，依次为 左、上、右、下
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(clearImageResId);
        }
        // setCompoundDrawables uses the drawable's current bounds as they are, so the icon must be
        // sized here as a square of clearImageSize pixels.
        clearDrawable.setBounds(0, 0, clearImageSize, clearImageSize);
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Acts only when the finger lifts and the icon is shown, since a hidden icon leaves the
        // right drawable null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the horizontal strip from where the right compound padding starts to
            // the inner edge of the plain right padding. Example: width 600, total right padding
            // 80 and right padding 20 accept x strictly between 520 and 580. The vertical position
            // is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                //点击清除图标，清空输入框
                textLength = 0;
                // setText triggers onTextChanged with empty text, which hides the icon.
                this.setText("");
            }
        }
        // The event still reaches super, so the usual focus and cursor handling runs after a clear
        // as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
    }

    /**
     * 设置右侧清除图标显示或隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //输入框里面内容发生改变的时候调用的方法
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        // In both branches below, the icon ends up shown exactly when the text is non-empty;
        // deleting the last character hides it.
        textLength = text.length();

        //输入框有焦点时候的话
        //判断输入框里面的内容是否为空,再调用方法
        if (this.focused) {
            setClearIconVisible(text.length() > 0);
        } else {
            if (text.length() > 0) {
                //判断输入框里面的内容是否为空,再调用方法
                setClearIconVisible(text.length() > 0);
            } else {
                //隐藏按钮
                setClearIconVisible(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Enter key-down so super never handles it; every other key
        // passes through unchanged.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
