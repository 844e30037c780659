// Stand-in for the Easemob IM SDK's message: a text or video message to a user, with string attributes and the
// time it was made.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, VIDEO
    }

    private final Type type;
    private final String text;
    private final String to;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();

    EMMessage(Type type, String text, String to) {
        this.type = type;
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, content, username);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int length, String username) {
        EMMessage message = new EMMessage(Type.VIDEO, videoPath, username);
        message.setAttribute("thumb", thumbPath);
        message.setAttribute("length", String.valueOf(length));
        return message;
    }

    public Type getType() {
        return type;
    }

    /** The text of a text message, the file of a video message. */
    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : value;
    }
}
