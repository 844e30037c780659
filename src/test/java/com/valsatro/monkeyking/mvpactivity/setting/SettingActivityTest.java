/*
 * Drives the settings page in three states. Signed in, it offers sign out, which drops the stored
 * token and finishes the page with result code 100. Signed out, it hides sign out and contact but
 * still clears the cache. A version check that finds a newer version whose download fails must
 * report only the failure. Toasts and dialogs are read through Robolectric's shadows after
 * MainLooper waits for them.
 */
package com.valsatro.monkeyking.mvpactivity.setting;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (sign out, cache, version) as the mine tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void signingOutClearsTheLoginAndClosesWithItsResult() {
        backend.signIn("13800000000");
        // signIn runs first, so the page finds a stored token when it is created.
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本号V1.0.0", ((TextView) page.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.logout_relative).getVisibility());

        page.findViewById(R.id.logout_relative).performClick();

        // Reading the token store afresh shows the sign-out took effect in preferences, not only
        // on screen.
        assertFalse(new UserPrefs(page).hasToken());
        assertEquals(100, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedOutThereIsNoSignOutAndTheCacheCanBeCleared() throws Exception {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.logout_relative).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.personal_contact_ll).getVisibility());

        page.findViewById(R.id.setting_clr_cache).performClick();
        // Clearing finishes asynchronously, so the test waits for its toast.
        MainLooper.await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUpdateDownloadIsNotReportedAsDone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the download goes
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the installed app is older than the server's latest version, whose file the server does not have
        shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).versionName = "0.9.0";
        page.findViewById(R.id.seting_check_version).performClick();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // Confirming in the dialog starts the download.
        update.findViewById(R.id.update_confirm).performClick();

        MainLooper.await(() -> ShadowToast.showedToast(page.getString(R.string.download_failed_toast)));
        assertTrue(ShadowToast.showedToast(page.getString(R.string.download_failed_toast)));
        // settle lets any remaining work run, so a success toast arriving after the failure one
        // would still be caught.
        MainLooper.settle();
        assertFalse(ShadowToast.showedToast("下载成功"));
    }
}
