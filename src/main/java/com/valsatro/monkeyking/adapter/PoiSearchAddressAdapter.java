/*
 * Shows address search results, each row giving a place name and its address. setData copies the
 * entries of a non-empty result list into the adapter's own list and refreshes. A null or empty
 * result is ignored, so the previous results stay on screen. Rows reuse inflated views through a
 * ViewHolder kept as the view tag.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.library.bean.PoiInfoBean;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 *   地址搜索结果列表adapter
 */
public class PoiSearchAddressAdapter extends BaseAdapter{
    /**
     * Owned by the adapter and created empty in the constructor, so the list starts with zero
     * rows; setData only ever refills it in place.
     */
    private List<PoiInfoBean> poiInfos;


    private Context context;
    public PoiSearchAddressAdapter(Context context){
        this.context = context;
        poiInfos = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return poiInfos != null ? poiInfos.size():0;
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.logIfNotDebug("position = "+position);
        ViewHolder holder;
        // Only a fresh inflate creates a holder; recycled rows take the holder already stored as
        // their tag.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_for_search_address,null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfoBean poiInfo = poiInfos.get(position);
        LogUtil.logIfNotDebug("poiInfo = "+poiInfo.toString());
        // The child views are looked up again on every bind, not only at inflate time, so each
        // holder field always points at the current row's views.
        holder.nameTextView = ((TextView) convertView.findViewById(R.id.name_tv));
        holder.addressTextView = ((TextView) convertView.findViewById(R.id.address_tv));
        LogUtil.logIfNotDebug("position = $position ; poiInfo.getPoiName() = " + poiInfo.getPoiName());
        holder.nameTextView.setText(poiInfo.getPoiName());
        holder.addressTextView.setText(poiInfo.getAddress());
        return convertView;
    }

    public void setData(List<PoiInfoBean> poiInfos){
        LogUtil.logIfNotDebug("AMapPOISearchAddressAdapter setData, list = ");
        // An empty or null result returns before the list is cleared, so a search with no hits
        // leaves the last shown results in place.
        if(poiInfos == null || poiInfos.size()==0){
            return;
        }
        LogUtil.logIfNotDebug("AMapPOISearchAddressAdapter setData, list = "+poiInfos.toString());
        // Clearing and then adding copies the entries, so later changes the caller makes to its
        // own list do not reach the adapter.
        this.poiInfos.clear();
        this.poiInfos.addAll(poiInfos);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView nameTextView;
        private TextView addressTextView;

    }
}
