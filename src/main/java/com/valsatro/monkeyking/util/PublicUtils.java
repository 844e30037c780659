package com.valsatro.monkeyking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.valsatro.monkeyking.CarApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Pictures (save, scale, rotate, watermark), the app's config folder and small text checks.
 */
public class PublicUtils {

	/** Longest side a picture is decoded to, so that photos fit in memory and in an upload. */
	private static final int MAX_SIDE = 1280;

	/** Folder of the downloaded config files, ending with '/'. */
	public static String getAppFolder() {
		return CarApp.getInstance().getFilesDir().getAbsolutePath() + "/";
	}

	public static boolean isFileExist(String name) {
		return new File(getAppFolder() + name).exists();
	}

	public static String readFile(String name) throws IOException {
		InputStream in = new FileInputStream(getAppFolder() + name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Writes the picture as JPEG to path (folders created as needed). */
	public static void saveImage(String path, Bitmap bitmap) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Decodes the picture at path scaled down by a power of two to at most MAX_SIDE. */
	public static Bitmap decodeSampledBitmap(String path) throws IOException {
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Rotation of a camera picture from its EXIF orientation: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The picture with the watermark drawable drawn over its lower right corner. */
	public static Bitmap createWaterCode(Context context, int watermarkRes, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap mark = BitmapFactory.decodeResource(context.getResources(), watermarkRes);
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (mark != null) {
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(mark, result.getWidth() - mark.getWidth(), result.getHeight() - mark.getHeight(), null);
		}
		return result;
	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(CarApp.getInstance().getResources(), bitmap);
	}

	public static boolean matchers_input(String pattern, String input) {
		return input != null && Pattern.compile(pattern).matcher(input).matches();
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** Keeps letters, digits, CJK characters and common punctuation; drops other symbols. */
	public static String StringFilter(String text) {
		return text.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5，。？！、,.?! ]", "");
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
