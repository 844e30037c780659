/*
 * Decodes, downsamples, rotates, saves and recompresses bitmaps, and turns image Uris into file
 * paths. The sampled decoders first decode bounds only and pass the source size to
 * calculateInSampleSize. They then decode again with that power-of-two factor. The public
 * decodeBytes, decodeUri and decodeFile fix the target at 720 by 720, and Uri decoding resolves a
 * path through getFilePathFromUri before reusing the file decoder. readExifRotation and
 * rotateBitmap work as a pair to put a photo upright, and the save helpers write JPEG either under
 * DCIM or to a path the caller gives.
 */
package com.valsatro.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@NBSInstrumented
public class ImageUtils {

	/**
	 * Computed once when the class loads and ends with a separator, so callers append a bare file
	 * name.
	 */
	public static final String dcimDirectory = Environment.getExternalStorageDirectory() + File.separator +
			Environment.DIRECTORY_DCIM + File.separator;

	/**
	 * Decodes at full resolution, without the sampling the other decoders apply.
	 */
	public static Bitmap loadDcimBitmap(String fileName) {
		String filePath = dcimDirectory + fileName;
		File imageFile = new File(filePath);
		return NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath());
	}

	private static Bitmap decodeSampledBytes(byte[] data, int width, int height) {
		if (data == null || data.length == 0) {
			return null;
		}

		final Options options = new Options();
		// The first pass fills only outWidth and outHeight, so the sample size is chosen from the
		// real size before any pixel memory is allocated.
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);

		options.inSampleSize = calculateInSampleSize(width, height, options.outWidth, options.outHeight);

		// Must be cleared, otherwise the second decode would also return bounds only and no
		// bitmap.
		options.inJustDecodeBounds = false;
		return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
	}

	private static Bitmap decodeSampledUri(Context context, Uri uri, int width, int height) {
		String filePath = getFilePathFromUri(context, uri);
		return decodeSampledFile(filePath, width, height);
	}

	public static Bitmap decodeSampledFile(String filePath, int width, int height) {
		final Options options = new Options();
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(width, height, options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
	}

	public static Bitmap decodeBytes(byte[] data) {
		return decodeSampledBytes(data, 720, 720);
	}

	public static Bitmap decodeUri(Context context, Uri uri) {
		return decodeSampledUri(context, uri, 720, 720);
	}

	public static Bitmap decodeFile(String filePath) {
		return decodeSampledFile(filePath, 720, 720);
	}


	public static String getFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String filePath = null;
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain path, the same as file:. Content Uris are
		// looked up through the media DATA column, and any other scheme gives null.
		if (scheme == null) {
			filePath = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			filePath = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						filePath = cursor.getString(index);
					}
				}
				// Only reached when the query returned a cursor. A missing row or a missing DATA
				// column leaves filePath null.
				cursor.close();
			}
		}
		return filePath;
	}


	private static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
		int divide = 1;
		int calcWidth = width;
		int calcHeight = height;
		// 逐次减半，直到宽高不同时超出要求且像素总量不超过要求
		while ((calcWidth > reqWidth && calcHeight > reqHeight) || calcWidth * height / divide > reqWidth * reqHeight) {
			divide *= 2;
			calcWidth = width / divide;
			calcHeight = height / divide;
		}
		Log.d("TAG", "inSampleSize:" + divide + ",calcwidth：" + calcWidth + ",calcheight：" + calcHeight);
		return divide;
	}

	public static boolean isCameraAvailable() {
		Camera camera = null;
		boolean canUseCamera = false;
		try {
			// Camera.open returns null when there is no back-facing camera and throws
			// RuntimeException when the camera cannot be opened. Both cases report false.
			camera = Camera.open();
			canUseCamera = true;
		} catch (RuntimeException e) {
			camera = null;
			canUseCamera = false;
		}
		if (camera == null) {
			return false;
		}
		if (canUseCamera) {
			// Released at once so the probe does not keep the camera from other users.
			camera.release();
		}
		return canUseCamera;
	}

	public static Bitmap compressToFile(String filePath, Bitmap newBitmap) {
		File oldFile = new File(filePath);
		if (oldFile.exists()) {
			oldFile.delete();
		}

		try {
			oldFile.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 100;
			newBitmap.compress(CompressFormat.JPEG, quality, baos);
			// Quality drops by 10 on each pass while the JPEG is over 280 KB, counted in whole KB.
			// For example, a 300,000-byte result is 292 KB, so the next try uses 90.
			while (0 != baos.toByteArray().length / 1024 && baos.toByteArray().length / 1024 > 280) {
				baos.reset();
				quality = quality - 10;
				newBitmap.compress(CompressFormat.JPEG, quality, baos);
			}
			try {
				FileOutputStream fos = new FileOutputStream(oldFile);
				try {
					fos.write(baos.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Only failures while compressing return null. Create or write failures are just
			// printed, and the bitmap is still returned.
			return null;
		}

		// Returns the same bitmap that was passed in, not a decode of the written file.
		return newBitmap;
	}

	public static void saveBitmap(Bitmap bitmap, String imagePath) {
		// imagePath is relative to the DCIM folder.
		File max_image = new File(dcimDirectory + imagePath);
		try {
			// An existing file is replaced. If no file exists, FileOutputStream creates it. Every
			// failure is swallowed, so the caller cannot tell whether anything was written.
			if (max_image.exists()) {
				max_image.delete();
				max_image.createNewFile();
			}
			OutputStream os = new FileOutputStream(max_image);
			bitmap.compress(CompressFormat.JPEG, 100, os);
			os.close();
		} catch (Exception e) {
		}
	}

	public static String buildPhotoPath(String path) {
		String filePath = FileUtils.getCompressedFolder();
		// No separator is inserted between the folder and the name. For example, path "123" gives
		// the folder string followed directly by "photo_123.jpg".
		String fileName = "photo_" + path + ".jpg";
		LogUtil.logIfNotDebug("filePath+fileName = " + filePath + fileName);
		return filePath + fileName;
	}

	public static int readExifRotation(String path) {
		// 取得图片旋转角度
		LogUtil.logIfNotDebug("getBitmapDegree" + path);
		int degree = 0;

		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees. Mirrored or transposed orientations,
			// a missing tag and read errors all return 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogUtil.logIfNotDebug("getBitmapDegree-->" + e.toString());
		}
		return degree;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotateBitmap = null;
		try {
			// For 90 or 270 degrees the new bitmap has its width and height swapped.
			rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);// 创建新的图片
		} catch (Exception e) {
			rotateBitmap = null;
			LogUtil.logIfNotDebug("rotateBitmapByDegree, e =" + e.toString());
		}
		// If creation failed, the input bitmap comes back unchanged.
		if (rotateBitmap == null) {
			rotateBitmap = bitmap;
		}
		// When a new bitmap was made, the input is recycled, so callers must use only the returned
		// bitmap. If the same instance comes back, it is kept.
		if (bitmap != rotateBitmap) {
			bitmap.recycle();
		}
		return rotateBitmap;
	}
}
