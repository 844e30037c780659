package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.valsatro.monkeyking.R;

import java.io.IOException;

/**
 * Camera screen of the ID card scanner: the preview under a card frame, a tip and a busy mark.
 * It reads the scan options of its intent, runs the scanner while it is in front and hands every
 * preview frame to the subclass (onPreviewFrame), which gives it to IdCardApi.
 */
public abstract class AbstractIdCardActivity extends Activity implements Camera.PreviewCallback {

	public static final String EXTRA_SCAN_MODE = "extra_scan_mode";
	public static final String EXTRA_SCAN_SIDE = "extra_scan_side";
	public static final String EXTRA_KEY_REQUIRE = "extra_key_require";

	/** Folder of the scanner's licence and model files, ending with '/'. */
	protected static String FILES_PATH;

	protected int mScanMode;
	protected int mScanSide;
	protected int mKeyRequires;
	/** Only the name and number are asked for (key requires 3: name and number). */
	protected boolean mOnlyNameNumber;

	protected SenseCamera mCamera;
	protected CameraPreview mCameraPreview;
	protected CardOverlayView mOverlayView;
	protected TextView mTipsView;
	protected View mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FILES_PATH = getFilesDir().getAbsolutePath() + "/sensetime/";
		mScanMode = getIntent().getIntExtra(EXTRA_SCAN_MODE, 0);
		mScanSide = getIntent().getIntExtra(EXTRA_SCAN_SIDE, 0);
		mKeyRequires = getIntent().getIntExtra(EXTRA_KEY_REQUIRE, 0);
		mOnlyNameNumber = mKeyRequires == 3;

		mCamera = new SenseCamera();
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mCameraPreview = new CameraPreview(this, mCamera);
		root.addView(mCameraPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mOverlayView = new CardOverlayView(this);
		root.addView(mOverlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTipsView = new TextView(this);
		mTipsView.setTextColor(Color.WHITE);
		mTipsView.setText(mScanSide == 2 ? R.string.scan_tip_back : R.string.scan_tip_front);
		root.addView(mTipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		ImageView loading = new ImageView(this);
		loading.setImageResource(R.drawable.scan_loading);
		loading.setVisibility(View.GONE);
		mLoadingView = loading;
		root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera.open(this);
		mCameraPreview.startPreview();
		IdCardApi.start();
	}

	@Override
	protected void onPause() {
		IdCardApi.stop();
		mCamera.release();
		super.onPause();
	}

	/** The back camera, its preview size and how far its frames are turned from the screen. */
	public static class SenseCamera {

		private Camera mCamera;
		private Size mPreviewSize = new Size(0, 0);

		void open(Camera.PreviewCallback callback) {
			try {
				mCamera = Camera.open();
			} catch (RuntimeException e) {
				mCamera = null;
			}
			if (mCamera != null) {
				Camera.Size size = mCamera.getParameters().getPreviewSize();
				mPreviewSize = new Size(size.width, size.height);
				mCamera.setPreviewCallback(callback);
			}
		}

		void release() {
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}

		public Size getPreviewSize() {
			return mPreviewSize;
		}

		/** The back camera of a phone is mounted turned 90 degrees from portrait. */
		public int getRotationDegrees() {
			return 90;
		}
	}

	/** Shows the camera's frames; maps a rectangle of the view onto the (turned) preview frame. */
	public static class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

		private final SenseCamera mCamera;
		private boolean mSurfaceReady;

		public CameraPreview(Activity activity, SenseCamera camera) {
			super(activity);
			mCamera = camera;
			getHolder().addCallback(this);
		}

		void startPreview() {
			if (mSurfaceReady && mCamera.mCamera != null) {
				try {
					mCamera.mCamera.setPreviewDisplay(getHolder());
					mCamera.mCamera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/** The view's rect in the preview frame, which is the view turned by 90 degrees and scaled. */
		public Rect convertViewRectToCameraPreview(Rect viewRect) {
			Size size = mCamera.getPreviewSize();
			if (getWidth() == 0 || getHeight() == 0 || size.getWidth() == 0) {
				return new Rect(viewRect);
			}
			float scaleX = (float) size.getWidth() / getHeight();
			float scaleY = (float) size.getHeight() / getWidth();
			return new Rect((int) (viewRect.top * scaleX), (int) ((getWidth() - viewRect.right) * scaleY),
					(int) (viewRect.bottom * scaleX), (int) ((getWidth() - viewRect.left) * scaleY));
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceReady = true;
			startPreview();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceReady = false;
		}
	}
}
