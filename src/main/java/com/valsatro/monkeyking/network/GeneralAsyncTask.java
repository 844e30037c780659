/*
 * Runs one POST request off the main thread and hands the parsed response back on the main thread.
 * doInBackground expects exactly a URL and a header string, gets a CarLib through getInstance on
 * first use, and sets mFailed on timeout or IO errors. onPostExecute parses the response string
 * with Gson into the class given at construction, then calls either onFailure or onSuccess on the
 * callback, which may be null.
 */
package com.valsatro.monkeyking.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class GeneralAsyncTask extends AsyncTask<String, Integer, String> {
	
    private static final String TAG = "GeneralAsyncTask";
	
	public interface AyncTaskCallback {
		public void onSuccess(Object obj,String result);
		public void onFailure();
	}
	
	/**
	 * Target type that Gson builds from the response in onPostExecute.
	 */
	private Class<?> cls;
	private AyncTaskCallback callback;
	
	public GeneralAsyncTask(Class<?> cls, AyncTaskCallback callback) {
		this.cls = cls;
		this.callback = callback;
	}
	
	@Override	
	protected void onPreExecute() {     
		
		
	}

	@Override
	protected String doInBackground(String... params) {
		String responseStr = null;
	    Log.e(TAG, "params.length=" + params.length);
	    
		// Any other argument count skips the request and returns null, which later reaches
		// onSuccess as a null result.
		if (params.length == 2) {
    	    if (this.mCarLib == null) {
    	    	this.mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
    	    }
			String url = params[0];
			String header = params[1];
			Log.e(TAG, "params = " + params[0] + " ; " + params[1]);
			try {
				responseStr = mCarLib.postRequestReturnString(url, header);
			} catch (TimeoutException e) {
				e.printStackTrace();
				mFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
				mFailed = true;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		} 
		
		return responseStr;                           
		
	}     
	
	private CarLib mCarLib;
	private boolean mFailed;

	@Override	
	protected void onProgressUpdate(Integer... valule) {      
		
		
	}     

	@Override
	protected void onPostExecute(String result) {
		Gson gson = null;
        super.onPostExecute(result);
    	gson = new Gson();
        try {
        	if (this.callback != null) {
        		// A request that fails on timeout or IO reaches onFailure. Any other null result
        		// still reaches onSuccess; Gson returns null for null input, so both arguments are
        		// null then.
        		if (mFailed) {
        			callback.onFailure();
        		} else {
        			callback.onSuccess(gson.fromJson(result, cls), result);
        		}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}     
	
	@Override
	protected void onCancelled() {    
		 
	}

}
