package com.valsatro.monkeyking.activity;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.testing.Album;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Old 其他认证: up to four pictures picked in the album, uploaded one after another. */
@RunWith(RobolectricTestRunner.class)
public class OtherMoreActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<OtherMoreActivity> open() {
        backend.signIn(PHONE);
        ActivityController<OtherMoreActivity> controller = Robolectric.buildActivity(OtherMoreActivity.class).setup();
        AsyncWait.until(() -> UserDetailImpl.getInstance().getUserDetailResult() != null);
        return controller;
    }

    /** Taps the slot, 相册 in its menu, and comes back with a picture; waits until its watermarked copy is saved. */
    private static void pick(ActivityController<OtherMoreActivity> controller, int slot, String savedAs) {
        File saved = new File(FileUtils.SDPATH, savedAs);
        saved.delete();
        OtherMoreActivity page = controller.get();
        page.showPop(page.findViewById(slot));
        Album.pick(controller);
        AsyncWait.until(() -> saved.length() > 0 && !page.isSaveFileTask);
    }

    @Test
    public void committingAgainAfterAFailedUploadSendsOnlyThePictureThatFailed() throws Exception {
        ActivityController<OtherMoreActivity> controller = open();
        OtherMoreActivity page = controller.get();
        pick(controller, R.id.Img_1, "ImagePhoto_image1.jpeg");
        pick(controller, R.id.Img_2, "ImagePhoto_image2.jpeg");

        page.onPost(null);
        // the first picture reaches the backend; its answer waits on the main looper, so the
        // second one is sent only after the backend has gone away
        JsonObject certs = backend.state().user(PHONE).getAsJsonObject("certs");
        for (int i = 0; i < 250 && !certs.has("cert_more_1"); i++) {
            Thread.sleep(20);
        }
        String first = certs.getAsJsonObject("cert_more_1").get("url").getAsString();
        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the upload answers 404
        AsyncWait.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(certs.has("cert_more_2"));

        System.setProperty(BackendRule.API_BASE, backend.baseUrl());
        page.onPost(null);
        AsyncWait.until(page::isFinishing); // the page closes once nothing is left to send
        assertTrue(certs.has("cert_more_2"));
        assertEquals(first, certs.getAsJsonObject("cert_more_1").get("url").getAsString());
    }

    @Test
    public void theLoadingDialogIsGoneWhenTheUploadFailedWhileTheUserWasAway() {
        ActivityController<OtherMoreActivity> controller = open();
        pick(controller, R.id.Img_1, "ImagePhoto_image1.jpeg");

        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the upload answers 404
        controller.get().onPost(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop();
        AsyncWait.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        controller.restart().start().resume();

        assertFalse(loading.isShowing());
    }
}
