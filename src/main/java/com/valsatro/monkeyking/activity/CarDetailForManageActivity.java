/*
 * Starts a background config load when the shared CarEntity data is incomplete, then posts a
 * detail request from an AsyncTask whose result is bound on the UI thread. LoadConfigThread fills
 * CarEntity's static maps and MultiChoiceActivity's static option lists, so every screen using
 * them shares what it loads. The option grid gets the full option list either in initViews, if it
 * is already loaded, or later from the thread through runOnUiThread. bindCarDetail then passes the
 * car's own settings to the same adapter. The config thread and the detail task run independently,
 * so either may finish first.
 */
package com.valsatro.monkeyking.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarSettingsAdapter;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetCarDetailEntity;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.FullGridView;
import com.valsatro.monkeyking.bean.basics;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.FileStorage;
import com.valsatro.library.util.ToastUtil2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the basic details of one car, passed in the "car_detail" extra. The details are fetched
 * from car/get_detail, and the option grid is filled from the shared config maps in CarEntity.
 */
public class CarDetailForManageActivity extends BaseActivity {

    private CarSettingsAdapter settingsAdapter;
    private TextView numberText, typeText, transmissionText, displacementText,
            yearText, seatsText, mileageText;
    private FullGridView gridView;
    private SimpleCar carInfo;
    private CarLib apiClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The config check and the extra read both happen before the base onCreate, so they are in
        // place before any setup the base class runs.
        ensureConfigLoaded();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carInfo = (SimpleCar)bundle.getSerializable("car_detail");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardetail_manage;
    }

    @Override
    protected void initViews() {
        ((Button) findViewById(R.id.tv_title)).setText("车辆基本信息");
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);

        numberText = (TextView) findViewById(R.id.tv_car_number);
        typeText = (TextView) findViewById(R.id.tv_car_type);
        transmissionText = (TextView) findViewById(R.id.tv_car_transmission);
        displacementText = (TextView) findViewById(R.id.tv_car_output);
        yearText = (TextView) findViewById(R.id.tv_car_regist);
        seatsText = (TextView) findViewById(R.id.tv_peoples);
        mileageText = (TextView) findViewById(R.id.tv_car_miles);
        gridView = (FullGridView) findViewById(R.id.gridview);
        settingsAdapter = new CarSettingsAdapter(this);
        gridView.setAdapter(settingsAdapter);
        // While CAR_BASIC_SETS is still null the grid starts empty; LoadConfigThread supplies the
        // list later.
        if (CarEntity.CAR_BASIC_SETS != null) {
            settingsAdapter.setAllSettings(CarEntity.CAR_BASIC_SETS);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initExtras() {
        requestData();
    }

    protected void requestData() {
        new LoadCarDetailTask().execute();
    }

    class LoadCarDetailTask extends AsyncTask<Void, Void, CarDetailResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected CarDetailResult doInBackground(Void... voids) {
            // The client is fetched on the worker thread and stored in apiClient on each run.
            apiClient = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            GetCarDetailEntity entity = new GetCarDetailEntity();
            // Carid and uid are added only when available, so without a car or without a login the
            // request is sent without them.
            if (carInfo != null) {
                if (!TextUtils.isEmpty(carInfo.getCarid())) {
                    entity.setCarid(carInfo.getCarid());
                }
            }
            if (UserManager.getInstance().isLogin()) {
                entity.setUid(UserManager.getInstance().getUid());
            }
            // The result is built before the call. When postRequest throws, this object goes to
            // ErrorHandler with the exception and is returned, so onPostExecute still receives it.
            CarDetailResult queryResult = new CarDetailResult();
            try {
                queryResult = apiClient.postRequest(entity.toJson(entity), "car/get_detail", CarDetailResult.class);
            } catch (Exception e) {
                ErrorHandler.handle(queryResult, e);
            }
            return queryResult;
        }

        @Override
        protected void onPostExecute(CarDetailResult result) {
            super.onPostExecute(result);
            hideLoading();
            // An errCode of -1 leads to the server-code check, where only "0" binds the data and
            // any other code shows the server message. Every other errCode goes to the error
            // toast.
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    bindCarDetail(result);
                } else {//查车失败
                    ToastUtil2.showToast(CarDetailForManageActivity.this, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(CarDetailForManageActivity.this, result.getErrCode());
            }
        }
    }

    private void bindCarDetail(CarDetailResult result) {
        // Each view is written only when its field has a value, so a missing field leaves whatever
        // text the view already holds.
        if (result != null && result.getBasics() != null) {
            basics basicsInfo = result.getBasics();
            if (!TextUtils.isEmpty(basicsInfo.getNumber())) {
                numberText.setText(basicsInfo.getNumber());
            }
            if (!TextUtils.isEmpty(basicsInfo.getType())) {
                typeText.setText(basicsInfo.getType());
            }
            if (!TextUtils.isEmpty(basicsInfo.getTransmission())) {
                // The short code and the label map to the same text; for example, "MT" and "手动挡"
                // both show "手动挡". Any other value leaves the view unchanged.
                switch (basicsInfo.getTransmission()) {
                    case "AT":case "自动挡":
                        transmissionText.setText("自动挡");
                        break;
                    case "MT":case "手动挡":
                        transmissionText.setText("手动挡");
                        break;
                    case "ET":case "电动车":
                        transmissionText.setText("电动车");
                        break;
                }
            }
            if (!TextUtils.isEmpty(basicsInfo.getDisplacement())) {
                displacementText.setText(basicsInfo.getDisplacement());
            }
            if (!TextUtils.isEmpty("" + basicsInfo.getYear())) {
                yearText.setText("" + basicsInfo.getYear());
            }
            // A capacity of zero or less falls back to 5 seats; for example, 7 shows "7人".
            if (basicsInfo.getCapacity() > 0) {
                seatsText.setText(basicsInfo.getCapacity() + "人");
            } else {
                seatsText.setText("5人");
            }
            // Mileage uses the same rule with a fallback of 1; for example, 3 shows "3万公里以下".
            if (basicsInfo.getMileage() > 0) {
                mileageText.setText(basicsInfo.getMileage() + "万公里以下");
            } else {
                mileageText.setText("1万公里以下");
            }
            // A missing or empty settings list leaves the adapter's car settings as they were.
            if (basicsInfo.getSettings() != null && basicsInfo.getSettings().size() > 0) {
                settingsAdapter.setCarSettings(basicsInfo.getSettings());
            }
        }
    }

    /**
     * Starts one load when any of the eight shared maps or lists is empty; when all are filled,
     * the existing values are reused. The check runs each time this activity is created.
     */
    public void ensureConfigLoaded() {
        if (CarEntity.GEAR_MAP.size() == 0 || CarEntity.ENGINE_MAP.size() == 0 || CarEntity.seatNoMap.size() == 0 || CarEntity.milesMap.size() == 0
                || CarEntity.additionalMap.size() == 0  || CarEntity.CAR_BASIC_SETS.size() ==0
                || CarEntity.rulesMap.size() == 0 || CarEntity.extraConfigMap.size() ==0) {
            new LoadConfigThread().start();
        }
    }

    private class LoadConfigThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Any IO, JSON or cast failure stops the load at that point and only prints a
                // stack trace. Sections read before the failure stay in the maps; the rest are
                // skipped.
                loadConfigFromJson();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void loadConfigFromJson() throws IOException, JSONException {
            String jsonConfig = null;
            UserManager manager = UserManager.getInstance();
            // A saved basic_cfg.json takes priority. Otherwise the bundled asset is read and
            // written to storage, so later loads use the saved copy.
            if (FileStorage.exists("basic_cfg.json")) {
                jsonConfig = FileStorage.read("basic_cfg.json");
            } else {
                jsonConfig = FileStorage.readAsset("mk_basic_cfg.json", getApplication().getApplicationContext());
                FileStorage.write("basic_cfg.json", jsonConfig);
            }
            if (!TextUtils.isEmpty(jsonConfig)) {
                JSONObject jsonObject = new JSONObject(jsonConfig);
                // getString throws when "version" is missing, which stops the load before any
                // section is read.
                manager.setConfigVersion(jsonObject.getString("version"));
                JSONObject gear = jsonObject.optJSONObject("gear_box");
                if (gear != null && gear.toString().length() > 0) {
                    Iterator<String> iterator = gear.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Entries are added to the shared map without clearing it first, so keys
                        // from the file replace earlier values and other keys remain. A value that
                        // is not a string throws a ClassCastException.
                        String value = (String) gear.get(key);
                        CarEntity.GEAR_MAP.put(key, value);
                    }
                    // The selectable options come from the map's keys, so any keys left from an
                    // earlier load are included too.
                    MultiChoiceActivity.AT_MT = new ArrayList<>(CarEntity.GEAR_MAP.keySet());
                }

                // The engine, seat_no and miles sections follow the gear_box pattern, each feeding
                // its own CarEntity map and MultiChoiceActivity list.
                JSONObject engine = jsonObject.optJSONObject("engine");
                if (engine != null && engine.toString().length() > 0) {
                    Iterator<String> iterator = engine.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String) engine.get(key);
                        CarEntity.ENGINE_MAP.put(key, value);
                    }
                    MultiChoiceActivity.OIL_CC = new ArrayList<>(CarEntity.ENGINE_MAP.keySet());
                }

                JSONObject seat_no = jsonObject.optJSONObject("seat_no");
                if (seat_no != null && seat_no.toString().length() > 0) {
                    Iterator<String> iterator = seat_no.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String) seat_no.get(key);
                        CarEntity.seatNoMap.put(key, value);
                    }
                    MultiChoiceActivity.SITE_COUNT = new ArrayList<>(CarEntity.seatNoMap.keySet());
                }

                JSONObject miles = jsonObject.optJSONObject("miles");
                if (miles != null && miles.toString().length() > 0) {
                    Iterator<String> iterator = miles.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String) miles.get(key);
                        CarEntity.milesMap.put(key, value);
                    }
                    MultiChoiceActivity.ROAD_HAUL = new ArrayList<>(CarEntity.milesMap.keySet());
                }
                JSONObject additional = jsonObject.optJSONObject("additional");
                if (additional != null && additional.toString().length() > 0) {
                    Iterator<String> iterator = additional.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String) additional.get(key);
                        CarEntity.additionalMap.put(key, value);
                    }
                    // Unlike the sections above, this list is built from the map's values rather
                    // than its keys, and it becomes the full option list for the grid.
                    CarEntity.CAR_BASIC_SETS = new ArrayList<>(CarEntity.additionalMap.values());
                    // The adapter belongs to the UI, so the new list is handed to it on the main
                    // thread rather than from this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            settingsAdapter.setAllSettings(CarEntity.CAR_BASIC_SETS);
                        }
                    });
                }
                JSONObject rental_rule = jsonObject.optJSONObject("rules");
                if (rental_rule != null && rental_rule.toString().length() > 0) {
                    Iterator<String> iterator = rental_rule.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String) rental_rule.get(key);
                        CarEntity.rulesMap.put(key, value);
                    }
                    // Rule values are published as CAR_BASIC_RULES; this activity does not display
                    // them.
                    CarEntity.CAR_BASIC_RULES = new ArrayList<>(CarEntity.rulesMap.values());
                }
            }
        }
    }
}
