package com.valsatro.library.listeners;

/**
 * The confirm button of a notice was pressed.
 */
public interface ClickListener {

    void onClick();
}
