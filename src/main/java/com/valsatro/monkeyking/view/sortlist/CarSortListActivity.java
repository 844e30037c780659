/*
 * Reads brand_cfg.json from the app's files directory, parses it with CarBrandConfigBean and lists
 * every brand and model pair as "brand model". Brands, and then each brand's models, are ordered
 * with a Chinese collator. The list is built once in onCreate and shared by the adapter and the
 * click handler, so the tapped row's text becomes the result extra before the activity finishes.
 */
package com.valsatro.monkeyking.view.sortlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarBrandConfigBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Car type picker of the long-rent and car-owner forms: the brands and models of the brand config
 * (brand_cfg.json, fetched by CarLib.downloadConfigFiles) sorted by name; a tap returns "brand model"
 * as MyCarEntity.LONG_CAR_TYPE.
 */
public class CarSortListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_sort_list);
		final List<String> types = loadTypes();
		ListView list = (ListView) findViewById(R.id.car_sort_list);
		// A missing or unreadable config leaves the list empty, which shows this view instead.
		list.setEmptyView(findViewById(R.id.car_sort_list_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, types));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(MyCarEntity.LONG_CAR_TYPE, types.get(position)));
				finish();
			}
		});
	}

	private List<String> loadTypes() {
		List<String> types = new ArrayList<String>();
		File file = new File(getFilesDir(), "brand_cfg.json");
		if (!file.exists()) {
			return types;
		}
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			// Reads the whole file as UTF-8 text; read returns -1 at the end, which stops the
			// loop.
			for (int n; (n = reader.read(buffer)) > 0; ) {
				text.append(buffer, 0, n);
			}
			reader.close();
			CarBrandConfigBean config = new CarBrandConfigBean().parse(text.toString());
			List<String> brands = new ArrayList<String>(config.getCars().keySet());
			// A collator for the China locale orders names by Chinese collation rules rather than
			// by raw char values.
			Collator collator = Collator.getInstance(Locale.CHINA);
			Collections.sort(brands, collator);
			for (String brand : brands) {
				// Copied so that sorting does not reorder the lists inside the parsed config.
				List<String> models = new ArrayList<String>(config.getCars().get(brand));
				Collections.sort(models, collator);
				for (String model : models) {
					types.add(brand + " " + model);
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, and types then holds whatever pairs were added before
			// it.
			e.printStackTrace();
		}
		return types;
	}
}
