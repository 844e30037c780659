package com.valsatro.monkeyking.mvpdialog;

import com.valsatro.library.base.BaseActivity;
import com.valsatro.monkeyking.R;

/** A plain screen of the app's base class, to host the dialogs whose screens are not in the build yet. */
public class DialogHostActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_base;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }
}
