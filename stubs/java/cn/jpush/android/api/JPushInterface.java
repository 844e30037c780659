// Stand-in for the JPush client: there is no push service here, so pushes stay stopped and an alias or tags are
// never registered (the callback gets NO_PUSH_SERVICE).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    /** The result code of setAliasAndTags: nothing was registered, as no push service runs. */
    public static final int NO_PUSH_SERVICE = -1;

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(NO_PUSH_SERVICE, alias, tags);
        }
    }
}
