package com.valsatro.monkeyking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.view.LoadingDialog;

/**
 * One request of the old screens' tasks: posts the request object as JSON to path with CarLib, with
 * the loading dialog while it runs when asked. A reply with code "0" goes to onSucceeded as R;
 * anything else is shown with ErrorHandler and goes to onFailed with the reply's code and msg (null
 * when there was no readable reply).
 */
abstract class RequestTask<R> extends AsyncTask<Void, Void, R> {

	protected final Context context;
	private final String path;
	private final Object request;
	private final Class<R> resultClass;
	private final boolean showLoading;
	private LoadingDialog loadingDialog;
	private BaseResult status;
	private Exception exception;

	RequestTask(Context context, String path, Object request, Class<R> resultClass, boolean showLoading) {
		this.context = context;
		this.path = path;
		this.request = request;
		this.resultClass = resultClass;
		this.showLoading = showLoading;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		}
	}

	@Override
	protected R doInBackground(Void... params) {
		try {
			Gson gson = new Gson();
			String reply = CarLib.getInstance(context).postRequestReturnString(path, gson.toJson(request));
			status = gson.fromJson(reply, BaseResult.class);
			return gson.fromJson(reply, resultClass);
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(R result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (status != null && result != null && "0".equals(status.getCode())) {
			onSucceeded(result);
			return;
		}
		BaseResult shown = status;
		if (shown == null) {
			shown = new BaseResult();
			ErrorHandler.handleException(shown, exception);
		}
		ErrorHandler.handleError(context, shown);
		onFailed(status);
	}

	protected abstract void onSucceeded(R result);

	protected abstract void onFailed(BaseResult status);
}
