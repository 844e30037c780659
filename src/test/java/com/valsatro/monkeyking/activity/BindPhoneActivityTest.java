/*
 * Opens BindPhoneActivity with the extras of a WeChat account. The test enters a phone number and
 * asks for a code, which it reads back from the backend, then binds. For a new phone the screen
 * shows the password step. After the password is submitted, the backend user holds the WeChat
 * union id and the app stores the phone as its uid.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valsatro.monkeyking.mvpactivity.OrderFixture.await;

/** A first WeChat sign-in binds a new phone with a password (WXEntryActivity opens this screen with the WeChat account). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePhoneWithItsCodeIsBoundAndSignedIn() throws Exception {
        // The WeChat account details come in as extras: openid, unionid, access token, the user
        // info, and the third_type.
        WXUserResult wxUser = new WXUserResult();
        wxUser.setNickname("悟空");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("wx_openid", "openid-1");
        intent.putExtra("wx_unionid", "union-1");
        intent.putExtra("wx_access_token", "token-1");
        intent.putExtra("wx_user_info", wxUser);
        intent.putExtra("third_type", "ZUCHE_WEIXIN");
        final BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000001");
        page.findViewById(R.id.btn_get_verification_code).performClick();
        // Waits until the backend has recorded a code for this phone, then types that code in.
        await(() -> backend.state().lastCode("13800000001") != null);
        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(backend.state().lastCode("13800000001"));
        page.findViewById(R.id.btn_bind_login).performClick();
        // For an unknown phone, the password step appears before the screen finishes.
        await(() -> page.findViewById(R.id.linear_second).getVisibility() == View.VISIBLE);   // a new phone sets a password
        ((EditText) page.findViewById(R.id.ed_password)).setText("abc12345");
        page.findViewById(R.id.btn_finish).performClick();
        // Finishing the screen marks the end of the bind-and-sign-in path.
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        // The first thirdparty entry on the backend user holds the union id from the extras.
        JsonObject bound = backend.state().user("13800000001").getAsJsonArray("thirdparty").get(0).getAsJsonObject();
        assertEquals("union-1", bound.get("unionid").getAsString());
        // The locally stored uid is the bound phone.
        assertEquals("13800000001", SharedPreferencesUtil.getInstance().getUid());
    }
}
