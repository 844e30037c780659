/*
 * Lists months vertically, each row showing a year-month title above a 7-column grid of day cells.
 * Each bind creates a fresh LibPriceDateAdapter for that month's day list. Nothing is shown until
 * setMonths supplies data; before that the count is zero.
 */
package com.example.calendarlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.bean.MonthItem;

import java.util.List;

public class LibPriceMonthAdapter extends RecyclerView.Adapter<LibPriceMonthAdapter.MonthViewHolder> {

    private Context mContext;
    private List<MonthItem> mMonths;

    public LibPriceMonthAdapter(Context context){
        super();
        mContext = context;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, parent, false);
        return new MonthViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // Prints getMonth() exactly as stored, with no offset added, between the 年 and 月
        // characters.
        holder.titleTv.setText(mMonths.get(position).getYear() + "年" + mMonths.get(position).getMonth() + "月");
        // A new grid manager is made per bind, since one layout manager cannot serve two
        // RecyclerViews. Vertical scrolling is disabled so the inner grid does not scroll inside
        // the outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Auto-measure lets the non-scrolling grid take the full height of its rows inside the
        // outer list item.
        gridLayoutManager.setAutoMeasureEnabled(true);
        LibPriceDateAdapter dateAdapter= new LibPriceDateAdapter(mContext, mMonths.get(position).getList());
        holder.daysRv.setAdapter(dateAdapter);
        holder.daysRv.setLayoutManager(gridLayoutManager);
    }

    @Override
    public int getItemCount() {
        return mMonths == null ? 0 : mMonths.size();
    }

    /**
     * Replaces the whole list and redraws every row. Passing null empties the view.
     */
    public void setMonths(List<MonthItem> months) {
        mMonths = months;
        notifyDataSetChanged();
    }

    static  class MonthViewHolder extends RecyclerView.ViewHolder{

        MonthViewHolder(View itemView) {
            super(itemView);
            daysRv = (RecyclerView) itemView.findViewById(R.id.rv_cal);
            titleTv = (TextView) itemView.findViewById(R.id.tv_cal_title);
        }

        RecyclerView daysRv;
        TextView titleTv;
    }
}
