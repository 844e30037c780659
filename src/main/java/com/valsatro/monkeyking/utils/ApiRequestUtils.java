/*
 * Static helpers for the network layer and a few UI tasks. They cover a connectivity check that
 * shows an error toast, a JSON request body stamped with device and location data, and a signed
 * GET URL built from a parameter map. They also turn an upload response into toasts and a success
 * flag, build the query map for reading a stored image, and fill a flex layout with tag labels.
 * The methods share no state and read what they need from the Context they are given.
 */
package com.valsatro.monkeyking.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import com.google.gson.Gson;
import com.valsatro.library.bean.BaseRequestBean;
import com.valsatro.library.bean.ImageBean;
import com.valsatro.library.bean.OptionalTagsBean;
import com.valsatro.library.bean.UploadResult;
import com.valsatro.library.bean.VersionBean;
import com.valsatro.library.util.DeviceUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.NetworkUtils;
import com.valsatro.library.util.PreferenceStore;
import com.valsatro.library.util.ToastUtil2;
import com.valsatro.library.util.UserLocationUtil;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ApiRequestUtils {

    /**
     * Returns true when no network is available, after showing error toast 1001, so the caller can
     * stop. It returns false and shows nothing when a network is available.
     */
    public static boolean redirectToLoginIfNeeded(Context context) {
        if (!NetworkUtils.Companion.isNetworkAvailable(context)) {
            ToastUtil2.showErrorToast(context, 1001);
            return true;
        }
        return false;
    }

    public static void startMainActivity(Context context, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("FLAG_HOME_ON_NEW", from);
        context.startActivity(intent);
    }

    /**
     * param must be a BaseRequestBean, or the cast below throws ClassCastException. Its version
     * field is overwritten in place with the GPS city, the GPS location as JSON, the app version,
     * device id, model and OS version, and then the whole bean is serialized with Gson.
     */
    public static String buildRequestJson(Object param, Context mContext) {
        PreferenceStore preferenceStore = new PreferenceStore(mContext);
        VersionBean mVersionBean = new VersionBean();

        UserLocationUtil userLocationUtil = new UserLocationUtil(mContext);
        String gpsCityName = userLocationUtil.getGpsCityName();
        String gpsLocation = JsonUtils.toJson(userLocationUtil.getGpsLocation());
        mVersionBean.setCity(gpsCityName);
        mVersionBean.setLocation(gpsLocation);
        mVersionBean.setAppVersion(DeviceUtil.getVersionName(mContext));
        mVersionBean.setDeviceId(DeviceUtil.getIMEI(mContext));
        mVersionBean.setDeviceType(DeviceUtil.getDeviceModel());
        mVersionBean.setDeviceOSVersion(DeviceUtil.getAndroidVersion());
        BaseRequestBean baseRequestBean = (BaseRequestBean) param;
        baseRequestBean.setVersion(mVersionBean);
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, baseRequestBean);
    }

    public static void noOp(String key, String message1, String message2) {
        // Do nothing
    }

    /**
     * Starts from actionUrl passed through CarLib.addSign20, then appends each entry as &key=value
     * in the map's key iteration order, which a HashMap does not fix. A null or empty map leaves
     * the signed URL as it is; for example, {city=sz} gives the signed URL followed by &city=sz.
     */
    public static String generateGetUrl(String actionUrl, Map<String, String> param, Context mContext) {
        UserPrefs userPrefs = new UserPrefs(mContext);
        String payload = userPrefs.getToken();
        StringBuffer urlBuffer = new StringBuffer(actionUrl);
        urlBuffer = CarLib.addSign20(urlBuffer);
        if (param != null && param.size() != 0) {

            for (String key : param.keySet()) {
                String value = param.get(key);
                urlBuffer.append("&" + key + "=");
                urlBuffer.append(value);
            }

        }

        actionUrl = urlBuffer.toString();
        LogUtil.logIfNotDebug("generateGetUrl, actionUrl =" + actionUrl);
        return actionUrl;
    }

    /**
     * 处理上传结果，成功返回 true，失败返回 false
     */
    public static boolean handleUploadResult(Context mContext, String result, String msg) {
        boolean isSuccess = false;
        Gson gson = new Gson();
        try {
            UploadResult uploadResult = NBSGsonInstrumentation.fromJson(gson, result, UploadResult.class);


            // An errCode of -1 is the no-error case, and only then is code checked: 0 means
            // success, and any other code shows the server's msg. Any other errCode goes to the
            // error toast.
            if (uploadResult.getErrCode() == -1) {
                if (uploadResult.getCode() == 0) {
                    ToastUtil2.showToast(mContext, "上传成功");
                    uploadResult.getFile1();
                    isSuccess = true;
                } else {
                    ToastUtil2.showToast(mContext, uploadResult.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(mContext, uploadResult.getErrCode());
            }
        } catch (Exception e) {
            // Lands here on malformed JSON, or on a null or empty result, because fromJson then
            // returns null and the getter throws; isSuccess stays false.
            ToastUtil2.showToast(mContext, "上传失败");
        }
        return isSuccess;
    }

    /** Query of the file read endpoint (file/operation/read) for a stored picture. */
    public static Map<String, String> getImageParams(ImageBean imageBean, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", imageBean.getPath());
        params.put("flag", String.valueOf(imageBean.getFlag()));
        params.put("uid", new UserPrefs(context).getUid());
        return params;
    }

    /** One small label per tag, in place of the layout's former ones. */
    public static void bindTags(Context context, FlexboxLayout layout, List<OptionalTagsBean> tags) {
        // Clears first, so a null list leaves the layout empty instead of keeping the old labels.
        layout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (OptionalTagsBean tag : tags) {
            TextView label = new TextView(context);
            label.setText(tag.getName());
            // These padding values are in pixels, not dp.
            label.setPadding(12, 4, 12, 4);
            layout.addView(label);
        }
    }
}
