/*
 * Base callback for user-detail requests. Subclasses must implement onSucc; onFail and onToast
 * show a short Toast using the stored context, and onOverdue does nothing unless it is overridden.
 */
package com.valsatro.monkeyking.impl;

import android.content.Context;
import android.widget.Toast;

import com.valsatro.monkeyking.bean.UserDetailResult;

/**
 * 检查用户信息回调
 * 
 */
public abstract class UserDatailListener {

	private Context mContext;

	public UserDatailListener(Context context) {
		mContext = context;
	}

	public void onFail() {
		Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
	};
	
	public void onToast(String msg){
		Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();

	}

	public abstract void onSucc(UserDetailResult udr);
	
	public void onOverdue(){
		
	};

}
