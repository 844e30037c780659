// Stand-in for EasyRecyclerView's view holder: a RecyclerView.ViewHolder that finds (findViewById) and caches its item's views.
package com.camnter.easyrecyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class EasyRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public EasyRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** findViewById on the item view, cached by id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Item click callback that the adapter calls with the clicked item view and its position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
