/*
 * Base fragment that enforces a fixed setup order. onAttach stores the host as a BaseActivity.
 * onCreateView then inflates or reuses the root view, builds the toast, error and loading helpers,
 * and calls initView. After that, onViewCreated runs initData, initListener and loadData.
 * Subclasses supply the layout ID and these hooks, and onDestroy cancels both toast helpers.
 */
package com.ixvevik.sineo.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.view.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity mAppCompatActivity;

    protected View mRootView;

    /**
     * 加载等待框
     */
    private LoadingDialog loadingDialog;

    /**
     * 错误信息提示帮助类
     */
    private ErrorHandler mToastHelper;
    /**
     * MessageToast帮助类
     */
    private ToastUtil mMesToast;

    /**
     * 返回布局ID
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     * @param rootView 根布局
     */
    protected abstract void initView(View rootView, final Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    protected abstract void initData(final Bundle savedInstanceState);

    /**
     * 绘制布局
     * @param inflater
     * @return 根布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("\n onCreateView:" + this.getClass().getSimpleName());
        // The root view is kept across view recreation, so the layout is inflated only on first
        // creation and reused afterwards.
        if (null == mRootView) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root view may still be attached to its old parent, and a view cannot be added
        // to a second parent, so it is detached here first.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (null != p) {
            p.removeView(mRootView);
        }
        mMesToast = new ToastUtil();
        mToastHelper = new ErrorHandler();
        // Relies on onAttach having set mAppCompatActivity, which happens before onCreateView.
        loadingDialog = new LoadingDialog(mAppCompatActivity);
        // initView gets the same root view on every recreation, so it may run again on views it
        // already set up.
        initView(mRootView, savedInstanceState);

        return mRootView;
    }

    /**
     * 视图创建后初始化数据、监听器并加载数据
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log("\n onViewCreated:" + this.getClass().getSimpleName());

        // Runs after initView, so these hooks can use views found there; loadData comes last so
        // data and listeners are already in place.
        initData(savedInstanceState);
        initListener();
        loadData();
    }

    /**
     * Activity创建完成时调用
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.log("\n onActivityCreated:" + this.getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Fragment和Activity建立关联时调用的函数
     * @param context
     */
    @Override
    public void onAttach(Context context) {

        LogUtil.log("\n onAttach:" + this.getClass().getSimpleName());
        super.onAttach(context);

        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.mAppCompatActivity = (BaseActivity) context;
    }

    /**
     * 启动Fragment
     */
    @Override
    public void onResume() {
        LogUtil.log("\n onResume:" + this.getClass().getSimpleName());
        super.onResume();
    }

    /**
     * 显示错误提示
     * @param strErrorMessage 错误信息
     */
    protected final void showErrorToast(int strErrorMessage){
        // With no host activity the message is only logged, not shown.
        if(getActivity()==null){
            LogUtil.log("showErrorToast, getActivity() == null");
        }else{
            if(mToastHelper == null){
                mToastHelper = new ErrorHandler();
            }
            mToastHelper.handle(getActivity(), strErrorMessage);
        }
    }

    /**
     * 显示普通提示信息
     * @param content 内容
     */
    protected final void showToast(String content){
        if(mMesToast == null){
            mMesToast = new ToastUtil();
        }
        mMesToast.show(getActivity(), content);
    }

    /**
     * 销毁Fragment
     */
    @Override
    public void onDestroy() {
        LogUtil.log("\n onDestroy:" + this.getClass().getSimpleName());
        super.onDestroy();
        // Cancels any toast still pending from either helper when the fragment is destroyed.
        if (mToastHelper != null) {
            mToastHelper.cancel();
        }
        if (mMesToast != null) {
            mMesToast.cancel();
        }
    }

    /**
     * Valid only after onCreateView has created loadingDialog; before that the field is null.
     */
    protected void showLoading() {
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * The fragment's view; throws while there is none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        // getView returns the view that onCreateView produced, so during normal use this is
        // mRootView.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view now");
        }
        return view;
    }
}
