// Stand-in for EasyRecyclerView's adapter: a RecyclerView.Adapter over a list that inflates the subclass's item
// layouts (getItemLayouts) and lets it bind each item (onBindRecycleViewHolder), under the library's names.
package com.camnter.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {
    private List list = new ArrayList();
    private EasyRecyclerViewHolder.OnItemClickListener onItemClickListener;

    /** The item layouts; an item's view type (getRecycleViewItemType(position)) indexes this array. */
    public abstract int[] getItemLayouts();

    /** The view type of the item at position. */
    public abstract int getRecycleViewItemType(int position);

    /** Binds the item at position to its holder. */
    public abstract void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position);

    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayouts()[viewType], parent, false);
        return new EasyRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EasyRecyclerViewHolder holder, int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        }
        onBindRecycleViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    /** The same as setList, under the name most screens call. */
    public void setData(List list) {
        setList(list);
    }

    public List getList() {
        return list;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /** Empties the list. */
    public void clear() {
        list = new ArrayList();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }
}
