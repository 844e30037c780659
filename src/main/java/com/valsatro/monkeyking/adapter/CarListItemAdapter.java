/*
 * Binds a list of Car records to list rows, showing type, price, transmission, address,
 * traffic-limit text, distance from the user, photo and colored tags, and opens
 * CarDetailActivityNew when a row's content is tapped. Only one row at a time can show an expanded
 * price calendar, tracked by mCurrPostion: tapping a row's price area marks it open, and the
 * rebind that follows starts MyAsyncTask to post a /car/get_detail request. When the response
 * comes back with code "0" for the car that is still open, it is kept in mCarDetailResult, and the
 * next bind builds one seven-column grid page per dates entry into the row's ViewPager. A second
 * path, getCarDetail, runs the same request on GetCarDetailThread, hands success to a Listener and
 * reports failures through CarListHandler, which closes the open row and shows a toast. The flags
 * first, succ and isGetCarDetailTaskRun, the views array and the pager adapter are shared by all
 * rows.
 */
package com.valsatro.monkeyking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.CarDetailActivityNew;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetCarDetailEntity;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.bean.tags;
import com.valsatro.monkeyking.calendar.widget.CustomViewPagerAdapter;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.TextUtil;
import com.ixvevik.sineo.library.widget.CustomViewpager;
import com.valsatro.monkeyking.view.FullGridViewNotClick;
import com.valsatro.monkeyking.view.RoundTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Adapter state is read and written by main-thread code in getView and the click handlers, and
 * also by GetCarDetailThread.run and MyAsyncTask.doInBackground, which flip isGetCarDetailTaskRun
 * and may set mCarLib.
 */
public class CarListItemAdapter extends BaseAdapter {
	private static final String TAG = "CarListItemAdapter";

	/**
	 * Shared across rows; it records each image URI the first time that image finishes loading.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context mContext;
	private location locData;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the adapter, and handleMessage runs there.
	 */
	private CarListHandler mHandler = new CarListHandler();
	/**
	 * Holds the holder of whichever row was bound last; getView reassigns it on every call before
	 * using it.
	 */
	private ViewHolder mHolder = null;

	private GetCarDetailThread mGetCarDetailThread;
	/**
	 * Toggled rather than assigned: each start of GetCarDetailThread or MyAsyncTask flips it, and
	 * each failure message handled by CarListHandler flips it back.
	 */
	private boolean isGetCarDetailTaskRun = false; 

	private ArrayList<Car> carList;
	public CarLib mCarLib;
	/**
	 * Message codes for CarListHandler: GET_SUCC_ERROR for a missing result or a non-"0" code,
	 * GET_FAIL for a thrown network or parse error.
	 */
	private static final int GET_SUCC_ERROR = 1;
	private static final int GET_FAIL = 16;
	/**
	 * Joined with commas into the request's fields value; the single entry gives the string "all".
	 */
	private static String[] fields = { "all" };

	private ArrayList<Integer> mShowViewPosition = new ArrayList<Integer>();
	/**
	 * Each inner list becomes one page of the expanded calendar.
	 */
	private ArrayList<List<String>> dates = new ArrayList<>();
	private MainGridViewWeekAdapter calV;

	/**
	 * Sized once in the constructor to dates.size() and refilled in place whenever the open row is
	 * rebound after a successful fetch.
	 */
	private FullGridViewNotClick views[];
	private CustomViewPagerAdapter<FullGridViewNotClick> viewPagerAdapter;

	/**
	 * Position of the row whose price calendar is open, or -1 when no row is open.
	 */
	private int mCurrPostion = -1;
	/**
	 * Detail result for the open row only; each successful MyAsyncTask replaces it.
	 */
	private CarDetailResult mCarDetailResult;
	private DisplayImageOptions options;
	private String siteId;

	/**
	 * locData must be non-null before any car that has a location is bound, since getView reads
	 * its coordinates; dates is filled once here, so the number of calendar pages stays fixed for
	 * the adapter's life.
	 */
	public CarListItemAdapter(Context context, location locData) {
		mContext = context;
		carList = new ArrayList<Car>();
		this.locData = locData;

		mShowViewPosition = new ArrayList<Integer>();
		dates.clear();
		dates.addAll(DateUtil.getTodayToNextMonth());
		views = new FullGridViewNotClick[dates.size()];
		// While loading, the no-photo drawable is shown; an empty URI or a failed load shows the
		// empty drawable; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ihimg_default_no_photo)
				.showImageForEmptyUri(R.drawable.empty)
				.showImageOnFail(R.drawable.empty).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The car is read before any view work, so an out-of-range position throws here.
		final Car car = carList.get(position);
		// A new row is inflated and its views are looked up once; the holder is stored as the tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_main_car_list_item, null);
			mHolder = new ViewHolder();
			mHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.car_list_item_ll);
			mHolder.carImg = (ImageView) convertView
					.findViewById(R.id.car_img);
			mHolder.carType = (TextView) convertView
					.findViewById(R.id.car_type);
			mHolder.transmission = (TextView) convertView
					.findViewById(R.id.transmission);
			mHolder.price = (TextView) convertView.findViewById(R.id.price);
			mHolder.limit = (TextView) convertView.findViewById(R.id.limit);
			mHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			mHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			mHolder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			mHolder.carJoin = (ImageView) convertView
					.findViewById(R.id.car_join);
			mHolder.taglayout = (LinearLayout) convertView
					.findViewById(R.id.tag_layout);
			mHolder.price_rl = (RelativeLayout) convertView
					.findViewById(R.id.price_rl);
			mHolder.show_price_fl = (FrameLayout) convertView
					.findViewById(R.id.show_price_rl);
			mHolder.mViewPager = (CustomViewpager) convertView
					.findViewById(R.id.viewpager);
			mHolder.mProgressRl = (RelativeLayout) convertView
					.findViewById(R.id.progress_bar_rl);
			mHolder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			mHolder.mPrice_img = (ImageView) convertView
					.findViewById(R.id.price_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// Recycled rows get a first visibility from mShowViewPosition; for a non-null car the
			// mCurrPostion check below sets it again.
			if (mShowViewPosition.contains(position)) {
				mHolder.show_price_fl.setVisibility(View.VISIBLE);
			} else {
				mHolder.show_price_fl.setVisibility(View.GONE);
			}
		}
		if (car != null) {
			// A car without an id keeps its row but hides the content layout.
			if(car.getCarid()==null){
				mHolder.ll.setVisibility(View.GONE);
			}else{
				mHolder.ll.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(car.getType()))
				mHolder.carType.setText(car.getType());
			else
				mHolder.carType.setText("");
			if (!TextUtils.isEmpty(car.getMin()) && car.getMin() != null) {
				mHolder.price.setText(car.getMin());
			} else {
				mHolder.price.setText("暂时无价");
			}
			// Strike-through is OR'ed into the existing paint flags, so repeating this on a
			// recycled row leaves the flags unchanged.
			mHolder.original_price.setText("￥" + car.getOriginal_price());
			mHolder.original_price.getPaint().setFlags(mHolder.original_price.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			TextPaint tp = mHolder.price.getPaint();
			tp.setFakeBoldText(true);
			// AT maps to 自, ET to 电, and any other non-empty value to 手. An empty value clears the
			// text.
			if (!TextUtils.isEmpty(car.getTransmission())) {
				if (car.getTransmission().equals("AT"))
					mHolder.transmission.setText("自");
				else if (car.getTransmission().equals("ET"))
					mHolder.transmission.setText("电");
				else
					mHolder.transmission.setText("手");
			} else {
				mHolder.transmission.setText("");
			}
			if (!TextUtils.isEmpty(car.getAddress()))
				mHolder.address.setText(car.getAddress());
			else
				mHolder.address.setText("");

			mHolder.limit.setVisibility(View.VISIBLE);
			// Values 1 to 7 become a weekday text through TextUtil.numToWeek, 8 and 9 pick fixed
			// texts, and 0, negatives or values above 9 hide the view.
			if (car.getLimit() > 0 && car.getLimit() < 8) {
				mHolder.limit.setText("周" + TextUtil.numToWeek(car.getLimit())
						+ "限行");
			} else if (car.getLimit() == 8) {
				mHolder.limit.setText("双日限行");
			} else if (car.getLimit() == 9) {
				mHolder.limit.setText("单日限行");
			} else {
				mHolder.limit.setVisibility(View.GONE);
			}

			if (car.getLocation() != null) {
				// Degrees are scaled to integer microdegrees for GeoPoint, truncating: a latitude
				// of 39.9154321 becomes 39915432.
				int myLat = (int) (locData.getLat() * 1E6);
				int myLng = (int) (locData.getLng() * 1E6);
				GeoPoint myPoint = new GeoPoint(myLat, myLng);

				int carLat = (int) (car.getLocation().getLat() * 1E6);
				int carLng = (int) (car.getLocation().getLng() * 1E6);
				GeoPoint carPoint = new GeoPoint(carLat, carLng);

				int distance = (int) DistanceUtil.getDistance(myPoint, carPoint);
				// 1530 m shows as "1.5km" and 850 m as "850m". When the car has no location, the
				// text is cleared.
				if (distance >= 1000) {
					DecimalFormat df = new DecimalFormat("0.0");
					double ha = distance / 1000.0;
					mHolder.distance.setText(String.valueOf(df.format(ha))
							+ "km");
				} else if (distance < 1000) {
					mHolder.distance.setText(String.valueOf(distance) + "m");
				}
			} else {
				mHolder.distance.setText("");
			}
			if (mHolder.carImg != null
					&& !TextUtils.isEmpty(car.getPic())
					&& URLUtil.isHttpUrl(car.getPic())) {
				ImageLoader.getInstance().displayImage(car.getPic(),
						mHolder.carImg, options, animateFirstListener);
			} else {
				if (mHolder.carImg != null) {
					mHolder.carImg.setScaleType(ImageView.ScaleType.FIT_XY);
					mHolder.carImg
							.setImageResource(R.drawable.ihimg_default_no_photo);
				}
			}
			// Tag views are rebuilt from scratch on every bind because the row may be recycled
			// from another car.
			mHolder.taglayout.removeAllViews();
			if (car.getTags() != null && car.getTags().size() > 0) {
				for (int j = 0; j < car.getTags().size(); j++) {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					RoundTextView mRoundTextView = (RoundTextView) inflater
							.inflate(R.layout.roundtextview, null);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are in pixels, giving a 6 px gap before each tag.
					lp.setMargins(6, 0, 0, 0);
					mRoundTextView.setLayoutParams(lp);
					mRoundTextView.setText(car.getTags().get(j).getTag());
					if (!TextUtils.isEmpty(car.getTags().get(j).getColor())) {
						// The stored color has no leading #, so a value such as 3a8ee6 becomes
						// #3a8ee6; Color.parseColor throws IllegalArgumentException on a malformed
						// value, and an empty value falls back to #ee4d4d.
						mRoundTextView.setBackColor(Color.parseColor("#"
								+ car.getTags().get(j).getColor()));
					} else {
						mRoundTextView.setBackColor(Color.parseColor("#ee4d4d"));
					}

					mHolder.taglayout.addView(mRoundTextView);
				}
			}
			// A self value of 0 hides the carJoin badge; any other value shows it.
			if (car.getSelf() == 0) {
				mHolder.carJoin.setVisibility(View.GONE);
			} else {
				mHolder.carJoin.setVisibility(View.VISIBLE);
			}
			final FrameLayout show_price_fl = mHolder.show_price_fl;

			// Tapping the price area of the open row closes it (-1), and tapping another row moves
			// the open state there; either way first and succ are reset so the newly opened row
			// fetches its own detail, and the refresh rebinds every row.
			mHolder.price_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCurrPostion != position){
						mCurrPostion = position;
					}else{
						mCurrPostion = -1;
					}
					first = true;
					succ = false;
					notifyDataSetChanged();
				}
			});
			
			// With this row open, first starts a fetch and shows the progress view; succ with a
			// stored result builds the calendar; otherwise the progress view stays up.
			if(mCurrPostion == position){
				// first stays true until a successful response clears it, so each rebind of the
				// open row before then starts another MyAsyncTask.
				if (first) {
					mHolder.show_price_fl.setVisibility(View.VISIBLE);
					mHolder.mProgressRl.setVisibility(View.VISIBLE);
					mHolder.mViewPager.setVisibility(View.INVISIBLE);
					String carid = car.getCarid();
					new MyAsyncTask(carid).execute();
				} 
				if (succ) {
					mHolder.show_price_fl.setVisibility(View.VISIBLE);
					mHolder.mProgressRl.setVisibility(View.GONE);
					if(mCarDetailResult != null){
						// One grid per dates entry, seven columns wide, each with its own
						// MainGridViewWeekAdapter over the same mCarDetailResult; the grids go
						// into the shared views array and a new pager adapter, and the pager
						// returns to page 0.
						for (int i = 0; i < dates.size(); i++) {
							FullGridViewNotClick gv = new FullGridViewNotClick(mContext);
							calV = new MainGridViewWeekAdapter(mContext, dates.get(i), mCarDetailResult);
							gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
							gv.setColumnWidth(55);
							gv.setVerticalSpacing(10);
							gv.setNumColumns(7);
							gv.setAdapter(calV);
							gv.setBackgroundResource(R.color.color_gray_f7);
							views[i] = gv;
						}
						viewPagerAdapter = new CustomViewPagerAdapter<FullGridViewNotClick>(views);
						mHolder.mViewPager.setVisibility(View.VISIBLE);
						mHolder.mViewPager.setAdapter(viewPagerAdapter);
						mHolder.mViewPager.setCurrentItem(0);
					}
				} else {
					mHolder.show_price_fl.setVisibility(View.VISIBLE);
					mHolder.mProgressRl.setVisibility(View.VISIBLE);
					mHolder.mViewPager.setVisibility(View.INVISIBLE);
				}
			}else{
				mHolder.show_price_fl.setVisibility(View.GONE);
				mHolder.mProgressRl.setVisibility(View.GONE);
				mHolder.mViewPager.setVisibility(View.INVISIBLE);
			}

			// The car is captured as final, so the listener opens the car bound at this moment,
			// while siteId is read at tap time.
			mHolder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CarDetailActivityNew.class);
					intent.putExtra("EXTRA_BUNDLE_CARID_KEY",
							car.getCarid());
					intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", car.getType());
					if (!TextUtils.isEmpty(siteId))
						intent.putExtra("siteId", siteId);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// The transmission is saved to preferences before the activity starts, and
					// only when it is non-empty.
					if(!TextUtils.isEmpty(car.getTransmission())){
						SharedPreferencesUtil.getInstance().setATorMT(car.getTransmission());
					}
					mContext.startActivity(intent);
				}
			});
		} else {
			// A null entry keeps the row's space but hides its content (INVISIBLE, not GONE).
			mHolder.ll.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Reuses an existing thread object, in which case the given carId and listener are not used,
	 * and starts it only while isGetCarDetailTaskRun is false; CarListHandler nulls the thread on
	 * failure so the next call builds a new one, since starting the same Thread object twice
	 * throws IllegalThreadStateException.
	 */
	private void getCarDetail(String carId, Listener listener) {
		if (mGetCarDetailThread == null) {
			mGetCarDetailThread = new GetCarDetailThread(carId, listener);
		}
		if (!isGetCarDetailTaskRun) {
			mGetCarDetailThread.start();
		}
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * Returns the backing list itself; callers that change it must call notifyDataSetChanged.
	 */
	public List<Car> getData() {
		return carList;
	}

	/**
	 * Only triggers a refresh; the list is not changed.
	 */
	public void selectAll() {
		if (carList != null) {

			notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes even when the list was already empty.
	 */
	public void clear() {
		if (carList != null && carList.size() > 0)
			carList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Refreshes only when there are items.
	 */
	public void resetStatus() {
		if (carList != null && carList.size() != 0)
			notifyDataSetChanged();
	}

	/**
	 * A null or empty list is ignored with no refresh; otherwise the items are appended and any
	 * open calendar is closed.
	 */
	public void addItems(List<Car> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if (list != null && list.size() != 0) {
			carList.addAll(list);
			mCurrPostion = -1;
			notifyDataSetChanged();
		}
	}

	/**
	 * The new location takes effect on the next bind; no refresh is triggered here.
	 */
	public void setLocationData(location locData) {
		this.locData = locData;
	}

	/**
	 * Caches one row's views; getView fills the fields it looks up once per inflated row.
	 */
	public class ViewHolder {
		public LinearLayout ll;
		
		public ImageView carImg;
		public TextView carType;
		public TextView transmission;
		public TextView price;
		public TextView limit;
		public TextView carRemote;
		public TextView distance;
		public TextView address;
		public TextView original_price;
		public LinearLayout taglayout;
		public ImageView leftImg;
		public ImageView rightImg;
		public ImageView carJoin;
		public ImageView mPrice_img;
		public ImageView mPirceImg;
		public RelativeLayout price_rl;
		public FrameLayout show_price_fl;
		public CustomViewpager mViewPager;
		public RelativeLayout mProgressRl;
		public ProgressBar mProgressBar;

	}

	/**
	 * URIs are kept in a static synchronized list, so the record is shared by all adapters and can
	 * be added to from loader threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI is added only the first time a non-null bitmap arrives for it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}

	}

	/**
	 * onReceive is called from GetCarDetailThread.run, so it runs on that background thread, not
	 * the main thread.
	 */
	public interface Listener {
		public void onReceive(CarDetailResult detailResult);
	}

	private class GetCarDetailThread extends Thread {

		private Listener mListener;
		private String carId;

		public GetCarDetailThread(String carId, Listener listener) {
			this.carId = carId;
			this.mListener = listener;
		}

		@Override
		public void run() {
			// mCarLib is created lazily from the application context.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			isGetCarDetailTaskRun = isGetCarDetailTaskRun ? false : true;
			Log.e(TAG, "isGetCarDetailTaskRun = " + isGetCarDetailTaskRun);
			GetCarDetailEntity gcde = new GetCarDetailEntity();
			gcde.setCarid(carId);
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				gcde.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			if (!TextUtils.isEmpty(siteId))
				gcde.setSiteId(siteId);
			// comma-separated list of requested fields
			StringBuffer sb = new StringBuffer();
			int len = fields.length;
			for (int i = 0; i < len; i++) {
				sb.append(fields[i]);
				if (i < len - 1) {
					sb.append(",");
				}
			}
			gcde.setFields(sb.toString());
			// One Message is used for whichever outcome occurs.
			Message msg = new Message();
			try {
				CarDetailResult mCarDetailResult = mCarLib
						.postRequest(gcde.toJson(gcde), "/car/get_detail",
								CarDetailResult.class);
				if (mCarDetailResult != null)
					Log.e(TAG,
							"mCarDetailResult= "
									+ mCarDetailResult.toJson(mCarDetailResult));
				// Only code "0" counts as success and goes to the listener; a non-"0" code sends
				// the server message, and a null result or null code sends GET_SUCC_ERROR with no
				// text.
				if (mCarDetailResult != null && mCarDetailResult.getCode() != null) {
					// 获取信息成功
					if (mCarDetailResult.getCode().equals("0")) {
						mListener.onReceive(mCarDetailResult);
					}
					// 当前传出的code的status为失败
					else {
						msg.what = GET_SUCC_ERROR;
						msg.obj = mCarDetailResult.getMsg();
						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = GET_SUCC_ERROR;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				Log.e(TAG, "Exception= " + e.toString());
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Both cases undo the flag flip, drop the thread, close the open row and rebind before showing
	 * the toast.
	 */
	private class CarListHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FAIL:
				isGetCarDetailTaskRun = isGetCarDetailTaskRun ? false : true;
				mGetCarDetailThread = null;
				mCurrPostion = -1;
				CarListItemAdapter.this.notifyDataSetChanged();
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				break;

			case GET_SUCC_ERROR:
				isGetCarDetailTaskRun = isGetCarDetailTaskRun ? false : true;
				mGetCarDetailThread = null;
				mCurrPostion = -1;
				CarListItemAdapter.this.notifyDataSetChanged();
				// A null or empty server message falls back to the generic network toast.
				String str = (String) msg.obj;
				if(TextUtils.isEmpty(str)){
					Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, str,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}



	/**
	 * Installs a fresh pager adapter over the given grids, shows page 0 and hides the given
	 * layout.
	 */
	private void setViewPager(ViewPager viewPager, FullGridViewNotClick[] views,RelativeLayout mRelativeLayout) {
		viewPagerAdapter = new CustomViewPagerAdapter<FullGridViewNotClick>(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		mRelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * first means the open row still needs a fetch started; succ means mCarDetailResult holds data
	 * for the open row.
	 */
	boolean first,succ;
	
	/**
	 * Runs the same /car/get_detail request as GetCarDetailThread but returns the result to the
	 * main thread through onPostExecute instead of using the handler.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, CarDetailResult> {

		private String carId;
		
		public MyAsyncTask(String carId) {
			super();
			this.carId = carId;
		}

		@Override
		protected CarDetailResult doInBackground(Void... params) {
			
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// Flips the shared flag the same way GetCarDetailThread does; nothing in this task
			// flips it back.
			isGetCarDetailTaskRun = !isGetCarDetailTaskRun;
			Log.e(TAG, "isGetCarDetailTaskRun = " + isGetCarDetailTaskRun);

			GetCarDetailEntity gcde = new GetCarDetailEntity();
			gcde.setCarid(carId);
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				gcde.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			if (!TextUtils.isEmpty(siteId))
				gcde.setSiteId(siteId);
			// comma-separated list of requested fields
			StringBuffer sb = new StringBuffer();
			int len = fields.length;
			for (int i = 0; i < len; i++) {
				sb.append(fields[i]);
				if (i < len - 1) {
					sb.append(",");
				}
			}
			gcde.setFields(sb.toString());
			// Any of the three exceptions is logged and turns into a null result.
			try {
				return mCarLib.postRequest(gcde.toJson(gcde), "/car/get_detail", CarDetailResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(CarDetailResult result) {
			super.onPostExecute(result);
			// Drops the result when no row is open or the open row now shows a different car, for
			// example when row 2 was opened and then row 5 before row 2's reply came back.
			Car openCar = mCurrPostion >= 0 && mCurrPostion < carList.size() ? carList.get(mCurrPostion) : null;
			if (openCar == null || !TextUtils.equals(carId, openCar.getCarid())) {
				return;
			}

			// Only code "0" stores the result, clears first and rebinds; a failure clears succ
			// without rebinding, so the row keeps its progress view.
			if(result!=null){
				if("0".equals(result.getCode())){
					succ = true;
					first = false;
					mCarDetailResult = result;
					notifyDataSetChanged();
				}else{
					succ = false;
					Log.d("TAG", "-----------------------"+result.getMsg());
				}
			}else{
				succ = false;
				Log.d("TAG", "===============================网络异常");
			}
		}
	}

}
