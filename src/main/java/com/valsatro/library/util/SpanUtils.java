/*
 * Wraps a plain String in a SpannableString and attaches one span over the characters from start
 * (inclusive) to end (exclusive), so the result carries a single styled part and is ready for
 * TextView.setText.
 */
package com.valsatro.library.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valsatro.library.listeners.SpanClickListener;

/**
 * Texts with a coloured or a tappable part (from start to end).
 */
public class SpanUtils {

    public static SpannableString colorText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the colour; start and end
        // must lie within text, with start not after end, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The part is drawn in the colour without underline; the TextView needs LinkMovementMethod. */
    public static SpannableString clickText(String text, int start, int end, final int color, final SpanClickListener listener) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
