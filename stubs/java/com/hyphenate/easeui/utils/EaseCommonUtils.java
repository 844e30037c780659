// Stand-in for EaseUI's helpers: the conversation type of a chat type (1 single, 2 group, else chat room) and a
// message's one-line digest.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) return EMConversation.EMConversationType.Chat;
        if (chatType == 2) return EMConversation.EMConversationType.GroupChat;
        return EMConversation.EMConversationType.ChatRoom;
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) return "";
        return message.getType() == EMMessage.Type.VIDEO ? "[视频]" : message.getText();
    }
}
