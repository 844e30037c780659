/*
 * Runs a three-step vehicle handover screen for one order passed in the launching intent: deposit
 * collection, a check of the renter's identity and licence photos, and a vehicle check sheet whose
 * submission ends the screen. A single bottom button drives progress through onNext. The fields
 * currentStep and currentSubStep record the position, and the back key or title button walk them
 * backwards through goToStep. Network work runs in inner AsyncTasks and in upload callbacks that
 * write into shared fields such as idCardUploaded, drCardUploaded, hasSavedCards, signUrl and
 * noAuthFlag, which later steps read. Card photo URLs are cached in UserManager under keys built
 * from the renter id until the user update succeeds.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.URLs;
import com.valsatro.monkeyking.adapter.CarItemsAdapter;
import com.valsatro.monkeyking.bean.BaseResult;
import com.ixvevik.sineo.library.bean.DepositBean;
import com.valsatro.monkeyking.bean.ExecuteEntity;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.UserUpdataEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.net.UploadEntity;
import com.valsatro.monkeyking.net.UploadManager;
import com.valsatro.monkeyking.net.UploadParams;
import com.valsatro.monkeyking.task.OrderPayTask;
import com.valsatro.monkeyking.task.SubmitVehicleTask;
import com.valsatro.monkeyking.util.AuthHelper;
import com.valsatro.monkeyking.utils.DialogUtils;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.MyDialog;
import com.valsatro.monkeyking.view.MyListView;
import com.valsatro.monkeyking.view.SeekBarView;
import com.valsatro.monkeyking.view.TasksCompletedView;
import com.valsatro.monkeyking.view.VehicleAppearanceView;
import com.ixvevik.sineo.library.bean.PayMethodAvaiBean;
import com.valsatro.monkeyking.bean.UserDetailEntity;
import com.ixvevik.sineo.library.util.FileStorage;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;
import com.valsatro.monkeyking.view.LoadingDialog;

import dalravex.exocrengine.EXIDCardResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The static signFilePath is the one location this class reads the signature from when the
 * signature result arrives, uploads from, and deletes in onDestroy.
 */
public class ConfirmCarActivity extends BaseFragmentActivity {
    // ==================== Signature image ====================
    public static String signFilePath = FileStorage.BASE_PATH + "sign.jpeg";

    // ==================== Order & user state ====================
    private OrderDetailResult orderDetail;
    /**
     * Both order fields are set to the same intent extra in loadOrderFromIntent. Rendering and
     * payment code reads currentOrder, while renter-id lookups for the user detail request, the
     * card URL cache and the user update read orderDetail.
     */
    private OrderDetailResult currentOrder;

    // ==================== Root views ====================
    private View rootView;
    private Button titleButton;
    private Button nextButton;
    /**
     * Each child is cast in refreshStepIndicator to a LinearLayout holding an ImageView at index 0
     * and a TextView at index 1, so the layout must keep that shape.
     */
    private LinearLayout navigateLayout;
    private ImageView flowImage1;
    private ImageView flowImage2;
    private ImageView flowImage3;
    private TextView flowText1;
    private TextView flowText2;
    private TextView flowText3;
    /**
     * Child i is made visible only when i equals the step passed to refreshStepIndicator, so the
     * order of its children must match steps 0, 1 and 2.
     */
    private LinearLayout contentLayout;
    private LinearLayout page1Layout;
    private LinearLayout page2Layout;
    private LinearLayout page3Layout;

    // ==================== Step 1 - deposit ====================
    private TextView carDepositText;
    private TextView illegalDepositText;
    private TextView carDepositDescText;
    private TextView illegalDepositDescText;
    private Button carDepositButton;
    private Button carDepositQrButton;
    private Button illegalDepositButton;
    private Button illegalDepositQrButton;
    private TextView describeText;
    /**
     * Holds the DEPOSIT_FOR_CAR entry found in showDepositStatus; buildOrderPayEntity reads its
     * amount when the offline collection button is pressed.
     */
    private DepositBean carDeposit;
    /**
     * Car deposit amount handed to the QR payment screen; it is set only when that deposit has a
     * non-empty type name, otherwise it keeps its default of 0.
     */
    private float depositAmount;
    /**
     * Pay methods of the car deposit, stored only when that deposit is in status 2 and lists a
     * method with id 10; while this is empty the QR button shows a toast instead of opening the
     * payment screen.
     */
    private ArrayList<PayMethodAvaiBean> payMethods;
    /**
     * Request code for the QR payment screen. onActivityResult compares against it, and every
     * other request code, including the signature screen's code 1, goes to the signature and
     * card-capture branch.
     */
    private final int qrPayRequestCode = 2;

    // ==================== Step 2 - user popup ====================
    private LinearLayout popupFirstPageLayout;
    private ImageView popupPhotoImage;
    private TextView popupNameText;
    private TextView popupIdCardText;
    private LinearLayout popupIdCheckLayout;
    private CheckBox idCheckBox;
    private LinearLayout drCheckLayout;
    private CheckBox drCheckBox;
    private LinearLayout checkContent2Layout;
    private TextView checkText1;
    private TextView checkText2;
    private LinearLayout popupSecondPageLayout;
    private RelativeLayout popupIdCardProgressLayout;
    private RelativeLayout popupDrCardProgressLayout;
    private TasksCompletedView idCardProgressView;
    private TasksCompletedView drCardProgressView;
    private LinearLayout popupIdCardOverLayout;
    private LinearLayout popupIdCardPhotoLayout;
    private LinearLayout popupIdCardPhotoAgainLayout;
    private LinearLayout popupIdCardUploadAgainLayout;
    private LinearLayout popupDrCardOverLayout;
    private LinearLayout popupDrCardPhotoLayout;
    private LinearLayout popupDrCardPhotoAgainLayout;
    private LinearLayout popupDrCardUploadAgainLayout;
    private ImageView idCardImage;
    private ImageView drCardImage;
    private dalravex.idcardanddrcard.IDPhoto idCardPhotoPicker;
    private dalravex.idcardanddrcard.DRPhoto drCardScanner;
    /**
     * Selects which card the next capture and upload belong to: true for the identity card, false
     * for the driving licence. Every capture entry point sets it before opening the popup, and
     * uploadIdPhotos, uploadCallback and handleCaptureResult read it later, so a response is
     * attributed by the flag's value at the moment it arrives.
     */
    private boolean isIdCardPhoto;
    /**
     * Set when the identity card is uploaded, restored from the UserManager cache, or already
     * present on the server; together with drCardUploaded it decides whether updateNextButtonState
     * unlocks the next button.
     */
    private boolean idCardUploaded;
    private boolean drCardUploaded;
    /**
     * True when the server already holds both card images or after a successful user update;
     * onNext then skips the upload page and goes straight to the vehicle check.
     */
    private boolean hasSavedCards;
    /**
     * Set by applyUserAuthState when the cached auth status is 1. In that mode
     * updateSubmitByChecks requires only the identity checkbox.
     */
    private boolean isSimpleAuthMode;
    /**
     * Sent as no_auth with the vehicle check: 0 for auth status 1, 1 for any other status, and 0
     * until applyUserAuthState has run.
     */
    private int noAuthFlag;

    // ==================== Step 3 - vehicle check (top section) ====================
    private RelativeLayout basicTitleLayout;
    private LinearLayout basicDetailLayout;
    private ImageView basicArrowImage;
    /**
     * Each section's expanded flag must mirror its detail layout's visibility, because
     * toggleSection decides what to do from the flag and not from the view.
     */
    private boolean basicExpanded = false;
    private TextView orderIdText;
    private TextView carTypeText;
    private TextView carNumberText;
    private TextView takeSiteText;
    private TextView returnSiteText;
    private EditText takeMileageEdit;
    private EditText takeElectricEdit;
    private SeekBarView takeFuelSeekBar;
    private TextView takeFuelText;
    /**
     * Value sent as fuel in the vehicle check. The seek bar writes it as a fraction of 16, so a
     * position of 8 gives "8/16". For "ET" orders submitVehicleCheck overwrites it with the typed
     * charge, such as "80".
     */
    private String fuelLevel = "0/16";

    // ==================== Step 3 - accessories checklist ====================
    private RelativeLayout carItemsTitleLayout;
    private LinearLayout carItemsDetailLayout;
    private ImageView carItemsArrowImage;
    private boolean carItemsExpanded = false;
    private RelativeLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private MyListView carItemsListView;
    private CarItemsAdapter carItemsAdapter;
    /**
     * Accessory names from the itemArray resource; in this class only their count is used, to size
     * checkedItems and the select-all rebuild.
     */
    private String[] itemNames;
    /**
     * One "Y" or "N" per accessory, indexed like itemNames and the adapter rows. setupTexts fills
     * it with "N", select-all rebuilds it, and ItemCheckListener replaces single entries, so its
     * size must stay equal to itemNames.length for the indexed remove and add pairs to line up.
     */
    private List<String> checkedItems = new ArrayList<>();

    // ==================== Step 3 - drawing / vehicle appearance ====================
    private RelativeLayout drawingTitleLayout;
    private LinearLayout drawingDetailLayout;
    private ImageView drawingArrowImage;
    private boolean drawingExpanded = false;
    private VehicleAppearanceView vehicleAppearanceView;
    /**
     * The five photo lists are filled only by appearanceListener; until the view reports a change
     * they are null and are passed to the vehicle check as null.
     */
    private List<String> leftPhotos;
    private List<String> rightPhotos;
    private List<String> topPhotos;
    private List<String> frontPhotos;
    private List<String> backPhotos;
    private EditText commentEdit;

    // ==================== Step 3 - settlement signature ====================
    private RelativeLayout settlementTitleLayout;
    private LinearLayout settlementDetailLayout;
    private ImageView settlementArrowImage;
    /**
     * Starts true, so the first tap on the settlement title hides its detail layout;
     * collapseSections does not touch this section.
     */
    private boolean signExpanded = true;
    private ImageView signImage;
    /**
     * Server URL of the uploaded signature, set in signUploadCallback; buildExecuteEntity sends it
     * only when URLUtil recognises it as a network URL.
     */
    private String signUrl = "";

    // ==================== Shared state ====================
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Created lazily in LoadUserDetailTask and reassigned on every SubmitUserTask run; both tasks
     * use it from their background threads.
     */
    private CarLib apiClient;
    /**
     * Prevents a second SubmitUserTask from starting while one is running; onSubmitResult clears
     * it whatever the outcome.
     */
    private boolean isSubmittingUser = false;
    /**
     * Prevents overlapping signature uploads; both branches of signUploadCallback clear it.
     */
    private boolean isSignUploading = false;
    private int screenWidth;
    /**
     * Starts empty and is replaced in fillOrderDetail only when the order carries an id; used for
     * the QR payment intent and the vehicle check.
     */
    private String orderId = "";
    private UserManager userCache;

    // step pointers: currentStep 0/1/2, currentSubStep 1/2 within step 1
    private int currentStep = 0;
    private int currentSubStep = 1;

    /**
     * The call order matters: views must be bound before setupTexts and fillOrderDetail write into
     * them, and bindListeners makes nextButton unclickable, so showDepositStatus must come after
     * it to re-enable the button when the car deposit is already settled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_car);
        context = this;
        loadingDialog = new LoadingDialog(context);
        userCache = UserManager.getInstance();
        // Reads the order before any view work because setupTexts renders it through
        // fillOrderDetail.
        loadOrderFromIntent();
        bindViews();
        setupTexts();
        bindListeners();
        showDepositStatus();
    }

    @Override
    protected void onDestroy() {
        // delete the signature image on a background thread
        new Thread() {
            // File.delete returns false without throwing when no signature was ever written, and
            // that return value is ignored here.
            public void run() {
                File file = new File(signFilePath);
                file.delete();
            }
        }.start();
        super.onDestroy();
    }

    private void loadOrderFromIntent() {
        // When the extra is absent both order fields end up null; fillOrderDetail and
        // showDepositStatus return early in that case.
        orderDetail = (OrderDetailResult) getIntent().getSerializableExtra("order_detail");
        currentOrder = orderDetail;
    }

    /**
     * Looks up every view and applies static styling. It must run before bindListeners, which
     * dereferences these fields, and it ends by setting the starting expand state of the
     * collapsible sections.
     */
    private void bindViews() {
        // root
        rootView = findViewById(R.id.activity_confirm_car);

        // header
        titleButton = (Button) findViewById(R.id.title_btn);
        nextButton = (Button) findViewById(R.id.bottom_button);

        // step indicator
        navigateLayout = (LinearLayout) findViewById(R.id.navigate_ll);
        flowImage1 = (ImageView) findViewById(R.id.img_flow_path_1);
        flowImage2 = (ImageView) findViewById(R.id.img_flow_path_2);
        flowImage3 = (ImageView) findViewById(R.id.img_flow_path_3);
        flowText1 = (TextView) findViewById(R.id.tv_flow_path_1);
        flowText2 = (TextView) findViewById(R.id.tv_flow_path_2);
        flowText3 = (TextView) findViewById(R.id.tv_flow_path_3);

        // pager root
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        page1Layout = (LinearLayout) findViewById(R.id.page1_ll);
        page2Layout = (LinearLayout) findViewById(R.id.page2_ll);
        page3Layout = (LinearLayout) findViewById(R.id.page3_ll);

        // page1 deposit section
        carDepositText = (TextView) findViewById(R.id.tv_car_deposit);
        illegalDepositText = (TextView) findViewById(R.id.tv_illegal_deposit);
        carDepositDescText = (TextView) findViewById(R.id.tv_car_deposit_description);
        illegalDepositDescText = (TextView) findViewById(R.id.tv_illegal_deposit_description);
        carDepositButton = (Button) findViewById(R.id.btn_car_deposit);
        carDepositQrButton = (Button) findViewById(R.id.btn_car_deposit2);
        illegalDepositButton = (Button) findViewById(R.id.btn_illegal_deposit);
        illegalDepositQrButton = (Button) findViewById(R.id.btn_illegal_deposit2);
        describeText = (TextView) findViewById(R.id.tv_describe);

        // page2 popup
        popupTitleText = (TextView) findViewById(R.id.popup_title_tv);
        popupFirstPageLayout = (LinearLayout) findViewById(R.id.popup_first_page_ll);
        popupPhotoImage = (ImageView) findViewById(R.id.popup_photo_iv);
        popupNameText = (TextView) findViewById(R.id.popup_name_tv);
        popupIdCardText = (TextView) findViewById(R.id.popup_idcard_tv);
        popupIdCheckLayout = (LinearLayout) findViewById(R.id.popup_id_check_ll);
        idCheckBox = (CheckBox) findViewById(R.id.popup_id_check_cb);
        drCheckLayout = (LinearLayout) findViewById(R.id.popup_dr_check_ll);
        drCheckBox = (CheckBox) findViewById(R.id.popup_dr_check_cb);
        checkContent2Layout = (LinearLayout) findViewById(R.id.check_content2_ll);
        checkText1 = (TextView) findViewById(R.id.check_text1_tv);
        checkText2 = (TextView) findViewById(R.id.check_text2_tv);

        popupSecondPageLayout = (LinearLayout) findViewById(R.id.popup_second_page_ll);

        // popup photos & upload
        idCardImage = (ImageView) findViewById(R.id.popup_idcard_iv);
        drCardImage = (ImageView) findViewById(R.id.popup_drcard_iv);
        popupIdCardOverLayout = (LinearLayout) findViewById(R.id.popup_idcard_over_ll);
        popupIdCardPhotoLayout = (LinearLayout) findViewById(R.id.popup_idcard_photo_ll);
        popupIdCardProgressLayout = (RelativeLayout) findViewById(R.id.popup_idcard_ing_rl);
        popupIdCardPhotoAgainLayout = (LinearLayout) findViewById(R.id.popup_idcard_photo_again_ll);
        popupIdCardUploadAgainLayout = (LinearLayout) findViewById(R.id.popup_idcard_upload_again_ll);
        idCardProgressView = (TasksCompletedView) findViewById(R.id.popup_idcard_progress_tcv);
        popupDrCardOverLayout = (LinearLayout) findViewById(R.id.popup_drcard_over_ll);
        popupDrCardPhotoLayout = (LinearLayout) findViewById(R.id.popup_drcard_photo_ll);
        popupDrCardProgressLayout = (RelativeLayout) findViewById(R.id.popup_drcard_ing_rl);
        popupDrCardPhotoAgainLayout = (LinearLayout) findViewById(R.id.popup_drcard_photo_again_ll);
        popupDrCardUploadAgainLayout = (LinearLayout) findViewById(R.id.popup_drcard_upload_again_ll);
        drCardProgressView = (TasksCompletedView) findViewById(R.id.popup_drcard_progress_tcv);

        // top section: basic info
        basicTitleLayout = (RelativeLayout) findViewById(R.id.basic_title_layout);
        basicDetailLayout = (LinearLayout) findViewById(R.id.basic_detail_layout);
        basicArrowImage = (ImageView) findViewById(R.id.img_basic);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        carNumberText = (TextView) findViewById(R.id.tv_car_number);
        takeSiteText = (TextView) findViewById(R.id.tv_car_site_name_take);
        returnSiteText = (TextView) findViewById(R.id.tv_car_site_name_return);
        takeMileageEdit = (EditText) findViewById(R.id.tv_car_mileage_take);
        // Mileage input is limited to six characters, which keeps a digit-only value within int
        // range when buildExecuteEntity parses it.
        takeMileageEdit.setHint("请输入里程");
        styleLimitedInput(takeMileageEdit, 6);
        takeElectricEdit = (EditText) findViewById(R.id.tv_car_electric_take);
        // Charge input is limited to three characters; ElectricInputWatcher additionally trims
        // values above 100.
        takeElectricEdit.setHint("电量:0-100");
        styleLimitedInput(takeElectricEdit, 3);

        // fuel seekbar
        takeFuelSeekBar = (SeekBarView) findViewById(R.id.seekbar_take);
        takeFuelText = (TextView) findViewById(R.id.tv_car_fuel_take);

        // accessories checklist
        carItemsTitleLayout = (RelativeLayout) findViewById(R.id.car_items_title_layout);
        carItemsDetailLayout = (LinearLayout) findViewById(R.id.car_items_detail_layout);
        carItemsArrowImage = (ImageView) findViewById(R.id.img_car_items);
        selectAllLayout = (RelativeLayout) findViewById(R.id.all_take_rl);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_take_all);
        carItemsListView = (MyListView) findViewById(R.id.car_items_listview);
        // The adapter is attached here, but its row-check callback is supplied later through init
        // in bindSectionListeners.
        carItemsAdapter = new CarItemsAdapter(this);
        carItemsListView.setAdapter(carItemsAdapter);

        // vehicle drawing / photos
        drawingTitleLayout = (RelativeLayout) findViewById(R.id.car_drawing_title_layout);
        drawingDetailLayout = (LinearLayout) findViewById(R.id.car_drawing_detail_layout);
        drawingArrowImage = (ImageView) findViewById(R.id.img_car_drawing);
        vehicleAppearanceView = (VehicleAppearanceView) findViewById(R.id.view_vehicleappearance);
        commentEdit = (EditText) findViewById(R.id.ed_comment);

        // signature
        settlementTitleLayout = (RelativeLayout) findViewById(R.id.settlement_sign_title_layout);
        settlementDetailLayout = (LinearLayout) findViewById(R.id.settlement_sign_detail_layout);
        settlementArrowImage = (ImageView) findViewById(R.id.img_settlement_sign);
        signImage = (ImageView) findViewById(R.id.img_sign);

        // initial collapse states (basic expanded, items & drawing collapsed)
        collapseSections();
    }

    /**
     * Fills static texts and the starting state after the views are bound, including the order
     * details and the accessory list.
     */
    private void setupTexts() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        titleButton.setText("确认交车");
        // Gives the next button its grey color_2 look; whether it can be clicked is decided
        // separately in bindListeners and showDepositStatus.
        nextButton.setBackgroundColor(getResources().getColor(R.color.color_2));
        nextButton.setText("下一步");
        flowText1.setText("订单核实");
        flowText2.setText("用户信息核实");
        flowText3.setText("验车单");
        // Highlights step 0 in the indicator and shows only the first content page.
        refreshStepIndicator(0);
        describeText.setText(getResources().getString(R.string.deposit_describe));
        // Initialises the recognition engine only when it reports itself as not yet initialised,
        // using the application context.
        if (!dalravex.exocrengine.EngineInitializer.isInitialized()) {
            dalravex.exocrengine.EngineInitializer.initialize(getApplication().getApplicationContext());
        }
        checkText1.setText(getResources().getString(R.string.check_user_info_text1));
        // colorizeStatusText reads the text just set, so it must follow setText.
        colorizeStatusText(checkText1);
        fillOrderDetail(currentOrder);
        // checkedItems receives one "N" per accessory name, so with a ten-name array it holds ten
        // "N" entries and nothing starts checked.
        itemNames = getResources().getStringArray(R.array.itemArray);
        for (int i = 0; i < itemNames.length; i++) {
            checkedItems.add(i, "N");
        }
    }

    // ==================== deposit section rendering ====================

    private void showDepositStatus() {
        // Renders each deposit entry by type and skips null entries and unknown types. Only the
        // DEPOSIT_FOR_CAR entry controls the next button: status 0 makes it clickable and any
        // other status makes it unclickable. With no car deposit in the list the button stays as
        // bindListeners left it.
        if (currentOrder == null || currentOrder.getDeposit() == null) {
            return;
        }
        for (int i = 0; i < currentOrder.getDeposit().size(); i++) {
            DepositBean deposit = currentOrder.getDeposit().get(i);
            if (deposit == null) {
                continue;
            }
            if (TextUtils.equals(deposit.getType(), "DEPOSIT_FOR_CAR")) {
                if (!TextUtils.isEmpty(deposit.getType_name())) {
                    // depositAmount is only taken when the entry has a type name, although the
                    // display and carDeposit below use the entry either way.
                    depositAmount = deposit.getAmount();
                }
                // The amount is cast to int for display, so 500.5 shows as ¥500;
                // colorizeDepositText then recolours the text just set.
                carDepositText.setText(deposit.getType_name() + "¥" + (int) deposit.getAmount());
                colorizeDepositText(carDepositText);
                if (!TextUtils.isEmpty(deposit.getType_description())) {
                    carDepositDescText.setText(deposit.getType_description());
                }
                carDeposit = deposit;
                // Status 0 shows the status name on a disabled button and unlocks the next button
                // so the user can move on.
                if (deposit.getStatus_code() == 0) {
                    carDepositButton.setText(deposit.getStatus_name());
                    disableButton(carDepositButton);
                    nextButton.setClickable(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
                } else if (deposit.getStatus_code() == 2) {
                    if (hasQrPayMethod(deposit)) {
                        carDepositButton.setText("线下收取");
                        // replaces the disabled style with a themed button
                        enableButton(carDepositButton);
                        carDepositQrButton.setVisibility(View.VISIBLE);
                        carDepositQrButton.setText("扫码收取");
                        enableAccentButton(carDepositQrButton);
                        payMethods = deposit.getPay_method_avai();
                    } else {
                        carDepositButton.setText(deposit.getStatus_name());
                        disableButton(carDepositButton);
                    }
                    nextButton.setClickable(false);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.color_2));
                } else {
                    carDepositButton.setText(deposit.getStatus_name());
                    disableButton(carDepositButton);
                    nextButton.setClickable(false);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.color_2));
                }
            } else if (TextUtils.equals(deposit.getType(), "DEPOSIT_FOR_ILLEGAL")) {
                if (!TextUtils.isEmpty(deposit.getType_name())) {
                    // The text is set only when the type name is non-empty; colorizeDepositText
                    // then recolours whatever text the view holds.
                    illegalDepositText.setText(deposit.getType_name() + "¥" + (int) deposit.getAmount());
                }
                colorizeDepositText(illegalDepositText);
                if (!TextUtils.isEmpty(deposit.getType_description())) {
                    illegalDepositDescText.setText(deposit.getType_description());
                }
                if (deposit.getStatus_code() == 0) {
                    illegalDepositButton.setText(deposit.getStatus_name());
                    disableButton(illegalDepositButton);
                } else if (deposit.getStatus_code() == 2) {
                    if (hasQrPayMethod(deposit)) {
                        illegalDepositButton.setText("线下收取");
                        styleDisabledButton(illegalDepositButton);
                        illegalDepositQrButton.setVisibility(View.VISIBLE);
                        illegalDepositQrButton.setText("扫码收取");
                        styleDisabledButton(illegalDepositQrButton);
                    } else {
                        illegalDepositButton.setText(deposit.getStatus_name());
                        disableButton(illegalDepositButton);
                    }
                } else {
                    illegalDepositButton.setText(deposit.getStatus_name());
                    disableButton(illegalDepositButton);
                }
            }
        }
    }

    /**
     * Returns true as soon as any available pay method has id 10; a null list or no match gives
     * false. The same literal is sent as pay_method by buildOrderPayEntity.
     */
    private boolean hasQrPayMethod(DepositBean deposit) {
        if (deposit.getPay_method_avai() == null) {
            return false;
        }
        for (int i = 0; i < deposit.getPay_method_avai().size(); i++) {
            if (deposit.getPay_method_avai().get(i).getId() == 10) {
                return true;
            }
        }
        return false;
    }

    // ==================== styling helpers ====================

    private void colorizeDepositText(TextView textView) {
        // Colours the first four characters with color_4 and the remainder with color_6. For a
        // four-character type name followed by "¥500", the name gets color_4 and "¥500" gets
        // color_6. The fixed end index needs the text to be at least four characters long.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan prefixSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_4));
        ForegroundColorSpan amountSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_6));
        builder.setSpan(prefixSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(amountSpan, 4, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    private void colorizeStatusText(TextView textView) {
        // Applies four fixed spans: 0–3 in color_6, 3–4 in color_4, 4–7 in color_6 and 7 to the
        // end in color_4. The indices are tied to the wording of check_user_info_text1, and the
        // text needs at least seven characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 7, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Read-only look for a status that needs no action: disabled, right-aligned and without
     * background.
     */
    private void disableButton(Button button) {
        button.setEnabled(false);
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        button.setBackground(null);
    }

    /**
     * Leaves the text colour untouched, so the car deposit button keeps its current colour; its
     * click handler compares that colour with color_6 before acting.
     */
    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.btn_selector);
    }

    /**
     * Enables the button and gives it color_0 text on the accent background used by the QR
     * collection button.
     */
    private void enableAccentButton(Button button) {
        button.setEnabled(true);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.color_0));
        button.setBackgroundResource(R.drawable.bg_button_color6_select);
    }

    /**
     * Gives a filled grey look and clears clickability without calling setEnabled; a later
     * setOnClickListener on the same view would make it clickable again.
     */
    private void styleDisabledButton(Button button) {
        button.setTextColor(getResources().getColor(R.color.color_0));
        button.setGravity(Gravity.CENTER);
        button.setBackground(getResources().getDrawable(R.drawable.bg_button_color2));
        button.setClickable(false);
    }

    /**
     * setFilters replaces any filters already on the view with a single LengthFilter; with
     * maxLength 3 a fourth character is rejected.
     */
    private void styleLimitedInput(EditText editText, int maxLength) {
        editText.setBackgroundResource(R.drawable.bg_button_color3_select);
        editText.setPadding(8, 0, 8, 0);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setMinWidth(100);
    }

    /**
     * Sets each section's flag and view together, keeping the flag-matches-view rule that
     * toggleSection depends on.
     */
    private void collapseSections() {
        // basic info expanded by default
        basicExpanded = true;
        basicArrowImage.setImageResource(R.mipmap.up_item);
        basicDetailLayout.setVisibility(View.VISIBLE);

        carItemsExpanded = false;
        carItemsArrowImage.setImageResource(R.mipmap.down_item);
        carItemsDetailLayout.setVisibility(View.GONE);

        drawingExpanded = false;
        drawingArrowImage.setImageResource(R.mipmap.down_item);
        drawingDetailLayout.setVisibility(View.GONE);
    }

    /**
     * Copies order fields into the top section and skips empty values so the layout's defaults
     * remain. orderId changes only here, so it stays empty when the order has no id.
     */
    private void fillOrderDetail(OrderDetailResult order) {
        if (order == null) {
            return;
        }
        if (!TextUtils.isEmpty(order.getOrderid())) {
            orderId = order.getOrderid();
            orderIdText.setText("订单号" + orderId);
        }
        if (!TextUtils.isEmpty(order.getType())) {
            carTypeText.setText(order.getType());
        }
        if (!TextUtils.isEmpty(order.getNumber())) {
            carNumberText.setText(order.getNumber());
        }
        if (order.getSite() != null && !TextUtils.isEmpty(order.getSite().getName())) {
            takeSiteText.setText(order.getSite().getName());
        }
        if (order.getReturn_site() != null && !TextUtils.isEmpty(order.getReturn_site().getName())) {
            returnSiteText.setText(order.getReturn_site().getName());
        }
        // Transmission "ET" shows the charge input and hides the fuel seek bar; any other
        // non-empty value does the reverse, and an empty value leaves both at their layout
        // defaults. submitVehicleCheck applies the same "ET" test to require the charge.
        if (!TextUtils.isEmpty(order.getTransmission())) {
            if (order.getTransmission().equals("ET")) {
                findViewById(R.id.electric_take_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.fuel_take_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.electric_take_layout).setVisibility(View.GONE);
                findViewById(R.id.fuel_take_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    // ==================== listeners ====================

    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        // setOnClickListener makes a view clickable, so clickability is turned off after it;
        // showDepositStatus, called later in onCreate, turns it back on when the car deposit
        // allows it.
        nextButton.setClickable(false);
        bindActionButtons();
        bindPhotoListeners();
        bindSectionListeners();
    }

    private void bindActionButtons() {
        carDepositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline collection runs only while the button's text colour equals color_6;
                // in any other colour the click does nothing.
                if (carDepositButton.getCurrentTextColor() == getResources().getColor(R.color.color_6)) {
                    new OrderPayTask(context, buildOrderPayEntity(), paymentListener, true).execute(new Void[0]);
                }
            }
        });
        carDepositQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR payment screen with order id, float amount, deposit type and the
                // stored pay methods; the result comes back to onActivityResult under
                // qrPayRequestCode.
                if (JsonUtils.isNotEmpty(payMethods)) {
                    Intent intent = new Intent(context, QRCodePayActivity.class);
                    intent.putExtra(QRCodePayActivity.Companion.getOrderIdKey(), orderId);
                    intent.putExtra(QRCodePayActivity.Companion.getAmountKey(), depositAmount);
                    intent.putExtra(QRCodePayActivity.Companion.getPayTypeKey(), QRCodePayActivity.Companion.getDepositCarType());
                    intent.putExtra(QRCodePayActivity.Companion.getPayMethodAvaiKey(), payMethods);
                    startActivityForResult(intent, qrPayRequestCode);
                } else {
                    Toast.makeText(context, "暂无收款码可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only success changes the screen, through showPaidState with a fixed status text. Errors and
     * failures leave the buttons as they were, so the user can press again.
     */
    private OrderPayTask.OrderPayListener paymentListener = new OrderPayTask.OrderPayListener() {
        @Override
        public void onSuccess(OrderPayResult result) {
            showPaidState("已到店支付");
        }

        @Override
        public void onError(String callInfo) {
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * Multiplies the car deposit amount by 100 and truncates to int, so 500.5 becomes 50050.
     * carDeposit is assigned in showDepositStatus before this button is enabled.
     */
    private OrderPayEntity buildOrderPayEntity() {
        OrderPayEntity entity = new OrderPayEntity();
        entity.setOrderid(currentOrder.getOrderid());
        entity.setPay_method(10);
        entity.setPay_type(1);
        entity.setAmount((int) (carDeposit.getAmount() * 100));
        return entity;
    }

    /**
     * Common end state for offline and QR payment: the caller supplies the status text, the QR
     * button is hidden and the next button is unlocked.
     */
    private void showPaidState(String statusText) {
        carDepositButton.setText(statusText);
        disableButton(carDepositButton);
        carDepositQrButton.setVisibility(View.GONE);
        nextButton.setClickable(true);
        nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
    }

    // ==================== photo upload listeners ====================

    private void bindPhotoListeners() {
        // id checkbox / dr checkbox toggles
        popupIdCheckLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the whole row toggles its checkbox and then re-evaluates whether the next
            // button may be used.
            @Override
            public void onClick(View v) {
                idCheckBox.setChecked(!idCheckBox.isChecked());
                updateSubmitByChecks(idCheckBox, drCheckBox);
            }
        });
        drCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drCheckBox.setChecked(!drCheckBox.isChecked());
                updateSubmitByChecks(idCheckBox, drCheckBox);
            }
        });

        // id-card photo picker
        idCardPhotoPicker = new dalravex.idcardanddrcard.IDPhoto(this);
        // On success the saved select_idcard.jpg is shown and uploaded. On failure a dialog offers
        // either a retake or uploading the unrecognised photo anyway; both paths read the same
        // file from BitmapFileUtil.bitmapPath.
        idCardPhotoPicker.setPhotoResultListener(new dalravex.idcardanddrcard.IDPhoto.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Boolean success, EXIDCardResult result) {
                if (success) {
                    idCardImage.setImageBitmap(BitmapFactory.decodeFile(BitmapFileUtil.bitmapPath + "select_idcard.jpg"));
                    uploadIdPhotos();
                } else {
                    new MyDialog(context, "证件信息无法识别", "重新上传照片", "忽略继续上传",
                            new MyDialog.OnDialogClickListener() {
                                @Override
                                public void onLeftClick() {
                                    // Retake path: only the take-again row of the identity card
                                    // stays visible, and the flag is set to the identity card
                                    // before the capture popup reopens.
                                    popupIdCardPhotoLayout.setVisibility(View.GONE);
                                    popupIdCardProgressLayout.setVisibility(View.GONE);
                                    popupIdCardPhotoAgainLayout.setVisibility(View.VISIBLE);
                                    popupIdCardUploadAgainLayout.setVisibility(View.GONE);
                                    isIdCardPhoto = true;
                                    DialogUtils.showCertificationPopup(context, rootView, true, idCardPhotoPicker, null);
                                }

                                @Override
                                public void onRightClick() {
                                    idCardImage.setImageBitmap(BitmapFactory.decodeFile(BitmapFileUtil.bitmapPath + "select_idcard.jpg"));
                                    uploadIdPhotos();
                                }
                            });
                }
            }
        });
        // Each identity card entry point sets isIdCardPhoto before opening the popup, so the later
        // onActivityResult routing and the upload target the identity card.
        popupIdCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = true;
                DialogUtils.showCertificationPopup(context, rootView, true, idCardPhotoPicker, null);
            }
        });
        popupIdCardPhotoAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = true;
                DialogUtils.showCertificationPopup(context, rootView, true, idCardPhotoPicker, null);
            }
        });
        idCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = true;
                DialogUtils.showCertificationPopup(context, rootView, true, idCardPhotoPicker, null);
            }
        });
        popupIdCardUploadAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadIdPhotos();
            }
        });

        // driving-licence scanner
        drCardScanner = new dalravex.idcardanddrcard.DRPhoto(this);
        // Mirrors the identity card callback for the driving licence, reading select_drcard.jpg
        // and setting the flag to false before any retake.
        drCardScanner.setPhotoResultListener(new dalravex.idcardanddrcard.DRPhoto.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Boolean success) {
                if (success) {
                    drCardImage.setImageBitmap(BitmapFactory.decodeFile(BitmapFileUtil.bitmapPath + "select_drcard.jpg"));
                    uploadIdPhotos();
                } else {
                    new MyDialog(context, "证件信息无法识别", "重新上传照片", "忽略继续上传",
                            new MyDialog.OnDialogClickListener() {
                                @Override
                                public void onLeftClick() {
                                    popupDrCardPhotoLayout.setVisibility(View.GONE);
                                    popupDrCardProgressLayout.setVisibility(View.GONE);
                                    popupDrCardPhotoAgainLayout.setVisibility(View.VISIBLE);
                                    popupDrCardUploadAgainLayout.setVisibility(View.GONE);
                                    isIdCardPhoto = false;
                                    DialogUtils.showCertificationPopup(context, rootView, false, null, drCardScanner);
                                }

                                @Override
                                public void onRightClick() {
                                    drCardImage.setImageBitmap(BitmapFactory.decodeFile(BitmapFileUtil.bitmapPath + "select_drcard.jpg"));
                                    uploadIdPhotos();
                                }
                            });
                }
            }
        });
        // Each licence entry point sets isIdCardPhoto to false before opening the popup, routing
        // the capture to drCardScanner.
        popupDrCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = false;
                DialogUtils.showCertificationPopup(context, rootView, false, null, drCardScanner);
            }
        });
        popupDrCardPhotoAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = false;
                DialogUtils.showCertificationPopup(context, rootView, false, null, drCardScanner);
            }
        });
        drCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIdCardPhoto = false;
                DialogUtils.showCertificationPopup(context, rootView, false, null, drCardScanner);
            }
        });
        // Retries the upload without a new capture; which card is sent depends on the flag's
        // current value.
        popupDrCardUploadAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadIdPhotos();
            }
        });
    }

    // ==================== section listeners (basic / items / drawing / signature) ====================

    private void bindSectionListeners() {
        // One SectionClickListener class serves every section header, the select-all row and the
        // signature image, and dispatches on view id.
        basicTitleLayout.setOnClickListener(new SectionClickListener());
        carItemsTitleLayout.setOnClickListener(new SectionClickListener());
        drawingTitleLayout.setOnClickListener(new SectionClickListener());
        settlementTitleLayout.setOnClickListener(new SectionClickListener());
        signImage.setOnClickListener(new SectionClickListener());
        takeFuelSeekBar.setListener(seekBarListener);
        takeElectricEdit.addTextChangedListener(new ElectricInputWatcher(takeElectricEdit));
        selectAllLayout.setOnClickListener(new SectionClickListener());
        // Supplies ItemCheckListener as the per-row callback, so row taps update checkedItems by
        // position.
        carItemsAdapter.init(true, false, new ItemCheckListener());
        vehicleAppearanceView.setListener(appearanceListener);
        signImage.setOnClickListener(new SectionClickListener());
    }

    /**
     * In simple mode only the identity checkbox matters; otherwise both must be ticked. In full
     * mode, ticking only the identity box leaves the button grey and unclickable.
     */
    private void updateSubmitByChecks(CheckBox idCardCheckBox, CheckBox drCheckBox) {
        if (isSimpleAuthMode) {
            if (idCardCheckBox.isChecked()) {
                nextButton.setClickable(true);
                nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
            } else {
                nextButton.setClickable(false);
                nextButton.setBackgroundColor(getResources().getColor(R.color.color_2));
            }
        } else if (idCardCheckBox.isChecked() && drCheckBox.isChecked()) {
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundColor(getResources().getColor(R.color.color_2));
        }
    }

    /**
     * The mode comes from UserManager's cached auth status and not from the argument, which is
     * read only for its comments. onUserDetailResult calls AuthHelper.saveAuth just before this.
     */
    private void applyUserAuthState(UserDetailResult user) {
        if (userCache.getAuthStatus() == 1) {
            checkContent2Layout.setVisibility(View.GONE);
            isSimpleAuthMode = true;
            noAuthFlag = 0;
        } else if (userCache.getAuthStatus() == 6 || userCache.getAuthStatus() == 7) {
            isSimpleAuthMode = false;
            noAuthFlag = 1;
            checkContent2Layout.setVisibility(View.VISIBLE);
            String message = "";
            if (user.getAuth() != null && !TextUtils.isEmpty(user.getAuth().getComments())) {
                message = user.getAuth().getComments();
            }
            checkText2.setText(getResources().getString(R.string.check_user_info_text2_part1) + message
                    + getResources().getString(R.string.check_user_info_text2_part2));
            highlightUserComments(checkText2, message);
        } else {
            isSimpleAuthMode = false;
            noAuthFlag = 1;
            checkContent2Layout.setVisibility(View.VISIBLE);
            checkText2.setText(getResources().getString(R.string.check_user_info_text3));
            highlightUserInfo(checkText2);
        }
    }

    /**
     * Colours 0–3, then the comment itself, then the middle up to length−6, then the last six
     * characters, so it assumes a three-character first part and a six-character tail. With a
     * five-character comment in a 30-character text the spans are 0–3, 3–8, 8–24 and 24–30.
     */
    private void highlightUserComments(TextView textView, String comments) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), 3, comments.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 3 + comments.length(), textView.getText().toString().length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), textView.getText().toString().length() - 6, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Uses fixed spans 0–4, 4–11, 11–17 and the last six characters, matched to
     * check_user_info_text3; characters between 17 and length−6 keep the default colour.
     */
    private void highlightUserInfo(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), textView.getText().toString().length() - 6, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    // ==================== upload helpers ====================

    private void uploadIdPhotos() {
        // Recompresses the chosen card image in place, then uploads it as file1 with a type value
        // of 15 for the identity card or 13 for the licence. uploadCallback handles the response
        // and reads isIdCardPhoto again when it arrives.
        String imagePath;
        if (isIdCardPhoto) {
            BitmapFileUtil.saveBitmap(BitmapFileUtil.getCompressBitmap("select_idcard.jpg"), "select_idcard.jpg");
            imagePath = BitmapFileUtil.bitmapPath + "select_idcard.jpg";
        } else {
            BitmapFileUtil.saveBitmap(BitmapFileUtil.getCompressBitmap("select_drcard.jpg"), "select_drcard.jpg");
            imagePath = BitmapFileUtil.bitmapPath + "select_drcard.jpg";
        }
        HashMap<String, File> fileParams = new HashMap<>();
        File imageFile = new File(imagePath);
        HashMap<String, String> strParams = new HashMap<>();
        if (isIdCardPhoto) {
            strParams.put("type", "15");
        } else {
            strParams.put("type", "13");
        }
        fileParams.put("file1", imageFile);
        // The type value travels through JsonUtils.buildUrl into the upload path, while the image
        // goes in the file map.
        String uploadPath = JsonUtils.buildUrl(URLs.UPLOAD, strParams);
        popupIdCardPhotoLayout.setVisibility(View.GONE);
        popupIdCardProgressLayout.setVisibility(View.GONE);
        popupIdCardPhotoAgainLayout.setVisibility(View.GONE);
        popupIdCardUploadAgainLayout.setVisibility(View.GONE);
        UploadManager.getInstance(this).upload(uploadPath, fileParams, uploadCallback);
    }

    /**
     * Leaves only the upload-again row visible, which re-sends the current file without a new
     * capture.
     */
    private void showUploadFailed() {
        popupIdCardPhotoLayout.setVisibility(View.GONE);
        popupIdCardProgressLayout.setVisibility(View.GONE);
        popupIdCardPhotoAgainLayout.setVisibility(View.GONE);
        popupIdCardUploadAgainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both cards must be uploaded for the button to unlock; the locked look here uses the color2
     * drawable.
     */
    private void updateNextButtonState() {
        if (idCardUploaded && drCardUploaded) {
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
        } else {
            nextButton.setClickable(false);
            nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color2_select));
        }
    }

    /**
     * Counts as success only for non-null JSON whose code is "0" and whose file1 is non-empty; a
     * parse exception, another code or a missing URL shows the retry row. The returned URL is
     * cached per renter id so it survives leaving the page and is sent later by SubmitUserTask.
     */
    private UploadManager.UploadCallback<String> uploadCallback = new UploadManager.UploadCallback<String>() {
        @Override
        public void onSuccess(String result) {
            LogUtil.d("onReqSuccess,result =  " + result);
            if (result != null) {
                try {
                    UploadResult uploadResult = new Gson().fromJson(result, UploadResult.class);
                    if (uploadResult.getCode().equals("0")) {
                        if (!TextUtils.isEmpty(uploadResult.getFile1())) {
                            (isIdCardPhoto ? popupIdCardOverLayout : popupDrCardOverLayout).setVisibility(View.GONE);
                            if (isIdCardPhoto) {
                                idCardUploaded = true;
                                String idCardUrl = uploadResult.getFile1();
                                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenterid())) {
                                    UserManager.getInstance().putString("id_card_url" + orderDetail.getRenterid(), idCardUrl);
                                }
                            } else {
                                drCardUploaded = true;
                                String drCardUrl = uploadResult.getFile1();
                                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenterid())) {
                                    UserManager.getInstance().putString("driver_card_url" + orderDetail.getRenterid(), drCardUrl);
                                }
                            }
                        } else {
                            showUploadFailed();
                        }
                        // Runs after every code-0 response, including one without a URL, so the
                        // button reflects both upload flags.
                        updateNextButtonState();
                    } else {
                        showUploadFailed();
                    }
                } catch (Exception e) {
                    showUploadFailed();
                }
            } else {
                showUploadFailed();
            }
        }

        @Override
        public void onFailed(String error) {
            LogUtil.d("onReqFailed,errorMsg =  " + error);
            ToastUtil2.showToast(ConfirmCarActivity.this, "上传失败");
            showUploadFailed();
        }
    };

    // ==================== navigation ====================

    @Override
    public void onTitleLeft(View view) {
        // Only step 0 leaves the screen; steps 1 and 2 pass the current step to goToStep, which
        // moves one stage back.
        if (currentStep == 0) {
            super.onTitleLeft(view);
        } else if (currentStep == 1) {
            goToStep(currentStep);
        } else if (currentStep == 2) {
            goToStep(currentStep);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On steps 1 and 2 the back key moves a stage back and super.onKeyDown is not called, so
        // the default back handling that closes the activity is not started. Other keys also
        // return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentStep == 0) {
                return super.onKeyDown(keyCode, event);
            } else if (currentStep == 1) {
                goToStep(currentStep);
            } else if (currentStep == 2) {
                goToStep(currentStep);
            }
        }
        return false;
    }

    /**
     * Advances one stage per press: step 0 opens the user check, sub-step 1 opens card upload or
     * jumps to step 2 when cards are saved, sub-step 2 submits the user update, and step 2 submits
     * the vehicle check.
     */
    private void onNext() {
        if (currentStep == 0) {
            currentStep = 1;
            currentSubStep = 1;
            popupFirstPageLayout.setVisibility(View.VISIBLE);
            popupSecondPageLayout.setVisibility(View.GONE);
            refreshStepIndicator(currentStep);
            // User details are fetched only while both the name and id fields are still empty, so
            // returning to this step does not reload them.
            if (TextUtils.isEmpty(popupNameText.getText().toString())
                    && TextUtils.isEmpty(popupIdCardText.getText().toString())) {
                new LoadUserDetailTask(popupNameText, popupIdCardText, popupPhotoImage, idCardImage, popupIdCardOverLayout, drCardImage, popupDrCardOverLayout).execute(new Void[0]);
            }
            // Re-evaluates the checkboxes because the deposit step may have left the next button
            // clickable.
            updateSubmitByChecks(idCheckBox, drCheckBox);
        } else if (currentStep == 1) {
            if (currentSubStep == 1) {
                currentSubStep = 2;
                // With both card images already on the server the upload page is skipped and the
                // vehicle check opens directly.
                if (hasSavedCards) {
                    enterConfirmStep();
                } else {
                    popupTitleText.setText("上传身份证和驾驶证照片");
                    popupFirstPageLayout.setVisibility(View.GONE);
                    popupSecondPageLayout.setVisibility(View.VISIBLE);
                    // Restores URLs cached by earlier uploads for this renter, so each cached card
                    // counts as uploaded and is shown without a new capture; updateNextButtonState
                    // then decides the button.
                    if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenterid())) {
                        String idCardUrl = UserManager.getInstance().getString("id_card_url" + orderDetail.getRenterid());
                        String drCardUrl = UserManager.getInstance().getString("driver_card_url" + orderDetail.getRenterid());
                        if (!TextUtils.isEmpty(idCardUrl)) {
                            idCardUploaded = true;
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(idCardUrl, idCardImage);
                            popupIdCardOverLayout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(drCardUrl)) {
                            drCardUploaded = true;
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(drCardUrl, drCardImage);
                            popupDrCardOverLayout.setVisibility(View.GONE);
                        }
                        updateNextButtonState();
                    }
                }
            } else if (currentSubStep == 2) {
                // Ignores repeated presses while a user update is in flight.
                if (isSubmittingUser) {
                    return;
                }
                isSubmittingUser = true;
                new SubmitUserTask().execute(new Void[0]);
            }
        } else if (currentStep == 2) {
            submitVehicleCheck();
        }
    }

    /**
     * Moves only the step pointer, indicator and button text; the next button's clickability is
     * left as it was.
     */
    private void enterConfirmStep() {
        currentStep = 2;
        refreshStepIndicator(currentStep);
        nextButton.setText("确认交车");
    }

    /**
     * Receives the current step and moves one stage back: step 1 sub-step 1 returns to deposits,
     * step 1 sub-step 2 returns to the check page, and step 2 returns to step 1 sub-step 1. In
     * every path the next button is left clickable.
     */
    private void goToStep(int step) {
        if (step == 1) {
            if (currentSubStep == 1) {
                currentStep = 0;
                nextButton.setText("下一步");
                refreshStepIndicator(currentStep);
            } else if (currentSubStep == 2) {
                currentSubStep = 1;
                popupFirstPageLayout.setVisibility(View.VISIBLE);
                popupSecondPageLayout.setVisibility(View.GONE);
            }
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
        } else if (step == 2) {
            currentStep = 1;
            currentSubStep = 1;
            nextButton.setText("下一步");
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
            popupFirstPageLayout.setVisibility(View.VISIBLE);
            popupSecondPageLayout.setVisibility(View.GONE);
            refreshStepIndicator(currentStep);
        }
    }

    /**
     * The active step gets its h_ image and color_6 text, the others their w_ image and color_3
     * text; only indices 0 to 2 receive images.
     */
    private void refreshStepIndicator(int step) {
        for (int i = 0; i < navigateLayout.getChildCount(); i++) {
            LinearLayout flowItem = (LinearLayout) navigateLayout.getChildAt(i);
            ImageView flowImage = (ImageView) flowItem.getChildAt(0);
            TextView flowText = (TextView) flowItem.getChildAt(1);
            if (i == step) {
                flowText.setTextColor(getResources().getColor(R.color.color_6));
                if (i == 0) {
                    flowImage.setBackgroundResource(R.mipmap.h_1);
                } else if (i == 1) {
                    flowImage.setBackgroundResource(R.mipmap.h_2);
                } else if (i == 2) {
                    flowImage.setBackgroundResource(R.mipmap.h_3);
                }
            } else {
                flowText.setTextColor(getResources().getColor(R.color.color_3));
                if (i == 0) {
                    flowImage.setBackgroundResource(R.mipmap.w_1);
                } else if (i == 1) {
                    flowImage.setBackgroundResource(R.mipmap.w_2);
                } else if (i == 2) {
                    flowImage.setBackgroundResource(R.mipmap.w_3);
                }
            }
        }
        // Shows the content child whose index equals step and hides all others.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (i == step) {
                contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                contentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    // ==================== callbacks ====================

    private SeekBarView.SeekBarListener seekBarListener = new SeekBarView.SeekBarListener() {
        // Only progress changes matter; each one stores the fraction of 16 in fuelLevel and shows
        // the same text.
        @Override
        public void onStartTrackingTouch(boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(boolean isLeft) {
        }

        @Override
        public void onProgressChanged(int value) {
            fuelLevel = value + "/16";
            takeFuelText.setText(value + "/16");
        }
    };

    /**
     * Stores the five list references exactly as the view reports them; buildExecuteEntity sends
     * whatever was last stored.
     */
    private VehicleAppearanceView.LabelsListener appearanceListener = new VehicleAppearanceView.LabelsListener() {
        @Override
        public void onLabelsChanged(List<String> leftPhotos, List<String> rightPhotos, List<String> topPhotos, List<String> frontPhotos, List<String> backPhotos) {
            ConfirmCarActivity.this.leftPhotos = leftPhotos;
            ConfirmCarActivity.this.rightPhotos = rightPhotos;
            ConfirmCarActivity.this.topPhotos = topPhotos;
            ConfirmCarActivity.this.frontPhotos = frontPhotos;
            ConfirmCarActivity.this.backPhotos = backPhotos;
        }
    };

    /**
     * Clears the upload flag on both outcomes so a later signature can be uploaded; signUrl is
     * replaced only when JsonUtils.checkResult accepts the response.
     */
    private UploadManager.UploadCallback<String> signUploadCallback = new UploadManager.UploadCallback<String>() {
        @Override
        public void onSuccess(String result) {
            LogUtil.d("onReqSuccess,result =  " + result);
            isSignUploading = false;
            if (JsonUtils.checkResult(ConfirmCarActivity.this, result, "")) {
                signUrl = new Gson().fromJson(result, UploadResult.class).getFile1();
            }
        }

        @Override
        public void onFailed(String error) {
            LogUtil.d("onReqFailed,errorMsg =  " + error);
            ToastUtil2.showToast(ConfirmCarActivity.this, "上传失败");
            isSignUploading = false;
        }
    };

    /**
     * Blocks a second vehicle check submission until submitListener reports back.
     */
    private boolean isSubmitting = false;

    /**
     * On success the caller receives MyCarEntity.CONFIRM_SALOON_CAR_CODE and the activity closes;
     * on failure only the guard is cleared, so the user can submit again.
     */
    private SubmitVehicleTask.SubmitCallback submitListener = new SubmitVehicleTask.SubmitCallback() {
        @Override
        public void onSuccess(BaseResult submitResult) {
            isSubmitting = false;
            setResult(MyCarEntity.CONFIRM_SALOON_CAR_CODE);
            finish();
        }

        @Override
        public void onFailed() {
            isSubmitting = false;
        }
    };

    /**
     * A QR payment result with data shows the returned status through showPaidState; a null intent
     * leaves the deposit state as it was. Every other request code goes to the signature and
     * card-capture branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == qrPayRequestCode) {
            if (data != null) {
                String statusText = data.getStringExtra(QRCodePayActivity.Companion.getDepositStatusNameKey());
                showPaidState(statusText);
            }
        } else {
            // Result code 101 loads and uploads the signature file. inSampleSize 2 halves each
            // dimension, so a 1000×400 file is shown as 500×200.
            if (resultCode == 101) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(signFilePath, options);
                if (bitmap != null) {
                    signImage.setBackground(null);
                    signImage.setImageBitmap(bitmap);
                }
                // Only one signature upload runs at a time. The flag is cleared in
                // signUploadCallback when the upload finishes.
                if (!isSignUploading) {
                    UploadParams uploadParams = new UploadParams();
                    // The entity pairs the file with the field name upload_img1 and the value "9";
                    // the response arrives in signUploadCallback.
                    uploadParams.add(new UploadEntity("upload_img1", signFilePath, "9"));
                    isSignUploading = true;
                    JsonUtils.uploadFiles(uploadParams, ConfirmCarActivity.this, signUploadCallback);
                }
            }
            // Runs for every non-QR request, the signature request included, and uses
            // isIdCardPhoto to hand the capture to the identity card picker or the licence
            // scanner.
            DialogUtils.handleCaptureResult(requestCode, resultCode, data, isIdCardPhoto, idCardPhotoPicker, drCardScanner);
        }
    }

    // ==================== vehicle check submit ====================

    private void submitVehicleCheck() {
        // Mileage is required for every order; the charge is required only for "ET" orders, where
        // it replaces the fuel fraction.
        if (TextUtils.isEmpty(takeMileageEdit.getText().toString())) {
            ToastUtil2.showToast(this, "里程数不能为空");
            return;
        }
        if (currentOrder != null && !TextUtils.isEmpty(currentOrder.getTransmission())
                && TextUtils.equals("ET", currentOrder.getTransmission())) {
            if (TextUtils.isEmpty(takeElectricEdit.getText().toString())) {
                ToastUtil2.showToast(this, "电量不能为空");
                return;
            } else {
                fuelLevel = takeElectricEdit.getText().toString();
            }
        }
        // Ignores the press while an earlier submission is still running.
        if (!isSubmitting) {
            isSubmitting = true;
            new SubmitVehicleTask(this, buildExecuteEntity(), submitListener, true).execute(new Void[0]);
        }
    }

    /**
     * Mileage is parsed with Integer.valueOf, so it must be digits; submitVehicleCheck only rules
     * out empty text. Comments are added only when non-empty, and the signature URL only when it
     * is an http or https URL.
     */
    private ExecuteEntity buildExecuteEntity() {
        ExecuteEntity entity = new ExecuteEntity();
        entity.setOrderid(orderId);
        entity.setFuel(fuelLevel);
        entity.setMiles(Integer.valueOf(takeMileageEdit.getText().toString()));
        entity.setAccessories(checkedItems);
        entity.setFront(frontPhotos);
        entity.setBack(backPhotos);
        entity.setLeft(leftPhotos);
        entity.setRight(rightPhotos);
        entity.setTop(topPhotos);
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            entity.setComments(commentEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(signUrl) && URLUtil.isNetworkUrl(signUrl)) {
            entity.setSign_url(signUrl);
        }
        entity.setNo_auth(noAuthFlag);
        return entity;
    }

    // ==================== inner classes ====================

    class SectionClickListener implements View.OnClickListener {
        /**
         * Each header toggles its section and stores the returned state, since toggleSection
         * receives the flag by value. The signature image opens HandWriteActivity with request
         * code 1.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.basic_title_layout:
                    basicExpanded = toggleSection(basicExpanded, basicDetailLayout, basicArrowImage);
                    break;

                case R.id.car_items_title_layout:
                    carItemsExpanded = toggleSection(carItemsExpanded, carItemsDetailLayout, carItemsArrowImage);
                    break;

                case R.id.car_drawing_title_layout:
                    drawingExpanded = toggleSection(drawingExpanded, drawingDetailLayout, drawingArrowImage);
                    break;

                case R.id.settlement_sign_title_layout:
                    signExpanded = toggleSection(signExpanded, settlementDetailLayout, settlementArrowImage);
                    break;

                case R.id.img_sign:
                    Intent intent = new Intent(ConfirmCarActivity.this, HandWriteActivity.class);
                    startActivityForResult(intent, 1);
                    break;

                // Flips the select-all box, passes the state to the adapter, and rebuilds
                // checkedItems with itemNames.length copies of "Y" or "N".
                case R.id.all_take_rl:
                    selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                    carItemsAdapter.setAllChecked(selectAllCheckBox.isChecked());
                    if (selectAllCheckBox.isChecked()) {
                        checkedItems.clear();
                        for (int i = 0; i < itemNames.length; i++) {
                            checkedItems.add(i, "Y");
                        }
                    } else {
                        checkedItems.clear();
                        for (int i = 0; i < itemNames.length; i++) {
                            checkedItems.add(i, "N");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the charge at or below 100 by deleting the character just before the cursor when the
     * value is larger. With "10" and a typed "1", "101" loses that "1" and becomes "10".
     */
    class ElectricInputWatcher implements TextWatcher {
        View anchorView;

        public ElectricInputWatcher(View view) {
            this.anchorView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (!TextUtils.isEmpty(text) && anchorView == takeElectricEdit) {
                int position = takeElectricEdit.getSelectionStart();
                // Integer.valueOf needs digit-only text here.
                int value = Integer.valueOf(text).intValue();
                if (value > 100) {
                    // The deletion triggers afterTextChanged again; with the three-character limit
                    // the remaining text has two characters, so that second pass finds a value
                    // below 100 and stops.
                    takeElectricEdit.getText().delete(position - 1, position);
                    Editable editable = takeElectricEdit.getText();
                    // Moves the cursor to the end of the shortened text.
                    Selection.setSelection(editable, editable.length());
                }
            }
        }
    }

    /**
     * Flips the row's cb_take checkbox, writes "Y" or "N" at that position, and ticks select-all
     * only when no "N" remains. With five items and positions 0–3 checked, checking position 4
     * removes the last "N" and ticks select-all.
     */
    class ItemCheckListener implements CarItemsAdapter.ItemCheckCallback {
        @Override
        public void onItemChecked(View itemView, int position) {
            ((CheckBox) itemView.findViewById(R.id.cb_take)).setChecked(!((CheckBox) itemView.findViewById(R.id.cb_take)).isChecked());
            if (((CheckBox) itemView.findViewById(R.id.cb_take)).isChecked()) {
                checkedItems.remove(position);
                checkedItems.add(position, "Y");
            } else {
                checkedItems.remove(position);
                checkedItems.add(position, "N");
            }
            // An empty list also unticks select-all.
            if (checkedItems != null && checkedItems.size() > 0) {
                if (checkedItems.contains("N")) {
                    selectAllCheckBox.setChecked(false);
                } else {
                    selectAllCheckBox.setChecked(true);
                }
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Returns the new state instead of changing a field, so the caller must assign the result back
     * to its flag.
     */
    private boolean toggleSection(boolean expanded, View detailLayout, ImageView arrowImage) {
        if (expanded) {
            detailLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.mipmap.down_item);
            expanded = false;
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.mipmap.up_item);
            expanded = true;
        }
        return expanded;
    }

    // ==================== nested tasks ====================

    class LoadUserDetailTask extends AsyncTask {
        /**
         * Receives the views to fill through its constructor, while the upload flags and
         * hasSavedCards it sets are activity fields.
         */
        private TextView nameView;
        private TextView idNoView;
        private ImageView photoView;
        private ImageView idCardView;
        private ImageView drCardView;
        private LinearLayout idCardLayout;
        private LinearLayout drCardLayout;

        public LoadUserDetailTask(TextView nameView, TextView idNoView, ImageView photoView, ImageView idCardView, LinearLayout idCardLayout, ImageView drCardView, LinearLayout drCardLayout) {
            this.nameView = nameView;
            this.idNoView = idNoView;
            this.photoView = photoView;
            this.idCardView = idCardView;
            this.drCardView = drCardView;
            this.idCardLayout = idCardLayout;
            this.drCardLayout = drCardLayout;
        }

        /**
         * Shows the loading dialog before the request; onUserDetailResult dismisses it on every
         * path.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
        }

        @Override
        protected UserDetailResult doInBackground(Object... params) {
            // Creates the shared client only when none exists yet.
            if (apiClient == null) {
                apiClient = CarLib.getInstance(getApplicationContext());
            }
            UserDetailEntity uidRequest = new UserDetailEntity();
            // Requests user/get_detail for the order's renter id; when the request throws, the
            // pre-built result goes to ErrorHandler.handle with the exception and is returned.
            uidRequest.setUid(orderDetail.getRenterid());
            UserDetailResult result = new UserDetailResult();
            try {
                result = apiClient.postRequest(new Gson().toJson(uidRequest), "user/get_detail", UserDetailResult.class);
            } catch (Exception e) {
                ErrorHandler.handle(result, e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            onUserDetailResult((UserDetailResult) result);
        }

        /**
         * Shows data only when getErrCode() is -1 and getCode() is "0"; another code shows the
         * server message, and any other error code goes to showErrorToast.
         */
        protected void onUserDetailResult(UserDetailResult result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    if (!TextUtils.isEmpty(result.getName())) {
                        nameView.setText(result.getName());
                    }
                    if (!TextUtils.isEmpty(result.getId_no())) {
                        idNoView.setText(result.getId_no());
                    }
                    // When the server holds both card images, hasSavedCards makes the next press
                    // skip the upload page; otherwise each card that is present is displayed and
                    // counted as uploaded.
                    if (!TextUtils.isEmpty(result.getId_card()) && !TextUtils.isEmpty(result.getDriver_card())) {
                        hasSavedCards = true;
                    } else {
                        hasSavedCards = false;
                        if (!TextUtils.isEmpty(result.getId_card())) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.getId_card(), idCardView);
                            idCardLayout.setVisibility(View.GONE);
                            idCardUploaded = true;
                        }
                        if (!TextUtils.isEmpty(result.getDriver_card())) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.getDriver_card(), drCardView);
                            drCardLayout.setVisibility(View.GONE);
                            drCardUploaded = true;
                        }
                    }
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.getPhoto_url(), photoView);
                    // saveAuth runs before applyUserAuthState, which reads the auth status back
                    // from UserManager.
                    AuthHelper.saveAuth(result.getAuth());
                    applyUserAuthState(result);
                } else {
                    ToastUtil2.showToast(context, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(context, result.getErrCode());
            }
        }
    }

    /**
     * Sends user/update with the renter id and any cached card URLs; a card without a cached URL
     * is left out of the request.
     */
    class SubmitUserTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("提交中...");
            loadingDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Object... params) {
            // Assigns the shared apiClient field on every run.
            apiClient = CarLib.getInstance(getApplicationContext());
            UserUpdataEntity updataEntity = new UserUpdataEntity();
            if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenterid())) {
                updataEntity.setUid(orderDetail.getRenterid());
                String idCardUrl = UserManager.getInstance().getString("id_card_url" + orderDetail.getRenterid());
                if (!TextUtils.isEmpty(idCardUrl)) {
                    updataEntity.setId_card(idCardUrl);
                }
                String drCardUrl = UserManager.getInstance().getString("driver_card_url" + orderDetail.getRenterid());
                if (!TextUtils.isEmpty(drCardUrl)) {
                    updataEntity.setDriver_card(drCardUrl);
                }
            }
            BaseResult result = new BaseResult();
            try {
                result = apiClient.postRequest(updataEntity.toJson(updataEntity), "user/update", BaseResult.class);
            } catch (Exception e) {
                ErrorHandler.handle(result, e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            onSubmitResult((BaseResult) result);
        }

        /**
         * The guard is cleared first, so any outcome allows another attempt. On success the cards
         * count as saved, both cached URLs for this renter are emptied, and the vehicle check step
         * opens.
         */
        protected void onSubmitResult(BaseResult result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            isSubmittingUser = false;
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    ToastUtil2.showToast(context, "用户信息修改成功");
                    hasSavedCards = true;
                    if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenterid())) {
                        UserManager.getInstance().putString("id_card_url" + orderDetail.getRenterid(), "");
                        UserManager.getInstance().putString("driver_card_url" + orderDetail.getRenterid(), "");
                    }
                    enterConfirmStep();
                } else {
                    ToastUtil2.showToast(context, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(context, result.getErrCode());
            }
        }
    }

    /**
     * Assigned in bindViews with the other popup views; onNext changes its text when the upload
     * page opens.
     */
    private TextView popupTitleText;
}
