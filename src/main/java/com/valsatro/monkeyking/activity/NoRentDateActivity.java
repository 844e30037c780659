/*
 * Lets the user mark individual days of the current and the next month as not rentable, each with
 * a reason chosen from a popup list. onCreate builds two calendar grids inside a ViewPager, and
 * tapping a day opens the reason popup, which writes into two shared maps keyed by day.
 * mark_img_map holds the icon drawn by both grid adapters, and mark_code_map holds the reason code
 * that is saved. When opened with the "FROM_UPDATE_CAR" flag, existing marks are loaded from the
 * server and saving posts them back. Otherwise save hands mark_code_map back to the calling screen
 * as the activity result.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CarUnavailableSearchResult;
import com.valsatro.monkeyking.bean.CarUnavailableUpdateEntity;
import com.valsatro.monkeyking.calendar.widget.CustomViewPagerAdapter;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.newcalendar.CalendarAdapter2;
import com.valsatro.monkeyking.newcalendar.CalendarGridView;
import com.valsatro.monkeyking.newcalendar.LunarCalendar;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class NoRentDateActivity extends BaseFragmentActivity {

	private String currentDate = "";
	private TextView topText;
	private ViewPager viewPager;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Formats today as yyyy-MM-dd, which initData then splits on "-" into year, month and day
	 * numbers.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private Context mContext;
	/** 当前月和下个月的日历 **/
	private CalendarGridView[] views = new CalendarGridView[2];
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	private CalendarAdapter2 calV;
	private CustomViewPagerAdapter<CalendarGridView> viewPagerAdapter;
	
	/**
	 * Static, so shared by every instance; both stay 0 here, which makes page 0 the current month
	 * and page 1 the next.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

	/**顶部显示的年月**/
	private int year_tmp=0;
	private int month_tmp=0;
	/**
	 * The index of each name is its reason code, and reason_imgs uses the same index; code 0 means
	 * rentable and has no image (0).
	 */
	private String[] reason_names = new String[]{"可租", "维修保养", "车辆出险", "车辆借调", "线下租出", "其他"};
	private int[] reason_imgs = new int[]{0, R.drawable.no_rent_001, R.drawable.no_rent_002
											, R.drawable.no_rent_003, R.drawable.no_rent_004, R.drawable.no_rent_005};
	
	/**
	 * Day key to drawable id; both month adapters receive this whole map on every change.
	 */
	private Map<String, Integer> mark_img_map = new HashMap<String, Integer>();
	/**
	 * Day key to reason code for days the user may edit; this is what save sends or returns.
	 */
	private Map<String, Integer> mark_code_map = new HashMap<String, Integer>();
	/**
	 * Days that belong to an order; the grid click handler refuses to edit them.
	 */
	private List<String> date_list = new ArrayList<String>();
	
	private LoadingDialog dialog;
	private CarLib mCarLib;
	
	/**currentMonth**/
	private CalendarAdapter2 currentMonthAdapter;
	
	/**nextMonth**/
	private CalendarAdapter2 nextMonthMonthAdapter;
	
	/**标记是否从"编辑车辆"进入**/
	private String fromFlag;
	
	private int page = 0;
	


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		
		//屏幕的分辨率
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		setContentView(R.layout.act_no_rent);
		// Order matters: fromFlag must be read before the check below, and the date fields must be
		// set before initGridView creates the adapters that take them.
		getExtra();//获取参数
		initData();//初始化时间的数据 和给对应的成员变量赋值
		initGridView();// 初始化GridView控件
		initView();
		
		// Only this flag value loads the marks from the server; any other value or no extra starts
		// with an empty calendar.
		if (fromFlag != null && fromFlag.equals("FROM_UPDATE_CAR")) {
			//如果是从编辑车辆进入
			new SearchAsyncTask().execute();
		}
	}
	
	/**
	 * 获取上个界面传过来的参数
	 **/
	private void getExtra() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (intent.hasExtra("LAUNCH_CAR_PUBLISH")) {
			fromFlag = b.getString("LAUNCH_CAR_PUBLISH");
		}
	}


	private void initView() {
		Button title = (Button) findViewById(R.id.ivTitleName);
		title.setText("不可租时段");
		
		topText = (TextView) findViewById(R.id.tv_month);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		setViewPager();
		
		
		//显示
		addTextToTopTextView(topText, year_tmp, month_tmp);
	}

	private void initData() {
		Date date = new Date();	
		currentDate = sdf.format(date);
		// For a formatted date "yyyy-MM-dd", part 0 is the year and part 1 is the month as 1 to
		// 12, matching what the adapters and the header expect.
		year_tmp = year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_tmp = month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	/**
	 * 初始化GridView控件
	 */
	@SuppressLint("NewApi")
	private void initGridView() {
		// Exactly two pages: i is added to jumpMonth, so page 0 shows the current month and page 1
		// the following one.
		for (int i = 0; i < 2; i++) {
			CalendarGridView gv = new CalendarGridView(this);
			calV = new CalendarAdapter2(this, getResources(), jumpMonth + i,
					jumpYear, year_c, month_c, day_c);
			gv.setLayoutParams(new ActionBar.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			//列宽
			gv.setColumnWidth(55);
			//行间距
			gv.setVerticalSpacing(0);
			gv.setNumColumns(7);
			gv.setAdapter(calV);
			views[i] = gv;
			
			//第一个是当前月，第二个是下个月
			if (i==0) {
				// Both adapters are kept because every mark change has to refresh both pages,
				// while calV only ends up holding the last one.
				currentMonthAdapter = calV;
			}else {
				nextMonthMonthAdapter = calV;
			}
			
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String selectDate = (String) parent.getItemAtPosition(position);
					TextView textView = (TextView) view.findViewById(R.id.day);
					// Days drawn in gray and days tied to an order cannot be given a reason, so no
					// popup opens for them.
					if (textView.getCurrentTextColor() == Color.GRAY || date_list.contains(selectDate)) {
						return;
					}

					setPopup(view, selectDate);
				}
			});
		}
	}
	
	class ViewHolder {
		TextView blank_tv;
		TextView name_tv;
		ImageView img_iv;
		ImageView line_iv;
	}
	class PopListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reason_names.length;
		}

		@Override
		public Object getItem(int position) {
			return reason_names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.no_rent_pop_lv_item, null);
				
				viewHolder.name_tv = (TextView) convertView.findViewById(R.id.no_rent_pop_lv_item_name_tv);
				viewHolder.line_iv = (ImageView) convertView.findViewById(R.id.no_rent_pop_lv_item_line_iv);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The divider under a row is hidden only for the last reason, so there is no trailing
			// line below the list.
			if (position == reason_names.length-1) {
				viewHolder.line_iv.setVisibility(View.INVISIBLE);
			}else {
				viewHolder.line_iv.setVisibility(View.VISIBLE);
			}
			
			viewHolder.name_tv.setText(reason_names[position]);
			return convertView;
		}
		
	}
	/**
	 * 设置popupwindow
	 */
	@SuppressWarnings("deprecation")
	private void setPopup(View view, final String selectDate) {
	
		View layout = View.inflate(mContext, R.layout.no_rent_reasons_pop, null);
		LinearLayout pop_conrent_ll = (LinearLayout) layout.findViewById(R.id.no_rent_pop_conrent_ll);
		
		//不可租原因弹出框的高度为屏幕的一半
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 1 / 2);
		pop_conrent_ll.setLayoutParams(layoutParams);
		
		View pop_shadow_v = layout.findViewById(R.id.pop_shadow_v);
		ImageView pop_cancel_iv = (ImageView) layout.findViewById(R.id.no_rent_pop_cancel_iv);
		ListView pop_lv = (ListView) layout.findViewById(R.id.no_rent_pop_lv);
		
		//设置adapter
		PopListViewAdapter adapter = new PopListViewAdapter();
		pop_lv.setAdapter(adapter);

		// A full-screen popup places the reason panel over a shadow view, and tapping that shadow
		// dismisses it.
		final PopupWindow popupWindow = new PopupWindow(layout , screenWidth, screenHeight);
		// 使其获取焦点
		popupWindow.setFocusable(true);
		// 设置可触摸
		popupWindow.setTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		//设置要加载到view中
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		
		pop_shadow_v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		pop_cancel_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = reason_names[position];
				
				// Choosing row 0 ("可租") stores code 0 and image 0 for the day. The server save
				// skips code 0, while the map returned to the caller still contains it.
				mark_code_map.put(selectDate, position);
				mark_img_map.put(selectDate, reason_imgs[position]);

				currentMonthAdapter.updateData(mark_img_map);
				nextMonthMonthAdapter.updateData(mark_img_map);
				popupWindow.dismiss();
			}
		});
	}

	private void setViewPager() {
		viewPagerAdapter = new CustomViewPagerAdapter<CalendarGridView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The month shown is the base month plus the page index. For example, base month
				// 12 on page 1 gives 13, which is shown as month 1 of the next year; month_tmp is
				// then reset so the next selection starts from the base again.
				page = arg0;
				month_tmp = month_tmp + arg0;
				if (month_tmp > 12) {
					addTextToTopTextView(topText, year_tmp+1, month_tmp-12);
				}else {
					addTextToTopTextView(topText, year_tmp, month_tmp);
				}
				month_tmp = month_c;
			}
		});
	}
	
	private String[] months_big = new String[]{"一月", "二月", "三月", "四月", "五月", "六月",
											"七月", "八月", "九月", "十月", "十一月", "十二月"};
	public void addTextToTopTextView(TextView view, int year, int month) {
		// month is 1-based; month 3 shows months_big[2] followed by the year, with no separator.
		if(months_big.length >= month){
			view.setText(months_big[month-1] + year);
		}
		view.setTextColor(Color.BLACK);
	}

	/**
	 * 根据查询结果标记不可租日期
	 * @param result
	 */
	private void setData(CarUnavailableSearchResult result) {
		LunarCalendar lc = new LunarCalendar();
		// Every server range is expanded into single days so it can be keyed the same way as a
		// tapped day.
		for (int i = 0; i < result.getUnavailables().size(); i++) {
			CarUnavailableSearchResult.Unavailable unavailable = result.getUnavailables().get(i);
			// A range missing either end is skipped entirely.
			if (TextUtils.isEmpty(unavailable.getFrom_time()) || TextUtils.isEmpty(unavailable.getTo_time())) {
				continue;
			}
			String fromTime = unavailable.getFrom_time();
			String toTime = unavailable.getTo_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Date beginDate;
			Date endDate;
			try {
				beginDate = sdf.parse(fromTime);
				endDate = sdf.parse(toTime);
				Calendar from = Calendar.getInstance();
				from.setTime(beginDate);
				Calendar to = Calendar.getInstance();
				to.setTime(endDate);
				// 测试此日期是否在指定日期之后
				Calendar tmp = Calendar.getInstance();
				
				// Walks from the start day one day at a time until it passes the end day. A range
				// that ends two days after it starts yields three days (offsets 0, 1 and 2).
				for (int j = 0; j < Integer.MAX_VALUE; j++) {
					tmp.setTime(beginDate);
					tmp.add(Calendar.DATE, j);// 加等X天是否超过结束时间
					int year = tmp.get(Calendar.YEAR);
					int month = tmp.get(Calendar.MONTH) + 1;
					int day = tmp.get(Calendar.DATE);
					
					// Both ends are parsed at midnight, so the end day itself is included and the
					// loop stops on the first later day.
					if (tmp.after(to)) {
						break;
					}
					String lunarDay = lc.getLunarDate(year, month, day, false);
					// Key format is year.month.day.lunar, with unpadded month and day; the save
					// task reads the first three dot-separated parts.
					String selectDate = year+"."+month+"."+day+"."+lunarDay;
					// The server code indexes reason_imgs directly, so it has to be between 0 and
					// 5.
					mark_img_map.put(selectDate, reason_imgs[unavailable.getCode()]);
					// Days with an order id are drawn but locked, and they are kept out of
					// mark_code_map so save does not resend them as user marks.
					if (!TextUtils.isEmpty(unavailable.getOrderid())) {
						date_list.add(selectDate);
					}else {
						mark_code_map.put(selectDate, unavailable.getCode());
					}
				}
				

			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// Adapters are refreshed once, after all ranges have been expanded.
		currentMonthAdapter.updateData(mark_img_map);
		nextMonthMonthAdapter.updateData(mark_img_map);
	}


	public void save(View v) {
		// With no marks at all, the activity closes without setting a result.
		if (mark_code_map!=null && mark_code_map.size()!=0) {
			
			if (fromFlag != null && fromFlag.equals("FROM_UPDATE_CAR")) {
				//保存到服务器上
				new SaveAsyncTask().execute();
			}else{
				//返回给上个界面
				Intent intent = new Intent();
				
				//将当前的map直接丢过去显示
				Bundle bundle = new Bundle();
				// The whole map is passed back, including days reset to code 0, under the key
				// "mark_map2".
				bundle.putSerializable("mark_map2", (Serializable)mark_code_map);
				intent.putExtras(bundle);
				
				setResult(MyCarEntity.NO_RENT_DATA_CODE, intent);
				
				finish();
			}
		}else {
			finish();
		}
	}
	
	class SaveAsyncTask extends AsyncTask<Void, Void, BaseResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("提交...");
			dialog.show();
		}
		
		@SuppressLint("DefaultLocale")
		@Override
		protected BaseResult doInBackground(Void... params) {
			// The CarLib instance is created on first use from the application context and then
			// reused by the search task.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}

			CarUnavailableUpdateEntity cuE = new CarUnavailableUpdateEntity();
			// The car id comes from the static MyCarActivity.updateCar; if it is missing or empty,
			// the entity is sent without a car id.
			if (MyCarActivity.updateCar != null && !TextUtils.isEmpty(MyCarActivity.updateCar.getCarid())) {
				cuE.setCarid(MyCarActivity.updateCar.getCarid());
			}
			
			ArrayList<CarUnavailableUpdateEntity.Unavailable> unavailables_list = new ArrayList<CarUnavailableUpdateEntity.Unavailable>();
			
			Set<String> keySet = mark_code_map.keySet();
			Iterator<String> iterator = keySet.iterator();

			
			while (iterator.hasNext()) {
				String date = iterator.next();

				// Code 0 means rentable, so those days are left out of the upload.
				if (mark_code_map.get(date) == 0) {
					continue;
				}
				CarUnavailableUpdateEntity.Unavailable unavailable = new CarUnavailableUpdateEntity.Unavailable();


				// A key with year Y, month 3 and day 5 becomes "Y-3-5", with no zero padding,
				// because the parts are copied as they are.
				String year = date.split("\\.")[0];

				String month = date.split("\\.")[1];
				String day = date.split("\\.")[2];
				
				// Each marked day is sent as its own whole-day range, from 00:00:00 to 23:59:59.
				String from_time = year + "-" + month + "-" + day + " " + "00:00:00";
				String to_time = year + "-" + month + "-" + day + " " + "23:59:59";

				unavailable.setFrom_time(from_time);
				unavailable.setTo_time(to_time);
				unavailable.setCode(mark_code_map.get(date));
				
				unavailables_list.add(unavailable);
			}
			
			cuE.setUnavailables(unavailables_list);
			
			BaseResult result;
			try {
				// Any IO, timeout or JSON error falls through to return null, which onPostExecute
				// reports as a network problem.
				String json = new Gson().toJson(cuE);
				result = mCarLib.carUnavailableUpdate(json);
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			try {
				// An exception while dismissing the dialog is ignored, so result handling still
				// runs.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				// A code of "0" means success; only then is the map returned and the screen
				// closed, otherwise the server message is shown.
				if (result.getCode().equals("0")) {
					Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
					//将当前的map直接丢过去显示
					Bundle bundle = new Bundle();
					bundle.putSerializable("mark_map2", (Serializable)mark_code_map);
					intent.putExtras(bundle);
					
					setResult(MyCarEntity.NO_RENT_DATA_CODE, intent);
					
					finish();
				}else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	class SearchAsyncTask extends AsyncTask<Void, Void, CarUnavailableSearchResult>{

		@Override
		protected void onPreExecute() {
			dialog.setText("加载中");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected CarUnavailableSearchResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			
			JSONObject jsonObject = new JSONObject();
			// The query is sent as an empty JSON object when no car id is available.
			if (MyCarActivity.updateCar != null && !TextUtils.isEmpty(MyCarActivity.updateCar.getCarid())) {
				try {
					jsonObject.put("carid", MyCarActivity.updateCar.getCarid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			CarUnavailableSearchResult result;
			try {
				result = mCarLib.carUnavailableSearch(jsonObject.toString());
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(CarUnavailableSearchResult result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				// Only a "0" code applies the returned ranges to the calendar; any other code
				// shows the server message instead.
				if (result.getCode().equals("0")) {
					result.getUnavailables();
					setData(result);
				}else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
