/*
 * Activity base that builds its presenter through the subclass hook before the base activity's
 * onCreate runs.
 */
package com.valsatro.monkeyking.mvpactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valsatro.library.base.BaseActivity;
import com.valsatro.library.base.BasePresenter;

/**
 * 带Presenter的基类
 */
public abstract class MvpBaseActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter is already set while the base onCreate
        // and anything it calls are running.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }
    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();
}
