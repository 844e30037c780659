/*
 * Shows the price breakdown of a rental order: rent, insurance, a collapsible list of extra
 * charges with their sum, a discount and the amount due. Two entry points fill it. bindOrderDetail
 * reads an order's bill, and setData reads a calculation result. Each one shows a charge only when
 * both its name and its amount are non-empty, parses amounts into int fields that live across
 * calls, builds CostBean rows for CostListAdapter, and copies every value into one shared
 * CostDetailBean. Only setData then notifies CostChangeListener with that bean, and it hands the
 * manual other-charge edit field to OtherViewListener once. Click handlers toggle the extra-charge
 * list and the price calendar grid, and open an insurance help page in a web view.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.adapter.CostListAdapter;
import com.valsatro.monkeyking.adapter.PriceCalendarAdapter;
import com.valsatro.library.util.EnvConfig;
import com.ixvevik.sineo.library.bean.CalcResult;
import com.valsatro.library.bean.CostBean;
import com.ixvevik.sineo.library.bean.CostDetailBean;
import com.valsatro.library.bean.InsuranceBean;
import com.valsatro.monkeyking.bean.BillResult;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格明细的自定义View
 */
@SuppressLint("SetTextI18n")
public class CostDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for inflating the layout, building both adapters and starting the help web view
     * activity.
     */
    private Context context;
    private TextView rentCostTitle;
    private TextView rentDescribe;
    private TextView rentCost;
    private TextView insuranceCostTitle;
    private TextView insuranceDescribe;
    private TextView insuranceCost;
    private TextView othersCost;
    private TextView discountCostTitle;
    private TextView discountCost;
    private TextView copeWithCost;
    private TextView copeWithDescribe;

    private LinearLayout othersLayout;
    private RelativeLayout openOthersCostLayout;
    /**
     * Holds the extra-charge rows. It is filled only through costListAdapter, never directly.
     */
    private MyListView othersCostList;
    private ImageView othersArrow;
    private CostListAdapter costListAdapter;

    /**
     * Wraps otherCostEdit. bindOrderDetail shows it only for orders whose other charge is still
     * entered by hand; setData never changes its visibility.
     */
    private RelativeLayout otherCostLayout;
    private GeneralEditText otherCostEdit;

    /**
     * Starts false, but initView calls expandOthers, which sets it to true. The first tap on the
     * header therefore collapses the list.
     */
    private boolean othersExpanded = false;
    /**
     * Stays true until the edit field has been handed to otherViewListener. If no listener is
     * registered yet it stays true, so a listener set later still gets the field on the next
     * setData.
     */
    private boolean dataPending = true;

    private OtherViewListener otherViewListener;

    private CostChangeListener costListener;
    /**
     * One bean is reused for the life of the view and is created in initListeners. Every binding
     * writes into it, and setData passes this same instance to the cost listener, so a listener
     * that keeps it sees later changes.
     */
    private CostDetailBean costDetail;
    private LinearLayout insuranceHelpLayout;

    private TextView insuranceDesc;
    private RelativeLayout rentLayout;
    private FullGridView priceGrid;
    /**
     * Visibility state of priceGrid, toggled by taps on rentLayout. False means collapsed, with
     * the down arrow.
     */
    private boolean priceExpanded = false;
    private CalcResult calcResult;

    /**
     * Both constructors inflate and wire everything at once, so all view fields and costDetail
     * exist before any public method can run.
     */
    public CostDetailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this LinearLayout as the root, so the layout's children hang under this
        // view and the findViewById calls below search its subtree.
        LayoutInflater.from(context).inflate(R.layout.settlement_cost_detail_layout, this);
        rentCostTitle = (TextView) findViewById(R.id.title_rent_cost);
        rentDescribe = (TextView) findViewById(R.id.tv_rent_describe);
        rentCost = (TextView) findViewById(R.id.tv_rent_cost);

        insuranceCostTitle = (TextView) findViewById(R.id.title_insurance_cost);
        insuranceDescribe = (TextView) findViewById(R.id.tv_insurance_describe);
        insuranceCost = (TextView) findViewById(R.id.tv_insurance_cost);

        openOthersCostLayout = (RelativeLayout) findViewById(R.id.open_others_cost_layout);
        othersCost = (TextView) findViewById(R.id.tv_others_cost);
        othersArrow = (ImageView) findViewById(R.id.img_others);
        othersLayout = (LinearLayout) findViewById(R.id.others_layout);
        othersCostList = (MyListView) findViewById(R.id.lv_others_cost);

        otherCostLayout = (RelativeLayout) findViewById(R.id.other_cost_layout);
        otherCostEdit = (GeneralEditText) findViewById(R.id.ed_other_cost);

        discountCostTitle = (TextView) findViewById(R.id.title_discount_cost);
        discountCost = (TextView) findViewById(R.id.tv_discount_cost);

        copeWithCost = (TextView) findViewById(R.id.tv_cope_with_cost);
        copeWithDescribe = (TextView) findViewById(R.id.cope_with_describe);

        // The adapter is attached once here. Later bindings only replace its rows through setData.
        costListAdapter = new CostListAdapter(context);
        othersCostList.setAdapter(costListAdapter);
        openOthersCostLayout.setOnClickListener(this);
        insuranceDesc = (TextView) findViewById(R.id.tv_insurance_desc);
        insuranceHelpLayout = (LinearLayout) findViewById(R.id.linear_insurance_help);
        rentLayout = (RelativeLayout) findViewById(R.id.rent_layout);
        priceGrid = (FullGridView) findViewById(R.id.price_gv);
        //默认展开其他费用
        expandOthers();
        // Must stay in initView because it also creates costDetail, which both binding methods
        // write to without a null check.
        initListeners();
    }

    private void initListeners() {
        // Every binding call relies on this bean being non-null, so it has to be created before
        // bindOrderDetail or setData runs.
        costDetail = new CostDetailBean();

        // Shows or hides the price calendar under the rent row. The arrow is looked up by id on
        // each tap and shows up while expanded and down while collapsed.
        rentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceExpanded) {
                    priceGrid.setVisibility(GONE);
                    ((ImageView) findViewById(R.id.open_price_iv)).setImageResource(R.mipmap.down_item);
                } else {
                    priceGrid.setVisibility(VISIBLE);
                    ((ImageView) findViewById(R.id.open_price_iv)).setImageResource(R.mipmap.up_item);
                }
                // Flipped after the visibility is applied, so the flag always matches what is on
                // screen.
                priceExpanded = !priceExpanded;
            }
        });

        insuranceHelpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Config for GeneralWebViewActivity: a fixed title, a progress bar, no share
                // button, and a URL made from the environment's web base URL plus a fragment
                // route, so the page follows whatever environment EnvConfig selects.
                WebViewConfigEntity config = new WebViewConfigEntity();
                config.setTitle("保险理赔及事故处理");
                config.setNeedProgressBar(true);
                String mUrlSuffix = "/#/profile/more/insurance";
                config.setUrl(EnvConfig.getWebBaseUrl() + mUrlSuffix);
                config.setNeedShareButton(false);
                Intent intent = new Intent(context, GeneralWebViewActivity.class);
                // The activity must read the config under this same extra key.
                intent.putExtra("featureItem", config);
                context.startActivity(intent);
            }
        });

    }


    /**
     * Fills the view from an order's bill. Amounts must be plain integer strings, because
     * Integer.parseInt throws NumberFormatException on anything else and leaves the views partly
     * updated. Unlike setData, it resets no field and notifies no listener. billType, together
     * with the order status, decides whether the other charge is editable or listed from the bill.
     */
    public void bindOrderDetail(OrderDetailResult order, String billType) {
        // Returns before touching any view when the order or its bill is missing, so earlier bound
        // values stay on screen.
        if (order == null || order.getBill() == null) return;
        BillResult bill = order.getBill();
        if (bill != null) {
            if (!TextUtils.isEmpty(bill.getRent_amount_name()) && !TextUtils.isEmpty(bill.getRent_amount())) {
                rentCostTitle.setText(bill.getRent_amount_name());
                rentCost.setText("¥" + bill.getRent_amount());
                rentAmount = Integer.parseInt(bill.getRent_amount());
                costDetail.setRent(rentAmount);
            }
            // With only an hourly price the text is "(¥H/小时)". When an average price is also
            // present, the second string replaces it; for example, hour 30 and average 200 give
            // "(¥30/小时 ¥200/日均)".
            if (!TextUtils.isEmpty(order.getHour_price())) {
                String rentDescribeStr = "";
                rentDescribeStr = "(¥" + order.getHour_price() + "/小时)";
                if (!TextUtils.isEmpty(order.getAvg_price())) {
                    rentDescribeStr = "(¥" + order.getHour_price() + "/小时 ¥" + order.getAvg_price() + "/日均)";
                }
                rentDescribe.setText(rentDescribeStr);
            }
            // The calendar adapter is built only when the order has at least one price entry.
            // Otherwise the grid keeps whatever adapter it already had.
            if (order.getPrices() != null && order.getPrices().size() > 0) {
                PriceCalendarAdapter priceGridAdapter = new PriceCalendarAdapter(context, order);
                priceGrid.setAdapter(priceGridAdapter);
            }
            if (!TextUtils.isEmpty(bill.getInsurance_amount_name()) && !TextUtils.isEmpty(bill.getInsurance_amount())) {
                insuranceCostTitle.setText(bill.getInsurance_amount_name());
                insuranceCost.setText("¥" + bill.getInsurance_amount());
                insuranceAmount = Integer.parseInt(bill.getInsurance_amount());
                costDetail.setInsurance(insuranceAmount);
            }
            // Unlike the lines around it, this is set on every call with no emptiness check.
            insuranceDescribe.setText("(¥" + order.getHour_insurance() + "/小时 ¥" + (order.getBasic_insurance() + order.getAdditional_insurance()) + "/天)");
            // insuranceDesc is only made visible here, never hidden, so once shown it stays
            // visible through later binds that have an empty description.
            if (!TextUtils.isEmpty(bill.getInsurance_amount_description())) {
                insuranceDesc.setVisibility(View.VISIBLE);
                insuranceDesc.setText(bill.getInsurance_amount_description());

            }
            // Rows are added in the order of the checks below, and that order becomes the display
            // order in the extra-charge list.
            List<CostBean> otherCosts = new ArrayList<CostBean>();
            if (!TextUtils.isEmpty(bill.getPoundage_amount_name()) && !TextUtils.isEmpty(bill.getPoundage_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getPoundage_amount_name());
                costBean.setCost(bill.getPoundage_amount());
                otherCosts.add(costBean);
                poundageAmount = Integer.parseInt(bill.getPoundage_amount());
                costDetail.setPoundage(poundageAmount);
            }
            if (!TextUtils.isEmpty(bill.getOvertime_rent_amount()) && !TextUtils.isEmpty(bill.getOvertime_rent_amount_name())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getOvertime_rent_amount_name());
                costBean.setCost(bill.getOvertime_rent_amount());
                otherCosts.add(costBean);
                overtimeRentAmount = Integer.parseInt(bill.getOvertime_rent_amount());
                costDetail.setOvertimeRent(overtimeRentAmount);
            }
            if (!TextUtils.isEmpty(bill.getOvertime_insurance_amount()) && !TextUtils.isEmpty(bill.getOvertime_insurance_amount_name())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getOvertime_insurance_amount_name());
                costBean.setCost(bill.getOvertime_insurance_amount());
                otherCosts.add(costBean);
                overtimeInsuranceAmount = Integer.parseInt(bill.getOvertime_insurance_amount());
                costDetail.setOvertimeInsurance(overtimeInsuranceAmount);
            }
            // Itemized optional services take precedence. Each item becomes its own row and the
            // amounts are summed, so items of 30 and 45 give optionalServiceAmount 75. The single
            // aggregate optional-service field is read only when the item list is null or empty.
            if (bill.getOptional_service() != null && bill.getOptional_service().size() > 0) {
                int onalServiceTotal = 0;
                for (com.valsatro.monkeyking.bean.CalcResult.Insurance insuranceBean : bill.getOptional_service()) {
                    CostBean costBean = new CostBean();
                    costBean.setTitle(insuranceBean.getName());
                    costBean.setCost(insuranceBean.getAmount());
                    otherCosts.add(costBean);
                    onalServiceTotal += Integer.parseInt(insuranceBean.getAmount());
                }
                optionalServiceAmount = onalServiceTotal;
                costDetail.setOptionalService(optionalServiceAmount);
            } else if (!TextUtils.isEmpty(bill.getOptional_service_amount_name()) && !TextUtils.isEmpty(bill.getOptional_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getOptional_service_amount_name());
                costBean.setCost(bill.getOptional_service_amount());
                otherCosts.add(costBean);
                optionalServiceAmount = Integer.parseInt(bill.getOptional_service_amount());
                costDetail.setOptionalService(optionalServiceAmount);
            }
            if (!TextUtils.isEmpty(bill.getSend_service_amount_name()) && !TextUtils.isEmpty(bill.getSend_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getSend_service_amount_name());
                costBean.setCost(bill.getSend_service_amount());
                otherCosts.add(costBean);
                sendServiceAmount = Integer.parseInt(bill.getSend_service_amount());
                costDetail.setSendService(sendServiceAmount);
            }
            if (!TextUtils.isEmpty(bill.getReturn_service_amount_name()) && !TextUtils.isEmpty(bill.getReturn_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getReturn_service_amount_name());
                costBean.setCost(bill.getReturn_service_amount());
                otherCosts.add(costBean);
                returnServiceAmount = Integer.parseInt(bill.getReturn_service_amount());
                costDetail.setReturnService(returnServiceAmount);
            }
            if (!TextUtils.isEmpty(bill.getCrosscity_service_amount_name()) && !TextUtils.isEmpty(bill.getCrosscity_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getCrosscity_service_amount_name());
                costBean.setCost(bill.getCrosscity_service_amount());
                otherCosts.add(costBean);
                crosscityServiceAmount = Integer.parseInt(bill.getCrosscity_service_amount());
                costDetail.setCrosscity_service_amount(crosscityServiceAmount);
            }
            if (!TextUtils.isEmpty(bill.getNight_service_amount_name()) && !TextUtils.isEmpty(bill.getNight_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getNight_service_amount_name());
                costBean.setCost(bill.getNight_service_amount());
                otherCosts.add(costBean);
                nightServiceAmount = Integer.parseInt(bill.getNight_service_amount());
                costDetail.setNightService(nightServiceAmount);
            }
            if (!TextUtils.isEmpty(bill.getMiles_amount_name()) && !TextUtils.isEmpty(bill.getMiles_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getMiles_amount_name());
                costBean.setCost(bill.getMiles_amount());
                otherCosts.add(costBean);
                milesAmount = Integer.parseInt(bill.getMiles_amount());
                costDetail.setMiles(milesAmount);
            }
            if (!TextUtils.isEmpty(bill.getFuel_amount_name()) && !TextUtils.isEmpty(bill.getFuel_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getFuel_amount_name());
                costBean.setCost(bill.getFuel_amount());
                otherCosts.add(costBean);
                fuelAmount = Integer.parseInt(bill.getFuel_amount());
                costDetail.setFuel(fuelAmount);
            }
            if (!TextUtils.isEmpty(bill.getPenalty_amount_name()) && !TextUtils.isEmpty(bill.getPenalty_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(bill.getPenalty_amount_name());
                costBean.setCost(bill.getPenalty_amount());
                otherCosts.add(costBean);
                penaltyAmount = Integer.parseInt(bill.getPenalty_amount());
                costDetail.setPenalty(penaltyAmount);
            }
            // When the status is below 6 and billType differs from the label checked here, the
            // other charge is to be entered by hand: its amount becomes 0, the edit layout is
            // shown and the bill's other amount is not listed. Otherwise the edit layout is hidden
            // and the bill's other amount is listed if present.
            if (order.getStatus() < 6 && !TextUtils.equals(billType, "验车单")) {
                otherAmount = 0;
                costDetail.setOther(otherAmount);
                setOtherCostVisible(true);

            } else {
                setOtherCostVisible(false);
                if (!TextUtils.isEmpty(bill.getOther_amount_name()) && !TextUtils.isEmpty(bill.getOther_amount())) {
                    CostBean costBean = new CostBean();
                    costBean.setTitle(bill.getOther_amount_name());
                    costBean.setCost(bill.getOther_amount());
                    otherCosts.add(costBean);
                    otherAmount = Integer.parseInt(bill.getOther_amount());
                    costDetail.setOther(otherAmount);
                }
            }
            // Replaces the adapter's rows with this call's list.
            costListAdapter.setData(otherCosts);
            // The header sums the twelve extra-charge fields and excludes rent, insurance and
            // discount. For example, poundage 20 plus fuel 50 with the rest at 0 gives 70, which
            // is then passed to formatPrice.
            othersCost.setText(ListUtil.formatPrice(poundageAmount + overtimeRentAmount + overtimeInsuranceAmount
                    + optionalServiceAmount + sendServiceAmount + returnServiceAmount + crosscityServiceAmount + nightServiceAmount + milesAmount + fuelAmount + penaltyAmount + otherAmount));
            // The discount is shown only when both its name and its amount are present. The amount
            // string is parsed with Integer.valueOf before it goes into costDetail.
            if (!TextUtils.isEmpty(bill.getDiscount_amount_name()) && !TextUtils.isEmpty(bill.getDiscount_amount())) {
                discountCostTitle.setText(bill.getDiscount_amount_name());
                discountCost.setText(ListUtil.formatPrice(bill.getDiscount_amount()));
                costDetail.setDiscount(Integer.valueOf(bill.getDiscount_amount()));
            }
            // The amount due is shown exactly as the bill gives it. It is not computed from the
            // fields summed above.
            if (!TextUtils.isEmpty(bill.getTotal_amount())) {
                copeWithCost.setText("¥" + bill.getTotal_amount());
                costDetail.setTotal(Integer.valueOf(bill.getTotal_amount()));
            }
            // Uses the same status threshold of 6 as the other-charge branch to hide the
            // amount-due description, but billType plays no part here.
            if (order.getStatus() >= 6) {
                copeWithDescribe.setVisibility(GONE);
            } else {
                copeWithDescribe.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * GONE takes the layout out of the measure pass, so no empty space is left where it was.
     */
    private void setOtherCostVisible(boolean isVisible) {
        if (isVisible) {
            otherCostLayout.setVisibility(VISIBLE);
        } else {
            otherCostLayout.setVisibility(GONE);
        }
    }

    /**
     * 切换view状态
     */
    private boolean toggleView(boolean expanded, View list, ImageView arrow) {
        if (expanded) {
            list.setVisibility(View.GONE);
            arrow.setImageResource(R.mipmap.down_item);
        } else {
            list.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.mipmap.up_item);
        }
        // Returns the new state instead of flipping a field. The caller must store it, as onClick
        // does for othersExpanded.
        return !expanded;
    }

    /**
     * Expands the extra-charge section directly, without toggleView, and sets the flag to match.
     * It also applies a background color, which toggleView never changes.
     */
    private void expandOthers() {
        othersExpanded = true;
        othersArrow.setImageResource(R.mipmap.up_item);
        othersLayout.setVisibility(View.VISIBLE);
        othersLayout.setBackgroundColor(getResources().getColor(R.color.color_1));
    }

    @Override
    public void onClick(View view) {
        // Only the extra-charge header uses this listener. rentLayout and the insurance help row
        // have their own anonymous listeners, and any other id does nothing.
        switch (view.getId()) {
            case R.id.open_others_cost_layout:
                othersExpanded = toggleView(othersExpanded, othersLayout, othersArrow);
                break;
            default:
                break;
        }
    }


    /**
     * These totals live across calls and are shared by bindOrderDetail and setData. In
     * bindOrderDetail a value stays until an item of the same kind replaces it; setData clears the
     * extra-charge totals first.
     */
    int rentAmount = 0;
    int insuranceAmount = 0;
    int poundageAmount = 0;
    int overtimeRentAmount = 0;
    int overtimeInsuranceAmount = 0;
    int optionalServiceAmount = 0;
    int sendServiceAmount = 0;
    int returnServiceAmount = 0;
    int crosscityServiceAmount = 0;
    int nightServiceAmount = 0;
    int milesAmount = 0;
    int fuelAmount = 0;
    int penaltyAmount = 0;
    int otherAmount = 0;

    /**
     * Fills the view from a price calculation result, then notifies listeners. Rent and insurance
     * keep their previous values when absent, and the other charge is reassigned on every call. A
     * parse failure throws NumberFormatException before any listener is called.
     */
    public void setData(CalcResult result) {
        if (result == null) return;
        calcResult = result;
        // Stays 0 when the result has no total. In that case neither copeWithCost nor the bean's
        // total is touched.
        int total = 0;
        if (!TextUtils.isEmpty(result.getRent_amount_name()) && !TextUtils.isEmpty(result.getRent_amount())) {
            rentCostTitle.setText(result.getRent_amount_name());
            rentCost.setText("¥" + result.getRent_amount());
            rentAmount = Integer.parseInt(result.getRent_amount());
            costDetail.setRent(rentAmount);
        }
        if (!TextUtils.isEmpty(result.getInsurance_amount_name()) && !TextUtils.isEmpty(result.getInsurance_amount())) {
            insuranceCostTitle.setText(result.getInsurance_amount_name());
            insuranceCost.setText("¥" + result.getInsurance_amount());
            insuranceAmount = Integer.parseInt(result.getInsurance_amount());
            costDetail.setInsurance(insuranceAmount);
        }


        List<CostBean> otherCosts = new ArrayList<CostBean>();
        // The extra-charge fields are cleared first, then each one is reassigned only when both its
        // name and its value are present, so a charge absent from this result counts as 0.
        poundageAmount = overtimeRentAmount = overtimeInsuranceAmount = optionalServiceAmount = 0;
        sendServiceAmount = returnServiceAmount = crosscityServiceAmount = nightServiceAmount = 0;
        milesAmount = fuelAmount = penaltyAmount = 0;
        costDetail.setPoundage(0);
        costDetail.setOvertimeRent(0);
        costDetail.setOvertimeInsurance(0);
        costDetail.setOptionalService(0);
        costDetail.setSendService(0);
        costDetail.setReturnService(0);
        costDetail.setCrosscity_service_amount(0);
        costDetail.setNightService(0);
        costDetail.setMiles(0);
        costDetail.setFuel(0);
        costDetail.setPenalty(0);
        if (!TextUtils.isEmpty(result.getPoundage_amount_name()) && !TextUtils.isEmpty(result.getPoundage_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getPoundage_amount_name());
            costBean.setCost(result.getPoundage_amount());
            otherCosts.add(costBean);
            poundageAmount = Integer.parseInt(result.getPoundage_amount());
            costDetail.setPoundage(poundageAmount);
        }
        if (!TextUtils.isEmpty(result.getOvertime_rent_amount()) && !TextUtils.isEmpty(result.getOvertime_rent_amount_name())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getOvertime_rent_amount_name());
            costBean.setCost(result.getOvertime_rent_amount());
            otherCosts.add(costBean);
            overtimeRentAmount = Integer.parseInt(result.getOvertime_rent_amount());
            costDetail.setOvertimeRent(overtimeRentAmount);
        }
        if (!TextUtils.isEmpty(result.getOvertime_insurance_amount()) && !TextUtils.isEmpty(result.getOvertime_insurance_amount_name())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getOvertime_insurance_amount_name());
            costBean.setCost(result.getOvertime_insurance_amount());
            otherCosts.add(costBean);
            overtimeInsuranceAmount = Integer.parseInt(result.getOvertime_insurance_amount());
            costDetail.setOvertimeInsurance(overtimeInsuranceAmount);
        }
        // Uses the same precedence as bindOrderDetail: itemized services first, then the aggregate
        // field. Here the items are InsuranceBean instances.
        if (result.getOptional_service() != null && result.getOptional_service().size() > 0) {
            int onalServiceTotal = 0;
            for (InsuranceBean insuranceBean : result.getOptional_service()) {
                CostBean costBean = new CostBean();
                costBean.setTitle(insuranceBean.getName());
                costBean.setCost(insuranceBean.getAmount());
                otherCosts.add(costBean);
                onalServiceTotal += Integer.parseInt(insuranceBean.getAmount());
            }
            optionalServiceAmount = onalServiceTotal;
            costDetail.setOptionalService(optionalServiceAmount);
        } else if (!TextUtils.isEmpty(result.getOptional_service_amount_name()) && !TextUtils.isEmpty(result.getOptional_service_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getOptional_service_amount_name());
            costBean.setCost(result.getOptional_service_amount());
            otherCosts.add(costBean);
            optionalServiceAmount = Integer.parseInt(result.getOptional_service_amount());
            costDetail.setOptionalService(optionalServiceAmount);
        }
        if (!TextUtils.isEmpty(result.getSend_service_amount_name()) && !TextUtils.isEmpty(result.getSend_service_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getSend_service_amount_name());
            costBean.setCost(result.getSend_service_amount());
            otherCosts.add(costBean);
            sendServiceAmount = Integer.parseInt(result.getSend_service_amount());
            costDetail.setSendService(sendServiceAmount);
        }
        if (!TextUtils.isEmpty(result.getReturn_service_amount_name()) && !TextUtils.isEmpty(result.getReturn_service_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getReturn_service_amount_name());
            costBean.setCost(result.getReturn_service_amount());
            otherCosts.add(costBean);
            returnServiceAmount = Integer.parseInt(result.getReturn_service_amount());
            costDetail.setReturnService(returnServiceAmount);
        }
        if (!TextUtils.isEmpty(result.getCrosscity_service_amount_name()) && !TextUtils.isEmpty(result.getCrosscity_service_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getCrosscity_service_amount_name());
            costBean.setCost(result.getCrosscity_service_amount());
            otherCosts.add(costBean);
            crosscityServiceAmount = Integer.parseInt(result.getCrosscity_service_amount());
            costDetail.setCrosscity_service_amount(crosscityServiceAmount);
        }
        if (!TextUtils.isEmpty(result.getNight_service_amount_name()) && !TextUtils.isEmpty(result.getNight_service_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getNight_service_amount_name());
            costBean.setCost(result.getNight_service_amount());
            otherCosts.add(costBean);
            nightServiceAmount = Integer.parseInt(result.getNight_service_amount());
            costDetail.setNightService(nightServiceAmount);
        }
        if (!TextUtils.isEmpty(result.getMiles_amount_name()) && !TextUtils.isEmpty(result.getMiles_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getMiles_amount_name());
            costBean.setCost(result.getMiles_amount());
            otherCosts.add(costBean);
            milesAmount = Integer.parseInt(result.getMiles_amount());
            costDetail.setMiles(milesAmount);
        }
        if (!TextUtils.isEmpty(result.getFuel_amount_name()) && !TextUtils.isEmpty(result.getFuel_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getFuel_amount_name());
            costBean.setCost(result.getFuel_amount());
            otherCosts.add(costBean);
            fuelAmount = Integer.parseInt(result.getFuel_amount());
            costDetail.setFuel(fuelAmount);
        }
        if (!TextUtils.isEmpty(result.getPenalty_amount_name()) && !TextUtils.isEmpty(result.getPenalty_amount())) {
            CostBean costBean = new CostBean();
            costBean.setTitle(result.getPenalty_amount_name());
            costBean.setCost(result.getPenalty_amount());
            otherCosts.add(costBean);
            penaltyAmount = Integer.parseInt(result.getPenalty_amount());
            costDetail.setPenalty(penaltyAmount);
        }
        // The other amount is read with no name check and is never added as a row, yet it still
        // counts toward the header and the bean. For example, other "15" with poundage 20 shows a
        // header of 35 while the list shows only the poundage row. An empty value gives 0.
        if (!TextUtils.isEmpty(result.getOther_amount())) {
            otherAmount = Integer.parseInt(result.getOther_amount());
        } else {
            otherAmount = 0;
        }
        costDetail.setOther(otherAmount);

        // Swaps in this call's rows. Because the extra-charge fields were zeroed first, the list
        // and the header sum describe the same result, apart from the other amount.
        costListAdapter.setData(otherCosts);
        othersCost.setText(ListUtil.formatPrice(poundageAmount + overtimeRentAmount + overtimeInsuranceAmount + optionalServiceAmount + sendServiceAmount + returnServiceAmount + crosscityServiceAmount + nightServiceAmount + milesAmount + fuelAmount + penaltyAmount + otherAmount));
        // Only the name is checked here. The discount value goes to formatPrice and costDetail as
        // the result returns it, with no parsing in this class.
        if (!TextUtils.isEmpty(result.getDiscount_amount_name())) {
            discountCostTitle.setText(result.getDiscount_amount_name());
            discountCost.setText(ListUtil.formatPrice(result.getDiscount_amount()));
            costDetail.setDiscount(result.getDiscount_amount());
        }
        if (!TextUtils.isEmpty(result.getTotal_amount())) {
            // The total is parsed and then displayed from the int, so a value such as "080" shows
            // as ¥80.
            total = Integer.valueOf(result.getTotal_amount());
            copeWithCost.setText("¥" + total);
            costDetail.setTotal(total);
        }
        // Writes the two overtime values again, with the same values already stored above, so the
        // bean does not change.
        costDetail.setOvertimeRent(overtimeRentAmount);
        costDetail.setOvertimeInsurance(overtimeInsuranceAmount);
        // Called after every field of the bean has been written, so the listener sees this call's
        // complete breakdown. It is called on every setData but never from bindOrderDetail.
        if (costListener != null) {
            costListener.onCostDetailChanged(costDetail);
        }
        // The handoff happens at most once per view. The flag is cleared only when a listener is
        // actually present to receive the field.
        if (dataPending && otherViewListener != null) {
            dataPending = false;
            otherViewListener.onOtherViewReady(otherCostEdit);
        }
    }

    /**
     * Replaces any earlier listener. The next setData call uses it, and passing null stops
     * notifications.
     */
    public void setCostListener(CostChangeListener costListener) {
        this.costListener = costListener;
    }

    /**
     * If set before the first setData, the field arrives with the first data. If set later, it
     * arrives on the next setData, provided no earlier listener has already received it.
     */
    public void setOtherView(OtherViewListener otherViewListener) {
        this.otherViewListener = otherViewListener;
    }

    /**
     * Receives the view's manual other-charge edit field, once per view instance, from setData.
     */
    public interface OtherViewListener {
        void onOtherViewReady(GeneralEditText editText);
    }

    /**
     * Called at the end of each setData with the shared CostDetailBean, not a copy.
     */
    public interface CostChangeListener {
        void onCostDetailChanged(CostDetailBean costDetail);
    }

}
