/*
 * Saves, reloads and shrinks JPEG images in one shared folder, the Camera directory under the
 * external DCIM folder. Every method builds its path as bitmapPath plus the given file name, so
 * callers pass only a bare name. saveBitmap writes a bitmap at full JPEG quality. getBitmap
 * decodes the file as it is. getCompressBitmap shrinks the stored file in place until it fits
 * within 720 by 480 pixels, then returns the fitted bitmap.
 */
package com.valsatro.monkeyking.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存bitmap到本地的工具类
 * 
 * 
 */
public class BitmapFileUtil {
	// 拍照和截屏存储的图片
	public static String bitmapPath = Environment.getExternalStorageDirectory()
			+ File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

	public static void saveBitmap(Bitmap bitmap, String fileName) {
		String filePath = bitmapPath + fileName;
		File fileImage = new File(filePath);
		try {
			// An existing file is deleted and recreated empty before writing; FileOutputStream
			// would also create a missing file.
			if (fileImage.exists()) {
				fileImage.delete();
				fileImage.createNewFile();
			}

			OutputStream out = new FileOutputStream(fileImage);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmap(String fileName) {
		String filePath = bitmapPath + fileName;
		File fileImage = new File(filePath);
		return BitmapFactory.decodeFile(fileImage.getAbsolutePath());
	}

	public static Bitmap getCompressBitmap(String fileName) {
		String filePath = bitmapPath + fileName;
		File fileImage = new File(filePath);
		Bitmap bitmap;
		while (true)
		{
			bitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
			BitmapFactory.Options option = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode only fills outWidth and outHeight without
			// allocating pixels.
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileImage.getAbsolutePath(), option);
			// Ratios are rounded up; for example a 2880 by 1440 image gives widthRatio 4 and
			// heightRatio 3.
			int widthRatio = (int) Math.ceil(option.outWidth/(double)720);
			int heightRatio = (int) Math.ceil(option.outHeight/(double)480);
			Log.d("TAG", "outWidth: "+ option.outWidth + "  outHeight: "+ option.outHeight +"  widthRatio: "+ widthRatio);
			// The loop exits only when both ratios are at most 1, meaning the stored image already
			// fits within 720 by 480.
			if (widthRatio <= 1 && heightRatio <=1)
			{
				option.inJustDecodeBounds = false;
				return BitmapFactory.decodeFile(fileImage.getAbsolutePath(), option);
			}
			// The larger ratio wins, so the 2880 by 1440 example is decoded with inSampleSize 4;
			// the decoder may round this down to a power of two.
			if (widthRatio >= heightRatio)
			{
				option.inSampleSize = widthRatio;
			}
			else
			{
				option.inSampleSize = heightRatio;
			}
			option.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath(), option);
			try {
				// The shrunk image overwrites the same file, and the next pass measures it again,
				// so an image may be re-encoded several times before it fits.
				OutputStream out = new FileOutputStream(fileImage);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
