/*
 * Adds a presenter of type P to BaseDialogFragment. createPresenter is called at the start of each
 * onCreateView, before the base class inflates the layout and before onViewCreated runs the init
 * hooks, so those hooks can already use presenter. The lifecycle overrides repeat the NBS
 * begin/end reports under this class's label around the base class's own reports.
 */
package com.valsatro.monkeyking.mvpdialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.base.BasePresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * mvp 对话框基类
 */
@NBSInstrumented
public abstract class MVPDialogFragment<P extends BasePresenter> extends BaseDialogFragment {

    /**
     * Null until the first onCreateView, then replaced by createPresenter's result each time the
     * view is created.
     */
    protected P presenter;

    public MVPDialogFragment() {

    }

    protected abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment", container);
        // Assigned before super.onCreateView, so the presenter exists by the time initView,
        // initData, initListener and initEvent run.
        this.presenter = createPresenter();
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment");
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate also starts tracing, so this event is reported twice, once from this
        // class and once from BaseDialogFragment.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume begin and end reports here enclose the base class's own resume reports and
        // Sensors tracking.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.valsatro.monkeyking.mvpdialog.MVPDialogFragment");
    }
}
