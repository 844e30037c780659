package com.valsatro.monkeyking.mvpactivity.userinfo;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.mvpactivity.usercode.UserQBCodeActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The profile the backend keeps, shown and changed on 个人信息, and its QR code (我的二维码). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR code is drawn and read back
    public void eachUsersQrCodeCarriesTheirOwnId() throws Exception {
        // the home keeps the share address the QR code is made from
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecyclerView ways = main.findViewById(R.id.main_fragment_way_view);
        waitFor(() -> ways.getAdapter().getItemCount() > 0);

        for (String phone : new String[]{"13800000001", "13800000002"}) {
            backend.signIn(phone);
            UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            page.findViewById(R.id.pi_qrcode).performClick();
            UserQBCodeActivity code = Robolectric.buildActivity(UserQBCodeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.user_qbcode)).getDrawable()).getBitmap();

            int id = backend.state().user(phone).get("id").getAsInt();
            assertEquals(backend.baseUrl() + "web/share?inviterid=" + id, read(qr));
        }
    }

    /**
     * The text of the QR code (given a white margin, which the code is drawn without), read as the upright, unblurred
     * code it is: the default search, made for photos, takes a finder-like run in the data of some codes (the text
     * holds the stand-in's random port; e.g. port 32781) for a corner, and finds no code.
     */
    private static String read(Bitmap qr) throws Exception {
        int w = qr.getWidth(), h = qr.getHeight(), m = 40;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        Arrays.fill(pixels, Color.WHITE);
        qr.getPixels(pixels, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
