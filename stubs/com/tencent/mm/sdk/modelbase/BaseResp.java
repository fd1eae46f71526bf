// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): WeChat's answer to a
// request; errCode 0 is success, -1 error, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** The request type answered, 5 for a payment. */
    public abstract int getType();
}
