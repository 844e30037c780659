/*
 * Shows a list of months, each as a title plus a seven-column grid of day cells driven by its own
 * LibDateAdapter. A tap on a day goes from that inner adapter through the listener made in
 * onBindViewHolder to the OnChildClickListener set on this adapter.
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

public class LibMonthAdapter extends RecyclerView.Adapter<LibMonthAdapter.MonthViewHolder> {
    private Context context;
    private List<MonthItem> months;
    /**
     * Held per instance: each calendar keeps its own listener.
     */
    private OnChildClickListener childClickListener;

    public LibMonthAdapter(Context context, List<MonthItem> months) {
        this.context = context;
        this.months = months;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_calendar,parent,false);

        return new MonthViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // getMonth is the 1-based month that buildMonth stores, so March shows as 3 followed by
        // the month character.
        holder.titleText.setText(months.get(position).getMonth() + "月");
        // Seven columns give one row per week. Vertical scrolling is off so the outer list does
        // all scrolling, and auto-measure lets the grid grow to hold every row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 7){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mGridLayoutManager.setAutoMeasureEnabled(true);
        // A new date adapter and layout manager are made on every bind, so a recycled month row
        // never keeps the previous month's grid.
        LibDateAdapter dateAdapter = new LibDateAdapter(context,months.get(position).getList());
        dateAdapter.setClickListener(new LibDateAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int parentPos, int pos) {
                // The field is read at click time, so a listener set after binding still receives
                // clicks.
                if (childClickListener != null){
                    childClickListener.onChildDateClick(parentPos,pos);
                }
            }

        });
        holder.daysRecycler.setAdapter(dateAdapter);
        holder.daysRecycler.setLayoutManager(mGridLayoutManager);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero months.
        return months == null ?0 :months.size();
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder{
        RecyclerView daysRecycler;
        TextView titleText;

        MonthViewHolder(View itemView) {
            super(itemView);
            daysRecycler = itemView.findViewById(R.id.rv_cal);
            titleText = itemView.findViewById(R.id.tv_cal_title);
        }
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public interface OnChildClickListener{
        void onChildDateClick(int parentPos, int pos);
    }
}
