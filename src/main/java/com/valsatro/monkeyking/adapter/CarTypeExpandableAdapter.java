/*
 * Adapts two parallel lists: group i shows sites.get(i), and its children are items.get(i).
 * setData replaces everything at once and refreshes. Groups from index siteCount on are the
 * recommendations, and the first of them carries a title whose text depends on nonRent and
 * hasPrompt. Each bind rewires the click listeners with the current positions and reports only
 * positions to the listener. The listener must map those positions back to its own lists.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvevik.sineo.library.bean.CarBasicsBean;
import com.ixvevik.sineo.library.bean.CarBean;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The old car-type list (CarTypeListActivity): one group per site, its car types as children. The
 * groups from siteCount on are the recommended sites that follow the search's own sites.
 */
public class CarTypeExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Callbacks carry positions only; the receiver looks up the site or car in its own data.
     */
    public interface OnMyClickListener {
        void onCarTypeClick(int groupPosition, int childPosition);

        void onBook(int groupPosition, int childPosition);

        void onSiteClick(int groupPosition);
    }

    private final Context context;
    private List<SiteBean> sites = new ArrayList<>();
    private List<List<CarBean>> items = new ArrayList<>();
    /**
     * Index of the first recommended group. If it is not below the group count, no title row is
     * shown.
     */
    private int siteCount;
    private LocationBean location;
    /**
     * A count above zero, together with hasPrompt false, switches the title to the "no car can be
     * rented" wording.
     */
    private int nonRent;
    private boolean hasPrompt;
    private OnMyClickListener listener;

    public CarTypeExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SiteBean> sites, List<List<CarBean>> items, int siteCount, LocationBean location,
                        int nonRent, boolean hasPrompt) {
        // Copies the outer lists, so later adds or removals in the caller's lists do not change
        // the counts until the next setData. The inner car lists are still shared.
        this.sites = new ArrayList<>(sites);
        this.items = new ArrayList<>(items);
        this.siteCount = siteCount;
        this.location = location;
        this.nonRent = nonRent;
        this.hasPrompt = hasPrompt;
        notifyDataSetChanged();
    }

    /**
     * Until a listener is set, taps are ignored by the null checks.
     */
    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return sites.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // items needs an entry for every site index, or this lookup fails.
        return items.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sites.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Views are recycled, so every field, the title visibility included, is set on each bind
        // to clear what an earlier group left behind.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_car_type_group, null);
        SiteBean site = sites.get(groupPosition);
        TextView recommendTv = (TextView) view.findViewById(R.id.group_recommend_tv);
        // The first recommended site carries the title of the recommendations; when nothing of the
        // search itself could be rented and no prompt says so above the list, the title says it.
        if (groupPosition == siteCount) {
            recommendTv.setVisibility(View.VISIBLE);
            // For example, with siteCount 2, nonRent 3 and hasPrompt false, group 2 shows
            // "当前条件下暂无可租车辆，为您推荐附近网点". With hasPrompt true it shows "为您推荐附近网点".
            recommendTv.setText(nonRent > 0 && !hasPrompt ? "当前条件下暂无可租车辆，为您推荐附近网点" : "为您推荐附近网点");
        } else {
            recommendTv.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.group_site_name_tv)).setText(site.getName());
        ((TextView) view.findViewById(R.id.group_site_address_tv)).setText(site.getAddress());
        TextView distanceTv = (TextView) view.findViewById(R.id.group_site_distance_tv);
        LocationBean siteLocation = site.getLocation();
        // All four coordinates must be present. Otherwise the text is cleared, so a recycled view
        // shows no stale distance.
        if (location != null && location.getLat() != null && location.getLng() != null && siteLocation != null
                && siteLocation.getLat() != null && siteLocation.getLng() != null) {
            distanceTv.setText(DistanceUtils.formatDistance(new LatLng(location.getLat(), location.getLng()),
                    new LatLng(siteLocation.getLat(), siteLocation.getLng())));
        } else {
            distanceTv.setText("");
        }
        // The site tap is bound to the site block inside the group row, not to the whole row.
        view.findViewById(R.id.group_site_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // groupPosition is captured at bind time. Rebinding on every call keeps a
                    // recycled view reporting its current group.
                    listener.onSiteClick(groupPosition);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_car_type_child, null);
        CarBean car = items.get(groupPosition).get(childPosition);
        ((SimpleDraweeView) view.findViewById(R.id.child_car_pic_sd)).setImageURI(car.getPics() != null ? car.getPics().getPic1() : null);
        ((TextView) view.findViewById(R.id.child_car_name_tv)).setText(car.getCar_type_name());
        // Missing basics give an empty line. Otherwise the line reads, for example, "三厢 | 自动 |
        // 5座". A missing price block gives an empty price, and an average of 199 shows as
        // "¥199/天".
        CarBasicsBean basics = car.getBasics();
        ((TextView) view.findViewById(R.id.child_car_basics_tv)).setText(basics == null ? ""
                : basics.getCarriage() + " | " + basics.getTransmission_name() + " | " + basics.getCapacity() + "座");
        ((TextView) view.findViewById(R.id.child_car_price_tv)).setText(car.getPrices() != null ? "¥" + car.getPrices().getAvg() + "/天" : "");
        // A tap on the row reports the car type, while the book button reports onBook through its
        // own listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCarTypeClick(groupPosition, childPosition);
                }
            }
        });
        ((Button) view.findViewById(R.id.child_book_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBook(groupPosition, childPosition);
                }
            }
        });
        return view;
    }
}
