package com.valsatro.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Pictures the user takes or picks: the camera and the gallery, cropping, a compressed copy for
 * upload, and showing a picture file in a view.
 */
public class PhotoUtils {

    private static final String FILE_PROVIDER = "com.valsatro.monkeyking.fileProvider";

    /** A content URI other apps (the camera) may write to. */
    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER, file);
    }

    /** Opens the camera, which saves the photo into the file; the result comes back with requestCode. */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        openCamera(activity, getUriFromFile(activity, file), requestCode);
    }

    public static void startCamera(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops the picture at source into output at the given aspect and size. */
    public static void crop(Activity activity, Uri source, Uri output, int aspectX, int aspectY, int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getPath(Context context, Uri uri) {
        return ImageUtils.getFilePathFromUri(context, uri);
    }

    public static Bitmap getBitmap(Uri uri, Context context) {
        return ImageUtils.decodeUri(context, uri);
    }

    /**
     * A compressed copy of the picture in the app's own cache (these are proofs such as a bank card,
     * so not on shared storage), or null when it cannot be read.
     */
    public static File compressImage(Context context, File file) {
        Bitmap bitmap = ImageUtils.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        File folder = new File(context.getCacheDir(), "compressed");
        folder.mkdirs();
        String path = new File(folder, file.getName()).getPath();
        ImageUtils.compressToFile(path, bitmap);
        return new File(path);
    }

    public static void displayImage(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }

    public static void loadImage(Context context, String path, ImageView view) {
        displayImage(context, path, view);
    }
}
