package com.valsatro.library.listeners;

/**
 * An item of a ConfirmDialog list was chosen, by its index and text.
 */
public interface OnItemSelectListener {

    void onItemSelected(int index, String item);
}
