/*
 * Eagerly created singleton holding one shared Callback. getInstance returns the same object on
 * every call, and setListener replaces any earlier callback.
 */
package com.valsatro.library.util;

import com.vendor.core.api.callback.Callback;

/*
 * 单例，持有一个共享的回调
 */
public class CallbackHolder
{
    private Callback listener;

    private static final CallbackHolder INSTANCE = new CallbackHolder();

    private CallbackHolder()
    {
    }

    public static CallbackHolder getInstance()
    {
        return INSTANCE;
    }

    public void setListener(Callback listener)
    {
        this.listener = listener;
    }
}
