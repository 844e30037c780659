/*
 * Collects the details of a car that an owner offers for long-term rent. The city, car type,
 * purchase year and color rows each open a picker with startActivityForResult, and
 * onActivityResult writes the returned string into the matching TextView according to the request
 * code. The VIN field uppercases a trailing lowercase letter as it is typed. onNextButton reads
 * every displayed value into a HaveCarForLongRentEntity and hands it as JSON to the second step;
 * when that step returns data under LONG_NEXT_CODE, this screen finishes too.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.HaveCarForLongRentEntity;
import com.valsatro.monkeyking.view.sortlist.CarSortListActivity;

import java.util.Calendar;

public class HaveCarForLongRentActivity extends BaseFragmentActivity implements View.OnClickListener{

	private RelativeLayout mCityRelativeLayout;
	private RelativeLayout mCarTypeRelativeLayout;
	private RelativeLayout mYearOfBuyRelativeLayout;
	private RelativeLayout mColorRelativeLayout;
	private HaveCarForLongRentEntity mLongRentEntity;
	private TextView mCityTextView;
	private TextView mCarTypeTextView;
	private TextView mYearOfBuyingTextView;
	private TextView mColorTextView;
	private EditText milageEditText;
	private EditText mVINEditText;
	private String[] mYearRange;
	private EditText mRentPriceEditText;

	/**
	 * Index 0 is a placeholder label, so initData defaults to index 1, the first real color.
	 */
	private static final String[] colorArray = {"选择颜色","红色","银色","白色","黑色","其他"};

	/**
	 * initView must run first because initData and setOnClickListener both use the views it looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_havecarforlongrent);
		initView();
		initData();
		setOnClickListener();
	}

	/**
	 * Each request code used here must match a case in onActivityResult. Year and color both open
	 * SelectDurationActivity and both return "result_duration", so only the request code (2 or
	 * 28673) tells the two apart.
	 */
	@Override
	public void onClick(View v) {
		if (v == mCityRelativeLayout) {
			Intent intent = new Intent(HaveCarForLongRentActivity.this, ChangeCityActivity.class);
			intent.putExtra("flag", "fromMonkeyMain");
			startActivityForResult(intent,123);
		} else if (v == mCarTypeRelativeLayout) {
			Intent intent = new Intent(HaveCarForLongRentActivity.this,CarSortListActivity.class);
			intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CAR_NO_PART");
			startActivityForResult(intent, MyCarEntity.LONG_CAR_TYPE_CODE);
			
		}else if (v == mYearOfBuyRelativeLayout) {
			Intent intent = new Intent(HaveCarForLongRentActivity.this,SelectDurationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("dataArrays",getYearRange());
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
		}else if (v== mColorRelativeLayout) {
			Intent intent = new Intent(HaveCarForLongRentActivity.this,SelectDurationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("dataArrays",colorArray);
			intent.putExtras(bundle);
			startActivityForResult(intent, 28673);
		}
	}

	/**
	 * Builds the year picker list with a non-year label at index 0 and years ascending after it.
	 * The current year is clamped to at least 2016; in that case numOfYears = 2016 - 1980 + 1 =
	 * 37, the array has 38 entries, and index 37 holds "2016".
	 */
	private String[] getYearRange() {
		final int oldestYear = 1980;
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		if (nowYear < 2016) {
			nowYear = 2016;
		}
		int numOfYears = nowYear - oldestYear + 1;
		// One extra slot holds the label at index 0, which shifts each year to index i+1.
		String[] yearsData = new String[numOfYears+1];
		yearsData[0] = "车辆年份";
		for (int i = 0; i<numOfYears; i++) {
			yearsData[i+1] = String.valueOf(oldestYear + i);
		}
		return yearsData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a result delivers null data, so nothing changes. The second step
		// also returns null data unless it set a result.
		if (data != null) {
			String mString;
			switch (requestCode) {
			case 123:
				mString = data.getStringExtra("result_city");
				if (!TextUtils.isEmpty(mString)) {
					mCityTextView.setText(mString);
				}
				break;
			case MyCarEntity.LONG_CAR_TYPE_CODE:
				mString = data.getStringExtra("LONG_CAR_TYPE");
				if (!TextUtils.isEmpty(mString)) {
					mCarTypeTextView.setText(mString);
				}
				break;
			case 2:
				mString = data.getStringExtra("result_duration");
				if (!TextUtils.isEmpty(mString)) {
					mYearOfBuyingTextView.setText(mString);
				}
				break;
			case 28673:
				mString = data.getStringExtra("result_duration");
				if (!TextUtils.isEmpty(mString)) {
					mColorTextView.setText(mString);
				}
				break;
			// The second step sets a result with a non-null Intent only after a successful submit,
			// so this screen closes only in that case.
			case MyCarEntity.LONG_NEXT_CODE:
				HaveCarForLongRentActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Defaults to the newest year, the last array entry, so the year text is numeric when
	 * onNextButton parses it with Integer.valueOf.
	 */
	private void initData() {
		mYearRange = getYearRange();
		mYearOfBuyingTextView.setText(mYearRange[mYearRange.length - 1]);
		mColorTextView.setText(colorArray[1]);
	}

	private void setOnClickListener() {
		mCityRelativeLayout.setOnClickListener(this);
		mCarTypeRelativeLayout.setOnClickListener(this);
		mYearOfBuyRelativeLayout.setOnClickListener(this);
		mColorRelativeLayout.setOnClickListener(this);
		mVINEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int textLength;
				final String str = s.toString();
				if (str!=null && str.length()>0) {
					final String last = str.substring(str.length()-1);
					// Takes the character's code; 97 to 122 is the ASCII range 'a' to 'z'.
					textLength = 0 + last.charAt(0);
					if (textLength >= 97 && textLength <= 122) {
						// Uppercases only the last typed character, 300 ms later. The setText
						// below fires this watcher again, and it schedules another pass only if
						// the new last character is still lowercase. Lowercase letters earlier in
						// a paste are left as they are.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								String now = mVINEditText.getText().toString();
								// If the text was edited during the delay so it no longer starts
								// with the snapshot, the pass is skipped and no edit is
								// overwritten.
								if (!now.startsWith(str)) {
									return;
								}
								// Keeps the snapshot's prefix, uppercases its last character and
								// appends whatever was typed after it. For snapshot "ab1c" and
								// current text "ab1cd", the result is "ab1C" + "d".
								String new_str = str.substring(0, str.length()-1) + last.toUpperCase() + now.substring(str.length());
								mVINEditText.setText(new_str);
								// setText resets the cursor, so it is moved back to the end to
								// allow typing to continue.
								mVINEditText.setSelection(new_str.length());
							}
						}, 300);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void initView() {
		mCityRelativeLayout = (RelativeLayout) findViewById(R.id.longrent_city_rl);
		mCityTextView = (TextView) findViewById(R.id.longrent_city_tv);
		mCarTypeRelativeLayout = (RelativeLayout) findViewById(R.id.longrent_car_type_rl);
		mCarTypeTextView = (TextView) findViewById(R.id.longrent_car_tv);
		mYearOfBuyRelativeLayout = (RelativeLayout) findViewById(R.id.year_of_buy_rl);
		mYearOfBuyingTextView = (TextView) findViewById(R.id.year_of_buy_tv);
		mColorRelativeLayout = (RelativeLayout) findViewById(R.id.color_rl);
		mColorTextView = (TextView) findViewById(R.id.color_tv);
		milageEditText = (EditText) findViewById(R.id.milage_edittext);
		mVINEditText = (EditText) findViewById(R.id.VIN_edittext);
		mRentPriceEditText = (EditText) findViewById(R.id.rent_price_edittext);
	}

	/**
	 * Only the car type is validated. It is compared with the string resource the row shows before
	 * any selection.
	 */
	public void onNextButton(View v) {
		String carType = mCarTypeTextView.getText().toString();
		if (carType.equals(getString(R.string.pleasa_select_car_type))) {
			Toast.makeText(HaveCarForLongRentActivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
			return;
		}
		String miles = milageEditText.getText().toString();
		String VIN = mVINEditText.getText().toString();
		String rentPrice = mRentPriceEditText.getText().toString();
		String city = mCityTextView.getText().toString();
		String yearOfBuy = mYearOfBuyingTextView.getText().toString();
		String color = mColorTextView.getText().toString();
		mLongRentEntity = new HaveCarForLongRentEntity();
		mLongRentEntity.setType("OWNER_APPLY");
		// Throws NumberFormatException if the year text is not an integer.
		mLongRentEntity.setYear(Integer.valueOf(yearOfBuy));
		mLongRentEntity.setColor(color);
		mLongRentEntity.setCity(city);
		mLongRentEntity.setCar_type(carType);
		mLongRentEntity.setMiles(miles);
		mLongRentEntity.setNumber(VIN);
		// The price is set only when something was entered, because Double.valueOf on an empty
		// string throws.
		if(!TextUtils.isEmpty(rentPrice))mLongRentEntity.setPrice(Double.valueOf(rentPrice));
		
		Intent intent = new Intent(HaveCarForLongRentActivity.this,HaveCarForLongRentActivity2.class);
		// HaveCarForLongRentActivity2 reads this JSON from the "longapply" extra and adds the
		// contact fields.
		intent.putExtra("longapply", mLongRentEntity.toJson(mLongRentEntity));
		startActivityForResult(intent, MyCarEntity.LONG_NEXT_CODE);
	}
}
