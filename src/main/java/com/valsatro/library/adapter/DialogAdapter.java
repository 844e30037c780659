/*
 * Shows strings from the base adapter's list as rows of a bottom dialog, with one title per row
 * and a single view type.
 */
package com.valsatro.library.adapter;

import android.content.Context;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.library.R;

public class DialogAdapter extends EasyRecyclerViewAdapter {

    private Context context;

    public DialogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_bottom_dialog};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
        // Each item is cast to String, so the base list must hold only strings.
        String name = (String) getList().get(position);
        ((TextView) holder.findViewById(R.id.dialogTitle)).setText(name);

    }

}
