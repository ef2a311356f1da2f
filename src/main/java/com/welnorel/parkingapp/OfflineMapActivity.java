/*
 * Lists the cities in the local city table, narrows the list as the user types, and on a tap opens
 * the main screen at the chosen city. Each query result replaces both the adapter and mCities, so
 * row positions always index into mCities. The offline map object is set up in init and destroyed
 * in onDestroy, and its update info supplies the coordinates sent to MainActivity.
 */
package com.welnorel.parkingapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.welnorel.parkingapp.DB.CityDAO;
import com.welnorel.parkingapp.DB.CityDAOImpl;
import com.welnorel.parkingapp.model.City;

import java.util.ArrayList;

/**
 * 选择城市：列出支持的城市，可按名称、拼音或首字母过滤
 */
public class OfflineMapActivity extends BaseActivity {

	private EditText etSearch;
	private ListView lvCity;
	private CityDAO mDAO;
	private MKOfflineMap mOffline;
	/**
	 * Holds the cities in the same order as the rows of the current adapter, and the click handler
	 * reads it by row position.
	 */
	private ArrayList<City> mCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		findView();
		init();
	}

	@Override
	public void findView() {
		etSearch = (EditText) findViewById(R.id.offline_search);
		lvCity = (ListView) findViewById(R.id.offline_city_list);
	}

	@Override
	public void init() {
		mDAO = new CityDAOImpl(this);
		mOffline = new MKOfflineMap();
		// The state callback does nothing, because the object is only used to look up update info
		// by city id.
		mOffline.init(new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {
			}
		});
		showCities(mDAO.queryAllCity());
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change reruns the query with the trimmed text, and the list is rebuilt
				// from the result.
				showCities(mDAO.queryCity(s.toString().trim()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lvCity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = mCities.get(position);
				// The city id is also used as the offline map id here, and the entry's geoPt gives
				// the latitude and longitude put on the intent.
				MKOLUpdateElement element = mOffline.getUpdateInfo(city.getCity_id());
				Intent intent = new Intent(OfflineMapActivity.this, MainActivity.class);
				intent.putExtra("city", city.getCity_name());
				intent.putExtra("lat", element.geoPt.latitude);
				intent.putExtra("lon", element.geoPt.longitude);
				startActivity(intent);
				finish();
			}
		});
	}

	private void showCities(ArrayList<City> cities) {
		mCities = cities;
		ArrayList<String> items = new ArrayList<String>();
		for (City city : cities) {
			// Each row is the city name, two spaces, and then map_size formatted as a file size.
			items.add(city.getCity_name() + "  " + Formatter.formatFileSize(this, city.getMap_size()));
		}
		lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOffline.destroy();
	}
}
