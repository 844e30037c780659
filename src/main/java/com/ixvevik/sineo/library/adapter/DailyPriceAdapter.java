/*
 * Builds a price calendar grid. setPrices copies the price list, takes the first entry's start
 * time and the last entry's end time, and then calls refreshDates. refreshDates expands that span
 * into single dates, finds the first date's weekday and sizes the grid. Each cell's text comes
 * from DateUtil.getPriceText, which receives the weekday names, that weekday, the dates and the
 * prices. itemCount is always zero or a multiple of eight.
 */
package com.ixvevik.sineo.library.adapter;

import android.content.Context;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.ixvevik.sineo.library.R;
import com.valsatro.library.bean.OtherBean;
import com.ixvevik.sineo.library.util.DateUtil;
import com.valsatro.library.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日价格 recyclerView 的适配器
 */
public class DailyPriceAdapter extends EasyRecyclerViewAdapter {


    private String[] weekDayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Weekday of the first date, from 1 for Monday through 7 for Sunday.
     */
    private int firstWeekday;
    private List<Date> dates;
    private ArrayList<OtherBean> prices;
    private Context context;
    private String startTime;
    private String endTime;
    private int itemCount;

    public DailyPriceAdapter(Context context) {
        this.context = context;
        prices = new ArrayList<>();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_daliy_price};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {

        TextView tvPrice = (TextView) holder.findViewById(R.id.tvPrice);

        String priceText = DateUtil.getPriceText(context, tvPrice, position, weekDayNames, firstWeekday, dates, prices);

        tvPrice.setText(priceText);
    }

    public void setPrices(ArrayList<OtherBean> prices) {
        this.prices.clear();
        this.prices.addAll(prices);
        // The list must not be empty, since get(0) throws on an empty list.
        startTime = this.prices.get(0).getStart_time();
        endTime = this.prices.get(this.prices.size() - 1).getEnd_time();
        refreshDates();
    }

    private void refreshDates() {
        dates = DateUtil.getDatesBetween(startTime, endTime);
        if (dates != null && dates.size() > 0) {
            Date date = dates.get(0);
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            ca.setTime(date); //设置时间为第一天
            // Calendar.DAY_OF_WEEK counts from Sunday=1 to Saturday=7. Subtracting 1 gives
            // Monday=1 to Saturday=6 and Sunday=0, and the check below turns 0 into 7.
            firstWeekday = ca.get(Calendar.DAY_OF_WEEK) - 1; //星期表示1-7，是从星期日开始，
            LogUtil.log("周几 --- > " + firstWeekday);
            if (0 == firstWeekday) {
                firstWeekday = 7;
            }
            // 8 - firstWeekday is the number of dates the first week row can hold. Example: the
            // first date is a Wednesday (3) and there are 20 dates. The first row holds 5, leaving
            // 15. 15/7+1 gives 3 rows, the remainder 1 adds a fourth, and the header makes 5 rows,
            // or 40 cells.
            if (dates.size() > (8 - firstWeekday)) {
                int h = (dates.size() - (8 - firstWeekday)) / 7 + 1;
                int r = (dates.size() - (8 - firstWeekday)) % 7;
                if (r > 0) {
                    h++;
                }
                h++;//头部需要显示周一到周日
                itemCount = h * 8;
            } else {
                // All dates fit in the first week, so the grid is one header row plus one week
                // row.
                itemCount = 16;
            }
        } else {
            itemCount = 0;
        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
