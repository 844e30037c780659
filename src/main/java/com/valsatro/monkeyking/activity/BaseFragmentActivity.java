/*
 * Base class for activities. On create it gets the input method service, builds and initializes
 * the shared BMapManager on the CarApp singleton if none exists yet, and caches the screen size in
 * preferences. Resume and pause are reported to Baidu Mobile Stat, and resume also records this
 * activity's simple class name in a static field on CarApp. Helpers show or hide title-bar views
 * by id.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
	private static final String TAG = "BaseFragmentActivity";
	public InputMethodManager imm;
	private BaseFragmentActivity mContext;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		CarApp app = CarApp.getInstance();
		// Only an activity created while this field is null builds the map manager; later
		// activities reuse the instance held on the application object.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new CarApp.MyGeneralListener());
		}

		// 获取并缓存屏幕分辨率
		cacheResolutionRatio();

	}

	public void showInput(EditText et) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);

		LogUtil.printError(TAG, "" + this.getClass().getSimpleName());

		// Each resume overwrites this static, so it holds the simple name of the most recently
		// resumed activity.
		CarApp.CURR_SHOW_ACTIVITY = this.getClass().getSimpleName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Baidu Mobile Stat
		StatService.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imm != null) {
			imm = null;
		}

	}

	public void onTitleLeft(View view) {
		finish();
	}

	/**
	 * 设置标题栏是否可视
	 * 
	 * @param isVisible
	 */
	public void setTitleVisible(boolean isVisible) {
		// If the layout has no topLinear, the cast of the null lookup throws a
		// NullPointerException, which is caught and logged rather than crashing.
		try {
			if (isVisible) {
				((RelativeLayout) findViewById(R.id.topLinear)).setVisibility(View.VISIBLE);
			} else {
				((RelativeLayout) findViewById(R.id.topLinear)).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.printError(TAG, "setTitleVisible : " + e.toString());
		}
	}

	/**
	 * 设置标题右边的圆形进度条是否可视
	 * 
	 * @param isVisible
	 */
	public void setPbVisible(boolean isVisible) {
		try {
			if (isVisible) {
				((ProgressBar) findViewById(R.id.ivTitlePbRight)).setVisibility(View.VISIBLE);
			} else {
				((ProgressBar) findViewById(R.id.ivTitlePbRight)).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.printError(TAG, "setPbVisible : " + e.toString());
		}
	}

	/**
	 * 获取并缓存屏幕分辨率
	 */
	@SuppressWarnings("deprecation")
	protected void cacheResolutionRatio() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes are in pixels and are rewritten on each onCreate, so a recreated activity stores
		// the display's current dimensions.
		SharedPreferencesUtil.getInstance().setInt("CACHE_WIDTH_KEY", dm.widthPixels);
		SharedPreferencesUtil.getInstance().setInt("CACHE_HEIGHT_KEY", dm.heightPixels);
	}

	protected String getExtras() {
		return null;

	}


}
