/*
 * Three rows each start the system picture picker with the row's index as request code. The picked
 * picture is copied to a cache file and uploaded on a plain thread. The outcome is posted back to
 * the main thread: on success the returned URL is stored in the matching field of
 * PublishCarActivity.authsData, and in every case the labels are rebuilt from that object. ROWS,
 * NAMES, the url array in showState and the slot-to-setter choice all use one index order.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.network.HttpFileUpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The owner's papers of a published car (PublishCarActivity's "上传认证材料"): the ID card, the driving
 * licence and the insurance card, each a picture from the gallery uploaded to user/file/upload; the
 * uploaded URLs go to PublishCarActivity.authsData, which the publish request sends.
 */
public class OwnerApproveActivity extends BaseFragmentActivity {

	/**
	 * Index order is fixed: 0 ID card, 1 driving licence, 2 insurance card. NAMES, showState's url
	 * array and the setters picked by slot must follow the same order.
	 */
	private static final int[] ROWS = { R.id.owner_approve_id_card, R.id.owner_approve_car_card,
			R.id.owner_approve_insurance_card };
	private static final String[] NAMES = { "身份证", "驾驶证", "保险卡" };
	/**
	 * Bound to the main looper so the upload thread can post its result back to where views may be
	 * touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_owner_approve);
		((Button) findViewById(R.id.ivTitleName)).setText("上传认证材料");
		findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
		for (int i = 0; i < ROWS.length; i++) {
			final int slot = i;
			findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request code is the row index, which onActivityResult uses to know which
					// paper the picture is for.
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), slot);
				}
			});
		}
		showState();
	}

	/**
	 * The labels are read from the shared authsData, so reopening the screen shows papers uploaded
	 * on earlier visits.
	 */
	private void showState() {
		String[] urls = { PublishCarActivity.authsData.getId_card(), PublishCarActivity.authsData.getCar_card(),
				PublishCarActivity.authsData.getInsurance_card() };
		for (int i = 0; i < ROWS.length; i++) {
			// A null or empty URL counts as not uploaded.
			boolean done = urls[i] != null && urls[i].length() > 0;
			((TextView) findViewById(ROWS[i])).setText(NAMES[i] + (done ? "：已上传" : "：点击上传"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes of 3 or more are not this screen's rows and are ignored, as are cancelled
		// or empty picks.
		if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode >= ROWS.length) {
			return;
		}
		final int slot = requestCode;
		// One cache file per slot, so picking again for the same paper overwrites the earlier copy
		// before its upload.
		final File file = new File(getCacheDir(), "owner_auth_" + slot + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns 0 or -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		((TextView) findViewById(ROWS[slot])).setText(NAMES[slot] + "：上传中…");
		new Thread() {
			@Override
			public void run() {
				UploadResult ur = null;
				try {
					// The extra form fields are an empty map. An exception leaves ur null, which
					// is then treated as a failed upload.
					ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, new HashMap<String, String>(), file, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final UploadResult result = ur;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only code "0" is success. On failure the slot keeps any earlier URL, so
						// the label falls back to its previous state.
						if (result != null && "0".equals(result.getCode())) {
							if (slot == 0) PublishCarActivity.authsData.setId_card(result.getFile1());
							if (slot == 1) PublishCarActivity.authsData.setCar_card(result.getFile1());
							if (slot == 2) PublishCarActivity.authsData.setInsurance_card(result.getFile1());
						} else {
							Toast.makeText(OwnerApproveActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
						// Runs on both outcomes so the "上传中…" label never stays.
						showState();
					}
				});
			}
		}.start();
	}
}
