// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry). Sign-in: plain.
package com.tencent.mm.sdk.modelmsg;

/** WeChat authorisation messages. */
public final class SendAuth {

    private SendAuth() {
    }

    /** An authorisation request. */
    public static class Req {
        public String scope;
        public String state;
    }
}
