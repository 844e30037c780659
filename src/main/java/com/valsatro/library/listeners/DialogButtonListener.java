package com.valsatro.library.listeners;

import android.app.AlertDialog;
import android.view.View;

/**
 * A button of a ConfirmDialog was pressed; the dialog is already dismissed.
 */
public interface DialogButtonListener {

    void onClick(AlertDialog dialog, View v);
}
