/*
 * Shows rental orders as list rows. Each row binds one Orders item to an inflated layout: dates,
 * car, addresses, a status label, and a car picture loaded through the universal image loader from
 * a signed URL. Callers add rows through addItems or empty the list with clear, and each change
 * calls notifyDataSetChanged so the list redraws. A row's header turns dark red when the order is
 * in status 3 to 5, the current role is 1 and the end time has passed. Tapping the detail area
 * broadcasts the row position, and the key icon opens RemoteCarActivity for remote-capable orders
 * in status 4 or 5.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.RemoteCarActivity;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSearchListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list, grown only by addItems and emptied by clear. getData returns this same
	 * instance, so changes made through it show up after the next notify.
	 */
	private ArrayList<Orders> cpList;
	/**
	 * TAG
	 */
	private static final String TAG = "ChapterAdapter";
	/**
	 * Kept as a field shared by all getView calls, so it only ever points at the holder of the row
	 * being bound right now.
	 */
	private ViewHolder myHolder = null;
	private DisplayImageOptions options;

	public OrderSearchListAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<Orders>();
		// Pictures are cached on disc, so scrolling back to a row does not fetch its image again.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int position) {
		return cpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves with the item when the list changes.
		return position;
	}

	/**
	 * Maps a numeric status to a fixed label, all in the same gray. Values 8, 9 and any other
	 * unlisted value reach default and leave the TextView's text and color as they were.
	 */
	private void setStatus(TextView statusTv, int status) {
		switch (status) {
		case 0:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已提交");
			break;
		case 1:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已接受");
			break;
		case 2:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已取消");
			break;
		case 3:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已支付车辆押金");
			break;
		case 4:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已支付违章押金");
			break;
		case 5:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("用车中");
			break;
		case 6:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已申请结算");
			break;
		case 7:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已确认结算");
			break;
		case 10:
			statusTv.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_b8));
			statusTv.setText("已完成");
			break;
		default:
			break;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
		final Orders entity = cpList.get(position);
		// New rows get a fresh holder stored in the view tag. Recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_orderitem, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Every child view is looked up again on each bind, whether or not the row was recycled.
		myHolder.time = (TextView) convertView.findViewById(R.id.time);
		myHolder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
		myHolder.carNo = (TextView) convertView.findViewById(R.id.carNo);
		myHolder.orderno = (TextView) convertView.findViewById(R.id.orderno);
		myHolder.start = (TextView) convertView.findViewById(R.id.start);
		myHolder.end = (TextView) convertView.findViewById(R.id.end);
		myHolder.endPoi = (TextView) convertView.findViewById(R.id.endPoi);
		myHolder.returnPoi = (TextView) convertView.findViewById(R.id.returnPoi);
		myHolder.status = (TextView) convertView.findViewById(R.id.status);
		myHolder.type = (TextView) convertView.findViewById(R.id.car_name);
		myHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
		myHolder.car_key = (ImageView) convertView
				.findViewById(R.id.im_opencar);
		myHolder.remote_car_key = (RelativeLayout) convertView
				.findViewById(R.id.remote_rl);
		myHolder.top = (LinearLayout) convertView.findViewById(R.id.top);
		// Stays -1 when entity is null, and the clickable check further down sees that value.
		int status = -1;
		if (entity != null) {
			
			Long now_time=System.currentTimeMillis();
			String sDt = entity.getEnd_time();

			// End time is parsed as four-digit year, month and day, then hours and minutes. On a
			// parse failure the stack trace is printed and dt2 stays null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dt2 = null;
			
			try {
				if (sDt != null) {
					dt2 = sdf.parse(sDt);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// an unparsable end time is treated as not overdue
			Long end_time = dt2 != null ? dt2.getTime() : now_time;
			int currStatus = SharedPreferencesUtil.getInstance().getRole();
			boolean flag;
			// Only statuses 3, 4 and 5 count as active. For example, 4 gives true, while 2 or 6
			// gives false.
			if (entity.getStatus() > 2 && entity.getStatus() < 6){
				flag = true;
			}else{
				flag = false;
				}	
			// With role 1, an active status and an end time of 10:00, a current time of 10:05
			// turns the header dark red with white text. Otherwise the header is white with dark
			// red text. Both branches set all three colors, so a recycled row never keeps the
			// other look.
			if(flag&&currStatus==1&&now_time>end_time){
				myHolder.top.setBackgroundColor(Color.rgb(188, 3, 3));
				myHolder.orderno.setTextColor(Color.rgb(255, 255, 255));
				myHolder.time.setTextColor(Color.rgb(255, 255, 255));
			}else{
				myHolder.top.setBackgroundColor(Color.rgb(255, 255, 255));
				myHolder.orderno.setTextColor(Color.rgb(188, 3, 3));
				myHolder.time.setTextColor(Color.rgb(188, 3, 3));
			}
			// Each text below is set only when its field is present. A missing field leaves
			// whatever the view showed before.
			if (entity.getSubmit_time() != null) {
				myHolder.time.setText(entity.getSubmit_time());
			}
			if (!TextUtils.isEmpty(entity.getType())) {
				myHolder.type.setText(entity.getType());
			}
			if (!TextUtils.isEmpty(entity.getNumber())) {
				myHolder.carNo.setText(entity.getNumber());
			}
			if (!TextUtils.isEmpty(entity.getOrderid())) {
				myHolder.orderno.setText("订单号: " + entity.getOrderid());
			}
			if (!TextUtils.isEmpty(entity.getStart_time())) {
				myHolder.start.setText("取车:   " + entity.getStart_time());
			}
			if (!TextUtils.isEmpty(entity.getEnd_time())) {
				myHolder.end.setText("还车:   " + entity.getEnd_time());
			}
			if (!TextUtils.isEmpty(entity.getAddress())) {
				myHolder.endPoi.setText("            " + entity.getAddress());
			}
			// The return address falls back to the pickup address when it is empty. The leading
			// spaces indent the text.
			if (!TextUtils.isEmpty(entity.getReturn_address())) {
				myHolder.returnPoi.setText("            "
						+ entity.getReturn_address());
			} else {
				myHolder.returnPoi.setText("            "
						+ entity.getAddress());
			}
			status = entity.getStatus();
			setStatus(myHolder.status, status);

			if (myHolder.carImg != null
					&& !TextUtils.isEmpty(entity.getPic())
					&& URLUtil.isHttpUrl(entity.getPic())) {
				StringBuffer actionSB = new StringBuffer(entity.getPic());
				// The signed buffer returned by CarLib.addSign20 is the address actually loaded.
				actionSB = CarLib.addSign20(actionSB);
				// Captured as a final local so the failure callback sets the placeholder on this
				// row's ImageView, not on whatever myHolder points to later.
				final ImageView carImg = myHolder.carImg;
				ImageLoader.getInstance().displayImage(actionSB.toString(),
						myHolder.carImg, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								carImg
										.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								carImg
										.setImageResource(R.drawable.ihimg_default_no_photo);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} else if (myHolder.carImg != null) {
				myHolder.carImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				myHolder.carImg.setImageResource(R.drawable.ihimg_default_no_photo);
			}

		}
		myHolder.seeDetail = (RelativeLayout) convertView
				.findViewById(R.id.seeDetail);

		// The test is true for any status of 2 or more. Statuses 0, 1 and the -1 of a missing
		// entity take the else branch.
		if (status == 2 || status >= 3) {
			myHolder.seeDetail.setClickable(false);
		} else {
			myHolder.seeDetail.setClickable(true);
		}
		// Sends action BROADCAST_ORDERLIST with the row position. The receiver has to map that
		// position back into getData().
		myHolder.seeDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("BROADCAST_ORDERLIST");
				intent.putExtra("POSITION", position);
				mContext.sendBroadcast(intent);
			}
		});
		// The key area shows only when remote equals 1. Within those orders, only statuses 4 and 5
		// get the active key drawable and a click handler.
		if (entity.getRemote() == 1) {
			myHolder.remote_car_key.setVisibility(View.VISIBLE);
			if (entity.getStatus() == 4 || entity.getStatus() == 5) {
				myHolder.car_key.setClickable(true);
				myHolder.car_key.setBackgroundResource(R.drawable.car_key);
				myHolder.car_key.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								RemoteCarActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY",
								"searchOrderList");
						// Passing Orders as an extra compiles only because it is Serializable or
						// Parcelable.
						intent.putExtra("orders", entity);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
						// Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			} else {
				myHolder.car_key.setClickable(false);
				myHolder.car_key.setBackgroundResource(R.drawable.car_key_off);
			}
		} else {
			myHolder.remote_car_key.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Appends and never replaces. A null or empty list changes nothing and triggers no redraw.
	 */
	public void addItems(List<Orders> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if (list != null && list.size() != 0) {
			cpList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<Orders> getData() {
		return cpList;
	}

	/**
	 * selectAll, cancelAll and resetStatus only ask for a redraw. None of them changes the data.
	 */
	public void selectAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Notifies even when the list was already empty.
	 */
	public void clear() {
		if (cpList != null && cpList.size() > 0) {
			cpList.clear();
		}

		notifyDataSetChanged();

	}

	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		public TextView time;
		public ImageView carImg;
		public TextView carNo;
		public TextView orderno;
		public TextView start;
		public TextView end;
		public TextView endPoi;
		public TextView returnPoi;
		public TextView status;
		public TextView type;
		public Button cancelOrder;
		public RelativeLayout seeDetail;
		public RelativeLayout remote_car_key;
		public ImageView car_key;
		public ProgressBar pb;
		public LinearLayout top;

	}
}
