/*
 * Puts a small package on the backend's file path with an HTTP PUT and stores an expected MD5 in
 * shared preferences. It then starts a DownloadFileManager task and polls the main looper until an
 * activity is started or a toast appears. A matching MD5 ends with an ACTION_VIEW intent for the
 * package-archive type. A different MD5 starts nothing and shows the error toast.
 */
package com.valsatro.monkeyking.receive;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.valsatro.monkeyking.network.DownloadFileManager;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update is downloaded, its MD5 checked, and the installer is asked to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReceiveTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private final byte[] apk = "the new version's package".getBytes();

	private Intent downloadAndWaitForInstaller(String expectedMd5) throws Exception {
		// The download goes to external storage, which reports itself mounted only after this
		// call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpURLConnection put = (HttpURLConnection) new URL(backend.baseUrl() + "files/app/latest.apk").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		OutputStream out = put.getOutputStream();
		out.write(apk);
		out.close();
		assertEquals(200, put.getResponseCode());
		// The downloaded file is checked against this stored value, so it is saved before the task
		// starts.
		SharedPreferencesUtil.getInstance().saveMD5Num(expectedMd5);

		DownloadFileManager.getInstance().insertTask(RuntimeEnvironment.getApplication(),
				backend.baseUrl() + "files/app/latest.apk",
				// this test's external storage: FileUtils.SDPATH keeps the one of the test that first loaded it
				Environment.getExternalStorageDirectory().getPath() + "/wkzuche/app/carrental_101");

		// Polls for up to 5 seconds, every 50 ms, and stops as soon as the installer starts or any
		// toast shows, since the download finishes asynchronously.
		long deadline = System.currentTimeMillis() + 5000;
		Intent started = null;
		while (started == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void aCompleteDownloadIsHandedToTheInstaller() throws Exception {
		// The MD5 of the package bytes as 32 lowercase hex digits; %032x keeps the leading zeros
		// that BigInteger's own text would drop.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));

		Intent installer = downloadAndWaitForInstaller(md5);

		assertNotNull(installer);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void aDownloadWithAnotherMd5IsNotInstalled() throws Exception {
		// A well-formed digest that does not match, so the loop ends on the toast with no activity
		// started.
		assertNull(downloadAndWaitForInstaller("0123456789abcdef0123456789abcdef"));
		assertEquals("客官下载出问题啦，请重新下载......", ShadowToast.getTextOfLatestToast());
	}
}
