/*
 * Base screen for pages that can share content; subclasses supply the share type, the parameters
 * and the anchor view. initViews creates the share popup and listens on the SHARE_RESULT bus
 * channel. initToolbar asks for storage read permission and, once it is granted, opens the popup
 * at the bottom of the anchor. The channel the user picks is kept so that a successful result can
 * be turned into a share record for the current type.
 */
package com.valsatro.monkeyking.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.base.BaseActivity;
import com.valsatro.monkeyking.widget.SharePopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public abstract class ShareBaseActivity extends BaseActivity {

    protected String orderId;
    protected String pickupCityId;
    protected String pickupSiteId;
    protected String carId;

    private SharePopupWindow sharePopup;
    private String sharedWay;
    private Disposable disposable;

    /**
     * Depends on initViews having already created sharePopup, because the grant callback uses it
     * directly; a refusal shows a toast instead of the popup.
     */
    protected void initToolbar() {
        RxPermissions rxPermissions = new RxPermissions(this);
        disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                sharePopup.show(getShareParams(), getShareType(), new SharePopupWindow.ShareChannelListener() {
                                    @Override
                                    public void onChannelSelected(String channel) {
                                        // Remembered for reportShare; it stays null if a success
                                        // arrives before any channel was chosen.
                                        sharedWay = channel;
                                    }
                                });
                                sharePopup.showAtLocation(getAnchorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                showToast("权限被拒绝");
                            }
                        }
        });
    }

    @Override
    protected void initViews() {
        LiveDataBus.get().with("SHARE_RESULT")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        // The bus value is unboxed as an int, so anything other than an Integer
                        // throws. Only state 1 counts as success; other states are ignored.
                        int state = (int) o;
                        if (state == 1) {
                            reportShare(sharedWay);
                        }
                    }
                });

        sharePopup = new SharePopupWindow(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the permission subscription so its callback cannot run against a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Builds a JSON record keyed by share type. Type 2 carries the order id and type 3 the pickup
     * city, site and car ids, both with the share way. Type 4 carries the invite way, and type 1
     * or any other type leaves the record empty. A JSONException from put is swallowed.
     */
    private void reportShare(String way) {
        try {
            JSONObject data = new JSONObject();
            switch (getShareType()) {
                case 1:
                    break;
                case 2:
                    data.put("order_id", orderId);
                    data.put("share_way", way);
                    data.put("is_success", "true");
                    break;
                case 3:
                    data.put("pickup_city_id", pickupCityId);
                    data.put("pickup_site_id", pickupSiteId);
                    data.put("car_id", carId);
                    data.put("share_way", way);
                    break;
                case 4:
                    data.put("invite_way", way);
                    break;
            }
        } catch (Exception e) {
        }
    }

    protected abstract int getShareType();

    protected abstract View getAnchorView();

    protected abstract Platform.ShareParams getShareParams();
}
