/*
 * An edit text that shows a clear icon in its right-hand drawable slot and empties the field when
 * that icon is tapped. The constructors first read the icon resource and size from XML attributes,
 * then build the icon and register the view as its own focus and text listener. Text changes
 * toggle the icon, while focus changes are only recorded. Enter key-downs are consumed instead of
 * being passed to the base class.
 */
package com.valsatro.library.widget;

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

import com.valsatro.library.R;

/**
 * 清除按钮的edittext
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearDrawable;//清除按钮
    private boolean hasFocus;
    /**
     * Set to the text length on every change, and reset to 0 when the icon clears the field.
     */
    int textLength = 0;//当前输入内容的长度

    private int clearIconResId;//清除按钮的icon图片
    private int clearIconSize;//清除按钮的icon大小

    private int defaultIconResId = R.mipmap.icon_edit_clear;
    /**
     * Used when clear_image_size is absent; it is taken as a raw pixel count, not converted from
     * dp.
     */
    private int defaultIconSize = 45;//默认icon大小

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because initClearIcon uses clearIconResId and
        // clearIconSize.
        initAttributes(context, attrs);
        initClearIcon();
    }

    /**
     * 获取自定义属性值
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        clearIconResId = attrArray.getResourceId(R.styleable.ClearEditText_clear_image_src, defaultIconResId);
        clearIconSize = attrArray.getDimensionPixelSize(R.styleable.ClearEditText_clear_image_size, defaultIconSize);
        // Recycling is safe here because both values have already been copied into fields.
        attrArray.recycle();
    }

    /**
     * 初始化清除按钮
     */
    private void initClearIcon() {

        // Index 2 of getCompoundDrawables is the right-hand slot.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {//没有设置右侧图片的话则采用属性中的icon
            clearDrawable = getResources().getDrawable(clearIconResId);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
        // both sides get the same size, which squeezes a non-square icon into a square.
        clearDrawable.setBounds(0, 0, clearIconSize, clearIconSize);

        // Hiding the icon only empties the right slot; clearDrawable keeps the instance so it can
        // be shown again.
        setClearIconVisible(false);//默认不显示按钮图标

        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test runs only while the icon is shown, because a hidden icon leaves the
            // right slot null.
            if (getCompoundDrawables()[2] != null) {  //判断图片是否为空
                // The accepted band lies between the end of the text area and the right padding
                // edge, and the y position is not checked. For example, width 500, total right
                // padding 80 and plain right padding 10 accept x above 420 and below 490.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));//触摸的是否是图片的位置
                if (isInnerWidth) {//点击的是清除按钮的位置的话则
                    textLength = 0;//在调用清除操作的时候,说明没有预输入数据
                    setText("");//清除所有输入
                }
            }
        }
        // The event is still passed to the base class after clearing, so its normal touch handling
        // also runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;

    }

    /***
     * @param visible 是否显示清除按钮
     */
    /** Shows the clear icon when the field has focus and text, after text was set in code. */
    public void updateClearIcon() {
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are re-read and passed back as
        // they are.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],//左
                getCompoundDrawables()[1],//上
                right,//右
                getCompoundDrawables()[3]);//下
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With or without focus, the icon ends up shown for non-empty text and hidden for empty
        // text.
        textLength = s.length();
        if (ClearEditText.this.hasFocus) {
            setClearIconVisible(s.length() > 0);
        } else {
            if (s.length() > 0) {//输入内容大于0  显示btn
                setClearIconVisible(s.length() > 0);
            } else {
                setClearIconVisible(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //拦截回车键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every Enter key-down, so the base class never handles one.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
