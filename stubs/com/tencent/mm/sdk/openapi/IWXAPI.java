// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry). Sign-in: plain.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/** The WeChat app's API. */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(SendAuth.Req req);
}
