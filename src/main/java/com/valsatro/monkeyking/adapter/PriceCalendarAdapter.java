/*
 * Lays out a price calendar as a grid of 8 columns, where the first column labels each week and
 * the other seven are Monday through Sunday. Row 0 is a header row: a blank corner cell at
 * position 0, then the weekday names. Each later row starts with a "第N周" label at a multiple of 8,
 * followed by seven day cells. computeDates expands the order's date range and sets both the
 * leading blank offset and the total cell count. getView maps each day cell back to a date and
 * shows the daily price of the band that contains that date.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.library.bean.OtherBean;
import com.valsatro.library.util.DateUtil;
import com.valsatro.monkeyking.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PriceCalendarAdapter extends BaseAdapter {
    private Context context;
    private ViewHolder holder;
    /**
     * Parses the start and end strings of each price band in getView, so band times are expected
     * as yyyy-MM-dd.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String startTime, endTime;
    private ArrayList<OtherBean> prices;
    private String[] weekNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Holds the weekday of the first date, counted Monday = 1 through Sunday = 7, and it also
     * equals the first-row position of that date minus 8; for example, a Wednesday gives 3, so
     * cells 9 and 10 stay blank and the first date sits at position 11.
     */
    private int firstWeekOffset; // GridView第一个item的偏移量
    private int dayCount;
    private List<Date> dates;

    public PriceCalendarAdapter(Context context, OrderDetailResult mOrderDetailResult) {
        this.context = context;

        if (TextUtils.isEmpty(mOrderDetailResult.getStart_time()) || TextUtils.isEmpty(mOrderDetailResult.getEnd_time())) {
            dayCount = 0;
        } else {
            prices = mOrderDetailResult.getPrices();
            // The range runs from the first band's start to the last band's end, so the bands are
            // expected to be non-empty and in time order.
            startTime = mOrderDetailResult.getPrices().get(0).getStart_time();
            endTime = mOrderDetailResult.getPrices().get(mOrderDetailResult.getPrices().size() - 1).getEnd_time();
            computeDates();
        }
    }

    private void computeDates() {
        dates = DateUtil.getDateRange(startTime, endTime);
        if (dates != null && dates.size() > 0) {
            Date date = dates.get(0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK counts from Sunday = 1, so subtracting one gives Monday = 1 up to
            // Saturday = 6, and Sunday becomes 0 before it is remapped below.
            firstWeekOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (firstWeekOffset == 0) {
                //若第一天为周日，则偏移量为7
                firstWeekOffset = 7;
            }
            // The first week row holds 8 - firstWeekOffset dates, for example 5 when the range
            // starts on a Wednesday. If there are 10 dates, the remaining 5 give 5 / 7 + 1 = 1
            // row, the remainder adds 1, and the header adds 1, for a total of 3 rows and 24
            // cells.
            if (dates.size() > 8 - firstWeekOffset) {
                int count = (dates.size() - (8 - firstWeekOffset)) / 7 + 1;
                int branch = (dates.size() - (8 - firstWeekOffset)) % 7;
                if (branch > 0) {
                    count += 1;
                }
                //再加一行用于显示星期标题
                count += 1;
                dayCount = count * 8;
            } else {
                // All the dates fit in the first week row, so the grid is the header row plus one
                // week row, which is 16 cells.
                dayCount = 16;
            }
        } else {
            dayCount = 0;
        }
    }

    @Override
    public int getCount() {
        return dayCount;
    }

    @Override
    public Object getItem(int position) {
        // The cells have no backing object, and getView works out each cell's date from its
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_detail_price_title, null);
            holder = new ViewHolder();
            holder.priceTextView = ((TextView) convertView.findViewById(R.id.order_detail_price_text));
            holder.defaultColors = holder.priceTextView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and colour are reset on every bind, because a recycled cell may still hold a price
        // or a label from another position.
        holder.priceTextView.setText("");
        holder.priceTextView.setTextColor(holder.defaultColors);
        if (position == 0) {
            holder.priceTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.priceTextView.setVisibility(View.VISIBLE);
        }
        if (position > 0 && position < 8) {
            holder.priceTextView.setText(weekNames[position - 1]);
        }
        // Position 16 is labelled 第2周, because the week number is the row index.
        if (position != 0 && position % 8 == 0) {
            holder.priceTextView.setText("第" + position / 8 + "周");
        }
        if (position > 8 && position % 8 != 0) {
            //排除没有内容的部分
            Date date = null;
            Calendar now = Calendar.getInstance();
            // Cells before the first date in the first week row stay blank.
            if (position < firstWeekOffset + 8) {
                holder.priceTextView.setVisibility(View.INVISIBLE);
            } else {
                // Subtracts the leading offset, the 8 header cells and the one label cell in each
                // row after the first. For a Wednesday start, position 17 gives 17 - (3 + 8 + 1) =
                // 5, the date that follows the one at position 15.
                int nextDayPosition = position - (firstWeekOffset + 8 + (position / 8 - 1));
                // Cells after the last date in the final row have no date, and they are hidden
                // below.
                if (nextDayPosition < dates.size()) {
                    date = dates.get(nextDayPosition);
                }
            }
            if (date != null) {
                now.setTime(date);
                try {
                    if (prices != null && prices.size() > 0) {
                        // Every band whose start and end, inclusive, contain the date writes its
                        // price, so when bands overlap the last matching band wins.
                        for (OtherBean orderDetailFeeBeans : prices) {
                            Calendar start = Calendar.getInstance();
                            Calendar end = Calendar.getInstance();
                            start.setTime(dateFormat.parse(orderDetailFeeBeans.getStart_time()));
                            end.setTime(dateFormat.parse(orderDetailFeeBeans.getEnd_time()));
                            if (now.equals(start) || now.after(start)) {
                                if (now.equals(end) || now.before(end)) {
                                    holder.priceTextView.setTextColor(Color.rgb(68, 68, 68));
                                    holder.priceTextView.setText("¥" + orderDetailFeeBeans.getDay());
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.priceTextView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView priceTextView;
        public ColorStateList defaultColors;
    }
}
