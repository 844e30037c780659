package com.ixvevik.sineo.library.callback;

/**
 * What the library's screens offer the code they host: the loading dialog and toasts.
 */
public interface ActivityCallback {

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
