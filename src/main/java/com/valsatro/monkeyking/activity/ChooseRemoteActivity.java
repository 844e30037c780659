/*
 * Offers a two-column city picker: the left column lists pickup cities from a server response, and
 * the right lists the return cities allowed for the selected pickup city. initData loads the saved
 * choice (JSON in UserManager), builds the adapters and requests the cities, and the callback then
 * fills both columns with the saved pickup and return cities highlighted. Picking a return city
 * stores type 6 and the chosen cities in the bean. It then looks up the pickup city's GPS into
 * location, saves the bean as JSON and finishes with result 7017.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CityListAdapter;
import com.valsatro.monkeyking.bean.CfgCitysResult;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.ixvevik.sineo.library.bean.CitiesBean;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.RemoteCityResult;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.CarSearchHelper;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.RemoteCityRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.valsatro.library.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseRemoteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CityListAdapter parentAdapter;
    private CityListAdapter childAdapter;
    private ListView parentListView, childListView;
    private LinearLayout titleLayout;
    private Button confirmButton;
    private UserManager cacheStore;
    private String selectedCity, selectedReturnCity;
    private List<String> cityNames;
    private LocationBean location;
    private ChooseAddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_site;
    }

    @Override
    protected void initViews() {
        confirmButton = (Button) findViewById(R.id.title_right_button);
        titleLayout = (LinearLayout) findViewById(R.id.title_remote_linear);
        parentListView = (ListView) findViewById(R.id.parent_lv);
        childListView = (ListView) findViewById(R.id.child_lv);
    }

    protected void initTitle() {

    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initListeners() {
        parentListView.setOnItemClickListener(this);
        childListView.setOnItemClickListener(this);
    }

    /**
     * loadSavedAddress must run before loadCities so that selectedCity and selectedReturnCity are
     * known when populateCities highlights rows. The map is created first because populateCities
     * fills it.
     */
    @Override
    protected void initData() {
        cacheStore = UserManager.getInstance();
        location = new LocationBean();
        cityToReturnCities = new HashMap<String, List<String>>();
        loadSavedAddress();
        setupAdapters();
        loadCities();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.parent_lv:
                CityListAdapter adapter = (CityListAdapter) adapterView.getAdapter();
                adapter.setSelection(position);
                selectedCity = (String) adapterView.getAdapter().getItem(position);
                childAdapter.setData(cityToReturnCities.get(selectedCity));
                selectReturnCity(cityToReturnCities.get(selectedCity));
                break;
            case R.id.child_lv:
                selectedReturnCity = (String) adapterView.getAdapter().getItem(position);
                updateChooseAddress(6, selectedCity, location, selectedReturnCity);
                saveAndFinish(addressBean);
                break;
        }
    }

    /**
     * Empty city names and a null location leave the bean's earlier values in place; only the type
     * is always overwritten. loadSavedAddress always leaves a bean, so the null guard only matters
     * before initData.
     */
    private void updateChooseAddress(int type, String city, LocationBean location, String returnCity) {
        if (addressBean == null) return;
        addressBean.setType(type);
        if (!TextUtils.isEmpty(city)) {
            addressBean.setCity(city);
        }

        if (location != null) {
            addressBean.setLocation(location);
        }
        if (!TextUtils.isEmpty(returnCity)) {
            addressBean.setReturnCity(returnCity);
        }
    }

    /**
     * City config runs first so that location holds the matched city's GPS before the bean is
     * serialized. Finishing still happens when the config lookup fails.
     */
    private void saveAndFinish(ChooseAddressBean _addressBean) {
        updateCityConfig();
        if (_addressBean != null) {
            AddressJsonStore.save(cacheStore, JsonUtils.toJson(_addressBean));
        }
        setResult(7017, new Intent());
        finish();
    }

    /**
     * Matches the pickup city by name in CarSearchHelper's city list, then loads that city by id.
     * Its GPS is written into location and saved as the current location with an empty last
     * argument. A failed name match toasts; a missing city or GPS just returns.
     */
    private void updateCityConfig() {
        if (TextUtils.isEmpty(selectedCity)) return;
        LogUtil.debug("cityForTake = " + selectedCity);
        if (CarEntity.citys == null) {
            LogUtil.debug("CarEntity.citys= null");
        } else {
            LogUtil.debug("CarEntity.citys= " + CarEntity.citys.toString());
        }
        CfgCitysResult matchedCity = CarSearchHelper.findCity(selectedCity, CarSearchHelper.getCityList());
        if (matchedCity == null) {
            showToast("城市配置失败，请联系客服");
            LogUtil.debug("chageCityConfig, matchedCity=== null");
            return;
        }
        LogUtil.debug("chageCityConfig, matchedCity=" + matchedCity.toString());
        City city = CarSearchHelper.getCityById(matchedCity.getId());
        if (city == null || city.getGps() == null) {
            LogUtil.debug("chageCityConfig, city != null && city.getGps() != null=====false");
            return;
        } else {
            double lat = city.getGps().getLat();
            double lng = city.getGps().getLng();
            location.setLat(lat);
            location.setLng(lng);
            CarSearchHelper.saveCurrentLocation(selectedCity, lat, lng, "");
            LogUtil.debug("chageCityConfig, city=" + city.toString());
        }
    }

    /**
     * Both columns get weight 1, so each takes half the row width.
     */
    private void setupAdapters() {
        titleLayout.setVisibility(View.VISIBLE);
        parentAdapter = new CityListAdapter(this, 0);
        parentListView.setAdapter(parentAdapter);
        childAdapter = new CityListAdapter(this, 1);
        childListView.setAdapter(childAdapter);
        setTitleAndWeights("异地还车", 1, 1);
    }

    private void setTitleAndWeights(String title, float parentWeight, float childWeight) {
        confirmButton.setText(title);
        setColumnWeight(parentListView, parentWeight);
        setColumnWeight(childListView, childWeight);
    }

    /**
     * A width of 0 with a weight lets the parent LinearLayout split the space by weight alone.
     */
    private void setColumnWeight(ListView listView, float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, weight);
        listView.setLayoutParams(params);
    }

    /**
     * Both callback paths call hideLoading, so the loading indicator ends on success and on
     * failure.
     */
    private void loadCities() {
        showLoading();
        HttpRequest request = new HttpRequest(this, RemoteCityResult.class);
        request.setCallback(remoteCityCallback);
        request.send(new RemoteCityRequest());
    }

    private HashMap<String, List<String>> cityToReturnCities;
    private final HttpCallback remoteCityCallback = new HttpCallback() {

        @Override
        public void onFailure(int statusCode) {
            hideLoading();
            LogUtil.debug("diffCityPresenter getCodeBeanFail");
        }

        @Override
        public void onSuccess(Object responseBody) {
            hideLoading();
            RemoteCityResult result = (RemoteCityResult) responseBody;
            // Only the code "0" counts as success; any other code shows the server message and
            // leaves the lists empty.
            if(result.getCode().equals("0")) {
                populateCities(result);
            }else{
                showToast(result.getMsg());
            }
        }
    };

    private void populateCities(RemoteCityResult result) {
        if (result == null || result.getCities() == null || result.getCities().size() == 0) {
            return;
        }
        cityNames = new ArrayList<String>();
        // Stays 0 when the saved city is absent, so the first row is selected. The index points
        // into cityNames, which drops repeated names.
        int selectedParentIndex = 0;

        // For a response of A, B, A with selectedCity B: at B, cityNames is [A], so the index
        // becomes size 1, and B is then added at index 1. A repeated A finds its existing index
        // through indexOf.
        for (int i = 0; i < result.getCities().size(); i++) {
            CitiesBean citiesBean = result.getCities().get(i);
            if (TextUtils.equals(selectedCity, citiesBean.getCity_name())) {
                selectedParentIndex = cityNames.contains(citiesBean.getCity_name())
                        ? cityNames.indexOf(citiesBean.getCity_name()) : cityNames.size();
            }
            //获取取车城市
            if (!cityNames.contains(citiesBean.getCity_name())) {
                cityNames.add(citiesBean.getCity_name());
            }
            //获取还车城市
            if (cityToReturnCities != null && !cityToReturnCities.containsKey(citiesBean.getCity_name())) {
                List<String> returnCities = new ArrayList<String>();
                for (CitiesBean city : citiesBean.getReturn_cities()) {
                    returnCities.add(city.getCity_name());
                }
                cityToReturnCities.put(citiesBean.getCity_name(), returnCities);
            }
        }
        // selectedCity is overwritten with the highlighted row, so a saved city missing from the
        // response becomes the first city.
        parentAdapter.setData(cityNames);
        parentAdapter.setSelection(selectedParentIndex);
        selectedCity = cityNames.get(selectedParentIndex);
        childAdapter.setData(cityToReturnCities.get(cityNames.get(selectedParentIndex)));
        selectReturnCity(cityToReturnCities.get(cityNames.get(selectedParentIndex)));
    }

    /**
     * With no saved JSON, a fresh bean is used and nothing is preselected. A saved bean without a
     * location falls back to the current coordinates from UserManager.
     */
    private void loadSavedAddress() {
        addressBean = AddressJsonStore.parse(cacheStore.getString("json_for_choose_address"));
        if (addressBean == null) {
            addressBean = new ChooseAddressBean();
        } else {
            if (!TextUtils.isEmpty(addressBean.getCity())) {
                selectedCity = addressBean.getCity();
            }
            if (!TextUtils.isEmpty(addressBean.getReturnCity())) {
                selectedReturnCity = addressBean.getReturnCity();
            }
            LogUtil.debug("city");
            if (addressBean.getLocation() != null) {
                location = addressBean.getLocation();
            } else {
                UserManager manager = UserManager.getInstance();
                location = new LocationBean(toDouble(manager.getCurrentLng()), toDouble(manager.getCurrentLat()));
            }
        }
    }

    /**
     * Unlike a zero default, empty text gives null.
     */
    private static Double toDouble(String s) {
        return TextUtils.isEmpty(s) ? null : Double.valueOf(s);
    }

    /**
     * The last match wins and -1 remains when the saved return city is absent. For a list of X, Y
     * with saved Y, index 1 is highlighted.
     */
    private void selectReturnCity(List<String> returnCities) {
        if (returnCities == null || returnCities.size() == 0) {
            return;
        }
        int selectedChildIndex = -1;
        for (int i = 0; i < returnCities.size(); i++) {
            if (TextUtils.equals(selectedReturnCity, returnCities.get(i))) {
                selectedChildIndex = i;
            }
        }
        childAdapter.setSelection(selectedChildIndex);
    }
}
