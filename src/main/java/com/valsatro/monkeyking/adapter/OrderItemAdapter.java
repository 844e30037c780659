/*
 * Binds a list of rental orders to the rows of an Android list. getView inflates or reuses a row,
 * fills in its texts, colours its header, loads the car photo, and sets up the detail link, the
 * remote key and the renter's bottom buttons. setRenterBtns chooses the button layout for each
 * status and writes the shared field mStep. Each MyClickListener built right after it copies that
 * value, so a press reports its row's step, a button code and the order to the registered
 * OnMyClickListener. addItems appends rows, clear drops them, and the other public methods only
 * ask the list to redraw.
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
import com.valsatro.monkeyking.util.DateUtil;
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

public class OrderItemAdapter extends BaseAdapter {
	private static final String TAG = "ChapterAdapter";
	
	private Context mContext;
	
	/**
	 * Backing list for the rows. getData hands out this same list, so changes made through it
	 * appear only after a redraw is requested.
	 */
	private ArrayList<Orders> cpList;
	
	/**
	 * Options used for every photo load. cacheOnDisc(true) lets the image loader keep a photo in
	 * its disk cache between loads.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Holder of the row being bound right now. getView reassigns it on each call, so it only
	 * refers to the current row during that call.
	 */
	private ViewHolder myHolder = null;
	
	/**
	 * Button step that setRenterBtns writes and each new MyClickListener copies. It is 3 and 4 for
	 * the two deposit payments, 6 for early return and renewal, 8 for confirming settlement and 9
	 * for rating. Statuses with no button leave it unchanged.
	 */
	private int mStep = 0;
	
	public OrderItemAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<Orders>();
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
		return position;
	}
	
	/**
	 * Codes 8, 9 and any unlisted value clear the text, so a recycled row does not keep its old
	 * label.
	 */
	private void setStatus(TextView statusTv, int status) {
		switch (status) {
		case 0:
			statusTv.setText("已提交");
			break;
		case 1:
			statusTv.setText("已接受");
			break;
		case 2:
			statusTv.setText("已取消");
			break;
		case 3:
			statusTv.setText("已支付车辆押金");
			break;
		case 4:
			statusTv.setText("已支付违章押金");
			break;
		case 5:
			statusTv.setText("用车中");
			break;
		case 6:
			statusTv.setText("已申请结算");
			break;
		case 7:
			statusTv.setText("已确认结算");
			break;
		case 10:
			statusTv.setText("已完成");
			break;
		default:
			statusTv.setText("");
			break;
		}
	}
	
	/**
	 * Fills a row in a fixed order: holder, header colours and texts, status label, photo, detail
	 * link, remote key, separator, renter buttons, and finally the button listeners. The listeners
	 * must come after setRenterBtns because each one copies mStep when it is created.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Orders entity = cpList.get(position);
		if (convertView == null) {
			// A newly inflated row looks up all its child views once and stores them in a
			// ViewHolder set as the view's tag. A recycled row reads them back from that tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_orderitem_fit, null);
			myHolder = new ViewHolder();
			myHolder.time = (TextView)convertView.findViewById(R.id.time);
			myHolder.carImg = (ImageView)convertView.findViewById(R.id.carImg);
			myHolder.carNo = (TextView)convertView.findViewById(R.id.carNo);
			myHolder.orderno = (TextView)convertView.findViewById(R.id.orderno);
			myHolder.start = (TextView)convertView.findViewById(R.id.start);
			myHolder.end = (TextView)convertView.findViewById(R.id.end);
			myHolder.endPoi = (TextView)convertView.findViewById(R.id.endPoi);
			myHolder.returnPoi = (TextView)convertView.findViewById(R.id.returnPoi);
			myHolder.status = (TextView)convertView.findViewById(R.id.status);
			myHolder.type = (TextView)convertView.findViewById(R.id.car_name);
			myHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			myHolder.car_key = (ImageView)convertView.findViewById(R.id.im_opencar);
			myHolder.remote_car_key = (RelativeLayout) convertView.findViewById(R.id.remote_rl);
			myHolder.top = (LinearLayout)convertView.findViewById(R.id.top);
			myHolder.bottom_line = (ImageView)convertView.findViewById(R.id.bottom_line);
			myHolder.bottom_ll = (LinearLayout)convertView.findViewById(R.id.bottom_ll);
			myHolder.bottom_small_btn1 = (Button)convertView.findViewById(R.id.bottom_small_btn1);
			myHolder.bottom_small_btn2 = (Button)convertView.findViewById(R.id.bottom_small_btn2);
			myHolder.bottom_big_btn = (Button)convertView.findViewById(R.id.bottom_big_btn);
			myHolder.bottom_text_tv = (TextView)convertView.findViewById(R.id.bottom_text_tv);
			myHolder.bottom_belt_iv = (ImageView)convertView.findViewById(R.id.bottom_belt_iv);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Stays -1 when entity is null.
		int status = -1;
		if (entity != null) {
			//变成红色
			int currStatus = SharedPreferencesUtil.getInstance().getRole();

			Long now_time = System.currentTimeMillis();
			String endTimeStr = entity.getEnd_time();
			// Both times are parsed with the pattern "yyyy-MM-dd HH:mm". A null or malformed value
			// makes parse throw; the stack trace is printed and the time falls back to now_time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String startTimeStr = entity.getStart_time();
			Date startDate = null;
			try {
				startDate = sdf.parse(startTimeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With that fallback the time equals now_time, so the strict comparisons below are
			// false and an unparsable time never turns the header red.
			Long start_time = startDate != null ? startDate.getTime() : now_time;
			boolean isIllegalDepositPaid = entity.getStatus() == 4;
			Date endDate = null;
			try {
				endDate = sdf.parse(endTimeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Long end_time = endDate != null ? endDate.getTime() : now_time;
			// Statuses 3, 4 and 5 count as an active rental. Example: status 5, role 1 and an end
			// time an hour ago give now_time > end_time, so the header turns red and the order
			// number and time turn white.
			boolean isRentalActive = (entity.getStatus() > 2 && entity.getStatus() < 6);
			if (isRentalActive && currStatus == 1 && now_time > end_time) {
				myHolder.top.setBackgroundColor(Color.rgb(188, 3, 3));
				myHolder.orderno.setTextColor(Color.rgb(255, 255, 255));
				myHolder.time.setTextColor(Color.rgb(255, 255, 255));
			} else if (isIllegalDepositPaid && currStatus == 1 && now_time > start_time) {
				myHolder.top.setBackgroundColor(Color.rgb(188, 3, 3));
				myHolder.orderno.setTextColor(Color.rgb(255, 255, 255));
				myHolder.time.setTextColor(Color.rgb(255, 255, 255));
			} else {
				// Default colours are written explicitly because a recycled row may still carry
				// the red header of an earlier order.
				myHolder.top.setBackgroundColor(Color.rgb(255, 255, 255));
				myHolder.orderno.setTextColor(Color.rgb(188, 3, 3));
				myHolder.time.setTextColor(Color.rgb(188, 3, 3));
			}
			// Each text is set only when the order has a value; an empty or null field leaves the
			// view's current text in place.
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
				myHolder.start.setText(entity.getStart_time());
			}
			if (!TextUtils.isEmpty(entity.getEnd_time())) {
				myHolder.end.setText(entity.getEnd_time());
			}
			if (!TextUtils.isEmpty(entity.getAddress())) {
				myHolder.endPoi.setText(entity.getAddress());
			}
			// The return place falls back to the pickup address when no separate return address is
			// given.
			if(!TextUtils.isEmpty(entity.getReturn_address())){
				myHolder.returnPoi.setText(entity.getReturn_address());
			}else{
				myHolder.returnPoi.setText(entity.getAddress());
			}
			status = entity.getStatus();

			setStatus(myHolder.status, status);
			if (myHolder.carImg != null && !TextUtils.isEmpty(entity.getPic())
					  && URLUtil.isHttpUrl(entity.getPic())) {
					// The photo URL passes through CarLib.addSign20, and the loader receives the
					// resulting string.
					StringBuffer actionSB = CarLib.addSign20(new StringBuffer(entity.getPic()));
					// Captured as a final local because the callback runs later, and by then
					// myHolder may point to another row.
					final ImageView carImg = myHolder.carImg;
					ImageLoader.getInstance().displayImage(actionSB.toString(), myHolder.carImg,  options,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								// On failure the placeholder image is shown centred inside the
								// view. The other three callbacks do nothing, so a successful load
								// keeps the view's existing scale type.
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									carImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									carImg.setImageResource(R.drawable.ihimg_default_no_photo);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
			} else if (myHolder.carImg != null) {
				myHolder.carImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				myHolder.carImg.setImageResource(R.drawable.ihimg_default_no_photo);
			}

		}
		
		myHolder.seeDetail = (RelativeLayout) convertView.findViewById(R.id.seeDetail);
		if(status == 2 || status >= 3){
			myHolder.seeDetail.setClickable(false);
		}else{
			myHolder.seeDetail.setClickable(true);
		}


		// A tap sends a broadcast with action BROADCAST_SEE_ORDER_DETAIL. It carries the row
		// position, not the order object.
		myHolder.seeDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("BROADCAST_SEE_ORDER_DETAIL");
                intent.putExtra("BUNDLE_ORDER_DETAIL_POS", position);
                mContext.sendBroadcast(intent);
            }
        });
		
		// The remote key area is shown only when getRemote() returns 1. Inside it, the key gets
		// the active image and a listener that opens RemoteCarActivity with the order only for
		// statuses 4 and 5; other statuses get the off image.
		if (entity.getRemote() == 1) {
			myHolder.remote_car_key.setVisibility(View.VISIBLE);
			if(entity.getStatus() == 4 || entity.getStatus() == 5){
				myHolder.car_key.setClickable(true);
				myHolder.car_key.setBackgroundResource(R.drawable.car_key);
				myHolder.car_key.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, RemoteCarActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY", "OrderList");
						intent.putExtra("orders", entity);
						// NEW_TASK lets startActivity work when mContext is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}else{
				myHolder.car_key.setClickable(false);
				myHolder.car_key.setBackgroundResource(R.drawable.car_key_off);
			}
		} else {
			myHolder.remote_car_key.setVisibility(View.GONE);
		}
		// The separator belt is hidden under the last row. With 5 orders, position 4 hides it and
		// positions 0 to 3 show it.
		myHolder.bottom_belt_iv.setVisibility(position == cpList.size() - 1 ? View.GONE : View.VISIBLE);

		// Role 0 gets the bottom bar filled by setRenterBtns. Any other role hides the bar, and
		// sets bottom_line to INVISIBLE so the line keeps its space in the layout.
		if(entity != null) {
			if(SharedPreferencesUtil.getInstance().getRole() == 0) {
				// 租客
				myHolder.bottom_line.setVisibility(View.VISIBLE);
				myHolder.bottom_ll.setVisibility(View.VISIBLE);
				setRenterBtns(entity, myHolder.bottom_small_btn1, myHolder.bottom_small_btn2, myHolder.bottom_big_btn, myHolder.bottom_text_tv);
			} else {
				// 车主
				myHolder.bottom_line.setVisibility(View.INVISIBLE);
				myHolder.bottom_ll.setVisibility(View.GONE);
			}
		}

		// Each listener copies mStep now, just after setRenterBtns set it for this order, so all
		// three buttons of a row share the same step.
		myHolder.bottom_small_btn1.setOnClickListener(new MyClickListener(entity));
		myHolder.bottom_small_btn2.setOnClickListener(new MyClickListener(entity));
		myHolder.bottom_big_btn.setOnClickListener(new MyClickListener(entity));

		return convertView;
	}
	
	private OnMyClickListener onMyClickListener;
	/**
	 * Must be set before any bottom button is pressed, because MyClickListener calls it directly.
	 */
	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}
	
	// 底部按钮显示逻辑
	private void setRenterBtns(Orders entity, Button bottom_small_btn1, Button bottom_small_btn2, Button bottom_big_btn,
							   TextView bottom_text_tv) {
		// Each branch sets the visibility of all four controls, so a recycled row shows only the
		// controls for this status. Branches that show a button also set mStep to the step
		// MyClickListener will report. A status outside 0 to 10 matches no branch and leaves the
		// controls as they were.
		int status = entity.getStatus();

		if(status == 0) {
			// 已提交	等待接受..	无＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.GONE);
			bottom_big_btn.setVisibility(View.GONE);
			bottom_text_tv.setVisibility(View.VISIBLE);
			bottom_text_tv.setText("等待接受..");
		} else if(status == 1) {
			// 已接受	支付车辆押金	大＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.GONE);
			bottom_big_btn.setVisibility(View.VISIBLE);
			bottom_text_tv.setVisibility(View.GONE);
			bottom_big_btn.setText("支付车辆押金 ");
			mStep = 3;
		} else if(status == 2) {
			// 已取消	已取消	无＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.GONE);
			bottom_big_btn.setVisibility(View.GONE);
			bottom_text_tv.setVisibility(View.VISIBLE);
			bottom_text_tv.setText("已取消");
		} else if(status == 3) {
			// 已支付车辆押金	可以允许用户支付违章押金	大＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.GONE);
			bottom_big_btn.setVisibility(View.VISIBLE);
			bottom_text_tv.setVisibility(View.GONE);
			bottom_big_btn.setText("支付违章押金 ");
			mStep = 4;
		} else if(status == 4) {
			// 已支付违章押金	等待交车..	无＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.GONE);
			bottom_big_btn.setVisibility(View.GONE);
			bottom_text_tv.setVisibility(View.VISIBLE);
			bottom_text_tv.setText("等待交车..");
		} else if(status == 5) {
			// 用车中	等待结算..	提前还车；续租按钮（在结算时间，或者承诺时间之前），才显示＄按钮；
			String end_time = entity.getEnd_time();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String currentTime = dateformat.format(new Date());
			boolean b1 = DateUtil.compareBigToDuration(currentTime, end_time);

			if(b1) {
				bottom_small_btn1.setVisibility(View.VISIBLE);
				bottom_small_btn2.setVisibility(View.VISIBLE);
				bottom_big_btn.setVisibility(View.GONE);
				bottom_text_tv.setVisibility(View.GONE);
				bottom_small_btn1.setText("提前还车");
				bottom_small_btn2.setText("续租");
				mStep = 6;
			} else {
				bottom_small_btn1.setVisibility(View.GONE);
				bottom_small_btn2.setVisibility(View.GONE);
				bottom_big_btn.setVisibility(View.GONE);
				bottom_text_tv.setVisibility(View.VISIBLE);
				bottom_text_tv.setText("等待结算..");
			}
		} else if(status == 6) {
			// 已申请结算	确认结算	半＄按钮
			bottom_small_btn1.setVisibility(View.GONE);
			bottom_small_btn2.setVisibility(View.VISIBLE);
			bottom_big_btn.setVisibility(View.GONE);
			bottom_text_tv.setVisibility(View.GONE);
			bottom_small_btn2.setText("确认结算");
			// Only the second small button is visible, so step 8 can be triggered only through
			// bottom_small_btn2.
			mStep = 8;
		} else if(status >= 7 && status <= 9) {
			// 已确认结算	评价送积分	如果还有违章待处理，那么文字：等待违章处理；否则：半＄按钮；
			if(entity.getMarkid() != 0){
					bottom_small_btn1.setVisibility(View.GONE);
					bottom_small_btn2.setVisibility(View.GONE);
					bottom_big_btn.setVisibility(View.GONE);
					bottom_text_tv.setVisibility(View.VISIBLE);
					bottom_text_tv.setText("等待违章处理..");
			} else {
					bottom_small_btn1.setVisibility(View.GONE);
					bottom_small_btn2.setVisibility(View.VISIBLE);
					bottom_big_btn.setVisibility(View.GONE);
					bottom_text_tv.setVisibility(View.GONE);
					bottom_small_btn2.setText("评价送积分");
					mStep = 9;
			}
		} else if(status == 10) {
			// 订单完成	评价送积分
			if(entity.getMarkid() != 0){
					bottom_small_btn1.setVisibility(View.GONE);
					bottom_small_btn2.setVisibility(View.GONE);
					bottom_big_btn.setVisibility(View.GONE);
					bottom_text_tv.setVisibility(View.VISIBLE);
					bottom_text_tv.setText("订单完成");
			} else {
					bottom_small_btn1.setVisibility(View.GONE);
					bottom_small_btn2.setVisibility(View.VISIBLE);
					bottom_big_btn.setVisibility(View.GONE);
					bottom_text_tv.setVisibility(View.GONE);
					bottom_small_btn2.setText("评价送积分");
					mStep = 9;
			}
		}

	}

	/**
	 * Callback for the bottom buttons. step is the value the listener copied from mStep; button_id
	 * is 1 or 2 for the two step-6 buttons and 0 for every other call.
	 */
	public interface OnMyClickListener {
		void onMyClick(int step, int button_id, Orders order);
	}
	
	/**
	 * Child views of one row. Every field except seeDetail is looked up once at inflation;
	 * seeDetail is looked up again on each getView call.
	 */
	public class ViewHolder {
		public TextView time;
		public ImageView carImg;
        public TextView carNo;
        public TextView orderno;
        public TextView start;
        public TextView end;
        public TextView endPoi;
        public TextView status;
        public Button cancelOrder;
        public TextView type;
        public RelativeLayout seeDetail;
        public ProgressBar pb;
        public ImageView car_key;
        public RelativeLayout remote_car_key;
        public LinearLayout top;
        public TextView returnPoi;
        public ImageView  bottom_line, bottom_belt_iv;
        public LinearLayout bottom_ll;
        public Button bottom_small_btn1, bottom_small_btn2, bottom_big_btn;
        public TextView bottom_text_tv;
	}
	
	/**
	 * Appends the orders and redraws. A null or empty list returns early without a redraw. The log
	 * line prints the whole list it receives.
	 */
	public void addItems(List<Orders> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if(list == null || list.size() == 0)
			return;
        cpList.addAll(list);
        notifyDataSetChanged();
    }
	
	public List<Orders> getData() {
		return cpList;
	}
	
	/**
	 * selectAll, cancelAll and resetStatus only request a redraw; none of them changes the orders.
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
	 * Empties the list and always redraws, even when it was already empty.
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

	/**
	 * Bound to one order, with the step copied from mStep at construction. onClick maps the
	 * pressed button's id and that step to an onMyClick call, and any other pair does nothing.
	 * Example: a status 1 row copies step 3, so pressing bottom_big_btn calls onMyClick(3, 0,
	 * order).
	 */
	class MyClickListener implements View.OnClickListener {
		Orders entity = null;
		// step of this row, taken right after setRenterBtns ran for it
		int step;

		public MyClickListener(Orders e) {
			this.entity = e;
			this.step = mStep;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bottom_small_btn1:
					if(step == 6) {
						onMyClickListener.onMyClick(6, 1, entity);		// 提前还车
					}
					break;
				case R.id.bottom_small_btn2:
					if(step == 6) {
						onMyClickListener.onMyClick(6, 2, entity);		// 续租
					} else if(step == 8) {
						onMyClickListener.onMyClick(8, 0, entity);		// 确认结算
					} else if(step == 9) {
						onMyClickListener.onMyClick(9, 0, entity);		// 评价送积分
					}
					break;
				case R.id.bottom_big_btn:
					if(step == 3) {
						onMyClickListener.onMyClick(3, 0, entity);		// 支付车辆押金
					} else if(step == 4) {
						onMyClickListener.onMyClick(4, 0, entity);		// 支付违章押金
					}
					break;
				default:
					break;
			}
		}
	}

}
