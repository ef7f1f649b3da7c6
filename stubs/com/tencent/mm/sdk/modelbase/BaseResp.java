// Stand-in for the legacy WeChat SDK's answer type (com.tencent.mm.sdk): 0 is paid, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
