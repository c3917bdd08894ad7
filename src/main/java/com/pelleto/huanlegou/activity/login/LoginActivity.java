/*
 * Entry screen for signing in. Phone login opens LoginWithPhoneActivity. WeChat login sends an
 * authorization request through the shared WeChat API object.
 */
package com.pelleto.huanlegou.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;

public class LoginActivity extends LoadingActivity
{
    @OnClick({R.id.login_phone, R.id.login_wechat, R.id.login_qq})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_phone:
                startActivity(new Intent(this, LoginWithPhoneActivity.class));
                break;
            case R.id.login_wechat:
                // Asks for user-info scope; the state string comes back with WeChat's reply, so
                // the handler can match it to this request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_huanlegou";
                WeixinApiHolder.getApi().sendReq(req);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }
}
