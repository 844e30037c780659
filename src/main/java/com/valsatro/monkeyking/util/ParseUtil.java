/*
 * Parses response strings through a lazily created, synchronized singleton. The JSON parsers
 * expect a top-level "kptl_v5" object holding a named child and read its "result". They return
 * null for null or empty input, and a JSONException from malformed text reaches the caller.
 * parseNotifyResult instead splits a "#"-separated notice into fixed-width fields.
 */
package com.valsatro.monkeyking.util;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
	private static ParseUtil mParseUtil = null;
	private static final String TAG = "ParseUtil";

	private ParseUtil() {
	}

	public static synchronized ParseUtil getInstance() {
		if (mParseUtil == null)
			mParseUtil = new ParseUtil();
		return mParseUtil;
	}

	public String[] parseRegResult(String data) throws JSONException {
		String[] result = null;
		// The array of two is created only for non-empty input, and its entries stay null unless a
		// branch below fills them.
		if (data != null && data.length() != 0) {
			result = new String[2];
			JSONObject obj = new JSONObject(data);
			if (obj != null) {
				JSONObject objKs = obj.optJSONObject("kptl_v5");
				LogUtil.printError(TAG, "objKs : " + objKs);
				if (objKs != null) {
					// This is a substring test on the whole serialized object, so it also passes
					// when the name appears only as a value. In that case optJSONObject yields
					// null and nothing is set.
					if (objKs.toString().contains("KANClientRegister")) {
				        JSONObject objReg = objKs.optJSONObject("KANClientRegister");
						LogUtil.printError(TAG, "objReg : " + objReg);
						if (objReg != null) {
							result[0] = objReg.optString("result");
						    result[1] = objReg.optString("key");
						}
					}
					else if (objKs.toString().contains("error")) {
						result[0] = objKs.optString("error");
						result[1] = obj.optString("");
					}
				}

			}
		}
		return result;
	}
	
	public String parseHeartBeatResult(String data) throws JSONException {
		String result = null;
		if (data != null && data.length() != 0) {
			JSONObject obj = new JSONObject(data);
			LogUtil.printError(TAG, "parseHeartBeatResult obj : " + obj);
			if (obj != null) {
				JSONObject objKs = obj.optJSONObject("kptl_v5");
				LogUtil.printError(TAG, "objKs : " + objKs);
				// Same pattern as parseRegResult: the serialized text is searched for the name
				// before the child object is fetched.
				if (objKs != null && objKs.toString().contains("KANUpdateClientStaInfo")) {
					JSONObject objReg = objKs.optJSONObject("KANUpdateClientStaInfo");
					LogUtil.printError(TAG, "objReg : " + objReg);
					if (objReg != null) {
						result = objReg.optString("result");
					}
				}
			}
		}
		return result;
	}
	
	public String parseUpdateVersionResult(String data) throws JSONException {
		String result = null;
		if (data != null && data.length() != 0) {
			JSONObject obj = new JSONObject(data);
			LogUtil.printError(TAG, "mUpdateVersionResult obj : " + obj);
			if (obj != null) {
				JSONObject objKs = obj.optJSONObject("kptl_v5");
				LogUtil.printError(TAG, "objKs : " + objKs);
				if (objKs != null && objKs.toString().contains("KANUpdateFinishFeedBack")) {
					JSONObject objReg = objKs.optJSONObject("KANUpdateFinishFeedBack");
					LogUtil.printError(TAG, "objReg : " + objReg);
					if (objReg != null) {
						result = objReg.optString("result");
					}
				}
			}
		}
		return result;
	}

	public String parseScanFinishResult(String data) throws JSONException {
		String result = null;
		if (data != null && data.length() != 0) {
			JSONObject obj = new JSONObject(data);
			LogUtil.printError(TAG, "mScanFinishResult obj : " + obj);
			if (obj != null) {
				JSONObject objKs = obj.optJSONObject("kptl_v5");
				LogUtil.printError(TAG, "objKs : " + objKs);
				if (objKs != null && objKs.toString().contains("KANScanFinishFeedback")) {
					JSONObject objReg = objKs.optJSONObject("KANScanFinishFeedback");
					LogUtil.printError(TAG, "objReg : " + objReg);
					if (objReg != null) {
						result = objReg.optString("result");
					}
				}
			}
		}
		return result;
	}
	
	public String[] parseNotifyResult(String mNotifyResultStr)
	{
		// Always returns three slots, and they stay null unless every check below passes.
		String[] mNotifyResult = new String[3];

		if(mNotifyResultStr.contains("#"))
		{
			// StringTokenizer skips empty tokens, so repeated "#" signs do not add to the count.
			StringTokenizer st = new StringTokenizer(mNotifyResultStr, "#") ;
			int count = st.countTokens();
			if(count == 3)
			{
				String req = st.nextToken();
				if(req.equals("REQ"))
				{
					String mType =st.nextToken();
					if(mType != null ){
						if(mType.equals("200"))
						{
							String thirdStr =st.nextToken();
							
							// Example: "REQ#200#AB1234C" yields third token "AB1234C", split into
							// "AB", "1234" and "C".
							if(thirdStr != null && thirdStr.length() == 7)
							{
								mNotifyResult[0] = thirdStr.substring(0, 2);
								mNotifyResult[1] = thirdStr.substring(2, 6);
								mNotifyResult[2] = thirdStr.substring(6,7);
							}	 
							LogUtil.printError("",req+";"+mType+";"+thirdStr);
						}
					}
				}
			}
        }
		return mNotifyResult;
	}
}
