package com.valsatro.monkeyking.util;

import com.valsatro.monkeyking.bean.ChooseAddressBean;

/**
 * The place last chosen on the address screens, handed to the screen that opened them as JSON under
 * KEY in the old screens' store (UserManager).
 */
public class AddressJsonStore {

	public static final String KEY = "json_for_choose_address";

	/** null when nothing was chosen. */
	public static ChooseAddressBean parse(String json) {
		return JsonUtils.fromJson(json, ChooseAddressBean.class);
	}

	public static void save(UserManager store, String json) {
		store.putString(KEY, json);
	}
}
