package com.ixvevik.sineo.library.callback;

/**
 * Answer of a library request (HttpRequest): the parsed reply, or the code of the failure (1001 no
 * connection, 1004 unreadable reply, 1006 server unreachable), on the main thread.
 */
public interface HttpCallback {

    void onSuccess(Object result);

    default void onFailure(int code) {
    }
}
