/*
 * Shows long toasts for free-text messages and short toasts for numeric backend error codes.
 * Several codes map to fixed Chinese texts, and any other code shows a generic prefix with the
 * number appended.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * toast 工具类
 */
public class ToastUtil2 {

    /***
     * @param context
     * @param msg     自定义提示信息
     */
    public static void showToast(Context context, String msg) {
        // Empty text or a null context shows nothing at all.
        if (TextUtils.isEmpty(msg) || context == null) return;
        // The check ignores letter case, so a message such as "Invalid SIGN" shows the fixed retry
        // text instead.
        if (msg.toLowerCase().contains("sign"))
            Toast.makeText(context, "有点小问题，请稍后再试", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /***
     * @param errId 后台错误返回错误码
     */
    public static void showErrorToast(Context context, int errId) {
        // Any exception while building or showing a toast is logged under the tag ToastUtil and
        // not rethrown.
        try {
            switch (errId) {
                case 1001://网络连接错误
                    Toast.makeText(context, "呃呃，网络信号太差啦，累死宝宝啦",
                            Toast.LENGTH_SHORT).show();
                    break;
                // Codes 1003 and 1005 share the retry text, just as 1004 and 1006 share the server
                // text below.
                case 1003:
                case 1005:
                    Toast.makeText(context, "有点小问题，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 1004:
                case 1006://服务器连接错误
                    Toast.makeText(context, "服务器出小差啦，程序员哥哥正在努力", Toast.LENGTH_SHORT).show();
                    break;
                case 1002://登录过期
                    Toast.makeText(context, "登录过期,请您重新登录", Toast.LENGTH_SHORT).show();
                    break;
                // An unlisted code such as 2001 shows the generic prefix followed by 2001.
                default:
                    Toast.makeText(context, "错误提示：" + errId, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("ToastUtil", "err --- " + e.getMessage());
        }
    }
}
