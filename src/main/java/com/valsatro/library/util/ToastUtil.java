/*
 * Shows short toasts through one Toast per ToastUtil instance. The first show creates the Toast
 * and later shows swap its text and show it again. cancel hides the Toast and drops it, so the
 * next show creates a fresh one.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
    private Toast toast;

    public void show(Context context, String msg)
    {
        if (toast == null)
        {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else
        {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        try
        {
			toast.show();
        } catch (Exception ex)
        {
            // A failing show is logged and not rethrown.
            LogUtil.logIfNotDebug("ToastUtil " + "Exception");
        }
    }

    public void cancel()
    {
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }
}
