/*
 * Checks the member upgrade list and one of its proof screens. The first test puts an email and an
 * activate flag on the backend user. It waits for the email row to read verified, checks that
 * another row stays unverified, and confirms that the email row opens EmailActivity. The second
 * test grants camera and storage permissions, opens the bank card screen, picks the camera from
 * its dialog, and writes a small JPEG through the output URI the capture intent carries. It then
 * feeds back a success result and checks that the bottom button becomes clickable while external
 * storage holds no regular file.
 */
package com.valsatro.monkeyking.mvpactivity.levelupgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.bankcard.BankCardActivity;
import com.valsatro.monkeyking.mvpactivity.email.EmailActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member upgrade lists each proof with its state from the backend and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aVerifiedEmailShowsVerifiedAndEachRowOpensItsProof() throws Exception {
        backend.signIn("13800000000");
        // Both fields are set before the page is built, so its first load from the backend already
        // sees them.
        backend.state().user("13800000000").addProperty("email", "zhang@company.com");
        backend.state().user("13800000000").addProperty("activate", 1);

        LevelUpgradeActivity page = Robolectric.buildActivity(LevelUpgradeActivity.class).setup().get();
        final TextView mail = page.findViewById(R.id.mail_status);
        // The status arrives from the backend asynchronously, so the test waits for the label to
        // change.
        MainLooper.await(() -> "已认证".equals(mail.getText().toString()));

        assertEquals("已认证", mail.getText().toString());
        assertEquals("未认证", ((TextView) page.findViewById(R.id.other_status)).getText().toString());
        page.findViewById(R.id.relative_email).performClick();
        assertEquals(EmailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBankCardPhotoTakenWithTheCameraStaysInTheApp() throws Exception {
        backend.signIn("13800000000");
        LevelUpgradeActivity page = Robolectric.buildActivity(LevelUpgradeActivity.class).setup().get();
        // Permissions are granted on the application before the bank card screen is opened and
        // used.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.relative_bankcard).performClick();
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        card.findViewById(R.id.iv_bankcard_img_front).performClick();
        // Item 1 of the chooser dialog is the camera; the capture intent is then taken from the
        // started-for-result queue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo through the descriptor the app's FileProvider grants it
        ParcelFileDescriptor photo = card.getContentResolver().openFileDescriptor((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w");
        try (OutputStream out = new FileOutputStream(photo.getFileDescriptor())) {
            // A 40 by 25 bitmap compressed at quality 90 gives a small, valid JPEG.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes with no data Intent, as with a camera that wrote its photo to
        // EXTRA_OUTPUT.
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
        MainLooper.settle();

        // A clickable bottom button shows that the screen took in the front photo.
        assertTrue(card.findViewById(R.id.bottomBtn).isClickable());
        // Walking the whole external storage tree for any regular file shows that the photo was
        // written nowhere there.
        try (Stream<Path> shared = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            assertFalse(shared.anyMatch(Files::isRegularFile));
        }
    }
}
