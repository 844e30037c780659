/*
 * Shows the image whose Uri arrives as the launching intent's data inside a crop layout. Confirm
 * writes the cropped bitmap as a JPEG to a fixed file under the external DCIM/Camera folder, then
 * finishes with RESULT_OK and that file's Uri. Cancel finishes without setting a result.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 剪切图片界面类
 */
public class ClipImageActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Crop view. It is bound in initViews and then read by showImage and saveCroppedImage.
	 */
	private ClipViewLayout clipViewLayout;
	private ImageView cancelButton;
	private ImageView confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		// initViews must run before showImage, because showImage uses clipViewLayout.
		initViews();
		showImage();
	}

	/**
	 * 初始化组件
	 */
	public void initViews() {
		clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		confirmButton = (ImageView) findViewById(R.id.bt_ok);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 显示图片
	 */
	private void showImage() {
		clipViewLayout.setVisibility(View.VISIBLE);
		clipViewLayout.setImageSrc(getIntent().getData());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			saveCroppedImage();
			break;
		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	private void saveCroppedImage() {
		// If clip() returns null, the method logs and returns. The activity stays open and no
		// result is set.
		Bitmap zoomedCropBitmap = clipViewLayout.clip();
		if (zoomedCropBitmap == null) {
			Log.e("android", "zoomedCropBitmap == null");
			return;
		}

		// The file name is fixed, so each confirm overwrites the same head_img.jpg.
		Uri uri = Uri
				.fromFile(new File(Environment.getExternalStorageDirectory()
						+ File.separator + Environment.DIRECTORY_DCIM
						+ File.separator + "Camera" + File.separator,
						"head_img.jpg"));

		if (uri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(uri);
				if (outputStream != null) {
					// Quality 90 on the 0–100 JPEG scale.
					zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
							outputStream);
				}
			} catch (IOException ex) {
				// If the stream cannot be opened, the method returns before setResult, so the
				// caller gets no result. The finally block still runs.
				Log.e("android", "Cannot open file: " + uri, ex);
				return;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The result Uri points at the file just written.
			Intent intent = new Intent();
			intent.setData(uri);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
