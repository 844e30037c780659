/*
 * Shows a car filter screen with four option grids: brand and model allow several picks, while
 * transmission and price allow one. On creation it copies the saved choices from CarEntity's
 * static fields into local lists, so edits stay local until they are confirmed. The two adapter
 * classes read and change those same local status lists directly. Confirming writes the local
 * picks back into CarEntity and finishes with result code 37 and a "sure" extra; resetting clears
 * both local and CarEntity state and finishes with a "clear" extra. In every status list, index 0
 * is the first option of the array, and picking it clears the other picks.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.city.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选车型界面
 */
public class ScreenCarActivity extends BaseFragmentActivity {

    private Context mContext;
    private MyGridView gvBrand, gvModels, gvPrice, gvTransmission;

    /** 车品牌，车型，价格，变速箱的选项（来自资源数组） */
    private String[] mBrand, mModels, mPrice, mTransmission;

    /** 点击选中的车品牌，车型 */
    private ArrayList<String> mBrandList, mModelsList;
    /** 被选中的状态保持不变 */
    private ArrayList<Integer> mBrandStatus, mModelsStatus, mTransStatus, mPriceStatus;
    /**
     * Chosen transmission and price texts; empty means nothing is picked, and "不限" is turned into
     * empty only in onSure.
     */
    private String strTransmission = "", strPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_screencar);
        mContext = this;
        // initView must run first, because initData attaches listeners to the grid views and
        // adapters that initView creates.
        initView();
        initData();
    }

    private void initView() {
        gvBrand = (MyGridView) findViewById(R.id.gv_brand);
        gvModels = (MyGridView) findViewById(R.id.gv_models);
        gvTransmission = (MyGridView) findViewById(R.id.gv_transmission);
        gvPrice = (MyGridView) findViewById(R.id.gv_price);

        // Copy rather than alias the saved names, so leaving through the left title button
        // discards edits; an absent or empty saved list starts a fresh empty one.
        if (CarEntity.brandList != null && CarEntity.brandList.size() > 0) {
            mBrandList = new ArrayList<String>();
            for (String str : CarEntity.brandList) {
                mBrandList.add(str);
             }
        } else {
            mBrandList = new ArrayList<String>();
        }
        if (CarEntity.modelsList != null && CarEntity.modelsList.size() > 0) {
            mModelsList = new ArrayList<String>();
            for (String str : CarEntity.modelsList) {
                mModelsList.add(str);
            }
        } else {
            mModelsList = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(CarEntity.transmission)) {
            strTransmission = CarEntity.transmission;
        } else {
            strTransmission = "";
        }

        if (!TextUtils.isEmpty(CarEntity.price)) {
            strPrice = CarEntity.price;
        } else {
            strPrice = "";
        }

        // With no saved status the grid starts as [0], so the first option is highlighted. The
        // adapter gets this same list object, so its select calls change mBrandStatus in place.
        if (CarEntity.brandStatus != null && CarEntity.brandStatus.size() > 0) {
            mBrandStatus = new ArrayList<Integer>();
            for (Integer i : CarEntity.brandStatus) {
                mBrandStatus.add(i);
            }
        } else {
            mBrandStatus = new ArrayList<Integer>(Arrays.asList(0));
        }

        mBrand = mContext.getResources().getStringArray(R.array.carBrand);
        // Adapters are created only while still null; initView runs once per onCreate, so each
        // grid gets one adapter.
        if (null == mBrandAdapter) {
            mBrandAdapter = new ScreenCarAdapter(mContext, mBrand, mBrandStatus);
            gvBrand.setAdapter(mBrandAdapter);
        }

        if (CarEntity.modelsStatus != null && CarEntity.modelsStatus.size() > 0) {
            mModelsStatus = new ArrayList<Integer>();
            for (Integer i : CarEntity.modelsStatus) {
                mModelsStatus.add(i);
            }
        } else {
            mModelsStatus = new ArrayList<Integer>(Arrays.asList(0));
        }

        mModels = mContext.getResources().getStringArray(R.array.carModels);
        if (null == mModelsAdapter) {
            mModelsAdapter = new ScreenCarAdapter(mContext, mModels, mModelsStatus);
            gvModels.setAdapter(mModelsAdapter);
        }

        if (CarEntity.transStatus != null && CarEntity.transStatus.size() > 0) {
            mTransStatus = new ArrayList<Integer>();
            for (Integer i : CarEntity.transStatus) {
                mTransStatus.add(i);
            }
        } else {
            mTransStatus = new ArrayList<Integer>(Arrays.asList(0));
        }

        mTransmission = mContext.getResources().getStringArray(R.array.transmission);
        if (null == mTransmissionAdapter) {
            mTransmissionAdapter = new ScreenCarSingleAdapter(mContext, mTransmission, mTransStatus);
            gvTransmission.setAdapter(mTransmissionAdapter);
        }

        if (CarEntity.priceStatus != null && CarEntity.priceStatus.size() > 0) {
            mPriceStatus = new ArrayList<Integer>();
            for (Integer i : CarEntity.priceStatus) {
                mPriceStatus.add(i);
            }
        } else {
            mPriceStatus = new ArrayList<Integer>(Arrays.asList(0));
        }

        mPrice = mContext.getResources().getStringArray(R.array.price);
        if (null == mPriceAdapter) {
            mPriceAdapter = new ScreenCarSingleAdapter(mContext, mPrice, mPriceStatus);
            gvPrice.setAdapter(mPriceAdapter);
        }
    }

    private void initData() {
        ((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.title_screen));
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ivTitleRightText)).setText("重置选项");

        // Each click flips the tapped CheckBox at once, then select updates the shared status list
        // and redraws the grid from it.
        gvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox)view.findViewById(R.id.cb)).setChecked(!((CheckBox)view.findViewById(R.id.cb)).isChecked());

                mBrandAdapter.select(position);

                // The first option empties the name list; any other position toggles its name,
                // e.g. tapping an unpicked brand adds it and tapping it again removes it.
                if (position == 0) {
                    mBrandList.clear();
                } else {
                    if (mBrandList.contains(mBrandAdapter.getItem(position))) {
                        mBrandList.remove(mBrandAdapter.getItem(position));
                    } else {
                        // Concatenation with "" turns the Object item into a String for the list.
                        mBrandList.add("" + mBrandAdapter.getItem(position));
                    }
                }
            }
        });

        gvModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox)view.findViewById(R.id.cb)).setChecked(!((CheckBox)view.findViewById(R.id.cb)).isChecked());

                mModelsAdapter.select(position);

                if (position == 0) {
                    mModelsList.clear();
                } else {
                    if (mModelsList.contains(mModelsAdapter.getItem(position))) {
                        mModelsList.remove(mModelsAdapter.getItem(position));
                    } else {
                        mModelsList.add("" + mModelsAdapter.getItem(position));
                    }
                }
            }
        });

        gvTransmission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox)view.findViewById(R.id.cb)).setChecked(!((CheckBox)view.findViewById(R.id.cb)).isChecked());

                mTransmissionAdapter.select(position);
                // Single-choice grids keep just the last tapped text, including the first option's
                // text.
                strTransmission = mTransmissionAdapter.getItem(position);
            }
        });

        gvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox)view.findViewById(R.id.cb)).setChecked(!((CheckBox)view.findViewById(R.id.cb)).isChecked());

                mPriceAdapter.select(position);
                strPrice = mPriceAdapter.getItem(position);
            }
        });
    }

    /**
     * Publishes the local choices into CarEntity's static fields, taking the clicked View as a
     * click handler does.
     */
    public void onSure(View v) {
        // The name lists are handed over by reference, while the four status lists are cleared and
        // refilled element by element, so CarEntity's status lists need to exist already.
        CarEntity.brandList = mBrandList;
        CarEntity.modelsList = mModelsList;

        CarEntity.brandStatus.clear();
        for (Integer i : mBrandStatus) {
            CarEntity.brandStatus.add(i);
        }

        CarEntity.modelsStatus.clear();
        for (Integer i : mModelsStatus) {
            CarEntity.modelsStatus.add(i);
        }

        CarEntity.transStatus.clear();
        for (Integer i : mTransStatus) {
            CarEntity.transStatus.add(i);
        }

        CarEntity.priceStatus.clear();
        for (Integer i : mPriceStatus) {
            CarEntity.priceStatus.add(i);
        }

        // The text "不限" is stored as an empty string, the same empty value that reset and an
        // unpicked start use.
        if (strTransmission.equals("不限")) {
            CarEntity.transmission = "";
        } else {
            CarEntity.transmission = strTransmission;
        }

        if (strPrice.equals("不限")) {
            CarEntity.price = "";
        } else {
            CarEntity.price = strPrice;
        }

        Intent intent = new Intent();
        intent.putExtra("sure", "sure");
        // Result code 37 with extra "sure" marks a confirm; the reset path uses the same code with
        // extra "clear" instead.
        setResult(37, intent);
        finish();
    }

    /**
     * 重置选项
     */
    public void onTitleRight_ll(View v) {
        // reset writes CarEntity itself, so the cleared state is stored before the result is even
        // set.
        reset();

        Intent intent = new Intent();
        intent.putExtra("clear", "clear");
        setResult(37, intent);
        finish();
    }

    @Override
    public void onTitleLeft(View v) {
        // Leaves without setResult, so CarEntity keeps its earlier values and the local edits are
        // dropped.
        finish();
    }

    private void reset() {
        // select(0) on each adapter sets its status list to [0] and redraws its grid.
        mBrandAdapter.select(0);
        mModelsAdapter.select(0);
        mTransmissionAdapter.select(0);
        mPriceAdapter.select(0);

        mBrandList.clear();
        CarEntity.brandList.clear();

        mModelsList.clear();
        CarEntity.modelsList.clear();

        strTransmission = "";
        CarEntity.transmission = "";

        strPrice = "";
        CarEntity.price = "";

        // The CarEntity status lists are set to [0] directly, because the local status lists are
        // separate copies and onSure is not called on this path.
        CarEntity.brandStatus.clear();
        CarEntity.brandStatus.add(0, 0);

        CarEntity.modelsStatus.clear();
        CarEntity.modelsStatus.add(0, 0);

        CarEntity.transStatus.clear();
        CarEntity.transStatus.add(0, 0);

        CarEntity.priceStatus.clear();
        CarEntity.priceStatus.add(0, 0);
    }

    /**
     * Assigned once in initView and used by the click listeners and by reset.
     */
    private ScreenCarAdapter mBrandAdapter,mModelsAdapter;
    private ScreenCarSingleAdapter mTransmissionAdapter,mPriceAdapter;

    // 筛选车品牌、车型
    private class ScreenCarAdapter extends BaseAdapter {

        private Context context;
        private List<String> screenList;
        private List<Integer> checkStatus;
        private String[] screenArray;

        /**
         * One holder field shared by all getView calls; it only holds the row being bound at that
         * moment.
         */
        ViewHolder mHolder = null;

        /**
         * The status list is kept by reference, not copied, so select and getView work on the
         * activity's own list.
         */
        public ScreenCarAdapter(Context context, String[] screenArray, List<Integer> status) {
            this.context = context;
            this.screenArray = screenArray;
            this.checkStatus = status;
            this.screenList = new ArrayList<String>();
            initList();
        }

        /**
         * Arrays.asList gives a fixed-size list over the resource array, replacing the empty list
         * made in the constructor.
         */
        private void initList() {
            screenList = Arrays.asList(screenArray);
        }

        /**
         * Keeps a multi-pick set in which index 0 excludes all others. Trace from [0]: select(2)
         * drops the 0 and gives [2]; select(3) gives [2,3]; select(2) gives [3]; select(3) empties
         * it and 0 is put back, giving [0]. select(0), or any pick on an empty list, resets the
         * set to just that position.
         */
        public void select(int position) {
            if (position != 0 && checkStatus.size() > 0) {
                // The leading 0 is dropped only when it is the first entry, so the first real pick
                // replaces the catch-all.
                if (checkStatus.get(0) == 0) {
                    checkStatus.clear();
                }
                if (checkStatus.contains(position)) {
                    // The Integer cast selects remove(Object), so the value is removed rather than
                    // the element at that index.
                    checkStatus.remove((Integer) position);
                    // An empty set falls back to the first option, so one item always stays
                    // picked.
                    if (checkStatus.size() == 0) {
                        checkStatus.add(0);
                    }
                } else {
                    checkStatus.add(position);
                }
            } else {
                checkStatus.clear();
                checkStatus.add(position);
            }
            // Redraws so getView restyles every cell from checkStatus.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return screenList.size();
        }

        @Override
        public Object getItem(int position) {
            return screenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling follows checkStatus: picked cells end up checked with white text and the
            // pressed background, the rest unchecked with gray text and the search background.
            String bean = (String) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.button, null);

                mHolder = new ViewHolder();

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // The CheckBox is looked up again on every call, for new and recycled rows alike.
            mHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            // 第一项默认使用选中样式
            if (position == 0) {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.white));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_pressed1);
            } else {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.color_gray_44));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_search1);
            }
            if (checkStatus.contains(position)) {
                mHolder.cb.setChecked(true);
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.white));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_pressed1);
            } else {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.color_gray_44));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_search1);
                mHolder.cb.setChecked(false);
            }

            mHolder.cb.setText(bean);

            return convertView;
        }

        public class ViewHolder {
            public CheckBox cb;

        }
    }

    // 筛选变速箱、价格
    private class ScreenCarSingleAdapter extends BaseAdapter {

        private Context context;
        private List<String> singleList;
        /**
         * The activity's transmission or price status list, shared by reference and always holding
         * a single position after select.
         */
        private List<Integer> checkStatus;
        private String[] singleArray;

        ViewHolder mHolder = null;

        /**
         * Same shared-list setup as ScreenCarAdapter, but select keeps exactly one position.
         */
        public ScreenCarSingleAdapter(Context context, String[] singleArray, List<Integer> status) {
            this.context = context;
            this.singleArray = singleArray;
            this.checkStatus = status;
            this.singleList = new ArrayList<String>();
            initList();
        }

        private void initList() {
            singleList = Arrays.asList(singleArray);
        }

        /**
         * Replaces the pick with the tapped position, e.g. [0] then select(2) gives [2]; tapping a
         * picked cell again keeps it picked.
         */
        public void select(int position) {
            checkStatus.clear();
            checkStatus.add(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return singleList.size();
        }

        /**
         * Returns String rather than Object, so the activity can store the choice without
         * conversion.
         */
        @Override
        public String getItem(int position) {
            return singleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String bean = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.button, null);

                mHolder = new ViewHolder();

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            // 第一项默认使用选中样式
            if (position == 0) {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.white));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_pressed1);
            } else {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.color_gray_44));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_search1);
            }
            // As in ScreenCarAdapter, this check decides the final look of each cell, overriding
            // the style set for position 0 above.
            if (checkStatus.contains(position)) {
                mHolder.cb.setChecked(true);
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.white));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_pressed1);
            } else {
                mHolder.cb.setTextColor(context.getResources().getColor(R.color.color_gray_44));
                mHolder.cb.setBackgroundResource(R.drawable.more_choice_item_search1);
                mHolder.cb.setChecked(false);
            }

            mHolder.cb.setText(bean);

            return convertView;
        }

        public class ViewHolder {
            public CheckBox cb;

        }
    }
}
