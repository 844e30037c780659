/*
 * Shows a string array as rows in a center alert dialog. A tapped row's index and text go to an
 * optional listener, surrounded by the same NBS enter and exit calls and the Sensors Data click
 * report.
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

public class AlertCenterListAdapter extends RecyclerView.Adapter<AlertCenterListAdapter.ItemViewHolder>{

    private Context context;
    private String[] items;
    private OnItemClickListener listener;

    public AlertCenterListAdapter(Context context, String[] items){
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.wk_pub_alert_dialog_center_list_item, parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Indexes the array directly. The position and text are fixed into the click handler until
        // the row is rebound.
        final String item = items[position];
        holder.contentView.setText(item);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The exit and tracking calls run only if the listener returns normally.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A null listener leaves the click with instrumentation only.
                if(AlertCenterListAdapter.this.listener != null){
                    AlertCenterListAdapter.this.listener.onItemClick(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return items == null ? 0 : items.length;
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
     * Read on each click, so a listener set after binding still receives clicks from existing
     * rows.
     */
    public void setOnItemClickListener(AlertCenterListAdapter.OnItemClickListener listener){
        this.listener = listener;
    }


}
