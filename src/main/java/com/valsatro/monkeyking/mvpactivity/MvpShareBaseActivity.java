/*
 * Activity base that adds sharing to the presenter setup. showShareWindow opens a bottom share
 * panel and records the channel the user picks. A value of 1 posted on the "SHARE_RESULT" bus then
 * builds a report keyed by getShareType: an order share (2), a car share (3) or an invite (4). The
 * bus observer is tied to this activity's lifecycle, so results posted while the activity is not
 * active are not acted on there.
 */
package com.valsatro.monkeyking.mvpactivity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.base.BaseActivity;
import com.valsatro.library.base.BasePresenter;
import com.valsatro.monkeyking.widget.SharePopupWindow;

import org.json.JSONObject;

/**
 * 带Presenter的基类
 */
public abstract class MvpShareBaseActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;
    /**
     * Set only when a channel is picked in the panel, so a result that arrives before any pick
     * reports a null channel.
     */
    private String shareWay;
    private SharePopupWindow sharePopup;
    protected String orderId;
    protected String carId;
    protected String pickupSiteId;
    protected String pickupCityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        LiveDataBus.get().with("SHARE_RESULT").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object obj) {
                // The bus value is unboxed as an int, so the posted payload must be an Integer;
                // only 1 starts a report, and other values are ignored.
                int result = (int) obj;
                switch (result) {
                    case 1:
                        reportShare(shareWay);
                        break;
                }
            }
        });
        // showShareWindow needs this popup, so it must not be called before onCreate.
        sharePopup = new SharePopupWindow(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 在底部弹出分享面板
     */
    protected void showShareWindow() {
        // The listener only records the chosen channel, and the report itself waits for the result
        // on the bus.
        sharePopup.show(getShareParams(), getShareType(), new SharePopupWindow.ShareChannelListener() {
            @Override
            public void onChannelSelected(String channel) {
                shareWay = channel;
            }
        });
        // Anchored to the window of the view from getShareView, at the bottom and centred
        // horizontally.
        sharePopup.showAtLocation(getShareView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按分享类型组装分享结果数据
     */
    private void reportShare(String shareWay) {
        // Fields depend on the share type: type 2 adds order id, channel and a success flag; type
        // 3 adds city, site, car id and channel; type 4 adds only the invite channel. Any other
        // type leaves the object empty.
        JSONObject mJsonObject = new JSONObject();
        try {
            switch (getShareType()) {
                case 2: //订单分享
                    mJsonObject.put("order_id", orderId);
                    mJsonObject.put("share_way", shareWay);
                    mJsonObject.put("is_success", "true");
                    break;
                case 3: //车辆分享
                    mJsonObject.put("pickup_city_id", pickupCityId);
                    mJsonObject.put("pickup_site_id", pickupSiteId);
                    mJsonObject.put("car_id", carId);
                    mJsonObject.put("share_way", shareWay);
                    break;
                case 4: //邀请
                    mJsonObject.put("invite_way", shareWay);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    protected abstract Platform.ShareParams getShareParams();

    protected abstract View getShareView();

    /**
     * Selects the report layout in reportShare, where 2, 3 and 4 are the recognised values.
     */
    protected abstract int getShareType();
}
