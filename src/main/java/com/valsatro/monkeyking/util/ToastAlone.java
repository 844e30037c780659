/*
 * Shows messages through one shared Toast, created on first use from the application context and
 * then reused, so each call swaps the text of the same toast instead of stacking new ones. Only
 * that first creation uses a duration, so durations passed on later calls have no effect.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.widget.Toast;

import com.valsatro.monkeyking.CarApp;

public class ToastAlone extends Toast {
    Context context;

    private static Toast mToast = null;

    private ToastAlone(Context context) {
        super(context);
        this.context = context;
    }

    public static Toast showToast(int stringid, int lastTime)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(CarApp.getInstance().getApplicationContext(), stringid,
                    lastTime);
        }
        mToast.setText(stringid);
        mToast.show();
        return mToast;
    }
    public static Toast showToast(String tips, int lastTime)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(CarApp.getInstance().getApplicationContext(), tips,
                    lastTime);
        }
        mToast.setText(tips);
        mToast.show();
        return mToast;
    }

    public static Toast exitToast(String tips) {
        if (mToast == null) {
            mToast = Toast.makeText(CarApp.getInstance().getApplicationContext(), tips,
                    Toast.LENGTH_LONG);
        }
        mToast.setText(tips);
        mToast.show();
        return mToast;
    }

    public static Toast showToast(String tips)
    {
        // Outside debug mode this overload shows nothing and returns the shared toast, which is
        // still null if no toast was made yet.
        if(!LogUtil.DEBUG){
            return mToast;
        }
        if (mToast == null)
        {
            mToast = Toast.makeText(CarApp.getInstance().getApplicationContext(), tips,
                    Toast.LENGTH_LONG);
        }
        mToast.setText(tips);
        mToast.show();
        return mToast;
    }
}
