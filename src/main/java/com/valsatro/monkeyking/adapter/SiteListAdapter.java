/*
 * Lists Site records with name, address and a charging-pile marker. When the user's position is
 * known, each row also shows the straight-line distance to the site, computed with the Baidu map
 * DistanceUtil. setData replaces the list and shows a toast when nothing was supplied, while clear
 * empties it without a message. Tapping a row's image opens AddrActivity for that site. The user's
 * position is fixed at construction.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.AddrActivity;
import com.valsatro.monkeyking.bean.Site;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SiteListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Created here, so getCount works before setData is first called.
	 */
	private ArrayList<Site> site = new ArrayList<Site>();
	private LocationData userlocData;
	/**
	 * Set by setPressPostion. getView does not read it.
	 */
	private int selection = -1;
	public SiteListAdapter(Context context, LocationData loc) {
		mContext = context;
		this.userlocData = loc;
	}

	public void setData(ArrayList<Site> location) {

		// Old sites are dropped even for a null or empty argument. An empty result therefore
		// empties the list and also shows the toast.
		site.clear();
		if (location != null && location.size() != 0) {
		
			site.addAll(location);

		}else{
			Toast.makeText(mContext, "此区域没有网点", Toast.LENGTH_SHORT).show();
		}

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return site.size();
	}

	@Override
	public Object getItem(int position) {
		return site.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Site entity =site.get(position);
		ViewHolder myHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_child, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		myHolder.tv_sitename = (TextView) convertView
				.findViewById(R.id.tv_sitename);
		myHolder.tv_sitedistance = (TextView) convertView
				.findViewById(R.id.tv_sitedistance);
		myHolder.tv_siteaddress = (TextView) convertView
				.findViewById(R.id.tv_siteaddress);
		myHolder.img_site = (ImageView) convertView
				.findViewById(R.id.img_site);
		myHolder.tv_sitePile = (TextView) convertView.findViewById(R.id.charging_pile);
		
		if (myHolder.tv_sitename != null && entity.getName() != null) {
			myHolder.tv_sitename.setText(entity.getName());
		}
		// The marker is visible only when charging_pile is positive. INVISIBLE keeps its space, so
		// the row layout does not shift.
		if (myHolder.tv_sitePile != null && entity.getCharging_pile() > 0) {
			myHolder.tv_sitePile.setVisibility(View.VISIBLE);
		}else {
			myHolder.tv_sitePile.setVisibility(View.INVISIBLE);
		}
		// Cleared first so a recycled row never shows another site's distance.
		myHolder.tv_sitedistance.setText("");
		if (userlocData != null && entity.getLocation() != null) {
			// GeoPoint takes microdegrees, so a latitude of 31.2304 becomes 31230400.
			GeoPoint p1 = new GeoPoint(
					(int) (userlocData.latitude * 1E6),
					(int) (userlocData.longitude * 1E6));
			GeoPoint p2 = new GeoPoint(
					(int) (entity.getLocation().getLat() * 1E6),
					(int) (entity.getLocation().getLng() * 1E6));
			// Cast to int, so the distance is truncated to whole meters.
			int distance = (int) DistanceUtil.getDistance(p1, p2);
			// A zero distance sets no text, so the row shows no distance.
			if (distance > 0) {
				// Example: 1234 meters gives 1.234 km, shown as "1.2", and 2660 meters gives 2.66
				// km, shown as "2.7".
				DecimalFormat sft = new DecimalFormat("0.0");
				myHolder.tv_sitedistance.setText("(约" + sft.format(distance/1000.0) + "公里)");
			}
		}

	   if (myHolder.tv_siteaddress != null && entity.getAddress() != null) {
		   myHolder.tv_siteaddress.setText(entity.getAddress());	  
	   }
	   myHolder.img_site.setOnClickListener(new View.OnClickListener() {
		  @Override
		public void onClick(View v) {
			  Intent intent = new Intent(mContext,
						AddrActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY", "onsite");
				// Site must be Serializable or Parcelable for this extra. The intent sets no
				// FLAG_ACTIVITY_NEW_TASK, so mContext needs to be an Activity for the start to
				// succeed.
				intent.putExtra("site", entity);
				intent.putExtra("title", "门店详情");
				mContext.startActivity(intent);  
		}
	});
		return convertView;
	}

	public void clear() {
		if (site != null && site.size() > 0) {
			site.clear();
		}
		notifyDataSetChanged();
	}
	public void setPressPostion(int position) {
		selection = position;
	}

	public class ViewHolder {
		public TextView tv_sitename;
		public TextView tv_sitedistance;
		public TextView tv_siteaddress;
		public TextView tv_sitePile;
		public ImageView img_site;
	}

}
