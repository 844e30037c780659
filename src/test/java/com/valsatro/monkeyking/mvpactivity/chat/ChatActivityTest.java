package com.valsatro.monkeyking.mvpactivity.chat;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.EMChatBaseBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: a chat with a store on the Easemob stand-in, with the quick replies the backend lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void chatOpensWithThePromptAndAQuickReplyIsSent() throws Exception {
        backend.signIn("13800000000");
        // as ChatHelper.openChatWithImInfo: the peer goes on EM_CHAT_DATA, then ARouter's /em/chat opens
        EMChatBaseBean store = new EMChatBaseBean();
        store.setTo_username("s101");
        store.setTo_nickname("北京南站店");
        LiveDataBus.get().with("EM_CHAT_DATA").b(store);
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();

        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("s101", EMConversation.EMConversationType.Chat, false);
        assertNotNull(conversation);
        assertEquals("WK_PROMPT", conversation.getLastMessage().getStringAttribute("WK_CUSTOM_TYPE", ""));

        // the quick replies come from system/environment/get_value
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        View shortcut = fragment.getView().findViewById(R.id.shortcut_btn);
        for (int i = 0; i < 200 && chat.getSupportFragmentManager().findFragmentByTag("chat_menu") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shortcut.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChatMenuDialog menu = (ChatMenuDialog) chat.getSupportFragmentManager().findFragmentByTag("chat_menu");
        assertNotNull(menu);
        RecyclerView items = menu.getView().findViewById(R.id.message_rv);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<EMMessage> messages = conversation.getAllMessages();
        assertEquals("费用咨询", messages.get(messages.size() - 1).getText());
        assertTrue(menu.isRemoving() || menu.getView() == null || !menu.isVisible());
    }
}
