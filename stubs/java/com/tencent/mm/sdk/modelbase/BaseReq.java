// Stand-in for the old WeChat SDK's request base: a request that the WeChat app would carry out.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
