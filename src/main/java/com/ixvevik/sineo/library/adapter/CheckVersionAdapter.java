/*
 * Shows a list of strings as numbered rows, each bound into one TextView from a single row layout.
 * setItems must be called before rows are bound, because binding reads from the list stored there.
 */
package com.ixvevik.sineo.library.adapter;

import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.ixvevik.sineo.library.R;

import java.util.List;

public class CheckVersionAdapter extends EasyRecyclerViewAdapter {

    private List items;

    @Override
    public int[] getItemLayouts() {
        //1.设置条目
        return new int[]{R.layout.item_check_version};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {
        TextView contentText = holder.findViewById(R.id.item_check_version_content);
        // Numbering is one-based: position 0 holding "Fix crash" shows "1 . Fix crash". Each
        // element must be a String or the cast throws.
        contentText.setText((position + 1) + " . " + (String) items.get(position));
    }

    public CheckVersionAdapter setItems(List items) {
        this.items = items;
        return this;
    }
}
