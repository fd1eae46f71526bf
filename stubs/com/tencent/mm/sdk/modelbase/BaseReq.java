// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
