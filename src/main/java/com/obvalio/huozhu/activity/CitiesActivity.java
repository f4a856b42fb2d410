/*
 * Lets the user pick a province, city and district on three linked wheels and returns the choice
 * to the caller. The city.json asset is read into a JSONArray, and parseCityData turns it into a
 * province array plus maps from province to city names and from city name to district names.
 * Moving the province wheel refills the city wheel and then the district wheel, while moving the
 * city wheel refills only the district wheel.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.citywheelview.ArrayWheelAdapter;
import com.obvalio.huozhu.citywheelview.OnWheelChangedListener;
import com.obvalio.huozhu.citywheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesActivity extends BaseActivity implements
		OnWheelChangedListener {
	/**
	 * Held only between loading and parsing; parseCityData sets it to null once the maps are
	 * built.
	 */
	private JSONArray cityData;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;
	private String[] provinces;
	private String selectedProvince;
	private Map<String, String[]> citiesByProvince = new HashMap<String, String[]>();
	/**
	 * Keyed by city name alone, so when two provinces hold a city with the same name, the later
	 * one's districts replace the earlier ones.
	 */
	private Map<String, String[]> areasByCity = new HashMap<String, String[]>();
	private String selectedCity;
	private String selectedArea = "";

	/**
	 * 更新区县的内容
	 */
	private void updateAreas() {
		try {
			// If the province has no city list, the lookup below throws, and the catch leaves
			// selectedCity and the district wheel as they were.
			int currentItem = cityWheel.getCurrentItem();
			selectedCity = citiesByProvince.get(selectedProvince)[currentItem];
			String[] areas = areasByCity.get(selectedCity);

			if (areas != null && areas.length > 0) {
				selectedArea = areas[0];
			} else {
				// A one-item blank list keeps the wheel from being empty when a city has no
				// districts.
				areas = new String[] { "" };
				selectedArea = "";
			}

			// 设置适配器
			areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
			areaWheel.setCurrentItem(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新城市列表
	 */
	private void updateCities() {
		int currentItem = provinceWheel.getCurrentItem();
		// Always reselects the first city, and shows a single blank entry for a province without
		// cities, before handing on to updateAreas.
		selectedProvince = provinces[currentItem];
		String[] cities = citiesByProvince.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWheel.setCurrentItem(0);

		updateAreas();
	}

	private void parseCityData() {
		try {
			// 将省份数据放到provinces数组中
			provinces = new String[cityData.length()];
			JSONObject provinceObject = null;
			JSONArray citiesArray = null;
			String stateValue = null;
			// 循环省份设置数据
			for (int i = 0; i < cityData.length(); i++) {
				provinceObject = cityData.getJSONObject(i);
				stateValue = provinceObject.getString("state");
				provinces[i] = stateValue;
				// A province without a cities key keeps its name in provinces but gets no entry in
				// citiesByProvince.
				try {
					citiesArray = provinceObject.getJSONArray("cities");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				String[] cities = new String[citiesArray.length()];
				// 循环设置省份的城市数据
				for (int j = 0; j < citiesArray.length(); j++) {
					JSONObject cityObject = citiesArray.getJSONObject(j);
					String cityName = cityObject.getString("city");
					if (cityName.equals("基隆")) {
						Log.i("info", cityName);
					}
					cities[j] = cityName;
					JSONArray areasArray = null;
					// A city without an areas key keeps its place in the city list but gets no
					// district entry.
					try {
						areasArray = cityObject.getJSONArray("areas");
					} catch (Exception e) {
						continue;
					}
					String[] areas = new String[areasArray.length()];
					if (areas.length > 0) {
						Log.i("info", "");
					}
					// 循环设置城市区县的数据
					for (int k = 0; k < areasArray.length(); k++) {
						areas[k] = areasArray.getString(k);
					}

					areasByCity.put(cityName, areas);
				}
				citiesByProvince.put(stateValue, cities);

			}

		} catch (JSONException e) {
			// Any other malformed entry ends the whole parse here, so the provinces after it stay
			// null in the array.
			e.printStackTrace();
		}

		cityData = null;
	}

	/**
	 * 将city.json中的数据解析成json数组
	 */
	private void loadCityJson() {
		try {
			// The bytes are decoded once, so a character split between two reads stays whole
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024 * 10];
			while ((len = is.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			is.close();
			cityData = new JSONArray(bytes.toString("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听滚轮选择的变化
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateAreas();
		} else if (wheel == areaWheel) {
			selectedArea = areasByCity.get(selectedCity)[newValue];
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the three current selections as the sheng, shi and xian extras; cancel finishes
		// without a result, so the caller sees RESULT_CANCELED.
		case R.id.city_btn_sure:
			Intent intent = new Intent();
			intent.putExtra("sheng", selectedProvince);
			intent.putExtra("shi", selectedCity);
			intent.putExtra("xian", selectedArea);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.city_btn_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
		loadCityJson();
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		areaWheel = (WheelView) findViewById(R.id.id_area);
		
		// Must run before the province adapter is set, since it builds the provinces array.
		parseCityData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);
		
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);
		
		updateCities();
		updateAreas();
	}

}
