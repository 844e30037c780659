package com.ixvevik.sineo.library.listeners;

/**
 * Told by a list's letter-group decoration which group (key index) now heads the list; fromLetterBar is
 * false when the change came from scrolling the list.
 */
public interface OnKeyIndexChangeListener {
    void onKeyIndexChange(int keyIndex, boolean fromLetterBar);
}
