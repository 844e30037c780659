/*
 * Wraps an inner text view in a linear layout, using negative margins and a canvas shift to trim
 * the font's spare space around the drawn glyphs. The outer view passes its attributes and style
 * on to the inner view, adds it as a child, and widens its own measured width by the inner view's
 * horizontal padding. The inner view recomputes font metrics and text bounds on each measure and
 * draw. It requests a new layout whenever its text changes, so the margins follow the new text.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends LinearLayout {

    private TextViewInner textView;

    public CustomTextView(Context context) {
        super(context);
        initTextView(null, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView(attrs, defStyle);
    }

    private void initTextView(AttributeSet attrs, int defstyle) {

        // The same AttributeSet configures both the container and the inner view; a style of 0
        // selects the two-argument constructor.
        if (attrs != null && defstyle > 0) {
            textView = new TextViewInner(getContext(), attrs, defstyle);
        } else if (attrs != null) {
            textView = new TextViewInner(getContext(), attrs);
        } else {
            textView = new TextViewInner(getContext());
        }

        // Clears any padding the attributes gave the container, while the inner view keeps its
        // own.
        setPadding(0, 0, 0, 0);

        addView(textView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width grows by the inner view's left and right padding after the normal pass, and
        // the height is left as measured.
        setMeasuredDimension(getMeasuredWidth() + textView.getPaddingLeft() + textView.getPaddingRight(),
                getMeasuredHeight());
    }

    public TextView getTextView() {
        return textView;
    }

    public class TextViewInner extends AppCompatTextView {

        private Rect textBounds;            // reusable object where text bounds will be stored
        private Paint.FontMetricsInt fontMetrics; // reusable object where text metrics will be stored

        private boolean adjustBaseline = true;

        public TextViewInner(Context context) {
            super(context);
        }

        public TextViewInner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TextViewInner(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
            }

            getPaint().getFontMetricsInt(fontMetrics);

            if (textBounds == null) {
                textBounds = new Rect();
            }

            // The bounds cover the whole current text and are measured relative to the baseline.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

            // The cast requires margin layout params, which the LinearLayout parent from
            // initTextView supplies.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

            // For example, a font top of -30 and bottom of 8 with glyph bounds top -22 and bottom
            // 0 give -(8 - 0) + (-30 + 22) = -16, pulling the view up by the unused space.
            params.topMargin = -(fontMetrics.bottom - textBounds.bottom) + (fontMetrics.top - textBounds.top);

            // Right
            params.rightMargin = -(textBounds.left + (getMeasuredWidth() - textBounds.right));

            // The margins are set before the super call, so the right margin uses the width from
            // the previous measure pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            if (adjustBaseline) {
                if (fontMetrics == null) {
                    fontMetrics = new Paint.FontMetricsInt();
                }

                getPaint().getFontMetricsInt(fontMetrics);

                if (textBounds == null) {
                    textBounds = new Rect();
                }

                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

                // Shifts drawing left by the glyphs' left offset and down by the gap below the
                // glyphs, matching the trimmed margins. With bounds left 2 and the values above,
                // the canvas moves by (-2, 8).
                canvas.translate(-textBounds.left, fontMetrics.bottom - textBounds.bottom);
            }

            super.onDraw(canvas);
        }

        @Override
        public void setText(CharSequence text, TextView.BufferType type) {
            super.setText(text, type);

            // Every text change triggers a new measure, so the margins set in onMeasure always
            // match the current text.
            requestLayout();
        }
    }

}
