/*
 * Builds the app's shared prompts as static helpers: alert and confirm dialogs, action sheets and
 * a full-screen popup for choosing a certificate photo source. Each helper takes the caller's
 * Context or FragmentActivity. Every phone call goes through dialPhone, which asks for CALL_PHONE
 * through RxPermissions before firing an ACTION_CALL intent. showCallServiceDialog fills any empty
 * title, message or number with defaults before offering that call. Certificate photos use a
 * two-step contract. showCertificationPopup either starts the capture screen with request code 256
 * or hands off to an IDPhoto or DRPhoto callback. The host activity then passes its
 * onActivityResult arguments to handleCaptureResult, which routes the result to those same
 * callbacks.
 */
package com.valsatro.monkeyking.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.util.ImageUtils;
import com.valsatro.library.widget.CustomDialog;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dalravex.idcardanddrcard.CaptureActivity;
import dalravex.idcardanddrcard.DRPhoto;
import dalravex.idcardanddrcard.IDPhoto;
import io.reactivex.functions.Consumer;

public class DialogUtils {

    /**
     * These tip texts are public and not final, so any code can reassign them. Any of them can be
     * passed as the message to showMessageDialog.
     */
    public static String depositTip = "\u7528\u8f66\u524d\u8bf7\u5148\u652f\u4ed8\u62bc\u91d1";
    public static String unsettledOrderTip = "\u60a8\u5f53\u524d\u6709\u672a\u7ed3\u7b97\u8d26\u5355\uff0c\u8bf7\u5230\u8ba2\u5355\u8be6\u60c5\u4e2d\u652f\u4ed8\u5b8c\u6210\u540e\uff0c\u518d\u8fdb\u884c\u9884\u8ba2";
    public static String reservationExpiredTip = "\u60a8\u7684\u9884\u7ea6\u4fdd\u7559\u65f6\u95f4\u5df2\u7ed3\u675f\uff0c\u8ba2\u5355\u5df2\u4e3a\u60a8\u81ea\u52a8\u53d6\u6d88\uff0c\u5982\u6709\u95ee\u9898\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002";
    public static String autoCancelTip = "\u60a8\u5f53\u524d\u65e0\u6cd5\u4f7f\u7528\u5206\u65f6\u79df\u8f66\u4e1a\u52a1\uff0c\u8ba2\u5355\u5c06\u81ea\u52a8\u53d6\u6d88\uff0c\u5982\u6709\u95ee\u9898\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002";
    public static String hourlyUnavailableTip = "\u60a8\u5f53\u524d\u65e0\u6cd5\u4f7f\u7528\u5206\u65f6\u79df\u8f66\u4e1a\u52a1\uff0c\u5982\u6709\u95ee\u9898\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002";
    public static String realNameAuthTip = "\u8bf7\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1";
    public static String driverLicenseAuthTip = "\u8bf7\u5b8c\u6210\u9a7e\u9a76\u8bc1\u8ba4\u8bc1";
    public static String driverLicenseAuthingTip = "\u60a8\u7684\u9a7e\u9a76\u8bc1\u6b63\u5728\u8ba4\u8bc1\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    public static String driverLicenseAuthFailedTip = "\u60a8\u7684\u9a7e\u9a76\u8bc1\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8ba4\u8bc1";
    public static String cityNotOpenTip = "\u60a8\u6240\u5728\u57ce\u5e02\u5c1a\u672a\u5f00\u901a\u5206\u65f6\u79df\u8d41\u4e1a\u52a1";
    public static String orderCancelLimitTip = "\u60a8\u53d6\u6d88\u8ba2\u5355\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650\uff0c\u5f53\u5929\u5df2\u65e0\u6cd5\u9884\u8ba2\u8f66\u8f86\u3002\u5982\u6709\u95ee\u9898\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002";
    public static String farDistanceConfirmTip = "\u60a8\u4e0e\u5f53\u524d\u8f66\u8f86\u8ddd\u79bb\u8f83\u8fdc\uff0c\u662f\u5426\u786e\u8ba4\u4e0b\u5355";

    /**
     * This is a LiveDataBus channel key. showPickupAddressDialog posts an empty string on it, so
     * observers registered under the same key receive only a signal, not data.
     */
    public static String dialogCarListNoAddress = "DIALOG_CAR_LIST_NO_ADDRESS";

    /**
     * Shows a single-button notice whose button handler does nothing, so the dialog simply closes.
     * It suits the static tip texts above.
     */
    public static void showMessageDialog(Context context, String message) {
        new CustomDialog(context)
                .builder()
                .setTitle("温馨提示")
                .setMessage(message, true)
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * This dialog tells the user to pick a pickup and return address first. Its confirm button
     * notifies whoever listens on dialogCarListNoAddress.
     */
    public static void showPickupAddressDialog(Context context) {
        new CustomDialog(context)
                .builder()
                .setMessage("请先选择取还车地址", true)
                .setPositiveButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setValue is the LiveData main-thread setter, which is fine here because
                        // click handlers run on the UI thread.
                        LiveDataBus.get().with(dialogCarListNoAddress).setValue("");
                    }
                }).show();
    }

    /**
     * 身份证以及驾驶证拍照弹出选择图片框
     *
     * @param context
     * @param view    手机屏幕根布局
     * @param isIdCard    true 为身份证弹框，false 为驾驶证弹框
     * @param idCardCallback
     * @param drCardCallback
     */
    public static void showCertificationPopup(final Context context, View view,
                                              final boolean isIdCard, final IDPhoto idCardCallback,
                                              final DRPhoto drCardCallback) {
        // The popup content is inflated without a parent, so the PopupWindow below becomes its
        // only container. The help image switches between the ID card and driver's licence sample
        // based on isIdCard.
        RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.act_tenant_cer_pop,
                null);
        layout.setBackgroundColor(context.getResources().getColor(R.color.transparent_gray_cc));
        ImageView helpImageView = (ImageView) layout.findViewById(R.id.act_tenant_cer_pop_help_iv);
        helpImageView.setImageResource(isIdCard ? R.mipmap.idcard_help : R.mipmap.drcard_help);
        Button takePictureButton = (Button) layout.findViewById(R.id
                .act_tenant_cer_pop_take_picture_btn);
        Button selectPictureButton = (Button) layout.findViewById(R.id
                .act_tenant_cer_pop_select_picture_btn);
        Button cancelButton = (Button) layout.findViewById(R.id.act_tenant_cer_pop_cancel_btn);

        // The popup is sized MATCH_PARENT in both directions, so its semi-transparent gray
        // background covers the whole screen behind the choice buttons.
        final PopupWindow popup = new PopupWindow(layout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable()); // 这个要有，才可点返回按钮取消或者点空白区域取消，所以要加上
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // showAtLocation needs the anchor view's window to be attached. If it throws, the method
        // returns before any button listener is set, because there is no visible popup to wire up.
        try{
            popup.showAtLocation(view , Gravity.NO_GRAVITY, 0, 0);
        }catch (Exception e){
            return;
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // The result of the camera check is not read. The tap always goes on to start
        // CaptureActivity.
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.isCameraAvailable();
                // The fromFlag extra, either "idcard" or "drcard", tells the capture screen which
                // certificate it is shooting.
                Intent intent = new Intent(context, CaptureActivity.class);
                if (isIdCard) {
                    intent.putExtra("fromFlag", "idcard");
                } else {
                    intent.putExtra("fromFlag", "drcard");
                }
                ((Activity) context).startActivityForResult(intent, 256);
                popup.dismiss();
            }
        });
        selectPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery is left entirely to the callback for the selected
                // certificate type. If that callback is null, the popup just closes.
                if (isIdCard) {
                    if (idCardCallback != null) {
                        idCardCallback.openPhoto();
                    }
                } else {
                    if (drCardCallback != null) {
                        drCardCallback.openPhoto();
                    }
                }
                popup.dismiss();
            }
        });
    }

    /**
     * Dispatches activity results by request code. For 4133 and 4134, isIdCard is ignored: 4133
     * always goes to the ID callback and 4134 to the licence callback, and each fires only on
     * RESULT_OK. For 256 the choice between callbacks depends on isIdCard, so the caller must pass
     * the same value it gave showCertificationPopup. For example, a licence shot arriving with
     * code 256 and isIdCard false calls drCardCallback.photoRec2 with the file bitmap.
     */
    public static void handleCaptureResult(int requestCode, int resultCode, Intent data, boolean isIdCard, IDPhoto idCardCallback, DRPhoto drCardCallback) {
        if (requestCode == 4133) {// 处理扫描结果（在界面上显示）
            if (resultCode == Activity.RESULT_OK) {
                if (idCardCallback != null) {
                    idCardCallback.photoRec(data);
                }
            }
        } else if (requestCode == 4134) {
            if (resultCode == Activity.RESULT_OK) {
                if (drCardCallback != null) {
                    drCardCallback.photoRec(data);
                }
            }
        } else if (requestCode == 256) { // 拍照返回，读取拍下的图片
            // For the camera path only a non-null data Intent is required, and resultCode is not
            // consulted.
            if (data != null) {
                // The image is read from the file CaptureActivity keeps, not from data.
                Bitmap bmp = BitmapFileUtil.getBitmap("take_picture.jpg");
                if (isIdCard) {
                    if (idCardCallback != null) {
                        idCardCallback.photoRec2(bmp);
                    }
                } else {
                    if (drCardCallback != null) {
                        drCardCallback.photoRec2(bmp);
                    }
                }
            }
        }
    }

    /**
     * This is the plain customer-service call prompt, using the default title, message and number.
     */
    public static void showCustomerServiceDialog(FragmentActivity activity) {

        showCallServiceDialog(activity, null, null, null);
    }

    /**
     * 拨打客服电话弹框，标题、内容、号码为空时使用默认值
     *
     * @param ctx
     * @param title
     * @param message
     * @param serviceNumber
     */
    private static void showCallServiceDialog(final FragmentActivity ctx, String title, String message, final String serviceNumber) {
        // TextUtils.isEmpty treats null and "" alike. showContinueRentDialog, for example, passes
        // only a message, so the title and number come from the defaults here.
        String finalTitle = TextUtils.isEmpty(title) ? "温馨提示" : title;
        String finalMessage = TextUtils.isEmpty(message) ? "拨打客服电话：400-0000-000" : message;
        final String finalServiceNumber = TextUtils.isEmpty(serviceNumber) ? "400-0000-000" : serviceNumber;
        new CustomDialog(ctx)
                .builder()
                .setTitle(finalTitle)
                .setMessage(finalMessage, true)
                .setPositiveButton("拨打电话", v -> dialPhone(ctx, finalServiceNumber))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 用隐式意图直接拨打电话， 并且检测权限
     *
     * @param activity
     * @param invalidNumber
     */
    private static void dialPhone(FragmentActivity activity, String invalidNumber) {
        // Falling back here as well covers callers that pass store numbers straight in, such as
        // showStoreCallDialog. An empty store number for the first item dials the default line
        // instead of "tel:".
        RxPermissions rxPermissions = new RxPermissions(activity);
        final String serviceNumber = TextUtils.isEmpty(invalidNumber) ? "400-0000-000" : invalidNumber;
        // RxPermissions emits true only when CALL_PHONE is granted. When it is denied, nothing
        // happens and no message is shown.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {// dial real phone call
                            try {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which is why the permission result has to be true first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceNumber));
                                activity.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    /**
     * 客服选项弹框：人工客服或拨打电话
     *
     * @param activity
     * @param callback
     */
    public static void showServiceOptionsDialog(FragmentActivity activity, DialogCallback callback) {
        // Only the first two labels lead to actions. The third label matches the onCancelClick
        // branch.
        String[] items = {"人工客服", "拨打电话：400-0000-000", "取消"};
        // setCancelable(false) means the sheet can only be left through one of its items. Every
        // branch, including cancel, calls onConfirm, so callers get a signal whenever the sheet
        // closes.
        final CustomDialog currentDialog = new CustomDialog(activity).sheetBuilder().setSheetItems(items, new CustomDialog.OnSheetItemClickListener() {
            @Override
            public void onCancelClick() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onFirstItemClick() {
                // Opens the in-app customer-service chat, then reports back to the caller like the
                // other branches.
                WebViewLauncher.openCustomerServiceChat(activity);

                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onSecondItemClick() {
                // Opens a second, confirming call dialog instead of dialling at once.
                showServiceCallDialog(activity);

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }).setCancelable(false);
        currentDialog.showSheet();
    }

    /**
     * 显示拨打电话窗口
     *
     *
     * @param ctx
     */
    public static void showServiceCallDialog(final FragmentActivity ctx) {

        showCallServiceDialog(ctx, null, null, null);
    }

    /**
     * 确认弹框 拨打电话
     * @param ctx
     */
    public static void showCallDialog(final FragmentActivity ctx,String phone) {
        // The message shows the given phone, and showCallServiceDialog falls back to the default
        // number only when phone is empty.
        showCallServiceDialog(ctx, null, "拨打电话："+phone, phone);
    }

    /**
     * 致电取车门店或还车门店弹框
     *
     * @param activity
     * @param single
     * @param single2
     * @param callback
     */
    public static void showStoreCallDialog(FragmentActivity activity, String single, String single2, final DialogCallback callback) {
        String[] items = {"致电取车门店", "致电还车门店", "取消"};
        final CustomDialog currentDialog = new CustomDialog(activity).sheetBuilder().setSheetItems(items, new CustomDialog.OnSheetItemClickListener() {
            @Override
            public void onCancelClick() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onFirstItemClick() {
                FragmentActivity ctx = activity;
                String invalidNumber = single;
                dialPhone(ctx, invalidNumber);
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onSecondItemClick() {
                dialPhone(activity, single2);
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }).setCancelable(false);
        currentDialog.showSheet();
    }

    /**
     * 会员不匹配 提示操作
     *
     * @param activity
     */
    public static void showMemberMismatchDialog(FragmentActivity activity) {
        // The dialog is not cancelable, so the user must pick a button. Choosing "我知道了" finishes
        // the host activity, which leaves a screen the member cannot use.
        new CustomDialog(activity)
                .builder()
                .setCancelable(false)
                .setMessage("抱歉！您的会员等级与车辆不匹配，暂时无法用车。", true)
                .setPositiveButtonAutoDismiss("联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling support does not finish the activity. The user stays on the
                        // screen after the permission prompt or call.
                        dialPhone(activity, "400-0000-000");
                    }
                }, false)
                .setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * 实名认证 审核失败 提示操作
     *
     * @param activity
     */
    public static void showRealNameFailedDialog(FragmentActivity activity) {
        // This follows the same pattern as the member-mismatch dialog: it is not cancelable, dials
        // the default service line, or finishes the activity.
        new CustomDialog(activity)
                .builder()
                .setCancelable(false)
                .setMessage("抱歉！您的实名认证审核失败，暂时无法用车，如有疑问请联系客服。", true)
                .setPositiveButtonAutoDismiss("联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialPhone(activity, "400-0000-000");
                    }
                }, false)
                .setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * 提前还车确认弹框，确认后回调
     *
     * @param mActSuperActivity
     */
    public static void showEarlyReturnConfirmDialog(Context mActSuperActivity, DialogCallback callback) {
        // callback fires only on "确定". "取消" just closes the dialog, so early return is never
        // triggered by cancel.
        new CustomDialog(mActSuperActivity)
                .builder()
                .setCancelable(false)
                .setMessage("提前还车后可能导致您的优惠券不可用，是否仍然提前还车？", true)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callback) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * A single completion hook for these dialogs. Whether it means "confirmed" or just "closed"
     * depends on the helper: the sheets call it on every choice, while the early-return dialog
     * calls it only on confirm.
     */
    public interface DialogCallback {
        void onConfirm();
    }

    /**
     * 需要客服的弹框
     * @param activity
     */
    public static void showContinueRentDialog(FragmentActivity activity){

        // Only the message is given, so the default title and service number apply.
        showCallServiceDialog(activity , null, "请联系客服确认当前车辆是否可以续租", null);
    }

    /**
     * 需要客服的弹框
     * @param activity
     */
    public static void showEarlyReturnDialog(FragmentActivity activity){

        // As with the renewal prompt, only the message is given, so the default title and number
        // apply.
        showCallServiceDialog(activity , null, "请联系客服确认当前车辆是否可以提前还车", null);
    }
}
