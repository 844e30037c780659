/*
 * Measures and draws a single line of text so that, when the removeDefaultPadding attribute is
 * true, the view is sized to the tight pixel bounds of its glyphs instead of the usual TextView
 * line box. One Rect is reused, filled by updateTextBounds in both measure and draw, and onDraw
 * always paints the text itself at the offset those bounds give, whether or not padding removal is
 * on.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valsatro.library.R;

public class NoPaddingTextView extends AppCompatTextView {

    private Paint paint;
    private Rect textBounds;
    /**
     * Stays false for the one-argument constructor; the attribute-reading constructors overwrite
     * it from XML, defaulting to false.
     */
    private Boolean removePadding;

    public NoPaddingTextView(Context context) {
        super(context);
        paint = getPaint();
        textBounds = new Rect();
        removePadding = false;
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        textBounds = new Rect();
        removePadding = false;
        readAttributes(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = getPaint();
        textBounds = new Rect();
        removePadding = false;
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (removePadding) {
            // size the view to the tight bounds of the text
            updateTextBounds();
            // Text bounds are relative to the baseline, so top is negative: bounds left 2, top
            // -30, right 102, bottom 8 measure as 100 by 38.
            setMeasuredDimension(
                    textBounds.right - textBounds.left,
                    -textBounds.top + textBounds.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAdjustedText(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView);
        removePadding = a.getBoolean(R.styleable.NoPaddingTextView_removeDefaultPadding, false);
        a.recycle();
    }

    private String updateTextBounds() {
        String text = getText().toString();
        int textLength = text.length();
        paint.getTextBounds(text, 0, textLength, textBounds);
        // Forces a zero width when the text is empty.
        if (textLength == 0) {
            textBounds.right = textBounds.left;
        }
        return text;
    }

    private void drawAdjustedText(Canvas canvas) {

        String text = updateTextBounds();
        int left = textBounds.left;
        int bottom = textBounds.bottom;
        // Shifts the rect to start at 0,0 so bottom becomes the full height; the example bounds
        // become 0,0,100,38.
        textBounds.offset(-textBounds.left, -textBounds.top);
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        // The baseline lands at 38 - 8 = 30 and x at -2, which puts the glyph tops and left edge
        // at 0; colour and anti-aliasing are set on the TextView's own paint.
        canvas.drawText(text, -left, textBounds.bottom - bottom, paint);
    }
}
