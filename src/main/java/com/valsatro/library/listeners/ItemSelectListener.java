package com.valsatro.library.listeners;

/**
 * An item of a ConfirmDialog list was chosen, or the list was cancelled.
 */
public interface ItemSelectListener extends OnItemSelectListener {

    default void onCancel() {
    }
}
