package com.ixvevik.sineo.library.adapter;

import android.content.Context;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.ixvevik.sineo.library.R;

public class DialogAdapter extends EasyRecyclerViewAdapter {

    private Context context;

    public DialogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        //1.设置条目
        return new int[]{R.layout.item_bottom_dialog};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {

        // Elements of getList() are cast to String, so each must be one. The row shows the element at
        // the same position.
        String title = (String) getList().get(position);

        TextView dialogTitle = holder.findViewById(R.id.dialogTitle);

        dialogTitle.setText(title);
    }
}
