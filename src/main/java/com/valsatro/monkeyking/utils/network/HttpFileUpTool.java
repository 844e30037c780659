package com.valsatro.monkeyking.utils.network;

import android.content.Context;

import com.google.gson.Gson;
import com.valsatro.library.bean.UploadResult;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The blocking picture upload of the new screens (the avatar): the same request as
 * network.HttpFileUpTool, the reply read as the new screens' UploadResult.
 */
public class HttpFileUpTool {

	public static UploadResult post(String url, Map<String, String> params, Map<String, File> files, Context context)
			throws IOException {
		return new Gson().fromJson(
				com.valsatro.monkeyking.network.HttpFileUpTool.postReturnString(url, params, files, null),
				UploadResult.class);
	}
}
