package com.obvivia.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.CodeRequest;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picture upload: ImageUploader fetches OSS credentials from the backend, compresses the picture
 * and PUTs it with the Aliyun OSS SDK to the stand-in; the listener gets the picture's URL, which
 * serves the uploaded bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pictureLandsOnTheServer() throws Exception {
        new UserPrefs(context).setToken(backend.state().login("13800000003"));
        // The app has talked to the backend before a picture is taken.
        RetrofitHelper.getInstance(context).getApiService()
                .getCityList(RetrofitHelper.getInstance(context).buildParams(new CodeRequest())).blockingFirst();

        File picture = picture("comment.jpg");

        ImageUploader uploader = new ImageUploader(context);
        // The uploader asks for credentials as it is made; a picture is taken after they arrived.
        Field credentials = ImageUploader.class.getDeclaredField("credentials");
        credentials.setAccessible(true);
        for (int i = 0; i < 250 && credentials.get(uploader) == null; i++) {
            idleFor(20);
        }
        Told told = upload(uploader, picture, "order_comment");
        for (int i = 0; i < 250 && !told.done; i++) {
            idleFor(20);
        }

        assertTrue(told.done);
        assertEquals(0, told.failed.size());
        String url = told.uploaded.get(1);
        assertTrue(url, url.startsWith(backend.baseUrl()) && url.contains("/order_comment/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    /** The return photos are sent as their uploader is made (UploadManager), before its credentials arrive. */
    @Test
    public void aPictureSentBeforeTheCredentialsArriveLandsToo() throws Exception {
        new UserPrefs(context).setToken(backend.state().login("13800000003"));
        File picture = picture("car.jpg");

        Told told = upload(new ImageUploader(context), picture, "car_photo");
        // the picture is sent before the credentials have come; the client tries it again after they have
        MainLooper.waitFor(() -> told.done);

        assertEquals(0, told.failed.size());
        HttpURLConnection connection = (HttpURLConnection) new URL(told.uploaded.get(1)).openConnection();
        assertEquals(200, connection.getResponseCode());
    }

    /** A session the server no longer knows gets no credentials; the comment page is told its picture failed. */
    @Test
    public void aPictureWithoutCredentialsIsToldAsFailed() throws Exception {
        new UserPrefs(context).setToken("expired-session");
        File picture = picture("comment.jpg");

        Told told = upload(new ImageUploader(context), picture, "order_comment");
        // without credentials the client tries the picture again, over 2 s in all, before it ends it
        MainLooper.waitFor(() -> told.done);

        assertEquals(0, told.uploaded.size());
        assertEquals("", told.failed.get(1));
    }

    /** What the listener was told of an upload. */
    private static final class Told {
        final HashMap<Integer, String> uploaded = new HashMap<>();
        final HashMap<Integer, String> failed = new HashMap<>();
        boolean done;
    }

    /** Uploads the one picture into the folder, as the comment page and the return photos do. */
    private static Told upload(ImageUploader uploader, File picture, String folder) {
        Told told = new Told();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        uploader.uploadImages(paths, folder, (successUrls, failureUrls) -> {
            told.uploaded.putAll(successUrls);
            told.failed.putAll(failureUrls);
            told.done = true;
        });
        return told;
    }

    private File picture(String name) throws Exception {
        File picture = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }
}
