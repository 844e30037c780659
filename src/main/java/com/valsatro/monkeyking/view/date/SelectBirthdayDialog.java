/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, and reports the chosen
 * date as a "yyyy-MM-dd" string. The builder owns the shared year, month and day fields. show2
 * seeds them from the birthday string or from today, then setYearRange rebuilds all three wheel
 * lists around them. While a wheel scrolls, the scroll listener copies the wheel positions into
 * the fields and greys the text if the date is in the future. When a wheel settles, the loop
 * listener does the same copy and then pulls any future date back to today. Submit formats the
 * fields for the listener.
 */
package com.valsatro.monkeyking.view.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectBirthdayDialog extends Dialog{

    public SelectBirthdayDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    /**
     * Any exception thrown by Dialog.show is caught and dropped, so a failed show leaves the
     * caller with no error.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Any exception thrown by Dialog.cancel is caught and dropped in the same way.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        }catch (Exception e){

        }
    }


    public static class Builder {
        private SelectBirthdayDialog dialog;
        private TextView titleView;
        private LoopView yearWheel, dayWheel, monthWheel;
        /**
         * The null initializer applies only to monthItems, but all three lists stay null until
         * setYearRange creates them. So syncFromWheels, which reads dayItems, relies on show2
         * having run first.
         */
        private ArrayList<String> yearItems, dayItems, monthItems = null;
        /**
         * These defaults (1949-01-01) survive only when the birthday string fails to parse,
         * because that path keeps the previous field values.
         */
        private int year=1949, month=1, day=1;
        private View cancelView, submitView;
        private Calendar calendar;
        private String title;
        private String birthday;
        private OnDateSelectListener listener;


        /**
         * The context is cast to Activity, so any other Context fails with a ClassCastException.
         * The content view is forced to full screen width and wrap-content height, and the window
         * is anchored to the bottom.
         */
        public Builder(Context context) {

            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            View contentView = View.inflate(context, R.layout.dialog_select_date, null);
            bindViews(contentView);
            dialog = new SelectBirthdayDialog(context);
            dialog.setContentView(contentView);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        private void bindViews(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.tv_type_time);

            cancelView = contentView.findViewById(R.id.cancel_tv);
            submitView = contentView.findViewById(R.id.submit_tv);

            yearWheel = (LoopView) contentView.findViewById(R.id.l_year);
            dayWheel = (LoopView) contentView.findViewById(R.id.l_day);
            monthWheel = (LoopView) contentView.findViewById(R.id.l_month);


            yearWheel.setTextAlign(2);
            yearWheel.setTextSize(17);
            yearWheel.setLoopListener(loopListener);
            yearWheel.setScrollListener(scrollListener);

            monthWheel.setTextAlign(1);
            monthWheel.setTextSize(17);
            monthWheel.setLoopListener(loopListener);
            monthWheel.setScrollListener(scrollListener);

            dayWheel.setTextAlign(1);
            dayWheel.setTextSize(17);
            dayWheel.setLoopListener(loopListener);
            dayWheel.setScrollListener(scrollListener);

            cancelView.setOnClickListener(new CancelClickListener());
            submitView.setOnClickListener(new SubmitClickListener());
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setOnDateSelectListener(OnDateSelectListener l) {
            this.listener = l;
            return this;
        }

        /**
         * All three wheel lists are built here rather than in the constructor, so setTitle,
         * setBirthday and the listener must be set before this call to take effect.
         */
        public void show2() {
            applyInitialDate();
            if (dialog != null)
                dialog.show();
        }

        /**
         * Both buttons are disabled while scrolling, so submit cannot report a half-scrolled date.
         * The colour is reset to normal first because updateFutureColor can only switch it off. A
         * date scrolled back into the past therefore gets its normal colour again.
         */
        ScrollListener scrollListener =   new ScrollListener() {
            @Override
            public void onScroll() {
                submitView.setEnabled(false);
                cancelView.setEnabled(false);
                setLoopSelectTextColor(true);
                syncFromWheels();
                updateFutureColor();
            }
        };

        /**
         * When a wheel settles, the buttons are re-enabled, the fields are synced, and a future
         * date is clamped. For example, if today is 2024-06-10 and the user stops on 2024-07-01,
         * the fields become 2024-06-10 and the wheels are rebuilt there.
         */
        LoopListener loopListener = new LoopListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemSelect(int index) {
                submitView.setEnabled(true);
                cancelView.setEnabled(true);

                setLoopSelectTextColor(true);
                syncFromWheels();
                clampToToday();
            }

        };

        /**
         * The birthday must be "yyyy-MM-dd". On a parse failure the wheels are rebuilt with
         * year, month and day keeping their previous values.
         */
        private void applyInitialDate() {
            if (!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }else{
                titleView.setText("选择日期");
            }
            // Calendar starts at the current moment and is overwritten only when a birthday string
            // is present and parses.
            calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(birthday)) {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over. For
                // example, "2001-02-30" becomes 2001-03-02.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = formatter.parse(birthday);
                    calendar.setTime(date);
                    // Only the year is raised to the lower bound. For example, "1930-05-20"
                    // becomes 1949-05-20.
                    if (calendar.get(Calendar.YEAR) < 1949) {
                        calendar.set(Calendar.YEAR, 1949);
                    }
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    // A parsed year after 2066 yields a year wheel index outside the list.
                    setYearRange(1949, 2066);
                } catch (ParseException e) {
                    e.printStackTrace();
                    setYearRange(1949, 2066);
                }
            }else{
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                setYearRange(1949, 2066);
            }
        }


        private void setLoopSelectTextColor(boolean enabled) {
            dayWheel.setSelectTextColor(enabled);
            monthWheel.setSelectTextColor(enabled);
            yearWheel.setSelectTextColor(enabled);
        }


        /**
         * The wheel date is parsed to midnight of that day and compared with the current moment,
         * which includes the time of day. So today itself never counts as future, and only
         * tomorrow onward is greyed.
         */
        private void updateFutureColor() {
            DecimalFormat df = new DecimalFormat("00");
            String lineRightText = year + "-" + df.format(month) + "-" + df.format(day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currCal = Calendar.getInstance();// 当前时间
            Calendar tempCal = Calendar.getInstance();// 轮子上的时间
            try {
                tempCal.setTime(sdf.parse(lineRightText));
                if (tempCal.after(currCal)) {
                    setLoopSelectTextColor(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * This uses the same midnight-versus-now test as updateFutureColor. A future date resets
         * all three fields to today and rebuilds the wheels so they visibly jump back.
         */
        private void clampToToday() {
            DecimalFormat df = new DecimalFormat("00");
            String lineRightText = year + "-" + df.format(month) + "-" + df.format(day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currCal = Calendar.getInstance();// 当前时间
            Calendar tempCal = Calendar.getInstance();// 轮子上的时间
            try {
                tempCal.setTime(sdf.parse(lineRightText));
                if (tempCal.after(currCal)) {
                    year = currCal.get(Calendar.YEAR);
                    month = currCal.get(Calendar.MONTH) + 1;
                    day = currCal.get(Calendar.DAY_OF_MONTH);
                    setYearRange(1949, 2066);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * A wheel index plus 1949 gives the year, which must match the minYear passed to
         * setYearRange. The day list is rebuilt only when the year or month actually changed.
         */
        private void syncFromWheels() {
            if (year != LoopView.getSelectedItem(yearWheel) + 1949) {
                year =LoopView.getSelectedItem(yearWheel) + 1949;
                updateDayCount(month, year);
            }
            if (month != LoopView.getSelectedItem(monthWheel) + 1) {
                month = LoopView.getSelectedItem(monthWheel) + 1;
                updateDayCount(month, year);
            }
            // The day is clamped to the rebuilt month length. For example, day 31 followed by a
            // switch to February 2023 gives 28 entries, so day becomes 28 and the wheel moves to
            // index 27.
            day = LoopView.getSelectedItem(dayWheel) + 1;
            if (day > dayItems.size()) {
                day = dayItems.size();
                dayWheel.setCurrentItem(day - 1);
            }
        }

        /**
         * Each call builds fresh lists. The range 1949..2066 gives 118 year labels. The wheels
         * select index year - minYear, month - 1 and day - 1, so the fields must already lie
         * within the range and within the month's length.
         */
        public void setYearRange(int minYear, int maxYear) {
            yearItems = new ArrayList<String>();
            dayItems = new ArrayList<String>();
            monthItems = new ArrayList<String>();
            for (int i = minYear; i <= maxYear; i++) {
                yearItems.add(i + "年");
            }
            for (int i = 1; i <= 12; i++) {
                monthItems.add(i + "月");
            }
            updateDayCount(month, year);
            yearWheel.setArrayList(yearItems);
            monthWheel.setArrayList(monthItems);
            dayWheel.setArrayList(dayItems);
            // 选中当前设置的年、月、日
            yearWheel.setCurrentItem(year - minYear);
            monthWheel.setCurrentItem(month - 1);
            dayWheel.setCurrentItem(day - 1);
        }

        /**
         * 初始化每月天数，考虑闰年
         */
        private void updateDayCount(int month, int year) {
            dayItems.clear();
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                default:
                    fillDays(31);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    fillDays(30);
                    break;
                case 2:
                    if (isLeapYear(year)) {
                        fillDays(29);
                    } else {
                        fillDays(28);
                    }
                    break;
            }
        }

        private boolean isLeapYear(int year) {
            // This is the Gregorian rule: 2024 and 2000 are leap years, while 1900 is not.
            return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        }

        /**
         * This appends to dayItems, which updateDayCount has already cleared. Labels are
         * zero-padded, from "01日" to the given count.
         */
        private void fillDays(int days) {
            DecimalFormat df = new DecimalFormat("00");
            for (int i = 0; i < days; i++) {
                dayItems.add(df.format(i + 1) + "日");
            }
        }

        @NBSInstrumented
        class CancelClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handling, and click
                // tracking runs last.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        @NBSInstrumented
        class SubmitClickListener implements View.OnClickListener {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DecimalFormat df = new DecimalFormat("00");
                // The fields are zero-padded into the string. For example, 1990, 3 and 7 become
                // "1990-03-07".
                String lineRightText = year + "-" + df.format(month) + "-" + df.format(day);

                if (listener !=null){
                    // The listener is called before the dialog is cancelled, so it runs while the
                    // dialog is still showing.
                    listener.onSelected(lineRightText);
                }

                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * Receives the date as "yyyy-MM-dd", built from the year, month and day fields.
     */
    public interface OnDateSelectListener{
        void onSelected(String content);
    }
}
