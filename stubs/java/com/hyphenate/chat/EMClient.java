// Stand-in for the Easemob IM SDK's client: no Easemob server is reachable, so login answers an error (never
// signed in); conversations and sent messages live in the chat manager in memory.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

public class EMClient {
    /** The code login answers with: the server cannot be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;

    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        PathUtil.getInstance().initDirs(context);
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) callback.onError(SERVER_NOT_REACHABLE, "no Easemob server");
    }

    public void logout(boolean unbindToken) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
