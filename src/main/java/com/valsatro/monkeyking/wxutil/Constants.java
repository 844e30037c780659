/*
 * Groups three public static final string constants for an app ID, merchant ID and API key.
 */
package com.valsatro.monkeyking.wxutil;

public class Constants {

    public static final String APP_ID  = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID  = "YOUR_MCH_ID";
    public static final String API_KEY = "YOUR_API_KEY";

}
