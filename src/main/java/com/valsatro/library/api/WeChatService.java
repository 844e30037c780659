/*
 * Declares two form-encoded WeChat OAuth POSTs, which Retrofit builds in the same way as the mall
 * API and which return RxJava Observables that send on subscription.
 */
package com.valsatro.library.api;

import com.valsatro.library.bean.WeChatOpenIdResult;
import com.valsatro.library.bean.WeChatUserDetailResult;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

/**
 * Neither path starts with a slash, so both append to the base URL path of whichever Retrofit
 * instance creates this service.
 */
public interface WeChatService {
    /** 获取微信授权码后，尝试获取openid */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("oauth2/access_token")
    Observable<WeChatOpenIdResult> getWeChatOpenId(@FieldMap Map<String, String> options);

    /** 获取微信openid后，获取用户详细信息 */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("userinfo")
    Observable<WeChatUserDetailResult> getWeChatUserInfo(@FieldMap Map<String, String> options);
}
