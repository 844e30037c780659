/*
 * Provides the ID-card upload step. It sets up a title-bar help link with a scaled icon, and each
 * click shows a full-screen popup offering to take a picture, pick one or cancel. Taking a picture
 * first probes the camera, then starts CaptureActivity with fromFlag "idcard" under REQUEST_SCAN.
 * Picking delegates to IDPhoto.openPhoto. onActivityResult routes the PHOTO_ID result Intent to
 * IDPhoto.photoRec, and after a scan it loads "take_picture.jpg" and passes the bitmap to
 * IDPhoto.photoRec2.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.util.IntentUtils;

import dalravex.idcardanddrcard.CaptureActivity;
import dalravex.idcardanddrcard.IDPhoto;

/**
 * 身份证认证页面
 *
 */
public class NewTenantCerActivityA extends BaseFragmentActivity {

    private NewTenantCerActivityA mContext;
    /**
     * Screen size is read once in onCreate and used as the popup's width and height so it covers
     * the whole display.
     */
    private int screenWidth;
    private int screenHeight;
    public ImageView img_iv;
    public static final int PHOTO_ID = 4133;
    public static final int TAKE_PICTURE = 257;
    /**
     * Request code for the scan screen; onActivityResult compares against it and against PHOTO_ID.
     */
    private static final int REQUEST_SCAN = 256;
    private IDPhoto idPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        setContentView(R.layout.act_tenant_cer);
        initView();
        initData();
    }

    private void initView() {
        img_iv = (ImageView) findViewById(R.id.act_tenant_cer_img_iv);
    }

    private void initData() {
        Button tvTitle = (Button) findViewById(R.id.ivTitleName);
        tvTitle.setText(getResources().getString(R.string.tenantcer_title));
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ivTitleRightText)).setText("如何上传");
        Drawable drawable = getResources().getDrawable(R.drawable.my_question1);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set. An icon with a
        // minimum width of 50 px is drawn 20 px wide (50 * 2 / 5).
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 5, drawable.getMinimumHeight() * 2 / 5);
        ((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
        int mar_2 = getResources().getDimensionPixelSize(R.dimen.mar_2);
        ((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawablePadding(mar_2);
        // Created after the layout is set, with this activity, and reused for both the gallery
        // pick and the scan result.
        idPhoto = new IDPhoto(this);

    }

    public void click(View v) {
        setPopup(v);
    }

    /**
     * 弹出选择框
     *
     * @param view
     */
    private void setPopup(View view) {

        // Each call inflates a fresh popup layout and window; nothing is kept between clicks.
        View layout = View.inflate(mContext, R.layout.act_tenant_cer_pop, null);
        layout.setBackgroundColor(getResources().getColor(R.color.transparent_gray_cc));
        ImageView help_iv = (ImageView) layout.findViewById(R.id.act_tenant_cer_pop_help_iv);
        help_iv.setImageResource(R.drawable.idcard_help);
        Button take_picture_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_take_picture_btn);
        Button select_picture_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_select_picture_btn);
        Button pop_cancel_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_cancel_btn);
        final PopupWindow popupWindow = new PopupWindow(layout, screenWidth, screenHeight);
        popupWindow.setFocusable(true);
        // 设置PopupWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        // On older Android versions a PopupWindow with no background does not close on outside
        // touches, so this empty drawable lets setOutsideTouchable take effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击空地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

        pop_cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        take_picture_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens and releases the camera once before the scan screen starts. The launch
                // below follows whatever value it returns.
                hardwareSupportCheck();
                // 进入到扫描页面
                Intent scanIntent = new Intent(mContext, CaptureActivity.class);
                scanIntent.putExtra("fromFlag", "idcard");
                startActivityForResult(scanIntent, REQUEST_SCAN);
                popupWindow.dismiss();
            }
        });

        select_picture_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                idPhoto.openPhoto();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Returns false when Camera.open throws a RuntimeException or returns null. Otherwise it
     * releases the camera straight away and returns true, so the device is free again for other
     * users.
     */
    public static boolean hardwareSupportCheck() {
        Camera camera = null;
        boolean flag = true; // 是否支持相机
        try {
            camera = Camera.open();
        } catch (RuntimeException e) { // 获取不到相机
            flag = false;
        }

        if (camera == null) {
            flag = false;
            // 如果camera不为null释放摄像头
        } else if (flag == true) {
            camera.release();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is passed on only with RESULT_OK. A scan result needs just non-null
        // data; the image is then read from the file, not from the Intent.
        if (requestCode == PHOTO_ID) {
            if (resultCode == Activity.RESULT_OK) {
                idPhoto.photoRec(data);
            }
        } else if (requestCode == REQUEST_SCAN && data != null) {
            // The scanned picture is read from "take_picture.jpg" through BitmapFileUtil rather
            // than from the returned Intent.
            Bitmap bitmap = BitmapFileUtil.getBitmap("take_picture.jpg");
            idPhoto.photoRec2(bitmap);
        }
    }

    public void onTitleRight_ll(View view) {
        IntentUtils.startActivity(mContext);
    }

}
