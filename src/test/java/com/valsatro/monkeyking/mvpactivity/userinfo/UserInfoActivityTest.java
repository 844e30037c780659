package com.valsatro.monkeyking.mvpactivity.userinfo;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** J17: the profile the backend keeps, shown and changed on 个人信息. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theProfileIsShownAndANewNicknameIsKept() throws Exception {
        backend.signIn("13800000000");
        backend.state().user("13800000000").addProperty("gender", "f");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView phone = page.findViewById(R.id.userPhone);
        await(() -> phone.getText().length() > 0);

        assertEquals("138****0000", phone.getText().toString());
        assertEquals("女", ((TextView) page.findViewById(R.id.userSex)).getText().toString());
        assertEquals("添加", ((TextView) page.findViewById(R.id.userBirthday)).getText().toString());

        EditText nickname = page.findViewById(R.id.pi_nickname);
        nickname.setText("小张");
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "小张".equals(backend.state().user("13800000000").get("nickname").getAsString()));

        assertEquals("小张", backend.state().user("13800000000").get("nickname").getAsString());
        assertEquals("f", backend.state().user("13800000000").get("gender").getAsString());
    }
}
