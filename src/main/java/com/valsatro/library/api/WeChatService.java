package com.valsatro.library.api;

import com.valsatro.library.bean.WeChatOpenIdResult;
import com.valsatro.library.bean.WeChatUserDetailResult;

import f.c.d_2;
import f.c.e_2;
import f.c.k;
import f.c.o;

import io.reactivex.i_2;

import java.util.Map;

/**
 * WeChat OAuth calls, used in order. The first exchanges the authorization code for an openid, and
 * the second uses that openid to fetch the user's details. Both paths have no leading slash, so
 * they sit under the base URL's path.
 */
public interface WeChatService {
    /** 获取微信授权码后，尝试获取openid */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "oauth2/access_token")
    i_2<WeChatOpenIdResult> getWeChatOpenId(@d_2 Map<String, String> options);

    /** 获取微信openid后，获取用户详细信息 */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "userinfo")
    i_2<WeChatUserDetailResult> getWeChatUserInfo(@d_2 Map<String, String> options);
}
