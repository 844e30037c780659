/*
 * Fragment base that gets its presenter from the subclass hook each time the fragment's view is
 * created, and that provides an empty updataFragment for subclasses to override.
 */
package com.valsatro.monkeyking.mvpactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.base.BaseFragment;
import com.valsatro.library.base.BasePresenter;

public abstract class MvpBaseFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the base onCreateView, and runs again whenever the view is recreated, so
        // each new view gets a fresh presenter.
        presenter = initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract P initPresenter();

    /**
     * Does nothing here, and subclasses override it to refresh their content.
     */
    @Override
    public void updataFragment() {

    }
}
