/*
 * Holds one lazily created WeChat SDK API object for the whole app, built from
 * AppApplication.getInstance() and registered with Constants.wxAppId on first use.
 */
package com.pelleto.huanlegou.pay.weixinpay;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelleto.huanlegou.application.AppApplication;
import com.pelleto.huanlegou.util.Constants;

public class WeixinApiHolder {
    private static IWXAPI api;

    private WeixinApiHolder() {
    }

    public static IWXAPI getApi() {
        if (api == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating and registering two instances.
            synchronized (WeixinApiHolder.class) {
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
                    api.registerApp(Constants.wxAppId);
                }
            }
        }
        return api;
    }
}
