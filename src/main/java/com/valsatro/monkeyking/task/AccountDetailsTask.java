/*
 * Fetches the wallet figures through RequestTask's post. The request object is a bare Object,
 * which Gson writes as "{}", so the call carries no parameters. A reply with code "0" reaches
 * onSuccess; any other outcome calls onFailure without details, after RequestTask has shown the
 * error.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.AccountDetailsResult;
import com.valsatro.monkeyking.bean.BaseResult;

/** The user's wallet (account/get_amount): balance, frozen part, coins, points and pay methods. */
public class AccountDetailsTask extends RequestTask<AccountDetailsResult> {

	public interface AccountDetailsListener {
		void onSuccess(AccountDetailsResult result);

		void onFailure();
	}

	private final AccountDetailsListener listener;

	public AccountDetailsTask(Context context, AccountDetailsListener listener, boolean showLoading) {
		super(context, "account/get_amount", new Object(), AccountDetailsResult.class, showLoading);
		this.listener = listener;
	}

	@Override
	protected void onSucceeded(AccountDetailsResult result) {
		listener.onSuccess(result);
	}

	@Override
	protected void onFailed(BaseResult status) {
		listener.onFailure();
	}
}
