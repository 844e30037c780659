/*
 * Lists text lines in a RecyclerView, numbering each from one and using a single row layout;
 * setItems must be called before binding, because rows are read from that list rather than the
 * base adapter's list.
 */
package com.valsatro.library.adapter;

import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.library.R;

import java.util.List;

public class CheckVersionAdapter extends EasyRecyclerViewAdapter {

    private List items;

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_check_version};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        // The one view type, 0, matches the single layout in getItemLayouts.
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
        TextView textView = holder.findViewById(R.id.item_check_version_content);
        // Each item is cast to String, so position 0 holding "Fix" shows as "1 . Fix".
        textView.setText((position + 1) + " . " + (String) items.get(position));
    }

    public CheckVersionAdapter setItems(List list) {
        this.items = list;
        return this;
    }
}
