/*
 * Shows the user's certification statuses as coloured labels and opens a flow for each row. On
 * create, and on each resume while no fetch is running, UserAuthAsyncTask posts the stored uid to
 * the auth-detail endpoint. setStatusData then turns the reply into labels and caches the Sesame
 * and MaiMai page URLs. Tapping an uncertified Sesame row starts a chain: sesameAsyncTask fetches
 * signed values, CreditApp.authenticate runs with iCreditListener, and sesameNotifyAsyncTask posts
 * the SDK's params and sign back, then refreshes the labels on success. Activity results are
 * forwarded to CreditApp.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.bean.SesameResult;
import com.valsatro.monkeyking.bean.UserAuthResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.zhimaNotify;
import com.valsatro.monkeyking.bean.zhimaNotifyResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * The activity is the click listener for every row; a new row needs a registration in setListener
 * and a matching case in onClick.
 */
public class LevelUpgradeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "LevelUpgradeActivity";
    private CarLib mCarLib;

    private RelativeLayout mEmailLayout;
    private TextView mEmailStatus;
    private RelativeLayout mDrivingLayout;
    private TextView mDrivingStatus;
    private RelativeLayout mBankCardLayout;
    private TextView mBankCardStatus;
    private RelativeLayout mSesameLayout;
    private TextView mSesameStatus;
    private RelativeLayout mMaiMaiLayout;
    private TextView mMaiMaiStatus;
    private RelativeLayout mOtherLayout;
    private TextView mOtherStatus;
    private Context mContext;
    private RelativeLayout mServiceLayout;

    private UserDetailResult mUdr;
    private String fromFlag="";

    /**
     * Reads the UserDetailResult passed under the "mUdr" extra only when the intent carries one.
     * It returns fromFlag, which nothing in this class reassigns.
     */
    @Override
    protected String getExtras() {
        Intent intent = getIntent();
        if(intent.hasExtra("mUdr")){
            mUdr=(UserDetailResult) intent.getExtras().getSerializable("mUdr");
        }
        return fromFlag;
    }

    /**
     * Set by setStatusData when the auth reply carries a zhima object. It decides whether a Sesame
     * tap opens mZhiMaUrl or starts the SDK authorisation chain.
     */
    private boolean isSesame=false;
    private String mZhiMaUrl="";
    private String mMaiMaiUrl="";

    /**
     * True from UserAuthAsyncTask.onPreExecute until its onPostExecute, so onResume does not start
     * a second fetch while one is running.
     */
    private boolean isStart=false;
    /**
     * Params and sign from the credit SDK's onComplete bundle, read later by sesameNotifyAsyncTask
     * on its background thread.
     */
    private String zmparams;
    private String zmsign;
    /**
     * Signed values from the /user/zhima/auth reply, passed unchanged to CreditApp.authenticate.
     */
    private String params;
    private String sign;
    private String appid;
    /**
     * Static and assigned in onCreate from the application context; sesameAsyncTask.onPostExecute
     * calls authenticate on it.
     */
    private static CreditApp mCreditApp;
    private boolean statusBool=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_levelup);
        mContext=this;
        initView();
        initData();
        setListener();
        // execute runs onPreExecute synchronously on this thread, so isStart is already true when
        // onResume follows and no duplicate fetch starts.
        new UserAuthAsyncTask().execute();
        // Must be assigned before any Sesame tap can reach sesameAsyncTask, which uses it without
        // a null check.
        mCreditApp = CreditApp.getOrCreateInstance(mContext.getApplicationContext());
        ReportDataManager.getInstance(this).addUserTime(ReportContants.PAGE_USER_RATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(mContext);
        // Fetches the statuses again after returning from a sub-screen, so a certification made
        // there shows up here.
        if (!isStart) {
            new UserAuthAsyncTask().execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(mContext);
    }

    private void initView() {
        mEmailLayout=(RelativeLayout) findViewById(R.id.relative_email);
        mEmailStatus=(TextView) findViewById(R.id.mail_status);
        mDrivingLayout=(RelativeLayout) findViewById(R.id.relative_driving);
        mDrivingStatus=(TextView) findViewById(R.id.driving_status);
        mBankCardLayout=(RelativeLayout) findViewById(R.id.relative_bankcard);
        mBankCardStatus=(TextView) findViewById(R.id.bankcard_status);
        mSesameLayout=(RelativeLayout) findViewById(R.id.relative_sesame);
        mSesameStatus=(TextView) findViewById(R.id.sesame_status);
        mMaiMaiLayout=(RelativeLayout) findViewById(R.id.relative_maimai);
        mMaiMaiStatus=(TextView) findViewById(R.id.maimai_status);
        mOtherLayout=(RelativeLayout) findViewById(R.id.relative_other);
        mOtherStatus=(TextView) findViewById(R.id.other_status);
        mServiceLayout=(RelativeLayout) findViewById(R.id.relative_service);
    }
    private void initData() {
        Button btn_top=((Button) findViewById(R.id.ivTitleName));
        btn_top.setText(getResources().getString(R.string.titel_level_up));
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);

        // shrink the last seven characters of the bank card title
        String title = ((TextView) findViewById(R.id.title_bank_card)).getText().toString().trim();
        SpannableString sp = new SpannableString(title);
        // Example: for a 12-character title the span covers indices 5 to 12, so the trailing seven
        // characters draw at 70% size.
        sp.setSpan(new RelativeSizeSpan(0.7f), sp.length() - 7, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.title_bank_card)).setText(sp);

    }

    private void setListener() {
        mEmailLayout.setOnClickListener(this);
        mDrivingLayout.setOnClickListener(this);
        mBankCardLayout.setOnClickListener(this);
        mSesameLayout.setOnClickListener(this);
        mMaiMaiLayout.setOnClickListener(this);
        mOtherLayout.setOnClickListener(this);
        mServiceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check gates every row, including the service dial. When offline, a tap only
        // shows a toast.
        if(!NetUtil.isNetworkAvailable()){
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
        }else{
            switch (v.getId()) {
                case R.id.relative_email:
                    Intent email=new Intent(mContext,EmailActivity.class);
                    startActivity(email);
                    break;
                case R.id.relative_driving:
                    Intent driving=new Intent(mContext,DrivingThisActivity.class);
                    startActivity(driving);
                    break;
                case R.id.relative_bankcard:
                    Intent bankCard=new Intent(mContext,BankCardActivity.class);
                    startActivity(bankCard);
                    break;
                case R.id.relative_sesame:
                    // Sesame taps act only when the stored auth level is exactly 1, the same value
                    // for which setSesameColor makes the row clickable; otherwise the tap is
                    // ignored.
                    if(SharedPreferencesUtil.getInstance().getUserAuth()==1){
                        // If the last auth reply had a zhima entry, the cached URL opens in the
                        // web page activity; otherwise authorisation starts with a server request.
                        if(isSesame){
                            Intent sesameIt=new Intent(mContext,MyMaiMaiActivity.class);
                            sesameIt.putExtra("url",mZhiMaUrl);
                            startActivity(sesameIt);
                        }else{
                            new sesameAsyncTask().execute();
                        }
                    }
                    break;
                case R.id.relative_maimai:
                    Intent maimai=new Intent(mContext,MyMaiMaiActivity.class);
                    // mMaiMaiUrl stays empty until an auth reply with a maimai object has arrived.
                    maimai.putExtra("url", mMaiMaiUrl);
                    startActivity(maimai);
                    break;
                case R.id.relative_other:
                    Intent other=new Intent(mContext,OtherMoreActivity.class);
                    startActivity(other);
                    break;
                case R.id.relative_service:
                    if (mContext != null) {
                        DialogUtil.onDial(mContext);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Every activity result is also handed to CreditApp, the SDK whose authenticate call this
        // screen makes with iCreditListener.
        CreditApp.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * Applies one auth reply to the labels. A null reply changes nothing, and a section missing
     * from the reply leaves its label as it was.
     */
    private void setStatusData(UserAuthResult udr) {
        if(udr != null) {
            // The email label updates only when an email is on file. Its codes differ from
            // showStatus: activate 0 means in progress and 1 means certified, and other values
            // leave the label alone.
            if (!TextUtils.isEmpty(udr.getEmail())) {
                switch (udr.getActivate()) {
                case 0:
                    mEmailStatus.setText("(认证中)");
                    mEmailStatus.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 1:
                    mEmailStatus.setText("(已认证)");
                    mEmailStatus.setTextColor(getResources().getColor(R.color.color_green));
                    break;
                }
            }
            if (udr.getCerts() != null) {
                if (udr.getCerts().getCar_front() != null) {
                    showStatus(mDrivingStatus, udr.getCerts().getCar_front().getStatus());
                }
                if (udr.getCerts().getBank_card() != null) {
                    showStatus(mBankCardStatus, udr.getCerts().getBank_card().getStatus());
                }

                // The "other" row is derived from the four extra certificates together, in Status.
                Status(udr);
            }

            // A negative stored auth level greys out the Sesame row and leaves its label
            // unchanged. Zero or above sets the row's look from the level and labels it by whether
            // the reply has a zhima object.
            if (SharedPreferencesUtil.getInstance().getUserAuth() >= 0) {
                setSesameColor(SharedPreferencesUtil.getInstance().getUserAuth());
                if (udr.getZhima() != null) {
                    isSesame = true;
                    mZhiMaUrl = udr.getZhima().getUrl();
                } else {
                    isSesame = false;
                }
                showSesameStauts(isSesame);
            } else {
                setSesameColor(0);
            }

            if (udr.getMaimai() != null) {
                mMaiMaiUrl = udr.getMaimai().getUrl();
                // The MaiMai row counts as certified when the reply has a non-empty rank, not when
                // it has a status code.
                if (!TextUtils.isEmpty(udr.getMaimai().getRank())) {
                    mMaiMaiStatus.setText("(已认证)");
                    mMaiMaiStatus.setTextColor(getResources().getColor(R.color.color_green));
                } else {
                    mMaiMaiStatus.setText("(未认证)");
                    mMaiMaiStatus.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        }

    }

    /**
     * The Sesame label has only two states, certified in green and uncertified in orange, chosen
     * by isSesame.
     */
    private void showSesameStauts(boolean isAuthenticated) {
        if (isAuthenticated) {
            mSesameStatus.setText("(已认证)");
            mSesameStatus.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            mSesameStatus.setText("(未认证)");
            mSesameStatus.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Maps a certificate status code: 0 is uncertified in orange, 1 is certified in green and 2 is
     * in progress in orange. Any other value leaves the label unchanged.
     */
    private void showStatus(TextView tv, int status) {
        switch (status) {
        case 0:
            tv.setText("(未认证)");
            tv.setTextColor(getResources().getColor(R.color.orange));
            break;
        case 1:
            tv.setText("(已认证)");
            tv.setTextColor(getResources().getColor(R.color.color_green));
            break;
        case 2:
            tv.setText("(认证中)");
            tv.setTextColor(getResources().getColor(R.color.orange));
            break;
        }
    }

    /**
     * Shows uncertified when none of the four extra certificates exist. Otherwise certificates 1
     * to 4 are checked in order: status 1 sets statusBool true and status 2 sets it false, and the
     * label is certified when it ends true. Example: cert 1 with status 1 and cert 3 with status 2
     * leaves it false, which shows in progress.
     */
    private void Status(UserAuthResult udr) {
        if(udr.getCerts().getCert_more_1()==null&&udr.getCerts().getCert_more_2()==null
                &&udr.getCerts().getCert_more_3()==null&&udr.getCerts().getCert_more_4()==null){
            showStatus(mOtherStatus,0);
        }else{
            if(udr.getCerts().getCert_more_1()!=null){
                if(udr.getCerts().getCert_more_1().getStatus()==1){
                    statusBool=true;
                }else if(udr.getCerts().getCert_more_1().getStatus()==2){
                    statusBool=false;
                }
            }
            if(udr.getCerts().getCert_more_2()!=null){
                if(udr.getCerts().getCert_more_2().getStatus()==1){
                    statusBool=true;
                }else if(udr.getCerts().getCert_more_2().getStatus()==2){
                    statusBool=false;
                }
            }
            if(udr.getCerts().getCert_more_3()!=null){
                if(udr.getCerts().getCert_more_3().getStatus()==1){
                    statusBool=true;
                }else if(udr.getCerts().getCert_more_3().getStatus()==2){
                    statusBool=false;
                }
            }
            if(udr.getCerts().getCert_more_4()!=null){
                if(udr.getCerts().getCert_more_4().getStatus()==1){
                    statusBool=true;
                }else if(udr.getCerts().getCert_more_4().getStatus()==2){
                    statusBool=false;
                }
            }
            if(!statusBool){
                showStatus(mOtherStatus,2);
            }else{
                showStatus(mOtherStatus,1);
            }
        }
    }

    /**
     * Enables the Sesame row only for level 1 and dims its title for every other level.
     */
    private void setSesameColor(int status) {
        if (status == 1) {
            mSesameLayout.setClickable(true);
            ((TextView) findViewById(R.id.title_sesame)).setTextColor(getResources().getColor(R.color.color_gray_44));
        } else {
            mSesameLayout.setClickable(false);
            ((TextView) findViewById(R.id.title_sesame)).setTextColor(getResources().getColor(R.color.color_gray_b8));
        }
    }


    /**
     * Fetches the user's certification details. A parse, timeout or IO failure becomes a null
     * result, which onPostExecute reports as a network problem.
     */
    class UserAuthAsyncTask extends AsyncTask<Void, Void, UserAuthResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isStart = true;
        }

        @Override
        protected UserAuthResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            UserAuthResult uar = null;
            // Builds the JSON body by string concatenation around the uid saved under UID_KEY.
            String requestBody = "{\"uid\":\"" + SharedPreferencesUtil.getInstance().getString("UID_KEY", "") + "\"}";
                try {
                uar = mCarLib.postRequest(requestBody, "/user/auth/get_detail", UserAuthResult.class);
                } catch (JsonSyntaxException | TimeoutException | IOException e) {
                    e.printStackTrace();
                }
            return uar;
        }

        @Override
        protected void onPostExecute(UserAuthResult result) {
            super.onPostExecute(result);
            // Cleared before the result is handled, so a later onResume can fetch again even after
            // a failure.
            isStart = false;
            if (result != null) {
                // Code "0" means success. Any other code shows the server's message and leaves the
                // labels untouched.
                if (result.getCode().equals("0")) {
                    setStatusData(result);
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * First step of Sesame authorisation: requests params, sign and appid for the uid. A failed
     * request becomes a null result, for which nothing is shown.
     */
    class sesameAsyncTask extends AsyncTask<Void, Void, SesameResult>{
        SesameResult sr =null;
        @Override
        protected SesameResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            String requestBody = "{\"uid\":\""+
                    SharedPreferencesUtil.getInstance().getString("UID_KEY", "") +"\"}";
            try {
                sr=mCarLib.postRequest(requestBody, "/user/zhima/auth", SesameResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }

            return sr;
        }
        @Override
        protected void onPostExecute(SesameResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode().equals("0")) {
                    params=result.getParams();
                    sign=result.getSign();
                    appid=result.getAppid();
                    // Hands the signed request to the SDK. Its outcome comes back through
                    // iCreditListener.
                    mCreditApp.authenticate(LevelUpgradeActivity.this, appid, null, params, sign, null, iCreditListener);
                }else{
                    Toast.makeText(getApplicationContext(), "芝麻信用验证失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Only onComplete moves the chain forward. Errors are logged key by key, and cancellation does
     * nothing, so the labels stay as they were.
     */
    ICreditListener iCreditListener = new ICreditListener() {

        @Override
        public void onComplete(Bundle bundle) {

            if (bundle != null) {
                // Stored in fields because sesameNotifyAsyncTask reads them from its background
                // thread. A null bundle stops the chain here.
                zmparams = bundle.getString("params");
                zmsign = bundle.getString("sign");
                new sesameNotifyAsyncTask().execute();
            }
        }


        @Override
        public void onError(Bundle bundle) {

            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = bundle.getString(key);
                    Log.d(TAG, key + " = " + value);
                }
            }
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Final step: posts the SDK's params and sign, serialized by zhimaNotify.toJson, to
     * /user/zhima/notify. On code "0" it starts a fresh UserAuthAsyncTask, so the Sesame label is
     * redrawn from the server's updated reply.
     */
    class sesameNotifyAsyncTask extends AsyncTask<Void, Void, zhimaNotifyResult>{
        zhimaNotify zn;
        zhimaNotifyResult znr=null;
        @Override
        protected zhimaNotifyResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            zn = new zhimaNotify();
            zn.setParams(zmparams);
            zn.setSign(zmsign);
            try {
                znr=mCarLib.postRequest(zn.toJson(zn), "/user/zhima/notify", zhimaNotifyResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }


            return znr;
        }

        @Override
        protected void onPostExecute(zhimaNotifyResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode().equals("0")) {
                    // The refresh runs even if a previous fetch is still in flight, because this
                    // path does not check isStart.
                    new UserAuthAsyncTask().execute();
                    Toast.makeText(mContext, "芝麻信用绑定成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
