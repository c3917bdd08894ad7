/*
 * Hands a prepared WeChat payment to the WeChat app and then closes itself. onCreate checks the
 * installed WeChat API level and copies the order fields from the serialized entity in the intent
 * into a PayReq. sendPayRequest sends that request through WeixinApiHolder.
 */
package com.pelleto.huanlegou.pay.weixinpay;

import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.util.ToastUtil;

/**
 * Weixin pay.
 */
public class WeixinPayActivity extends LoadingActivity {
    PayReq payReq;

    private void sendPayRequest(PayReq req) {
        // generate payment
        WeixinApiHolder.getApi().sendReq(req);
        // Leaves this screen 1500 ms after sending, posted to a Handler on the calling thread's
        // looper, without waiting for any payment result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WeixinPayActivity.this.onBackPressed();
            }
        }, 1500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);

        // 判断是否支持支付API。
        if (!(WeixinApiHolder.getApi().getWXAppSupportAPI() >= 570425345)) {
            // An older or missing WeChat shows a toast and leaves through onBackPressed without
            // building any request.
            ToastUtil.showToast("您的微信未安装或版本不支持");
            onBackPressed();
        } else {
            // The caller must put the entity under this exact extra key; each PayReq field is
            // copied from it unchanged.
            WeChatPayEntity weChatPayEntity = (WeChatPayEntity) getIntent().getSerializableExtra
                    ("com.pelleto.EXTRA_POST_DATA1");
            payReq = new PayReq();
            // AppId
            payReq.appId = weChatPayEntity.appId;
            // 商户号
            payReq.partnerId = weChatPayEntity.partnerId;
            // 预支付回话单ID
            payReq.prepayId = weChatPayEntity.prepayId;
            payReq.packageValue = weChatPayEntity.packageValue;
            // 随机字符串
            payReq.nonceStr = weChatPayEntity.nonceStr;
            // 时间戳
            payReq.timeStamp = weChatPayEntity.timeStamp;
            // 签名
            payReq.sign = weChatPayEntity.sign;

            sendPayRequest(payReq);
        }
    }
}
