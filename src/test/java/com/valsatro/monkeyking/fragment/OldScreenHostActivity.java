package com.valsatro.monkeyking.fragment;

import com.ixvevik.sineo.library.base.BaseActivity;
import com.valsatro.monkeyking.R;

/** A plain screen of the older library's base class, to host the old fragments whose screens are not in the build yet. */
public class OldScreenHostActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_base;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initListeners() {
    }
}
