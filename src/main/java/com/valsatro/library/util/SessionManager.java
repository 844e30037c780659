package com.valsatro.library.util;

import com.vendor.sdk.login.callback.LoginCallback;

/**
 * The vendor sign-in session of the app: one instance that keeps the callback the current screen
 * hands it (the profile screen's). The vendor SDK signs nobody in, so the callback is never told.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private LoginCallback callback;

    public static SessionManager instance() {
        return INSTANCE;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
