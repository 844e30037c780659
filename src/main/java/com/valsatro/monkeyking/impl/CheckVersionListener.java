/*
 * Base callback for version checks. Subclasses must implement onSucc; onFail and onToast show a
 * short Toast using the stored context, and onOverdue does nothing unless it is overridden.
 */
package com.valsatro.monkeyking.impl;

import android.content.Context;
import android.widget.Toast;

import com.valsatro.monkeyking.bean.CheckVersionResult;

/**
 * 检查用户当前版本信息回调
 * 
 */
public abstract class CheckVersionListener {

	private Context mContext;

	public CheckVersionListener(Context context) {
		mContext = context;
	}

	public void onFail() {
		Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
	};
	
	public void onToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	};

	public abstract void onSucc(CheckVersionResult result);
	
	public void onOverdue(){
		
	};

}
