/*
 * Abstract base screen that wraps each subclass layout under a shared toolbar and runs a fixed set
 * of setup hooks. onCreate first closes duplicate launcher starts, then sets the layout, binds the
 * toolbar views and calls the hooks from view setup through data loading. onStart shows the back
 * icon and wires its clicks whenever a toolbar was bound, and the title and icon setters act only
 * on views cached by initToolbar. A lazily created loading dialog and toast helper back the
 * LoadingToastView methods and are released in onDestroy.
 */
package com.valsatro.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.library.R;
import com.valsatro.library.util.ToastUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * view基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements LoadingToastView {

	/**
	 * Created on the first show or dismiss call and dismissed in onDestroy; exceptions from it are
	 * caught and dropped.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Created by the first showToast call, reused for every later message and cancelled in
	 * onDestroy.
	 */
	private ToastUtil toastHelper;

	/**
	 * Toolbar views are cached by initToolbar; they stay null when the toolbar is disabled or the
	 * layout lacks appbar_layout, and the setters below then only log.
	 */
	private Toolbar toolbar; // 顶部标题栏
	private TextView mainTitle;
	private TextView subTitle;
	private ImageView mainIcon;
	private ImageView subIcon;
	private ImageView backPressedIcon; // toolbar回退图标
	private ImageView bottomLine;


	/**
	 * Must return a nonzero layout resource, since setContentView throws on 0.
	 */
	protected abstract int getLayoutId();
	/**
	 * Empty by default, so subclasses override only the hooks they need.
	 */
	protected void initViews() {}
	protected void initTitle() {}
	protected void initData() {}
	protected void initListeners() {}
	protected void loadData() {}

	/**
	 * 可在子界面中重写，控制Toolbar显示隐藏，
	 * 默认为显示
	 * @return true为显示Toolbar，false则为隐藏Toolbar
	 */
	public boolean isToolbarEnabled(){
		return true;
	}

	/**
	 * 可在子界面中重写，控制toolbar的返回图标显示隐藏， 默认为显示
	 */
	protected boolean isBackPressedEnabled() {
		return true;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logIfNotDebug("onCreate:" + this.getClass().getSimpleName() + "************************* BaseActivity");

		/*
		 * 当前Activity不是任务栈的根，且由启动器(MAIN + LAUNCHER)启动时，
		 * 说明是重复启动，直接关闭当前Activity
		 */
		if (isTaskRoot() == false) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				boolean isEqualtoMain = intent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(Intent.ACTION_MAIN, action);
				if (isEqualtoMain) {
					// Returning before setContentView means the duplicate instance gets no layout
					// and none of the init hooks run.
					finish();
					return;
				}
			}
		}

		// Order matters: initToolbar needs the inflated layout, and initViews, initTitle and
		// initListeners run before initData and loadData, so data hooks can use views.
		setContentView(this.getLayoutId());
		// setContentView has already asked isToolbarEnabled, so an override must give the same
		// answer both times; otherwise initToolbar runs against a layout without the toolbar, or
		// is skipped.
		if (isToolbarEnabled()) {
			this.initToolbar();
		}
		this.initViews();
		this.initTitle();
		this.initListeners();
		LogUtil.logIfNotDebug("activity intent内容: ");
		LogUtil.logIntentExtras(getIntent());
		this.initData();
		this.loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.logIfNotDebug("onStart:" + this.getClass().getSimpleName() + "************************* BaseActivity");
		// Runs on every start, so the listener is set again each time the activity becomes
		// visible. The layout must contain tb_back_pressed whenever a toolbar exists, because
		// bindBackPressedClick does not check for null.
		if (toolbar != null && isBackPressedEnabled()){
			bindBackPressedClick();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logIfNotDebug("onResume:" + this.getClass().getSimpleName() + "************************* BaseActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.logIfNotDebug("onPause:" + this.getClass().getSimpleName() + "************************* BaseActivity");
	}

	@Override
	protected void onStop() {
		LogUtil.logIfNotDebug("onStop:" + this.getClass().getSimpleName() + "************************* BaseActivity");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.logIfNotDebug("onDestroy:" + this.getClass().getSimpleName() + "************************* BaseActivity");

		// The toast and dialog are released before super.onDestroy, and an exception from dismiss
		// is dropped.
		if (toastHelper != null) {
			toastHelper.cancel();
		}
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {

		// Rejects 0, which is never a valid resource id, so a getLayoutId that returns 0 fails at
		// once.
		if (layoutResID == 0){
			throw new RuntimeException("layoutResID==-1 have u create your layout?");
		}

		// getToolbarLayoutId returns a fixed layout, so isToolbarEnabled alone decides which
		// branch runs.
		if (!isToolbarEnabled() || getToolbarLayoutId() == -1){
			LogUtil.logIfNotDebug("########## setContentView not showToolBar");
			super.setContentView(layoutResID);
		}else{
			LogUtil.logIfNotDebug("########## setContentView showToolBar");
			// Inflated with no parent because it becomes the root content view below.
			View contentView = LayoutInflater.from(this).inflate(R.layout.layout_base, null, false);
			ViewStub toolBar = (ViewStub) contentView.findViewById(R.id.vs_toolbar); // 占位View, 装在Toolbar
			FrameLayout baseFL = (FrameLayout) contentView.findViewById(R.id.base_fl_container); // 作为子界面的Layout容器

			toolBar.setLayoutResource(getToolbarLayoutId()); // 设置Toolbar的内容
			toolBar.inflate(); // 将内容填充到Toolbar中

			// attachToRoot true puts the child layout straight into the container, so its root
			// layout params are read against the FrameLayout.
			LayoutInflater.from(this).inflate(layoutResID, baseFL, true); // 将子界面的内容填充到对应的FrameLayout中
			// Calls the View overload of setContentView, not this int overload, so there is no
			// recursion.
			setContentView(contentView); // 将最终的内容布局显示到界面上
		}
	}

	@Override
	public void showLoadingDialog() {
		// One dialog is reused across calls; any exception from creating or showing it is caught
		// and dropped.
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismissLoadingDialog() {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void showToast(String msg) {
		// One ToastUtil per activity, created lazily.
		if (toastHelper == null) {
			toastHelper = new ToastUtil();
		}
		toastHelper.show(this, msg);
	}

	private void initToolbar(){
		// Finds views only if the set layout contains appbar_layout; otherwise every toolbar field
		// stays null.
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
		if (appBarLayout != null){
			toolbar = (Toolbar) appBarLayout.findViewById(R.id.toolbar);
			mainTitle = (TextView) appBarLayout.findViewById(R.id.tb_main_title);
			subTitle = (TextView) appBarLayout.findViewById(R.id.home_btn_upper);
			mainIcon = (ImageView) appBarLayout.findViewById(R.id.tb_main_icon);
			subIcon = (ImageView) appBarLayout.findViewById(R.id.tb_sub_icon);
			backPressedIcon = (ImageView) appBarLayout.findViewById(R.id.tb_back_pressed);
			bottomLine = (ImageView) appBarLayout.findViewById(R.id.bottom_line);
			if (toolbar != null){
				// The title is blanked before the toolbar becomes the support action bar; visible
				// titles go through setMainTitle and setSubTitle instead.
				toolbar.setTitle("");
				setSupportActionBar(toolbar);
			}
		}
	}

	private int getToolbarLayoutId(){
		return R.layout.layout_app_toolbar;
	}

	/**
	 * 绑定Toolbar的返回点击事件
	 */
	private void bindBackPressedClick() {
		// Makes the icon visible, then routes its clicks to onBackPressed, so subclasses change
		// back behaviour by overriding onBackPressed.
		backPressedIcon.setVisibility(View.VISIBLE);
		backPressedIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The instrumentation enter and exit calls bracket onBackPressed, and the tracking
				// call comes after both.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				BaseActivity.this.onBackPressed();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public TextView getMainTitleView() {
		// Falls back to a fresh lookup when initToolbar cached nothing, so the result can still be
		// null.
		return mainTitle == null ? (TextView) findViewById(R.id.tb_main_title) : mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		// Uses only the cached view and just logs if the toolbar was not bound, so call it from
		// initTitle or later.
		if (this.mainTitle != null) {
			this.mainTitle.setVisibility(View.VISIBLE);
			this.mainTitle.setText(mainTitle);
		} else {
			LogUtil.logIfNotDebug("setMainTitle err : mainTitle == null ********************");
		}
	}

	public TextView getSubTitleView() {
		return subTitle == null ? (TextView) findViewById(R.id.home_btn_upper) : subTitle;
	}

	public void setSubTitle(String subTitle) {
		if (this.subTitle != null) {
			this.subTitle.setVisibility(View.VISIBLE);
			this.subTitle.setText(subTitle);
		} else {
			LogUtil.logIfNotDebug("setSubTitle err : subTitle == null ********************");
		}
	}

	public ImageView getMainIconView() {
		return mainIcon == null ? (ImageView) findViewById(R.id.tb_main_icon) : mainIcon;
	}

	public void setMainIcon(int iconId) {
		if (mainIcon != null) {
			mainIcon.setVisibility(View.VISIBLE);
			// Sets the drawable as the background, not as the image source as setBackPressedIcon
			// does.
			mainIcon.setBackgroundResource(iconId);
		} else {
			LogUtil.logIfNotDebug("setMainIcon err : mainIcon == null ********************");
		}
	}
	/**
	 * 更换toolbar的返回图标，并隐藏底部分割线
	 */
	public void setBackPressedIcon(int backPressedIconId) {
		if (backPressedIcon != null) {
			// Also hides the bottom line, which must exist whenever the back icon does.
			bottomLine.setVisibility(View.INVISIBLE);
			backPressedIcon.setVisibility(View.VISIBLE);
			backPressedIcon.setImageResource(backPressedIconId);
		} else {
			LogUtil.logIfNotDebug("setBackPressedIcon err : backPressed == null ********************");
		}
	}

	/**
	 * activity是否可用
	 */
	public boolean isActivityAlive(){
		// True only while the activity is neither finishing nor destroyed; check it before
		// touching views from a late callback.
		if (!isFinishing() && !isDestroyed()){
			return true;
		}else {
			return false;
		}
	}
}
