/*
 * Prepares a bottom popup with a grid of five share channels and sends the caller's ShareParams to
 * the ShareSDK platform the user taps. show keeps the params and their starting URL, builds the
 * view through initView, and records the channel callback and share mode; show does not itself
 * display the window. A grid tap runs shareTo and then dismisses the popup. ShareSDK reports back
 * through onComplete, onError or onCancel, which, like the cancel button, post a numeric result on
 * the LiveDataBus "SHARE_RESULT" channel. While the view is set up, the host Activity window is
 * dimmed, and dismissing the popup restores it.
 */
package com.valsatro.monkeyking.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.adapter.ShareAdapter;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.library.util.ToastUtil2;
import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class SharePopupWindow extends PopupWindow implements PlatformActionListener{

    /**
     * Indexed by grid position, in the same order as shareIcons and platformNames. The label is
     * also passed to the channel listener and, in invite mode, used as the invite_way value, so
     * the three arrays must keep the same length and order.
     */
    private static String[] shareLabels = new String[] {
            "微信好友",
            "微信朋友圈",
            "QQ好友",
            "QQ空间",
            "微博"};
    private static int[] shareIcons = new int[] {
            R.mipmap.sns_weixin_icon,
            R.mipmap.sns_weixin_timeline_icon,
            R.mipmap.sns_qqfriends_icon,
            R.mipmap.sns_qzone_icon,
            R.mipmap.sns_sina_icon
    };

    /**
     * Maps a grid position to a ShareSDK platform name: 0 WeChat friends, 1 Moments, 2 QQ, 3
     * QZone, 4 Weibo.
     */
    private static String[] platformNames = new String[]{
            Wechat.NAME,
            WechatMoments.NAME,
            QQ.NAME,
            QZone.NAME,
            SinaWeibo.NAME};

    private Context context;

    /**
     * The same object the caller passed to show, not a copy, so the URL and image URL changes made
     * in shareTo are visible to the caller.
     */
    private ShareParams shareParams;
    /**
     * URL captured when show runs. Invite parameters are built from it rather than from the
     * already rewritten URL.
     */
    private String baseUrl;
    /** 分享对话框中监听器 */
    private PlatformActionListener actionListener;
    /* 2: 邀请分享 */
    private int shareMode = 0;
    /**
     * Receives the chosen label on every grid tap, before the share starts.
     */
    private ShareChannelListener channelListener;
    /**
     * Platform name of the last tapped channel. shareTo uses it to route share type 4.
     */
    private String platformName;
    public interface ShareChannelListener {
        void onChannelSelected(String channelName);
    }

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * @param sp：分享所需数据
     * @param type：类型
     */
    public void show(ShareParams sp, int type,ShareChannelListener channelListener) {
        // The first logging call dereferences sp, so a null sp fails with NullPointerException
        // before any state is stored.
        LogUtil.logIfNotDebug("sp="+sp.toString());
        LogUtil.logIfNotDebug("type="+type);
        // Registers this popup as the ShareSDK callback so results reach notifyShareResult. A
        // later setActionListener call replaces it.
        setActionListener(this);
        shareParams = sp;
        baseUrl = sp.getUrl();
        shareParams.setUrl(baseUrl);
        initView();
        // Set after initView. This is enough because the listener is only read when a grid item is
        // tapped.
        this.channelListener = channelListener;
        this.shareMode = type;
    }

    public void setActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initView() {
        View shareView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        GridView gv = (GridView) shareView.findViewById(R.id.share_gridview);
        gv.setAdapter(new ShareAdapter(context, shareLabels, shareIcons));
        Button btn_cancle = (Button) shareView.findViewById(R.id.btn_cancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // The cancel button reports 3, the same code as a cancel from the platform.
                notifyShareResult(3);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setContentView(shareView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Semi-transparent black ARGB background. Combined with setFocusable(true), it lets
        // touches outside the popup and the back key dismiss it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        //注册gview点击事件
        gv.setOnItemClickListener(new ShareItemClickListener(this));

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. The dim to 0.7 alpha happens when the view is built, not when the popup appears.
        if (null != context) {
            WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
            layoutParams.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(layoutParams);
        }

        //恢复原来的透明度
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window alpha back to fully opaque, undoing the dim applied in initView.
                if (null != context) {
                    WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(layoutParams);
                }
            }
        });
    }

    @NBSInstrumented
    private class ShareItemClickListener implements AdapterView.OnItemClickListener{
        /**
         * The popup to close after the tap. This is the enclosing SharePopupWindow.
         */
        private PopupWindow popup;

        public ShareItemClickListener(PopupWindow popup){
            this.popup = popup;
        }

        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // The share is started before dismissing the popup. Dismissing then triggers the
            // listener that restores the window alpha.
            shareTo(position);
            popup.dismiss();
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }

    }

    /**
     * Routing depends on the params' share type. Type 2 sends the caller's params directly to the
     * tapped platform. Type 4 sends Weibo, QZone and QQ to their own builders, and WeChat and
     * Moments to the filtered original params. Any other type only notifies the channel listener.
     */
    private void shareTo(int platform) {
        // Invite mode 2 appends the user id and the chosen label as query parameters, joined with
        // '&'. The pair is always appended to the URL given to show, so each click carries one pair.
        if (shareMode == 2) {
            shareParams.setUrl(baseUrl+"&invite_userid="+new UserPrefs(context).getUserId()+"&invite_way="+shareLabels[platform]);
        }
        channelListener.onChannelSelected(shareLabels[platform]);
        platformName = getPlatformName(platform);
        switch (shareParams.getShareType()) {
            case 2:
                // A null actionListener leaves the platform's existing callback in place.
                Platform pf = ShareSDK.getPlatform(getPlatformName(platform));
                LogUtil.logIfNotDebug("微信 plat : "+pf);
                if (actionListener != null)
                    pf.setPlatformActionListener(actionListener);
                pf.share(shareParams);
                break;
            case 4:
                if (platformName.equals(SinaWeibo.NAME)) {
                    shareToSinaWeibo();
                } else if (platformName.equals(QZone.NAME)) {
                    shareToQZone();
                } else if (platformName.equals(QQ.NAME)) {
                    shareToQQ();
                } else {
                    Platform plat = ShareSDK.getPlatform(getPlatformName(platform));
                    LogUtil.logIfNotDebug("微信 plat : "+plat);
                    if (actionListener != null)
                        plat.setPlatformActionListener(actionListener);
                    if (null == shareParams.getImageUrl()) {
                        shareParams.setImageUrl("");
                    } else if (!shareParams.getImageUrl().startsWith("https")){
                        shareParams.setImageUrl("");
                    }
                    LogUtil.logIfNotDebug("shareParams = "+shareParams.toString());
                    plat.share(shareParams);
                }

                break;
            default:
                break;
        }
    }

    /*
    *
    * 0 微信 1 微信朋友圈 2 qq 3 qq空间 4 新浪微博
    * */
    private String getPlatformName(int type) {
        // position must be 0 to 4; anything else throws ArrayIndexOutOfBoundsException. Grid
        // positions stay in range because the grid adapter is built from the five labels.
        return platformNames[type];
    }

    /**
     * Builds fresh params for QZone. The current URL, including any invite parameters, becomes
     * both the title link and the site URL, and the share type is copied from the original.
     */
    private void shareToQZone() {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setComment("我对此分享内容的评论");
        sp.setSite(shareParams.getTitle());
        sp.setSiteUrl(shareParams.getUrl());
        sp.setShareType(shareParams.getShareType());

        Platform qzone = ShareSDK.getPlatform("QZone");
        qzone.setPlatformActionListener(actionListener); // 设置分享事件回调
        // 执行图文分享
        qzone.share(sp);
    }

    /**
     * Builds fresh params for QQ in the same shape as QZone.
     */
    private void shareToQQ() {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
        sp.setText(shareParams.getText());
        sp.setShareType(shareParams.getShareType());
        // A null or empty image URL falls back to the bundled logo bitmap. That drawable must be a
        // BitmapDrawable, or the cast fails.
        if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            sp.setImageUrl(shareParams.getImageUrl());
        } else {
            sp.setImageData(((BitmapDrawable)context.getResources().getDrawable(R.mipmap.logo_big)).getBitmap());
        }
        sp.setComment("我对此分享内容的评论");
        sp.setSite(shareParams.getTitle());
        sp.setSiteUrl(shareParams.getUrl());
        LogUtil.logIfNotDebug("qq share sp ="+sp.toString());
        Platform qq = ShareSDK.getPlatform("QQ");
        qq.setPlatformActionListener(actionListener); // 设置分享事件回调
        qq.share(sp);
    }

    /**
     * Weibo receives only the current URL as its text, with share type 1. Title, image and
     * description are not sent.
     */
    private void shareToSinaWeibo() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        ShareParams ssp = new ShareParams();
        ssp.setText(shareParams.getUrl());
        ssp.setShareType(1);
        sina.setPlatformActionListener(actionListener);
        sina.share(ssp);
        LogUtil.logIfNotDebug("sinaweibo shareParams ="+ssp.toString());
    }

    /**
     * ShareSDK cancel maps to result 3. No toast is shown, unlike success and failure.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        notifyShareResult(3);
        LogUtil.logIfNotDebug("share_cancel");
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // Success posts 1 and shows a toast.
        notifyShareResult(1);
        ToastUtil2.showToast(context,"分享成功");
        LogUtil.logIfNotDebug("share_complete");
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Failure posts 2. The Throwable is not logged or passed on.
        notifyShareResult(2);
        ToastUtil2.showToast(context,"分享失败");
        LogUtil.logIfNotDebug("share_error");
    }

    /* 1 成功 2 失败 3 取消 */
    private void notifyShareResult(int action){
        // postValue hands the value to the main thread. If several values are posted before
        // delivery, observers see only the last one.
        LiveDataBus.get().with("SHARE_RESULT").postValue(action);
    }
}
