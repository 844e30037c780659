package com.valsatro.library.listeners;

/**
 * The list dialog's listener under the name the card screens use.
 */
public interface ListDialogListener extends ItemClickListener {
}
