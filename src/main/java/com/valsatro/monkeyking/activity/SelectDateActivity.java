/*
 * Lets the user pick a date on two wheels and returns it as a "yyyy-MM-dd" string. One wheel lists
 * years and the other lists every day of the chosen year. onCreate reads the optional "cacheDate"
 * and "title" extras and builds both wheels around today, then moves them to the cached date if it
 * parses. Both wheels share one scroll listener and one select listener, and each listener reads
 * the wheel positions back into mYear/mMonth/mDay through getCurrentItem. While a wheel turns the
 * buttons are off and a future date loses its highlight; when it settles on a future date both
 * wheels go back to today.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.date.LoopListener;
import com.valsatro.monkeyking.view.date.LoopView;
import com.valsatro.monkeyking.view.date.ScrollListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间滚动活动
 */
public class SelectDateActivity extends Activity {

    /**
     * Snapshot of the time the screen was built; it decides which day entry reads "今天" and is the
     * date restored whenever a pick lands in the future.
     */
    private Calendar calendar;
    private Button cancel_btn;
    private View submit_btn;
    private String cacheDate;//传进来的缓存日期，没有则传空字符串
    private String title; //标题
    private TextView title_tv;


    /**
     * Holds every day of the selected year in order, so position = day of year - 1; for example
     * 2024-03-01 is position 60.
     */
    private LoopView day;
    /**
     * Position on this wheel is the year minus minYear.
     */
    private LoopView year;
    @SuppressWarnings("unused")
    private View mMenuView;

    /**
     * "1949年" to "2066年", 118 entries, one per year in [minYear, maxYear].
     */
    private ArrayList<String> years;
    /**
     * Rebuilt in place by initDays whenever the selected year changes, because leap years add an
     * entry after February.
     */
    private ArrayList<String> days;

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so the array must start with Sunday.
     */
    String[] weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Inclusive bounds of the year wheel; changing them shifts every year position.
     */
    private int minYear = 1949;
    private int maxYear = 2066;
    private int mYear = minYear;
    /**
     * Month is kept 1-based, unlike Calendar.MONTH.
     */
    private int mMonth = 1;
    private int mDay = 1;
    private int mHour = 0;
    private int mMinute = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_date);
        // Extras are read first so preData can use them, and initView must run before preData
        // because preData moves wheels that initView creates.
        getExtra();
        initView();
        preData();
    }


    private void getExtra() {
        cacheDate = getIntent().getStringExtra("cacheDate");
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.tv_type_time);
        cancel_btn = (Button) findViewById(R.id.btn_cancel);
        submit_btn = findViewById(R.id.btn_submit);
        year = (LoopView) findViewById(R.id.l_year);
        day = (LoopView) findViewById(R.id.l_day);

        // Must be set before initData, because addData reads it to place "今天".
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Needs the day wheel already found, since initDays hands the rebuilt list to it.
        initData(minYear, maxYear);

        year.setTextAlign(2);
        year.setTextSize(17);
        year.setLoopListener(mLoopListener);
        year.setScrollListener(msScrollListener);
        year.setArrayList(years);
        year.setCurrentItem(mYear - minYear);

        day.setTextAlign(1);
        day.setTextSize(17);
        day.setLoopListener(mLoopListener);
        day.setScrollListener(msScrollListener);
        // The day wheel got its list inside initData, so only the position is set here.
        day.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);

        cancel_btn.setOnClickListener(new CancelClickListener());
        submit_btn.setOnClickListener(new SubmitClickListener());
    }


    // 初始化界面
    private void preData() {
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            title_tv.setText("选择日期");
        }
        // The cached date must be "yyyy-MM-dd"; if it fails to parse, the wheels stay on today.
        if (!TextUtils.isEmpty(cacheDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(cacheDate);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH) + 1;
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The day list is rebuilt for the cached year before positioning, since a leap
                // year moves every date after February by one.
                initDays(mYear);
                year.setCurrentItem(mYear - minYear);
                day.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置选中项的颜色
     */
    private void setSelectTextColor(boolean isRefreshDate) {
        day.setSelectTextColor(isRefreshDate);
        year.setSelectTextColor(isRefreshDate);
    }

    /**
     * 选中日期晚于当前时间时，取消选中项的高亮颜色
     */
    private void setScrollBetween() {
        // Pads month and day to two digits so the string fits the yyyy-MM-dd pattern below, e.g. 3
        // becomes "03".
        DecimalFormat decimal = new DecimalFormat("00");
        String yearVal = mYear + "";
        String monthVal = decimal.format(mMonth);
        String dayVal = decimal.format(mDay);
        String selectTime = yearVal + "-" + monthVal + "-" + dayVal;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCurrCalendar = Calendar.getInstance();// 当前时间
        Calendar selectCalendar = Calendar.getInstance();//选的日期
        try {
            selectCalendar.setTime(dfs.parse(selectTime));
            // The parsed pick is midnight of that day while now carries the clock time, so today
            // never counts as after; only tomorrow or later loses the highlight.
            if (selectCalendar.after(mCurrCalendar)) {
                setSelectTextColor(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断在当前时间后，则还原到当前时间的item
     */
    private void setDateBetween() {
        DecimalFormat decimal = new DecimalFormat("00");
        String yearVal = mYear + "";
        String monthVal = decimal.format(mMonth);
        String dayVal = decimal.format(mDay);
        String selectTime = yearVal + "-" + monthVal + "-" + dayVal;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currCalendar = Calendar.getInstance();// 当前时间
        Calendar selectCalendar = Calendar.getInstance();//选的日期
        try {
            selectCalendar.setTime(dfs.parse(selectTime));
            // Same midnight comparison; a later day moves both wheels back to the day stored in
            // calendar.
            if (selectCalendar.after(currCalendar)) {
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                initDays(mYear);
                year.setCurrentItem(mYear - minYear);
                day.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前item
     */
    private void getCurrentItem() {
        //年
        if (mYear != LoopView.getSelectedItem(year) + minYear) {
            // A new year rebuilds the day list so its length (365 or 366) and weekday labels
            // match.
            mYear = LoopView.getSelectedItem(year) + minYear;
            initDays(mYear);
        }
        //日
        int mDayIndex = LoopView.getSelectedItem(day);
        //平闰年，365/366
        if (mDayIndex == 365 && !isLeapYear(mYear)) {
            mDayIndex = 364;
        }
        //平闰年，364/365
        if (mDayIndex == 364 && isLeapYear(mYear)) {
            day.setCurrentItem(mDayIndex);
        }
        //是否有空格分隔月与日
        if (days.get(mDayIndex).contains(" ")) {
            String str = mYear + "年" + days.get(mDayIndex).split(" ")[0];
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                Date parse = format.parse(str);
                mMonth = parse.getMonth() + 1;
                mDay = parse.getDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The entry is "今天", which addData places only at today's position, so month and day
            // come from calendar.
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

    }

    /**
     * Runs when a wheel settles: it re-enables the buttons, restores the highlight, reads the
     * selection and pulls a future pick back to today.
     */
    LoopListener mLoopListener = new LoopListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onItemSelect(int item) {
            submit_btn.setEnabled(true);
            cancel_btn.setEnabled(true);
            setSelectTextColor(true);
            getCurrentItem();
            setDateBetween();
        }
    };

    /**
     * Runs while a wheel turns and keeps both buttons off until it settles. The selection is read
     * continuously so a future date can be greyed, but the wheels are not moved.
     */
    ScrollListener msScrollListener = new ScrollListener() {
        @Override
        public void onScroll() {
            submit_btn.setEnabled(false);
            cancel_btn.setEnabled(false);
            setSelectTextColor(true);
            getCurrentItem();
            setScrollBetween();
        }
    };

    /**
     * 初始化年月日
     */
    public void initData(int minYear, int maxYear) {
        years = new ArrayList<String>();
        // Position in this list equals year - minYear, which setCurrentItem calls elsewhere rely
        // on.
        for (int i = minYear; i <= maxYear; i++) {
            years.add(i + "年");
        }
        days = new ArrayList<String>();
        initDays(mYear);
        DecimalFormat decimal = new DecimalFormat("00");
    }

    /**
     * 逻辑处理，年月日
     */
    private void initDays(int targetYear) {
        // Cleared and refilled in place, then given to the day wheel again at the end.
        days.clear();
        for (int i = 1; i <= 12; i++) {
            switch (i) {
                case 2:
                    if (isLeapYear(targetYear)) {
                        addData(targetYear, i, 29);
                    } else {
                        addData(targetYear, i, 28);
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    addData(targetYear, i, 30);
                    break;
                default:
                    addData(targetYear, i, 31);
                    break;
            }
        }
        day.setArrayList(days);
    }

    //判断闰年
    private boolean isLeapYear(int targetYear) {
        // Gregorian rule: 2000 and 2024 are leap years, while 1900 and 2023 are not.
        return (targetYear % 4 == 0 && targetYear % 100 != 0)
                || (targetYear % 400 == 0);
    }

    /**
     * 添加数据，默认包含月，不包含年,但有“今天”需求
     */
    private void addData(int targetYear, int targetMonth, int dayCount) {
        DecimalFormat decimal = new DecimalFormat("00");

        // i is the zero-based day. Only today's date becomes "今天"; other entries read like "03月05日
        // 星期二".
        for (int i = 0; i < dayCount; i++) {
            if (targetYear == calendar.get(Calendar.YEAR)
                    && targetMonth == (calendar.get(Calendar.MONTH) + 1)
                    && i == (calendar.get(Calendar.DAY_OF_MONTH) - 1)) {
                days.add("今天");
            } else {
                String str = decimal.format(targetMonth) + "月"
                        + decimal.format(i + 1) + "日";
                days.add(str + " " + getWeekOfDate(targetYear, targetMonth, i + 1));
            }
        }
    }

    /*
   * 返回当前日期是星期几
   */
    private String getWeekOfDate(int year, int mounth, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1.
        cal.set(year, mounth - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this maps it to 0..6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 起始时间与终点时间
     */
    public void setDate(String time) {
        // Expects "yyyy-MM-dd HH:mm", and the part after the space is required. Years must lie
        // strictly between minYear and maxYear, so 1949 and 2066 fall back to today.
        if (!TextUtils.isEmpty(time)) {
            String[] s = time.split(" ");
            String[] s1 = s[0].split("-");
            String[] s2 = s[1].split(":");
            int y = Integer.parseInt(s1[0]);
            if (y > minYear && y < maxYear) {
                Log.e("TAG", "mYear-->" + mYear);
                if (mYear != y) {
                    mYear = y;
                    // The day list is rebuilt before mMonth/mDay change, so the positions set at
                    // the end match the new year.
                    initDays(mYear);
                }
                mYear = y;
                mMonth = Integer.parseInt(s1[1]);
                mDay = Integer.parseInt(s1[2]);
                mHour = Integer.parseInt(s2[0]);
                mMinute = Integer.parseInt(s2[1]);
                Log.e("TAG", "mDay-->" + mDay);
            } else {
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
            }
        } else {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
        }
        year.setCurrentItem(mYear - minYear);
        day.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
    }

    /**
     * 从1月1号到指定时间有多少天
     */
    private int getDaysCount(int targetYear, int targetMonth, int targetDay) {
        // Same leap rule as isLeapYear.
        boolean yn = (targetYear % 4 == 0 && targetYear % 100 != 0)
                || (targetYear % 400 == 0);
        int totalDays = 0;
        // Adds the full months before the target and then the day, e.g. 2024-03-01 gives 31 + 29 +
        // 1 = 61.
        for (int i = 1; i < targetMonth; i++) {
            int everyMonthDay;
            switch (i) {
                case 2:
                    if (yn) {
                        everyMonthDay = 29;
                    } else {
                        everyMonthDay = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    everyMonthDay = 30;
                    break;
                default:
                    everyMonthDay = 31;
                    break;
            }
            totalDays += everyMonthDay;
        }
        totalDays += targetDay;
        return totalDays;
    }


    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }


    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DecimalFormat decimal = new DecimalFormat("00");
            String yearVal = mYear + "";
            String monthVal = decimal.format(mMonth);
            String dayVal = decimal.format(mDay);
            // For example year 2024, month 3, day 5 gives "2024-03-05", returned under
            // "select_date".
            String resultTime = yearVal + "-" + monthVal + "-" + dayVal;
            Intent intent = new Intent();
            intent.putExtra("select_date", resultTime);
            setResult(MyCarEntity.SELECT_DATE_CODE, intent);
            finish();
        }
    }

    /**
     * Activity切换时的动画效果
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // A screen opened from here slides in from the bottom.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so both cancel and submit close the sheet with a slide-out
        // toward the bottom.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
