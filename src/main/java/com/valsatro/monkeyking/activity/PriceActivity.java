/*
 * Edits five rental prices (hour, day, week, month, minimum) held in the static
 * PublishCarActivity.pricesData, which this screen both reads and writes. initView fills
 * numeric-only fields from that shared object when it is partly prepared. savePricesData writes
 * every field back, turning blank or unparseable text into 0. The title's left button always saves
 * and closes, while onSave closes only once the shared object reports itself fully prepared.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;

public class PriceActivity extends BaseFragmentActivity {
	private static final String	TAG	= "PriceActivity";

	/**
	 * The fields map in order to the hour, day, week, month and minimum prices, and savePricesData
	 * reads them in the same order.
	 */
	private EditText et1, et2, et3, et4, et5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price);
		initView();
		initData();
	}

	/**
	 * 价格页面view初始化
	 */
	private void initView() {
		try {
			et1 = (EditText) findViewById(R.id.input1);
			et2 = (EditText) findViewById(R.id.input2);
			et3 = (EditText) findViewById(R.id.input3);
			et4 = (EditText) findViewById(R.id.input4);
			et5 = (EditText) findViewById(R.id.input5);
			et1.setInputType(InputType.TYPE_CLASS_NUMBER);
			et2.setInputType(InputType.TYPE_CLASS_NUMBER);
			et3.setInputType(InputType.TYPE_CLASS_NUMBER);
			et4.setInputType(InputType.TYPE_CLASS_NUMBER);
			et5.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Prefill runs only when isPartPrepare is true. Values of 0 or below are skipped, so a
			// field saved blank (stored as 0) reopens blank instead of showing "0".
			if (PublishCarActivity.pricesData != null && PublishCarActivity.pricesData.isPartPrepare()) {
				if (PublishCarActivity.pricesData.getHour() > 0) {
					et1.setText("" + PublishCarActivity.pricesData.getHour());
				}
				if (PublishCarActivity.pricesData.getDay() > 0) {
					et2.setText("" + PublishCarActivity.pricesData.getDay());
				}
				if (PublishCarActivity.pricesData.getWeek() > 0) {
					et3.setText("" + PublishCarActivity.pricesData.getWeek());
				}
				if (PublishCarActivity.pricesData.getMonth() > 0) {
					et4.setText("" + PublishCarActivity.pricesData.getMonth());
				}
				if (PublishCarActivity.pricesData.getMinimum() > 0) {
					et5.setText("" + PublishCarActivity.pricesData.getMinimum());
				}
			}
		} catch (Exception e) {
			// Any exception in the lookup or prefill is only logged, so the screen still opens
			// with whatever fields were set before it.
			LogUtil.printError(TAG, "initView : " + e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (et1 != null) {
			et1 = null;
		}
		if (et2 != null) {
			et2 = null;
		}
		if (et3 != null) {
			et3 = null;
		}
		if (et4 != null) {
			et4 = null;
		}
		if (et5 != null) {
			et5 = null;
		}
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.price_title));
	}

	@Override
	public void onTitleLeft(View v) {
		// Saving before finish keeps what the user typed even when the set is incomplete, unlike
		// onSave, which refuses to close.
		savePricesData();
		finish();
	}

	/**
	 * 将输入的价格保存到发布车辆的价格数据中，空输入记为0。
	 */
	private void savePricesData() {
		String hStr = et1.getText().toString();
		String dStr = et2.getText().toString();
		String wStr = et3.getText().toString();
		String mStr = et4.getText().toString();
		String minStr = et5.getText().toString();

		// All five prices are written every time, so clearing a field replaces an earlier price
		// with 0. pricesData must be non-null here, because onSave tests it only after this call.
		PublishCarActivity.pricesData.setHour(parsePrice(hStr));
		PublishCarActivity.pricesData.setDay(parsePrice(dStr));
		PublishCarActivity.pricesData.setWeek(parsePrice(wStr));
		PublishCarActivity.pricesData.setMonth(parsePrice(mStr));
		PublishCarActivity.pricesData.setMinimum(parsePrice(minStr));
	}

	/**
	 * Returns 0 both for empty input and for text Integer.parseInt rejects, such as "12a" or
	 * "3000000000" (beyond int range), so callers cannot tell blank from invalid.
	 */
	private static int parsePrice(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			LogUtil.printError(TAG, "parsePrice : " + e.toString());
			return 0;
		}
	}

	public void onSave(View v) {
		savePricesData();
		// isPrepare is checked after saving, so it judges the values just typed. If it fails, the
		// screen stays open and shows a toast.
		if (PublishCarActivity.pricesData != null && PublishCarActivity.pricesData.isPrepare()) {
			finish();
		} else {
			Toast.makeText(PriceActivity.this, "价格输入不完整", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
