/*
 * Checks that an upload's loading dialog is dismissed when the upload fails while the page is
 * stopped. The test waits for the user detail, opens the front-photo popup, picks an image from
 * the album and waits for the file save. It then points the API base at a path that answers 404
 * and commits.
 */
package com.valsatro.monkeyking.activity;

import android.app.Dialog;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.testing.Album;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Old 行驶证认证: the licence's front photo picked in the album and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DrivingThisActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theLoadingDialogIsGoneWhenTheUploadFailedWhileTheUserWasAway() {
        backend.signIn("13800000000");
        ActivityController<DrivingThisActivity> controller = Robolectric.buildActivity(DrivingThisActivity.class).setup();
        DrivingThisActivity page = controller.get();
        // The shared user detail loads asynchronously, and the test waits for it before opening
        // the popup.
        AsyncWait.until(() -> UserDetailImpl.getInstance().getUserDetailResult() != null);
        page.showPop(page.findViewById(R.id.driimg_front));
        Album.pick(controller);
        // The commit is pressed only after isSaveFileTask turns false, so the picked image has
        // been saved first.
        AsyncWait.until(() -> !page.isSaveFileTask);

        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the upload answers 404
        page.findViewById(R.id.btn_commit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing and stopping before the failure arrives puts the page in the background, the
        // case this test covers.
        controller.pause().stop();
        // while the user is away the failure shows no toast; the dialog is what it leaves behind
        AsyncWait.until(() -> !loading.isShowing());
        // Bringing the page back must not show the dialog again.
        controller.restart().start().resume();

        assertFalse(loading.isShowing());
    }
}
