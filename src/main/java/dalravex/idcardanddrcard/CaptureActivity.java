/*
 * Holds the back camera only from onResume to onPause, so each resume opens it again and each
 * pause stops the preview and releases it. The preview is attached in surfaceCreated, which runs
 * either through the holder callback when the surface first appears or from onResume when the
 * surface is already valid. A shutter tap starts an asynchronous capture. Its JPEG callback saves
 * the photo and finishes the activity, and sets RESULT_OK only when the bytes decode to a bitmap.
 */
package dalravex.idcardanddrcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valsatro.monkeyking.util.BitmapFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo of an ID card or a driving licence (extra "fromFlag": "idcard" or "drcard") with the
 * back camera; the photo is kept as take_picture.jpg (BitmapFileUtil's folder) and the caller gets
 * RESULT_OK with an intent; it then reads the photo (IDPhoto / DRPhoto.photoRec2).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private Camera mCamera;
	private SurfaceView mPreview;
	/**
	 * Set while a capture is in flight so that further taps are ignored; onPause clears it so an
	 * interrupted capture does not lock the shutter.
	 */
	private boolean mTaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		mPreview = new SurfaceView(this);
		mPreview.getHolder().addCallback(this);
		root.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button shutter = new Button(this);
		shutter.setText("拍照");
		shutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		root.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			Toast.makeText(this, "无法使用相机", Toast.LENGTH_SHORT).show();
			finish();
		} else if (mPreview.getHolder().getSurface().isValid()) {
			surfaceCreated(mPreview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mTaking = false;
		super.onPause();
	}

	private void takePicture() {
		if (mCamera == null || mTaking) {
			return;
		}
		mTaking = true;
		// Only the JPEG callback is given; the shutter and raw callbacks are null.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
				// An undecodable picture skips setResult, which leaves the caller with the default
				// RESULT_CANCELED.
				if (photo != null) {
					new File(BitmapFileUtil.bitmapPath).mkdirs();
					BitmapFileUtil.saveBitmap(photo, "take_picture.jpg");
					// Echoes fromFlag so the caller knows which card the photo is for.
					setResult(RESULT_OK, new Intent().putExtra("fromFlag", getIntent().getStringExtra("fromFlag")));
				}
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
