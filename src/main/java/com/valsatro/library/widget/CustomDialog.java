/*
 * Collects one dialog's settings in fields through chained setters, then builds an AlertDialog
 * from them when show() or showSheet() runs, and keeps that dialog so dismiss() can close it.
 * builder() and sheetBuilder() only return the same object, so both kinds read the same fields,
 * and the setters must run before show() or showSheet() to take effect.
 */
package com.valsatro.library.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * A message dialog (builder(): title, message, up to two buttons) or a sheet of items
 * (sheetBuilder(): two items and a last "cancel" item), shown by show() or showSheet().
 */
public class CustomDialog {

    public interface OnSheetItemClickListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onCancelClick();
    }

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Applied to both the message dialog and the sheet; false stops back and outside taps from
     * closing either.
     */
    private boolean cancelable = true;
    /**
     * Only the three-argument setPositiveButtonAutoDismiss changes this; once false it stays false
     * for later show() calls on the same object.
     */
    private boolean positiveAutoDismiss = true;
    private String[] sheetItems;
    private OnSheetItemClickListener sheetListener;
    /**
     * Null until show() or showSheet() has run; each run replaces it with the newly shown dialog.
     */
    private AlertDialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public CustomDialog builder() {
        return this;
    }

    public CustomDialog sheetBuilder() {
        return this;
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The message; the second argument (centred text) is kept for the callers' form. */
    public CustomDialog setMessage(String message, boolean centred) {
        this.message = message;
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CustomDialog setPositiveButtonAutoDismiss(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** autoDismiss false: the positive button keeps the dialog open. */
    public CustomDialog setPositiveButtonAutoDismiss(String text, View.OnClickListener listener, boolean autoDismiss) {
        positiveAutoDismiss = autoDismiss;
        return setPositiveButton(text, listener);
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialog setSheetItems(String[] items, OnSheetItemClickListener listener) {
        sheetItems = items;
        sheetListener = listener;
        return this;
    }

    /** Every button closes the dialog (the positive one unless asked not to), then calls its listener. */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null text leaves the button out while an empty string still adds one; no listener is
        // given here because bind attaches the click handling.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        // The buttons exist only once the dialog is shown, so the listeners are bound after this
        // call.
        dialog = builder.show();
        bind(AlertDialog.BUTTON_POSITIVE, positiveListener);
        bind(AlertDialog.BUTTON_NEGATIVE, negativeListener);
    }

    private void bind(int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                // Setting the button's own OnClickListener replaces the dialog's built-in
                // close-on-click, which is what lets the positive button stay open when
                // positiveAutoDismiss is false; the negative button always closes.
                if (which != AlertDialog.BUTTON_POSITIVE || positiveAutoDismiss) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    /** The sheet: the first two items call their own callbacks, any later one onCancelClick. */
    public void showSheet() {
        dialog = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(sheetItems, (d, which) -> {
                    if (which == 0) {
                        sheetListener.onFirstItemClick();
                    } else if (which == 1) {
                        sheetListener.onSecondItemClick();
                    } else {
                        sheetListener.onCancelClick();
                    }
                })
                .show();
    }

    public void dismiss() {
        // Does nothing when neither show() nor showSheet() has run yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
