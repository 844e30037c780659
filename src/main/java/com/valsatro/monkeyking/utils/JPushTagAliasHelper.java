/*
 * Registers the device's push alias and tag set through JPushInterface. collectTags always yields
 * the app version without dots and the GPS city. Only when the user has a token does
 * setJPushAliasAndTags add birth date, gender, role name and an auth-status tag, and use the uid
 * as the alias. Users without a token are sent an empty alias with just the two base tags.
 */
package com.valsatro.monkeyking.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valsatro.library.util.AuthStatusStore;
import com.valsatro.library.util.DeviceUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.UserLocationUtil;
import com.valsatro.library.util.UserPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送 alias / tags 统一设置工具。
 */
public class JPushTagAliasHelper {

    private static Set<String> collectTags(Context context) {
        String versionName = DeviceUtil.getVersionName(context);
        UserLocationUtil userLocationUtil = new UserLocationUtil(context);
        String gpsCityName = userLocationUtil.getGpsCityName();

        Set<String> set = new HashSet<>();
        // Version 2.3.1 becomes the tag 231.
        set.add(versionName.replace(".", ""));
        set.add(gpsCityName);
        return set;
    }

    public static void setJPushAliasAndTags(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        Set<String> set = collectTags(context);
        String alias = "";

        String birth = userPrefs.getBirth();
        String gender = userPrefs.getGender();

        if (userPrefs.hasToken()) {
            if (!TextUtils.isEmpty(birth)) {
                // A birth date of 1990-01-02 becomes the tag 19900102.
                set.add(birth.replace("-", ""));
            }
            if (!TextUtils.isEmpty(gender)) {
                // Only f and m add a tag; any other non-empty gender adds none.
                if (gender.equals("f")) {
                    set.add("\u5973");
                } else if (gender.equals("m")) {
                    set.add("\u7537");
                }
            }

            String strTag = new UserPrefs(context).getRoleName();
            if (!TextUtils.isEmpty(strTag)) {
                set.add(strTag);
            }

            AuthStatusStore authStatusStore = new AuthStatusStore(context);
            int authStatus = authStatusStore.getAuthStatus();
            String strAuthStatus;
            // Statuses 6 and 7 share one tag, and 0 shares another with every unlisted status, so
            // a signed-in user always gets exactly one status tag.
            switch (authStatus) {
                case 0:
                    strAuthStatus = "\u672a\u8ba4\u8bc1";
                    break;
                case 1:
                    strAuthStatus = "\u5df2\u8ba4\u8bc1";
                    break;
                case 2:
                    strAuthStatus = "\u8ba4\u8bc1\u4e2d";
                    break;
                case 7:
                    strAuthStatus = "\u8ba4\u8bc1\u672a\u901a\u8fc7";
                    break;
                case 6:
                    strAuthStatus = "\u8ba4\u8bc1\u672a\u901a\u8fc7";
                    break;
                default:
                    strAuthStatus = "\u672a\u8ba4\u8bc1";
                    break;
            }
            set.add(strAuthStatus);

            // The alias stays empty when the uid is empty, even for a user with a token.
            if (!TextUtils.isEmpty(userPrefs.getUid())) {
                alias = userPrefs.getUid();
            }
        }

        // The callback only logs the result code, alias and tags; a failed registration is not
        // retried.
        TagAliasCallback callback = new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                LogUtil.logIfNotDebug("[JPush] gotResult  arg0 : " + arg0 + " ; arg1 : " + arg1 + "; arg2: " + arg2);
            }
        };

        LogUtil.logIfNotDebug("Jpush--->" + alias + " ---" + set.toString());
        // Exceptions from the push SDK are logged and swallowed, so the caller never sees a
        // failure.
        try {
            JPushInterface.setAliasAndTags(context, alias, set, callback);
        } catch (Exception e) {
            LogUtil.logIfNotDebug("Exception--->" + e.getMessage());
        }
    }
}
