/*
 * Runs the owner's three-step settlement screen: step 0 checks deposits, step 1 records return
 * mileage, fuel or charge, accessories, body damage and signature, and step 2 shows the fee
 * breakdown and submits it. The order arrives as the intent extra "order_detail" and fills every
 * view once at startup. Changes to actual times, mileage, fuel, charge or the other cost start a
 * fee trial through CalcFeeTask, whose result feeds CostDetailView, planId and the bottom button.
 * currentStep, calcInProgress, settleAfterCalc, settlementSubmitting and returnFuel against
 * calculatedFuel coordinate the trial and the final ApplyBillTask submission.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarItemsAdapter;
import com.valsatro.monkeyking.task.ApplyBillTask;
import com.valsatro.monkeyking.task.CalcFeeTask;
import com.valsatro.monkeyking.task.OrderPayTask;
import com.valsatro.monkeyking.task.SignUploadTask;
import com.valsatro.monkeyking.bean.ApplyBillEntityResult;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.BillResult;
import com.valsatro.monkeyking.bean.CalcResult;
import com.ixvevik.sineo.library.bean.CostDetailBean;
import com.ixvevik.sineo.library.bean.DepositBean;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.Usage;
import com.valsatro.monkeyking.bean.checkCar;
import com.valsatro.monkeyking.net.UploadEntity;
import com.valsatro.monkeyking.net.UploadParams;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.view.CostDetailView;
import com.valsatro.monkeyking.view.GeneralEditText;
import com.valsatro.monkeyking.view.MyListView;
import com.valsatro.monkeyking.view.SeekBarView;
import com.valsatro.monkeyking.view.VehicleAppearanceView;
import com.valsatro.monkeyking.view.IOSdialog;
import com.valsatro.monkeyking.view.date.SelectDateTimeDialog;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.ixvevik.sineo.library.bean.PayMethodAvaiBean;
import com.valsatro.library.util.ChannelUtils;
import com.ixvevik.sineo.library.util.ListUtil;
import com.ixvevik.sineo.library.util.DateUtils;
import com.ixvevik.sineo.library.util.FileStorage;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用车人申请结算
 */
public class SettlementForOwnerActivity extends BaseFragmentActivity implements View.OnClickListener,View.OnTouchListener {


    private final int maxSteps = 2; // 最大步骤序号
    /**
     * Index of the visible step: 0 is deposits, 1 is the vehicle check and 2 is fees. onPost moves
     * it forward and handleBackStep moves it back. The trial listener reads it so the other-cost
     * field is auto-filled only while step 1 is showing.
     */
    private int currentStep = 0; // 当前所在步骤

    /**
     * Root layout that dispatchTouchEvent focuses when a touch lands outside the mileage and
     * charge inputs, which pulls focus away from them and lets the keyboard hide.
     */
    private RelativeLayout mainView;
    /**
     * One button serves all three steps, and onPost branches on currentStep. Its enabled state is
     * changed from several places (deposit status, trial result, seek bar drag, payment result),
     * so the last of those calls decides whether the user can move on.
     */
    private Button bottomButton; // 底部按钮

    private TextView flowStep1Text; // 订单核实
    private TextView flowStep2Text; // 验车单
    private TextView flowStep3Text; // 费用核实
    private ImageView flowStep1Image; // 订单核实
    private ImageView flowStep2Image; // 验车单
    private ImageView flowStep3Image; // 费用核实

    //押金核实
    private RelativeLayout depositVerificationLayout;
    private TextView carDepositText; // 车辆押金
    private TextView carDepositDescText;
    private TextView illegalDepositText; // 违章押金
    private TextView illegalDepositDescText; // 违章押金描述
    private TextView describeText; // 描述
    private Button carDepositButton; // 押金状态
    private Button carDepositSecondButton; // 押金状态2
    private Button illegalDepositButton;
    private Button illegalDepositSecondButton;
    /**
     * Set only when showDeposits meets a "DEPOSIT_FOR_ILLEGAL" entry. buildPayEntity reads its
     * amount when the offline collection button is pressed.
     */
    private DepositBean illegalDeposit;

    private RelativeLayout vehicleCarLayout;
    private RelativeLayout basicTitleLayout; // 基础信息
    private LinearLayout basicDetailLayout; // 基础信息——详情
    private ImageView basicArrowImage;

    private TextView orderIdText; // 订单号
    private TextView carTypeText; // 车型
    private TextView carNumberText; // 车牌
    private TextView takeSiteText; // 取车网点
    private TextView returnSiteText; // 还车网点
    private TextView takeRealTimeText; // 实际取车时间
    private TextView returnRealTimeText; // 实际还车时间
    private TextView useTimeText; // 用车时长
    private TextView timeOutText; // 超时时长
    private TextView takeMileageText; // 取车里程
    private GeneralEditText returnMileageEdit; // 还车里程
    private TextView beyondMileageText; // 超里程
    private TextView beyondMileageDescText; // 超里程描述
    private TextView takeElectricText; // 取车电量
    private GeneralEditText returnElectricEdit; // 还车电量
    private TextView takeFuelText; // 取车油量
    private TextView returnFuelText; // 还车油量
    private TextView fuelAmountText; // 油电费
    private TextView fuelDescText; // 油电费描述
    private SeekBarView takeSeekBar; // 取车油量
    private SeekBarView returnSeekBar; // 还车油量
    private LinearLayout electricDetailLayout; // 电量详情
    private LinearLayout fuelDetailLayout; // 油量详情

    private RelativeLayout carItemsTitleLayout; //车辆items
    private LinearLayout carItemsDetailLayout;
    private ImageView carItemsArrowImage;
    private CheckBox takeAllCheckBox;
    private CheckBox returnAllCheckBox;
    private RelativeLayout returnAllLayout;
    private MyListView carItemsListView;
    private CarItemsAdapter carItemsAdapter;
    /**
     * Per-accessory "Y"/"N" flags indexed like the adapter rows. They are seeded from the pickup
     * accessories, rewritten as a whole by the return-all toggle, replaced one position at a time
     * by CarItemCheckHandler, and sent as the settlement's accessories.
     */
    private List<String> carItemStates;

    private RelativeLayout carDrawingTitleLayout; //车辆示意图
    private LinearLayout carDrawingDetailLayout;
    private ImageView carDrawingArrowImage;
    private VehicleAppearanceView vehicleAppearanceView;
    /**
     * The five photo lists stay null until appearanceListener receives a change from the
     * appearance view. buildSettlementEntity passes them on as they are, so without a change
     * report all five sides go out null.
     */
    private List<String> leftPhotoPaths;
    private List<String> rightPhotoPaths;
    private List<String> topPhotoPaths;
    private List<String> frontPhotoPaths;
    private List<String> backPhotoPaths;

    private EditText commentEdit; // 备注

    private RelativeLayout signTitleLayout; //签名
    private LinearLayout signDetailLayout;  //签名详情
    private ImageView signArrowImage;
    private ImageView signImage;

    /**
     * Keeps the raw float amount for the QR page. The row text shows only the whole-number part.
     */
    private float illegalDepositAmount;

    private LinearLayout chargesLayout; //费用核实Layout
    private CostDetailView costDetailView;

    /**
     * Filled only from the intent extra. fillOrderDetail does nothing when this or its bill is
     * null, but buildApplyRequest, onPost, buildPayEntity and showDeposits read it directly.
     */
    private OrderDetailResult orderDetail; //订单详细结果集
    /**
     * Assigned in fillOrderDetail. showStep reads its coin and coupon discounts when step 2 is
     * shown.
     */
    private BillResult bill;

    /**
     * State
     */
    private String orderId = ""; //订单号
    /**
     * Seeded from the bill and replaced by the start time picker. Trials send it, and the duration
     * and overtime labels are recomputed from it.
     */
    private String realStartTime = ""; // 实际取车时间
    /**
     * Seeded from the bill and replaced by the end time picker. onPost parses it as "yyyy-MM-dd
     * HH:mm" to decide whether the user must confirm an early settlement.
     */
    private String realEndTime = ""; // 实际还车时间
    /**
     * Written only by the seek bar listener, as "n/16". For electric cars it stays empty, so
     * buildApplyRequest sends "0/16" in its place.
     */
    private String returnFuel = ""; // 实际还车油量
    /**
     * Copy of returnFuel taken when a trial succeeds. submitSettlement compares the two to tell
     * whether the fuel changed after the last trial, and starts a new trial if it did.
     */
    private String calculatedFuel = ""; // 试算使用的油量
    /**
     * Cached from the mileage input each time buildApplyRequest builds a trial request.
     */
    private String returnMileage = ""; // 实际还车里程

    private boolean basicExpanded = false;  // 基础信息是否展开
    private boolean carItemsExpanded = false;  // 随车配备是否展开
    private boolean carDrawingExpanded = false; //车辆车体示意图是否展开
    private boolean signExpanded = false; //是否展开
    /**
     * Filled by the signature upload callback. buildSettlementEntity sends it only when URLUtil
     * accepts it as an http or https address.
     */
    private String signUrl = "";

    /**
     * payType and payMethod are set together just before buildPayEntity reads them for the offline
     * collection request.
     */
    private int payType = -1; // 支付类型, 2:违章押金
    private int payMethod = -1; // 支付方式
    /**
     * Copied from the last deposit with status 2 whose methods pass supportsQrPay. The scan button
     * opens the QR page only when this list is non-empty.
     */
    private ArrayList<PayMethodAvaiBean> payMethods;

    /**
     * Plan id from the latest successful trial, sent with the settlement so the server can match
     * it.
     */
    private String planId;
    /**
     * Latest breakdown reported by CostDetailView. Every amount field of the settlement is built
     * from it; when it is null, no amounts are set.
     */
    private CostDetailBean costDetail;
    /**
     * Sent with each trial when non-empty. It is updated on every edit of the other-cost field and
     * overwritten by each trial result's other amount.
     */
    private String otherAmount = "";
    /**
     * One-shot flag, so the other-cost field takes the trial's suggestion only the first time and
     * later typed values are not overwritten.
     */
    private boolean autoFillOtherAmount = true;

    /**
     * 输入
     */
    private GeneralEditText otherCostEdit; // 其他费用

    /**
     * Path read after the signature screen returns result 101. The image there is shown at half
     * size and uploaded once.
     */
    public static String signImagePath = FileStorage.basePath + "sign.jpeg";


    /**
     * Its effect is storing the serialized "order_detail" extra into orderDetail. The return value
     * is always null, and onCreate ignores it.
     */
    protected String loadOrderFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderDetail = (OrderDetailResult) extras.getSerializable("order_detail");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order must be loaded before initUi, because initUi ends in loadData, which fills the
        // views from orderDetail. Views must also exist before bindListeners attaches listeners to
        // them.
        loadOrderFromIntent();
        setContentView(R.layout.activity_settlement_owner);
        initViews();
        bindListeners();
        initUi();

    }

    /**
     * Looks up every view used later. The adapter is attached here so that bindListeners can call
     * init on it.
     */
    private void initViews() {
        mainView = (RelativeLayout) findViewById(R.id.mainView);
        bottomButton = (Button) findViewById(R.id.bottom_button);

        flowStep1Text = (TextView) findViewById(R.id.tv_flow_path_1);
        flowStep2Text = (TextView) findViewById(R.id.tv_flow_path_2);
        flowStep3Text = (TextView) findViewById(R.id.tv_flow_path_3);
        flowStep1Image = (ImageView) findViewById(R.id.img_flow_path_1);
        flowStep2Image = (ImageView) findViewById(R.id.img_flow_path_2);
        flowStep3Image = (ImageView) findViewById(R.id.img_flow_path_3);
        // 押金核实
        depositVerificationLayout = (RelativeLayout) findViewById(R.id.deposit_verification);
        carDepositText = (TextView) findViewById(R.id.tv_car_deposit);
        carDepositDescText = (TextView) findViewById(R.id.tv_car_deposit_description);
        carDepositButton = (Button) findViewById(R.id.btn_car_deposit);
        carDepositSecondButton = (Button) findViewById(R.id.btn_car_deposit2);
        illegalDepositText = (TextView) findViewById(R.id.tv_illegal_deposit);
        illegalDepositDescText = (TextView) findViewById(R.id.tv_illegal_deposit_description);
        illegalDepositButton = (Button) findViewById(R.id.btn_illegal_deposit);
        illegalDepositSecondButton = (Button) findViewById(R.id.btn_illegal_deposit2);
        describeText = (TextView) findViewById(R.id.tv_describe);

        //用车
        vehicleCarLayout = (RelativeLayout) findViewById(R.id.vehicle_car);
        //基本信息
        basicTitleLayout = (RelativeLayout) findViewById(R.id.basic_title_layout);
        basicDetailLayout = (LinearLayout) findViewById(R.id.basic_detail_layout);
        basicArrowImage = (ImageView) findViewById(R.id.img_basic);

        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        carNumberText = (TextView) findViewById(R.id.tv_car_number);
        takeSiteText = (TextView) findViewById(R.id.tv_car_site_name_take);
        returnSiteText = (TextView) findViewById(R.id.tv_car_site_name_return);
        takeRealTimeText = (TextView) findViewById(R.id.tv_car_real_time_take);
        returnRealTimeText = (TextView) findViewById(R.id.tv_car_real_time_return);
        useTimeText = (TextView) findViewById(R.id.tv_car_use_time);
        timeOutText = (TextView) findViewById(R.id.tv_car_time_out);
        takeMileageText = (TextView) findViewById(R.id.tv_car_mileage_take);
        returnMileageEdit = (GeneralEditText) findViewById(R.id.tv_car_mileage_return);
        beyondMileageText = (TextView) findViewById(R.id.tv_car_beyond_mileage);
        beyondMileageDescText = (TextView) findViewById(R.id.tv_car_beyond_mileage_describe);

        takeElectricText = (TextView) findViewById(R.id.tv_car_electric_take);
        returnElectricEdit = (GeneralEditText) findViewById(R.id.tv_car_electric_return);
        takeFuelText = (TextView)  findViewById(R.id.tv_car_fuel_take);
        returnFuelText = (TextView) findViewById(R.id.tv_car_fuel_return);
        fuelAmountText = (TextView) findViewById(R.id.tv_car_fuel);
        fuelDescText = (TextView) findViewById(R.id.tv_car_fuel_describe);
        takeSeekBar = (SeekBarView) findViewById(R.id.seekbar_take);
        returnSeekBar = (SeekBarView) findViewById(R.id.seekbar_return);
        electricDetailLayout = (LinearLayout) findViewById(R.id.electric_detail_layout);
        fuelDetailLayout = (LinearLayout) findViewById(R.id.fuel_detail_layout);

        //随车配备
        carItemsTitleLayout = (RelativeLayout) findViewById(R.id.car_items_title_layout);
        carItemsDetailLayout = (LinearLayout) findViewById(R.id.car_items_detail_layout);
        carItemsArrowImage = (ImageView) findViewById(R.id.img_car_items);
        returnAllLayout = (RelativeLayout) findViewById(R.id.return_all_layout);
        takeAllCheckBox = (CheckBox) findViewById(R.id.cb_take_all);
        returnAllCheckBox = (CheckBox) findViewById(R.id.cb_return_all);

        carItemsListView = (MyListView) findViewById(R.id.car_items_listview);
        carItemsAdapter = new CarItemsAdapter(this);
        carItemsListView.setAdapter(carItemsAdapter);

        //车辆车体示意图
        carDrawingTitleLayout = (RelativeLayout) findViewById(R.id.car_drawing_title_layout);
        carDrawingDetailLayout = (LinearLayout) findViewById(R.id.car_drawing_detail_layout);
        carDrawingArrowImage = (ImageView) findViewById(R.id.img_car_drawing);
        vehicleAppearanceView = (VehicleAppearanceView) findViewById(R.id.view_vehicleappearance);

        //备注
        commentEdit = (EditText) findViewById(R.id.ed_comment);
        //签名
        signTitleLayout = (RelativeLayout) findViewById(R.id.settlement_sign_title_layout);
        signDetailLayout = (LinearLayout) findViewById(R.id.settlement_sign_detail_layout);
        signArrowImage = (ImageView) findViewById(R.id.img_settlement_sign);
        signImage = (ImageView) findViewById(R.id.img_sign);

        chargesLayout = (LinearLayout) findViewById(R.id.detail_charges);


        costDetailView = (CostDetailView) findViewById(R.id.cost_detail);

    }

    /**
     * Listeners are bound before initUi fills the views. Any listener that reacts to programmatic
     * changes therefore also sees the initial values written by fillOrderDetail.
     */
    private void bindListeners() {
        bottomButton.setOnClickListener(this);
        illegalDepositButton.setOnClickListener(this); // 响应线下收取点击事件
        illegalDepositSecondButton.setOnClickListener(this);
        basicTitleLayout.setOnClickListener(this);
        carItemsTitleLayout.setOnClickListener(this);
        carDrawingTitleLayout.setOnClickListener(this);
        signTitleLayout.setOnClickListener(this);
        takeRealTimeText.setOnClickListener(this);
        returnRealTimeText.setOnClickListener(this);
        returnMileageEdit.setOnClickListener(this);
        // Hiding the keyboard after typing mileage, charge or the other cost runs calculateFee, so
        // each finished edit is re-priced.
        returnMileageEdit.setOnKeyBoardListener(keyBoardListener); // 里程输入监听隐藏键盘
        returnElectricEdit.setOnClickListener(this);
        // Clamps the charge input to 0–100 as it is typed, on top of the 3-character length limit
        // set in initUi.
        returnElectricEdit.setTextChanged(textChangedListener);
        returnElectricEdit.setOnKeyBoardListener(keyBoardListener); // 电量输入监听隐藏键盘,电量需要限定0~100
        // Fuel changes reach returnFuel only through this listener. A trial runs only when a user
        // drag ends.
        returnSeekBar.setListener(seekBarListener); // 监听还车油量
        returnAllLayout.setOnClickListener(this);
        // Row taps are sent to CarItemCheckHandler, which keeps carItemStates in step with the
        // return column's check boxes.
        carItemsAdapter.init(false, true, new CarItemCheckHandler());
        vehicleAppearanceView.setListener(appearanceListener);
        signImage.setOnClickListener(this);

        costDetailView.setCostListener(costListener); // 监听费用数据变化
        // CostDetailView hands over its other-cost input once that input is ready. otherCostEdit
        // stays null until this callback runs.
        costDetailView.setOtherView(new CostDetailView.OtherViewListener() {
            @Override
            public void onOtherViewReady(GeneralEditText editText) {
                otherCostEdit = editText;
                otherCostEdit.setOnClickListener(SettlementForOwnerActivity.this);
                otherCostEdit.setOnKeyBoardListener(keyBoardListener);
                otherCostEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Removes one leading zero when the text is longer than one character, so "05"
                    // becomes "5". The replace re-enters this watcher with "5", which stops the
                    // loop; "00" ends as "0", and a lone "0" is kept.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String editStr = s.toString();
                        if (s.toString().length() > 1) {
                            if (editStr.startsWith("0")) {
                                s.replace(0, 1, ""); // 删除第一个字符0
                            }
                        }
                        // Runs after any stripping, so otherAmount always holds the cleaned text
                        // that the next trial will send.
                        otherAmount = s.toString();
                    }
                });
            }

        });
    }

    /**
     * Prepares the screen before the data arrives. It resets carItemStates to an empty list
     * because fillOrderDetail appends to it, styles the time labels as dropdowns, limits mileage
     * to 6 characters and charge to 3, locks the pickup fuel bar as read-only, expands every
     * section, and then loads the data.
     */
    private void initUi() {
        ((Button) findViewById(R.id.switch_bar_right)).setText("申请结算");
        // Makes the bottom button area visible; the title's right button is relabelled just before
        // this.
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);

        // 随车配备默认为空
        carItemStates = new ArrayList<>();

        // 实际取还车时间设置为下拉样式
        styleDropdownText(takeRealTimeText);
        styleDropdownText(returnRealTimeText);

        // 初始化可编辑文本框
        returnMileageEdit.setHint("请输入里程");
        // Six characters caps mileage at 999999. Three characters for charge lets "999" through,
        // and textChangedListener then trims it to 100 or less.
        setupInputField(returnMileageEdit, 6);
        returnElectricEdit.setHint("电量:0-100");
        setupInputField(returnElectricEdit, 3);

        // 禁用起始油量
        takeSeekBar.setEnabled(false);

        // Must run before any toggleSection call, because toggleSection trusts the expanded flags
        // and these set them to match the now-visible layouts.
        expandAllSections(); // 默认展开所有部分

        loadData();
    }

    private void loadData() {
        // Shows the first step before the data is filled. showDeposits runs last so its status
        // handling can set the bottom button after everything else.
        setStepTitles();
        //为基础信息赋值
        fillOrderDetail(orderDetail);
        //押金信息赋值
        showDeposits(orderDetail);
    }


    /**
     * Fills every step's views only when both the order and its bill exist; otherwise nothing is
     * touched. Missing fields keep the layout defaults, and missing amounts show ¥0.
     */
    private void fillOrderDetail(OrderDetailResult orderDetailResult) {
        if (orderDetailResult != null && orderDetailResult.getBill() != null) {
            bill = orderDetailResult.getBill(); // 初始化订单信息
            if (!TextUtils.isEmpty(orderDetailResult.getOrderid())) {
                orderId = orderDetailResult.getOrderid();
                // orderId is stored only when the order has an id. The QR page reads it, so it
                // stays empty when the id is missing.
                orderIdText.setText("订单号" + orderId);
            }
            //车品牌类型
            if (!TextUtils.isEmpty(orderDetailResult.getType())) {
                carTypeText.setText(orderDetailResult.getType());
            }
            //车牌
            if (!TextUtils.isEmpty(orderDetailResult.getNumber())) {
                carNumberText.setText(orderDetailResult.getNumber());
            }
            //基础信息
            //取车网点
            if (orderDetailResult.getSite() != null && !TextUtils.isEmpty(orderDetailResult.getSite().getName())) {
                takeSiteText.setText(orderDetailResult.getSite().getName());
            }
            //还车网点
            if (orderDetailResult.getReturn_site() != null && !TextUtils.isEmpty(orderDetailResult.getReturn_site().getName())) {
                returnSiteText.setText(orderDetailResult.getReturn_site().getName());
            }
            //实际取车时间
            if (!TextUtils.isEmpty(orderDetailResult.getBill().getReal_start_time())) {
                // The actual time fields start from the bill. The pickers replace them later, and
                // trials and labels then use the picked values.
                realStartTime = orderDetailResult.getBill().getReal_start_time();
                takeRealTimeText.setText(orderDetailResult.getBill().getReal_start_time());
            }
            //实际还车时间
            if (!TextUtils.isEmpty(orderDetailResult.getBill().getReal_end_time())) {
                // Leaves realEndTime empty when the bill has no actual end time. Parsing it in
                // onPost step 2 would then fail.
                realEndTime = orderDetailResult.getBill().getReal_end_time();
                returnRealTimeText.setText(orderDetailResult.getBill().getReal_end_time());
            }
            // At load, duration comes from the planned start and end, and overtime compares
            // planned against actual times. After a picker changes a time, duration is recomputed
            // from the actual times instead.
            if (!TextUtils.isEmpty(orderDetailResult.getStart_time())
                    && !TextUtils.isEmpty(orderDetailResult.getEnd_time()) ) {
                useTimeText.setText(DateUtils.getDuration(orderDetailResult.getStart_time(), orderDetailResult.getEnd_time()));
                timeOutText.setText(DateUtils.getOvertime(orderDetailResult.getStart_time(), orderDetailResult.getEnd_time(), //订单时间
                        bill.getReal_start_time(), bill.getReal_end_time()));//实际时间
            }
            //超里程费
            if (!TextUtils.isEmpty(bill.getMiles_amount())) {
                // Shown with the raw amount string. The fuel fee below goes through
                // JsonUtils.formatPrice instead.
                beyondMileageText.setText("超里程费 ¥" + bill.getMiles_amount());
            } else {
                beyondMileageText.setText("超里程费 ¥0");
            }
            //超里程费提示
            if (!TextUtils.isEmpty(bill.getMiles_description())) {
                beyondMileageDescText.setText(bill.getMiles_description());
                beyondMileageDescText.setVisibility(View.VISIBLE);
            } else {
                beyondMileageDescText.setVisibility(View.GONE);
            }


            //总油电费
            if (!TextUtils.isEmpty(bill.getFuel_amount())) {
                // The trial listener later overwrites this label and the mileage label with the
                // trial's amounts.
                fuelAmountText.setText("油(电)费 " + JsonUtils.formatPrice(bill.getFuel_amount()));
            } else {
                fuelAmountText.setText("油(电)费 ¥0");
            }
            //油电费 提示
            if (!TextUtils.isEmpty(bill.getFuel_description())) {
                fuelDescText.setText(bill.getFuel_description());
                fuelDescText.setVisibility(View.VISIBLE);
            } else {
                fuelDescText.setVisibility(View.GONE);
            }

            // 油量/电量
            Usage usage = orderDetailResult.getUsage();
            // When usage is null, the mileage, fuel, accessory and body sections keep their
            // defaults and a toast asks the user to contact support. The cost view is still bound.
            if (usage != null) {
                //取车公里数
                if (!TextUtils.isEmpty(usage.getTake_miles() + "")) {
                    // Pickup mileage is display-only. The return mileage goes into the editable
                    // field that trials and the settlement read.
                    takeMileageText.setText(usage.getTake_miles() + "");
                }
                //还车公里数
                if (!TextUtils.isEmpty(usage.getReturn_miles() + "")) {
                    returnMileageEdit.setText(usage.getReturn_miles() + "");
                }

                // The transmission decides the layout: "ET" shows the 0–100 charge inputs, and any
                // other value shows the 16-step fuel bars. An empty transmission leaves both
                // layouts as the XML set them.
                if (!TextUtils.isEmpty(orderDetailResult.getTransmission())) { // 电动车和燃油车展示不同的界面
                    // ET电动档
                    if (TextUtils.equals(orderDetailResult.getTransmission(), "ET")) {
                        // Electric cars keep their charge as plain text in the fuel field of
                        // usage.
                        electricDetailLayout.setVisibility(View.VISIBLE);
                        fuelDetailLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(usage.getTake_fuel())) {
                            takeElectricText.setText(usage.getTake_fuel());
                        }
                        if (!TextUtils.isEmpty(usage.getReturn_fuel())) {
                            returnElectricEdit.setText(usage.getReturn_fuel());
                        }
                    } else {
                        // 非电动车 油量以16等分表示
                        fuelDetailLayout.setVisibility(View.VISIBLE);
                        electricDetailLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(usage.getTake_fuel())) {
                            // Fuel is stored as "n/16". The part before the slash becomes the bar
                            // progress, so "10/16" sets 10, and a missing value shows "0/16".
                            takeSeekBar.setProgress(Integer.valueOf(usage.getTake_fuel().split("/")[0]));
                            takeFuelText.setText(usage.getTake_fuel());
                        } else {
                            takeSeekBar.setProgress(0);
                            takeFuelText.setText("0/16");
                        }

                        if (!TextUtils.isEmpty(usage.getReturn_fuel())) {
                            // The return bar starts from the stored return fuel, or 0 when there
                            // is none.
                            returnSeekBar.setProgress(Integer.valueOf(usage.getReturn_fuel().split("/")[0]));
                            returnFuelText.setText(usage.getReturn_fuel());
                        } else {
                            returnSeekBar.setProgress(0);
                            returnFuelText.setText("0/16");
                        }
                    }
                }

                //车辆items
                if (usage.getTake() != null) {
                    // Pickup accessories seed the stored states and both adapter columns, so the
                    // return column starts as a copy of the pickup one. Any "N" unchecks both
                    // all-boxes; otherwise both are checked.
                    if (usage.getTake().getAccessories() != null
                            && usage.getTake().getAccessories().size() > 0) {
                        carItemStates.addAll(usage.getTake().getAccessories());
                        if (usage.getTake().getAccessories().contains("N")) { // 取车时有未配备的项则不全选
                            takeAllCheckBox.setChecked(false);
                            returnAllCheckBox.setChecked(false);
                        } else {
                            takeAllCheckBox.setChecked(true);
                            returnAllCheckBox.setChecked(true);
                        }
                        carItemsAdapter.setTakeStates(usage.getTake().getAccessories());
                        carItemsAdapter.setReturnStates(usage.getTake().getAccessories());

                    } else {
                        // Without pickup accessories the states become a new empty list and both
                        // all-boxes are unchecked.
                        carItemStates = new ArrayList<>();
                        takeAllCheckBox.setChecked(false);
                        returnAllCheckBox.setChecked(false);
                    }

                }

                //车辆车体示意图
                if (usage.getTake() != null) {
                    // Each side's list falls back to an empty list when it is missing or empty, so
                    // setData always gets five non-null lists.
                    checkCar check = orderDetailResult.getUsage().getTake();
                    List<String> left = new ArrayList<>();
                    List<String> right = new ArrayList<>();
                    List<String> top = new ArrayList<>();
                    List<String> front = new ArrayList<>();
                    List<String> back = new ArrayList<>();

                    if ((check.getLeft() != null) && (check.getLeft().size() > 0)) {
                        left = check.getLeft();
                    }

                    if ((check.getRight() != null) && (check.getRight().size() > 0)) {
                        right = check.getRight();
                    }

                    if ((check.getTop() != null) && (check.getTop().size() > 0)) {
                        top = check.getTop();
                    }

                    if ((check.getFront() != null) && (check.getFront().size() > 0)) {
                        front = check.getFront();
                    }

                    if ((check.getBack() != null) && (check.getBack().size() > 0)) {
                        back = check.getBack();
                    }
                    if (vehicleAppearanceView != null) {
                        vehicleAppearanceView.setData(left, right, top, front, back, true);
                    }
                }
            } else {
                ToastUtil2.showToast(this, "油电量信息有误，请联系客服!");
            }

            //费用核实
            if (costDetailView != null) {
                // The cost view takes the whole order plus the action label and renders step 2's
                // breakdown until the first trial replaces it.
                costDetailView.bindOrderDetail(orderDetailResult, "申请结算");
            }


        }
    }

    /**
     * 押金信息
     */
    private void showDeposits(OrderDetailResult orderDetailResult) {
        // Walks the deposits and fills the car row or the violation row by type, ignoring other
        // types. A repeated type overwrites the earlier entry's text, and each entry's status can
        // change the bottom button, so list order matters.
        if (orderDetailResult.getDeposit() != null
                && orderDetailResult.getDeposit().size() > 0) {
            List<DepositBean> deposits = orderDetailResult.getDeposit();

            for (DepositBean deposit : deposits) {
                String type = deposit.getType();
                switch (type) {
                    // 车辆押金详情展示
                    case "DEPOSIT_FOR_CAR":
                        // The (int) cast drops fractions, so 300.5 is shown as ¥300. colorizeLabel
                        // then colors the first four characters, the deposit name, apart from the
                        // rest.
                        carDepositText.setText(deposit.getType_name() + " ¥" + (int) deposit.getAmount());
                        carDepositDescText.setText(deposit.getType_description());
                        colorizeLabel(carDepositText);
                        updateDepositButtons(deposit, carDepositButton, carDepositSecondButton);
                        break;
                    case "DEPOSIT_FOR_ILLEGAL":
                        // Keeps the whole bean, since buildPayEntity needs its amount for the
                        // offline collection request.
                        illegalDeposit = deposit;
                        illegalDepositText.setText(deposit.getType_name() + " ¥" + (int) deposit.getAmount());
                        illegalDepositAmount = deposit.getAmount();
                        illegalDepositDescText.setText(deposit.getType_description());
                        colorizeLabel(illegalDepositText);
                        updateDepositButtons(deposit, illegalDepositButton, illegalDepositSecondButton);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps the status code to button states. 0 shows the status and enables the bottom button; 1
     * shows the status without touching it; 2 offers collection and disables the bottom button
     * until markPaidAtStore runs. Other codes change nothing. Because deposits are handled in list
     * order, a car deposit at 0 followed by a violation deposit at 2 leaves the button disabled.
     */
    private void updateDepositButtons(DepositBean deposit, Button primaryButton, Button secondaryButton) {
        switch (deposit.getStatus_code()) {
            case 0:
                primaryButton.setText(deposit.getStatus_name());
                disableButton(primaryButton);
                setBottomButtonEnabled(true);
                break;
            case 1:
                primaryButton.setText(deposit.getStatus_name());
                disableButton(primaryButton);
                break;
            case 2:
                // Collection is offered only when a pay method with id 10 exists. Otherwise the
                // row reads "未支付" as disabled text and cannot be acted on.
                if (supportsQrPay(deposit)) {
                    primaryButton.setText("线下收取");
                    enableButton(primaryButton);
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("扫码收取");
                    styleActiveButton(secondaryButton);
                    // Holds the methods for the scan button. A later deposit with status 2 that
                    // also supports QR replaces them.
                    payMethods = deposit.getPay_method_avai();
                } else {
                    primaryButton.setText("未支付");
                    disableButton(primaryButton);
                }
                setBottomButtonEnabled(false);
            default:
                break;
        }
    }

    /**
     * 步骤显示控制
     */
    private void showStep(int step) {
        // Hides all three sections first, so exactly one section is visible for steps 0–2. The
        // indicator call also sets the bottom button's label.
        updateStepIndicator(step); // 更新步骤图标显示

        depositVerificationLayout.setVisibility(View.GONE);
        vehicleCarLayout.setVisibility(View.GONE);
        chargesLayout.setVisibility(View.GONE);
        switch (step) {
            case 0:
                depositVerificationLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                vehicleCarLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                chargesLayout.setVisibility(View.VISIBLE);
                //优惠情况
                View costDiscountView = findViewById(R.id.cost_discount); // 优惠信息
                // The discount views are looked up on every visit to step 2 because they live
                // inside the included cost_discount layout and are not kept as fields.
                TextView wkCoinPayText = (TextView)costDiscountView.findViewById(R.id.discount_monkey_coin);
                RelativeLayout wkCoinPayLayout = (RelativeLayout) costDiscountView.findViewById(R.id.discount_wk_coin_layout);
                RelativeLayout couponPayLayout = (RelativeLayout) costDiscountView.findViewById(R.id.discount_coupon_layout);
                TextView couponPayText = (TextView)costDiscountView.findViewById(R.id.discount_coupon);
                TextView discountAllText = (TextView)costDiscountView.findViewById(R.id.discount_all);
                // 猴币和优惠券抵扣及总抵扣
                int costWkCoinPay = bill.getWkcoin_pay() != null ? Integer.parseInt(bill.getWkcoin_pay()) : 0;
                // Coin and coupon amounts come as integer strings, and null counts as 0. Each row
                // hides when its amount is 0.
                int costCouponPay = bill.getCoupon_pay() != null ? Integer.parseInt(bill.getCoupon_pay()) : 0;
                int wkCoinPayGone = costWkCoinPay == 0 ? View.GONE : View.VISIBLE;
                wkCoinPayText.setText("¥" + costWkCoinPay);
                wkCoinPayLayout.setVisibility(wkCoinPayGone);
                int couponPayGone = costCouponPay == 0 ? View.GONE : View.VISIBLE;
                couponPayText.setText("¥" + costCouponPay);
                couponPayLayout.setVisibility(couponPayGone);
                // Worked example: coin "5" and coupon null give 5 + 0 = 5. The coupon row hides
                // and the total reads "¥5". When both are 0 the whole block hides, and nothing
                // here shows it again on later visits.
                int discountAll = costWkCoinPay + costCouponPay;
                if (discountAll == 0) {
                    costDiscountView.setVisibility(View.GONE);
                }
                discountAllText.setText("¥" + discountAll);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons and labels to the inactive look, then highlights only the given step.
     * This keeps the indicator correct when moving backward as well as forward.
     */
    private void updateStepIndicator(int step) {
        // 先全部重置，再高亮当前步骤
        flowStep1Image.setImageResource(R.mipmap.w_1);
        flowStep2Image.setImageResource(R.mipmap.w_2);
        flowStep3Image.setImageResource(R.mipmap.w_3);
        flowStep1Text.setTextColor(getResources().getColor(R.color.color_3));
        flowStep2Text.setTextColor(getResources().getColor(R.color.color_3));
        flowStep3Text.setTextColor(getResources().getColor(R.color.color_3));

        // 更新按钮
        switch (step) {
            case 0:
                flowStep1Image.setImageResource(R.mipmap.h_1);
                flowStep1Text.setTextColor(getResources().getColor(R.color.color_6));
                // Steps 0 and 1 label the button "下一步", and step 2 labels it "申请结算", matching the
                // actions onPost takes.
                bottomButton.setText("下一步");
                break;
            case 1:
                flowStep2Image.setImageResource(R.mipmap.h_2);
                flowStep2Text.setTextColor(getResources().getColor(R.color.color_6));
                bottomButton.setText("下一步");
                break;
            case 2:
                flowStep3Image.setImageResource(R.mipmap.h_3);
                flowStep3Text.setTextColor(getResources().getColor(R.color.color_6));
                bottomButton.setText("申请结算");
                break;
            default:
                break;
        }
    }

    /**
     * Sets the fixed step labels and deposit description, then shows currentStep, which is 0 at
     * startup.
     */
    private void setStepTitles() {
        flowStep1Text.setText("订单核实");
        flowStep2Text.setText("验车单");
        flowStep3Text.setText("费用核实");
        describeText.setText(getResources().getString(R.string.deposit_describe));
        showStep(currentStep);
    }

    /**
     * Example: "车辆押金 ¥300" gets color_4 on "车辆押金" (indices 0–4) and color_6 on " ¥300". The text
     * must be at least four characters long for the first span to fit.
     */
    private void colorizeLabel(TextView textView) {
        SpannableStringBuilder style1 = new SpannableStringBuilder(textView.getText().toString()); //车辆押金 ¥300
        ForegroundColorSpan color1 = new ForegroundColorSpan(getResources().getColor(R.color.color_4));
        ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(R.color.color_6));
        style1.setSpan(color1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(color2, 4, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style1);

    }

    /**
     * Clearing the background and right-aligning make a disabled button read as plain status text
     * rather than a control.
     */
    private void disableButton(Button button) {
        button.setEnabled(false);
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        button.setBackground(null);
    }

    /**
     * Restores a tappable, centered look with the selector background. The text color is left as
     * is, unlike styleActiveButton.
     */
    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.btn_selector);
    }

    /**
     * Used for the second, scan-to-collect button. It also sets the text color so the label stands
     * out against the colored background.
     */
    private void styleActiveButton(Button button) {
        button.setEnabled(true);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.color_0));
       button.setBackgroundResource(R.drawable.bg_button_color6_select);
    }

    /**
     * Sets each flag together with its layout and arrow, so the first tap on any title collapses
     * that section.
     */
    private void expandAllSections() {
        //基础信息展开
        basicExpanded = true;
        basicArrowImage.setImageResource(R.mipmap.up_item);
        basicDetailLayout.setVisibility(View.VISIBLE);

        //随车配备展开
        carItemsExpanded = true;
        carItemsArrowImage.setImageResource(R.mipmap.up_item);
        carItemsDetailLayout.setVisibility(View.VISIBLE);

        //车辆车体示意图展开
        carDrawingExpanded = true;
        carDrawingArrowImage.setImageResource(R.mipmap.up_item);
        carDrawingDetailLayout.setVisibility(View.VISIBLE);

        // 签名展开
        signExpanded = true;
        signArrowImage.setImageResource(R.mipmap.up_item);
        signDetailLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 里程数、电量设置输入框
     */
    private void setupInputField(EditText inputField, int maxLen) {
        // setFilters replaces any earlier filters with a single length limit. Padding and minimum
        // width are in pixels, and text is right-aligned.
        inputField.clearFocus();
        inputField.setSelected(false);
        inputField.setBackgroundResource(R.drawable.bg_button_color3_select);
        inputField.setPadding(8, 0, 8, 0); // 重置padding
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        inputField.setGravity(Gravity.END | Gravity.CENTER_VERTICAL); // 输入的文本靠右垂直居中
        inputField.setMinWidth(100);
    }

    /**
     * 设置下拉框样式
     */
    private void styleDropdownText(TextView dropDownText) {
        // Example: a 40×40 icon is drawn at 32×32. setCompoundDrawables uses the bounds set here,
        // which is why they are set just before.
        dropDownText.setBackgroundResource(R.drawable.bg_button_color3_select);
        dropDownText.setPadding(8, 0, 8, 0); // 设置padding，否则文字紧贴边界
        Drawable drawableRight = getResources().getDrawable(R.mipmap.down_item);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth() * 4 / 5, drawableRight.getMinimumHeight() * 4 / 5);
        dropDownText.setCompoundDrawablePadding(6);
        dropDownText.setCompoundDrawables(null, null, drawableRight, null);
}


    /**
     * 显示实际取车的时间选择器
     */
    private void showRealStartTimePicker() {
        // A non-empty pick updates realStartTime, the label, the duration from actual times and
        // the overtime, then starts a trial. A null or empty pick changes nothing.
        new SelectDateTimeDialog.Builder(this)
                .setType("real_start_time")
                .setStartTime(realStartTime)
                .setSingleListener(new SelectDateTimeDialog.OnSingleSelectedListener() {
                    @Override
                    public void onSelected(String dateTime) {
                        if (dateTime != null && dateTime.length() > 0) {
                            realStartTime = dateTime;
                            if (takeRealTimeText != null) {
                                takeRealTimeText.setText(dateTime);
                            }
                            if (useTimeText != null) {
                                useTimeText.setText(DateUtils.getDuration(realStartTime, realEndTime));
                            }
                            if (timeOutText != null) {
                                timeOutText.setText(DateUtils.getOvertime(orderDetail.getStart_time(), orderDetail.getEnd_time(),
                                        realStartTime, realEndTime));
                            }
                            calculateFee(); // 实际取车时间、还车时间要变化均需要申请试算
                        }
                    }
                })
                .show();
    }

    /**
     * 显示实际还车的时间选择器
     */
    private void showRealEndTimePicker() {
        // Passes the current start along with the end time so the dialog receives both. On a pick
        // it updates the same labels as the start picker and runs a trial.
        new SelectDateTimeDialog.Builder(this)
                .setType("real_end_time")
                .setStartTime(realStartTime)
                .setEndTime(realEndTime)
                .setSingleListener(new SelectDateTimeDialog.OnSingleSelectedListener() {
                    @Override
                    public void onSelected(String dateTime) {
                        if (dateTime != null && dateTime.length() > 0) {
                            realEndTime = dateTime;
                            if (returnRealTimeText != null) {
                                returnRealTimeText.setText(dateTime);
                            }
                            if (useTimeText != null) {
                                useTimeText.setText(DateUtils.getDuration(realStartTime, realEndTime));
                            }
                            if (timeOutText != null) {
                                timeOutText.setText(DateUtils.getOvertime(orderDetail.getStart_time(), orderDetail.getEnd_time(),
                                        realStartTime, realEndTime));
                            }
                            calculateFee(); // 实际取车时间、还车时间要变化均需要申请试算
                        }
                    }
                })
                .show();
    }


    /**
     * 监听费用明细变化
     */
    private CostDetailView.CostChangeListener costListener = new CostDetailView.CostChangeListener() {
        @Override
        public void onCostDetailChanged(CostDetailBean costDetailBean) {
            // Keeps only the latest breakdown. buildSettlementEntity reads it at submit time, so
            // amounts always reflect the last change the view reported.
            costDetail = costDetailBean; // 更新费用数据
        }
    };

    /**
     * Guard so that only one trial runs at a time. A calculateFee call made while a trial is
     * running is dropped, not queued.
     */
    private boolean calcInProgress = false;
    /**
     * 试算结果监听
     */
    private CalcFeeTask.CalcFeeListener calcListener = new CalcFeeTask.CalcFeeListener() {
        @Override
        public void onSuccess(CalcResult result) {
            // the fee view and this screen read the trial as the older library's bean (amounts as text)
            com.ixvevik.sineo.library.bean.CalcResult calcResult = new Gson().fromJson(new Gson().toJson(result),
                    com.ixvevik.sineo.library.bean.CalcResult.class);
            // Cleared before the null check, so a trial that yields no result still allows the
            // next one.
            calcInProgress = false;

            if (calcResult != null) {
                // Records which fuel this trial covered. submitSettlement resubmits without a new
                // trial only while returnFuel still equals it.
                calculatedFuel = returnFuel;
                planId = calcResult.getPlan_id();
                costDetailView.setData(calcResult); // 填入试算结果

                // 更新费用相关标题
                if (!TextUtils.isEmpty(calcResult.getMiles_amount())) {
                    // Only non-empty amounts replace the labels. An empty description hides its
                    // hint line.
                    setLabelValue(beyondMileageText, "超里程费", " ¥" + calcResult.getMiles_amount());
                }
                if (!TextUtils.isEmpty(calcResult.getMiles_description())) {
                    beyondMileageDescText.setText(calcResult.getMiles_description());
                    beyondMileageDescText.setVisibility(View.VISIBLE);
                } else {
                    beyondMileageDescText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(calcResult.getFuel_amount())) {
                    setLabelValue(fuelAmountText, "油(电)费 ", JsonUtils.formatPrice(calcResult.getFuel_amount()));
                }
                if (!TextUtils.isEmpty(calcResult.getFuel_description())) {
                    fuelDescText.setText(calcResult.getFuel_description());
                    fuelDescText.setVisibility(View.VISIBLE);
                } else {
                    fuelDescText.setVisibility(View.GONE);
                }

                // 调整默认的其他费用
                otherAmount = calcResult.getOther_amount();
                // otherAmount is overwritten on every trial, but the input is filled only once and
                // only when the result arrives on step 1. onPost's step 0 starts a trial and then
                // moves to step 1 at once, so that result sees step 1.
                if (!TextUtils.isEmpty(calcResult.getOther_amount()) && autoFillOtherAmount && currentStep == 1) {
                    autoFillOtherAmount = false; // 标记为已经自动填充
                    otherCostEdit.setText(calcResult.getOther_amount());
                }

                // Re-enables the bottom button that seek bar drags, failed trials or unpaid
                // deposits may have disabled.
                setBottomButtonEnabled(true); // 试算结束后解除按钮禁用

                // Set by submitSettlement when the fuel changed. It stays true until a settlement
                // succeeds, so each later successful trial also submits.
                if (settleAfterCalc) {
                    submitSettlement();
                }


            }
        }

        @Override
        public void onFailure() {
            // A failed trial leaves the bottom button disabled until a later trial succeeds.
            calcInProgress = false;
            setBottomButtonEnabled(false);
        }
    };

    private void calculateFee() {
        // Example: the keyboard hides twice quickly; the first call starts a trial and the second
        // is ignored because calcInProgress is still true.
        if (!calcInProgress) {
            calcInProgress = true;
            new CalcFeeTask(this, buildApplyRequest(), calcListener, true)
                    .execute(); // 试算费用
        }
    }

    /**
     * Builds an "APPLY" trial from the current edits. Empty times, mileage and other cost are left
     * out, fuel falls back to "0/16", and the app channel is always attached.
     */
    private CalcEntity buildApplyRequest() {
        CalcEntity request = new CalcEntity();
        request.setType("APPLY"); // APPLY表示申请结算
        request.setOrderid(orderDetail.getOrderid());

        if (!TextUtils.isEmpty(realStartTime)) { // 实际取车时间
            request.setReal_start_time(realStartTime);
        }
        if (!TextUtils.isEmpty(realEndTime)) { // 实际还车时间
            request.setReal_end_time(realEndTime);
        }

        if (orderDetail != null && orderDetail.getBill() != null) {
            // Service flags are turned into strings with + "" and are set only when the order and
            // its bill are present.
            request.setSend_service(orderDetail.getSend_service() + "");
            request.setReturn_service(orderDetail.getReturn_service() + "");

        }

        // returnFuel is filled only by the seek bar, so electric cars and untouched bars send
        // "0/16" here.
        if (!TextUtils.isEmpty(returnFuel)) { // 实际还油量/电量
            request.setFuel(returnFuel);
        } else {
            request.setFuel("0/16");
        }

        // Reading the field here also caches returnMileage as a side effect.
        if (!TextUtils.isEmpty(returnMileageEdit.getText().toString())) { // 实际还车里程
            returnMileage = returnMileageEdit.getText().toString();
            request.setMiles(returnMileage);
        }

        // An empty otherAmount leaves the field unset, which differs from sending "0".
        if (!TextUtils.isEmpty(otherAmount)) { // 其他费用
            request.setOther_amount(otherAmount);
        }

        request.setChannel(ChannelUtils.getAppChannel(this));
        return request;
    }

    /**
     * 车体示意图监听
     */
    private VehicleAppearanceView.LabelsListener appearanceListener = new VehicleAppearanceView.LabelsListener() {
        // Each list is copied into a new ArrayList, so later changes the view makes to its own
        // lists do not change what is submitted.
        @Override
        public void onLabelsChanged(List<String> leftPhotos, List<String> rightPhotos, List<String> topPhotos, List<String> frontPhotos, List<String> backPhotos) {
            leftPhotoPaths = new ArrayList<String>();
            leftPhotoPaths.addAll(leftPhotos);
            rightPhotoPaths = new ArrayList<String>();
            rightPhotoPaths.addAll(rightPhotos);
            topPhotoPaths = new ArrayList<String>();
            topPhotoPaths.addAll(topPhotos);
            frontPhotoPaths = new ArrayList<String>();
            frontPhotoPaths.addAll(frontPhotos);
            backPhotoPaths = new ArrayList<String>();
            backPhotoPaths.addAll(backPhotos);
        }
    };

    /**
     * 隐藏键盘监听
     */
    private GeneralEditText.KeyboardListener keyBoardListener = new GeneralEditText.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            // Each keyboard hide on the watched inputs starts a trial, subject to the
            // calcInProgress guard.
            calculateFee();
        }
    };

    /**
     * 电量输入限制0~100
     */
    private GeneralEditText.TextChangeListener textChangedListener = new GeneralEditText.TextChangeListener() {
        @Override
        public void beforeTextChanged2(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged2(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged2(Editable s) {
            // Example: with "10" typed, adding "1" gives "101", which is over 100, so the
            // character before the cursor is removed, giving "10", and the cursor moves to the
            // end. The delete re-enters this watcher with a value of 100 or less.
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                int cIndex = returnElectricEdit.getSelectionStart(); //设置为光标结束处
                if (Integer.valueOf(str) > 100) {
                    returnElectricEdit.getText().delete(cIndex - 1, cIndex);
                    Editable etext = returnElectricEdit.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        }
    };

    /**
     * Disables the bottom button while the bar moves and re-prices only when a user drag ends.
     * Progress 12 becomes "12/16".
     */
    private SeekBarView.SeekBarListener seekBarListener = new SeekBarView.SeekBarListener() {
        @Override
        public void onProgressChanged(int progress) {
            setBottomButtonEnabled(false); // 滑动SeekBar时禁用按钮
            returnFuel = progress + "/16"; // 量化到0~16
            returnFuelText.setText(returnFuel);
        }

        @Override
        public void onStartTrackingTouch(boolean fromUser) {
            LogUtil.d("onStartTrackingTouch");
            setBottomButtonEnabled(false);
        }

        @Override
        public void onStopTrackingTouch(boolean fromUser) {
            LogUtil.d("onStopTrackingTouch");

            // Programmatic progress changes update the text but do not start a trial.
            if (fromUser) {
                calculateFee(); // 停止SeekBar拖动后再进行试算
            }

        }
    };

    /**
     * 签字上传监听
     */
    private boolean signUploaded = false;
    /**
     * signUploaded is set before the upload finishes, so a signature drawn again later only
     * updates the preview. signUrl keeps the first upload's address.
     */
    private SignUploadTask.SignUploadListener signUploadListener = new SignUploadTask.SignUploadListener() {
        @Override
        public void onUploaded(String url) {
            signUrl = url;
        }
    };

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id. Section titles toggle their flags, the
        // signature image opens the drawing screen with request code 1, and the bottom button
        // defers to onPost.
        switch (view.getId()) {
            case R.id.settlement_sign_title_layout:
                signExpanded = toggleSection(signExpanded, signDetailLayout, signArrowImage);
                break;
            case R.id.img_sign:
                final Intent signIntent = new Intent(this, HandWriteActivity.class);
                startActivityForResult(signIntent, 1);
                break;
            case R.id.basic_title_layout:
                basicExpanded = toggleSection(basicExpanded, basicDetailLayout, basicArrowImage);
                break;
            case R.id.car_items_title_layout:
                carItemsExpanded = toggleSection(carItemsExpanded, carItemsDetailLayout, carItemsArrowImage);
                break;
            case R.id.car_drawing_title_layout:
                carDrawingExpanded = toggleSection(carDrawingExpanded, carDrawingDetailLayout, carDrawingArrowImage);
                break;
            case R.id.btn_illegal_deposit: // 违章押金线下收取
                // Offline collection of the violation deposit: payType 2 and payMethod 10 are read
                // by buildPayEntity, and payListener marks the row paid on success.
                payType = 2;
                payMethod = 10;
                new OrderPayTask(this, buildPayEntity(), payListener, true).execute();
                break;
            case R.id.btn_illegal_deposit2: // 违章押金扫码收取
                // Request code 2 makes onActivityResult read the deposit status name returned by
                // the QR page.
                if (!ListUtil.isEmpty(payMethods)) { // 显示二维码
                    Intent qrIntent = new Intent(this, QRCodePayActivity.class); // 跳转到二维码显示页面
                    qrIntent.putExtra(QRCodePayActivity.Companion.getOrderIdKey(), orderId);
                    qrIntent.putExtra(QRCodePayActivity.Companion.getAmountKey(), illegalDepositAmount);
                    qrIntent.putExtra(QRCodePayActivity.Companion.getPayTypeKey(), QRCodePayActivity.Companion.getDepositIllegalType());
                    qrIntent.putExtra(QRCodePayActivity.Companion.getPayMethodAvaiKey(), payMethods);
                    startActivityForResult(qrIntent, 2);
                } else {
                    Toast.makeText(this, "暂无收款码可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_car_real_time_take:
                showRealStartTimePicker();
                break;
            case R.id.tv_car_real_time_return:
                showRealEndTimePicker();
                break;
            case R.id.tv_car_mileage_return:
                focusAndShowKeyboard(returnMileageEdit);
                break;
            case R.id.tv_car_electric_return:
                focusAndShowKeyboard(returnElectricEdit);
                break;
            // This id belongs to the input handed over by CostDetailView. It is clickable only
            // after onOtherViewReady has run.
            case R.id.ed_other_cost:
                focusAndShowKeyboard(otherCostEdit);
                break;
            case R.id.return_all_layout:
                // The layout toggles its own check box, so a tap anywhere on the row flips it, and
                // the adapter follows.
                returnAllCheckBox.setChecked(!returnAllCheckBox.isChecked());
                carItemsAdapter.setAllReturnChecked(returnAllCheckBox.isChecked());

                // States are rebuilt from the itemArray length, not from the earlier list. With
                // three items, checking gives [Y, Y, Y] and unchecking gives [N, N, N].
                String[] items = getResources().getStringArray(R.array.itemArray);

                if (returnAllCheckBox.isChecked()) {
                    carItemStates.clear();
                    for (int i = 0; i < items.length; i++) {
                        carItemStates.add(i, "Y");
                    }
                } else {
                    carItemStates.clear();
                    for (int i = 0; i < items.length; i++) {
                        carItemStates.add(i, "N");
                    }
                }
                break;
            case R.id.bottom_button:
                // Passing currentStep lets onPost act on the step that is shown at the moment of
                // the tap.
                onPost(currentStep);
                break;

            default:
                break;

        }
    }

    /**
     * 监听touch事件，处理点击其他区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, matching getLocationOnScreen in isTouchInside.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A down or move outside both the mileage and charge inputs moves focus to mainView
            // and hides the keyboard. GeneralEditText can report that as a keyboard hide and start
            // a trial.
            if (!isTouchInside(returnMileageEdit, x, y) && !isTouchInside(returnElectricEdit, x, y)) {
                mainView.setFocusable(true);
                mainView.setFocusableInTouchMode(true);
                mainView.requestFocus();
                mainView.findFocus();

                View view = getCurrentFocus();
                view.clearFocus();

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }

        // The touch is always passed on, so buttons and inputs still receive it after focus has
        // moved.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在控件区域内，用于处理点击其他区域隐藏键盘
     */
    private boolean isTouchInside(View view, int x, int y) {
        // Example: a view at (100, 200) measuring 300×80 accepts x from 100 to 400 and y from 200
        // to 280, both ends included. A null view returns false.
        if (view != null) {
            int[] l = {0, 0};
            view.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    right = left + view.getMeasuredWidth(),
                    bottom = top + view.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mainView) {

        }

        // Always returns false, so touches are never consumed here.
        return false;
    }

    /**
     * 返回按钮的事件
     */
    @Override
    public void onTitleLeft(View v) {
        // The title's back arrow steps back one step and finishes the screen only on step 0.
        handleBackStep(currentStep);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs the same step-back, and the method returns false for every key.
            handleBackStep(currentStep);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 is the QR page. Any returned data marks the violation deposit with the
        // returned status name, whatever the result code.
        if (requestCode == 2) {
            if (data != null) {
                markPaidAtStore(data.getStringExtra(QRCodePayActivity.Companion.getDepositStatusNameKey())); // 标上扫码支付标记
            }
        } else {
            // Any other request, such as the signature with code 1, acts only on result code 101.
            if (resultCode == 101) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and height, a quarter of the pixels, which
                // is enough for the preview.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(signImagePath, options);
                if (bitmap != null) {
                    signImage.setBackground(null);
                    signImage.setImageBitmap(bitmap);
                }
                // Guards the upload so it happens once per screen. The upload entity carries the
                // fixed path.
                if (!signUploaded) {
                    // 仅上传一次
                    UploadParams params = new UploadParams();
                    UploadEntity entity = new UploadEntity("upload_img1", signImagePath, "9");
                    params.add(entity);
                    signUploaded = true;
                    new SignUploadTask(this, params, signUploadListener).execute();
                }
            }
        }

    }

    /**
     * 押金支付监听
     */
    private OrderPayTask.OrderPayListener payListener = new OrderPayTask.OrderPayListener() {
        @Override
        public void onSuccess(OrderPayResult payResult) {
            // A successful offline payment shows "已到店支付" and re-enables the bottom button through
            // markPaidAtStore.
            markPaidAtStore("已到店支付");
        }

        @Override
        public void onError(String err) {

        }

        @Override
        public void onFailure() {
            // A failed payment leaves the deposit unpaid and keeps the bottom button disabled.
            // onError changes nothing.
            setBottomButtonEnabled(false);
        }
    };

    /**
     * 标记违章押金已收取
     */
    private void markPaidAtStore(String textToSet) {
        // Shared by the offline payment result and the QR page result. It turns the first button
        // into status text, hides the scan button and re-enables the bottom button.
        illegalDepositButton.setText(textToSet);
        disableButton(illegalDepositButton);
        illegalDepositSecondButton.setVisibility(View.GONE); // 第二个支付按钮需要隐藏
        setBottomButtonEnabled(true);
    }

    /**
     * Step 0 closes the screen. Steps 1 and 2 re-enable the bottom button and show the previous
     * step, and leaving step 2 also unlocks the return fuel bar that onPost locked.
     */
    private void handleBackStep(int step) {
        switch (step) {
            case 0:
                finish();
                break;
            case 1:
                setBottomButtonEnabled(true);
                currentStep--;
                showStep(currentStep);
                break;

            case 2:
                setBottomButtonEnabled(true);
                currentStep--;
                returnSeekBar.setEnabled(true);
                showStep(currentStep);
                break;
            default:
                break;

        }
    }


    /**
     * 切换区块的展开状态
     */
    private boolean toggleSection(boolean expanded, View detailLayout, ImageView arrowImage) {
        // Returns the new state so the caller can store it in the matching expanded flag.
        if (expanded) {
            detailLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.mipmap.down_item);
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.mipmap.up_item);
        }
        return !expanded;
    }

    /**
     * 强制显示键盘并定位光标
     */
    private void focusAndShowKeyboard(EditText editText) {
        // Makes the input focusable before requesting focus, because dispatchTouchEvent moves
        // focus to mainView. The keyboard is then shown with SHOW_FORCED.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 底部按钮事件处理，根据不同步骤执行不同事件
     */
    private void onPost(int step) {
        // Step 0 moves on without waiting for its trial. Step 1 checks inputs and locks fuel. Step
        // 2 submits, after a confirmation when the return time is still ahead.
        LogUtil.d("sign====>" + step);
        switch (step) {
            case 0:
                // The trial starts before currentStep changes, so its later result finds step 1
                // and can auto-fill the other cost.
                calculateFee();
                currentStep++;
                showStep(currentStep);
                break;
            case 1:
                if (TextUtils.isEmpty(returnMileageEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "请输入里程数");
                } else if (orderDetail.getTransmission().equals("ET") && TextUtils.isEmpty(returnElectricEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "请输入电量");
                } else {
                    // The return fuel bar is locked at step 2 so fuel cannot change after the fees
                    // are shown. handleBackStep unlocks it.
                    returnSeekBar.setEnabled(false);
                    currentStep++;
                    showStep(currentStep);
                }
                break;
            case 2:
                // realEndTime must match "yyyy-MM-dd HH:mm". An end time that is now or past
                // submits at once; a future one asks for confirmation first.
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // A parse failure, such as an empty realEndTime, is caught and only printed, so
                // nothing is submitted and no message is shown.
                try {
                    // 还车时间未到时需要用户确认后再结算
                    if (dfs.parse(realEndTime).getTime() <= System.currentTimeMillis()) {
                        submitSettlement();
                    } else {
                        new IOSdialog.AlertDialog(this).builder().setTitle("申请结算")
                                .setMsg("还未到订单还车时间，确认申请结算吗？", true)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submitSettlement();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Blocks duplicate submissions until the settlement request reports success or failure.
     */
    private boolean settlementSubmitting = false;
    /**
     * Tells the trial listener to submit once its trial succeeds. It is cleared only by a
     * successful settlement.
     */
    private boolean settleAfterCalc = false;

    /**
     * Example: a trial ran at "8/16" and the fuel is now "6/16", so a new trial runs and its
     * success calls back here. When the fuel matches, for example both empty for electric cars,
     * the settlement goes out at once unless one is already pending.
     */
    private void submitSettlement() {
        if (!TextUtils.equals(returnFuel, calculatedFuel)) {
            settleAfterCalc = true;
            calculateFee(); // 油量变化后需先重新试算，试算完成后再申请结算

        } else {
            if (!settlementSubmitting) {
                settlementSubmitting = true;
                new ApplyBillTask(this, applyListener, buildSettlementEntity(), true).execute();
            } else {
                ToastUtil2.showToast(this, "已申请结算，请勿重复提交");
            }

        }
    }


    /**
     * Receives taps on adapter rows, toggles that row's return box, and keeps carItemStates and
     * the return-all box in step with it.
     */
    class CarItemCheckHandler implements CarItemsAdapter.ItemCheckCallback {

        @Override
        public void onItemChecked(View view, int postion) {

            // The box is flipped here on the row view, so its new state is what the following
            // lines record.
            CheckBox returnBox = ((CheckBox) view.findViewById(R.id.cb_return));
            returnBox.setChecked(!returnBox.isChecked());


            // remove then add at the same index replaces the entry, so postion must be below the
            // list size.
            if (carItemStates != null) {
                if (((CheckBox) view.findViewById(R.id.cb_return)).isChecked()) {
                    carItemStates.remove(postion);
                    carItemStates.add(postion, "Y");
                } else {
                    carItemStates.remove(postion);
                    carItemStates.add(postion, "N");
                }
            }

            // The return-all box is checked only when every state is "Y". An empty list leaves it
            // unchecked.
            if (carItemStates != null && carItemStates.size() > 0) {
                if (carItemStates.contains("N")) {
                    //若返回的items中含“N” returnAllCheckBox不选中
                    returnAllCheckBox.setChecked(false);

                } else {
                    returnAllCheckBox.setChecked(true);
                }
            } else {
                returnAllCheckBox.setChecked(false);
            }


        }
    }

    private ApplyBillTask.ApplyBillListener applyListener = new ApplyBillTask.ApplyBillListener() {
        // On success, both flags are reset and the screen closes with MyCarEntity.CLOSE_ACCT_CODE
        // as its result.
        @Override
        public void onSuccess(BaseResult result) {
            settleAfterCalc = false;
            settlementSubmitting = false;
            setResult(MyCarEntity.CLOSE_ACCT_CODE);
            finish();
        }

        @Override
        public void onFailure() {
            // A failure only allows another submission. settleAfterCalc stays set, so the next
            // successful trial submits again.
            settlementSubmitting = false;
        }
    };

    /**
     * Builds the settlement from the plan id and whatever is on screen. The times come from the
     * labels' text, and fuel comes from the charge input for "ET" cars or the fuel label
     * otherwise. Each amount is turned into a string with + "", and the comment and signature are
     * added only when present.
     */
    private ApplyBillEntityResult buildSettlementEntity() {
        ApplyBillEntityResult result = new ApplyBillEntityResult();

        result.setPlan_id(planId);

        if (orderDetail != null) {

            if (!TextUtils.isEmpty(orderDetail.getOrderid())) {
                result.setOrderid(orderDetail.getOrderid()); // 订单号
            }

            // The labels hold the same values as realStartTime and realEndTime, since both pickers
            // write both at once.
            if (!TextUtils.isEmpty(takeRealTimeText.getText().toString())) {
                result.setReal_start_time(takeRealTimeText.getText().toString());
            }

            if (!TextUtils.isEmpty(returnRealTimeText.getText().toString())) {
                result.setReal_end_time(returnRealTimeText.getText().toString());
            }

            if (!TextUtils.isEmpty(returnMileageEdit.getText().toString())) {
                result.setMiles(returnMileageEdit.getText().toString());
            }

            if (orderDetail.getTransmission().equals("ET")) {
                result.setFuel(returnElectricEdit.getText().toString());
            } else {
                result.setFuel(returnFuelText.getText().toString());
            }

            // The state list itself is sent, not a copy.
            result.setAccessories(carItemStates);

            result.setLeft(leftPhotoPaths);
            result.setRight(rightPhotoPaths);
            result.setTop(topPhotoPaths);
            result.setFront(frontPhotoPaths);
            result.setBack(backPhotoPaths);

            // 费用明细
            if (costDetail != null) {
                result.setRent_amount(costDetail.getRent() + "");
                result.setInsurance_amount(costDetail.getInsurance() + "");
                result.setPoundage_amount(costDetail.getPoundage() + "");
                result.setOvertime_rent_amount(costDetail.getOvertimeRent() + ""); // 逾期费用
                result.setOvertime_insurance_amount(costDetail.getOvertimeInsurance() + "");
                result.setOptional_service_amount(costDetail.getOptionalService() + "");
                result.setSend_service_amount(costDetail.getSendService() + "");
                result.setReturn_service_amount(costDetail.getReturnService() + "");
                result.setCrosscity_service_amount(costDetail.getCrosscity_service_amount() + "");
                result.setNight_service_amount(costDetail.getNightService() + "");
                result.setMiles_amount(costDetail.getMiles() + "");
                result.setFuel_amount(costDetail.getFuel() + "");
                result.setPenalty_amount(costDetail.getPenalty() + "");
                result.setOther_amount(costDetail.getOther() + "");
                result.setDiscount_amount(costDetail.getDiscount() + "");
                result.setTotal_amount(costDetail.getTotal() + ""); // 总金额

            }
            if (!TextUtils.isEmpty(commentEdit.getText().toString())) { // 备注
                result.setComments(commentEdit.getText().toString());
            }
            // Only an http or https address is sent. An empty or unfinished upload leaves the
            // signature out.
            if (!TextUtils.isEmpty(signUrl) && URLUtil.isNetworkUrl(signUrl)) { // 签名地址
                result.setSign_url(signUrl);
            }
        }

        return result;
    }

    /**
     * The amount is sent in hundredths and truncated: a deposit of 300 gives 30000.
     */
    private OrderPayEntity buildPayEntity() {
        OrderPayEntity payEntity = new OrderPayEntity();
        payEntity.setOrderid(orderDetail.getOrderid());
        payEntity.setPay_method(payMethod);
        payEntity.setPay_type(payType);
        payEntity.setAmount((int) (illegalDeposit.getAmount() * 100));
        return payEntity;
    }

    /**
     * Example: label "超里程费" with value " ¥12" shows "超里程费 ¥12", and only " ¥12" takes color_3.
     */
    private void setLabelValue(TextView targetView, String label, String value) {
        SpannableString spannableString = new SpannableString(label + value);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_3)),
                label.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(spannableString);
    }

    /**
     * Returns true as soon as any method has id 10. An empty list returns false.
     */
    private boolean supportsQrPay(DepositBean deposit) {
        List<PayMethodAvaiBean> payMethods = deposit.getPay_method_avai();
        boolean qrPayUnavailable = true;
        for (int i = 0; i < payMethods.size(); i++) {
            if (payMethods.get(i).getId() == 10) { // 如果支持扫码支付
                qrPayUnavailable = false;
                break;
            }
        }
        return !qrPayUnavailable;
    }

    /**
     * All enabling and disabling of the bottom button goes through here, so its look and state
     * change in one place.
     */
    private void setBottomButtonEnabled(boolean enabled) {
        JsonUtils.setButtonEnabled(this, bottomButton, enabled);
    }

}
