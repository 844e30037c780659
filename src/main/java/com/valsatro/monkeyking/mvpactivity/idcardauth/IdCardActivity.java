/*
 * Runs live ID-card recognition on camera preview frames and turns the scanner's callbacks into
 * screen feedback and an activity result. onPostCreate initialises IdCardApi with model files,
 * credentials and scanListener, then applies the scan options from the base class. From then on,
 * onPreviewFrame feeds each frame to the API. Results come back through scanListener: a one-side
 * hit updates the tip, an online check spins the loading view, an error offers manual entry or a
 * rescan, and a final success packs the recognised fields and saved images into the result Intent
 * and finishes.
 */
package com.valsatro.monkeyking.mvpactivity.idcardauth;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.listeners.DialogButtonListener;
import com.valsatro.library.widget.ConfirmDialog;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.changegeter.ChangeGetCarActivity;
import com.valsatro.monkeyking.mvpactivity.idcardauth.authinput.AuthInputActivity;
import com.sensetime.sample.common.idcard.AbstractIdCardActivity;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.util.ImageUtil;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

import java.io.File;

/**
 * 身份证识别扫描界面
 */
public class IdCardActivity extends AbstractIdCardActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        /* 初始化 scanner 对象 */
        IdCardApi.init(FILES_PATH + "SENSEID_OCR_EFBCCC2C-607D-4045-A3E1-16B252C78AAE.lic",
                FILES_PATH + "SenseID_Ocr_Idcard.model",
                "YOUR_API_KEY",
                "YOUR_API_SECRET",
                scanListener);

        // Options are set only after init has registered the listener; mScanMode, mScanSide and
        // mKeyRequires come from the base class.
        IdCardApi.setScanOptions(mScanMode, mScanSide, mKeyRequires);
    }

    /**
     * Built during construction, so it is already non-null when onPostCreate passes it to
     * IdCardApi.init; every scanner event for this screen arrives here.
     */
    private OnIdCardScanListener scanListener = new OnIdCardScanListener() {

        /**
         * 扫描出错
         * @param errorMessage 错误消息
         * @param code 返回码
         */
        @Override
        public void onError(String errorMessage, ResultCode code) {
            String CardFrom = getIntent().getStringExtra("ID_CARD_FROM");

            // show returns without waiting for the user, so IdCardApi.stop below runs at once and
            // scanning stays paused until a button is chosen.
            ConfirmDialog.create(IdCardActivity.this).show("身份证自动识别失败", "是否选择手动输入证件号", "好的", "不了",
                    new DialogButtonListener() {
                        @Override
                        public void onClick(AlertDialog dialog, View view) {
                            // Accepting manual entry branches on the origin extra. Member opens
                            // ChangeGetCarActivity and clears the shared member value on
                            // LiveDataBus, member-update just closes this screen, and any other
                            // origin, including a missing one, opens AuthInputActivity.
                            if (CardFrom != null && CardFrom.equals("ID_CARD_FROM_MEMBER")) {
                                Intent intent = new Intent(IdCardActivity.this, ChangeGetCarActivity.class);
                                IdCardActivity.this.startActivity(intent);
                                LiveDataBus.get().with("CHANGE_GETTER_MEMBER_BEAN").setValue(null);
                            } else if (CardFrom != null && CardFrom.equals("ID_CARD_FROM_MEMBER_UPDATE")) {
                                IdCardActivity.this.finish();
                            } else {
                                Intent intent = new Intent(IdCardActivity.this, AuthInputActivity.class);
                                IdCardActivity.this.startActivity(intent);
                            }
                        }
                    }, new DialogButtonListener() {
                        @Override
                        public void onClick(AlertDialog dialog, View view) {
                            // Declining restarts the scanning that was paused when the error
                            // arrived.
                            IdCardApi.start();
                        }
                    });
            IdCardApi.stop();
        }

        @Override
        public void onOnlineCheckBegin() {
            // Spins the loading view without end: when each 350 ms, 360-degree turn ends, the
            // listener starts another turn with itself as listener, so the loop stops only if the
            // animation is cancelled or replaced.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.animate().rotationBy(360).setDuration(350).setInterpolator(new LinearInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // rotationBy is relative to the current angle, so resetting to 0 keeps
                            // the value from growing by 360 on every turn.
                            mLoadingView.setRotation(0);
                            mLoadingView.animate().rotationBy(360).setDuration(350).
                                    setListener(this).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
        }

        /**
         * 一面扫描插件扫描到结果后，此处可以获取扫描结果
         * @param info 部分身份证扫描信息
         */
        @Override
        public void onOneSideSuccess(final IdCardInfo info) {
            // Both text changes go through the tips view's message queue. The success text comes
            // first, then after 1000 ms a prompt for the other side; for example, side 1 leads to
            // the back-side tip.
            mTipsView.post(new Runnable() {
                @Override
                public void run() {
                    mTipsView.setText(R.string.scan_success);
                }
            });
            mTipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTipsView.setText(info.getSide() == 1
                            ? R.string.scan_tip_back : R.string.scan_tip_front);
                }
            }, 1000);
        }

        /**
         * 扫描插件扫描到结果后，此处可以获取扫描结果
         * @param message 成功消息
         * @param info 身份证扫描的信息
         */
        @Override
        public void onSuccess(String message, IdCardInfo info) {
            // With a null info no result data is set before the screen finishes.
            Intent intent = null;
            if (info != null) {
                intent = new Intent();
                intent.putExtra("extra_card_side", info.getSide());
                // Side 2 or 0 adds the back fields (authority, validity, back image); side 1 or 0
                // adds the front fields, so side 0 fills both groups.
                if (info.getSide() == 2 ||
                        info.getSide() == 0) {
                    intent.putExtra("extra_authority", info.getAuthority());
                    intent.putExtra("extra_timelimit", info.getTimeLimit());
                    intent.putExtra("extra_back_image_source", info.getBackImageType().name());
                    if (info.getBackImage() != null) {
                        // Images go to fixed file names, so each scan overwrites the previous file
                        // and only the path travels in the Intent.
                        String image = idCardImagePath("back.jpg");
                        ImageUtil.saveBitmapToFile(info.getBackImage(), image);
                        intent.putExtra("extra_back_result_image", image);
                    }
                }
                if (info.getSide() == 1 ||
                        info.getSide() == 0) {
                    intent.putExtra("extra_name", info.getName());
                    intent.putExtra("extra_sex", info.getGender());
                    intent.putExtra("extra_nation", info.getNation());
                    // The birthday is added only when year, month and day are all non-empty, and
                    // the parts are joined as given: "1990", "5" and "12" give "1990-5-12", with
                    // no zero padding.
                    if (!TextUtils.isEmpty(info.getBirthdayYear()) &&
                            !TextUtils.isEmpty(info.getBirthdayMonth()) &&
                            !TextUtils.isEmpty(info.getBirthdayDay())) {
                        intent.putExtra("extra_birthday", info.getBirthdayYear()
                                + "-" + info.getBirthdayMonth()
                                + "-" + info.getBirthdayDay());
                    }
                    intent.putExtra("extra_address", info.getAddress());
                    intent.putExtra("extra_number", info.getNumber());
                    intent.putExtra("extra_front_image_source", info.getFrontImageType().name());
                    if (info.getFrontImage() != null) {
                        String image = idCardImagePath("front.jpg");
                        ImageUtil.saveBitmapToFile(info.getFrontImage(), image);
                        intent.putExtra("extra_front_result_image", image);
                    }
                    intent.putExtra("extra_is_only_name", mOnlyNameNumber);
                    //增加照片、名字及身份证号码在图片中的位置
                    Bundle bundle = new Bundle();
                    // putExtras merges this Bundle into the extras already set on the Intent.
                    bundle.putParcelable("extra_name_rect", info.getNameRect());
                    bundle.putParcelable("extra_number_rect", info.getNumberRect());
                    bundle.putParcelable("extra_photo_rect", info.getPhotoRect());
                    intent.putExtras(bundle);
                }
                setResult(RESULT_OK, intent);
            }

            finish();
        }
    };

    /**
     * Returns an absolute path under the private files directory in sensetime/idcard, creating any
     * missing folders first; existing folders are left as they are.
     */
    private String idCardImagePath(String fileName) {
        File dir = new File(getFilesDir(), "sensetime/idcard");
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /* 传入预览帧的原始图像数据，进行扫描识别 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame goes with the preview size, the overlay mask bounds converted from view to
        // camera-preview coordinates, and the camera rotation, telling the API where the on-screen
        // frame lies.
        IdCardApi.inputScanImage(this, data,
                mCamera.getPreviewSize(),
                mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getMaskBounds()),
                mCamera.getRotationDegrees());
    }
}
