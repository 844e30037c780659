/*
 * Bottom-sheet picker for a date and a half-hour time on three LoopView wheels (day across two
 * calendar years, hour, minute), reporting results as yyyy-MM-dd HH:mm strings. The Builder owns
 * all state: callers set a type string, cached times and listeners, then show() picks the tab
 * style, builds the wheel lists and moves the wheels to the cached value for that type. While a
 * wheel scrolls, the wheel positions are read into the year..minute fields and the selection is
 * flagged when the per-type rules fail. When a wheel settles, the selection is clamped into range,
 * snapped to :00 or :30 and written back into the start, end or single time. Submit hands start
 * and end to OnDateSelectedListener for the two tabbed types, or the single time to
 * OnSingleSelectedListener for any other type, then cancels the dialog.
 */
package com.valsatro.monkeyking.view.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.library.util.DateUtil;
import com.valsatro.library.util.LogUtil;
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

/**
 * Dialog shell only: Builder inflates and configures the content, and the overrides below keep
 * show and cancel from throwing to the caller.
 */
public class SelectDateTimeDialog extends Dialog {

    /**
     * Applies the ActionSheetDialogStyle theme; Builder sets bottom gravity and full width after
     * attaching the content view.
     */
    public SelectDateTimeDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void show() {
        // Any exception from adding the window is caught and dropped, so a failed show is silent
        // to the caller.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        // Exceptions from cancelling are swallowed the same way, so the button handlers can call
        // it without a guard.
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    public interface OnDateSelectedListener {
        /**
         * Called on submit for TYPE_START_TIME and TYPE_END_TIME with the current startTime and
         * endTime fields, whichever tab is active.
         */
        void onSelected(String startTime, String endTime);
    }

    public interface OnSingleSelectedListener {
        /**
         * Called on submit for any other type, including a null type, with singleTime.
         */
        void onSelected(String time);
    }

    public interface OnCancelCallback {
        /**
         * Meant to fire from CancelListener only when the dismissal did not come from submit.
         */
        void onCancel();
    }

    /**
     * Creates and drives the dialog. Construct it with an Activity, chain the setters, then call
     * show(); the builder stays attached to the dialog and handles every wheel, tab and button
     * event.
     */
    public static class Builder {
        private Context context;
        /**
         * Created once in the constructor and reused by every show() call, so the builder's fields
         * carry over between openings.
         */
        private final SelectDateTimeDialog dialog;
        /**
         * Selects the loading, flagging and clamping rules; applyTypeStyle rewrites it to
         * TYPE_START_TIME or TYPE_END_TIME when the tabs are switched, and values with no branch
         * get no range rules.
         */
        private String type;
        /**
         * Values handed to OnDateSelectedListener in yyyy-MM-dd HH:mm, written together with their
         * cache fields.
         */
        private String startTime;
        private String endTime;
        /**
         * Result for single-value types; refreshPickers and updateSelectedTime write it.
         */
        private String singleTime;

        private View cancelView;
        private View submitView;
        private LoopView dayLoop;
        private LoopView hourLoop;
        private LoopView minuteLoop;
        private LinearLayout startDateLayout;
        private LinearLayout endDateLayout;
        private TextView typeTv;
        private LinearLayout showDateLayout;
        private TextView startNameTv;
        private TextView startValueTv;
        private TextView endNameTv;
        private TextView endValueTv;

        private OnDateSelectedListener dateListener;
        private OnSingleSelectedListener singleListener;
        private OnCancelCallback cancelListener;
        /**
         * Set just before submit cancels the dialog and cleared by the cancel button, so
         * CancelListener can tell the two apart.
         */
        private boolean submitted;
        /**
         * True while the start tab is active; MyOnListener checks it so that a tap on the already
         * active tab does nothing.
         */
        private boolean startSelected;

        /**
         * Shared scratch calendar. initPickers, refreshPickers, the adjust methods,
         * scrollToOffset, computeDefaultTime and addDays all replace it, so its value is only
         * meaningful right after the line that set it and must be copied out through
         * setCalendarFields before another of these runs.
         */
        private Calendar calendar;
        /**
         * First of the two years listed on the day wheel: index 0 is 1 January of this year, and
         * the second year follows directly.
         */
        private int baseYear;

        private final String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        /**
         * Working selection shared by every method. Month is 1-based, and initPickers overwrites
         * these starting values before the wheels are used.
         */
        private int year = 2016;
        private int month = 1;
        private int day = 1;
        private int hour = 0;
        private int minute = 0;

        /**
         * Day labels for baseYear and the year after, 730 or 731 entries; the index of a day's
         * label is its absolute day number from dayOfYear minus one.
         */
        private final ArrayList<String> dayList = new ArrayList<>();
        /**
         * Labels 00 to 23, so an index on the hour wheel equals the hour.
         */
        private final ArrayList<String> hourList = new ArrayList<>();
        /**
         * Four labels alternating 00 and 30; indexes 2 and 3 read the same minutes as 0 and 1.
         */
        private final ArrayList<String> minuteList = new ArrayList<>();

        /**
         * fullFormat is the exchange format for every time string going into and out of the
         * builder; shortFormat only feeds the two tab labels.
         */
        private SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd HH:mm");

        /**
         * Last chosen start and end for each tab, the starting value for single-value types, and
         * the relet limit; refreshPickers reads them to reposition the wheels, and the rules below
         * compare against them.
         */
        private String cacheStartTime;
        private String cacheEndTime;
        private String cacheDefaultTime;
        private String cacheReletTime;
        /**
         * When set, the day wheel starts one year before the current one.
         */
        private boolean useLastYear = false;
        /**
         * Set in ShowListener and cleared in CancelListener, so calling show() on an open dialog
         * only refreshes the wheels.
         */
        private boolean dialogShown = false;

        /**
         * During a scroll, the buttons are disabled, the wheels are read, and the selection is
         * flagged if the rules fail. Resetting the text state to enabled first lets a value that
         * is now valid clear an earlier flag.
         */
        private final ScrollListener scrollListener = new ScrollListener() {
            @Override
            public void onScroll() {
                cancelView.setEnabled(false);
                submitView.setEnabled(false);
                setPickerTextColor(true);
                readPickers();
                checkValid();
            }
        };

        /**
         * When a wheel settles, the buttons come back, dispatchValidation clamps and snaps the
         * selection, and the result is written to the start, end or single time.
         */
        private final LoopListener loopListener = new LoopListener() {
            @Override
            public void onItemSelect(int position) {
                cancelView.setEnabled(true);
                submitView.setEnabled(true);
                setPickerTextColor(true);
                readPickers();
                // Must run before updateSelectedTime so that the stored value is the clamped,
                // snapped one rather than the raw wheel position.
                dispatchValidation();
                Log.d("TAG", "LoopListener:" + year + "-" + month + "-" + day + " " + hour + ":" + minute);
                updateSelectedTime();
            }
        };

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            this.context = context;
            // The context is cast to Activity to read the display width, so passing any other
            // Context throws ClassCastException.
            int dialogWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            View view = View.inflate(context, R.layout.dialog_select_datetime, null);
            bindViews(view);

            dialog = new SelectDateTimeDialog(context);
            dialog.setContentView(view);
            // Layout params are set after setContentView so the content spans the screen width;
            // the height wraps the wheels.
            view.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setOnCancelListener(new CancelListener());
            dialog.setOnShowListener(new ShowListener());
        }

        /**
         * Finds every view, configures the three wheels, and wires both listeners to all of them,
         * so any wheel triggers the same read and validate steps.
         */
        private void bindViews(View view) {
            typeTv = view.findViewById(R.id.tv_type_time);
            cancelView = view.findViewById(R.id.cancel_tv);
            submitView = view.findViewById(R.id.submit_tv);
            showDateLayout = view.findViewById(R.id.show_date_ll);
            startDateLayout = view.findViewById(R.id.start_date_ll);
            endDateLayout = view.findViewById(R.id.end_date_ll);
            startNameTv = view.findViewById(R.id.start_name_tv);
            endNameTv = view.findViewById(R.id.end_name_tv);
            startValueTv = view.findViewById(R.id.start_value_tv);
            endValueTv = view.findViewById(R.id.end_value_tv);
            dayLoop = view.findViewById(R.id.l_day);
            hourLoop = view.findViewById(R.id.l_hour);
            minuteLoop = view.findViewById(R.id.l_minute);

            // The day wheel is non-cyclic, so it stops at the ends of the two-year list; the hour
            // and minute wheels below wrap around.
            dayLoop.setCyclic(false);
            dayLoop.setTextAlign(2);
            dayLoop.setTextSize(17f);
            dayLoop.setLoopListener(loopListener);
            dayLoop.setScrollListener(scrollListener);

            hourLoop.setCyclic(true);
            hourLoop.setTextSize(17f);
            hourLoop.setLoopListener(loopListener);
            hourLoop.setScrollListener(scrollListener);

            minuteLoop.setCyclic(true);
            minuteLoop.setTextSize(17f);
            minuteLoop.setLoopListener(loopListener);
            minuteLoop.setScrollListener(scrollListener);

            cancelView.setOnClickListener(new CancelClickListener());
            submitView.setOnClickListener(new SubmitClickListener());
            startDateLayout.setOnClickListener(new MyOnListener());
            endDateLayout.setOnClickListener(new MyOnListener());
        }

        /**
         * Resets the selection to the current time, rebuilds all three lists from baseYear and
         * places the wheels; show() then calls refreshPickers to move them to the value for the
         * active type.
         */
        private void initPickers() {
            calendar = Calendar.getInstance();
            setCalendarFields();

            if (useLastYear) {
                fillLists(year - 1);
                baseYear = year - 1;
            } else {
                fillLists(year);
                baseYear = year;
            }

            // The day wheel needs the index within the two-year list, hence dayOfYear minus one.
            // It is computed after baseYear is set, because dayOfYear depends on it.
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setArrayList(hourList);
            hourLoop.setCurrentItem(hour);
            minuteLoop.setArrayList(minuteList);
            // Snaps the current minute to 00 or 30, rolling over to the next hour when it is past
            // 30.
            scrollToOffset(minute);
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the start as both cache and working value and shows it on the start tab as MM-dd
         * HH:mm; an unparsable string leaves the label empty.
         */
        public Builder setStartTime(String startTime) {
            this.cacheStartTime = startTime;
            this.startTime = startTime;
            startValueTv.setText(formatShortTime(this.startTime));
            return this;
        }

        /**
         * Same as setStartTime for the end tab. The cached end is also the limit that advance_back
         * and relet clamp to.
         */
        public Builder setEndTime(String endTime) {
            this.cacheEndTime = endTime;
            this.endTime = endTime;
            endValueTv.setText(formatShortTime(this.endTime));
            return this;
        }

        /**
         * Starting value for advance_back, relet and offline_pay; for relet, refreshPickers may
         * replace it with the relet time.
         */
        public Builder setDefaultTime(String defaultTime) {
            this.cacheDefaultTime = defaultTime;
            return this;
        }

        /**
         * Limit used only by the relet type, compared against the default and against the
         * selection.
         */
        public Builder setReletTime(String reletTime) {
            this.cacheReletTime = reletTime;
            return this;
        }

        public Builder setDateListener(OnDateSelectedListener listener) {
            this.dateListener = listener;
            return this;
        }

        public Builder setSingleListener(OnSingleSelectedListener listener) {
            this.singleListener = listener;
            return this;
        }

        /**
         * Order matters: resolveType fixes type, initPickers builds the lists and sets baseYear,
         * and refreshPickers then loads the cached value for that type. The window is shown only
         * if it is not already up.
         */
        public void show() {
            resolveType();
            initPickers();
            refreshPickers();
            if (dialog != null && !dialogShown) {
                dialog.show();
            }
        }

        /**
         * TYPE_START_TIME and TYPE_END_TIME show both tabs with that tab active. Any other value,
         * or null, hides the tabs and leaves type unchanged.
         */
        private void resolveType() {
            if (type != null) {
                if (type.equals("TYPE_START_TIME")) {
                    applyTypeStyle(true, true);
                } else if (type.equals("TYPE_END_TIME")) {
                    applyTypeStyle(true, false);
                } else {
                    applyTypeStyle(false, true);
                }
            } else {
                applyTypeStyle(false, true);
            }
        }

        /**
         * With visible=true, it sets type and startSelected for the chosen tab, highlights that
         * row (color_6 background, color_0 text), dims the other (color_2, color_4), and reloads
         * the wheels from that tab's cached time. With visible=false, it only hides the tabs.
         */
        private void applyTypeStyle(boolean visible, boolean isStart) {
            if (visible) {
                showDateLayout.setVisibility(View.VISIBLE);
                if (isStart) {
                    startSelected = true;
                    type = "TYPE_START_TIME";
                    typeTv.setText("取车时间");
                    startDateLayout.setBackgroundColor(context.getResources().getColor(R.color.color_6));
                    startNameTv.setTextColor(context.getResources().getColor(R.color.color_0));
                    startValueTv.setTextColor(context.getResources().getColor(R.color.color_0));
                    endDateLayout.setBackgroundColor(context.getResources().getColor(R.color.color_2));
                    endNameTv.setTextColor(context.getResources().getColor(R.color.color_4));
                    endValueTv.setTextColor(context.getResources().getColor(R.color.color_4));
                } else {
                    type = "TYPE_END_TIME";
                    startSelected = false;
                    typeTv.setText("还车时间");
                    startDateLayout.setBackgroundColor(context.getResources().getColor(R.color.color_2));
                    startNameTv.setTextColor(context.getResources().getColor(R.color.color_4));
                    startValueTv.setTextColor(context.getResources().getColor(R.color.color_4));
                    endDateLayout.setBackgroundColor(context.getResources().getColor(R.color.color_6));
                    endNameTv.setTextColor(context.getResources().getColor(R.color.color_0));
                    endValueTv.setTextColor(context.getResources().getColor(R.color.color_0));
                }
                // Reloads the wheels so that switching tabs shows the cached value for the side
                // that is now active.
                refreshPickers();
            } else {
                showDateLayout.setVisibility(View.GONE);
            }
        }

        @NonNull
        private String formatSelectedTime() {
            DecimalFormat df = new DecimalFormat("00");
            return year + "-" + df.format(month) + "-" + df.format(day) + " " + df.format(hour) + ":" + df.format(minute);
        }

        /**
         * Writes the settled selection to the side named by type and refreshes that tab's label;
         * types other than the two tab types only update singleTime.
         */
        private void updateSelectedTime() {
            String selected = formatSelectedTime();
            if (type != null && type.equals("TYPE_START_TIME")) {
                this.cacheStartTime = selected;
                this.startTime = selected;
                startValueTv.setText(formatShortTime(this.startTime));

                // A still-valid end is kept. Otherwise the end comes from
                // DateUtil.addTwoDays and is capped at computeDefaultTime(false). The cache
                // and the working end change together, so the end tab reopens on the same value.
                if (DateUtil.compareBigToDurationToOneHour(selected, this.cacheEndTime)) {
                    this.endTime = this.cacheEndTime;
                } else {
                    this.endTime = this.cacheEndTime = DateUtil.addTwoDays(this.startTime);
                    if (DateUtil.compareBigToDurationToOneHour(computeDefaultTime(false), this.endTime)) {
                        this.endTime = this.cacheEndTime = computeDefaultTime(false);
                    }
                }
                endValueTv.setText(formatShortTime(this.endTime));
            } else if (type != null && type.equals("TYPE_END_TIME")) {
                this.cacheEndTime = selected;
                this.endTime = selected;
                endValueTv.setText(formatShortTime(this.endTime));
            } else {
                this.singleTime = selected;
            }
        }

        /**
         * Converts yyyy-MM-dd HH:mm to MM-dd HH:mm for the tab labels, returning an empty string
         * when parsing fails.
         */
        private String formatShortTime(String fullTime) {
            String result = "";
            try {
                Date date = fullFormat.parse(fullTime);
                result = shortFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Snaps the minute wheel: 0 stays 00 (index 0), 1 to 30 becomes 30 (index 1), and above 30
         * becomes 00 of the next hour. For example, 23:45 on the last day of a month becomes 00:00
         * on the next day. Afterwards the day and hour wheels are placed again so they show any
         * roll-over.
         */
        private void scrollToOffset(int min) {
            int offset = 0;
            if (min == 0) {
                offset = 0;
            } else if (min > 0 && min <= 30) {
                offset = 1;
            } else if (min > 30) {
                // Round up to the next full hour
                offset = 0;
                // The roll-over goes through a parsed Calendar so that day, month and year carry
                // correctly; the minute then comes from the list, not from the calendar.
                String time = formatSelectedTime();
                calendar = Calendar.getInstance();
                try {
                    Date date = fullFormat.parse(time);
                    calendar.setTime(date);
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);

            minuteLoop.setCurrentItem(offset);
            // Before fillLists has run, the minute list is empty, so minute is left as it was.
            if (minuteList.size() - 1 >= offset) {
                minute = Integer.parseInt(minuteList.get(offset));
            }
        }

        /**
         * Moves the wheels to the starting value for the current type. Each branch parses its
         * cached string into calendar and copies it into the working fields, with the fallbacks
         * noted below. A null type returns without touching the wheels, and a parse failure is
         * printed and leaves the previous fields in place.
         */
        private void refreshPickers() {
            if (type == null) return;
            if (type.equals("TYPE_START_TIME") || type.equals("TYPE_START_TIME_LONG")) {
                typeTv.setText("取车时间");
                if (!TextUtils.isEmpty(cacheStartTime)) {
                    try {
                        Date date = fullFormat.parse(cacheStartTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // With no cached start, the start tab opens at the current time from
                        // DateUtil.getCurrentTime().
                        Date date = fullFormat.parse(DateUtil.getCurrentTime());
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("TYPE_END_TIME")) {

                typeTv.setText("还车时间");
                if (!TextUtils.isEmpty(cacheEndTime)) {
                    try {
                        Date date = fullFormat.parse(cacheEndTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no cached end, the end tab opens two days after the cached start, or
                    // two days after now when no start is cached.
                    try {
                        Date date;
                        if (!TextUtils.isEmpty(cacheStartTime)) {
                            date = fullFormat.parse(cacheStartTime);
                        } else {
                            date = fullFormat.parse(DateUtil.getCurrentTime());
                        }
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_YEAR, 2);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("advance_back")) {//还车时间
                typeTv.setText("还车时间");
                // singleTime is taken from the default before snapping and is not overwritten
                // further down, so submitting without moving a wheel returns the default
                // unchanged.
                singleTime = cacheDefaultTime;
                if (!TextUtils.isEmpty(cacheDefaultTime)) {
                    try {
                        Date date = fullFormat.parse(cacheDefaultTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("relet")) {//还车时间
                typeTv.setText("还车时间");
                // The default is replaced by the relet time when DateUtil.isBefore(cacheReletTime,
                // cacheDefaultTime) holds, and the replacement stays in the cache.
                if (DateUtil.isBefore(cacheReletTime, cacheDefaultTime)) {
                    cacheDefaultTime = cacheReletTime;
                }
                singleTime = cacheDefaultTime;
                if (!TextUtils.isEmpty(cacheDefaultTime)) {
                    try {
                        Date date = fullFormat.parse(cacheDefaultTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("offline_pay")) {//交易时间
                typeTv.setText("交易时间");
                if (!TextUtils.isEmpty(cacheDefaultTime)) {
                    try {
                        // offline_pay passes the default through DateUtil.normalizeTime, the same
                        // step that checkValid and adjustOfflinePayTime apply to the current time.
                        Date date = fullFormat.parse(DateUtil.normalizeTime(cacheDefaultTime));
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("real_start_time")) {//取车时间
                typeTv.setText("取车时间");
                if (!TextUtils.isEmpty(cacheStartTime)) {
                    try {
                        Date date = fullFormat.parse(cacheStartTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("real_end_time")) {//还车时间
                typeTv.setText("还车时间");
                if (!TextUtils.isEmpty(cacheEndTime)) {
                    try {
                        Date date = fullFormat.parse(cacheEndTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        setCalendarFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the loaded value lies in a year before baseYear, the lists are rebuilt starting
            // from that year so the value has an index on the day wheel.
            if (year < baseYear) {
                fillLists(year);
                baseYear = year;
                hourLoop.setArrayList(hourList);
                minuteLoop.setArrayList(minuteList);
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
            // Other types take the snapped selection as their result right away, so submitting
            // without scrolling returns what the wheels show.
            if (!type.equals("advance_back") && !type.equals("relet")) {
                singleTime = formatSelectedTime();
            }
        }

        /**
         * Applies the same selected-text state to all three wheels; checkValid passes false to
         * flag a selection that fails the type's rules.
         */
        private void setPickerTextColor(boolean isEnabled) {
            dayLoop.setSelectTextColor(isEnabled);
            hourLoop.setSelectTextColor(isEnabled);
            minuteLoop.setSelectTextColor(isEnabled);
        }

        /**
         * While a wheel scrolls, flags a selection that breaks the type's rules without moving the
         * wheels; when it settles, the adjust methods enforce the same limits. A null type flags
         * nothing.
         */
        private void checkValid() {
            DecimalFormat df = new DecimalFormat("00");
            String selectTime = year + "-" + df.format(month) + "-" + df.format(day) + " " + df.format(hour) + ":" + df.format(minute);
            if (type == null) return;
            if (type.equals("TYPE_START_TIME") || type.equals("TYPE_START_TIME_LONG")) {
                // Start types are flagged when DateUtil.isBeforeNow holds, or when
                // computeDefaultTime(true), the limit one hour earlier, is before the selection.
                if (DateUtil.isBeforeNow(selectTime)) {
                    setPickerTextColor(false);
                }

                if (DateUtil.isBefore(computeDefaultTime(true), selectTime)) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("TYPE_END_TIME")) {
                if (!TextUtils.isEmpty(cacheStartTime)) {
                    // The end is flagged when DateUtil.compareBigToDurationToOneHour fails for the
                    // cached start (or now, if none) against it, and also when
                    // computeDefaultTime(false) is before it.
                    if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime, selectTime)) {
                        setPickerTextColor(false);
                    }
                } else {
                    if (!DateUtil.compareBigToDurationToOneHour(fullFormat.format(new Date()), selectTime)) {
                        setPickerTextColor(false);
                    }
                }

                if (DateUtil.isBefore(computeDefaultTime(false), selectTime)) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("advance_back")) {//还车时间
                // advance_back is flagged when DateUtil.isBefore places it before now, or places
                // the cached end before it.
                if (DateUtil.isBefore(selectTime, fullFormat.format(new Date()))) {
                    setPickerTextColor(false);
                } else if (DateUtil.isBefore(cacheEndTime, selectTime)) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("relet")) {//还车时间
                // relet is flagged when the selection is before the cached end, and also, when
                // default and relet time are both set, when the relet time is before the
                // selection.
                if (DateUtil.isBefore(selectTime, cacheEndTime)) {
                    setPickerTextColor(false);
                }

                if (!TextUtils.isEmpty(cacheDefaultTime) && !TextUtils.isEmpty(cacheReletTime) && DateUtil.isBefore(cacheReletTime, selectTime)) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("offline_pay")) {//交易时间
                // offline_pay is flagged unless the selection is before the normalized current
                // time.
                if (!DateUtil.isBefore(selectTime, DateUtil.normalizeTime(fullFormat.format(new Date())))) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("real_start_time")) {//取车时间
                // real_start_time is flagged when now is before the selection.
                if (DateUtil.isBefore(fullFormat.format(new Date()), selectTime)) {
                    setPickerTextColor(false);
                }
            } else if (type.equals("real_end_time")) {//还车时间
                if (!TextUtils.isEmpty(cacheStartTime)) {
                    // For real_end_time, only the one-hour check against the cached start applies,
                    // and only when a start is cached.
                    if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime, selectTime)) {
                        setPickerTextColor(false);
                    }
                }
            }
        }

        /**
         * Routes the settled selection to the clamp for the current type. Each adjust method then
         * places all three wheels again and snaps the minute, even when nothing was clamped.
         */
        private void dispatchValidation() {
            DecimalFormat df = new DecimalFormat("00");
            String selectTime = year + "-" + df.format(month) + "-" + df.format(day) + " " + df.format(hour) + ":" + df.format(minute);
            if (type == null) return;
            if (type.equals("TYPE_START_TIME") || type.equals("TYPE_START_TIME_LONG")) {
                adjustStartTime(selectTime);
            } else if (type.equals("TYPE_END_TIME")) {
                adjustEndTimeWithCache(selectTime);
            } else if (type.equals("advance_back")) {//还车时间
                adjustAdvanceBackTime(selectTime);
            } else if (type.equals("relet")) {//还车时间
                adjustReletTime(selectTime);
            } else if (type.equals("offline_pay")) {//交易时间
                adjustOfflinePayTime(selectTime);
            } else if (type.equals("real_start_time")) {//取车时间
                adjustRealStartTime(selectTime);
            } else if (type.equals("real_end_time")) {//还车时间
                adjustEndTime(selectTime);
            }
        }

        /**
         * A start before now resets to now, and a start not before computeDefaultTime(true) is
         * pulled back to that limit. Snapping then follows, so with now at 10:07 the result is
         * 10:30.
         */
        private void adjustStartTime(String selectTime) {
            if (DateUtil.isBeforeNow(selectTime)) {
                calendar = Calendar.getInstance();
                setCalendarFields();
            }
            if (!DateUtil.isBefore(selectTime, computeDefaultTime(true))) {
                calendar = Calendar.getInstance();
                try {
                    Date date = fullFormat.parse(computeDefaultTime(true));
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * When the one-hour check against the cached start (or now, if none) fails, the end moves
         * to one hour after it; for example, a start of 10:00 gives 11:00. An end not before
         * computeDefaultTime(false) is then pulled back to that limit, which wins when both apply
         * because it runs second.
         */
        private void adjustEndTimeWithCache(String selectTime) {
            if (!TextUtils.isEmpty(cacheStartTime)) {
                if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime, selectTime)) {
                    try {
                        Date date = fullFormat.parse(cacheStartTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.HOUR_OF_DAY, 1);
                        setCalendarFields();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!DateUtil.compareBigToDurationToOneHour(fullFormat.format(new Date()), selectTime)) {
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    setCalendarFields();
                }
            }

            // Only logs the one-hour comparison of the cached start with the end limit; it has no
            // effect on the selection.
            LogUtil.log("DateTimeUtil.compareBigToDurationToOneHour(cacheStartTime,getLastMonthLastMoment() )= " + DateUtil.compareBigToDurationToOneHour(cacheStartTime, computeDefaultTime(false)));

            if (!DateUtil.isBefore(selectTime, computeDefaultTime(false))) {
                try {
                    Date date = fullFormat.parse(computeDefaultTime(false));
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * A time that now is not before resets to now; otherwise, a time not before the cached end
         * moves to the end. At most one of the two applies.
         */
        private void adjustAdvanceBackTime(String selectTime) {
            if (!DateUtil.isBefore(fullFormat.format(new Date()), selectTime)) {
                calendar = Calendar.getInstance();
                setCalendarFields();
            } else if (!DateUtil.isBefore(selectTime, cacheEndTime)) {
                try {
                    Date date = fullFormat.parse(cacheEndTime);
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * A time that the cached end is not before moves to the end. Then, when default and relet
         * time are both set, a time not before the relet time moves to the relet time, which wins
         * when both apply.
         */
        private void adjustReletTime(String selectTime) {
            if (!DateUtil.isBefore(cacheEndTime, selectTime)) {
                try {
                    Date date = fullFormat.parse(cacheEndTime);
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(cacheDefaultTime) && !TextUtils.isEmpty(cacheReletTime) &&
                    !DateUtil.isBefore(selectTime, cacheReletTime)) {
                try {
                    Date date = fullFormat.parse(cacheReletTime);
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * A time not before the normalized current time moves to that normalized time.
         */
        private void adjustOfflinePayTime(String selectTime) {
            String currentTime = fullFormat.format(new Date());
            if (!DateUtil.isBefore(selectTime, DateUtil.normalizeTime(currentTime))) {
                try {
                    Date date = fullFormat.parse(DateUtil.normalizeTime(currentTime));
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    setCalendarFields();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * A time not before now resets to now; earlier times stay as they are.
         */
        private void adjustRealStartTime(String selectTime) {
            String currentTime = fullFormat.format(new Date());
            if (!DateUtil.isBefore(selectTime, currentTime)) {
                calendar = Calendar.getInstance();
                setCalendarFields();
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * With a cached start, an end that fails the one-hour check moves to the start plus one
         * hour. There is no upper limit and no fallback to now.
         */
        private void adjustEndTime(String selectTime) {
            if (!TextUtils.isEmpty(cacheStartTime)) {
                if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime, selectTime)) {
                    try {
                        Date date = fullFormat.parse(cacheStartTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.HOUR_OF_DAY, 1);
                        setCalendarFields();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            dayLoop.setCurrentItem(dayOfYear(year, month, day) - 1);
            hourLoop.setCurrentItem(hour);
            scrollToOffset(minute);
        }

        /**
         * Copies calendar into the working fields, turning Calendar's 0-based month into a 1-based
         * one; seconds are dropped.
         */
        private void setCalendarFields() {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        /**
         * Rebuilds the working selection from the wheel positions: the year from the day index,
         * the hour straight from its index, the minute from the list, and month and day parsed
         * from the day label.
         */
        private void readPickers() {
            int dayIndex = LoopView.getSelectedItem(dayLoop);
            year = adjustYear(dayIndex);

            // hourList runs from 00 to 23, so the index is the hour.
            hour = LoopView.getSelectedItem(hourLoop);

            int minIndex = LoopView.getSelectedItem(minuteLoop);
            // Leaves minute unchanged when the index falls outside the list.
            if (minuteList.size() - 1 >= minIndex) {
                minute = Integer.valueOf(minuteList.get(minIndex));
            }

            String dayItem = dayList.get(dayIndex);
            // Dated labels are MM月dd日 followed by a space and a weekday; the part before the space
            // is parsed together with the year from adjustYear.
            if (dayItem.contains(" ")) {
                String dayStr = year + "年" + dayItem.split(" ")[0];
                SimpleDateFormat validFormat = new SimpleDateFormat("yyyy年MM月dd日");
                try {
                    Date date = validFormat.parse(dayStr);
                    month = date.getMonth() + 1;
                    day = date.getDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // The only label without a space is the one addDays writes for today, so month and
                // day come from the current date.
                calendar = Calendar.getInstance();
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        // Indexes past the first listed year belong to the following year
        private int adjustYear(int dayIndex) {
            // For example, with a non-leap baseYear, index 364 is 31 December of baseYear and
            // index 365 is 1 January of the next year.
            int totalDays = isLeapYear(baseYear) ? 366 : 365;
            return dayIndex > totalDays - 1 ? baseYear + 1 : baseYear;
        }

        // Latest selectable time: 30 minutes before the first day of the month three months ahead,
        // one more hour earlier when subtractHour is set
        private String computeDefaultTime(boolean subtractHour) {
            DecimalFormat df = new DecimalFormat("00");
            calendar = Calendar.getInstance();
            // For example, called in March, three months ahead is June, so the string is 1 June at
            // 00:00, and stepping back gives 23:30 on 31 May, or 22:30 with subtractHour. A call
            // in November carries into February of the next year through Calendar.
            calendar.add(Calendar.MONTH, 3);
            String nextMonthFirst = calendar.get(Calendar.YEAR) + "-" + df.format(calendar.get(Calendar.MONTH) + 1)
                    + "-" + df.format(1) + " " + df.format(0) + ":" + df.format(0);
            String defaultTimeLong = null;
            try {
                calendar.setTime(fullFormat.parse(nextMonthFirst));
                calendar.add(Calendar.MINUTE, -30);
                if (subtractHour) {
                    calendar.add(Calendar.HOUR_OF_DAY, -1);
                }

                int limitYear = calendar.get(Calendar.YEAR);
                int limitMonth = calendar.get(Calendar.MONTH) + 1;
                int limitDay = calendar.get(Calendar.DAY_OF_MONTH);
                int limitHour = calendar.get(Calendar.HOUR_OF_DAY);
                int limitMinute = calendar.get(Calendar.MINUTE);

                defaultTimeLong = limitYear + "-" + df.format(limitMonth) + "-" + df.format(limitDay)
                        + " " + df.format(limitHour) + ":" + df.format(limitMinute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return defaultTimeLong;
        }

        /**
         * Rebuilds all three lists. The day list is also pushed into the day wheel, while callers
         * set the hour and minute wheels themselves.
         */
        private void fillLists(int startYear) {
            dayList.clear();
            hourList.clear();
            minuteList.clear();
            fillDayList(startYear);

            DecimalFormat df = new DecimalFormat("00");
            for (int i = 0; i < 24; i++) {
                hourList.add(df.format(i));
            }

            // Only 00 and 30 are offered, and they appear twice on the cyclic wheel.
            minuteList.add(df.format(0));
            minuteList.add(df.format(30));
            minuteList.add(df.format(0));
            minuteList.add(df.format(30));
        }

        /**
         * Adds every day of firstYear and then every day of firstYear + 1, using isLeapYear to
         * size February, and hands the list to the day wheel.
         */
        private void fillDayList(int firstYear) {
            dayList.clear();
            for (int month = 1; month <= 12; month++) {
                switch (month) {
                    case 2:
                        if (isLeapYear(firstYear)) {
                            addDays(firstYear, month, 29);
                        } else {
                            addDays(firstYear, month, 28);
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        addDays(firstYear, month, 30);
                        break;
                    default:
                        addDays(firstYear, month, 31);
                        break;
                }
            }

            // The second year follows straight after, so its days sit at indexes from 365 or 366
            // upward, matching toAbsoluteDay.
            for (int month = 1; month <= 12; month++) {
                switch (month) {
                    case 2:
                        if (isLeapYear(firstYear + 1)) {
                            addDays(firstYear + 1, month, 29);
                        } else {
                            addDays(firstYear + 1, month, 28);
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        addDays(firstYear + 1, month, 30);
                        break;
                    default:
                        addDays(firstYear + 1, month, 31);
                        break;
                }
            }
            dayLoop.setArrayList(dayList);
        }

        /**
         * Gregorian rule: divisible by 4 but not by 100, or divisible by 400; && binds tighter
         * than ||.
         */
        private boolean isLeapYear(int year) {
            return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
        }

        /**
         * Appends maxDay labels for one month; day is 0-based, so day + 1 is the calendar day.
         * Today's date gets the today label with no weekday, which readPickers relies on.
         */
        private void addDays(int year, int month, int maxDay) {
            DecimalFormat df = new DecimalFormat("00");
            calendar = Calendar.getInstance();
            for (int day = 0; day < maxDay; day++) {
                // DAY_OF_MONTH is 1-based, hence the minus one to match the 0-based loop counter.
                if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1 && day == calendar.get(Calendar.DAY_OF_MONTH) - 1) {
                    dayList.add("今天");
                } else {
                    String dateLabel = df.format(month) + "月" + df.format(day + 1) + "日";
                    dayList.add(dateLabel + " " + getWeekName(year, month, day + 1));
                }
            }
        }

        /**
         * DAY_OF_WEEK counts from Sunday = 1, so subtracting one indexes weekNames starting at
         * Sunday.
         */
        private String getWeekName(int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day);
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            return weekNames[w];
        }

        /**
         * Sums the lengths of the months before month, adds day, and then offsets by a year when
         * the year is not baseYear. For example, 1 March in a leap year is 31 + 29 + 1 = 61.
         */
        private int dayOfYear(int year, int month, int day) {
            boolean leap = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
            int total = 0;
            for (int m = 1; m < month; m++) {
                if (m == 2) {
                    total += leap ? 29 : 28;
                } else if (m == 4 || m == 6 || m == 9 || m == 11) {
                    total += 30;
                } else {
                    total += 31;
                }
            }
            return toAbsoluteDay(year, total + day);
        }

        /**
         * For any year other than baseYear, adds the length of targetYear - 1; this gives the
         * correct wheel position when targetYear is baseYear + 1.
         */
        private int toAbsoluteDay(int targetYear, int dayInYear) {
            if (targetYear == baseYear) return dayInYear;
            if (isLeapYear(targetYear - 1)) {
                return dayInYear + 366;
            } else {
                return dayInYear + 365;
            }
        }

        /**
         * Cancel button: clears submitted before cancelling so that CancelListener treats the
         * dismissal as a cancel. The NBS and Sensors calls wrap each click in these handlers.
         */
        @NBSInstrumented
        private class CancelClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitted = false;
                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        @NBSInstrumented
        private class SubmitClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // && binds tighter than ||, so the test reads as type matching either tab type; a
                // null type goes to the single listener.
                if (type != null && type.equals("TYPE_START_TIME") || type != null && type.equals("TYPE_END_TIME")) {
                    if (dateListener != null) {
                        dateListener.onSelected(startTime, endTime);
                    }
                } else {
                    if (singleListener != null) {
                        singleListener.onSelected(singleTime);
                    }
                }
                // submitted must be set before cancel so that CancelListener skips the cancel
                // callback.
                submitted = true;
                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        /**
         * Tab taps switch only from the other tab, so tapping the active tab does not reload the
         * wheels.
         */
        @NBSInstrumented
        private class MyOnListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.start_date_ll:
                        if (!startSelected) {
                            applyTypeStyle(true, true);
                        }
                        break;
                    case R.id.end_date_ll:
                        if (startSelected) {
                            applyTypeStyle(true, false);
                        }
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        /**
         * Runs on every cancel of the dialog, whether from the buttons or elsewhere. It resets
         * dialogShown so the next show() displays the window again, and it calls cancelListener,
         * when set, only if the dismissal was not a submit.
         */
        private class CancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogShown = false;
                if (!submitted && cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        }

        /**
         * Marks the window as up once it has been shown, which makes later show() calls skip
         * dialog.show().
         */
        private class ShowListener implements DialogInterface.OnShowListener {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogShown = true;
            }
        }
    }
}
