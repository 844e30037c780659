/*
 * Manages a WeChat third-party binding screen: it fetches the signed-in user's binding detail from
 * the server, shows the result on a single clickable label, and from there starts either a WeChat
 * bind or an unbind. Three worker threads each post one JSON request through CarLib, then hand the
 * parsed result to the main-thread handler as a message, and the handler updates the label and
 * clears that thread's reference and running flag. Binding is split in two: a click sends a WeChat
 * auth request, and the bind POST only runs later, when a local broadcast delivers the openid,
 * unionid and user info. Both a successful bind and a successful unbind end by fetching the detail
 * again, so the label always reflects the server's latest answer.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.WxStatus;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.BindThirdEntitiy;
import com.valsatro.monkeyking.bean.BindThirdResult;
import com.valsatro.monkeyking.bean.GetThirdDetailEntity;
import com.valsatro.monkeyking.bean.GetThirdDetailResult;
import com.valsatro.monkeyking.bean.Thirdparty;
import com.valsatro.monkeyking.bean.UnbindThirdEntity;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * The activity registers itself as the click listener for the bind label; the only id it handles
 * is R.id.bind.
 */
public class UserBindThirdActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected static final String TAG = "UserBindThirdActivity";

    private TextView mBind;

    private BindReceiver mBindReceiver;

    /**
     * User profile taken from the bind broadcast; BindThirdThread copies its nickname, sex,
     * province, city, country and avatar URL into the request, so it must be set before bindThird
     * starts that thread.
     */
    private WXUserResult mBindwxur;
    private String mBindOpenId;//绑定微信之后得到的openid
    private String mBindUnionid;//绑定微信之后得到的unionid

    private CarLib mCarLib;

    /**
     * Each worker reference is nulled by the handler once its result arrives, so the next request
     * builds a new Thread instead of starting a finished one again.
     */
    private BindThirdThread mBindThirdThread;
    private static final int BIND_THIRD_SUCC = 294;
    private static final int BIND_THIRD_FAIL = 295;

    private GetThirdDetailThread mGetThirdDetailThread;
    private static final int GETHIRD_DETAIL_SUCC = 512;
    private static final int GETHIRD_DETAIL_FAIL = 513;

    private UnbingThirdThread mUnbindThirdThread;

    //解绑成功
    public static final int UNBIND_SUCC = 0x0301;
    //解绑失败
    public static final int UNBIND_FAIL = 0x0300;

    /**
     * Last detail result delivered to the handler; onClick branches on it, and UnbingThirdThread
     * reads the first third-party entry from it.
     */
    private GetThirdDetailResult gtdr;

    private IWXAPI api;

    //第三方类型
    private String thirdType;

    //第三方详情线程是否在运行
    private boolean isGetThirdDetailTaskRun = false;
    //解绑线程是否在运行
    private boolean isUnbindTaskRun = false;
    //绑定第三方线程是否运行
    private boolean isBindThirdTaskRun = false;

    /**
     * Built once on the first unbind click and reused, so repeated taps never stack a second
     * confirmation dialog.
     */
    private AlertDialog mCallDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_bind);
        //这里一定要记得使用自己在微信公众平台注册的应用appid
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        mBindReceiver = new BindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valsatro.monkeyking.third_bind_wx");
        //注册绑定微信的广播
        // Only this app sends it (WXEntryActivity), so it is registered not exported; below Android 13 the
        // signature permission the app holds stands in for the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBindReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBindReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        initView();
        initDate();

        getThirdDetail();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * messages from the worker threads are handled on the main thread, where touching views is
     * allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETHIRD_DETAIL_SUCC: {
                    // Flips the flag that GetThirdDetailThread set to true, so the next
                    // getThirdDetail call is not blocked.
                    isGetThirdDetailTaskRun = !isGetThirdDetailTaskRun;
                    mGetThirdDetailThread = null;
                    setPbVisible(false);
                    gtdr = (GetThirdDetailResult) msg.obj;
                    // A code of "0" is success. Only when exist is 0 does the label change; for
                    // example, a list with one entry sets the unbind text, and an empty list sets
                    // the unbound text. A null list leaves the text unchanged.
                    if (gtdr.getCode().equals("0")) {
                        if (gtdr.getExist() == 0) {//获取详情成功时，判断是否已绑定过
                            //获取详情成功
                            mBind.setClickable(true);
                            if (gtdr.getThirdparty() != null) {
                                if (gtdr.getThirdparty().size() > 0) {//已绑定当前微信
                                    mBind.setClickable(true);
                                    mBind.setText("解除绑定");
                                } else {//未绑定
                                    mBind.setText("未绑定");
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(gtdr.getMsg())) {
                            Toast.makeText(UserBindThirdActivity.this, gtdr.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Any non-"0" code disables the label, so clicks do nothing until a later
                        // detail fetch succeeds.
                        mBind.setClickable(false);
                    }
                }
                break;
                case GETHIRD_DETAIL_FAIL: {
                    isGetThirdDetailTaskRun = !isGetThirdDetailTaskRun ;
                    mGetThirdDetailThread = null;
                    setPbVisible(false);
                    Toast.makeText(UserBindThirdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    mBind.setClickable(false);
                }

                break;

                case BIND_THIRD_SUCC:
                    // BindThirdThread flipped this flag to true before posting; flipping it again
                    // here returns it to false.
                    isBindThirdTaskRun = !isBindThirdTaskRun;
                    mBindThirdThread = null;
                    setPbVisible(false);
                    BindThirdResult btr = (BindThirdResult) msg.obj;
                    if (btr.getCode().equals("0")) {
                        // A successful bind is not applied locally; the label changes only after
                        // the refreshed detail arrives.
                        getThirdDetail();//绑定成功，再次从网络刷新绑定信息
                    } else {
                        if (!TextUtils.isEmpty(btr.getMsg())) {
                            Toast.makeText(UserBindThirdActivity.this, btr.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case BIND_THIRD_FAIL:
                    isBindThirdTaskRun = !isBindThirdTaskRun;
                    mBindThirdThread = null;
                    setPbVisible(false);
                    Toast.makeText(UserBindThirdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    break;

                case UNBIND_SUCC: {
                    // Set to false outright, unlike the bind and detail flags, which are flipped.
                    isUnbindTaskRun = false;
                    mUnbindThirdThread = null;
                    setPbVisible(false);
                    BaseResult er = (BaseResult) msg.obj;
                    if (er.getCode().equals("0")) {
                        Toast.makeText(UserBindThirdActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
                        // After a successful unbind, refetching the detail normally returns an
                        // empty third-party list, which switches the label back to the unbound
                        // text.
                        getThirdDetail();
                    } else {
                        if (!TextUtils.isEmpty(er.getMsg())) {
                            Toast.makeText(UserBindThirdActivity.this, er.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case UNBIND_FAIL:
                    isUnbindTaskRun = false;
                    mUnbindThirdThread = null;
                    setPbVisible(false);
                    Toast.makeText(UserBindThirdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initView() {
        mBind = (TextView) findViewById(R.id.bind);

        mBind.setOnClickListener(this);
    }

    private void initDate() {
        ((Button) findViewById(R.id.ivTitleName)).setText("第三方帐号绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind: {
                // Clicks before the first detail arrives, or when the last result had a non-"0"
                // code or a non-zero exist, fall through and do nothing.
                if (gtdr != null) {//已经从网络请求到了绑定信息
                    if (gtdr.getCode().equals("0")) {
                        if (gtdr.getExist() == 0) {
                            //没被其他人绑定
                            mBind.setClickable(true);
                            if (gtdr.getThirdparty() != null) {
                                if (gtdr.getThirdparty().size() > 0) {//已绑定当前微信
                                    // A non-empty third-party list means an account is already
                                    // bound, so the click asks for confirmation before unbinding;
                                    // an empty list starts a new WeChat authorization instead.
                                    if (mCallDialog == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(UserBindThirdActivity.this);
                                        builder.setMessage("确定解除绑定？");
                                        builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs only from this branch, so gtdr holds at least
                                                // one third-party entry when UnbingThirdThread reads
                                                // index 0.
                                                unBind();
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        mCallDialog = builder.create();
                                    }
                                    if (!mCallDialog.isShowing()) {
                                        mCallDialog.show();
                                    }
                                } else {//未绑定当前微信
                                    goWx();
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    public void goWx() {
        // The app-wide status is set before the request is sent, so the code that handles the
        // WeChat response can tell a bind from a login.
        CarApp.setWxStatus(WxStatus.BIND);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";//这句话固定写法,不要改动
        req.state = "wkzuche_test";
        // Returns straight away; the openid and user info arrive later through the third_bind_wx
        // broadcast handled by BindReceiver.
        api.sendReq(req);
    }

    private void unBind() {
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(UserBindThirdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag check keeps a second tap from starting another unbind while one is still
        // running.
        if (mUnbindThirdThread == null) {
            mUnbindThirdThread = new UnbingThirdThread();
        }
        if (!isUnbindTaskRun) {
            setPbVisible(true);
            mUnbindThirdThread.start();
        }
    }

    private void bindThird() {
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bind needs the user info, the openid and the unionid; if any is missing, the same
        // network toast is shown and nothing is sent.
        if (mBindwxur != null && !TextUtils.isEmpty(mBindOpenId)) {
            if (mBindwxur != null && !TextUtils.isEmpty(mBindUnionid)) {
                if (mBindThirdThread != null) {
                    LogUtil.printError(TAG, "mRegThread mRegThread.isAlive() : " + mBindThirdThread.isAlive());
                }
                LogUtil.printError(TAG, "regist isRegTaskRun : " + isBindThirdTaskRun);
                if (mBindThirdThread == null) {
                    mBindThirdThread = new BindThirdThread();
                }
                // The thread is started before the progress bar is shown; in getThirdDetail and
                // unBind the progress bar comes first.
                if (!isBindThirdTaskRun) {
                    mBindThirdThread.start();
                    setPbVisible(true);
                }
            } else {
                Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
        }
    }

    /* 获取第三方绑定详情 */
    private void getThirdDetail() {

        // With no network, the label shows the unbound text and is disabled, so onClick cannot act
        // on stale details.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(UserBindThirdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            mBind.setText("未绑定");
            mBind.setClickable(false);
            return;
        }

        if (mGetThirdDetailThread == null) {
            mGetThirdDetailThread = new GetThirdDetailThread();
        }
        // isGetThirdDetailTaskRun is set inside run(), so this check only blocks a call made after
        // the running thread has set it.
        if (!isGetThirdDetailTaskRun) {
            setPbVisible(true);
            mGetThirdDetailThread.start();
        }
    }

    //注册微信登录/绑定微信成功后的广播
    private class BindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.valsatro.monkeyking.third_bind_wx")) {
                    // All four extras are stored in fields before bindThird runs, because
                    // BindThirdThread reads those fields rather than the intent.
                    mBindOpenId = intent.getStringExtra("wx_openid");
                    mBindUnionid = intent.getStringExtra("wx_unionid");
                    mBindwxur = (WXUserResult) intent.getSerializableExtra("wx_user_info");
                    thirdType = intent.getStringExtra("third_type");
                    bindThird();
                }
            }
        }
    }

    private class BindThirdThread extends Thread {

        @Override
        public void run() {
            // bindThird starts the thread only while the flag is false, so this flip sets it to
            // true for the handler to flip back.
            isBindThirdTaskRun = !isBindThirdTaskRun;
            BindThirdEntitiy bte = new BindThirdEntitiy();
            bte.setUid(SharedPreferencesUtil.getInstance().getUid());
            bte.setOpenid(mBindOpenId);
            bte.setUnionid(mBindUnionid);
            if (!TextUtils.isEmpty(mBindwxur.getNickname())) {
                bte.setNickname(mBindwxur.getNickname());
            }
            // Sex "2" maps to female; any other value, and an empty or missing sex, maps to male.
            if (!TextUtils.isEmpty(mBindwxur.getSex())) {
                if (mBindwxur.getSex().equals("2")) {
                    bte.setGender("女");
                } else {
                    bte.setGender("男");
                }
            } else {
                bte.setGender("男");
            }
            if (!TextUtils.isEmpty(mBindwxur.getProvince())) {
                bte.setProvince(mBindwxur.getProvince());
            }
            if (!TextUtils.isEmpty(mBindwxur.getCity())) {
                bte.setCity(mBindwxur.getCity());
            }
            if (!TextUtils.isEmpty(mBindwxur.getCountry())) {
                bte.setCountry(mBindwxur.getCountry());
            }
            if (!TextUtils.isEmpty(mBindwxur.getHeadimgurl())) {
                bte.setHeadimgurl(mBindwxur.getHeadimgurl());
            }
            // The request is always tagged with the WEIXIN type name, whatever third_type the
            // broadcast carried.
            bte.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());

            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(UserBindThirdActivity.this);
            }
            Message msg = new Message();

            BindThirdResult btr = null;
            try {
                // A timeout, an I/O failure or a JSON parse error leaves btr null, which becomes
                // BIND_THIRD_FAIL below; any other exception is not caught here.
                btr = mCarLib.postRequest(bte.toJson(bte), "/user/thirdparty/binding", BindThirdResult.class);
            } catch (TimeoutException e) {
                e.printStackTrace();
                //请求超时
            } catch (IOException e) {
                e.printStackTrace();
                //网络连接失败
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                //json解析出错
            }
            if (btr != null) {
                msg.what = BIND_THIRD_SUCC;
                msg.obj = btr;
                mHandler.sendMessage(msg);
            } else {
                msg.what = BIND_THIRD_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    }

    // 获取绑定第三方详情
    private class GetThirdDetailThread extends Thread {

        @Override
        public void run() {
            // Set at the start of the request and cleared by the handler when the success or
            // failure message arrives.
            isGetThirdDetailTaskRun = true;
            Message msg = new Message();
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            GetThirdDetailEntity gtde = new GetThirdDetailEntity();
            gtde.setUid(SharedPreferencesUtil.getInstance().getUid());
            try {
                // This local gtdr shadows the activity field; the field is only assigned on the
                // main thread, when the handler receives the message.
                GetThirdDetailResult gtdr = mCarLib.postRequest(gtde.toJson(gtde), "/user/thirdparty/get_detail", GetThirdDetailResult.class);
                if (gtdr != null) {
                    msg.what = GETHIRD_DETAIL_SUCC;
                    msg.obj = gtdr;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = GETHIRD_DETAIL_FAIL;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = GETHIRD_DETAIL_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    }

    //解绑微信
    private class UnbingThirdThread extends Thread {

        @Override
        public void run() {
            isUnbindTaskRun = true;
            UnbindThirdEntity ute = new UnbindThirdEntity();
            // Unbinds only the first bound entry, copying its openid, unionid and type from the
            // most recent detail result.
            Thirdparty thirdparty = gtdr.getThirdparty().get(0);
            ute.setOpenid(thirdparty.getOpenid());
            ute.setUnionid(thirdparty.getUnionid());
            ute.setType(thirdparty.getType());
            ute.setUid(SharedPreferencesUtil.getInstance().getUid());
            Message msg = new Message();

            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            BaseResult er = null;
            try {
                // As with binding, a caught timeout, I/O or JSON error leaves er null and produces
                // UNBIND_FAIL.
                er = mCarLib.postRequest(ute.toJson(ute), "/user/thirdparty/unbinding", BaseResult.class);
            } catch (TimeoutException e) {
                e.printStackTrace();
                //请求超时
            } catch (IOException e) {
                e.printStackTrace();
                //网络连接失败
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                //json解析出错
            }
            if (er != null) {
                msg.what = UNBIND_SUCC;
                msg.obj = er;
                mHandler.sendMessage(msg);
            } else {
                msg.what = UNBIND_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Any exception from unregistering is printed and ignored, so super.onDestroy still runs.
        try {
            if (mBindReceiver != null) {
                unregisterReceiver(mBindReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics pause and resume calls are paired, one in onPause and one in onResume, so
        // each visit to this screen is counted.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
