/*
 * Opens GeneralWebViewActivity with a WebViewConfigEntity passed in the WK_WEBVIEW_DATA extra.
 * openWebView fills every config field, while openPlainWebPage sets only the title, URL, progress
 * bar and share button. Each public entry is a thin wrapper that picks one of the two, with a
 * fixed title and a page path appended to AppConfig.getWebUrl(), or with a URL supplied by the
 * caller. Every page opened here gets a progress bar and no share button, and the image and
 * description passed are always empty strings.
 */
package com.valsatro.monkeyking.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsatro.library.bean.BaseUrlBean;
import com.valsatro.library.bean.InsuranceServiceDatasBean;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.AppConfig;
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity;

public class WebViewLauncher {

    /**
     * The last flag goes to setWukongUrl. Callers here set it true for pages under the base web
     * URL and for insurance pages, and false for the customer-service chat.
     */
    private static void openWebView(Context context, String title, String url,
                                    boolean needProgressBar, boolean needShareButton,
                                    String imageUrl, String description, boolean isWukongUrl) {
        WebViewConfigEntity config = new WebViewConfigEntity();
        config.setTitle(title);
        config.setUrl(url);
        config.setNeedProgressBar(needProgressBar);
        config.setNeedShareButton(needShareButton);
        config.setImageUrl(imageUrl);
        config.setDescription(description);
        config.setWukongUrl(isWukongUrl);

        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        // Both builders put the config under this same key, so renaming it here means renaming it
        // in openPlainWebPage too.
        intent.putExtra("WK_WEBVIEW_DATA", config);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        // Unlike openPlainWebPage, this goes through openWebView, which also sets the empty image
        // and description and a true wukong flag.
        openWebView(context, title, url, true, false, "", "", true);
    }

    public static void openSiteWebPage(Context context, String title, String url) {
        // Takes the same arguments as openWebPage, so the two open identical pages.
        openWebView(context, title, url, true, false, "", "", true);
    }

    /** 只设置标题、进度条、链接和分享按钮，其余配置保持默认值 */
    public static void openPlainWebPage(Context context, String title, String url) {
        WebViewConfigEntity config = new WebViewConfigEntity();
        config.setTitle(title);
        config.setNeedProgressBar(true);
        config.setUrl(url);
        config.setNeedShareButton(false);

        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("WK_WEBVIEW_DATA", config);
        context.startActivity(intent);
    }

    /** 仅 url 非空时打开 */
    public static void openWebPageIfUrlPresent(Context context, String title, String url) {
        // Null and empty URLs both return here without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openPlainWebPage(context, title, url);
    }

    public static void openAdvanceReturnNotice(Context context) {
        // Paths are appended to the base web URL with no separator handling, so each path carries
        // its own leading slash or hash as written.
        openPlainWebPage(context, "提前还车说明", AppConfig.getWebUrl() + "/app/help/notice.html?type=advance");
    }

    public static void openCancelRules(Context context) {
        openPlainWebPage(context, "取消规则", AppConfig.getWebUrl() + "/app/help/notice.html?type=cancel");
    }

    public static void openCarUsageRules(Context context) {
        openPlainWebPage(context, "用车规则", AppConfig.getWebUrl() + "/#/profile/more/car_rule");
    }

    public static void openChargingRules(Context context) {
        openPlainWebPage(context, "计费规则", AppConfig.getWebUrl() + "/#/profile/more/charging_rule");
    }

    public static void openContactUs(Context context) {
        openPlainWebPage(context, "联系我们", AppConfig.getWebUrl() + "#/profile/more/contact_us");
    }

    public static void openCouponExplain(Context context) {
        openPlainWebPage(context, "使用说明", AppConfig.getWebUrl() + "#/profile/more/coupon_explain");
    }

    public static void openFaq(Context context, String url) {
        // A null or empty url falls back to the default FAQ page under the base web URL; any other
        // value is used unchanged.
        String targetUrl = TextUtils.isEmpty(url) ? AppConfig.getWebUrl() + "/#/customer_service/detail?flag=1" : url;
        openPlainWebPage(context, "常见问题", targetUrl);
    }

    public static void openInsuranceClaims(Context context) {
        openPlainWebPage(context, "保险理赔及事故处理", AppConfig.getWebUrl() + "/#/profile/more/insurance");
    }

    public static void openRenewalNotice(Context context) {
        openPlainWebPage(context, "续租说明", AppConfig.getWebUrl() + "/app/help/notice.html?type=relet");
    }

    public static void openActivityRules(Context context) {
        openPlainWebPage(context, "使用规则", AppConfig.getWebUrl() + "#/profile/more/activity_explain");
    }

    public static void openRefuelStation(Context context, String url) {
        // The url is used as given, with no empty check, unlike openWebPageIfUrlPresent.
        openPlainWebPage(context, "星途加油站", url);
    }

    public static void openReservationNotes(Context context) {
        openPlainWebPage(context, "预订须知", AppConfig.getWebUrl() + "#/profile/more/reservation_notes");
    }

    public static void openValueAddedService(Context context) {
        openPlainWebPage(context, "商家增值服务", AppConfig.getWebUrl() + "#/mall/value_added_service");
    }

    public static void openCarRentalGuide(Context context) {
        openPlainWebPage(context, "租车指南", AppConfig.getWebUrl() + "#/profile/more/car_rental_guide");
    }

    public static void openDiscount(Context context) {
        openPlainWebPage(context, "优惠折扣", AppConfig.getWebUrl() + "#/profile/more/discount");
    }

    public static void openPhotoExample(Context context) {
        openPlainWebPage(context, "拍照示例", AppConfig.getWebUrl() + "#/profile/more/car_rental_guide");
    }

    public static void openRefundRules(Context context) {
        openPlainWebPage(context, "退改规则", AppConfig.getWebUrl() + "#/profile/more/refund_rule");
    }

    public static void openRefundRulesPage(Context context) {
        // Opens the same title and path as openRefundRules.
        openPlainWebPage(context, "退改规则", AppConfig.getWebUrl() + "#/profile/more/refund_rule");
    }

    public static void openCustomerServiceChat(Context context) {
        // The chat page is on an external host, so the wukong flag is false. This variant adds a
        // transfer flag to the query, which the plain variant below leaves out.
        openWebView(context, "星途小助", "https://carrental.udesk.example/im_client/?transfer=true&web_plugin_id=WEB_PLUGIN_ID",
                true, false, "", "", false);
    }

    public static void openCustomerServiceChatPlain(Context context) {
        openWebView(context, "星途小助", "https://carrental.udesk.example/im_client/?web_plugin_id=WEB_PLUGIN_ID",
                true, false, "", "", false);
    }

    public static void openInsuranceService(Context context, InsuranceServiceDatasBean datasBean) {
        // The title and URL come straight from the bean; a null datasBean throws before any
        // activity starts.
        openWebView(context, datasBean.getName(), datasBean.getH5_url(), true, false, "", "", true);
    }

    public static void openCarRentalProcess(Context context) {
        // These pages go through openWebView, unlike the plain ones above, so they also set the
        // wukong flag to true.
        openWebView(context, "租车流程", AppConfig.getWebUrl() + "#/mall/car_rental_process",
                true, false, "", "", true);
    }

    public static void openCarRentalService(Context context) {
        openWebView(context, "租车保障服务", AppConfig.getWebUrl() + "#/mall/car_rental_service",
                true, false, "", "", true);
    }

    public static void openSesameDepositFree(Context context) {
        openWebView(context, "芝麻信用免押金", AppConfig.getWebUrl() + "#/mall/sesame_deposit_free",
                true, false, "", "", true);
    }

    public static void openUserAgreement(Context context) {
        openWebView(context, "星途用户服务协议", AppConfig.getWebUrl() + "#/profile/more/user_agreement",
                true, false, "", "", true);
    }

    public static void openCarServiceAgreement(Context context) {
        openWebView(context, "用车服务协议", AppConfig.getWebUrl() + "#/profile/more/agreement",
                true, false, "", "", true);
    }

    public static void openBindCardRule(Context context) {
        openPlainWebPage(context, "绑卡说明", AppConfig.getWebUrl() + "#/profile/more/bind_card_rule");
    }

    /** A fee's or a service's page: its h5_url, else its url; nothing when it has neither. */
    public static void openBaseUrl(Context context, BaseUrlBean bean) {
        // h5_url is used whenever it is non-empty. When h5_url is empty and url is set, url is
        // opened; when both are empty, openWebPageIfUrlPresent opens nothing. The title is always
        // empty.
        openWebPageIfUrlPresent(context, "", TextUtils.isEmpty(bean.getH5_url()) ? bean.getUrl() : bean.getH5_url());
    }
}
