/*
 * Shows one month's PriceDay cells in a grid, styling each cell by the day's integer type code.
 * onBindViewHolder tags the cell with its month index and position and writes the amount. It then
 * dispatches to one styling helper per type. Types with no case get only the amount and tags. The
 * helpers share dayLabel for the date text and setDateColor for the text color.
 */
package com.example.calendarlibrary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.bean.PriceDay;

import java.util.List;

/**
 * Holds the list it was given and never replaces it, so a month's cells change only when a new
 * adapter is created.
 */
public class LibPriceDateAdapter extends RecyclerView.Adapter<LibPriceDateAdapter.DateViewHolder>{

    private Context mContext;
    private List<PriceDay> mDateList;

    public LibPriceDateAdapter(Context context, List<PriceDay> date) {
        mContext = context;
        mDateList = date;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_date2, parent,false);
        return new DateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        PriceDay day = mDateList.get(position);
        // Two separate tag keys let code that holds only the item view recover both the owning
        // month and the cell's index within that month.
        holder.itemView.setTag(R.id.tag_parent_pos, day.getMonthIndex());
        holder.itemView.setTag(R.id.tag_pos, position);
        int dateType = day.getType();
        // The amount is written before the switch on purpose: dimDate (type 2) blanks it
        // afterwards, so moving this line below the switch would bring prices back onto dimmed
        // days.
        holder.priceTv.setText(day.getAmount());
        // Types 4 and 9 share the highlighted style. A code such as 3, 5, 7 or 8 matches no case,
        // so that cell's date text is left as it was.
        switch (dateType){
            case 0:
                styleRegularDate(holder, day);
                break;
            case 1:
                clearDateCell(holder);
                break;
            case 2:
                dimDate(holder, day);
                break;
            case 4:
            case 9:
                highlightToday(holder, day);
                break;
            case 6:
                markSpecialDate(holder, day);
                break;
        }
    }

    /**
     * Paints both texts white over the color_FF3434 background. The date label still goes through
     * dayLabel, so a today cell shows the today character here too.
     */
    private void highlightToday(DateViewHolder holder, PriceDay day) {
        holder.dateTv.setText(dayLabel(day));
        holder.dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.dateLl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FF3434));
    }

    /**
     * Changes only the text and the background, keeping whatever text colors the cell already has.
     */
    private void markSpecialDate(DateViewHolder holder, PriceDay day) {
        holder.dateTv.setText(dayLabel(day));
        holder.dateLl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffeaea));
    }

    /**
     * Shared by the regular and dimmed styles, which differ only in the color resource passed in.
     */
    private void setDateColor(DateViewHolder holder, PriceDay day, int colorRes) {
        holder.dateTv.setText(dayLabel(day));
        holder.dateTv.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    private void dimDate(DateViewHolder holder, PriceDay day) {
        // The color comes from the valsatro library's R class, not from this module's resources.
        setDateColor(holder, day, com.valsatro.library.R.color.color_bababa);
        holder.priceTv.setText("");
    }

    /**
     * For example, a day with getDate() 5 that is not today yields "5", while any day flagged
     * today yields "今" whatever its number.
     */
    private String dayLabel(PriceDay day) {
        return day.isToday() ? "今" : day.getDate()+"";
    }

    /**
     * Leaves the amount text as set in onBindViewHolder and clears only the date.
     */
    private void clearDateCell(DateViewHolder holder) {
        holder.dateTv.setText("");
    }

    private void styleRegularDate(DateViewHolder holder, PriceDay day) {
        setDateColor(holder, day, com.valsatro.library.R.color.color_333333);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mDateList == null ? 0 : mDateList.size();
    }

    /**
     * Looks up the three child views once per inflated item, so rebinding does not search the view
     * tree again.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder{
        TextView dateTv;
        TextView priceTv;
        LinearLayout dateLl;
        DateViewHolder(View itemView) {
            super(itemView);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            priceTv = (TextView) itemView.findViewById(R.id.tv_amount);
            dateLl = (LinearLayout) itemView.findViewById(R.id.ll_date);
        }
    }


}
