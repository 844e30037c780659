/*
 * Shows a frameless dialog in a transparent theme with a confirm image and a cancel image, and
 * reports which one was tapped to the host activity. A caller can set an image URL with setmPicURL
 * before the view is built; onCreateView then loads that image into the confirm button through
 * Universal Image Loader. A tap on either button calls onFinishYesNoDialog on the activity and
 * then dismisses the dialog. The host activity must implement YesNoDialogListener, or the cast in
 * the click handler throws ClassCastException.
 */
package com.valsatro.monkeyking.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsatro.monkeyking.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 隐藏的透明Diglog Fragment
 * 
 * 
 */
public class DialogInvisibleOKFragment extends DialogFragment {
	private ImageView btnYes;
	private ImageView btnNo;
	private String mPicURL;

	/**
	 * 回调接口，点击按钮后把结果通知给宿主Activity
	 */
	public interface YesNoDialogListener {
		// 接口定义函数
		void onFinishYesNoDialog(boolean status);
	}

	/**
	 * The style is set here, before the dialog window is built, so that the frameless transparent
	 * theme takes effect.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置背景透明
		setStyle(STYLE_NO_FRAME, R.style.Theme_Transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 为Fragment设置布局
		View view = inflater.inflate(
				R.layout.dialog_invisible_okbutton, container);

		// 获取布局页面的“Yes”和“No”按钮并给定监听
		btnYes = (ImageView) view.findViewById(R.id.ImageViewOK);
		btnNo = (ImageView) view.findViewById(R.id.ImageViewCancel);
        // The URL is read only at this point, so a URL set after the view exists does not change
        // the image already shown.
        if (!TextUtils.isEmpty(mPicURL)) {
            btnYes = addBitMapImg(mPicURL, btnYes);
		}
		btnYes.setOnClickListener(btnListener);
		btnNo.setOnClickListener(btnListener);

		return view;
	}
	
	/**
	 * Starts an asynchronous load that caches in memory and on disk and follows EXIF orientation;
	 * it returns the same view it was given.
	 */
	private ImageView addBitMapImg(String PicURL, ImageView ImageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(PicURL, ImageView,options);
		return ImageView;
	}

	// 按钮监听
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A view id other than the two buttons leaves status false, so it reports the same
			// result as cancel.
			boolean status = false;
			switch (v.getId()) {
			case R.id.ImageViewOK:
				status = true;
				break;
			case R.id.ImageViewCancel:
				status = false;
				break;
			default:
				break;
			}
			// 将结果返回给Activity
			YesNoDialogListener activity = (YesNoDialogListener) getActivity();
			activity.onFinishYesNoDialog(status);
			// 关闭Dialog
			dismiss();
		}
	};


    public String getmPicURL() {
		return mPicURL;
	}

	public void setmPicURL(String mPicURL) {
		this.mPicURL = mPicURL;
	}

}
