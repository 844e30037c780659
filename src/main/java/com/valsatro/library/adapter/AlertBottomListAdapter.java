/*
 * Shows a list of strings as rows in a bottom alert dialog and forwards a tapped row's position
 * and text to an optional listener. Each click handler calls NBS instrumentation enter and exit
 * around the callback, then reports the click to Sensors Data.
 */
package com.valsatro.library.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.library.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class AlertBottomListAdapter extends RecyclerView.Adapter<AlertBottomListAdapter.ItemViewHolder>{

    private Context context;
    private ArrayList<String> items;
    private OnItemClickListener listener;

    public AlertBottomListAdapter(Context context, ArrayList<String> items){
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.wk_pub_alert_dialog_bottom_list_item, parent,false);
        return new ItemViewHolder(v);
    }

    /**
     * The position and item are captured when the row is bound. A click reports those values until
     * the row is bound again.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final String item = items.get(position);
        holder.contentView.setText(item);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Enter is called before the listener and exit after it. A listener that throws
                // skips exit and the Sensors Data call.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener set, a click is only instrumented and tracked.
                if(AlertBottomListAdapter.this.listener != null){
                    AlertBottomListAdapter.this.listener.onItemClick(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView contentView;
        LinearLayout itemLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int pos, String name);
    }

    /**
     * The listener field is read at click time, so setting or replacing it affects rows that are
     * already bound.
     */
    public void setOnItemClickListener(AlertBottomListAdapter.OnItemClickListener listener){
        this.listener = listener;
    }


}
