/*
 * Loads images into ImageViews from an in-memory map, then from files in an icon cache directory,
 * then from the network on a pool of five threads. Requests for the same url are merged: the first
 * view queues a download, later views join a per-url list, and a Handler sets the result on every
 * listed view and then drops the list. Downloads go to a .tmp file that is renamed to the cached
 * name, and every method that checks or writes the disk cache uses the urlToFileName mapping.
 * There are also blocking helpers to download and save a PNG, read a subsampled local copy, and
 * test whether a file is cached.
 */
package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.valsatro.monkeyking.network.DownloadImageTask;
import com.valsatro.monkeyking.network.DownloadFileTask;
import com.valsatro.monkeyking.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapManager {

	private static final String TAG = "BitmapManager";

	/**
	 * Static, so all callers share it; only downloadBitmap fills it, and access is synchronized on
	 * the map.
	 */
	private static HashMap<String, Bitmap> mCachePool = new HashMap<String, Bitmap>();
	/**
	 * Maps a url to the views waiting for it; an entry exists only while that url's download is
	 * pending.
	 */
	private Hashtable<String, LinkedList<ImageView>> mUrlImageViewMap = new Hashtable<String, LinkedList<ImageView>>();
	/**
	 * At most five downloads run at once; further jobs wait in the executor's queue.
	 */
	private static ExecutorService mThreadPool = Executors.newFixedThreadPool(5);
	private String mCachePath = StorageUtil.getIconCachePath();
	private Bitmap mDefaultBitmap;

	private static BitmapManager mInsatence;

	private BitmapManager(Context context) {
	}

	/**
	 * Creates the single instance on first use; the context is not kept.
	 */
	public static final BitmapManager getInstance(Context context) {
		if (mInsatence == null) {
			mInsatence = new BitmapManager(context);
		}
		return mInsatence;
	}

	public void setDefaultBmp(Bitmap bmp) {
		mDefaultBitmap = bmp;
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public void loadBitmap(String url, ImageView imageView) {
		loadBitmap(url, imageView, mDefaultBitmap, 0, 0);
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultBmp
	 *            默认图片
	 */
	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp) {
		loadBitmap(url, imageView, defaultBmp, 0, 0);
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param imageView
	 * @param width
	 * @param height
	 */
	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp,
			int width, int height) {
		// Trimming makes cache keys and file names ignore surrounding whitespace; a null url
		// throws here.
		url = url.trim();
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			String filename = urlToFileName(url);
			String filepath = mCachePath + File.separator + filename;
			File file = new File(filepath);
			// A disk hit is decoded on the calling thread and is not added to the memory map.
			if (file.exists()) {
				// 文件存在，则直接读取sd中的文件
				Bitmap bmp = BitmapFactory.decodeFile(filepath);
				imageView.setImageBitmap(bmp);
			} else {
				// 文件不存在，则先设置默认图片，再启用线程从网络中下载图片
				imageView.setImageBitmap(defaultBmp);
				// A width and height of 0 mean no scaling, because downloadBitmap scales only when
				// both are above 0.
				queueJob(url, imageView, width, height);
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		synchronized (mCachePool) {
			if (mCachePool.containsKey(url)) {
				bitmap = mCachePool.get(url);
			}
		}
		return bitmap;
	}

	/**
	 * 下载任务队列
	 * 
	 * @param url
	 * @param imageView
	 * @param width
	 * @param height
	 */
	private void queueJob(final String url, final ImageView imageView,
			final int width, final int height) {
		// Only the first caller for a url starts a download; later callers just wait on the list.
		if (isRequestNeeded(url, imageView)) {
			final ImageMap im = new ImageMap();
			im.url = url;
			mThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					Message message = Message.obtain();
					im.bitmap = downloadBitmap(url, imageView.getContext(),
							width, height);
					message.obj = im;
					// mHandler belongs to the looper of the thread that built this instance, so
					// the views are updated on that thread.
					mHandler.sendMessage(message);
				}

			});
		}
	}

	/**
	 * 判断是否需要重新从网络下载图片
	 * 
	 * @param url
	 * @param iv
	 * @return
	 */
	private boolean isRequestNeeded(String url, ImageView iv) {
		synchronized (mUrlImageViewMap) {
			// 找到该url对应的imageView队列
			LinkedList<ImageView> list = mUrlImageViewMap.get(url);
			if (list == null) {
				list = new LinkedList<ImageView>();
			}
			boolean bNeeded = false;
			if (list.size() == 0) {
				// 需要下载
				bNeeded = true;
				list.add(iv);
				// 写入url和对应imageView组
				mUrlImageViewMap.put(url, list);
			} else {
				if (list.contains(iv) == false)
					list.add(iv);
			}

			return bNeeded;
		}

	}

	/**
	 * Runs once per finished job and removes the url entry even on failure, so a later load of
	 * that url downloads again.
	 */
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (message.obj != null) {
				ImageMap im = (ImageMap) message.obj;
				// A failed download leaves the waiting views showing the default bitmap.
				if (im.bitmap != null) {
					// 图片存在，则对队列中对应imageView进行图片设置。
					LinkedList<ImageView> list = mUrlImageViewMap.get(im.url);
					if (list != null) {
						Iterator<ImageView> iter = list.iterator();
						while (iter.hasNext()) {
							ImageView imageView = iter.next();
							if (imageView != null) {
								imageView.setImageBitmap(im.bitmap);
							}
						}
					}
				}
				// 从下载队列中移除该任务
				mUrlImageViewMap.remove(im.url);
			}
		}
	};

	private static class ImageMap {
		String url;
		Bitmap bitmap;
	}

	private Bitmap downloadBitmap(String url, Context context, int width,
			int height) {
		Bitmap bitmap = null;
		try {
			bitmap = getNetBitmap(context, url);
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			// Keyed by the trimmed url, the same key getBitmapFromCache uses.
			synchronized (mCachePool) {
				mCachePool.put(url, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 把url字符串转成一个相应的文件名
	 * 
	 * @param url
	 * @return
	 */
	private String urlToFileName(String url) {
		// Example: ".../img/a_b-1.png?x=1" keeps "a_b-1.png?x=1", and the regex removes '.', '?'
		// and '=' to give "a_b-1pngx1"; '_' and '-' survive.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 表示特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(filename);
		filename = m.replaceAll("").trim();
		// Names longer than 50 characters keep only their last 20, so a 60-character name becomes
		// its final 20 characters.
		if (filename.length() > 50) {
			filename = filename.substring(filename.length() - 20);
		}
		return filename;

	}

	private File getIconFile(String url) {
		String filename = urlToFileName(url);
		return new File(mCachePath, filename);
	}

	public void downloadImage(String url) {
		// Blocks on the network on the calling thread and skips urls already on disk; the image is
		// always saved as PNG.
		File iconFile = getIconFile(url);
		if (!iconFile.exists()) {
			Bitmap map = DownloadImageTask.downloadBitmap(url);
			saveImageFile(map, iconFile);
		}

	}

	/**
	 * 从网络下载图片到缓存文件（先写入临时文件再重命名），并解码返回图片
	 * 
	 * @param con
	 * @param url
	 * @return
	 */
	public Bitmap getNetBitmap(Context con, String url) {
		Bitmap bitmap = null;
		File iconFile = getIconFile(url);
		File tempFile = new File(iconFile.getAbsolutePath() + ".tmp");

		// Writing to a temp file first means a partial download never sits under the final name.
		boolean download = DownloadFileTask.downloadFile(url, tempFile) != null;
		if (download) {
			// The old file gets a unique name before deletion, which frees the final name for the
			// rename below.
			if (iconFile.exists()) {
				File rename = new File(iconFile.getAbsolutePath()
						+ System.currentTimeMillis());
				iconFile.renameTo(rename);
				rename.delete();
			}

			if (tempFile.renameTo(iconFile)) {
				bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
			} else if (tempFile.exists()) {
				File rename = new File(tempFile.getAbsolutePath()
						+ System.currentTimeMillis());
				tempFile.renameTo(rename);
				rename.delete();
			}
		} else if (tempFile.exists()) {
			File rename = new File(tempFile.getAbsolutePath()
					+ System.currentTimeMillis());
			tempFile.renameTo(rename);
			rename.delete();
		}
		return bitmap;

	}

	public Bitmap getLocalFileBitmap(String url) {
		Bitmap bitmap = null;
		File iconFile = getIconFile(url);
		if (iconFile.exists()) {
			InputStream inputStream = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// Android rounds a sample size down to a power of two, so 10 acts as 8 and each side
			// shrinks about eightfold.
			opts.inSampleSize = 10;
			try {
				inputStream = new FileInputStream(iconFile);
				bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {

						inputStream.close();
					} catch (IOException e) {
					}
					inputStream = null;
				}
			}
		}

		return bitmap;
	}

	/**
	 * 判断图片是否已下载
	 * 
	 * @param url
	 * @return
	 */
	public boolean isBitmapSaved(String url) {
		// Uses the same url-to-file mapping as getIconFile, so it reports the files getNetBitmap
		// and downloadImage write.
		String filename = urlToFileName(url);
		File iconFile = new File(mCachePath, filename);
		return iconFile.exists();
	}

	private void saveImageFile(Bitmap map, File file) {
		if (file == null || map == null) {
			return;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		map.compress(Bitmap.CompressFormat.PNG, 100, baos);

		OutputStream outputStream = null;
		byte[] data = baos.toByteArray();

		try {
			// Creates the cache directory on the first write.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}

			outputStream = new FileOutputStream(file);

			outputStream.write(data);
			outputStream.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
