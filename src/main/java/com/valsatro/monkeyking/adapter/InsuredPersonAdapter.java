/*
 * Backs a list of insured people, where each row shows a name and an ID card number and has a
 * delete area whose clicks pass the row position to the listener set through
 * setOnItemDeleteListener. The adapter keeps a reference to the caller's list rather than a copy,
 * and setData swaps that reference and refreshes the list view. Rows reuse inflated views through
 * a ViewHolder stored as the view tag. A delete click needs the listener to be registered
 * beforehand.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.library.bean.InsuredBean;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.R;

import java.util.List;

/**
 * 已经添加的驾驶人列表adapter
 *
 */
public class InsuredPersonAdapter extends BaseAdapter{

    /**
     * Stays null until a list is passed in, and getCount calls size() on it, so a non-null list
     * must be supplied before the adapter is attached to a list view.
     */
    private List<InsuredBean> insuredList = null;
    private Context context;

    private OnItemDeleteListener deleteListener;

    public interface OnItemDeleteListener{
        void onItemDelete(int position);
    }

    public InsuredPersonAdapter(Context context, List<InsuredBean> insuredList) {
        this.context=context;
        LogUtil.logIfNotDebug("*****##### 2 ：personList --->>> "+insuredList);
        this.insuredList = insuredList;
    }
    /**
     * Replaces the held reference rather than copying entries, so later edits the caller makes to
     * this list show up after the next refresh.
     */
    public void setData(List<InsuredBean> insuredList){
        LogUtil.logIfNotDebug("*****##### 3 ：personList --->>> "+insuredList);
        this.insuredList = insuredList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return insuredList.size();
    }

    @Override
    public Object getItem(int position) {
        return insuredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the holder; recycled rows reuse the cached
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.add_person_item, null);
            holder.nameTextView = (TextView) view.findViewById(R.id.add_person_item_name_tv);
            holder.codeTextView = (TextView) view.findViewById(R.id.add_person_item_code_tv);
            holder.onlineImage = (ImageView) view.findViewById(R.id.person_online);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.add_person_item_delete_ll);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.nameTextView.setText(insuredList.get(position).getName());
        holder.codeTextView.setText(insuredList.get(position).getIdcard_no());
        // 删除按钮点击事件
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onItemDelete(position);
            }
        });
        return view;
    }
    public void setOnItemDeleteListener(OnItemDeleteListener listener){
        this.deleteListener = listener;
    }

    class ViewHolder {
        TextView nameTextView;
        TextView codeTextView;
        LinearLayout deleteLayout;
        ImageView onlineImage;
    }
}
