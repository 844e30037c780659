// Stand-in for EaseUI's chat screen: a fragment listing the messages of the conversation with toChatUsername, with
// a text field and a send button (and the app's shortcut button, id shortcut_btn); sent messages are kept in the
// conversation. setUpView runs once, at the first onResume, so observers registered in it see a started fragment.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /** 1 single chat, 2 group, 3 chat room. */
    protected int chatType = 1;
    /**
     * Never read from the fragment arguments here, unlike EaseUI, which fills it from them; a
     * subclass must set it, or sendMessage drops every message.
     */
    protected String toChatUsername;
    private EaseChatFragmentHelper chatFragmentHelper;
    private ArrayAdapter<String> messagesAdapter;
    private boolean setUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /** roaming: whether older messages would be fetched from the server (there is none here). */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        // Builds a bare list and input bar in code instead of inflating EaseUI's chat layout, so
        // only the shortcut button's id can be looked up.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        messagesAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(messagesAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        Button shortcut = new Button(inflater.getContext());
        shortcut.setId(R.id.shortcut_btn);
        shortcut.setText("常用语");
        inputBar.addView(shortcut);
        final EditText input = new EditText(inflater.getContext());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!setUp) {
            setUp = true;
            setUpView();
        }
    }

    protected void setUpView() {
        registerExtendMenuItem();
        showMessages();
    }

    protected void registerExtendMenuItem() {
    }

    protected boolean turnOnTyping() {
        return false;
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    /**
     * Does nothing here; EaseUI's version closes the input menu or finishes the activity.
     */
    public void onBackPressed() {
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (message == null || message.getTo() == null) return;
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        showMessages();
    }

    private void showMessages() {
        if (messagesAdapter == null) return;
        messagesAdapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), false);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                messagesAdapter.add(EaseCommonUtils.getMessageDigest(message, getContext()));
            }
        }
    }
}
