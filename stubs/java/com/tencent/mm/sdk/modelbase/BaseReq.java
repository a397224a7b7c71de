// Stand-in for the WeChat SDK's BaseReq (WeChat Pay, not served).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
