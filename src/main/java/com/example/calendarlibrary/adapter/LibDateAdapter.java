/*
 * Binds one month's list of DateCell items to grid cells and picks each cell's text, text color,
 * clickability and backgrounds from its integer type. onBindViewHolder stores the cell's month
 * index and its adapter position as view tags. The holder's click handler reads those tags back
 * and passes them to the OnDateClickListener given through setClickListener. Every styling method
 * except the empty one starts with applyTextAndColor, which writes the label and color and makes
 * the cell clickable; the disabled style then turns clickability off again.
 */
package com.example.calendarlibrary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.bean.DateCell;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LibDateAdapter extends RecyclerView.Adapter<LibDateAdapter.DateViewHolder> {
    private Context context;
    private List<DateCell> dates;
    /**
     * Held per instance: each month's grid keeps its own listener.
     */
    private OnDateClickListener clickListener;
    /**
     * Type codes read from DateCell. buildMonth in DateTimeUtils writes 0 for day cells, 1 for
     * leading blanks and 2 for the first month's past days, and codes 3 to 11 pick the selection
     * and range looks handled in onBindViewHolder.
     */
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_DISABLE = 2;

    private static final int TYPE_START_SELECTED = 5;
    private static final int TYPE_MID_SELECTED = 6;
    private static final int TYPE_END_SELECTED = 10;
    private static final int TYPE_START_END_SELECTED = 11;
    private static final int TYPE_FIRST_RANGE = 4;
    private static final int TYPE_MID_FRONT = 7;
    private static final int TYPE_MID_BACK = 8;
    private static final int TYPE_END_RANGE = 9;
    private static final int TYPE_START = 3;

    /**
     * The list reference is kept as given, so this adapter shows whatever the caller's list holds
     * at bind time.
     */
    public LibDateAdapter(Context context, List<DateCell> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so item_date's layout params are applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_date, parent, false);
        return new DateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Position is the cell's index in the grid, blanks included: in a month whose first day is
        // a Wednesday there are three blank cells, so day 1 sits at position 3.
        DateCell date = dates.get(position);
        // onClick reads these two tags back. The month index comes from the cell itself, so a
        // click tells which month's grid it came from even though each month has its own adapter.
        holder.itemView.setTag(R.id.tag_parent_pos, date.getMonthIndex());
        holder.itemView.setTag(R.id.tag_pos, position);

        int type = date.getType();
        // A type outside these codes matches no case, so nothing is restyled and the holder keeps
        // the text and backgrounds from its last binding.
        switch (type) {
            case TYPE_DEFAULT:
                applyDefaultStyle(holder, date);
                break;
            case TYPE_EMPTY:
                applyEmptyStyle(holder);
                break;
            case TYPE_DISABLE:
                applyDisabledStyle(holder, date);
                break;
            case TYPE_START_SELECTED:
                applyStartSelectedStyle(holder, date);
                break;
            case TYPE_END_SELECTED:
                applyEndSelectedStyle(holder, date);
                break;
            case TYPE_MID_FRONT:
                applyMiddleFrontStyle(holder, date);
                break;
            case TYPE_MID_BACK:
                applyMiddleBackStyle(holder, date);
                break;
            case TYPE_END_RANGE:
                applyEndRangeStyle(holder, date);
                break;
            case TYPE_START_END_SELECTED:
                applyStartEndStyle(holder, date);
                break;
            case TYPE_START:
                applyStartStyle(holder, date);
                break;
            case TYPE_FIRST_RANGE:
                applyFirstRangeStyle(holder, date);
                break;
            case TYPE_MID_SELECTED:
                applyMiddleRangeStyle(holder, date);
                break;
        }

    }

    /**
     * The same middle-range drawable goes on both the row layout and the text, so the band covers
     * the whole cell.
     */
    private void applyMiddleRangeStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.state_middle_range));
        holder.dateText.setBackground(AppCompatResources.getDrawable(context, R.drawable.state_middle_range));
    }

    private void applyStartSelectedStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateText.setBackgroundResource(R.mipmap.date_start);
    }

    private void applyEndSelectedStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateText.setBackgroundResource(R.mipmap.date_end);
    }

    /**
     * The front and back variants differ only in the drawable set on the layout; the text
     * background is not touched.
     */
    private void applyMiddleFrontStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.state_middle_select_front_end));
    }

    private void applyMiddleBackStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.state_middle_select_back_end));
    }

    /**
     * Combines the end-of-range band on the layout with the end marker on the text;
     * applyFirstRangeStyle does the same for the start with its own drawables.
     */
    private void applyEndRangeStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateLayout.setBackgroundResource(R.drawable.state_end_range);
        holder.dateText.setBackgroundResource(R.mipmap.date_end);
    }

    private void applyStartEndStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateText.setBackgroundResource(R.mipmap.date_start_end);
    }

    /**
     * color is a color resource id, resolved against the context here. Marking the cell clickable
     * comes last, so callers can undo it afterwards, as applyDisabledStyle does.
     */
    private void applyTextAndColor(DateViewHolder holder, DateCell date, int color) {
        holder.dateText.setText(getDayLabel(date));
        holder.dateText.setTextColor(ContextCompat.getColor(context, color));
        holder.itemView.setClickable(true);
    }

    /**
     * Removes both backgrounds so a recycled holder does not keep a selection look from an earlier
     * binding.
     */
    private void clearSelectionBackgrounds(DateViewHolder holder) {
        holder.dateLayout.setBackground(null);
        holder.dateText.setBackground(null);
    }

    private void applyDisabledStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_bababa);
        // Must come after applyTextAndColor, which has just set the cell clickable.
        holder.itemView.setClickable(false);
        clearSelectionBackgrounds(holder);
    }

    private void applyFirstRangeStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateLayout.setBackgroundResource(R.drawable.state_first_range);
        holder.dateText.setBackgroundResource(R.mipmap.date_start);
    }

    private void applyStartStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        holder.dateText.setBackgroundResource(R.mipmap.date_start);
    }

    /**
     * Today's cell shows the single character for today instead of its number; any other cell
     * shows its day of month, so day 7 shows "7".
     */
    private String getDayLabel(DateCell date) {

        if (date.isToday()) {
            return "今";
        } else {
            return "" + date.getDate();
        }
    }


    /**
     * Leading blank cells get no text and no background and are not clickable, so taps on them do
     * not reach onClick.
     */
    private void applyEmptyStyle(DateViewHolder holder) {
        holder.dateText.setText("");
        holder.itemView.setClickable(false);
        clearSelectionBackgrounds(holder);
    }

    private void applyDefaultStyle(DateViewHolder holder, DateCell date) {
        applyTextAndColor(holder, date, com.valsatro.library.R.color.color_333333);
        clearSelectionBackgrounds(holder);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dates == null ? 0 : dates.size();
    }

    /**
     * onClick reads the field at click time, so this can be called before or after cells are
     * bound.
     */
    public void setClickListener(OnDateClickListener listener) {
        clickListener = listener;
    }

    /**
     * Inner rather than static, so onClick can reach the adapter's clickListener field.
     */
    @NBSInstrumented
    class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateText;
        LinearLayout dateLayout;

        DateViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the click listener, so no listener object is created on each
            // bind.
            itemView.setOnClickListener(this);
            dateText = itemView.findViewById(R.id.tv_date);
            dateLayout = itemView.findViewById(R.id.ll_date);

        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the listener call, and the click is
            // reported for tracking afterwards.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Both tags exist only once onBindViewHolder has run; the Integer casts rely on it
            // storing boxed int values.
            if (clickListener != null && v != null && v.getTag(R.id.tag_parent_pos) != null && v.getTag(R.id.tag_pos) != null) {
                clickListener.onDateClick(
                        (Integer) v.getTag(R.id.tag_parent_pos),
                        (Integer) v.getTag(R.id.tag_pos));
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * parentPos is the month index stored on the cell and pos is the grid position, blanks
     * included, not the day of month.
     */
    public interface OnDateClickListener {
        void onDateClick(int parentPos, int pos);
    }

}
