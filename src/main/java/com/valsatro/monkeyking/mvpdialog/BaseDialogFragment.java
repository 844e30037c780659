/*
 * Base for dialog fragments hosted in a BaseActivity. onAttach stores the host. onCreateView then
 * builds the toast helper and loading dialog, computes dialogWidth and inflates the subclass
 * layout. onViewCreated keeps the view and runs the subclass hooks in a fixed order: initView,
 * initData, initListener, then initEvent. The ActivityCallback methods show toasts and the loading
 * dialog through the helpers built in onCreateView, so they depend on that call having run. Most
 * lifecycle overrides also report to the NBS and Sensors analytics agents around the super call.
 */
package com.valsatro.monkeyking.mvpdialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.base.ActivityCallback;
import com.valsatro.library.base.BaseActivity;
import com.valsatro.library.util.DensityUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p>
 * DialogFragment基类
 * </p>
 */
@NBSInstrumented
public abstract class BaseDialogFragment extends DialogFragment implements ActivityCallback {

    /**
     * Host activity, set in onAttach. The cast there throws ClassCastException if the host is not
     * a BaseActivity.
     */
    protected BaseActivity activity;

    /**
     * The view returned by onCreateView, stored in onViewCreated before any init hook runs so
     * subclasses can use it.
     */
    protected View rootView;

    /**
     * Created in onCreateView, or lazily by showToast, and cancelled in onDestroy.
     */
    private ToastUtil dialogHelper;

    /**
     * Built from the host in onCreateView. showLoadingDialog and dismissLoadingDialog dereference
     * it, so they need that call to have run.
     */
    private LoadingDialog loadingDialog;

    /**
     * Pixel width for subclasses: the display width minus the dp2px values for 26 and 80. For
     * example, if those give 78 and 240 on a 1080 px display, the width is 1080 - 78 - 240 = 762.
     */
    protected int dialogWidth;

    public BaseDialogFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment", container);
        LogUtil.debug("\n onCreateView:" + this.getClass().getSimpleName());
        dialogHelper = new ToastUtil();
        loadingDialog = new LoadingDialog(activity);
        // This reads activity, so onAttach must have run. getWidth gives the full display width in
        // pixels.
        dialogWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        dialogWidth = dialogWidth - DensityUtil.dp2px(getActivity(), 26) - DensityUtil.dp2px(activity, 80);

        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment");
        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug("\n onViewCreated:" + this.getClass().getSimpleName());
        rootView = view;
        // The hooks run in this order on every view creation, so initData can rely on views found
        // in initView, and listeners are set after the data.
        initView(rootView, savedInstanceState);
        initData(savedInstanceState);
        initListener();
        initEvent();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.debug("\n onActivityCreated:" + this.getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.debug("\n onAttach:" + this.getClass().getSimpleName());
        super.onAttach(context);
        // The cast makes activity usable in onCreateView and showToast.
        activity = (BaseActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment");
        LogUtil.debug("\n onResume:" + this.getClass().getSimpleName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showToast(String msg) {
        // Lazy creation lets a toast be shown even if it is requested before onCreateView has
        // built the helper.
        if (null == dialogHelper) {
            dialogHelper = new ToastUtil();
        }
        dialogHelper.show(activity, msg);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("\n onDestroy:" + this.getClass().getSimpleName());
        // Cancels any toast still showing through this helper before the fragment goes away.
        dialogHelper.cancel();
        super.onDestroy();
    }

    /**
     * 显示载入对话款
     */
    @Override
    public void showLoadingDialog() {
        LogUtil.debug("baseFragment ----->>>>>>>> showLoadingDialog");
        loadingDialog.show();
    }

    /**
     * 隐藏载入对话款
     */
    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle bundle);

    /**
     * 初始化视图
     */
    protected abstract void initView(View view, Bundle bundle);

    /**
     * @return 资源文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, bracketing the framework's
        // create step for this class.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause report includes whether the fragment is currently visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The start report goes before super.onStart, and the end marker after it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.BaseDialogFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
