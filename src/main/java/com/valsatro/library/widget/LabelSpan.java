/*
 * A ReplacementSpan sizes and paints its own run of text; both colours are parsed once in the
 * constructor, where Color.parseColor throws for a string it cannot read.
 */
package com.valsatro.library.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a small label: the text in textColor on a rounded box of
 * backgroundColor (colours as "#RRGGBB").
 */
public class LabelSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;

    public LabelSpan(String backgroundColor, String textColor) {
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.textColor = Color.parseColor(textColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves three paddings while the drawn box takes two, so a gap of one padding follows
        // the label: at 40px text size the padding is 10, the box is text width plus 20 and the
        // reserved width is text plus 30.
        return Math.round(paint.measureText(text, start, end) + padding(paint) * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = padding(paint);
        float width = paint.measureText(text, start, end) + padding * 2;
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, y + paint.ascent(), x + width, y + paint.descent()), padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 4;
    }
}
