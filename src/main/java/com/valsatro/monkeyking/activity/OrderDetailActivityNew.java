/*
 * Shows one car rental order and drives its next step for whichever side the current user is on,
 * owner or renter. The order id comes from the launch extras or a push payload.
 * OrderDetailAsyncTask posts that id to /order/get_detail, and setData spreads the result over the
 * views, settles the role and sets mStep. onClick reads mStep to decide what the shared buttons
 * do. Sub-screens started for a result, payment returns and push broadcasts for the same order all
 * start a fresh load. A separate share flow asks /order/share/apply for content, shows a picture
 * dialog, then a share popup.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.AcceptEntity;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetOrderDetailEntity;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.OrderShareApplyResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.fragment.DialogInvisibleOKFragment;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.widget.SharePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click of its own views in one onClick method. It also receives the yes/no answer
 * of the share picture dialog through YesNoDialogListener, which is what opens the share popup.
 */
public class OrderDetailActivityNew extends BaseFragmentActivity implements View.OnClickListener,
        DialogInvisibleOKFragment.YesNoDialogListener {

    private Context mContext;

    private TextView text_tv, checkout_tv, cost_info_tv, cost_name_tv, cost_type_tv, cost_num_tv, car_deposit_tv,
            illegal_deposit_tv, car_back_phont_tv, car_back_user_tv, car_back_date_tv, car_back_addr_tv,
            car_back_addr2_tv, car_get_phont_tv, car_get_user_tv, car_get_date_tv, car_get_addr_tv, car_get_addr2_tv,
            car_back_check_tv, car_get_check_tv, car_status_tv, service_phone_tv, car_name_tv, car_code_tv,
            order_code_tv, title_right_tv, pay_prompt_tv, channel_tv;
    private RelativeLayout car_back_map_rl, not_net_rl, title_right_rl, car_get_map_rl, load_ll;
    private LinearLayout checkout_ll, cost_ll, car_key_ll, complain_ll, car_get_check_ll, car_back_check_ll,
            service_phone_ll, content_ll;
    private ImageView car_key_iv, car_img_iv, checkout_iv, mShareImageButton;
    private Button big_btn, small_btn1, small_btn2, title_btn;
    private Gallery order_gallery;
    private GalleryAdapter galleryAdapter;

    /**
     * Both ids are filled from a loaded result and only when the result's value is non-empty, so a
     * later result with a blank field keeps the earlier value. mOrderid is what the cancel, relet,
     * early-return, change-car and complaint screens receive.
     */
    private String mCarid, mOrderid;
    /**
     * Kept as the raw strings from the server, so sub-screens get exactly the text shown in the
     * pickup and return date views.
     */
    private String mStart_time, mEnd_time;
    /**
     * Cached from the last result so click handlers can pass them on. mCarDeposit is also the base
     * of the online payment amount in PayCarDepositAsyncTask.
     */
    private float mCarDeposit,mIllegalDeposit, mTotal_amount;
    /**
     * Created lazily inside the background tasks on first use and then shared by the detail,
     * accept and pay tasks.
     */
    private CarLib mCarLib;
    /**
     * The order id from the launch intent. Every request here sends it: detail, accept, pay and
     * share. The broadcast receiver compares incoming push ids against it, and only getExtras
     * assigns it.
     */
    private String tmpOrderId;

    /**
     * The last result whose code was "0". It stays null until the first load succeeds, which is
     * why several click branches check it before use.
     */
    private GetOrderDetailResult mData;
    /**
     * screenWidth sets each gallery cell to a third of the screen, so three stages are in view at
     * once.
     */
    private int screenWidth, screenHeight;
    private PullToRefreshScrollView mScrollView;

    /**
     * Holds the order id taken from the most recent status broadcast.
     */
    private String orderId;

    /**
     * Used as both the request code and the expected result code for the login screen opened when
     * the server answers code "3". A matching result reloads the order.
     */
    public static final int FROM_ORDER_DETAIL = 400;

    /**
     * One label per progress stage. The gallery shows one cell per entry, so this array's length,
     * 8, fixes the cell count and the index of the end cell, 7.
     */
    private String[] order_info = { "预订车辆", "接受预订", "支付车辆押金", "支付违章押金", "用车", "费用结算", "违章处理", "完成" };
    /**
     * Timestamps per stage, indexed like order_info. setAllDate fills slots 0 to 7, and the
     * adapter only reads the positions it draws, 0 to 7.
     */
    private String[] order_date = { "", "", "", "", "", "", "", "", "", "", "" };
    /**
     * Indexed directly by the order status, so the status must lie in 0..10. Statuses 7, 8 and 9
     * share one label.
     */
    private String[] car_status = { "已提交", "已接受", "已取消", "已支付车辆押金", "已支付违章押金", "用车中", "已申请结算", "已确认结算",
            "已确认结算", "已确认结算", "已完成" };

    /**
     * Set to true when a push payload names an order. Explicit ORDER_ID or ORDERID extras set it
     * back to false.
     */
    private boolean JPUSH_NOTIFICATION_FLAG = false;
    /**
     * Either "ORDER_OWNER" or "ORDER_RENTER", defaulting to owner. Launch extras and push payloads
     * set it first, and setData overwrites it on each load by comparing the user id with the
     * renter id. Almost every onClick branch tests it together with mStep.
     */
    private String CURR_ORDER_OWNER = "ORDER_OWNER";

    private DisplayImageOptions options;

    private boolean isGetOrderDetailTaskRun = false;

    /**
     * The action code chosen by the gallery status methods and read by onClick. For the owner, 2
     * means accept, 3 and 4 mean offline deposits, 5 means change car or confirm handover, and 7
     * means apply for settlement. For the renter, 3 and 4 mean online deposits, 6 means early
     * return or relet, 8 means confirm settlement, and 9 means review.
     */
    private int mStep = 0;

    private static final String TAG = "OrderDetailActivityNew";
    /**
     * The four choices of the accept dialog. The confirm handler turns the chosen position into
     * the accept code sent to /order/accept.
     */
    final String[] arrayFruit = new String[] { "接受", "接受并免车辆押金", "接受并免车辆押金和违章押金", "拒绝" };
    /**
     * The list position picked in the accept dialog. It is reset to -1 each time the dialog opens.
     */
    private int selectedIndex;

    /**
     * The accept code most recently chosen in the dialog. It is handed to AcceptOrderAsyncTask,
     * which keeps its own copy.
     */
    private int accept = -1;
    /**
     * Stays true until the first successful load. It decides between the full-screen loading and
     * no-network panels and a loading dialog over content that is already shown.
     */
    private boolean isFirst = true;

    /**
     * The loading dialog shown over existing content during reloads. It is dismissed by resultBg
     * and again in onDestroy.
     */
    private LoadingDialog dialog;

    /**
     * The order of calls matters here. getExtras must set tmpOrderId before the first load reads
     * it. The receiver is registered before loading, so a status push that arrives during the
     * first load can still trigger a refresh. initView must run before initData and setListener,
     * because both touch the bound views.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        dialog = new LoadingDialog(mContext);
        setContentView(R.layout.act_order_detail_new);
        getExtras();
        registReceiver();
        initView();
        initData();
        setListener();
        new OrderDetailAsyncTask().execute();
    }

    /**
     * Static, so it is shared by every instance. It is true from onResume until onStop or
     * onDestroy, and OrderShareAsyncTask reads it to skip showing its dialog when this screen is
     * not in front.
     */
    public static boolean isActivityShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
    }

    /**
     * Used for the first load only: the content is hidden behind the full-screen progress view.
     */
    private void startBg() {
        content_ll.setVisibility(View.GONE);
        load_ll.setVisibility(View.VISIBLE);
        not_net_rl.setVisibility(View.GONE);
    }

    /**
     * After the first successful load, only the content is visible.
     */
    private void succBg() {
        content_ll.setVisibility(View.VISIBLE);
        load_ll.setVisibility(View.GONE);
        not_net_rl.setVisibility(View.GONE);
    }

    /**
     * After a failed first load, the no-network panel is shown, and tapping it starts another
     * load.
     */
    private void failBg() {
        content_ll.setVisibility(View.GONE);
        load_ll.setVisibility(View.GONE);
        not_net_rl.setVisibility(View.VISIBLE);
    }

    /**
     * For reloads, the existing content stays visible under the modal loading dialog instead of
     * being replaced by the progress view.
     */
    private void restartBg() {
        dialog.setText("加载中");
        dialog.show();
        content_ll.setVisibility(View.VISIBLE);
        load_ll.setVisibility(View.GONE);
        not_net_rl.setVisibility(View.GONE);
    }

    /**
     * Ends a reload, whether it succeeded or failed. Any exception from dismiss is swallowed so
     * the views below still switch back to the content.
     */
    private void resultBg() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        content_ll.setVisibility(View.VISIBLE);
        load_ll.setVisibility(View.GONE);
        not_net_rl.setVisibility(View.GONE);
    }

    /**
     * Listens for the order-status action that push handling elsewhere in the app broadcasts. It
     * is paired with unregisterReceiver in onDestroy.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_JPUSH_ORDER_STATUS_CHANGED");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityShow = false;
    }

    /**
     * The dialog is dismissed before the window goes away. The unregister call is wrapped because
     * unregisterReceiver throws when the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        isActivityShow = false;

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Binds every view used later. It must run before initData, setListener or any load touches
     * the fields. The layout and layout1 locals are found but not kept.
     */
    private void initView() {
        content_ll = (LinearLayout) findViewById(R.id.order_detail_content_ll);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        load_ll = (RelativeLayout) findViewById(R.id.pbLinear);
        not_net_rl = (RelativeLayout) findViewById(R.id.order_detail_not_net_rl);
        title_btn = (Button) findViewById(R.id.ivTitleName);
        title_right_tv = (TextView) findViewById(R.id.ivTitleRightText);
        title_right_rl = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        channel_tv = (TextView) findViewById(R.id.order_detail_order_channel_tv);
        order_code_tv = (TextView) findViewById(R.id.order_detail_order_code_tv);

        car_img_iv = (ImageView) findViewById(R.id.order_detail_car_img_iv);
        car_name_tv = (TextView) findViewById(R.id.order_detail_car_name_tv);
        car_code_tv = (TextView) findViewById(R.id.order_detail_car_code_tv);
        car_status_tv = (TextView) findViewById(R.id.order_detail_car_status_tv);
        car_key_ll = (LinearLayout) findViewById(R.id.order_detail_car_key_ll);
        car_key_iv = (ImageView) findViewById(R.id.order_detail_car_key_iv);

        order_gallery = (Gallery) findViewById(R.id.order_detail_order_gallery);

        car_get_check_ll = (LinearLayout) findViewById(R.id.order_detail_car_get_check_ll);
        car_get_check_tv = (TextView) findViewById(R.id.order_detail_car_get_check_tv);
        car_get_user_tv = (TextView) findViewById(R.id.order_detail_car_get_user_tv);
        car_get_phont_tv = (TextView) findViewById(R.id.order_detail_car_get_phont_tv);
        car_get_date_tv = (TextView) findViewById(R.id.order_detail_car_get_date_tv);
        car_get_map_rl = (RelativeLayout) findViewById(R.id.order_detail_car_get_map_rl);
        car_get_addr_tv = (TextView) findViewById(R.id.order_detail_car_get_addr_tv);
        car_get_addr2_tv = (TextView) findViewById(R.id.order_detail_car_get_addr2_tv);

        car_back_check_ll = (LinearLayout) findViewById(R.id.order_detail_car_back_check_ll);
        car_back_check_tv = (TextView) findViewById(R.id.order_detail_car_back_check_tv);
        car_back_user_tv = (TextView) findViewById(R.id.order_detail_car_back_user_tv);
        car_back_phont_tv = (TextView) findViewById(R.id.order_detail_car_back_phont_tv);
        car_back_date_tv = (TextView) findViewById(R.id.order_detail_car_back_date_tv);
        car_back_map_rl = (RelativeLayout) findViewById(R.id.order_detail_car_back_map_rl);
        car_back_addr_tv = (TextView) findViewById(R.id.order_detail_car_back_addr_tv);
        car_back_addr2_tv = (TextView) findViewById(R.id.order_detail_car_back_addr2_tv);

        car_deposit_tv = (TextView) findViewById(R.id.order_detail_car_deposit_tv);
        illegal_deposit_tv = (TextView) findViewById(R.id.order_detail_illegal_deposit_tv);
        cost_ll = (LinearLayout) findViewById(R.id.order_detail_cost_ll);
        cost_info_tv = (TextView) findViewById(R.id.order_detail_cost_info_tv);
        cost_num_tv = (TextView) findViewById(R.id.order_detail_cost_num_tv);
        cost_name_tv = (TextView) findViewById(R.id.order_detail_cost_name_tv);
        cost_type_tv = (TextView) findViewById(R.id.order_detail_cost_type_tv);
        checkout_ll = (LinearLayout) findViewById(R.id.order_detail_checkout_ll);
        checkout_tv = (TextView) findViewById(R.id.order_detail_checkout_tv);
        checkout_iv = (ImageView) findViewById(R.id.order_detail_checkout_iv);

        LinearLayout layout, layout1;
        layout = (LinearLayout) findViewById(R.id.order_detail_pay_for_ll);
        layout1 = (LinearLayout) findViewById(R.id.order_detail_break_ll);
        service_phone_ll = (LinearLayout) findViewById(R.id.order_detail_service_phone_ll);
        service_phone_tv = (TextView) findViewById(R.id.order_detail_service_phone_tv);

        complain_ll = (LinearLayout) findViewById(R.id.order_detail_complain_ll);
        small_btn1 = (Button) findViewById(R.id.order_detail_small_btn1);
        small_btn2 = (Button) findViewById(R.id.order_detail_small_btn2);
        big_btn = (Button) findViewById(R.id.order_detail_big_btn);

        // big_btn starts with the solid style. The owner's offline deposit states replace it with
        // the outline style.
        big_btn.setTextColor(getResources().getColorStateList(R.drawable.r_f_text_selector));
        big_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_solid));

        text_tv = (TextView) findViewById(R.id.order_detail_text_tv);

        pay_prompt_tv = (TextView) findViewById(R.id.order_detail_pay_prompt_tv);

        mShareImageButton = (ImageView) findViewById(R.id.share_button);
    }

    /**
     * Sets defaults that do not depend on the order. Role 0 from preferences shows the pickup and
     * return comment links and their arrows, and any other role hides them.
     */
    private void initData() {
        // Car pictures are cached on disk, so reloads of the same picture URL can be served
        // locally.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (SharedPreferencesUtil.getInstance().getRole() == 0) {
            car_get_check_tv.setVisibility(View.VISIBLE);
            car_back_check_tv.setVisibility(View.VISIBLE);
        } else {
            car_get_check_tv.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.img_arr)).setVisibility(View.GONE);
            car_back_check_tv.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.img_arr1)).setVisibility(View.GONE);
        }
        title_btn.setText("订单详情");
        title_right_tv.setText("取消订单");
        // The cancel entry stays hidden and unclickable until setData knows the status and role.
        title_right_rl.setVisibility(View.INVISIBLE);
        title_right_rl.setClickable(false);

        // The adapter reads the order_info and order_date fields directly, so later changes to
        // order_date appear when setSelection calls notifyDataSetChanged.
        galleryAdapter = new GalleryAdapter();
        order_gallery.setAdapter(galleryAdapter);
    }

    /**
     * Works out the order id and the initial role from the launch intent and returns the id.
     * Sources are read in a fixed order and later ones win: first the push extra, then ORDER_ID,
     * then ORDERID, and finally ORDER_OWNER_KEY for the role.
     */
    @Override
    protected String getExtras() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The push extra is a JSON text. It is saved to preferences, its orderid becomes
        // tmpOrderId, and the role is chosen by matching the current uid against the owner and
        // renter fields. If neither matches, the default role stays.
        if (intent.hasExtra("cn.jpush.android.EXTRA")) {
            String pushJson = b.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(pushJson)) {
                SharedPreferencesUtil.getInstance().savePushJson(pushJson);
                try {
                    JSONObject obj = new JSONObject(pushJson);
                    tmpOrderId = obj.optString("orderid");
                    if (!TextUtils.isEmpty(tmpOrderId)) {
                        JPUSH_NOTIFICATION_FLAG = true;
                    }

                    String owner = obj.optString("owner");
                    String renter = obj.optString("renter");
                    String curUser = SharedPreferencesUtil.getInstance().getUid();
                    if (!TextUtils.isEmpty(curUser)) {
                        if (!TextUtils.isEmpty(owner) && owner.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_OWNER";
                        } else if (!TextUtils.isEmpty(renter) && renter.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_RENTER";
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves tmpOrderId and the role as they were before parsing,
                    // and loading still goes ahead.
                    e.printStackTrace();
                }
            }
        }
        // Checked after the push extra, so an explicit id always replaces the one from the
        // payload, and ORDERID, checked next, replaces ORDER_ID.
        if (intent.hasExtra("ORDER_ID")) {
            tmpOrderId = b.getString("ORDER_ID");
            JPUSH_NOTIFICATION_FLAG = false;
        }

        if (intent.hasExtra("ORDERID")) {
            tmpOrderId = b.getString("ORDERID");
            JPUSH_NOTIFICATION_FLAG = false;
        }

        // An explicit role extra overrides whatever the push payload decided.
        if (intent.hasExtra("ORDER_OWNER_KEY")) {
            CURR_ORDER_OWNER = b.getString("ORDER_OWNER_KEY");
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {

            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {

            }
        }

        return tmpOrderId;
    }

    /**
     * Routes the listed views to onClick, which first checks the network. The no-network panel and
     * pull-to-refresh start a load directly and skip that check; a failed load then shows its own
     * network toast.
     */
    private void setListener() {
        car_get_user_tv.setOnClickListener(this);
        car_back_user_tv.setOnClickListener(this);
        car_img_iv.setOnClickListener(this);
        car_key_iv.setOnClickListener(this);
        car_get_phont_tv.setOnClickListener(this);
        car_back_phont_tv.setOnClickListener(this);
        service_phone_ll.setOnClickListener(this);
        car_get_check_tv.setOnClickListener(this);
        car_back_check_tv.setOnClickListener(this);
        car_get_map_rl.setOnClickListener(this);
        car_back_map_rl.setOnClickListener(this);
        title_right_rl.setOnClickListener(this);
        small_btn1.setOnClickListener(this);
        small_btn2.setOnClickListener(this);
        complain_ll.setOnClickListener(this);
        big_btn.setOnClickListener(this);
        cost_ll.setOnClickListener(this);
        checkout_ll.setOnClickListener(this);
        mShareImageButton.setOnClickListener(this);

        not_net_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network panel. onPreExecute picks the view state from isFirst.
                new OrderDetailAsyncTask().execute();
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh load. onPostExecute calls onRefreshComplete on every non-null
                // result and on a null one, which stops the header animation.
                new OrderDetailAsyncTask().execute();
            }

        });
    }

    /**
     * Runs on the main thread from onPostExecute with a result whose code is "0". It fills the
     * header and car fields, the stage dates, role-specific contacts and buttons, addresses,
     * times, deposits and the cost row. The role and the status-driven buttons are set only when
     * the result has a renter id.
     */
    public void setData(GetOrderDetailResult result) {
        mData = result;

        // A blank carid keeps the previous value instead of clearing it.
        if (!TextUtils.isEmpty(result.getCarid())) {
            mCarid = result.getCarid();
        }

        if (!TextUtils.isEmpty(result.getOrderid()) && order_code_tv != null) {
            order_code_tv.setText(result.getOrderid());
            mOrderid = result.getOrderid();
        }
        if (!TextUtils.isEmpty(result.getType()) && car_name_tv != null) {
            car_name_tv.setText(result.getType());
        }
        if (!TextUtils.isEmpty(result.getNumber()) && order_code_tv != null) {
            car_code_tv.setText(result.getNumber());
        }
        if (!TextUtils.isEmpty(result.getPic()) && URLUtil.isHttpUrl(result.getPic()) && car_img_iv != null) {
            StringBuffer actionSB = new StringBuffer(result.getPic());
            // The picture URL goes through CarLib.addSign20 before loading.
            actionSB = CarLib.addSign20(actionSB);
            ImageLoader.getInstance().displayImage(actionSB.toString(), car_img_iv, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    car_img_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    car_img_iv.setImageResource(R.drawable.ihimg_default_no_photo);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    car_img_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    car_img_iv.setImageResource(R.drawable.ihimg_default_no_photo);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else if (car_img_iv != null) {
            // With no usable picture, the placeholder is centred without stretching.
            car_img_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            car_img_iv.setImageResource(R.drawable.ihimg_default_no_photo);
        }

        // The remote key row appears only when remote is 1. The key is active only at status 4 or
        // 5, and otherwise it shows the off icon and ignores taps.
        if (result.getRemote() == 1) {
            car_key_ll.setVisibility(View.VISIBLE);
            if (result.getStatus() == 4 || result.getStatus() == 5) {
                car_key_iv.setClickable(true);
                car_key_iv.setImageResource(R.drawable.car_key);
            } else {
                car_key_iv.setClickable(false);
                car_key_iv.setImageResource(R.drawable.car_key_off);
            }
        } else {
            car_key_ll.setVisibility(View.GONE);
        }

        // Dates are stored before the gallery status methods run, because their setSelection call
        // is what redraws the cells with the new dates.
        setAllDate(result);
        // The role is decided only when a renter id exists. Without one, no status method runs, so
        // the buttons, status text and cancel entry keep whatever the previous load set.
        if (!TextUtils.isEmpty(result.getRenterid())) {
            // The current user is the renter. Both contact labels show the staff text in a fixed
            // colour, and the numbers come from the pickup and return sites.
            if (SharedPreferencesUtil.getInstance().getUid().equals(result.getRenterid())) {
                CURR_ORDER_OWNER = "ORDER_RENTER";
                car_get_user_tv.setText("专员");
                car_back_user_tv.setText("专员");
                car_get_user_tv.setTextColor(getResources().getColor(R.color.color_gray_44));
                car_back_user_tv.setTextColor(getResources().getColor(R.color.color_gray_44));
                if (!TextUtils.isEmpty(result.getSite().getPhone())) {
                    car_get_phont_tv.setText(result.getSite().getPhone());
                }
                if (!TextUtils.isEmpty(result.getReturn_site().getPhone())) {
                    car_back_phont_tv.setText(result.getReturn_site().getPhone());
                }
                if (car_status_tv != null) {
                    car_status_tv.setText(car_status[result.getStatus()]);
                }
                setRenterOrderCancelBtn(result.getStatus());
                setRenterGalleryStatus(result.getStatus(), result);
                setCheckoutBg(result.getStatus());
            } else {
                // The current user is the owner. The contact labels show the renter's name with a
                // pressable colour, and both number views get the renter id, which onCallDialog
                // later offers to dial as shown.
                CURR_ORDER_OWNER = "ORDER_OWNER";
                if (!TextUtils.isEmpty(result.getRenter_name())) {
                    car_get_user_tv.setText(result.getRenter_name());
                    car_back_user_tv.setText(result.getRenter_name());
                    car_get_user_tv.setTextColor(getResources().getColorStateList(R.color.call_text_selector));
                    car_back_user_tv.setTextColor(getResources().getColorStateList(R.color.call_text_selector));
                } else {
                    car_get_user_tv.setText("租客");
                    car_back_user_tv.setText("租客");
                }
                if (!TextUtils.isEmpty(result.getRenterid())) {
                    car_get_phont_tv.setText(result.getRenterid());
                    car_back_phont_tv.setText(result.getRenterid());
                }
                if (car_status_tv != null) {
                    car_status_tv.setText(car_status[result.getStatus()]);
                }
                setOwnerOrderCancelBtn(result.getStatus());
                setOwnerGalleryStatus(result.getStatus(), result);
                setCheckoutBg(result.getStatus());

                // The owner also sees the order channel in parentheses. Without one, the view is
                // cleared so a previous load's channel does not linger.
                if (!TextUtils.isEmpty(result.getChannel()) && channel_tv != null) {
                    channel_tv.setText("(" + result.getChannel() + ")");
                } else {
                    channel_tv.setText("");
                }
            }
        }

        // The site name and free-form address fill two lines each for pickup and return. Empty
        // values keep the previous text.
        if (result.getSite() != null && !TextUtils.isEmpty(result.getSite().getName())) {
            car_get_addr_tv.setText(result.getSite().getName());
        }
        if (!TextUtils.isEmpty(result.getAddress())) {
            car_get_addr2_tv.setText(result.getAddress());
        }

        if (!TextUtils.isEmpty(result.getStart_time())) {
            car_get_date_tv.setText(result.getStart_time());
            mStart_time = result.getStart_time();
        }
        if (result.getReturn_site() != null && !TextUtils.isEmpty(result.getReturn_site().getName())) {
            car_back_addr_tv.setText(result.getReturn_site().getName());
        }
        if (!TextUtils.isEmpty(result.getReturn_address())) {
            car_back_addr2_tv.setText(result.getReturn_address());
        }
        if (!TextUtils.isEmpty(result.getEnd_time())) {
            car_back_date_tv.setText(result.getEnd_time());
            mEnd_time = result.getEnd_time();
        }

        // The amount shown is cast to int, so the fraction is cut off rather than rounded: a
        // deposit of 1500.75 shows as ￥1500, while mCarDeposit keeps 1500.75.
        if (!TextUtils.isEmpty(result.getCar_deposit() + "")) {
            car_deposit_tv.setText("￥" + (int) result.getCar_deposit());
            mCarDeposit = result.getCar_deposit();
        }
        if (!TextUtils.isEmpty(result.getIllegal_deposit() + "")) {
            illegal_deposit_tv.setText("￥" + (int) result.getIllegal_deposit());
            mIllegalDeposit = result.getIllegal_deposit();
        }

        // The bill total is also truncated for display. The full float goes to the cancel,
        // early-return, change-car and relet screens.
        if (result.getBill() != null && !TextUtils.isEmpty(result.getBill().getTotal_amount() + "")) {
            cost_num_tv.setText("￥" + (int) result.getBill().getTotal_amount());
            mTotal_amount = result.getBill().getTotal_amount();
        }
        // The cost hint is shown up to and including status 5 (in use) and hidden from settlement
        // on.
        if (result.getStatus() <= 5) {
            cost_info_tv.setVisibility(View.VISIBLE);
        } else {
            cost_info_tv.setVisibility(View.GONE);
        }

        // A package name takes precedence over an activity name. With neither, the row shows the
        // package label with the none text.
        if (result.getPackages() != null && !TextUtils.isEmpty(result.getPackages().getName())) {
            cost_name_tv.setText("使用套餐");
            cost_type_tv.setText(result.getPackages().getName());
        } else if (result.getActivity() != null && !TextUtils.isEmpty(result.getActivity().getName())) {
            cost_name_tv.setText("优惠活动");
            cost_type_tv.setText(result.getActivity().getName());
        } else {
            cost_name_tv.setText("使用套餐");
            cost_type_tv.setText("无");
        }

    }

    /**
     * One text colour up to status 4 and another from 5 on, which matches onClick opening the
     * itemised bill only when the status is at least 5.
     */
    private void setCheckoutBg(Integer status) {
        if ((int) status <= 4) {
            checkout_tv.setTextColor(getResources().getColor(R.color.color_gray_b8));
        } else {
            checkout_tv.setTextColor(getResources().getColor(R.color.color_gray_44));
        }
    }

    /**
     * The owner may cancel only at status 0 or 1, before any deposit is paid.
     */
    private void setOwnerOrderCancelBtn(Integer status) {
        if (status < 2) {
            title_right_rl.setVisibility(View.VISIBLE);
            title_right_rl.setClickable(true);
        } else {
            title_right_rl.setVisibility(View.INVISIBLE);
            title_right_rl.setClickable(false);
        }
    }

    /**
     * The renter may cancel at status 0, 1, 3 or 4. It is hidden once cancelled (2) and from 5 (in
     * use) upward; for example, status 3 shows the entry and status 5 hides it.
     */
    private void setRenterOrderCancelBtn(Integer status) {
        if (status > 4 || status == 2) {
            title_right_rl.setVisibility(View.INVISIBLE);
            title_right_rl.setClickable(false);
        } else {
            title_right_rl.setVisibility(View.VISIBLE);
            title_right_rl.setClickable(true);
        }
    }

    /**
     * Copies each stage timestamp into order_date by stage index. An empty field keeps the slot's
     * earlier value, because the array outlives each load. Slots 6 and 7 both take the finish
     * time.
     */
    private void setAllDate(GetOrderDetailResult result) {

        if (!TextUtils.isEmpty(result.getSubmit_time())) {
            order_date[0] = result.getSubmit_time();
        }

        if (!TextUtils.isEmpty(result.getAccept_time())) {
            order_date[1] = result.getAccept_time();
        }

        if (!TextUtils.isEmpty(result.getCar_deposit_time())) {
            order_date[2] = result.getCar_deposit_time();
        }

        if (!TextUtils.isEmpty(result.getIllegal_deposit_time())) {
            order_date[3] = result.getIllegal_deposit_time();
        }

        if (!TextUtils.isEmpty(result.getTake_time())) {
            order_date[4] = result.getTake_time();
        }

        if (!TextUtils.isEmpty(result.getAccept_bill_time())) {
            order_date[5] = result.getAccept_bill_time();
        }

        if (!TextUtils.isEmpty(result.getFinish_time())) {
            order_date[6] = result.getFinish_time();
        }

        if (!TextUtils.isEmpty(result.getFinish_time())) {
            order_date[7] = result.getFinish_time();
        }

    }

    /**
     * Maps the order status to the gallery highlight and the owner's buttons. The highlighted cell
     * is usually the next pending stage; for example, status 0 (submitted) highlights cell 1, the
     * accept step. Branches that only show text hide both small buttons and the big button, so a
     * stale mStep cannot be acted on.
     */
    private void setOwnerGalleryStatus(Integer status, GetOrderDetailResult result) {
        if (status == 0) {
            // 提交
            order_gallery.setSelection(1);
            galleryAdapter.setSelection(1);

            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.VISIBLE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.GONE);

            small_btn2.setText("接受预订");

            // mStep 2 makes small_btn2 open the accept dialog.
            mStep = 2;
        } else if (status == 1) {
            // 接受
            order_gallery.setSelection(2);
            galleryAdapter.setSelection(2);

            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.VISIBLE);
            text_tv.setVisibility(View.GONE);

            // mStep 3 makes big_btn open the offline car-deposit screen with pay_class 0.
            big_btn.setText("线下支付车辆押金");
            big_btn.setTextColor(getResources().getColorStateList(R.drawable.red_text_selector));
            big_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_stroke));

            mStep = 3;

        } else if (status == 2) {
            // 已取消
            order_gallery.setSelection(1);
            // The gallery is positioned at cell 1, but index -1 falls to the adapter's fallback
            // branch, so no cell is highlighted for a cancelled order.
            galleryAdapter.setSelection(-1);

            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.VISIBLE);

            text_tv.setText("已取消");
        } else if (status == 3) {
            // 押金支付
            order_gallery.setSelection(3);
            galleryAdapter.setSelection(3);
            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.VISIBLE);
            text_tv.setVisibility(View.GONE);
            big_btn.setText("线下支付违章押金");
            big_btn.setTextColor(getResources().getColorStateList(R.drawable.red_text_selector));
            big_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_stroke));

            // mStep 4 makes big_btn open the offline violation-deposit screen with pay_class 1.
            mStep = 4;
        } else if (status == 4) {
            // 交付车辆
            order_gallery.setSelection(4);
            galleryAdapter.setSelection(4);
            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.VISIBLE);
            small_btn2.setVisibility(View.VISIBLE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.GONE);

            small_btn1.setText("换车");
            small_btn2.setText("确认交车");

            // mStep 5 gives small_btn1 the change-car screen and small_btn2 the handover
            // confirmation.
            mStep = 5;
        } else if (status == 5) {
            // 已接车
            order_gallery.setSelection(5);
            galleryAdapter.setSelection(5);
            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.VISIBLE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.GONE);

            small_btn2.setText("申请结算");

            // mStep 7 makes small_btn2 open CloseAcctActivity in owner-apply mode.
            mStep = 7;
        } else if (status == 6) {
            // 已申请结算
            order_gallery.setSelection(5);
            galleryAdapter.setSelection(5);
            complain_ll.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.VISIBLE);

            text_tv.setText("等待确认结算..");
        } else if (status >= 7 && status <= 9) {
            // 已确认结算
            order_gallery.setSelection(6);
            galleryAdapter.setSelection(6);

            // Looks for a mark whose from id is the current uid, to tell whether this user has
            // already reviewed. getMarks must not be null, and each mark's from id must not be
            // null.
            boolean is_mark = false;
            int list_size = result.getMarks().size();
            for (int i = 0; i < list_size; i++) {
                if (result.getMarks().get(i).getFrom_id().equals(SharedPreferencesUtil.getInstance().getUid())) {
                    is_mark = true;
                    break;
                }
            }

            // With no review yet, only the renter role gets the review button; the owner sees the
            // waiting text instead.
            if (!is_mark) {
                if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                    // 评价
                    complain_ll.setVisibility(View.GONE);
                    small_btn1.setVisibility(View.GONE);
                    small_btn2.setVisibility(View.VISIBLE);
                    big_btn.setVisibility(View.GONE);
                    text_tv.setVisibility(View.GONE);

                    small_btn2.setText("评价送积分");

                    mStep = 9;
                } else {
                    // 等待违章处理
                    complain_ll.setVisibility(View.GONE);
                    small_btn1.setVisibility(View.GONE);
                    small_btn2.setVisibility(View.GONE);
                    big_btn.setVisibility(View.GONE);
                    text_tv.setVisibility(View.VISIBLE);

                    text_tv.setText("等待违章处理..");

                    // The owner's mStep 9 has an empty branch in onClick, and small_btn2 is hidden
                    // here anyway.
                    mStep = 9;
                }
            } else {
                // 已评价
                complain_ll.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.GONE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.VISIBLE);

                text_tv.setText("等待违章处理..");
            }

        } else if (status == 10) {
            // 已完成
            order_gallery.setSelection(6);
            // The gallery centres cell 6, but the adapter highlights index 7, the last cell, which
            // draws the red end marker.
            galleryAdapter.setSelection(7);

            boolean is_mark = false;
            int list_size = result.getMarks().size();
            for (int i = 0; i < list_size; i++) {
                if (result.getMarks().get(i).getFrom_id().equals(SharedPreferencesUtil.getInstance().getUid())) {
                    is_mark = true;
                    break;
                }
            }

            if (!is_mark) {
                if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                    // 评价
                    complain_ll.setVisibility(View.GONE);
                    small_btn1.setVisibility(View.GONE);
                    small_btn2.setVisibility(View.VISIBLE);
                    big_btn.setVisibility(View.GONE);
                    text_tv.setVisibility(View.GONE);

                    small_btn2.setText("评价送积分");

                    mStep = 9;
                } else {
                    // 已完成
                    complain_ll.setVisibility(View.GONE);
                    small_btn1.setVisibility(View.GONE);
                    small_btn2.setVisibility(View.GONE);
                    big_btn.setVisibility(View.GONE);
                    text_tv.setVisibility(View.VISIBLE);

                    text_tv.setText("订单完成");
                }
            } else {
                // 已完成
                // 只需显示 已完成
                complain_ll.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.GONE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.VISIBLE);

                text_tv.setText("订单完成");
            }
        }
    }

    /**
     * Same mapping for the renter. The complaint entry is visible in every status, and the payment
     * deadline line appears only while a deposit is due and its reference time is known.
     */
    private void setRenterGalleryStatus(Integer status, GetOrderDetailResult result) {
        if (status == 0) {
            order_gallery.setSelection(1);
            galleryAdapter.setSelection(1);
            complain_ll.setVisibility(View.VISIBLE);
            pay_prompt_tv.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.VISIBLE);

            text_tv.setText("等待接受..");
        } else if (status == 1) {
            order_gallery.setSelection(2);
            galleryAdapter.setSelection(2);
            complain_ll.setVisibility(View.VISIBLE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.VISIBLE);
            text_tv.setVisibility(View.GONE);

            // The button text carries the amount due, truncated to whole units like the deposit
            // field.
            big_btn.setText("支付车辆押金 " + "￥" + (int) result.getCar_deposit());

            if (!TextUtils.isEmpty(result.getAccept_time())) {
                String accept_time = result.getAccept_time();
                pay_prompt_tv.setVisibility(View.VISIBLE);
                // The deadline is the accept time plus 45 minutes, shown as hours and minutes
                // only.
                pay_prompt_tv.setText("请您在" + getTimeAfter45min(accept_time) + "之前\n完成支付");
            } else {
                pay_prompt_tv.setVisibility(View.GONE);
            }
            mStep = 3;
        } else if (status == 2) {
            order_gallery.setSelection(1);
            galleryAdapter.setSelection(-1);
            complain_ll.setVisibility(View.VISIBLE);
            pay_prompt_tv.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.VISIBLE);

            text_tv.setText("已取消");
        } else if (status == 3) {
            order_gallery.setSelection(3);
            galleryAdapter.setSelection(3);
            complain_ll.setVisibility(View.VISIBLE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.VISIBLE);
            text_tv.setVisibility(View.GONE);
            // For the violation deposit, the 45-minute deadline counts from the time the car
            // deposit was paid.
            big_btn.setText("支付违章押金 " + "￥" + (int) result.getIllegal_deposit());
            if (!TextUtils.isEmpty(result.getCar_deposit_time())) {
                String car_deposit_time = result.getCar_deposit_time();
                pay_prompt_tv.setVisibility(View.VISIBLE);
                pay_prompt_tv.setText("请您在" + getTimeAfter45min(car_deposit_time) + "之前\n完成支付");
            } else {
                pay_prompt_tv.setVisibility(View.GONE);
            }
            mStep = 4;
        } else if (status == 4) {
            order_gallery.setSelection(4);
            galleryAdapter.setSelection(4);
            complain_ll.setVisibility(View.VISIBLE);
            pay_prompt_tv.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.GONE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.VISIBLE);

            text_tv.setText("等待交车..");
        } else if (status == 5) {
            order_gallery.setSelection(4);
            galleryAdapter.setSelection(4);
            // The current time is formatted to the minute and compared with the end time through
            // DateUtil.compareBigToDuration. When that returns true, the renter gets early return
            // and relet (mStep 6); otherwise only the waiting text shows.
            String end_time = result.getEnd_time();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String currentTime = dateformat.format(new Date());
            if (DateUtil.compareBigToDuration(currentTime, end_time)) {
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.VISIBLE);
                small_btn2.setVisibility(View.VISIBLE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.GONE);

                small_btn1.setText("提前还车");
                small_btn2.setText("续租");

                mStep = 6;
            } else {
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.GONE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.VISIBLE);

                text_tv.setText("等待结算..");
            }
        } else if (status == 6) {
            order_gallery.setSelection(5);
            galleryAdapter.setSelection(5);
            complain_ll.setVisibility(View.VISIBLE);
            pay_prompt_tv.setVisibility(View.GONE);
            small_btn1.setVisibility(View.GONE);
            small_btn2.setVisibility(View.VISIBLE);
            big_btn.setVisibility(View.GONE);
            text_tv.setVisibility(View.GONE);

            small_btn2.setText("确认结算");
            // mStep 8 makes small_btn2 open CloseAcctActivity in renter-accept mode.
            mStep = 8;
        } else if (status >= 7 && status <= 9) {
            order_gallery.setSelection(6);
            galleryAdapter.setSelection(6);
            boolean is_mark = false;
            int list_size = result.getMarks().size();
            for (int i = 0; i < list_size; i++) {
                if (result.getMarks().get(i).getFrom_id().equals(SharedPreferencesUtil.getInstance().getUid())) {
                    is_mark = true;
                    break;
                }
            }

            // The renter sees the review button until a mark from their uid exists, then the
            // waiting text.
            if (!is_mark) {
                // 评价
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.VISIBLE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.GONE);

                small_btn2.setText("评价送积分");
                mStep = 9;
            } else {
                // 已评价
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.GONE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.VISIBLE);

                text_tv.setText("等待违章处理..");
            }

        } else if (status == 10) {
            order_gallery.setSelection(6);
            galleryAdapter.setSelection(7);
            boolean is_mark = false;
            int list_size = result.getMarks().size();
            for (int i = 0; i < list_size; i++) {
                if (result.getMarks().get(i).getFrom_id().equals(SharedPreferencesUtil.getInstance().getUid())) {
                    is_mark = true;
                    break;
                }
            }

            // A finished order still offers the review if this renter has not left one.
            if (!is_mark) {
                // 评价
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.VISIBLE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.GONE);

                small_btn2.setText("评价送积分");
                mStep = 9;
            } else {
                // 订单完成
                complain_ll.setVisibility(View.VISIBLE);
                pay_prompt_tv.setVisibility(View.GONE);
                small_btn1.setVisibility(View.GONE);
                small_btn2.setVisibility(View.GONE);
                big_btn.setVisibility(View.GONE);
                text_tv.setVisibility(View.VISIBLE);

                text_tv.setText("订单完成");
            }

        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" text, adds 45 minutes and returns the result as "HH:mm",
     * dropping the date. For example, 23:30:00 gives "00:15". If parsing fails, the calendar keeps
     * the current time, so the result is 45 minutes from now.
     */
    private String getTimeAfter45min(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.MINUTE, 45);
        int newHour = calendar.get(Calendar.HOUR_OF_DAY);
        int newMinute = calendar.get(Calendar.MINUTE);
        return String.format("%02d:%02d", newHour, newMinute);
    }

    /**
     * Dispatches every listener set in setListener. Several views change meaning with
     * CURR_ORDER_OWNER and mStep, so those two together select the action.
     */
    @Override
    public void onClick(View v) {

        // Every routed click is refused without a network, including ones that only open local
        // screens or dialogs.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the owner can open the renter's photo screen; for a renter, the tap does nothing.
        if (v == car_get_user_tv) {// 取车人
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                if (mData != null) {
                    Intent intent = new Intent(mContext, RenterPhotoActivity.class);
                    intent.putExtra("renterid", mData.getRenterid());
                    startActivity(intent);
                }
            }
        } else if (v == car_back_user_tv) {// 还车人
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                if (mData != null) {
                    Intent intent = new Intent(mContext, RenterPhotoActivity.class);
                    intent.putExtra("renterid", mData.getRenterid());
                    startActivity(intent);
                }
            }
        } else if (v == car_img_iv) {// 车辆详情
            if (mData != null) {
                Intent intent = new Intent(this, CarDetailActivityNew.class);
                intent.putExtra("EXTRA_BUNDLE_CARID_KEY", mData.getCarid());
                intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", mData.getType());
                // Opened with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (v == car_key_iv) {// 远程钥匙
            if (mData != null) {
                Intent intent = new Intent(mContext, RemoteCarActivity.class);
                intent.putExtra("EXTRA_BUNDLE_KEY", "orderDetail");
                // The whole result travels as an extra, so GetOrderDetailResult must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("orderDetail", mData);
                startActivity(intent);
            }
        } else if (v == car_get_phont_tv) {// 取车电话
            // The dial prompt uses whatever text the view holds, which is the site phone for a
            // renter and the renter id for an owner.
            onCallDialog(car_get_phont_tv.getText().toString());
        } else if (v == car_back_phont_tv) {// 还车电话
            onCallDialog(car_back_phont_tv.getText().toString());
        } else if (v == service_phone_ll) {// 客服电话
            onCallDialog(service_phone_tv.getText().toString());
        } else if (v == car_get_check_tv) {
            // For the renter, the pickup check text opens the comment screen for that site. The
            // static CommentActivity.USER_STATUS is set to 1 and also sent as an extra, and the
            // site phone is stored as the comment target.
            if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                // 评论
                Intent intent = new Intent(this, CommentActivity.class);
                CommentActivity.USER_STATUS = 1;
                intent.putExtra("EXTRA_BUNDLE_KEY", "ORDER");
                if (mData != null && mData.getSite().getPhone() != null) {
                    intent.putExtra("USER_PHONE", mData.getSite().getPhone());
                    SharedPreferencesUtil.getInstance().setCommondUid(
                            mData.getSite().getPhone());
                }
                intent.putExtra("USER_STATUS", CommentActivity.USER_STATUS);
                startActivity(intent);
            }
        } else if (v == car_back_check_tv) {
            if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                // 评论
                Intent intent = new Intent(this, CommentActivity.class);
                CommentActivity.USER_STATUS = 1;
                intent.putExtra("EXTRA_BUNDLE_KEY", "ORDER");
                if (mData != null && mData.getReturn_site().getPhone() != null) {
                    intent.putExtra("USER_PHONE", mData.getReturn_site().getPhone());
                    SharedPreferencesUtil.getInstance().setCommondUid(
                            mData.getReturn_site().getPhone());
                }
                intent.putExtra("USER_STATUS", CommentActivity.USER_STATUS);
                startActivity(intent);
            }
        } else if (v == car_get_map_rl) {// 取车地图
            // The coordinates are written to shared preferences before AddrActivity starts. The
            // CarDetailResult built here carries only the transmission and the site.
            if (mData != null && mData.getLocation() != null) {
                SharedPreferencesUtil.getInstance().setLat(
                        String.valueOf(mData.getLocation().getLat()));
                SharedPreferencesUtil.getInstance().setLng(
                        String.valueOf(mData.getLocation().getLng()));
            }
            CarDetailResult mCarDetailResult = new CarDetailResult();
            basics basics = new basics();
            basics.setTransmission(mData.getTransmission());
            mCarDetailResult.setBasics(basics);
            mCarDetailResult.setSite(mData.getSite());
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
            intent.putExtra("car", mCarDetailResult);
            intent.putExtra("title", "取车地点");
            intent.setClass(this, AddrActivity.class);
            startActivity(intent);
        } else if (v == car_back_map_rl) {// 还车地图
            // The return map also copies the return location into the CarDetailResult.
            if (mData != null && mData.getReturn_location() != null) {
                SharedPreferencesUtil.getInstance().setLat(
                        String.valueOf(mData.getReturn_location().getLat()));
                SharedPreferencesUtil.getInstance().setLng(
                        String.valueOf(mData.getReturn_location().getLng()));
            }
            CarDetailResult mCarDetailResult = new CarDetailResult();
            basics basics = new basics();
            basics.setTransmission(mData.getTransmission());
            mCarDetailResult.setBasics(basics);
            mCarDetailResult.setLocation(mData.getReturn_location());
            mCarDetailResult.setSite(mData.getReturn_site());
            Intent intent = new Intent();
            Site site = mData.getReturn_site();
            // EXTRA_BUNDLE_KEY is put twice, and an Intent keeps only the last value, so
            // AddrActivity receives "onCar" plus the separate site extra.
            intent.putExtra("EXTRA_BUNDLE_KEY", "onsite");
            intent.putExtra("site", site);
            intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
            intent.putExtra("car", mCarDetailResult);
            intent.putExtra("title", "还车地点");
            intent.setClass(this, AddrActivity.class);
            startActivity(intent);
        } else if (v == title_right_rl) {// 取消订单
            // Cancelling returns ORDER_CANCEL_CODE, which onActivityResult turns into a reload.
            Intent intent = new Intent(mContext, OrderCancelActivity.class);
            intent.putExtra("orderid", mOrderid);
            intent.putExtra("total_amount", mTotal_amount);
            startActivityForResult(intent, MyCarEntity.ORDER_CANCEL_CODE);

        } else if (v == small_btn1) {// 按钮一
            // small_btn1 means early return for a renter at mStep 6 and change car for an owner at
            // mStep 5.
            if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 6) {
                // 提前还车
                Intent intent = new Intent(mContext, AdvanceBackActivity.class);
                intent.putExtra("orderid", mOrderid);
                intent.putExtra("total_amount", mTotal_amount);
                intent.putExtra("carid", mCarid);
                intent.putExtra("start_time", mStart_time);
                intent.putExtra("end_time", mEnd_time);
                startActivityForResult(intent, MyCarEntity.ADVANCE_CODE);
            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 5) {
                // 换车
                Intent intent = new Intent(mContext, ChangeCarActivity.class);
                intent.putExtra("orderid", mOrderid);
                intent.putExtra("total_amount", mTotal_amount);
                intent.putExtra("start_time", mStart_time);
                intent.putExtra("end_time", mEnd_time);
                
                // The change-car screen gets the car type, plate number, site location and site id
                // when present, so it can offer cars near the same site.
                if(!TextUtils.isEmpty(mData.getType())){
                	intent.putExtra("type", mData.getType());
                }
                if(!TextUtils.isEmpty(mData.getNumber())){
                	intent.putExtra("number", mData.getNumber());
                }
                if (mData != null && mData.getSite() != null && mData.getSite().getLocation() != null) {
                	intent.putExtra("location", mData.getSite().getLocation());
                }
                if(mData != null && mData.getSite() != null && !TextUtils.isEmpty(mData.getSite().getSiteid())){
                	intent.putExtra("siteid", mData.getSite().getSiteid());
                }
                startActivityForResult(intent, MyCarEntity.CHANGE_CAR_CODE);
            }
        } else if (v == small_btn2) {// 按钮二
            // small_btn2 covers five actions, chosen by role and mStep: accept, confirm handover,
            // apply for settlement, relet, confirm settlement, and review.
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 2) {
                // 处理订单
                selectedIndex = -1;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("接受预订");

                // The positive button only closes the dialog. The negative button is the one that
                // submits.
                builder2.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder2.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps list position to accept code: 0 gives 1, 1 gives 2, 2 gives 3, and
                        // 3 (reject) gives 0.
                        switch (selectedIndex) {
                            case 0:
                                accept = 1;
                                break;
                            case 1:
                                accept = 2;
                                break;
                            case 2:
                                accept = 3;
                                break;
                            case 3:
                                accept = 0;
                                break;
                            default:
                                accept = 1;
                                break;
                        }

                        // The request runs in the background. On code "0" it reloads, so the new
                        // status redraws the buttons.
                        new AcceptOrderAsyncTask(accept).execute();
                        dialog.dismiss();
                    }
                });
                // Each tap on a choice records its position for the confirm handler.
                builder2.setSingleChoiceItems(arrayFruit, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                });
                builder2.create().show();

            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 5) {
                // 确认交车
                Intent intent = new Intent(mContext, ConfirmSaloonCarActivity.class);
                // The handover confirmation receives the site names, car data and order id. mData
                // must already be loaded for mStep 5 to exist.
                intent.putExtra("site_take", mData.getSite().getName());
                intent.putExtra("site_return", mData.getReturn_site().getName());
                intent.putExtra("car_type", mData.getType());
                intent.putExtra("car_num", mData.getNumber());
                intent.putExtra("transmission", mData.getTransmission());
                intent.putExtra("orderId", mData.getOrderid());
                startActivityForResult(intent, MyCarEntity.CONFIRM_SALOON_CAR_CODE);
            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 7) {
                if (mData != null) {
                	// The result is handed over through the static CloseAcctActivity.mGodr field
                	// rather than an extra, so it has to be set before the activity starts.
                	CloseAcctActivity.mGodr = mData;
                    Intent intent = new Intent(this, CloseAcctActivity.class);
                    intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "OWNER_APPLY");
                    startActivityForResult(intent, MyCarEntity.CLOSE_ACCT_CODE);
                }
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 6) {
                // 续租
                Intent intent = new Intent(mContext, ReletActivity.class);
                intent.putExtra("orderid", mOrderid);
                intent.putExtra("total_amount", mTotal_amount);
                intent.putExtra("start_time", mStart_time);
                intent.putExtra("end_time", mEnd_time);
                startActivityForResult(intent, MyCarEntity.RELET_CODE);
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 8) {
                // 确认结算
                if (mData != null) {
                	CloseAcctActivity.mGodr = mData;
                    Intent intent = new Intent(this, CloseAcctActivity.class);
                    intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "RENTER_ACCEPT");
                    startActivityForResult(intent, MyCarEntity.CLOSE_ACCT_CODE);
                }
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 9) {
                // 评论
                Intent intent = new Intent(this, CommentSingleActivity.class);
                intent.putExtra("ORDER_OWNER_KEY", CURR_ORDER_OWNER);
                if (mData != null && !TextUtils.isEmpty(mData.getOrderid())) {
                    intent.putExtra("ORDER_ID", mData.getOrderid());
                }
                if (mData != null && !TextUtils.isEmpty(mData.getOwnerid())) {
                    intent.putExtra("CMMT_SINGLE_ID", mData.getOwnerid());
                }
                if (!TextUtils.isEmpty(mCarid)) {
                    intent.putExtra("CAR_ID", mCarid);
                }
                startActivityForResult(intent, MyCarEntity.COMMENT_SINGLE_CODE);

            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 9) {
            }
        } else if (v == complain_ll) {
            // 违章处理
            Intent intent = new Intent(mContext, ComplainActivity.class);
            intent.putExtra("orderid", mOrderid);
            startActivity(intent);
        } else if (v == big_btn) {
            // big_btn pays online for a renter and records an offline payment for an owner. mStep
            // 3 is the car deposit and mStep 4 the violation deposit.
            if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 3) {
                // 支付车辆押金
                if (TextUtils.isEmpty(tmpOrderId)) {
                    Toast.makeText(this, "订单号错误", Toast.LENGTH_SHORT).show();
                } else {
                    new PayCarDepositAsyncTask().execute();
                }
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER") && mStep == 4) {
                // 支付违章押金
                if (TextUtils.isEmpty(tmpOrderId)) {
                    Toast.makeText(this, "订单号错误", Toast.LENGTH_SHORT).show();
                } else {
                    // the cashier desk pays the order's violation deposit
                    Intent intent = new Intent(this, com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity.class);
                    intent.putExtra("BUNDLE_EXTRA_KEY", "DEPOSIT_FOR_ILLEGAL");
                    intent.putExtra("ORDER_ID", tmpOrderId);
                    intent.putExtra("entrance", "");
                    // 28684 is matched in onActivityResult, where the same value as the result
                    // code triggers a reload.
                    startActivityForResult(intent, 28684);
                }

            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 3) {
                // 车辆押金
                Intent intent = new Intent(getApplicationContext(), OfflinePayActivity.class);
                intent.putExtra("pay_class", 0);

                intent.putExtra("pay_num", (int) mData.getCar_deposit());
                intent.putExtra("orderId", tmpOrderId);
                intent.putExtra("start_time", mStart_time);
                startActivityForResult(intent, MyCarEntity.OFFLINE_CAR_CODE);

            } else if (CURR_ORDER_OWNER.equals("ORDER_OWNER") && mStep == 4) {
                // 违章押金
                Intent intent = new Intent(getApplicationContext(), OfflinePayActivity.class);
                intent.putExtra("pay_class", 1);

                intent.putExtra("pay_num", (int) mData.getIllegal_deposit());
                intent.putExtra("orderId", tmpOrderId);
                intent.putExtra("start_time", mStart_time);
                startActivityForResult(intent, MyCarEntity.OFFLINE_ILLEGAL_CODE);

            }
        } else if (v == cost_ll) {
            Intent intent = new Intent(this, CostActivity.class);
            intent.putExtra("EXTRA_BUNDLE_KEY", "price");
            intent.putExtra("order", mData);
            startActivity(intent);
        } else if (v == checkout_ll) {// 查看详单
            // The itemised bill opens only from status 5; earlier taps do nothing.
            if (mData.getStatus() >= 5) {
                Intent intent = new Intent(this, VehicleCarActivity.class);
                intent.putExtra("EXTRA_BUNDLE_KEY", "vehiclecar");
                intent.putExtra("data", mData);
                startActivity(intent);
            }
        } else if (v == mShareImageButton) {
            // Asks the server for share content. On a response, the picture dialog appears, and
            // its confirm opens the share popup.
            new OrderShareAsyncTask().execute();
        }
    }

    /**
     * Most screens cause a reload only when they return the same code they were started with.
     * CLOSE_ACCT_CODE and COMMENT_SINGLE_CODE reload on any result, cancel included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == FROM_ORDER_DETAIL && resultCode == FROM_ORDER_DETAIL)
                || (requestCode == MyCarEntity.ORDER_CANCEL_CODE && resultCode == MyCarEntity.ORDER_CANCEL_CODE)
                || (requestCode == MyCarEntity.ADVANCE_CODE && resultCode == MyCarEntity.ADVANCE_CODE)
                || (requestCode == MyCarEntity.CONFIRM_SALOON_CAR_CODE && resultCode == MyCarEntity.CONFIRM_SALOON_CAR_CODE)
                || (requestCode == MyCarEntity.CLOSE_ACCT_CODE)
                || (requestCode == MyCarEntity.RELET_CODE && resultCode == MyCarEntity.RELET_CODE)
                || (requestCode == MyCarEntity.COMMENT_SINGLE_CODE)
                || (requestCode == 28684 && resultCode == 28684)
                || (requestCode == MyCarEntity.CHANGE_CAR_CODE && resultCode == MyCarEntity.CHANGE_CAR_CODE)
                || (requestCode == MyCarEntity.OFFLINE_CAR_CODE && resultCode == MyCarEntity.OFFLINE_CAR_CODE)
                || (requestCode == MyCarEntity.OFFLINE_ILLEGAL_CODE && resultCode == MyCarEntity.OFFLINE_ILLEGAL_CODE)) {
            new OrderDetailAsyncTask().execute();
        }

        // pay_result is how the online payment plugin reports back. Only "success" shows a toast
        // and reloads; "fail" and "cancel" change nothing.
        if (null != data && null != data.getExtras() && data.getExtras().containsKey("pay_result")) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                String msg = "支付成功！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                new OrderDetailAsyncTask().execute();
            } else if (str.equalsIgnoreCase("fail")) {
            } else if (str.equalsIgnoreCase("cancel")) {
            }
        }
    }

    /**
     * Shows the number and opens the dialer only after the user confirms.
     */
    private void onCallDialog(final String telNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("拨打电话：" + telNum);
        builder.setPositiveButton("呼出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in, and needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The View parameter gives these two methods the signature Android needs for layout
     * android:onClick handlers.
     */
    public void toPayBack(View v) {
        startActivity(new Intent(mContext, PayBackActivity.class));
    }

    public void toIllegalDeal(View v) {
        startActivity(new Intent(mContext, IllegalDealActivity.class));
    }

    /**
     * Reacts to status pushes while this screen exists. The role is taken from the payload before
     * the id check, so a push for another order can change it until the next setData. Only a push
     * whose orderid equals tmpOrderId triggers a reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_JPUSH_ORDER_STATUS_CHANGED")) {
                Bundle b = intent.getExtras();
                if (intent.hasExtra("cn.jpush.android.EXTRA")) {
                    String pushJson = b.getString("cn.jpush.android.EXTRA");
                    if (!TextUtils.isEmpty(pushJson)) {
                        try {
                            JSONObject obj = new JSONObject(pushJson);
                            String owner = obj.optString("owner");
                            String renter = obj.optString("renter");
                            String curUser = SharedPreferencesUtil.getInstance().getUid();
                            if (!TextUtils.isEmpty(curUser)) {
                                if (!TextUtils.isEmpty(owner) && owner.equals(curUser)) {
                                    CURR_ORDER_OWNER = "ORDER_OWNER";
                                } else if (!TextUtils.isEmpty(renter) && renter.equals(curUser)) {
                                    CURR_ORDER_OWNER = "ORDER_RENTER";
                                }
                            }
                            orderId = obj.optString("orderid");
                            if (!TextUtils.isEmpty(orderId) && orderId.equals(tmpOrderId)) {
                                JPUSH_NOTIFICATION_FLAG = true;
                                new OrderDetailAsyncTask().execute();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    };

    /* 接受预约 */
    class AcceptOrderAsyncTask extends AsyncTask<Void, Void, RegistResult> {
        /**
         * The code is captured when the task is created, so a later dialog choice cannot change a
         * request already under way.
         */
        int accept = -1;

        public AcceptOrderAsyncTask(int accept) {
            this.accept = accept;
        }

        @Override
        protected RegistResult doInBackground(Void... params) {
            // The lazily created client is stored in the outer field and reused by the other
            // tasks.
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            RegistResult rr = null;
            AcceptEntity ae = new AcceptEntity();

            if (tmpOrderId != null) {
                ae.setOrderid(tmpOrderId);
            }
            ae.setAccept(accept);
            try {
                // Any network, timeout or parse error leaves rr null, which onPostExecute reports
                // as a network problem.
                rr = mCarLib.postRequest(ae.toJson(ae), "/order/accept", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return rr;
        }

        @Override
        protected void onPostExecute(RegistResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Code "0" means accepted. Any other code shows the server's message.
                if (result.getCode().equals("0")) {
                    Toast.makeText(OrderDetailActivityNew.this, "提交成功", Toast.LENGTH_SHORT).show();
                    new OrderDetailAsyncTask().execute();
                } else {
                    Toast.makeText(OrderDetailActivityNew.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OrderDetailActivityNew.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Requests a payment ticket from /order/pay for the car deposit and hands it to the online
     * payment plugin.
     */
    class PayCarDepositAsyncTask extends AsyncTask<Void, Void, OrderPayResult> {

        @Override
        protected OrderPayResult doInBackground(Void... params) {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            OrderPayEntity ope = new OrderPayEntity();
            // Uses tmpOrderId, which onClick has already checked is not empty.
            ope.setOrderid(tmpOrderId);
            ope.setPay_method(0);
            ope.setPay_type(1);
            // The amount sent to /order/pay is the deposit in cents, rounded. For example,
            // 1500.75 becomes 150075.
            ope.setAmount(Math.round(mCarDeposit * 100));
            OrderPayResult rr = null;
            try {
                rr = mCarLib.postRequest(ope.toJson(ope), "/order/pay", OrderPayResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return rr;
        }

        @Override
        protected void onPostExecute(OrderPayResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode().equals("0")) {
                    // The returned tn starts the payment plugin. Its outcome arrives in
                    // onActivityResult as the pay_result extra.
                    UPPayAssistEx.startPayByJAR(OrderDetailActivityNew.this, PayActivity.class, null, null,
                            result.getTn(), CarEntity.getUniPaymode());
                } else {
                    Toast.makeText(OrderDetailActivityNew.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OrderDetailActivityNew.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Draws the eight progress stages as a horizontal strip. The current cell gets the red text
     * and icon, and the last cell uses the end icon.
     */
    class GalleryAdapter extends BaseAdapter {
        /**
         * -1 means no highlight, 0 to 6 highlight a middle stage, and 7, the last index,
         * highlights the end cell.
         */
        int index = 0;

        /**
         * Redraws every cell, which is also how new order_date values become visible.
         */
        public void setSelection(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return order_info.length;
        }

        @Override
        public Object getItem(int position) {
            return order_info[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(OrderDetailActivityNew.this, R.layout.order_detail_gallery_item, null);
                // Each new cell is a third of the screen wide and fills the gallery's height.
                convertView.setLayoutParams(new Gallery.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.info_tv = (TextView) convertView.findViewById(R.id.order_detail_item_info_tv);
                holder.left_line_iv = (ImageView) convertView.findViewById(R.id.order_detail_item_left_line_iv);
                holder.right_line_iv = (ImageView) convertView.findViewById(R.id.order_detail_item_right_line_iv);
                holder.status_iv = (ImageView) convertView.findViewById(R.id.order_detail_item_status_iv);
                holder.date_tv = (TextView) convertView.findViewById(R.id.order_detail_item_date_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.order_detail_item_time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first cell hides its left connector and the last hides its right one, so the
            // line starts and ends at the icons.
            if (position == 0) {
                // first item
                holder.left_line_iv.setVisibility(View.INVISIBLE);
            } else if (position == order_info.length - 1) {
                // last item
                holder.right_line_iv.setVisibility(View.INVISIBLE);
            } else {
                holder.left_line_iv.setVisibility(View.VISIBLE);
                holder.right_line_iv.setVisibility(View.VISIBLE);
            }

            // Index 7 makes the end cell red and every other cell a plain stage icon. For a middle
            // index, for example 3, cell 3 is red, cell 7 keeps the grey end icon, and the rest
            // are grey.
            if (index == order_info.length - 1) {
                // last index
                if (position == index) {
                    // index data
                    holder.info_tv.setTextColor(getResources().getColor(R.color.color_6));
                    holder.status_iv.setImageResource(R.drawable.processend_red);
                } else {
                    // non-index data
                    holder.info_tv.setTextColor(getResources().getColor(R.color.color_3));
                    holder.status_iv.setImageResource(R.drawable.process);
                }
            } else if (index >= 0 && index < order_info.length - 1) {
                // [0,size - 1)
                if (position == index) {
                    // index data
                    holder.info_tv.setTextColor(getResources().getColor(R.color.color_6));
                    holder.status_iv.setImageResource(R.drawable.process_red);
                } else {
                    if (position == order_info.length - 1) {
                        // non-index data
                        holder.info_tv.setTextColor(getResources().getColor(R.color.color_3));
                        holder.status_iv.setImageResource(R.drawable.processend);
                    } else {
                        // non-index data
                        holder.info_tv.setTextColor(getResources().getColor(R.color.color_3));
                        holder.status_iv.setImageResource(R.drawable.process);
                    }
                }
            } else {
                // Negative indexes, as for a cancelled order, leave every cell grey, with the end
                // icon only on the last one.
                if (position == order_info.length - 1) {
                    // last item
                    holder.info_tv.setTextColor(getResources().getColor(R.color.color_3));
                    holder.status_iv.setImageResource(R.drawable.processend);
                } else {
                    holder.info_tv.setTextColor(getResources().getColor(R.color.color_3));
                    holder.status_iv.setImageResource(R.drawable.process);
                }
            }
            if ((order_info.length - 1) >= position) {
                holder.info_tv.setText(order_info[position]);
            }
            // A "date time" text is split on the space: the date part goes to one line and the
            // first five characters of the time, "HH:mm" out of "HH:mm:ss", to the other. Text
            // without a space is shown whole as the date.
            if (!TextUtils.isEmpty(order_date[position])) {
                // 按空格拆分日期和时间
                if (order_date[position].contains(" ")) {
                    holder.date_tv.setText(order_date[position].split(" ")[0]);
                    if (order_date[position].split(" ")[1].length() >= 5) {
                        holder.time_tv.setText(order_date[position].split(" ")[1].substring(0, 5));
                    }
                } else {
                    holder.date_tv.setText(order_date[position]);
                    holder.time_tv.setText("");
                }
            } else {
                holder.date_tv.setText("");
                holder.time_tv.setText("");
            }

            return convertView;
        }

    }

    /**
     * Caches the six views of a gallery cell in its tag, so recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView info_tv, date_tv, time_tv;
        ImageView left_line_iv, right_line_iv, status_iv;
    }

    /**
     * Callback from the share picture dialog. Only a positive answer with share content already
     * fetched, and with a network, opens the share popup at the bottom of the main view.
     */
    @Override
    public void onFinishYesNoDialog(boolean state) {
        if (state) {
            if (mOrderShareApplyResult != null) {
                if (!NetUtil.isNetworkAvailable()) {
                    Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }

                SharePopupWindow share = new SharePopupWindow(this);

                initShareParams(share);
                share.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Loads the order detail. onPreExecute picks the loading state, the background step posts uid
     * and order id, and onPostExecute renders the result or sets a failure state.
     */
    class OrderDetailAsyncTask extends AsyncTask<Void, Void, GetOrderDetailResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Before any success, the full-screen loader is used; afterwards the dialog is shown
            // over the content.
            if (isFirst) {
                startBg();
            } else {
                restartBg();
            }

        }

        @Override
        protected GetOrderDetailResult doInBackground(Void... params) {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            GetOrderDetailResult godr = null;
            GetOrderDetailEntity gde = new GetOrderDetailEntity();
            gde.setUid(SharedPreferencesUtil.getInstance().getUid());
            // Without an order id, only the uid is sent.
            if (tmpOrderId != null)
                gde.setOrderid(tmpOrderId);

            try {
                godr = mCarLib.postRequest(gde.toJson(gde),
                        "/order/get_detail", GetOrderDetailResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return godr;
        }

        @Override
        protected void onPostExecute(GetOrderDetailResult result) {
            super.onPostExecute(result);
            if (result != null) {
            	mScrollView.onRefreshComplete();
                if (!TextUtils.isEmpty(result.getCode())) {
                    if (result.getCode().equals("0")) {
                        if (isFirst) {
                            succBg();
                        } else {
                            resultBg();
                        }

                        // isFirst is cleared only on success, so a retry after a failed first load
                        // still uses the full-screen views.
                        isFirst = false;
                        setData(result);
                        String orderID = result.getOrderid();
                        // The share button shows only for a role-0 user when the order has an id
                        // and the server marks it shareable with share equal to 1.
                        if (!TextUtils.isEmpty(orderID) && result.getShare() == 1
                                && SharedPreferencesUtil.getInstance().getRole() == 0) {
                            mShareImageButton.setVisibility(View.VISIBLE);
                            // A stored "true" for this order id opens the share flow once, and the
                            // value is then set to "false", so later loads do not reopen it.
                            if (SharedPreferencesUtil.getInstance().getString(orderID).equals("true")) {
                                new OrderShareAsyncTask().execute();
                                SharedPreferencesUtil.getInstance().setString(orderID, "false");
                            }
                        } else {
                            mShareImageButton.setVisibility(View.GONE);
                        }
                    } else if (result.getCode().equals("2")) {
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            Toast.makeText(OrderDetailActivityNew.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (result.getCode().equals("3")) {
                        // Code "3" logs the user out and opens login for a result. Returning with
                        // FROM_ORDER_DETAIL reloads the order.
                        SharedPreferencesUtil.getInstance().logout();
                        Intent intent = new Intent(OrderDetailActivityNew.this, LoginActivity.class);
                        intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_ORDER_DETAIL_NOLOGIN");
                        startActivityForResult(intent, FROM_ORDER_DETAIL);
                    }
                }
            } else {
                mScrollView.onRefreshComplete();
                Toast.makeText(OrderDetailActivityNew.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();

                if (isFirst) {
                    failBg();
                } else {
                    resultBg();
                }
            }
        }
    }

    /**
     * The content of the last share response. onFinishYesNoDialog and initShareParams read it, so
     * it must be set before the popup opens.
     */
    private OrderShareApplyResult mOrderShareApplyResult;

    /**
     * Three arrays aligned by index: name, icon and platform constant for the same five share
     * targets.
     */
    private String[] shareNames = { "微博", "朋友圈", "微信", "QQ空间", "QQ好友" };
    private int[] shareIcons = { R.drawable.sns_sina_icon, R.drawable.sns_weixin_timeline_icon,
            R.drawable.sns_weixin_icon, R.drawable.sns_qzone_icon, R.drawable.sns_qqfriends_icon };
    private String[] platfroms = { SinaWeibo.NAME, WechatMoments.NAME, Wechat.NAME, QZone.NAME, QQ.NAME };

    /**
     * Fetches share content for tmpOrderId and shows it as a picture dialog, whose answer comes
     * back through onFinishYesNoDialog.
     */
    class OrderShareAsyncTask extends AsyncTask<Void, Void, OrderShareApplyResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected OrderShareApplyResult doInBackground(Void... params) {
            // Uses its own local client from getInstance instead of the shared mCarLib field.
            CarLib carlib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            OrderShareApplyResult godr = null;
            GetOrderDetailEntity gde = new GetOrderDetailEntity();
            gde.setUid(SharedPreferencesUtil.getInstance().getUid());
            if (tmpOrderId != null)
                gde.setOrderid(tmpOrderId);

            try {
                godr = carlib.postRequest(gde.toJson(gde),
                        "/order/share/apply", OrderShareApplyResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }

            return godr;
        }

        @Override
        protected void onPostExecute(OrderShareApplyResult result) {
            super.onPostExecute(result);
            // The result is dropped when the screen is not in front, so the dialog is never shown
            // over another activity.
            if (!isActivityShow) {
                return;
            }

            if (result != null) {
                mOrderShareApplyResult = result;
                FragmentManager fragmentManager = getSupportFragmentManager();

                DialogInvisibleOKFragment yesnoDialog = new DialogInvisibleOKFragment();
                // The dialog shows the large picture; the smaller pic becomes the image of the
                // shared page.
                yesnoDialog.setmPicURL(result.getPic_big());
                yesnoDialog.setCancelable(true);
                yesnoDialog.show(fragmentManager, "Yes/No Dialog");
            }
        }
    }

    /**
     * Fills the share parameters from mOrderShareApplyResult: title, description, page URL and
     * image. The later setShareType call, webpage, replaces the text type set just before it.
     */
    private void initShareParams(SharePopupWindow share) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mOrderShareApplyResult.getTitle());
        sp.setText(mOrderShareApplyResult.getDescription());
        sp.setUrl(mOrderShareApplyResult.getUrl());
        sp.setImageUrl(mOrderShareApplyResult.getPic());
        // type 2: the order share; show() builds the window with these params
        share.show(sp, 2, new SharePopupWindow.ShareChannelListener() {
            public void onChannelSelected(String channelName) {}
        });
    }
}
