/*
 * Shows the sites a user can pick from, grouped by area, and hands the chosen site back to the
 * activity that started it. The launch flag read in getExtras decides which city is used, which
 * fields go into the request and which result key and code carry the chosen site. Each onResume
 * starts GetSitesAsyncTask, which posts the user's stored location and city to "/site/get_sites".
 * On success it fills the shared areaList and sites map: first a "nearby" entry with every
 * returned site, then one entry per city area. setAdapter binds the area list on the left and the
 * site list on the right, and the click listeners read that same shared state.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PopupAdapter;
import com.valsatro.monkeyking.bean.AreaSites;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.GetSitesEntity;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.SitesResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.Util;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 选择网点
 */
public class SelectionSiteActivity extends BaseFragmentActivity {

	private ListView pLv;
	private ListView cLv;
	private List<String> areaList;
	private List<List<Site>> cList;
	private SelectionSiteClvAdapter cAdapter;
	private String area;
	private City mCity;
	private HashMap<String, ArrayList<Site>> sites = new HashMap<String, ArrayList<Site>>();
	private String resultCity = "";
	private Context mContext;
	private LoadingDialog dialog;

	private String fromFlag;
	private String siteId;
	private CarLib mCarLib;

	private String carId = "";
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
        Bundle b = intent.getExtras();
        fromFlag = b.getString("EXTRA_BUNDLE_KEY");
		if (fromFlag.equals("fromMianTakeSite")) {
			mCity = (City) b.getSerializable("mCity");
		}else if(fromFlag.equals("fromBook")){	
			siteId= b.getString("SITE_ID");
			carId= b.getString("CarId");
		}
		return fromFlag;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// getExtras has to run before initmCity, so that a city passed in by the caller wins over
		// the stored one.
		getExtras();
		initmCity();
		setContentView(R.layout.fastcar_list);
		initView();
		// initView must come first, because ininData attaches listeners to the two lists it looks
		// up.
		ininData();
	
		
	}
	/**
	 * 未传入城市时，使用用户所在城市
	 */
	private void initmCity() {
		// When the caller passed no city, the city name kept in shared preferences is looked up in
		// CarEntity.citys. The result can still be null, and onPostExecute then falls back to
		// Beijing.
		if(mCity == null){
    		String city = SharedPreferencesUtil.getInstance()
    				.getUserCityName();
    		mCity =  Util.getCitys(mContext, city,
    				CarEntity.citys);
    	}
	}
	/**
	 * Called only after a successful response. The first area is selected at once, so the
	 * right-hand list starts with the "nearby" sites, which hold every returned site.
	 */
	protected void setAdapter() {

		PopupAdapter pAdapter = new PopupAdapter(this, R.layout.popup_item,
				areaList, R.drawable.normal, R.drawable.press2);

		// An empty map means no response has produced any site yet, so only a toast is shown and
		// neither list gets an adapter.
		if (sites.size() <= 0) {
			Toast.makeText(this, "未查询到网点信息", Toast.LENGTH_SHORT).show();
		} else {						
			pLv.setAdapter(pAdapter);
			cLv.setAdapter(cAdapter);
			if (sites != null && areaList != null) {
				area = areaList.get(0);
				cAdapter.setData(sites.get(areaList.get(0)));
			}
			
		}
	}

	private void ininData() {
		((Button)findViewById(R.id.ivTitleName)).setText("网点选择");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);// 隐藏右键
		
			pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the chosen area name. The site click handler later looks sites up
					// under this name.
					area = areaList.get(position);
					cAdapter.setData(sites.get(area));
				}
			});

			cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!TextUtils.isEmpty(area)) {
						// The row position indexes into the map's list for the current area. This
						// matches the adapter only because setData copied that same list in the
						// same order.
						Site site = sites.get(area).get(position);
						if (fromFlag.equals("fromBook")) {
							Intent it = new Intent();
							it.putExtra("site", site);
							// The result key and code depend on the flag: "site" with 0 for the
							// booking flow, "TakeSite" with 39321 for the take-site flow. Any
							// other flag leaves the activity open.
							setResult(0, it);
							finish();
						}else if(fromFlag.equals("fromMianTakeSite")){
							Intent it = new Intent();
							it.putExtra("TakeSite", site);
							setResult(39321, it);
							finish();
						}
						
					}
				}
			});
		
	}

	private void initView() {
		dialog = new LoadingDialog(this);
		
		pLv = (ListView) findViewById(R.id.parent_lv);
		cLv = (ListView) findViewById(R.id.child_lv);
		cAdapter = new SelectionSiteClvAdapter(this);
	}

	@Override
	protected void onPause() {
		// 百度统计，什么时候结束
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度统计，统计页面停留时间
		// Runs on every resume, not just once. The task builds areaList again and writes into the
		// same sites map, overwriting entries that have the same area name.
		new GetSitesAsyncTask().execute();
	}
	
	class GetSitesAsyncTask extends AsyncTask<Void, Void, SitesResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected SitesResult doInBackground(Void... params) {
			// The CarLib instance is created on first use, on the background thread, from the
			// application context.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			GetSitesEntity gse = new GetSitesEntity();
			location le =  new location();			
			le.setLat(SharedPreferencesUtil.getInstance().getUserusePointLat());
			le.setLng(SharedPreferencesUtil.getInstance().getUserusePointLng());
			
			// The uid is sent only when logged in, and the city only when a name is stored. The
			// group id and car id are added only for the booking flow.
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				gse.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			String city = SharedPreferencesUtil.getInstance().getUserCityName();
			if(!TextUtils.isEmpty(city))
				gse.setCity(city);
			gse.setLocation(le);
	if(fromFlag.equals("fromBook")){
				
				gse.setGroupid(SharedPreferencesUtil.getInstance().getGroupId());
				gse.setCarId(carId);
			}
			try {
				// Any parse, IO or timeout failure returns null. onPostExecute shows that as a
				// network toast.
				SitesResult sr = mCarLib.postRequest(gse.toJson(gse),
						"/site/get_sites", SitesResult.class);
				return sr;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SitesResult sr) {
			super.onPostExecute(sr);
			dialog.dismiss();
			if (sr != null) {
				// A code of "0" means success. Any other code shows the server's message, and the
				// lists are left unchanged.
				if (sr.getCode().equals("0")) {
					if (null == mCity) {
						Toast.makeText(mContext, "获取列表失败,列表默认北京!", Toast.LENGTH_SHORT).show();
						mCity = Util.getCitys(mContext, "北京",
								CarEntity.citys);
					}
					if (sr.getSites() != null && sr.getSites().size() > 0) {
						// 将网点信息根据区域分类
						areaList = new ArrayList<String>();
						cList = new ArrayList<List<Site>>();
						// 周边网点
						areaList.add("附近网点");
						// The nearby list is a copy of the response in server order, filed under
						// the first area label.
						ArrayList<Site> allSiteList = new ArrayList<Site>();
						for (int i = 0; i < sr.getSites().size(); i++) {
							allSiteList.add(sr.getSites().get(i));
						}
						sites.put(areaList.get(0), allSiteList);

						// 其他区域网点
						if (null != mCity.getAreas()
								&& mCity.getAreas().size() > 0) {
							// Each city area adds its name to areaList and keeps only the returned
							// sites whose site id appears in that area's own list, in the area's
							// order. For example, if the area lists ids A and B but only B came
							// back, its list is [B]. The map entry is written inside the inner
							// loop, so an area with no listed sites gets no entry. Choosing that
							// area passes null to setData, which shows the empty-area toast.
							for (int i = 0; i < mCity.getAreas().size(); i++) {

								areaList.add(mCity.getAreas().get(i).getArea());

								ArrayList<Site> sitelist = new ArrayList<Site>();
								for (int j = 0; j < mCity.getAreas().get(i)
										.getSites().size(); j++) {
									for (int k = 0; k < sr.getSites().size(); k++) {
										if (mCity.getAreas().get(i).getSites().get(j)
												.getSiteid()
												.equals(sr.getSites().get(k).getSiteid())) {
											sitelist.add(sr.getSites().get(k));
										}
									}

									sites.put(areaList.get(i + 1), sitelist);
								}
							}
						}
					}
					setAdapter();
				}else{
					Toast.makeText(mContext, sr.getMsg(), Toast.LENGTH_SHORT).show();
			}
			}
			else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}

		}

	}


	/**
	 * Backs the right-hand list with its own copy of the sites of the selected area.
	 */
	class SelectionSiteClvAdapter extends BaseAdapter {
		private ArrayList<Site> site = new ArrayList<Site>();
		private int selection = -1;
		private Context mContext;

		/**
		 * @param context
		 *            上下文
		 */
		public SelectionSiteClvAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Replaces the rows with a copy of the given list. A null or empty list clears the rows
		 * and shows the "no sites in this area" toast.
		 */
		public void setData(ArrayList<Site> site) {
			this.site.clear();
			if(null != site && site.size() != 0)
				this.site.addAll(site);
			else
				Toast.makeText(mContext, "此区域没有网点", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();// 刷新UI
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder is reused along with the recycled view, but its widgets are looked up
			// again on every call.
			final Site entity = site.get(position);
			ViewHolder myHolder = null;
			if (convertView == null) {

				/** 填充item */
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_child, null);
				/** 新建holder并绑定到item */
				myHolder = new ViewHolder();
				convertView.setTag(myHolder);
			} else {
				/** 不为空,直接复用holder */
				myHolder = (ViewHolder) convertView.getTag();
			}
			myHolder.tv_sitename = (TextView) convertView
					.findViewById(R.id.tv_sitename);
			myHolder.tv_sitedistance = (TextView) convertView
					.findViewById(R.id.tv_sitedistance);
			myHolder.tv_siteaddress = (TextView) convertView
					.findViewById(R.id.tv_siteaddress);
			myHolder.tv_pile = (TextView) convertView
					.findViewById(R.id.charging_pile);
			myHolder.img_site = (ImageView)convertView.findViewById(R.id.img_site);
			
			/**
			 * 首先判空
			 */
			if (myHolder.tv_sitename != null && entity.getName() != null) {
				myHolder.tv_sitename.setText(entity.getName());
			}
			
			// The distance is shown only when both stored coordinates are positive and the site
			// has a location. Degrees are turned into integer micro-degrees for GeoPoint.
			float lat = SharedPreferencesUtil.getInstance().
					getInitLocationPointLat();
			float lng = SharedPreferencesUtil.getInstance().
					getInitLocationPointLng();
			myHolder.tv_sitedistance.setText("");
			//判断距离是否需要显示
			if (lat > 0 && lng > 0&& entity.getLocation()!=null) {
			GeoPoint p1 = new GeoPoint((int) (lat * 1E6),
					(int) (lng * 1E6));
			GeoPoint p2 = new GeoPoint((int) (entity.getLocation().getLat() * 1E6),
					(int) (entity.getLocation().getLng() * 1E6));
			// The distance is truncated to whole metres and shown in kilometres with one decimal
			// place. For example, 1234 m becomes 1.234, which prints as "1.2". A distance of 0
			// leaves the text empty, which was set just above so a recycled row does not keep an
			// old value.
			int distance = (int) DistanceUtil.getDistance(p1, p2);

			if (distance > 0) {
					DecimalFormat sft = new DecimalFormat("0.0");				
					myHolder.tv_sitedistance.setText("(约"
							+ sft.format(distance / 1000.0) + "公里)");
				}
			}
			if (myHolder.tv_siteaddress != null
					&& entity.getAddress() != null) {
				myHolder.tv_siteaddress.setText(entity.getAddress());
			}

			if (myHolder.tv_pile != null
					&& entity.getCharging_pile()>0) {
				// The charging-pile label appears only when the site reports more than zero piles,
				// and is hidden otherwise so recycled rows stay correct.
				myHolder.tv_pile.setVisibility(View.VISIBLE);
			} else {
				myHolder.tv_pile.setVisibility(View.GONE);
			}
			// The image opens the detail page for this row's site. The listener captures the final
			// entity, so a recycled view gets a fresh listener with its new site.
			myHolder.img_site.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SelectionSiteActivity.this, AddrActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY", "onsite");
					intent.putExtra("site", entity);
					intent.putExtra("title", "门店详情");
					startActivity(intent);
				}
			});

			return convertView;

		}

		

		/**
		 * Empties the rows and refreshes the list. The Site objects themselves are left as they
		 * are.
		 */
		public void clear() {
			if (null != site && site.size() > 0)
				site.clear();
			notifyDataSetChanged();// 刷新UI
		}

		public void setPressPostion(int position) {
			this.selection = position;
		}

		/**
		 * 缓存item中的控件
		 */
		public class ViewHolder {
			public TextView tv_sitename;
			public TextView tv_sitedistance;
			public TextView tv_siteaddress;
			public TextView tv_pile;
			public ImageView img_site;
		}

	}
}
