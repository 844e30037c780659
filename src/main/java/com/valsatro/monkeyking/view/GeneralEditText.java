/*
 * Edit text that forwards its text-change callbacks to an optional listener and reports when the
 * soft keyboard hides after the user has edited. Every edit sets textChanged; a global layout
 * listener checks on each layout pass whether the keyboard still covers the window and, if it is
 * gone while textChanged is set and a keyboard listener exists, calls onKeyboardHidden once and
 * clears the flag. The layout listener is registered only in onFinishInflate, so the keyboard
 * callback works only for instances inflated from XML.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listeners may be set at any time; both are read only when their events happen.
 */
public class GeneralEditText extends AppCompatEditText {
    private Context context;
    private TextChangeListener textChangeListener;
    private KeyboardListener keyboardListener;

    /**
     * Set on each edit and cleared only after onKeyboardHidden fires, so several edits before the
     * keyboard closes produce a single notification.
     */
    private boolean textChanged = false;

    public interface TextChangeListener {
        void beforeTextChanged2(CharSequence s, int start, int count, int after);

        void onTextChanged2(CharSequence s, int start, int before, int count);

        void afterTextChanged2(Editable s);
    }

    public void setTextChanged(GeneralEditText.TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface KeyboardListener {
        void onKeyboardHidden();
    }

    public void setOnKeyBoardListener(GeneralEditText.KeyboardListener keyBoardListener) {
        this.keyboardListener = keyBoardListener;
    }

    /**
     * 重写构造方法
     */
    public GeneralEditText(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        addTextWatcher();
    }

    public GeneralEditText(Context context) {
        super(context);
        this.context = context;
        addTextWatcher();
    }

    public GeneralEditText(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.context = context;
        addTextWatcher();
    }

    /**
     * Every constructor calls this once, so each instance carries exactly one internal watcher.
     */
    private void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged2(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChanged = true;
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged2(s);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerLayoutListener(context);
    }

    /**
     * 注册监听
     */
    private void registerLayoutListener(final Context context) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout of the tree, so the check repeats often and relies on the
                // flag to avoid repeated notifications.
                boolean keyboardVisible = isKeyboardVisible(getRootView());
                if (!keyboardVisible && textChanged && keyboardListener != null) {
                    keyboardListener.onKeyboardHidden();
                    textChanged = false;
                }

            }
        });
    }

    // the keyboard counts as shown when it covers more than 100dp of the root view
    private boolean isKeyboardVisible(final View rootLayout) {
        final Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootLayout.getResources().getDisplayMetrics();
        // For example, with density 3.0 the threshold is 300 px; a root bottom of 1920 and a
        // visible frame bottom of 1200 gives 720, so the keyboard counts as visible.
        final int heightDiff = rootLayout.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }
}
