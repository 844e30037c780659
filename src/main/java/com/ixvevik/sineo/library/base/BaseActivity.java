/*
 * Base class for activities that share a toolbar, a loading dialog, toasts and error messages.
 * onCreate inflates getLayoutId and looks up the app bar views if the layout has them. It then
 * calls initViews, initTitle, initData, initListeners and initExtras in that order, so subclasses
 * can rely on views existing when data and listeners are set up. Lifecycle callbacks report to
 * ActivityTracker, and onResume records the class name in a static field. A touch outside the
 * focused EditText hides the soft keyboard.
 */
package com.ixvevik.sineo.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.callback.ActivityCallback;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 所有Activity的基类(显示Toolbar)
 */
public abstract class BaseActivity extends AppCompatActivity implements
        ActivityCallback {
    /**
     * The title and image views stay null when the layout has no appbar_layout or lacks those ids,
     * and the getters return them as they are.
     */
    private LoadingDialog loadingDialog;
    private ImageView backButton;
    private TextView mainTitle;
    private ImageView firstSubImage;
    private ImageView secondSubImage;
    private TextView subTitle;

    private ToastUtil toast;
    private ErrorHandler errorHandler;
    protected boolean titleEnabled = true;

    private BaseActivity activity;

    /**
     * Simple class name of the last activity to reach onResume, shared across all instances and
     * empty until the first resume.
     */
    public static String currentActivityName = "";

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated views pick up this theme.
        setTheme(R.style.AppAnimTheme);

//        防止应用重复启动
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        activity = this;

        LogUtil.trace("\n onCreate:" + getClass().getSimpleName()+"************************* BaseActivity");

        setContentView(getLayoutId());
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            toolbar = (Toolbar) appBarLayout.findViewById(R.id.toolbar);
            mainTitle = (TextView) appBarLayout.findViewById(R.id.mainTitle);
            firstSubImage = (ImageView) appBarLayout.findViewById(R.id.subImage1);
            secondSubImage = (ImageView) appBarLayout.findViewById(R.id.subImage2);
            subTitle = (TextView) appBarLayout.findViewById(R.id.subTitle);
            if (toolbar != null) {
                backButton = (ImageView) toolbar.findViewById(R.id.toolbar_back);
                // The default action bar title is blanked, and the layout's own mainTitle view is
                // used instead.
                toolbar.setTitle("");

                setSupportActionBar(toolbar);
            }
        }
        // Created after the content view and before the init calls, so subclasses can call
        // showLoading or showToast from those methods.
        loadingDialog = new LoadingDialog(this);
        toast = new ToastUtil();
        errorHandler = new ErrorHandler();
        initViews();
        initTitle();
        initData();
        initListeners();
        initExtras();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** Sets the title bar's texts; runs right after initViews(). */
    protected void initTitle() {
    }

    protected abstract void initData();

    protected abstract void initExtras();

    protected abstract void initListeners();


    /**
     * 跳转Activity
     */
    protected final void openActivity(@NonNull Class<?> cs) {
        Intent intent = new Intent(this, cs);
        startActivity(intent);
    }

    /**
     * 带extra参数的跳转Activity
     */
    protected final void openActivityWithExtras(@NonNull String key, @NonNull Bundle bundle,
                                                @NonNull Class<?> cs) {
        Intent intent = new Intent();
        intent.putExtra(key, bundle);
        intent.setClass(this, cs);
        startActivity(intent);
    }

    /**
     * 网络错误提示
     */
    public void handleError(int code) {
        // Created again here because it is still null if onCreate returned early.
        if (null == errorHandler) {
            errorHandler = new ErrorHandler();
        }
        // Code 20000 is skipped, and every other code is passed to ErrorHandler.
        if (20000 != code) {
            errorHandler.handle(this, code);
        }
    }

    /**
     * Toast提示
     */
    @Override
    public void showToast(String msg) {
        toast.show(this, msg);
    }

    @Override
    protected void onStart() {
        LogUtil.trace("\n onStart:" + getClass().getSimpleName()+"****************************");
        super.onStart();
        ActivityTracker.trackStart(activity, getClass().getSimpleName());
        // Runs on every start, so the back button is shown unless a subclass overrides
        // needsBackButton to return false. When a toolbar exists, it must contain toolbar_back.
        if (toolbar != null && needsBackButton()) {
            showBackButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityTracker.trackResume(this);
        currentActivityName = this.getClass().getSimpleName();
        LogUtil.trace("onResume:" + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        ActivityTracker.trackPause(this);
        LogUtil.trace("onPause:" + getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
//        不保存实例状态
    }

    @Override
    protected void onDestroy() {
        LogUtil.trace("onDestroy:" + getClass().getSimpleName());
        ActivityTracker.trackEnd(activity, getClass().getSimpleName());
        // The null checks cover the case where onCreate finished early before these were created.
        if (null != toast) {
            toast.cancel();
        }
        if (null != errorHandler) {
            errorHandler.cancel();
        }
        super.onDestroy();
    }

    /**
     * Has the signature android:onClick needs. It finishes directly instead of going through
     * goBack.
     */
    public void onTitleLeft(View view) {
        finish();
    }

    /**
     * 返回是否需要后退按钮
     */
    protected boolean needsBackButton() {
        return true;
    }

    /*
     * show loading dialog
     */
    @Override
    public void showLoading() {
        // Any exception from showing or dismissing is ignored, so a call made after the window is
        // gone has no visible effect.
        try {
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoading() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {

        }
    }

    /*
     * Titles
     */
    public TextView getMainTitle() {
        return mainTitle;
    }

    public TextView getSubTitle() {

        // Asking for the subtitle also makes it visible if it was GONE. An INVISIBLE subtitle is
        // left as it is.
        if (null != subTitle && subTitle.getVisibility() == View.GONE) {
            subTitle.setVisibility(View.VISIBLE);
        }

        return subTitle;
    }

    public ImageView getFirstSubImage() {

        if (null != firstSubImage && firstSubImage.getVisibility() == View.GONE) {
            firstSubImage.setVisibility(View.VISIBLE);
        }

        return firstSubImage;
    }




    private void showBackButton() {
        //Set the back button visible
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // goBack calls onBackPressed by default, and subclasses can override it to handle
                // the toolbar back tap.
                goBack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected void goBack() {
        onBackPressed();
    }


    /**
     * 点击输入框以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super, so the touch
        // reaches its target either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
//              隐藏键盘
                hideKeyboard(v.getWindowToken(), v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View v, MotionEvent event) {
        // Only a focused EditText counts. When another view or no view has focus, this returns
        // false and the keyboard stays.
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: an EditText at left 100 and top 200, sized 300x50. A touch at (150,220) is
            // inside, while (150,260) is outside and hides the keyboard. The comparisons are
            // strict, so a touch exactly on the edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token, View v) {
        // A view with no window token, such as one not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
