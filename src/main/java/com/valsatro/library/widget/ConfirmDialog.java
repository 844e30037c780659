package com.valsatro.library.widget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.listeners.ClickListener;
import com.valsatro.library.listeners.DialogButtonListener;
import com.valsatro.library.listeners.ItemClickListener;
import com.valsatro.library.listeners.ItemSelectListener;
import com.valsatro.library.listeners.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs: a confirm dialog with one or two buttons, a tips notice, the credit
 * verification notice, a choice list, and the large view of pictures.
 */
public class ConfirmDialog {

    /** The screen that shows pictures large; it reads them from this bus channel. */
    private static final String BIG_IMAGE_SCREEN = "com.valsatro.monkeyking.mvpactivity.showbigimage.ShowBigImageActivity";
    private static final String BIG_IMAGE_CHANNEL = "SHOW_BIG_IMAGE_DATA";

    private final Context context;

    private ConfirmDialog(Context context) {
        this.context = context;
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * A message with a first and a second button; an empty or null title or second text leaves
     * that part out. Each button closes the dialog, then tells its listener (null: nothing).
     */
    public AlertDialog show(String title, String message, String firstText, String secondText,
                            final DialogButtonListener firstListener, final DialogButtonListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(firstText, null);
        if (!TextUtils.isEmpty(secondText)) {
            builder.setNegativeButton(secondText, null);
        }
        final AlertDialog dialog = builder.show();
        bind(dialog, AlertDialog.BUTTON_POSITIVE, firstListener);
        bind(dialog, AlertDialog.BUTTON_NEGATIVE, secondListener);
        return dialog;
    }

    private static void bind(final AlertDialog dialog, int which, final DialogButtonListener listener) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, v);
                }
            }
        });
    }

    /**
     * Tips (HTML text) with a confirm button. The web listener is for tips shown as a page; text
     * tips need none.
     */
    public AlertDialog show(String tips, final ClickListener confirmListener, ProgressWebView.ActionListener webListener) {
        return show(null, String.valueOf(Html.fromHtml(tips == null ? "" : tips)), "确定", "取消", confirmListener == null ? null : new DialogButtonListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                confirmListener.onClick();
            }
        }, null);
    }

    /**
     * The notice before using a credit card instead of a deposit; "去验证" calls the listener.
     */
    public AlertDialog showVerifyDialog(final ClickListener confirmListener) {
        return show("温馨提示", "使用信用卡免押金需先完成信用卡验证", "去验证", "取消", new DialogButtonListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                confirmListener.onClick();
            }
        }, null);
    }

    /** A list to choose one item from; cancelling tells the listener's onCancel when it has one. */
    public AlertDialog showList(String title, final List<String> items, final OnItemSelectListener listener) {
        return showItems(title, items, new ItemClickListener() {
            @Override
            public void onItemClick(int index, String item) {
                listener.onItemSelected(index, item);
            }

            @Override
            public void onCancel() {
                if (listener instanceof ItemSelectListener) {
                    ((ItemSelectListener) listener).onCancel();
                }
            }
        });
    }

    public AlertDialog showList(String title, List<String> items, ItemClickListener listener) {
        return showItems(title, items, listener);
    }

    private AlertDialog showItems(String title, final List<String> items, final ItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> listener.onItemClick(which, items.get(which)))
                .setOnCancelListener(dialog -> listener.onCancel());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /** Opens the large view of the pictures at these URLs. */
    public void showImages(List<String> imageUrls, int position) {
        LiveDataBus.get().with(BIG_IMAGE_CHANNEL).setValue(new ArrayList<>(imageUrls));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, BIG_IMAGE_SCREEN));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
