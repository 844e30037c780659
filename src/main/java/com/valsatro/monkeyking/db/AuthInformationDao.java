/*
 * Binds the generic AbstractDao to AuthInformationBean and adds no behavior beyond passing the
 * context to it.
 */
package com.valsatro.monkeyking.db;

import android.content.Context;

import com.valsatro.monkeyking.bean.AuthInformationBean;

/**
 *
 * @description：存储用户认证信息
 */
public class AuthInformationDao extends AbstractDao<AuthInformationBean> {

	public AuthInformationDao(Context context) {
		super(context);
	}

}
