package com.example.calendarlibrary.util;

import com.example.calendarlibrary.bean.MonthItem;
import com.example.calendarlibrary.bean.PriceDay;
import com.valsatro.library.bean.OtherBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds the months of the price calendar. Each month starts with blank cells (type 1) for the
 * weekdays before its 1st (Sunday first), then one PriceDay per day: days before today are
 * disabled (2), today is highlighted (4), a day inside a price period shows that period's price and
 * is marked (6), any other day is plain (0).
 */
public class CalendarDataBuilder {

    /**
     * @param year       year of the first month
     * @param month      first month, 0-based like Calendar.MONTH
     * @param others     price periods; a day takes the price of the last period that covers it
     * @param monthCount number of months
     */
    public List<MonthItem> build(int year, int month, List<OtherBean> others, int monthCount) {
        List<MonthItem> months = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        for (int i = 0; i < monthCount; i++) {
            List<PriceDay> days = new ArrayList<>();
            int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int k = 0; k < offset; k++) {
                PriceDay blank = new PriceDay();
                blank.setType(1);
                days.add(blank);
            }
            int maxDate = calendar.getActualMaximum(Calendar.DATE);
            for (int d = 1; d <= maxDate; d++) {
                calendar.set(Calendar.DATE, d);
                PriceDay day = new PriceDay();
                day.setDate(d);
                day.setMonthIndex(i);
                String amount = findPrice(others, calendar.getTime());
                day.setAmount(amount);
                int compare = compareDay(calendar, today);
                day.setToday(compare == 0);
                if (compare < 0) {
                    day.setType(2);
                } else if (compare == 0) {
                    day.setType(4);
                } else {
                    day.setType(amount.isEmpty() ? 0 : 6);
                }
                days.add(day);
            }
            MonthItem<PriceDay> item = new MonthItem<>();
            item.setYear(calendar.get(Calendar.YEAR));
            item.setMonth(calendar.get(Calendar.MONTH) + 1);
            item.setList(days);
            months.add(item);
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, 1);
        }
        return months;
    }

    private static int compareDay(Calendar a, Calendar b) {
        int ya = a.get(Calendar.YEAR), yb = b.get(Calendar.YEAR);
        if (ya != yb) {
            return ya < yb ? -1 : 1;
        }
        int da = a.get(Calendar.DAY_OF_YEAR), db = b.get(Calendar.DAY_OF_YEAR);
        return da == db ? 0 : (da < db ? -1 : 1);
    }

    private static String findPrice(List<OtherBean> others, Date date) {
        String amount = "";
        if (others == null) {
            return amount;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (OtherBean other : others) {
            if (other.getStart_time() == null || other.getEnd_time() == null) {
                continue;
            }
            try {
                Date start = format.parse(other.getStart_time());
                Date end = format.parse(other.getEnd_time());
                if (!date.before(start) && !date.after(end)) {
                    amount = "¥" + other.getDay();
                }
            } catch (ParseException e) {
                // a period without readable dates prices no day
            }
        }
        return amount;
    }
}
