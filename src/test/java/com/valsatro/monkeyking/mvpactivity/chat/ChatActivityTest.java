/*
 * Tests the chat screen reached from the store page's 咨询 button and from the order detail's
 * contact menu item. Setup signs in, grants the location, camera, audio and storage permissions,
 * and initialises the ARouter navigator. The chat is opened by route, so openedChat takes its
 * intent from the application's shadow. Messages are checked in the chat SDK's local conversation
 * for the store's chat id, and on screen through the fragment's child views, found by position.
 */
package com.valsatro.monkeyking.mvpactivity.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.util.ArouterNavigator;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity;
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat with a store on the Easemob stand-in, from the store page or from an order, with the quick replies the backend lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithTheChatPermissions() {
        backend.signIn("13800000000");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // as MainActivity does at the start
        ArouterNavigator.Companion.getInstance().initRouter(app);
    }

    /** The chat screen that ChatHelper opened over ARouter's /em/chat, started after the main loop has run. */
    private ChatActivity openedChat() {
        // Idling first lets the routed start run before the next started activity is read from the
        // application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Types the text and taps 发送. */
    private static void send(ChatActivity chat, String text) {
        // Relies on the chat fragment's layout order. Child 1 of the container fragment's root is
        // the input bar, whose child 1 is the text field and child 2 the send button. Child 0 is
        // the message list, as read further down. A change in this order breaks the lookups by
        // index.
        ViewGroup input = (ViewGroup) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getChildAt(1);
        ((EditText) input.getChildAt(1)).setText(text);
        input.getChildAt(2).performClick();
    }

    private static List<EMMessage> messagesWith(String store) {
        // Passing false means no conversation is created. If no message has been exchanged with
        // that id, this returns null and the assertNotNull below fails.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(store, EMConversation.EMConversationType.Chat, false);
        assertNotNull(conversation);
        return conversation.getAllMessages();
    }

    @Test
    public void chatWithAStoreOpensWithThePromptAndAQuickReplyIsSent() throws Exception {
        // the store page as the car list opens it; 咨询 shows once the store has come
        LiveDataBus.get().with("STORE_INFO_SITE_ID").setValue("201");
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        View ask = store.findViewById(R.id.btn_shop_advise);
        // The 咨询 button stays hidden until the store's data has arrived.
        waitFor(() -> ask.getVisibility() == View.VISIBLE);
        ask.performClick();
        ChatActivity chat = openedChat();

        List<EMMessage> messages = messagesWith("s201");
        // After the chat opens, its newest message is the prompt, marked by the custom attribute
        // WK_CUSTOM_TYPE set to WK_PROMPT.
        assertEquals("WK_PROMPT", messages.get(messages.size() - 1).getStringAttribute("WK_CUSTOM_TYPE", ""));

        // the quick replies come from system/environment/get_value
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        View shortcut = fragment.getView().findViewById(R.id.shortcut_btn);
        // The quick replies load from the backend asynchronously. The loop retaps up to 200 times,
        // 20 ms apart (about 4 s in all), idling around each tap, until a dialog tagged chat_menu
        // is shown.
        for (int i = 0; i < 200 && chat.getSupportFragmentManager().findFragmentByTag("chat_menu") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shortcut.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChatMenuDialog menu = (ChatMenuDialog) chat.getSupportFragmentManager().findFragmentByTag("chat_menu");
        assertNotNull(menu);
        RecyclerView items = menu.getView().findViewById(R.id.message_rv);
        // The menu's rows exist only after a layout. Position 1 is the second quick reply.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(chat, "周日开门吗？");

        messages = messagesWith("s201");
        // Choosing a quick reply sends it as a message, so it sits just before the text typed
        // afterwards.
        assertEquals("费用咨询", messages.get(messages.size() - 2).getText());
        assertEquals("周日开门吗？", messages.get(messages.size() - 1).getText());
        // Any of the three states counts, because the menu may still be in the middle of
        // dismissing when this runs.
        assertTrue(menu.isRemoving() || menu.getView() == null || !menu.isVisible());
    }

    @Test
    public void chatFromAnOrderOpensWithTheOrderAtItsStore() throws Exception {
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(orders, "1001", 2);
        // as the orders tab opens an order; 更多 -> 联系客服
        Intent intent = new Intent(orders, OrderDetailActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The submit button becoming visible shows that the order's data has loaded.
        waitFor(() -> detail.findViewById(R.id.btn_orddtl_to_submit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_orddtl_more).performClick();
        // 更多 shows a PopupWindow, and the contact item is tapped inside the latest one.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_orddtl_contact_cs).performClick();
        ChatActivity chat = openedChat();
        send(chat, "能早一小时取车吗？");
        send(chat, "谢谢");

        // the order's card first (then the prompt in a new conversation), then what was typed, all on the list
        List<String> texts = new ArrayList<>();
        for (EMMessage message : messagesWith("s101")) texts.add(message.getText());
        int n = texts.size();
        // The order card must be among the last four messages: the card, possibly the prompt of a
        // new conversation, and the two typed texts.
        assertTrue(texts.indexOf("订单：" + orderId) >= n - 4);
        assertEquals(Arrays.asList("能早一小时取车吗？", "谢谢"), texts.subList(n - 2, n));
        ListView shown = (ListView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getChildAt(0);
        // The on-screen list must show exactly as many rows as the conversation holds messages.
        assertEquals(n, shown.getAdapter().getCount());
    }
}
