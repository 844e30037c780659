/*
 * Builds the "More" screen: two lists of fixed entries that open the website, dial support, open
 * the service terms, help and feedback screens, clear the web cache, or check for a new app
 * version. Item clicks are matched by their display text, so each entry in data must match the
 * strings tested in onItemClick. A version check runs on a CheckThread and returns to the UI
 * through mHandler with CHECK_SUCC or CHECK_FAIL. Download progress arrives as broadcasts to
 * ProgressRecevier, which forwards it to the same handler to drive the progress dialog. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.AboutAdapter;
import com.valsatro.monkeyking.bean.CheckVersionEntity;
import com.valsatro.monkeyking.bean.CheckVersionResult;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.bean.AndroidVersion;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.DownloadFileManager;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.CheckVersionUtil;
import com.valsatro.monkeyking.util.FileUtils;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * Activity that is its own click listener for both lists, telling them apart by comparing the
 * parent view.
 */
public class MoreActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "MoreActivity";

	/**
	 * Display strings for both lists: the first three fill lv and the rest fill lv2, including the
	 * trailing empty string, which matches no click branch.
	 */
	public static final String[] data = { "公司网址 : www.carrental.example",
			"客服电话 : 400-0000-000", "客服邮箱 : service@carrental.example", "用车服务协议",
			"常见问题", "意见反馈", "版本 : 1.0", "清理缓存", "" };

	private ListView lv, lv2;
	private ProgressBar pb;
	private Context mContext;
	private AboutAdapter mAdapter;
	private AboutAdapter mAdapter2;
	private ProgressDialog pdDialog;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy; it must stay registered
	 * while a download runs for the progress dialog to update.
	 */
	private ProgressRecevier mProgressRecevier;

	/**
	 * Each dialog is built lazily and kept, so repeat clicks reuse one instance instead of
	 * stacking copies.
	 */
	private AlertDialog mCallDialog = null;
	private AlertDialog mUpdateDialog = null;
	private AlertDialog mVersionDialog = null;

	/**
	 * Message codes for mHandler; CHECK_SUCC and CHECK_FAIL come from CheckThread, and the two
	 * MSG_ codes come from ProgressRecevier.
	 */
	private static final int GET_SUCC = 0x01;
	private static final int GET_FAIL = 0x10;
	private static final int CHECK_SUCC = 0x21;
	private static final int CHECK_FAIL = 0x20;
	private static final int MSG_UPDATE_PROGRESS = 22;
	private static final int MSG_DOWNLOAD_COMPLETED = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		mContext = this;
		initData();

		// Registered after initData so pdDialog already exists when the first progress broadcast
		// reaches the handler.
		registerRecevier();

		ReportDataManager.getInstance(this).addUserTime(
				ReportContants.PAGE_MORE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A horizontal style is needed for setProgress in updateProgress to show a percentage bar.
		pdDialog = new ProgressDialog(this);
		pdDialog.setTitle("正在下载");
		pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		((Button) findViewById(R.id.ivTitleName)).setText("更多");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
		lv = (ListView) findViewById(R.id.lv);
		lv2 = (ListView) findViewById(R.id.lv2);
		if (mAdapter == null) {
			mAdapter = new AboutAdapter(CarApp.getInstance()
					.getApplicationContext(), 1);
		}
		lv.setAdapter(mAdapter);
		// subList(0, 3) gives the URL, phone and email rows; subList(3, data.length) below takes
		// every remaining row.
		mAdapter.addItems(Arrays.asList(data).subList(0, 3));
		lv.setOnItemClickListener(this);

		if (mAdapter2 == null) {
			mAdapter2 = new AboutAdapter(CarApp.getInstance()
					.getApplicationContext(), 2);
		}
		lv2.setAdapter(mAdapter2);
		mAdapter2.addItems(Arrays.asList(data).subList(3, data.length));
		lv2.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == lv) {
			String s = mAdapter.getItem(position);
			// Matching uses the exact list text, so editing a string in data without editing it
			// here makes the row do nothing.
			if (s != null && s.equals("公司网址 : www.carrental.example")) {
				Uri uri = Uri.parse("http://www.carrental.example");
				Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, uri);
				// A view intent started here has its exceptions caught and logged, so a device
				// with no browser does not crash the screen.
				shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(shortcutIntent);
				} catch (Exception e) {
					Log.e(TAG, "uri error = " + e.toString());
				}
			} else if (s != null && s.equals("客服电话 : 400-0000-000")) {
				if (mCallDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("提示");
					builder.setMessage("拨打客服电话：400-0000-000");
					builder.setPositiveButton("呼出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:4000000000"));
									startActivity(intent);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mCallDialog = builder.create();
				}
				// The isShowing check avoids calling show twice on the cached dialog.
				if (!mCallDialog.isShowing()) {
					mCallDialog.show();
				}
			}
		} else if (parent == lv2) {
			LogUtil.printError(TAG, "parent == lv2");
			String s = mAdapter2.getItem(position);
			// These checks are separate ifs rather than else-ifs; at most one matches because the
			// strings differ.
			if (s != null && s.equals("版本 : 1.0")) {
				check();
			}
			if (s != null && s.equals("用车服务协议")) {
				// The terms URL comes from shared preferences when stored there, otherwise from
				// the default URL given here.
				String serviceHtml = SharedPreferencesUtil.getInstance()
						.getString("SERVICE_HTML",
								"http://m.carrental.example/download/RegisterTerm.html");
				WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
				webViewConfigEntity.setUrl(serviceHtml);
				webViewConfigEntity.setTitle("用车服务协议");
				webViewConfigEntity.setNeedProgressBar(true);
				webViewConfigEntity.setNeedShareButton(false);
				webViewConfigEntity.setImageUrl("");
				webViewConfigEntity.setDescription("");
				Intent intent = new Intent(this,
						GeneralWebViewActivity.class);
				intent.putExtra("featureItem", webViewConfigEntity);
				startActivity(intent);
			}
			if (s != null && s.equals("常见问题")) {
				Intent intent = new Intent(this, HelpActivity.class);
				intent.putExtra("question", "question");
				startActivity(intent);
			}
			if (s != null && s.equals("意见反馈")) {
				Intent intent = new Intent(this, FeedbackActivity.class);
				startActivity(intent);
			}
			if (s != null && s.equals("清理缓存")) {
				handleClearCache();
			}
		}
	}

	/**
	 * 用户清理缓存,异步线程操作
	 */
	private void handleClearCache() {
		new DeleteCacheAsyncTask().execute();
	}

	@Override
	protected void onDestroy() {
		// Unregistering is wrapped in try/catch so an exception there cannot stop super.onDestroy
		// from running.
		try {
			if (mProgressRecevier != null) {
				unregisterReceiver(mProgressRecevier);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void registerRecevier() {
		mProgressRecevier = new ProgressRecevier();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valsatro.monkeyking.download_progress");
		filter.addAction("com.valsatro.monkeyking.download_completed");
		registerReceiver(mProgressRecevier, filter);
	}

	/**
	 * Runs on the thread that created the activity, so every dialog and view change triggered by
	 * the worker thread or the receiver happens here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_SUCC:
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				break;
			case GET_FAIL:
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				break;
			case MSG_UPDATE_PROGRESS: {
				long total = msg.arg1;
				long current = msg.arg2;
				int progress = 0;
				// The percentage is computed only while current is below a positive total; for
				// example total 2000 and current 500 gives 100 * 500 / 2000 = 25, and any other
				// case passes 0.
				if (total > 0 && total > current) {
					progress = (int) (100 * current / total);
				}
				updateProgress(progress);
				break;
			}
			// The dialog is dismissed whatever result code the completion broadcast carried.
			case MSG_DOWNLOAD_COMPLETED:
				pdDialog.dismiss();
				break;
			case CHECK_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				// Flips the flag back after CheckThread flipped it at start, and clearing
				// mCheckThread lets check create a new thread, since a Thread can be started only
				// once.
				isCheckTaskRun = !isCheckTaskRun;
				setPbVisible(false);
				mCheckThread = null;
				break;
			case CHECK_SUCC:
				isCheckTaskRun = !isCheckTaskRun;
				setPbVisible(false);
				mCheckThread = null;

				CheckVersionResult lr = (CheckVersionResult) msg.obj;
				LogUtil.printError(TAG, "mHandler mCheckThread..." + lr);
				if (lr != null && !TextUtils.isEmpty(lr.getCode())) {
					if (lr.getCode().equals("0")) {
						AndroidVersion ar = lr.getAndroid();
						final String latestVer = ar.getLatestVersion();
						final String mUrl = ar.getUrl();
						String[] feature = ar.getFeature();
						ar.getMD5();
						if (ar != null && latestVer != null) {
							String localVer = SharedPreferencesUtil
									.getInstance().getString(
											"VERSION_NAME_KEY");
							// Removing the dots turns, for example, "1.2.3" into 123, which
							// becomes part of the download file name carrental_123.
							final int newVersion = Integer.valueOf(latestVer
									.replace(".", ""));
							// The update dialog is shown only when compareVersion returns a
							// positive value for the server version against the stored local
							// version; otherwise the up-to-date dialog is shown.
							if (CheckVersionUtil.compareVersion(latestVer, localVer) > 0) {
								if (mUpdateDialog == null) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mContext);
									builder.setTitle("版本更新提示");
									int q = 0;
									String sb = "";
									// Numbers each feature line from 1, so features {"a", "b"}
									// give "1.a\r\n2.b\r\n".
									for (int i = 0; i < feature.length; i++) {
										q++;
										String b = q + "." + feature[i]
												+ "\r\n";
										sb += b;
									}
									builder.setMessage("有新版本可更新 : V"
											+ latestVer + "\r\n" + sb);
									builder.setNegativeButton(
											"升级",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Queues the download and returns; progress then
													// comes back through the broadcasts handled by
													// ProgressRecevier.
													DownloadFileManager
															.getInstance()
															.insertTask(
																	mContext,
																	mUrl,
																	FileUtils.SDPATH
																			+ "/app/carrental_"
																			+ newVersion);
													dialog.dismiss();
													// Clearing the field makes the next check build a
													// fresh dialog with the new version text and URL.
													mUpdateDialog = null;
												}
											});
									mUpdateDialog = builder.create();
								}
								if (!mUpdateDialog.isShowing()) {
									mUpdateDialog.show();
								}
							} else {
								if (mVersionDialog == null) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mContext);
									builder.setTitle("版本更新提示");
									builder.setMessage("当前已是最新版本 ");
									builder.setNegativeButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													mVersionDialog = null;
												}
											});
									mVersionDialog = builder.create();
								}
								if (!mVersionDialog.isShowing()) {
									mVersionDialog.show();
								}
							}
						}
					} else if (lr.getCode().equals("2")) {
						if (lr.getMsg() != null) {
							Toast.makeText(MoreActivity.this, lr.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	private CheckThread mCheckThread;
	private boolean isCheckTaskRun = false;
	private CarLib mCarLib;
	private String mUrl;

	/**
	 * Builds the request from values stored in shared preferences and posts it on a background
	 * thread, reporting back only through mHandler.
	 */
	private class CheckThread extends Thread {

		@Override
		public void run() {
			LogUtil.printError(TAG, "CheckThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			// Marks a check as running so check will not start another while this one is in
			// progress.
			isCheckTaskRun = !isCheckTaskRun;
			CheckVersionEntity le = new CheckVersionEntity();
			le.setDeviceId(SharedPreferencesUtil.getInstance().getString(
					"IMEI", ""));
			le.setDeviceType(SharedPreferencesUtil.getInstance().getString(
					"DEVICE", ""));
			le.setDeviceOSVersion("Android"
					+ SharedPreferencesUtil.getInstance().getString(
							"SYSTEM_VERSION"));
			le.setAppVersion(SharedPreferencesUtil.getInstance().getString(
					"VERSION_NAME_KEY", ""));
			Message msg = new Message();
			CheckVersionResult lr = null;
			try {
				lr = mCarLib.postRequest(le.toJson(le),
						"/common/check_version",
						CheckVersionResult.class);
				// Called only when postRequest returns without throwing, since an exception skips
				// the rest of the try block.
				mCarLib.downloadConfigFiles(lr);
			} catch (IOException e2) {
				e2.printStackTrace();
				msg.what = CHECK_FAIL;
				msg.obj = e2.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e3) {
				e3.printStackTrace();
				msg.what = CHECK_FAIL;
				msg.obj = e3.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException ex) {
				ex.printStackTrace();
				msg.what = CHECK_FAIL;
				msg.obj = ex.toString();
				mHandler.sendMessage(msg);
			}
			// lr stays null after any caught exception, so a failed request sends only CHECK_FAIL
			// and never also CHECK_SUCC.
			if (lr != null) {
				msg.what = CHECK_SUCC;
				msg.obj = lr;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Starts the check only when no check is flagged as running and the thread is still NEW; the
	 * progress bar is shown only when it actually starts.
	 */
	private void check() {
		if (mCheckThread == null) {
			mCheckThread = new CheckThread();
		}
		if (!isCheckTaskRun && mCheckThread.getState() == Thread.State.NEW) {
			mCheckThread.start();
			setPbVisible(true);
		}
	}

	/**
	 * Turns download broadcasts into handler messages so dialog updates happen on the UI thread.
	 */
	public class ProgressRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action
					.equals("com.valsatro.monkeyking.download_progress")) {
				long total = intent.getLongExtra("extra_total", 0);
				long current = intent.getLongExtra("extra_current", 0);
				// The long totals are cast to int to fit arg1 and arg2, so values above
				// Integer.MAX_VALUE wrap before the percentage is computed.
				mHandler.sendMessage(mHandler.obtainMessage(
						MSG_UPDATE_PROGRESS, (int) total,
						(int) current));
			}
			if (action.equals("com.valsatro.monkeyking.download_completed")) {
				int result = intent.getIntExtra("extra_result", -1);
				mHandler.sendMessage(mHandler.obtainMessage(
						MSG_DOWNLOAD_COMPLETED, result));
			}
		}
	}

	/**
	 * 更新下载进度对话框
	 * 
	 * @param progress
	 *            ：进度，超出0~100时关闭对话框
	 */
	private void updateProgress(int progress) {
		// Any value outside 0..100 closes the dialog instead of showing it.
		if (progress < 0 || progress > 100) {
			pdDialog.dismiss();
		} else {
			// Calling show on each update reopens the dialog if it was dismissed while the
			// download continued.
			pdDialog.show();
			pdDialog.setProgress(progress);
		}
	}

	/**
	 * 异步任务处理清理缓存
	 *
	 */
	class DeleteCacheAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on a background thread; the returned value is passed to onPostExecute, which
			// does not read it.
			FileUtils.clearWebViewCache(MoreActivity.this);
			return 1;
		}

		@Override
		protected void onPostExecute(Integer temp) {
			super.onPostExecute(temp);
			// onPostExecute runs on the UI thread, so the completion toast can be shown directly.
			Toast.makeText(MoreActivity.this, "缓存清理完成", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService onPause and onResume are called as a pair in the matching lifecycle methods.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
