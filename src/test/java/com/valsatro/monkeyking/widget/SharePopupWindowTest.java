/*
 * Robolectric tests of SharePopupWindow. Each test opens it over a fresh Activity with a listener
 * that records the names of the chosen channels in order. One test taps the first grid item with
 * share type 2 and a user id saved. It checks the recorded channel name, the invite parameters
 * added to the link, the result on the SHARE_RESULT bus, that the popup has closed, and that the
 * window alpha is back to 1. The other opens with share type 3 and checks the 0.7 dim while the
 * popup is open, then presses cancel and checks that the link is unchanged and that the bus result
 * is the same 3.
 */
package com.valsatro.monkeyking.widget;

import android.app.Activity;
import android.view.Gravity;
import android.widget.GridView;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    /**
     * Replaced in setUp before every test.
     */
    private Activity activity;
    /**
     * List.toString gives the "[name]" form that the first test compares against.
     */
    private final List<String> channels = new ArrayList<>();
    private final SharePopupWindow.ShareChannelListener channelListener = new SharePopupWindow.ShareChannelListener() {
        @Override
        public void onChannelSelected(String channelName) {
            channels.add(channelName);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no outcome yet; the bus is shared by the whole run and its share observers cast the value to int
        LiveDataBus.get().with("SHARE_RESULT").setValue(0);
    }

    /**
     * A new ShareParams is built for each call, so a link edited by one test never reaches
     * another.
     */
    private Platform.ShareParams webPage() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("悟空租车");
        sp.setUrl("https://m.example/invite?from=app");
        return sp;
    }

    /**
     * showAtLocation anchors the popup to the activity's decor view, at the bottom and centred
     * horizontally.
     */
    private SharePopupWindow open(Platform.ShareParams sp, int type) {
        SharePopupWindow popup = new SharePopupWindow(activity);
        popup.show(sp, type, channelListener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popup;
    }

    @Test
    public void invitingAFriendOnWeChatTagsTheLinkAndReportsTheOutcome() {
        // The id 42 saved here is the value expected as invite_userid in the link below.
        new UserPrefs(activity).setUserId(42);
        Platform.ShareParams sp = webPage();
        // Type 2 here and type 3 in the other test are the only difference between them, yet only
        // here is the link changed.
        SharePopupWindow popup = open(sp, 2);

        GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
        // This clicks position 0 with id 0, passing the grid itself as the clicked view.
        grid.performItemClick(grid, 0, 0);
        shadowOf(getMainLooper()).idle();

        assertEquals("[微信好友]", channels.toString());
        // The same sp object was edited in place: "&invite_userid=42&invite_way=微信好友" is added
        // after the existing "?from=app".
        assertEquals("https://m.example/invite?from=app&invite_userid=42&invite_way=微信好友", sp.getUrl());
        // the WeChat stand-in reaches no app, so the share ends cancelled
        assertEquals(3, LiveDataBus.get().with("SHARE_RESULT").getValue());
        assertFalse(popup.isShowing());
        // Closing restores the full alpha; the other test shows 0.7 while the popup is open.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void anOrderShareKeepsTheLinkAndCancelReportsCancelled() {
        Platform.ShareParams sp = webPage();
        SharePopupWindow popup = open(sp, 3);
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0f);

        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(getMainLooper()).idle();

        // Cancelling before any channel is chosen leaves the link as it was built.
        assertEquals("https://m.example/invite?from=app", sp.getUrl());
        assertEquals(3, LiveDataBus.get().with("SHARE_RESULT").getValue());
        assertFalse(popup.isShowing());
    }
}
