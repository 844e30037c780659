/*
 * Creates WXEntryActivity only, passes a SendAuth response with error code -4 to onResp, and
 * checks the latest toast and that the activity is finishing.
 */
package com.valsatro.monkeyking.wxapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A WeChat login the user declines closes the callback screen with "取消授权". */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void declinedWeChatLoginClosesWithCancelledNotice() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
		SendAuth.Resp declined = new SendAuth.Resp();
		// In the WeChat SDK, -4 is BaseResp.ErrCode.ERR_AUTH_DENIED.
		declined.errCode = -4;

		activity.onResp(declined);

		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		// isFinishing() is true once finish() has been called, even though the activity was never
		// started or resumed.
		assertTrue(activity.isFinishing());
	}
}
