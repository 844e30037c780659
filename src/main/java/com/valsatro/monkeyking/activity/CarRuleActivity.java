/*
 * Lists the basic car rules from CarEntity.CAR_BASIC_RULES, each with a checkbox. The checked
 * state lives in the static PublishCarActivity.isRuleSelected map, keyed by row position, so it is
 * shared with the publishing screen. When rules are added, the adapter's init rebuilds that map
 * from PublishCarActivity.rules, the list of selected positions. A tap toggles the row's checkbox
 * and writes the new state into the map at once, so onSave only needs to finish. The ListView is
 * kept in a static field and released in onDestroy.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.CarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarRuleActivity extends BaseFragmentActivity {
	private static final String TAG = "CarRuleActivity";
	/**
	 * Static, so it can outlive this activity; onDestroy clears it only when it belongs to this
	 * instance.
	 */
	static ListView lv;
	private RuleAdapter ruleAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_rule);
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		// The layout view is a CarListView, held through its ListView type.
		lv = (CarListView)findViewById(R.id.lv);

	}
	
	private void initData(){
		Button mTitleName = (Button)findViewById(R.id.ivTitleName);
		mTitleName.setText("用车规则");
		RelativeLayout mRightLayout = (RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll);
		mRightLayout.setVisibility(View.INVISIBLE);

		// Rows are inflated with the application context, not this activity.
		ruleAdapter = new RuleAdapter(CarApp.getInstance()
				.getApplicationContext());
		lv.setAdapter(ruleAdapter);
		if (CarEntity.CAR_BASIC_RULES != null && CarEntity.CAR_BASIC_RULES.size() > 0) {
			ruleAdapter.addItems(CarEntity.CAR_BASIC_RULES);
		}

	}
	
	private void setListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.printError(TAG, "lv setOnItemClickListener position : " + position);
				// The tag is the RuleViewHolder that getView set, so cb is this row's checkbox;
				// its toggled state is stored at the tapped position.
				RuleAdapter.RuleViewHolder vHollder = (RuleAdapter.RuleViewHolder)view.getTag();
				vHollder.cb.toggle();
				PublishCarActivity.isRuleSelected.put(position, vHollder.cb.isChecked());
				CheckBox cb = (CheckBox)parent.findViewById(R.id.cb);
				if (cb != null) {
					cb.setChecked(cb.isChecked());
				}
				
			}
		});
	}
	
	public void onSave(View v){
		this.finish();
	}
	
	@SuppressLint("UseSparseArrays")
	public class RuleAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Holds one map per rule with the text under "title"; getView reads text from here, not
		 * from cpList.
		 */
		private List<Map<String, Object>> mData;
		private static final String TAG = "ChapterAdapter";
		
		private ArrayList<String> cpList;

		/**
		 * cpList is always null at this point, so it is created here, and init runs over empty
		 * lists.
		 */
		public RuleAdapter(Context context) {
			this.mContext = context;

			if (cpList == null) {
				cpList = new ArrayList<String>();
			}

			init();
		}

		@SuppressLint("UseSparseArrays")
		public void init() {
			if (mData == null) {
				mData = new ArrayList<Map<String, Object>>();				
			}

			int size = (cpList.size());
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", cpList.get(i));
				mData.add(map);
			}
			
				// Every index of mData gets an entry: true when rules holds that index, else
				// false. This overwrites earlier toggles each time init runs.
				ArrayList<Integer> rules = PublishCarActivity.rules;
				for (int i = 0; i < mData.size(); i++) {
					if (rules != null && rules.size() > 0 && rules.contains(i)) {
						PublishCarActivity.isRuleSelected.put(i, true);
					} else {
						PublishCarActivity.isRuleSelected.put(i, false);
					}
				}
		}

		@Override
		public int getCount() {
			return cpList.size();
		}

		@Override
		public Object getItem(int position) {
			return cpList.get(position) ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// chapter is used only as a null check; the displayed text comes from mData at the
			// same position.
			final String chapter = cpList.get(position);

			RuleViewHolder myHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rule, null);
				myHolder = new RuleViewHolder();
				convertView.setTag(myHolder);
			} else {
				myHolder = (RuleViewHolder) convertView.getTag();
			}

			// Views are looked up again on every bind, recycled or not, and the holder fields are
			// reassigned.
			myHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			myHolder.cb.setVisibility(View.VISIBLE);
			// The checkbox is set only when the shared map has an entry for this position.
			if (myHolder.cb != null && PublishCarActivity.isRuleSelected != null && PublishCarActivity.isRuleSelected.get(position) != null) {
				myHolder.cb.setChecked(PublishCarActivity.isRuleSelected.get(position));
			}

			myHolder.textContent = (TextView) convertView
					.findViewById(R.id.content);
			if (myHolder.textContent != null && chapter != null) {
				myHolder.textContent.setText(mData.get(position).get("title")
						.toString());
			}
			
			return convertView;
		}
		
		/**
		 * Empty or null input returns before anything changes; otherwise the rows are added, init
		 * rebuilds the data and map, and the list refreshes.
		 */
		public void addItems(List<String> list) {
			LogUtil.printInfo("", "addItems : " + PublishCarActivity.isRuleSelected);
			if (list == null || list.size() == 0) {
				return;
			}
			
			cpList.addAll(list);
			init();
			
			this.notifyDataSetChanged();
		}
		
		public List<String> getData() {
			return cpList;
		}
		
		public void selectAll() {
			if (cpList == null) {
				return;
			}
			this.notifyDataSetChanged();
		}
		
		public void cancelAll() {
			if (cpList == null) {
				return;
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * Also clears and nulls the shared selection map in PublishCarActivity, not just this
		 * adapter's lists.
		 */
		public void clear() {
			if (mData != null) {
				mData.clear();
				mData = null;
			}
			if(cpList != null) {
				cpList.clear();
				cpList = null;
			}
			if(PublishCarActivity.isRuleSelected!= null) {
				PublishCarActivity.isRuleSelected.clear();
				PublishCarActivity.isRuleSelected = null;
			}
		}
		
		public void resetStatus() {
			if (cpList == null || cpList.size() == 0) {
				return;
			}
			
			this.notifyDataSetChanged();
		}
		
		public class RuleViewHolder {
			public ImageView leftIcon;
			public TextView textContent;
			public CheckBox cb;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Checks the context so that destroying an older instance does not null a list that a
		// newer instance has already stored.
		if (lv != null && lv.getContext() == this) {
			lv = null;
		}
		super.onDestroy();
	}
}
