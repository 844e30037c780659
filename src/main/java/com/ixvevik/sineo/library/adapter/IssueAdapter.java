/*
 * Shows position names or type names as a single-choice list, highlighting the row whose index was
 * last passed to setSelectedPosition. The selected row gets color_6 and ButtonStyleUtil style 2.
 * Every other row gets color_3 and style 3.
 */
package com.ixvevik.sineo.library.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.bean.PositionsBean;
import com.ixvevik.sineo.library.util.ButtonStyleUtil;

public class IssueAdapter extends EasyRecyclerViewAdapter {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedIndex = -1;
    private Context context;

    public IssueAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {

        return new int[]{R.layout.item_issue};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {
        // Each element must be a PositionsBean or a PositionsBean.TypesBean, and anything else
        // fails the second cast.
        String positionName = getList().get(position) instanceof PositionsBean ? ((PositionsBean) getList().get(position)).getPosition_name() : ((PositionsBean.TypesBean) getList().get(position)).getType_name();
        TextView issue = holder.findViewById(R.id.issue);
        issue.setText(positionName);
        if (selectedIndex == position) {
            issue.setTextColor(ContextCompat.getColor(context, R.color.color_6));
            ButtonStyleUtil.applyStyle(issue, context, 2);
        } else {
            issue.setTextColor(ContextCompat.getColor(context, R.color.color_3));
            ButtonStyleUtil.applyStyle(issue, context, 3);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Rebinding every row restyles the old selection as unselected while styling the new one.
        this.selectedIndex = selectedPosition;
        notifyDataSetChanged();
    }

}
