/*
 * Shows and edits the signed-in user's profile: name, masked uid, nickname, gender, birthday,
 * usual city and head image. The profile comes from the "PersonInfo" extra or, when that is
 * absent, from LoadUserDetailTask. Edits come back through onActivityResult from
 * PersonalUpdateActivity and ChangeCityActivity, or directly from the birthday dialog. Edited
 * values are held in the city, nickname, gender, birthday and headImgUrl fields, and
 * UpdateUserInfoTask sends every non-empty one to "user/update". The head image runs from camera
 * or gallery to ClipImageActivity and then UploadHeadTask, whose returned URL triggers another
 * update.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.UserUpdataEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.jpush.PushManager;
import com.valsatro.monkeyking.view.date.SelectBirthdayDialog;
import com.valsatro.monkeyking.bean.UserDetailEntity;
import com.valsatro.monkeyking.mvpactivity.usercode.UserQBCodeActivity;
import com.valsatro.library.util.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class PersonalInfoActivity extends BaseFragmentActivity {

    private ImageView headImageView;
    private TextView usernameView;
    /**
     * Profile passed in by the caller; when it is null, showUserDetail loads it from the server
     * instead.
     */
    private UserDetailResult userDetail;
    private TextView usernumView;
    /**
     * Network client from CarLib.getInstance; LoadUserDetailTask only fetches it when it is still
     * null, while the other tasks fetch it every time.
     */
    private CarLib apiClient;
    /**
     * Set only when the shown profile has no uid and UserManager's uid is masked instead.
     */
    private String uid;
    private TextView cityStatusView;
    /**
     * Usual city returned by ChangeCityActivity; while it is empty, updates send UserManager's
     * city instead.
     */
    private String city;
    private TextView nicknameView;
    private TextView sexView;
    private TextView birthdayView;
    /**
     * Like city, nickname, birthday and gender stay null until edited on this screen. Once set,
     * each is included in every later update request, because UpdateUserInfoTask reads all of them
     * each time.
     */
    private String nickname;
    private String birthday;
    /**
     * Server code m, f or u, mapped from the label that PersonalUpdateActivity returns.
     */
    private String gender;

    /**
     * Output file for the camera; it is kept through onSaveInstanceState so the path the camera
     * wrote to is still known when its result arrives.
     */
    private File tempFile;

    /**
     * URL from a successful head upload; once set, it is sent with every later update.
     */
    private String headImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views are set up, so userDetail is ready when setupViews
        // shows it.
        readExtras();
        initTempFile(savedInstanceState);
        setContentView(R.layout.act_personal);
        bindViews();
        setupViews();
    }

    /**
     * Only fills userDetail from the "PersonInfo" serializable extra; the returned string is
     * always empty.
     */
    protected String readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.userDetail = (UserDetailResult) bundle.getSerializable("PersonInfo");
        }
        return "";
    }

    private void bindViews() {
        headImageView = (ImageView) findViewById(R.id.iv_headimage);
        usernameView = (TextView) findViewById(R.id.tv_username);
        usernumView = (TextView) findViewById(R.id.tv_usernum);
        cityStatusView = (TextView) findViewById(R.id.city_status);
        cityStatusView.setVisibility(View.VISIBLE);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
    }

    private void setupViews() {
        ((Button) findViewById(R.id.btn_title)).setText("个人信息");
        // 设置图像
        JsonUtils.setHeadImage(headImageView);
        // 首次设置
        showUserDetail(userDetail);
    }

    /**
     * Either starts a server load, which calls back here with the loaded result, or fills the
     * views. A field left empty on the profile leaves its view as the layout set it, except that
     * name and uid fall back to UserManager and city falls back to 添加.
     */
    private void showUserDetail(final UserDetailResult userDetail) {
        if (userDetail == null) {
            // 获取个人信息
            new LoadUserDetailTask().execute();
        } else {
            // 显示用户名
            if (!TextUtils.isEmpty(userDetail.getName())) {
                usernameView.setText(userDetail.getName());
            } else {
                usernameView.setText(UserManager.getInstance().getUserName());
            }
            // 显示激活码
            if (!TextUtils.isEmpty(userDetail.getUid())) {
                // Masks the middle of the uid: characters 0-2 are kept, 3-6 become ****, and
                // everything from index 7 on is kept, so an 11-character uid ABCDEFGHIJK shows as
                // ABC****HIJK. The uid needs at least 7 characters for substring(7).
                String uid = userDetail.getUid().substring(0, 3) + "****" + userDetail.getUid().substring(7);
                usernumView.setText(uid);
            } else {
                // The fallback stores UserManager's uid in the uid field, then masks it the same
                // way.
                uid = UserManager.getInstance().getUid();
                String uid_show = uid.substring(0, 3) + "****" + uid.substring(7);
                usernumView.setText(uid_show);
            }
            // 显示昵称
            if (!TextUtils.isEmpty(userDetail.getNickname())) {
                nicknameView.setText(userDetail.getNickname());
            }
            // 显示性别
            if (!TextUtils.isEmpty(userDetail.getGender())) {
                final String gen = userDetail.getGender();
                // Server codes m, f and u map to the labels 男, 女 and 保密; any other non-empty code
                // shows 添加.
                switch (gen) {
                    case "m":
                        sexView.setText("男");
                        break;
                    case "f":
                        sexView.setText("女");
                        break;
                    case "u":
                        sexView.setText("保密");
                        break;
                    default:
                        sexView.setText("添加");
                        break;
                }
            }

            // 显示生日
            if (!TextUtils.isEmpty(userDetail.getBirthday())) {
                birthdayView.setText(userDetail.getBirthday());
            }
            //常用城市
            if (userDetail.getCity() != null && !TextUtils.isEmpty(userDetail.getCity().getName())) {
                cityStatusView.setText(userDetail.getCity().getName());
            } else {
                cityStatusView.setText("添加");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera, gallery and clip results (requests 100, 101 and 102) are handled first; the
        // checks below cover the editor screens.
        handleActivityResult(requestCode, resultCode, data);

        // 123 is the city picker, 48 the gender editor and 41 the nickname editor. Whenever data
        // is non-null an update is sent, whatever the result code, and it carries all edits held
        // so far.
        if (requestCode == 123 || requestCode == 48 || requestCode == 41) {

            if (data != null) {
                data.getExtras();
                // These are the result codes the editors set: 124 with result_city, 48 with sex
                // and 41 with nickname.
                if (resultCode == 124) {
                    city = data.getStringExtra("result_city");
                    // An empty city leaves the view unchanged, and the update then falls back to
                    // UserManager's city.
                    if (!TextUtils.isEmpty(city)) {
                        cityStatusView.setTextColor(getResources().getColor(R.color.color_3));
                        cityStatusView.setText(city);
                    }
                } else if (resultCode == 48) {
                    final String sex = data.getStringExtra("sex");
                    sexView.setText(sex);
                    // Turns the label back into the server code, e.g. 女 becomes f; a label not
                    // listed leaves gender as it was.
                    switch (sex) {
                        case "男":
                            gender = "m";
                            break;
                        case "女":
                            gender = "f";
                            break;
                        case "保密":
                            gender = "u";
                            break;
                    }
                } else if (resultCode == 41) {
                    nickname = data.getStringExtra("nickname");
                    nicknameView.setText(nickname);
                }
                // 执行网络请求
                new UpdateUserInfoTask().execute();

            }
        }

    }

    /**
     * “更换头像”按钮点击事件
     *
     * @param view “更换头像”按钮点击事件
     */
    public void setHeadImage(View view) {
        showHeadImageDialog();
    }

    /**
     * 选择照片方式弹窗
     */
    private void showHeadImageDialog() {

        // PopupWindow图片选择弹出窗
        final View popupWindowView = LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.layout_popupwindow_image, null);

        TextView cameraTextView, photoTextView, cancelTextView;

        cameraTextView = (TextView) popupWindowView.findViewById(R.id.btn_camera);
        photoTextView = (TextView) popupWindowView.findViewById(R.id.btn_photo);
        cancelTextView = (TextView) popupWindowView.findViewById(R.id.btn_cancel);

        // Full-width popup, as tall as its content, shown at the bottom of the decor view.
        final PopupWindow window = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that outside touches, enabled on the next line, can dismiss the
        // popup.
        window.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // 设置屏幕背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 0.7 while the popup shows; the dismiss listener restores 1.0
        // however the popup closes, outside taps included.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        cameraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the image to tempFile, so handleActivityResult reads tempFile
                // for request 100 rather than the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 100);
                window.dismiss();
            }
        });

        photoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request 101 returns the picked image's content Uri in data.
                startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
                window.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Restores the camera file after recreation; otherwise it creates a name made of the current
     * time in milliseconds plus .jpg, under DCIM/Camera on external storage.
     */
    private void initTempFile(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            tempFile = new File(ensureDirectory(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator),
                    System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Creates the directory and any missing parents if needed and returns the same path; empty or
     * null input returns an empty string without touching the file system.
     */
    private static String ensureDirectory(String group) {
        if (TextUtils.isEmpty(group)) {
            group = "";
        } else {
            File directory = new File(group);

            if (!directory.exists()) {
                directory.mkdirs();
            }
        }

        return group;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initTempFile so the camera target survives recreation of this activity while
        // the camera app is in front.
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * Chains the head image steps: an OK camera (100) or gallery (101) result goes to
     * ClipImageActivity as request 102, and an OK clip result with data starts the upload. Any
     * other result stops the chain.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    startClipImage(Uri.fromFile(tempFile));
                }
                break;

            case 101:
                if (resultCode == RESULT_OK) {
                    startClipImage(data.getData());
                }
                break;

            case 102:

                // The clip result's Uri is only checked for presence; UploadHeadTask reads its
                // image from the fixed head_img.jpg path.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    new UploadHeadTask().execute();
                }
                break;
        }
    }

    /**
     * 剪裁图片
     */
    public void startClipImage(Uri uri) {
        // A null Uri, such as a gallery result without data, starts nothing.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(PersonalInfoActivity.this, ClipImageActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, 102);
        }
    }

    /**
     * 去到昵称设置界面
     */
    public void goNickName(View view) {
        Intent intent = new Intent(this, PersonalUpdateActivity.class);
        intent.putExtra("EXTRA_BUNDLE_KEY", "NickName");
        // The shown text is passed on, including the 添加 placeholder, which PersonalUpdateActivity
        // leaves out of its edit field.
        intent.putExtra("NickName", nicknameView.getText().toString());
        startActivityForResult(intent, 41);
    }

    /**
     * 去到性别设置界面
     */
    public void goGender(View view) {
        Intent intent = new Intent(this, PersonalUpdateActivity.class);
        intent.putExtra("EXTRA_BUNDLE_KEY", "Sex");
        // The shown label (男, 女, 保密 or 添加) is sent; the editor marks 保密 for anything other than 男
        // or 女.
        intent.putExtra("Sex", sexView.getText().toString());
        startActivityForResult(intent, 48);
    }

    /**
     * 去到生日选择
     */
    public void goBirthday(View view) {

        String date = null;
        // Uses the shown birthday as the picker's start value; an empty view or the 添加 placeholder
        // starts from today in yyyy-MM-dd.
        if (!TextUtils.isEmpty(birthdayView.getText().toString())
                && !TextUtils.equals(birthdayView.getText().toString(), "添加")) {

            date = birthdayView.getText().toString();
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.format(new Date());
        }

        SelectBirthdayDialog.Builder picker = new SelectBirthdayDialog.Builder(PersonalInfoActivity.this);
        picker.setTitle("生日").setBirthday(date).setOnDateSelectListener(new SelectBirthdayDialog.OnDateSelectListener() {
            @Override
            public void onSelected(String dateString) {
                // The choice is kept for later updates as well as being sent at once.
                birthday = dateString;
                birthdayView.setText(birthday);
                new UpdateUserInfoTask().execute();
            }
        }).show2();
    }

    /**
     * 去到常用城市选择
     */
    public void goPermanentCity(View view) {
        // Without network, error toast 1001 is shown and nothing opens; a logged-out user's tap
        // does nothing. The next three handlers use the same guard.
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(this, 1001);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, ChangeCityActivity.class);
            intent.putExtra("flag", "fromPersonalInfo");
            // Request 123; the chosen city comes back with result code 124.
            startActivityForResult(intent, 123);
        }
    }

    /**
     * 去到二维码界面
     */
    public void goQrcode(View view) {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(this, 1001);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, UserQBCodeActivity.class);
            intent.putExtra("uid", UserManager.getInstance().getUid());
            intent.putExtra("name", UserManager.getInstance().getUserName());
            intent.putExtra("role", UserManager.getInstance().getRole());
            intent.putExtra("rolename", UserManager.getInstance().getRoleName());
            startActivity(intent);
        }
    }

    /**
     * 去到修改密码界面
     */
    public void goChangePWD(View view) {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(this, 1001);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, SetPassWordActivity.class);
            intent.putExtra("EXTRA_BUNDLE_KEY", "ModifyPassWord");
            startActivity(intent);
        }
    }

    /**
     * 去到第三方绑定界面
     */
    public void goThirdBinding(View view) {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(this, 1001);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, UserBindThirdActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 注销并返回登录页
     */
    public void onLogout(View view) {

        // Only acts when logged in; otherwise the screen stays open.
        if (UserManager.getInstance().isLogin()) {
            // Must run before clearLogin: execute() calls onPreExecute on this thread before
            // returning, and that is where the uid is captured.
            new LogoutTask().execute();
            // 清空登录状态
            UserManager.getInstance().clearLogin();
            // 取消推送标签
            PushManager.unregister(PersonalInfoActivity.this);
            //清空Cookie
            GeneralWebViewActivity.clearCookies(this);

            Intent intent = new Intent();
            intent.putExtra("Logout", "Logout");
            // Result code 50 with the Logout extra tells the calling screen that the user signed
            // out.
            setResult(50, intent);
            finish();
        }
    }

    /**
     * 退出登录的异步任务
     */
    class LogoutTask extends AsyncTask<Void, Void, BaseResult> {

        /**
         * Uid captured in onPreExecute from UserManager's UID_KEY entry, empty by default.
         */
        private String logoutUid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            logoutUid = UserManager.getInstance().getString("UID_KEY", "");
        }

        @Override
        protected BaseResult doInBackground(Void... params) {
            return requestLogout(params);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            onLogoutResult(baseResult);
        }

        protected BaseResult requestLogout(Void... params) {
            apiClient = CarLib.getInstance(PersonalInfoActivity.this.getApplicationContext());

            UserDetailEntity uidRequest = new UserDetailEntity();

            // The uid is read when the task is started, before the login state is cleared.
            uidRequest.setUid(logoutUid);

            // On any exception this default result is passed to ErrorHandler.handleException and
            // returned.
            BaseResult result = new BaseResult();
            try {
                result = apiClient.postRequest(new Gson().toJson(uidRequest), "user/logout", BaseResult.class);
            } catch (Exception e) {
                ErrorHandler.handleException(result, e);
            }

            return result;
        }

        /**
         * The logout result is not checked; the local logout in onLogout has already happened.
         */
        protected void onLogoutResult(BaseResult result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 获取个人信息的异步任务
     */
    class LoadUserDetailTask extends AsyncTask<Void, Void, UserDetailResult> {

        @Override
        protected UserDetailResult doInBackground(Void... params) {
            return fetchUserDetail(params);
        }

        @Override
        protected void onPostExecute(UserDetailResult baseResult) {
            onUserDetailLoaded(baseResult);
        }

        protected UserDetailResult fetchUserDetail(Void... params) {
            if (apiClient == null) {
                apiClient = CarLib.getInstance(PersonalInfoActivity.this.getApplicationContext());
            }

            UserDetailResult result = new UserDetailResult();

            UserDetailEntity uidRequest = new UserDetailEntity();

            // Requests the detail for the uid stored under UID_KEY, or an empty uid if there is
            // none.
            uidRequest.setUid(UserManager.getInstance().getString("UID_KEY", ""));

            try {
                result = apiClient.postRequest(new Gson().toJson(uidRequest), "user/get_detail", UserDetailResult.class);
            } catch (Exception e) {
                ErrorHandler.handleException(result, e);
            }

            return result;
        }

        protected void onUserDetailLoaded(UserDetailResult result) {
            super.onPostExecute(result);
            // Views are only updated when errCode is -1 and the server code is "0"; any other
            // result is dropped without a message, leaving the layout defaults.
            if (result.getErrCode() == -1
                    && result.getCode().equals("0")) {
                showUserDetail(result);
            }
        }
    }

    /**
     * 更新个人信息的异步任务
     */
    class UpdateUserInfoTask extends AsyncTask<Void, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(Void... params) {
            return submitUpdate(params);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            onUpdateResult(baseResult);
        }

        /**
         * Builds a request from the current uid plus every non-empty pending field; city falls
         * back to UserManager's value when none was chosen.
         */
        protected BaseResult submitUpdate(Void... params) {
            apiClient = CarLib.getInstance(PersonalInfoActivity.this.getApplicationContext());

            UserUpdataEntity updataRequest = new UserUpdataEntity();

            updataRequest.setUid(UserManager.getInstance().getUid());
            if (!TextUtils.isEmpty(city)) {
                updataRequest.setCity(city);
            }
            if (!TextUtils.isEmpty(nickname)) {
                updataRequest.setNickname(nickname);
            }
            if (!TextUtils.isEmpty(gender)) {
                updataRequest.setGender(gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                updataRequest.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(headImgUrl)) {
                updataRequest.setHeadimg_url(headImgUrl);
            }
            if (TextUtils.isEmpty(city)) {
                updataRequest.setCity(UserManager.getInstance().getCity());
            }

            BaseResult result = new BaseResult();
            try {
                result = apiClient.postRequest(updataRequest.toJson(updataRequest), "user/update", BaseResult.class);
            } catch (Exception e) {
                ErrorHandler.handleException(result, e);
            }

            return result;
        }

        /**
         * errCode -1 means a response arrived: server code "0" gives a success toast and other
         * codes show the server message. Any other errCode goes to the error toast.
         */
        protected void onUpdateResult(BaseResult result) {
            super.onPostExecute(result);
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    ToastUtil2.showToast(PersonalInfoActivity.this, "个人信息修改成功");
                } else {
                    ToastUtil2.showToast(PersonalInfoActivity.this, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(PersonalInfoActivity.this, result.getErrCode());
            }
        }
    }

    /**
     * 更新头像的异步任务
     */
    class UploadHeadTask extends AsyncTask<Void, Void, UploadResult> {

        @Override
        protected UploadResult doInBackground(Void... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(UploadResult uploadResult) {
            onUploadResult(uploadResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the image at DCIM/Camera/head_img.jpg as part file1, with form field type set to
         * 64, to CarEntity.UploadActionUrl.
         */
        protected UploadResult upload(Void... params) {
            // 上传裁剪后保存在本地的头像图片
            File headPic = new File(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator, "head_img.jpg");
            // 附加参数
            Map<String, String> bodyEntity = new HashMap<String, String>();
            bodyEntity.put("type", "64");
            // 附加文件
            Map<String, File> fileParams = new HashMap<String, File>();
            fileParams.put("file1", headPic);

            UploadResult stream = new UploadResult();
            try {
                stream = HttpFileUpTool.post(CarEntity.UploadActionUrl, bodyEntity, fileParams);
            } catch (IOException e) {
                stream.setErrCode(1003);
            } catch (JSONException e) {
                stream.setErrCode(1003);
            }

            return stream;
        }

        /**
         * On success with a non-empty file1 URL, the head image is shown and saved, and the URL is
         * sent to the server through UpdateUserInfoTask. A success without a URL does nothing.
         */
        protected void onUploadResult(UploadResult result) {
            super.onPostExecute(result);
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    if (!TextUtils.isEmpty(result.getFile1())) {
                        // 显示头像
                        ImageLoader.getInstance().displayImage(result.getFile1(), headImageView);
                        // 保存至本地
                        JsonUtils.saveHeadImageUrl(result.getFile1());
                        // 更新服务器
                        headImgUrl = result.getFile1();
                        new UpdateUserInfoTask().execute();
                    }
                } else {
                    ToastUtil2.showToast(PersonalInfoActivity.this, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(PersonalInfoActivity.this, result.getErrCode());
            }
        }
    }
}
