/*
 * Runs the photo picker in single-pick mode against a test media store that holds two photos in
 * two different folders. External storage is set to mounted and the write permission is granted
 * before the activity is built. The test waits until the folder list has three entries, then
 * selects a photo in Screenshots and another in Camera, and confirms. The result must hold only
 * the last pick, which shows that a second pick replaces the first rather than adding to it.
 */
package com.valsatro.monkeyking.activity.imageselect;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static com.valsatro.monkeyking.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker as the bank card, driver and other screens open it: one photo, from the device's albums. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The device's media store: one photo in the camera album, one among the screenshots. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row values are matched to the projection by position, so the column order the
            // picker requests decides what each value means.
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "a.jpg", 1L, 1L});
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/b.jpg", "b.jpg", 2L, 2L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads from the provider, so type lookup, insert, delete and update
            // return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPhotoPickedInAnotherAlbumReplacesTheFirstPick() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering `Photos` under `MediaStore.AUTHORITY` routes the picker's media store
        // queries to the two rows above.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class)
                .putExtra("max_select_count", 1).putExtra("is_single", true);
        ImageSelectorActivity page = Robolectric.buildActivity(ImageSelectorActivity.class, start).setup().get();
        RecyclerView folders = page.findViewById(R.id.rv_folder);
        RecyclerView photos = page.findViewById(R.id.rv_image);
        // The two album paths supply the folders at rows 1 and 2, and the entry at row 0 makes the
        // third; picking before the adapter exists or is filled would fail.
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() == 3);

        row(folders, 1).performClick(); // Screenshots (the newest photo's album comes first)
        // Selection goes through the `iv_select` view inside the row, not through a click on the
        // row itself.
        row(photos, 0).findViewById(R.id.iv_select).performClick();
        row(folders, 2).performClick(); // Camera
        row(photos, 0).findViewById(R.id.iv_select).performClick();
        // Tapping the subtitle view confirms the choice and puts the `select_result` list into the
        // result intent.
        page.getSubTitleView().performClick();

        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg"),
                shadowOf(page).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
