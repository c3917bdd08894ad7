/*
 * Receives the WeChat SDK's payment result and passes it on as a broadcast. Both onCreate and
 * onNewIntent hand the incoming intent to the shared API object, which calls back onReq or onResp.
 * onResp broadcasts the outcome and then finishes the activity.
 */
package com.pelleto.huanlegou.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;

//微信支付回调
public class WXPayEntryActivity extends LoadingActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinApiHolder.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeixinApiHolder.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Sends the pay result to PayActivity / MyMoneyActivity: code 1 paid, 0 failed.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Every error code other than ERR_OK, including a user cancel, becomes 0. Receivers have
        // to listen for this exact action string.
        sendBroadcast(new Intent("com.pelleto.huanlegou.mmpay.receive.message.action")
                .putExtra("code", baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0));
        finish();
    }
}
