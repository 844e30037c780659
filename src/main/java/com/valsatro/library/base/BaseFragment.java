/*
 * Base for support-library fragments that inflate a layout chosen by the subclass and then run
 * four setup hooks in a fixed order. onAttach stores the host activity, which onCreateView then
 * uses to build the loading dialog and compute contentWidth; onViewCreated keeps the view in
 * rootView and calls the hooks. Most lifecycle callbacks are wrapped with calls to the imported
 * NBS and SensorsData instrumentation. The toast and loading-dialog methods of ActivityCallback
 * work through helpers created in onCreateView, so they need the fragment to have reached that
 * point.
 */
package com.valsatro.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.util.CommonUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class BaseFragment extends Fragment implements ActivityCallback {

	/**
	 * Set in onAttach and never cleared, so it still points at the last host after onDetach.
	 */
	protected BaseActivity mActivity;
	/**
	 * Created in onCreateView or lazily by showToast; cancelled in onDestroy.
	 */
	private ToastUtil toastHelper;
	/**
	 * Null until onViewCreated, and not reset anywhere in this class when the view goes away.
	 */
	protected View rootView;
	/**
	 * Created only in onCreateView; showLoadingDialog and dismissLoadingDialog use it directly, so
	 * they must not run before then.
	 */
	private LoadingDialog loadingDialog;
	// 内容区宽度
	protected int contentWidth;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The begin and end calls bracket the whole method, so setup and inflation time both fall
		// inside the measured span.
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.valsatro.library.base.BaseFragment", container);
		LogUtil.info("\n onCreateView:" + getClass().getSimpleName());
		LogUtil.debug("\n onCreateView:" + getClass().getSimpleName());
		toastHelper = new ToastUtil();

		loadingDialog = new LoadingDialog(mActivity);

		// Screen width in pixels minus 26dp and 80dp converted to pixels; for instance, if those
		// convert to 78 and 240 pixels on a 1080-pixel display, contentWidth is 1080 - 318 = 762.
		contentWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() - (CommonUtil.dpToPx(this.getActivity(), 26) + CommonUtil.dpToPx(mActivity, 80));
		LogUtil.debug("\n leave onCreateView:" + getClass().getSimpleName());
		// attachToRoot is false: container only supplies layout parameters, and the fragment
		// manager adds the view itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.valsatro.library.base.BaseFragment");
		return view;
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.info("\n onViewCreated:" + getClass().getSimpleName());
		rootView = view;
		// The hooks run on every view creation, after rootView is set, in the order views, data,
		// toolbar, listeners.
		initViews(rootView, savedInstanceState);
		initData();
		initToolbar(savedInstanceState);
		initListeners();
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		LogUtil.info("\n onActivityCreated:" + getClass().getSimpleName());
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onAttach(Context context) {
		LogUtil.info("\n onAttach:" + getClass().getSimpleName());
		super.onAttach(context);
		// The host must be a BaseActivity, or this cast throws ClassCastException. onAttach runs
		// before onCreateView, so mActivity is already set when onCreateView uses it.
		mActivity = (BaseActivity) context;
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.valsatro.library.base.BaseFragment");
		LogUtil.info("\n onResume:" + getClass().getSimpleName());
		LogUtil.debug("\n onResume:" + getClass().getSimpleName());
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.valsatro.library.base.BaseFragment");
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	/**
	 * The result is delivered to this fragment's onActivityResult with the same requestCode.
	 */
	protected final void openActivity(@NonNull Class<?> clazz, int requestCode) {
		final Intent intent = new Intent(getActivity(), clazz);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void showToast(String message) {
		// Covers calls made before onCreateView; mActivity must still be set, so onAttach has to
		// have run.
		if (toastHelper == null) {
			toastHelper = new ToastUtil();
		}
		toastHelper.show(mActivity, message);
	}

	@Override
	public void onDestroy() {
		LogUtil.info("\n onDestroy:" + getClass().getSimpleName());
		// Null when the fragment is destroyed without its view ever being created.
		if (toastHelper != null) {
			toastHelper.cancel();
		}
		super.onDestroy();
	}


	@Override
	public void showLoadingDialog() {
		LogUtil.info("baseFragment ----->>>>>>>> showLoadingDialog");

		loadingDialog.show();

	}

	@Override
	public void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * The fragment's view; throws while there is none (before onCreateView or after onDestroyView).
	 */
	public final View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " has no view now");
		}
		return view;
	}

	public boolean isActivityAlive() {
		// Returns false before onAttach. mActivity is never cleared on detach, so afterwards this
		// reports the state of the last host. Activity.isDestroyed needs API 17.
		if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
			return true;
		return false;
	}

	/**
	 * 获取 LayoutID
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化视图文件
	 */
	protected void initViews(View view, Bundle savedInstanceState) {}

	/**
	 * 初始化数据
	 */
	protected void initData() {}

	/**
	 * 初始化 TitleBar
	 */
	protected void initToolbar(Bundle savedInstanceState) {}

	/**
	 * 初始化监听
	 */
	protected void initListeners() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and the end mark follows it, so the framework's own
		// onCreate is timed.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		// Reports whether the fragment was visible at the moment of pausing.
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.valsatro.library.base.BaseFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.valsatro.library.base.BaseFragment");
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

}
