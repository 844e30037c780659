/*
 * Binds promotion activity records into RecyclerView rows that share one layout, each showing a
 * tag badge, a description and an arrow. onBindRecycleViewHolder reads the record at the row's
 * position and fills the badge, its colours and the description before making the arrow visible.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.RoundTextView;
import com.ixvevik.sineo.library.bean.PromotionActivityBean;
import com.valsatro.library.util.LogUtil;

public class ActivityDetailAdapter extends EasyRecyclerViewAdapter {
    private Context context;

    public ActivityDetailAdapter(Context context) {
        this.context = context;
    }

    // 条目布局
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_activity};
    }

    // 绑定条目数据
    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {

        // Every element in the adapter's list is cast to PromotionActivityBean, so the list may
        // hold only that type.
        PromotionActivityBean activity = (PromotionActivityBean) getList().get(position);
        RoundTextView roundTextView = holder.findViewById(R.id.activityIcon);
        ImageView arrow = holder.findViewById(R.id.arrow);

        // An empty tag or description clears the view's text.
        if (!TextUtils.isEmpty(activity.getTag())) {
            roundTextView.setText(activity.getTag());
        } else {
            roundTextView.setText("");
        }
        // The colour string is parsed separately for the text and the background. An empty string
        // or one Color.parseColor rejects (the rejection is logged) leaves the badge with whatever
        // colours it already had.
        if (!TextUtils.isEmpty(activity.getTag_color())) {
            try {
                roundTextView.setTextColor(Color.parseColor(activity.getTag_color()));
                roundTextView.setBackColor(Color.parseColor(activity.getTag_color()));
            } catch (Exception e) {
                LogUtil.log(e.toString());
            }
        }

        TextView activityDesc = holder.findViewById(R.id.activityDesc);
        if (!TextUtils.isEmpty(activity.getDescription())) {
            activityDesc.setText(activity.getDescription());
        } else {
            activityDesc.setText("");
        }
        // The arrow is shown on every row; no field of the record affects it.
        arrow.setVisibility(View.VISIBLE);

    }

    // 条目类型
    @Override
    public int getRecycleViewItemType(int position) {
        // Every position reports type 0, which selects the only layout listed in getItemLayouts.
        return 0;
    }

}
