/*
 * Shows the shared city list and hands the tapped name back to the caller. The list is fetched
 * from the server only while CarEntity.citys is empty. After the fetch it is stored there, so
 * later openings in the same process skip the request. A tap sets the result and closes the screen
 * in one step, so the caller gets the name as soon as the screen is gone.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CfgCitysResult;
import com.valsatro.monkeyking.bean.CityResult;
import com.valsatro.monkeyking.network.CarLib;

import java.util.ArrayList;

/**
 * City picker of the old screens, started for a result (extra "flag" names the caller). It lists the
 * configured cities (CarEntity.citys, loaded from /city/get_list while empty) and answers result code 124
 * with the tapped city's name under "result_city".
 */
public class ChangeCityActivity extends BaseFragmentActivity {

	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_city);
		((Button) findViewById(R.id.ivTitleName)).setText("选择城市");
		findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
		// The adapter starts empty; showCities fills it from CarEntity.citys, either at once or
		// after the fetch.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lv = (ListView) findViewById(R.id.city_lv);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("result_city", mAdapter.getItem(position));
				// The code is 124, not RESULT_OK, so a caller that compares with RESULT_OK will
				// not match this answer.
				setResult(124, data);
				finish();
			}
		});
		// The shared list is never cleared here, so once it is filled, cities changed on the
		// server are not seen again in this process.
		if (CarEntity.citys.isEmpty()) {
			new CityAsyncTask().execute();
		} else {
			showCities();
		}
	}

	/**
	 * Appends without clearing; each onCreate builds a new adapter and calls this at most once, so
	 * no city is listed twice.
	 */
	private void showCities() {
		for (CfgCitysResult city : CarEntity.citys) {
			mAdapter.add(city.getCity());
		}
	}

	class CityAsyncTask extends AsyncTask<Void, Void, CityResult> {
		@Override
		protected CityResult doInBackground(Void... params) {
			try {
				// The body is an empty JSON object. Any exception is turned into null, which leads
				// to the toast.
				return CarLib.getInstance(CarApp.getInstance().getApplicationContext())
						.postRequest("{}", "/city/get_list", CityResult.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(CityResult result) {
			// Only code "0" with a non-null list counts as success. An empty list still replaces
			// the shared one and leaves the screen blank.
			if (result != null && "0".equals(result.getCode()) && result.getCfg_citys() != null) {
				CarEntity.citys = new ArrayList<CfgCitysResult>(result.getCfg_citys());
				showCities();
			} else {
				Toast.makeText(ChangeCityActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
