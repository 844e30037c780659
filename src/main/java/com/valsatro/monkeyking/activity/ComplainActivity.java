/*
 * Collects a complaint: the user picks one of six types in a grid, enters text, and commit posts
 * both, together with the stored uid and an optional order id, to "/user/feedback/apply" on a
 * background task. The grid listener stores the chosen label in mType and the position in
 * GridViewAdapter, which redraws to highlight that cell. commit shows the LoadingDialog, and
 * onPostExecute dismisses it. On code "0", onPostExecute reveals complain_succ_rl; otherwise it
 * shows a toast.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.SubmitFeedEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 投诉
 *
 */
public class ComplainActivity extends BaseFragmentActivity {

	private Button title_btn;
	private GridView complain_gv;
	private EditText content_et;
	private GridViewAdapter mAdapter;
	private RelativeLayout complain_succ_rl;

	private String mOrderid;
	/**
	 * Grid positions map straight to this array; the adapter count, its labels and the click
	 * handler all index it.
	 */
	private String[] complain_types = new String[] { "认证问题", "车况问题", "网点服务", "费用支付",
			"APP操作", "其他" };
	/**
	 * Stays null until a cell is tapped; commit uses that to refuse submission.
	 */
	private String mType = null;

	private Context mContext;
	private CarLib mCarLib;
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		setContentView(R.layout.act_complain);
		getExtra();
		initView();
		initData();
		setListener();
	}

	private void getExtra() {
		// May be absent, in which case no order id is sent.
		mOrderid = getIntent().getStringExtra("orderid");

	}

	private void initView() {
		
		title_btn = (Button)findViewById(R.id.ivTitleName);
		complain_gv = (GridView) findViewById(R.id.complain_gv);
		content_et = (EditText) findViewById(R.id.complain_content_et);
		complain_succ_rl = (RelativeLayout) findViewById(R.id.complain_succ_rl);
	}

	private void initData() {
		title_btn.setText("投诉");
		mAdapter = new GridViewAdapter();
		complain_gv.setAdapter(mAdapter);
	}

	private void setListener() {
		complain_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the type array directly; tapping position 1 stores the second
				// label and highlights that cell.
				mType = complain_types[position];
				mAdapter.setSelect(position);
			}
		});
	}

	public void commit(View v) {
		// Checks the type first, then non-empty text; the dialog is shown and the task started
		// only when both pass.
		if (mType == null) {
			Toast.makeText(mContext, "请选择类型", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content_et.getText().toString())) {
			Toast.makeText(mContext, "请填写意见", Toast.LENGTH_SHORT).show();
		} else {
			dialog.setText("提交...");
			dialog.show();
			new ComplainAsyncTask().execute();
		}

	}

	class ComplainAsyncTask extends AsyncTask<Void, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(Void... params) {
			// Fetched once and reused on later submissions from this activity.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			BaseResult br = null;
			SubmitFeedEntity sce = new SubmitFeedEntity();
			sce.setUid(SharedPreferencesUtil.getInstance().getUid());
			// Order id and type are added only when present.
			if (mOrderid != null) {
				sce.setOrderid(mOrderid);
			}
			if (mType != null) {
				sce.setType(mType);
			}
			if (content_et != null) {
				// The text is read when the task runs, not when commit checked it.
				String contentStr = content_et.getText().toString();				
				sce.setFeedback(contentStr);
			}
			try {
				br = mCarLib.postRequest(sce.toJson(sce),
						"/user/feedback/apply", BaseResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}

			return br;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// Any exception from dismiss is swallowed so that the result is still handled.
			try {
				dialog.dismiss();
			} catch (Exception e) {}			
			if (result != null) {
				if (result.getCode().equals("0")) {
					complain_succ_rl.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mContext, "投诉提交失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "投诉提交失败 网络原因", Toast.LENGTH_SHORT).show();
			}

		}

	}

	class GridViewAdapter extends BaseAdapter {
		/**
		 * -1 means nothing is selected, so every cell is drawn unselected.
		 */
		int index = -1;
		public void setSelect(int index) {
			this.index = index;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return complain_types.length;
		}

		@Override
		public Object getItem(int position) {
			return complain_types[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views reuse the holder stored in their tag instead of inflating again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.complain_gridview_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.complain_gridview_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every branch sets both colour and background, because a recycled view may still
			// carry the previous highlight.
			if (this.index >= 0) {
				if (this.index  == position) {
					holder.name_tv.setTextColor(getResources().getColor(R.color.orange));
					holder.name_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_stroke));
				} else {
					holder.name_tv.setTextColor(getResources().getColor(R.color.color_gray_44));
					holder.name_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_corners_order_popup_bg));
				}
			} else {
				holder.name_tv.setTextColor(getResources().getColor(R.color.color_gray_44));
				holder.name_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_corners_order_popup_bg));
			}
			
			holder.name_tv.setText(complain_types[position]);

			return convertView;
		}

	}

	/**
	 * Caches the label view so binding avoids a findViewById call per row.
	 */
	class ViewHolder {
		TextView name_tv;
	}

}
