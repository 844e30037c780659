package com.valsatro.library.listeners;

/**
 * An item of a ConfirmDialog list was chosen (by its index and text), or the list was cancelled.
 */
public interface ItemClickListener {

    void onItemClick(int index, String item);

    default void onCancel() {
    }
}
