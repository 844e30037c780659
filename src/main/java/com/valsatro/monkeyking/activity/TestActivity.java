/*
 * Screen with a side drawer: initViews binds the drawer layout, its left panel and a sidebar view.
 * onTest, which takes a View the way a layout click handler does, opens the left panel. On each
 * resume, the sidebar is switched between its logged-in and logged-out states according to
 * UserManager.
 */
package com.valsatro.monkeyking.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.HackyDrawerLayout;
import com.valsatro.monkeyking.view.MonkeykingSidebar;
import com.ixvevik.sineo.library.base.BaseActivity;

public class TestActivity extends BaseActivity {

    private HackyDrawerLayout drawerLayout;
    private RelativeLayout leftDrawer;
    private MonkeykingSidebar sidebar;

    @Override
    protected int getLayoutId() {
        return R.layout.act_test;
    }

    @Override
    protected void initViews() {
        drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawerlayout);
        leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
        sidebar = (MonkeykingSidebar) findViewById(R.id.sidebar);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The listener is registered, but every callback is empty, so drawer movement has no side
        // effects.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() { // 滑动监听

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }
        });
    }

    @Override
    protected void initExtras() {

    }

    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so a login or logout made elsewhere shows on return; the logged-in
        // state gets a new empty UserDetailResult, not loaded user data.
        if (UserManager.getInstance().isLogin()) {
            sidebar.setLogin(new UserDetailResult());
        } else {
            sidebar.setLogout();
        }
    }

    public void onTest(View view) {
        // Opens the drawer that holds the left_drawer panel.
        drawerLayout.openDrawer(leftDrawer);
    }
}
