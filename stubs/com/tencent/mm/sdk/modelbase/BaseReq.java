// Stand-in for the legacy WeChat SDK's request base type (com.tencent.mm.sdk).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
