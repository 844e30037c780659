/*
 * Signs in, picks a card photo from the album on BankCardActivity, and makes the upload fail by
 * pointing the API at a missing path. The activity is stopped while the request runs and brought
 * back after the failure toast. The check is that the loading dialog shown at commit is no longer
 * showing on return.
 */
package com.valsatro.monkeyking.activity;

import android.app.Dialog;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.testing.Album;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.Bimp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Old 银行卡认证: the card's photo picked in the album and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theLoadingDialogIsGoneWhenTheUploadFailedWhileTheUserWasAway() {
        backend.signIn("13800000000");
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity page = controller.get();
        // Waits until the signed-in user's details have loaded.
        AsyncWait.until(() -> UserDetailImpl.getInstance().getUserDetailResult() != null);
        // Bimp.selectBitmap is static, so picks left by earlier tests are cleared first.
        Bimp.selectBitmap.clear();
        page.findViewById(R.id.cardImg).performClick();
        Album.pick(controller);
        // The picked photo is saved in the background. Commit is tapped only after that work has
        // finished.
        AsyncWait.until(() -> !page.isSaveFileTask);

        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the upload answers 404
        page.findViewById(R.id.btn_commit).performClick();
        // The loading dialog appears at commit, before the request answers.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The failure arrives while the page is stopped.
        controller.pause().stop();
        // The toast shows that the failure was handled while the page was away.
        AsyncWait.until(() -> "网络不太好哦，请稍后重试~".equals(ShadowToast.getTextOfLatestToast()));
        controller.restart().start().resume();

        assertFalse(loading.isShowing());
    }
}
