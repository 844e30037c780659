/*
 * Shows the bank names from the R.array.bank resource in a list and returns the tapped name to the
 * caller. The choice is sent back in the "result_bank" extra with result code 126, and then the
 * screen closes.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

/**
 * 开户银行
 * 
 */
public class BankListActivity extends BaseFragmentActivity{
	private ListView bankList;
	private BankListAdapter adapter;
	private String[] banks;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_banklist);
		mContext = BankListActivity.this;
		// Only sets the title and hides the right title button; the list is built after it.
		initData();
		bankList = (ListView) findViewById(R.id.list_view);
		banks = getResources().getStringArray(R.array.bank);
		adapter = new BankListAdapter(mContext, banks);
		bankList.setAdapter(adapter);
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				it.putExtra("result_bank", banks[position]);
				// The custom code 126 is used instead of RESULT_OK, so the caller must check for
				// 126.
				setResult(126, it);
				finish();
			}
		});
	}
	
	
	private void initData() {
		
		((Button) findViewById(R.id.ivTitleName)).setText("开户银行");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Adapter over the same array the click handler indexes, so a position maps to the same name
	 * in both.
	 */
	class BankListAdapter extends BaseAdapter {
		private Context mContext;
		private String[] banks;
		/**
		 * One holder field shared by all rows and reassigned on every getView call.
		 */
		ViewHolder myHolder = null;

		public class ViewHolder {
			public TextView bank;
		}

		public BankListAdapter(Context context, String[] bank) {
			mContext = context;
			banks = bank;
		}

		public int getCount() {
			return banks.length;
		}

		public Object getItem(int position) {
			return banks[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_text_item, null);
				myHolder = new ViewHolder();
				convertView.setTag(myHolder);
			} else {
				myHolder = (ViewHolder) convertView.getTag();
			}
			// The TextView is looked up on each call, so the holder works even on a reused row.
			myHolder.bank = (TextView) convertView.findViewById(R.id.name);

			if (banks.length > 0) {
				myHolder.bank.setText(banks[position]);
			}
			return convertView;
		}
	}
}
