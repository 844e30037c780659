/*
 * Binds the generic AbstractDao to HistoryAddressBean and adds no behavior beyond passing the
 * context to it.
 */
package com.valsatro.monkeyking.db;

import android.content.Context;

import com.valsatro.monkeyking.bean.HistoryAddressBean;

/**
 *
 * @description：地址管理
 */
public class HistoryAddressBeanDao extends AbstractDao<HistoryAddressBean>{

	public HistoryAddressBeanDao(Context context) {
		super(context);
	}

}
