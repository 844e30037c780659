/*
 * Builds a collapsible list of optional insurance add-ons. bindItems inflates one row per
 * Insurance entry and keeps its views in a ServiceItem. Each row behaves by type: type 1 picks
 * among sub-options, type 2 is a plain toggle, and type 3 is a toggle plus a list of insured
 * people. Click handlers change the checkbox, selectedId and visibility, then call the registered
 * OnCalcListener so the host can recompute fees. One shared insuredPersons list backs every type 3
 * adapter; the add-person dialog and the delete handler edit it, and maxPersonCount caps it. Each
 * row has a description popup, which a scroll observer hides or re-shows as its button crosses the
 * bottom layout.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.InsuredAdapter;
import com.valsatro.monkeyking.adapter.ServiceOptionAdapter;
import com.valsatro.library.widget.FullListView;
import com.valsatro.library.util.ToastUtil2;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.utils.ApiRequestUtils;
import com.ixvevik.sineo.library.bean.Insurance;
import com.valsatro.library.bean.InsuredBean;
import com.ixvevik.sineo.library.util.InputValidator;
import com.ixvevik.sineo.library.listeners.NoShakeClickListener;
import com.valsatro.library.widget.ClearEditText;
import com.ixvevik.sineo.library.widget.CustomBottomLayout;
import com.ixvevik.sineo.library.widget.MkButton;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>增值服务展示</p>
 */

public class OptionalServiceView extends FrameLayout {

    /**
     * 最多投保人
     */
    private final int maxPersonCount = 9;

    /**
     * 增值服务父布局
     */
    private LinearLayout contentLayout;

    /**
     * 收起状态
     */
    private boolean hidden = false;

    /**
     * 展开、收起文字
     */
    private TextView hideText;

    /**
     * 展开、收起箭头
     */
    private ImageView hideArrow;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 投保人数据
     */
    private ArrayList<InsuredBean> insuredPersons = new ArrayList<>();

    /**
     * 投保人选中状态标志
     */
    private boolean personSelectedFlag = false;

    /**
     * 增值服务各项容器
     */
    private List<ServiceItem> items = new ArrayList<>();

    private Context context;

    /**
     * Set by bindItems and null until then, so onSizeChanged checks it, while
     * setOnScrollChangeListener relies on bindItems having set it first.
     */
    private NestedScrollView scrollView;

    /**
     * Optional callback, called when non-null after selections, chosen options or the person list
     * change.
     */
    private OnCalcListener calcListener;

    public OptionalServiceView(Context context) {
        this(context, null);
    }

    public OptionalServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view stays GONE until bindItems receives a non-empty list. The context must be an
     * Activity, because both display lookups cast it.
     */
    public OptionalServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Raw display width in pixels, which showDescriptionPopup uses to estimate how many lines
        // a description wraps into.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        setVisibility(GONE);

        // Inflates into this FrameLayout so the findViewById calls below resolve inside it.
        View.inflate(context, R.layout.optional_service_view, this);
        contentLayout = findViewById(R.id.optional_service_content_ll);
        LinearLayout mLayoutHide = findViewById(R.id.mLayoutHide);
        hideText = findViewById(R.id.mTvHide);
        hideArrow = findViewById(R.id.mIvHide);

        //展开、收起-事件监听
        mLayoutHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current state and setHideLayout inverts it: starting from false, the
                // first click collapses the content and the next one expands it.
                setHideLayout(hidden);
            }
        });
    }

    /**
     * 绑定数据
     */
    @SuppressLint("SetTextI18n")
    public List<ServiceItem> bindItems(List<Insurance> lists, NestedScrollView scrollView, CustomBottomLayout bottomLayout) {
        // Stored before the empty check, so onSizeChanged can nudge the scroll position even when
        // no rows were bound.
        this.scrollView = scrollView;
        // On null or empty input the current items list is returned unchanged and visibility is
        // left as it was.
        if(lists == null || lists.size() <= 0 ) {
            return items;
        }
        setVisibility(VISIBLE);
        // Only the views are cleared; items still holds earlier holders, and new ones are appended
        // after them.
        contentLayout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            final ServiceItem item = new ServiceItem();
            // Each row is a fresh inflation, so every ServiceItem owns its own set of views.
            View optionView = View.inflate(context, R.layout.optional_service_item, null);

            item.container = optionView.findViewById(R.id.addition0_ll);

            item.descriptionButtonLayout = optionView.findViewById(R.id.addition_description_btn_ll);
            item.descriptionButtonLayout.setVisibility(VISIBLE);

            item.tagsLayout = optionView.findViewById(R.id.tags_ll);

            item.checkBox = optionView.findViewById(R.id.addition0_tb);
            item.nameText = optionView.findViewById(R.id.addition0_name_tv);
            item.priceText = optionView.findViewById(R.id.addition0_price_tv);
            item.totalPriceText = optionView.findViewById(R.id.addition0_total_price_tv);

            item.descriptionText = optionView.findViewById(R.id.addition0_description_tv);

            item.subOptionsLayout = optionView.findViewById(R.id.addition1_sub_ll);
            item.optionListView = optionView.findViewById(R.id.addition1_lv);

            item.personTitleLayout = optionView.findViewById(R.id.addition3_tb_ll);
            item.addPersonLayout = optionView.findViewById(R.id.add_person_rl);
            item.personListView = optionView.findViewById(R.id.addition3_lv);

            item.promptText = optionView.findViewById(R.id.add_person_prompt_tv);

            item.buttonLayout = optionView.findViewById(R.id.btn_linear);

            contentLayout.addView(optionView);

            item.container.setVisibility(VISIBLE);


            // An empty name, price or description leaves whatever text the row layout already
            // supplies.
            if (!TextUtils.isEmpty(lists.get(i).getName())) {
                item.nameText.setText(lists.get(i).getName());
            }
            if (!TextUtils.isEmpty(lists.get(i).getPrice())) {
                item.priceText.setText(lists.get(i).getPrice());
            }
            if (!TextUtils.isEmpty(lists.get(i).getDescription())) {
                item.descriptionText.setText(lists.get(i).getDescription());
            }

            bindTags(lists, i, item, optionView);

            // The popup is built up front so the scroll observer, OnMyClickListener and
            // getPopupShownItem can all query isShowing on it.
            item.descriptionPopup = createDescriptionPopup(lists.get(i).getDescription());
            item.descriptionButtonLayout.setOnClickListener(new OnMyClickListener(item));

            // For type 1 the sub-option list is shown. When the entry is preselected, the first
            // option's id becomes selectedId, but no adapter position is marked here.
            if (lists.get(i) != null && lists.get(i).getType() == 1) {
                item.subOptionsLayout.setVisibility(VISIBLE);
                if (lists.get(i).getOptions() != null && lists.get(i).getOptions().size() > 0) {
                    item.options = lists.get(i).getOptions();
                    item.optionAdapter = new ServiceOptionAdapter(context, item.options);
                    item.optionListView.setAdapter(item.optionAdapter);
                }
                if (lists.get(i).getSelected() == 1) {
                    if (lists.get(i) != null && lists.get(i).getOptions() != null
                            && !lists.get(i).getOptions().isEmpty()
                            && lists.get(i).getOptions().get(0) != null
                            && !TextUtils.isEmpty(lists.get(i).getOptions().get(0).getId())) {
                        item.selectedId = lists.get(i).getOptions().get(0).getId();
                    }
                    item.checkBox.setChecked(true);
                } else {
                    item.checkBox.setChecked(false);
                }
                // Tapping an option sets its price and id on the row and checks the row.
                item.optionListView.setOnItemClickListener(new ServiceItemClickListener(item));
            } else if (lists.get(i) != null && lists.get(i).getType() == 2) {
                // Type 2 has no extra views; the entry's own id is the selection.
                if (lists.get(i).getSelected() == 1) {
                    if (lists.get(i) != null && !TextUtils.isEmpty(lists.get(i).getId())) {
                        item.selectedId = lists.get(i).getId();
                    }
                    item.checkBox.setChecked(true);
                } else {
                    item.checkBox.setChecked(false);
                }
            } else if (lists.get(i) != null && lists.get(i).getType() == 3) {
                // Type 3 rebuilds the shared insuredPersons list. It starts empty and holds the
                // logged-in user only when phone, name and ID number are all stored.
                item.promptText.setText("（最多9人）");
                // Because of this clear, a rebind starts the person list over, and every type 3
                // adapter is handed this same list instance.
                insuredPersons.clear();
                if (!TextUtils.isEmpty(UserManager.getInstance().getString("user_phone")) &&
                        !TextUtils.isEmpty(UserManager.getInstance().getString("user_name")) &&
                        !TextUtils.isEmpty(UserManager.getInstance().getString("user_id_no"))) {
                    InsuredBean insuredBean = new InsuredBean();
                    insuredBean.setPhone(UserManager.getInstance().getString("user_phone"));
                    insuredBean.setName(UserManager.getInstance().getString("user_name"));
                    insuredBean.setIdcard_no(UserManager.getInstance().getString("user_id_no"));
                    insuredPersons.add(insuredBean);
                }
                item.personAdapter = new InsuredAdapter(context, insuredPersons);
                item.personListView.setAdapter(item.personAdapter);
                if (lists.get(i).getSelected() == 1) {
                    if (lists.get(i) != null && !TextUtils.isEmpty(lists.get(i).getId())) {
                        item.selectedId = lists.get(i).getId();
                    }
                    item.checkBox.setChecked(true);
                    item.personListView.setVisibility(VISIBLE);
                    item.personTitleLayout.setVisibility(VISIBLE);
                    // Each type 3 entry overwrites personSelectedFlag, so it reflects the last one
                    // processed.
                    personSelectedFlag = true;
                } else {
                    item.checkBox.setChecked(false);
                    item.personListView.setVisibility(GONE);
                    item.personTitleLayout.setVisibility(GONE);
                    personSelectedFlag = false;
                }

                if (item.personAdapter != null) {
                    // Routes delete taps in the person list back to this row's handler.
                    item.personAdapter.setOnMyItemClickListener(new PersonRemovedHandler(item));
                }
                item.addPersonLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddPersonDialog(item.personTitleLayout, item.personAdapter);
                    }
                });
            }
            // The whole button area toggles the row. The listener keeps the index and the list so
            // it can read the entry's type and price again on each click.
            item.buttonLayout.setOnClickListener(new OnMyCheckedChangeListener(i, lists, item));
            items.add(item);
        }

        // Each call adds another observer to the scroll view.
        setOnScrollChangeListener(bottomLayout);


        return items;
    }

    /**
     * Keeps an open description popup in step with the fixed bottom layout. When the popup's
     * anchor reaches or passes the bottom layout's top edge, the popup is dismissed and marked as
     * restorable. Once the anchor scrolls back above that edge, the popup is shown again.
     * shownItem lives across callbacks so the observer remembers which popup to restore.
     */
    private void setOnScrollChangeListener(final CustomBottomLayout bottomLayout) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            ServiceItem shownItem;
            @Override
            public void onScrollChanged() {
                int[] bottomLocation = new int[2];
                bottomLayout.getLocationOnScreen(bottomLocation);

                if(getPopupShownItem() != null) {
                    shownItem = getPopupShownItem();
                    int[] shownLocation = new int[2];
                    shownItem.descriptionButtonLayout.getLocationOnScreen(shownLocation);
                    // Compares screen y values of the two top edges. For example, an anchor at
                    // 1800 and a bottom layout at 1700 dismisses the popup.
                    if(shownLocation[1] >= bottomLocation[1]) {
                        shownItem.descriptionPopup.dismiss();
                        // false marks a scroll-driven dismissal that the next block may undo; a
                        // tap-driven close sets it true instead.
                        shownItem.popupDismissed = false;
                    }
                }

                // Restores only a remembered popup that is hidden and was not closed by the user.
                if(shownItem != null && !shownItem.descriptionPopup.isShowing() && !shownItem.popupDismissed) {
                    int[] shownLocation = new int[2];
                    shownItem.descriptionButtonLayout.getLocationOnScreen(shownLocation);
                    if(shownLocation[1] < bottomLocation[1]) {
                        showDescriptionPopup(shownItem.descriptionButtonLayout, shownItem.descriptionPopup);
                    }
                }
            }
        });
    }

    /**
     * When this view grows or shrinks, it scrolls one pixel in the same direction. If the scroll
     * position actually moves, this runs the observer set up in bindItems, which re-checks popup
     * placement.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > oldh) {
            if(scrollView != null){
                scrollView.smoothScrollTo(0,scrollView.getScrollY()+1);
            }
        } else if (h < oldh) {
            if(scrollView != null){
                scrollView.smoothScrollTo(0,scrollView.getScrollY()-1);
            }
        }
    }




    /**
     * Lays tags out greedily on one line. The work is posted so the row has been laid out and has
     * a width. Each tag is added only if it fits the remaining width, and width is reduced even
     * for skipped tags. Example: width 200 with tags 120, 100 and 60 wide adds the first (80
     * left), skips the second (-20 left) and then skips the third.
     */
    private void bindTags(List<Insurance> lists, int index, final ServiceItem item, View optionView) {
        if (lists.get(index).getTags() != null && lists.get(index).getTags().size() > 0) {
            item.tagsLayout.setVisibility(VISIBLE);
            item.tagsLayout.removeAllViews();
            final List<String> tags = lists.get(index).getTags();
            optionView.post(new Runnable() {
                @Override
                public void run() {
                    int width = item.tagsLayout.getWidth();
                    for (int i = 0; i < tags.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.optional_service_item_tag, null);
                        ((TextView) view.findViewById(R.id.tag_tv)).setText(tags.get(i));
                        // A spec of 0 is UNSPECIFIED on both axes, which yields the tag's natural
                        // size.
                        view.measure(0, 0);
                        if (width >= view.getMeasuredWidth()) {
                            item.tagsLayout.addView(view);
                        }
                        width = width - view.getMeasuredWidth();
                    }
                }
            });
        }
    }

    /**
     * Builds a full-width, non-focusable popup. The background drawable together with
     * setOutsideTouchable lets a touch outside dismiss it.
     */
    private PopupWindow createDescriptionPopup(String text) {
        View view = View.inflate(context, R.layout.optional_service_description_popup, null);
        TextView text_tv = view.findViewById(R.id.name_tv);

        text_tv.setText(text);

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * 显示浮层
     */
    public void showDescriptionPopup(View anchor, PopupWindow popupWindow) {
        View view = popupWindow.getContentView();
        TextView text_tv = view.findViewById(R.id.name_tv);
        LinearLayout text_ll = view.findViewById(R.id.name_ll);
        TriangleView triangleView = view.findViewById(R.id.triangle_view);
        view.measure(0, 0);//必须调用这个方法
        // The measure call above fills in the measured heights read below; this width is the whole
        // text drawn on one line, in pixels.
        double width = text_tv.getPaint().measureText(text_tv.getText().toString());
        // Estimates wrapping by dividing the text width by screen width minus horizontal paddings.
        // Example: 900 px of text with 1080-80=1000 px usable gives 1 line, and 1500 px gives 2.
        int lineNum = (int) Math.ceil(width * 1.0 / (screenWidth - (view.getPaddingLeft() + view.getPaddingRight() + text_ll.getPaddingLeft() + text_ll.getPaddingRight())));
        Log.d("TAG", "=======name_tv.getMeasuredHeight():" + text_tv.getMeasuredHeight() + ",lineNum:" + lineNum);
        // Popup height is the measured text height times the line count, plus the text container's
        // vertical padding and the triangle height. Subtracting the anchor height as well puts the
        // popup's bottom on the anchor's top.
        int heigh = -anchor.getHeight() - (text_tv.getMeasuredHeight() * lineNum + text_ll.getPaddingTop() + text_ll.getPaddingBottom() + triangleView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, 0, heigh);
    }

    /**
     * 添加常用意外险投保人
     */
    private void showAddPersonDialog(final LinearLayout personTitleLayout, final InsuredAdapter personAdapter) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.add_person_dialog, null);
        final ClearEditText name_et = dialogView.findViewById(R.id.add_person_dialog_name_et);
        // Name input passes InputValidator's name filter and is cut at 20 characters.
        name_et.setFilters(new InputFilter[]{InputValidator.createNameFilter(), new InputFilter.LengthFilter(20)});
        final ClearEditText phone_et = dialogView.findViewById(R.id.add_person_dialog_phone_et);
        final ClearEditText idcode_et = dialogView.findViewById(R.id.add_person_dialog_idcode_et);
        final MkButton confirmButton = dialogView.findViewById(R.id.onAddPerson);
        ImageView cancel_iv = dialogView.findViewById(R.id.dialog_cancel_iv);
        Window window = dialog.getWindow();
        dialog.setContentView(dialogView);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        // Exceptions from showing or cancelling the dialog are caught and ignored.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        cancel_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }
        });
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton(name_et, phone_et, idcode_et, confirmButton);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone text colour switches on every edit, depending on whether the input
                // matches PHONE_REGEX.
                if (!InputValidator.matches(InputValidator.PHONE_REGEX, phone_et.getText().toString())) {
                    phone_et.setTextColor(getResources().getColor(R.color.color_6));
                } else {
                    phone_et.setTextColor(getResources().getColor(R.color.color_4));
                }
                updateConfirmButton(name_et, phone_et, idcode_et, confirmButton);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton(name_et, phone_et, idcode_et, confirmButton);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmButton.setOnClickListener(new NoShakeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A true result from checkPhoneInvalid stops the confirm.
                if (InputValidator.checkPhoneInvalid(context, phone_et.getText().toString())) return;
                if (InputValidator.isInvalidName(name_et.getText().toString())) {
                    ToastUtil2.showToast(context, "手机号输入有误");
                    return;
                }
                // Length is checked first, so the pattern below only sees 18-character input,
                // which it accepts as 17 digits followed by a digit, x or X.
                if (idcode_et.getText().toString().length() != 18) {
                    ToastUtil2.showToast(context, "请输入身份证号");
                    return;
                }
                if (!InputValidator.matches("^[0-9]{17}[0-9xX]$", idcode_et.getText().toString())) {
                    ToastUtil2.showToast(context, "身份证号输入有误");
                    return;
                }
                // Duplicates are found by exact ID-number match only, so an ending x and X count
                // as different people.
                boolean isExist = false;
                for (int i = 0; i < insuredPersons.size(); i++) {
                    if (TextUtils.equals(insuredPersons.get(i).getIdcard_no(), idcode_et.getText().toString())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    ToastUtil2.showToast(context, "该被保人已存在，请检查身份证号");
                    return;
                }
                // The dialog closes only after every check passes, so rejected input keeps it open
                // for correction.
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }

                InsuredBean insuredBean = new InsuredBean();
                insuredBean.setName(name_et.getText().toString());
                insuredBean.setIdcard_no(idcode_et.getText().toString());
                insuredBean.setPhone(phone_et.getText().toString());
                insuredPersons.add(insuredBean);
                personAdapter.setData(insuredPersons);

                // Reaching maxPersonCount hides the add row; the person just added can be the
                // ninth.
                if (insuredPersons != null && insuredPersons.size() >= maxPersonCount) {
                    personTitleLayout.setVisibility(GONE);
                } else {
                    personTitleLayout.setVisibility(VISIBLE);
                }
                if (calcListener != null) {
                    calcListener.onCalculate();
                }
            }
        });
        confirmButton.disableButton();
    }

    /**
     * Enables confirm only while all three fields hold text; format checks wait for the confirm
     * click.
     */
    private void updateConfirmButton(EditText editText1, EditText editText2, EditText editText3, MkButton confirmButton) {
        if(TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString())
                || TextUtils.isEmpty(editText3.getText().toString())) {
            confirmButton.disableButton();
        } else {
            confirmButton.enableButton();
        }
    }

    /**
     * <p>计算费用</p>
     */
    public interface OnCalcListener{
        /**
         * Called after a row's selection, its chosen option or the person list changes.
         */
        void onCalculate();
    }

    /**
     * 保险购买框点击事件监听
     */
    class OnMyCheckedChangeListener implements OnClickListener {
        ServiceItem item;
        int index = 0;
        List<Insurance> list;

        OnMyCheckedChangeListener(int index, List<Insurance> list, ServiceItem item) {
            this.index = index;
            this.list = list;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Needs a logged-in user. When redirectToLoginIfNeeded returns true, the tap changes
            // nothing.
            if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
                return;
            }
            // The checkbox is toggled by hand because taps land on the surrounding button area;
            // its new state picks the branch below.
            item.checkBox.setChecked(!item.checkBox.isChecked());
            if (item.checkBox.isChecked()) {
                item.totalPriceText.setVisibility(VISIBLE);
                if (list != null && list.get(index) != null) {
                    // Checking a type 1 row restores the entry's base price and selects the first
                    // option by default.
                    if (list.get(index).getType() == 1) {
                        if (!TextUtils.isEmpty(list.get(index).getPrice())) {
                            item.priceText.setText(list.get(index).getPrice());
                        }
                        if (list.get(index).getOptions() != null && !list.get(index).getOptions().isEmpty()
                                && list.get(index).getOptions().get(0) != null
                                && !TextUtils.isEmpty(list.get(index).getOptions().get(0).getId())) {
                            item.selectedId = list.get(index).getOptions().get(0).getId();
                            // optionAdapter exists only when bindItems saw non-empty options, and
                            // the same condition guards this call.
                            item.optionAdapter.setSelectedPosition(0);
                        }
                    } else if (list.get(index).getType() == 2) {
                        item.selectedId = list.get(index).getId();
                    } else if (list.get(index).getType() == 3) {
                        item.personTitleLayout.setVisibility(VISIBLE);
                        item.personListView.setVisibility(VISIBLE);
                        // The add row stays hidden while the shared list already holds
                        // maxPersonCount people.
                        if (insuredPersons != null && insuredPersons.size() >= maxPersonCount) {
                            item.personTitleLayout.setVisibility(GONE);
                        } else {
                            item.personTitleLayout.setVisibility(VISIBLE);
                        }
                        personSelectedFlag = true;
                        item.selectedId = list.get(index).getId();

                        // The add-person action is wired again each time a type 3 item is checked.
                        item.addPersonLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAddPersonDialog(item.personTitleLayout, item.personAdapter);
                            }
                        });
                    }
                    // On check, recalculation runs only when the list entry exists; on uncheck it
                    // runs either way.
                    if (calcListener != null) {
                        calcListener.onCalculate();
                    }
                }
            } else {
                // Unchecking hides the total price and resets its text to the bare currency sign.
                item.totalPriceText.setVisibility(INVISIBLE);
                item.totalPriceText.setText("¥");
                if (list != null && list.get(index) != null) {
                    if (list.get(index).getType() == 1) {
                        if (!TextUtils.isEmpty(list.get(index).getPrice())) {
                            item.priceText.setText(list.get(index).getPrice());
                        }
                        if (item.optionAdapter != null) {
                            item.optionAdapter.setSelectedPosition(-1);
                        }
                    } else if (list.get(index).getType() == 2) {
                    } else if (list.get(index).getType() == 3) {
                        // insuredPersons is kept, so checking the row again shows the same people.
                        item.personTitleLayout.setVisibility(GONE);
                        item.personListView.setVisibility(GONE);
                        personSelectedFlag = false;
                    }
                }
                if (calcListener != null) {
                    calcListener.onCalculate();
                }
            }
        }
    }


    /**
     * Handles delete taps for one type 3 row. It removes the person at the given index from the
     * shared list, refreshes the adapter, shows the add row again below the cap, shows ¥0 when the
     * list empties, and requests recalculation.
     */
    class PersonRemovedHandler implements InsuredAdapter.OnInsuredItemClickListener {
        ServiceItem item;
        PersonRemovedHandler(ServiceItem item) {
            this.item = item;
        }
        @Override
        public void onDeleteClick(int i) {
            // Removal happens only for an index inside the list; the visibility update and
            // recalculation below run either way.
            if (insuredPersons.size() - 1 >= i) {
                insuredPersons.remove(i);
                item.personAdapter.setData(insuredPersons);
            }

            if (insuredPersons != null && insuredPersons.size() >= maxPersonCount) {
                item.personTitleLayout.setVisibility(GONE);
            } else {
                item.personTitleLayout.setVisibility(VISIBLE);
            }
            if (insuredPersons != null && insuredPersons.size() <= 0) {
                item.totalPriceText.setText("¥0");
            }
            if (calcListener != null) {
                calcListener.onCalculate();
            }
        }
    }

    /**
     * 保险种类选择事件监听
     */
    class ServiceItemClickListener implements AdapterView.OnItemClickListener {
        ServiceItem item;

        public ServiceItemClickListener(ServiceItem item) {
            this.item = item;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped option's price and id are copied into the row.
            Insurance option = (Insurance) parent.getItemAtPosition(position);
            if (option != null && !TextUtils.isEmpty(option.getPrice())) {
                item.priceText.setText(option.getPrice());
            }
            if (option != null && !TextUtils.isEmpty(option.getId())) {
                item.selectedId = option.getId();
            }
            // Checking the row and marking the position happen only when the row has an option
            // adapter, which bindItems creates only for non-empty options.
            if (item.optionAdapter != null) {
                item.totalPriceText.setVisibility(VISIBLE);
                item.checkBox.setChecked(true);
                item.optionAdapter.setSelectedPosition(position);
            }
            if (calcListener != null) {
                calcListener.onCalculate();
            }
        }
    }

    /**
     * 保险说明点击事件监听
     */
    class OnMyClickListener implements OnClickListener {
        private ServiceItem item;

        public OnMyClickListener(ServiceItem item) {
            this.item = item;
        }

        /**
         * Closes every other showing popup, then toggles this row's popup. A close by tap sets
         * popupDismissed so the scroll observer will not reopen it.
         */
        @Override
        public void onClick(View v) {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    final ServiceItem myItem = items.get(i);
                    if (myItem.descriptionPopup != null
                            && myItem.descriptionPopup.isShowing()
                            && !myItem.descriptionPopup.equals(item.descriptionPopup)) {
                        myItem.descriptionPopup.dismiss();
                    }
                }
            }
            if (item.descriptionPopup != null) {
                if (item.descriptionPopup.isShowing()) {
                    item.descriptionPopup.dismiss();
                    item.popupDismissed = true;
                } else {
                    // The clicked view is descriptionButtonLayout itself, so it serves as the
                    // anchor.
                    showDescriptionPopup(v, item.descriptionPopup);
                }
            }
        }
    }

    /**
     * 获取显示浮层的子项
     * @return
     */
    public ServiceItem getPopupShownItem() {
        if(items != null) {
            for(int i = 0; i < items.size(); i++) {
                ServiceItem item = items.get(i);
                if(item.descriptionPopup.isShowing()) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setOnCalcListener(OnCalcListener calcListener) {
        this.calcListener = calcListener;
    }

    /**
     * Reflects the last type 3 row that was bound or toggled.
     */
    public boolean isPersonSelected() {
        return personSelectedFlag;
    }

    /**
     * Returns the field itself, the same list that the add dialog and the delete handler edit.
     */
    public ArrayList<InsuredBean> getPersonList() {
        return insuredPersons;
    }

    /**
     * flag is the current hidden state: true expands and clears hidden, and false collapses and
     * sets it.
     */
    private void setHideLayout(boolean flag) {
        hidden = !flag;
        if (flag) {
            contentLayout.setVisibility(VISIBLE);
            hideText.setText("收起");
            hideArrow.setBackgroundResource(R.mipmap.arrow_up_big);
        } else {
            contentLayout.setVisibility(GONE);
            hideText.setText("展开");
            hideArrow.setBackgroundResource(R.mipmap.arrow_down_big);
        }
    }

    /**
     * 增值服务子项类
     */
    public class ServiceItem {
        public LinearLayout container;
        public LinearLayout descriptionButtonLayout;
        public LinearLayout tagsLayout;

        public CheckBox checkBox;
        public TextView nameText;
        public TextView priceText;
        public TextView totalPriceText;

        public TextView descriptionText;

        public LinearLayout subOptionsLayout;
        public FullListView optionListView;

        public LinearLayout personTitleLayout;
        public RelativeLayout addPersonLayout;
        public FullListView personListView;

        public TextView promptText;
        public LinearLayout buttonLayout;

        List<Insurance> options;
        /**
         * Created per row in bindItems from the entry's description.
         */
        PopupWindow descriptionPopup;

        /**
         * Set only for type 1 rows whose options are non-empty.
         */
        ServiceOptionAdapter optionAdapter;
        /**
         * Set only for type 3 rows; it is built on the shared insuredPersons list.
         */
        InsuredAdapter personAdapter;

        /**
         * 用于标记保险种类选中对应的id
         */
        public String selectedId;
        /**
         * Set true when the user closes the popup by tap, and false after a scroll-driven dismiss,
         * which lets the scroll observer show it again.
         */
        boolean popupDismissed;

    }
}
