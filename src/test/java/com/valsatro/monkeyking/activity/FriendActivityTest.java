package com.valsatro.monkeyking.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old coupons page's "invite friends": the QZone way opens the QZone share, whose outcome is told. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @Test
    public void theQZoneInvitationIsSharedThroughShareSdk() {
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.onShare3(null);
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(QZoneShareActivity.class.getName(), next.getComponent().getClassName());

        QZoneShareActivity share = Robolectric.buildActivity(QZoneShareActivity.class, next).setup().get();
        share.onShare(null);
        AsyncWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // no QZone app here: ShareSDK answers the share as cancelled
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }
}
