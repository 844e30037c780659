package com.valsatro.monkeyking.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UserDetailResult;

/**
 * The user's real-name verification status as the old screens keep and show it: 0 none, 1 passed,
 * 2 under review, 6/7 refused.
 */
public class AuthHelper {

	/** From the user detail's auth part: its status_code, a refusal (0 with a reason, 8, 9) as 7, none as 0. */
	public static void saveAuth(UserDetailResult.Auth auth) {
		int status = 0;
		if (auth != null) {
			switch (auth.getStatus_code()) {
			case 0:
				status = TextUtils.isEmpty(auth.getComments()) ? 0 : 7;
				break;
			case 8:
			case 9:
				status = 7;
				break;
			default:
				status = auth.getStatus_code();
			}
		}
		SharedPreferencesUtil.getInstance().setUserAuth(status);
	}

	/** The status's words; anything but "passed" in the highlight colour, as it asks the user to act. */
	public static void showAuthStatus(TextView view, int status, Context context) {
		switch (status) {
		case 1:
			view.setText("已认证");
			break;
		case 2:
			view.setText("认证中");
			break;
		case 6:
		case 7:
			view.setText("认证未通过");
			break;
		default:
			view.setText("未认证");
		}
		view.setTextColor(context.getResources().getColor(status == 1 ? R.color.color_3 : R.color.color_6));
	}
}
