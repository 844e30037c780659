/*
 * The update button only calls its listener and leaves the dialog open, while the cancel button
 * closes the dialog before telling its listener. The setters change views of a dialog already on
 * screen, so they can run in any order after construction.
 */
package com.valsatro.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.library.R;

import java.util.List;

/**
 * Offers a new release: what is new, "立即更新" and, unless the update is forced, "以后再说".
 * It shows itself when made; the setters fill it in.
 */
public class UpdateDialog extends Dialog {

    public interface OnUpdateClickListener {
        void onUpdateClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private final LinearLayout featuresView;
    private final TextView cancelButton;
    private OnUpdateClickListener updateListener;
    private OnCancelClickListener cancelListener;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update);
        featuresView = findViewById(R.id.update_features);
        cancelButton = findViewById(R.id.update_cancel);
        findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    updateListener.onUpdateClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        // Called last, after the views and click listeners are wired, so the dialog never appears
        // before its buttons respond.
        show();
    }

    /** 1: the update is required, so the dialog cannot be closed without it. */
    public void setForced(int forced) {
        // Any value other than 1, such as 0, keeps the cancel button and lets back or an outside
        // tap close the dialog.
        cancelButton.setVisibility(forced == 1 ? View.GONE : View.VISIBLE);
        setCancelable(forced != 1);
    }

    public void setFeatures(List<String> features) {
        // Clearing first makes a second call replace the lines instead of adding to them; features
        // must not be null.
        featuresView.removeAllViews();
        for (String feature : features) {
            TextView line = new TextView(getContext());
            line.setText(feature);
            featuresView.addView(line);
        }
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        updateListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }
}
