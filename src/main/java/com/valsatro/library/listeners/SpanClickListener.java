package com.valsatro.library.listeners;

/**
 * A clickable part of a text was tapped.
 */
public interface SpanClickListener {

    void onClick();
}
