/*
 * Completes a WeChat sign-in after the WeChat app returns to this screen. The result arrives as
 * intent extras, either on first launch or through onNewIntent when the activity is reused.
 * handleAuthIntent checks the result and passes the auth code to loginWithCode. That method posts
 * the code to the server, then either loads the user's info and opens MainActivity, or hands the
 * UserID to LoginWithSdkActivity. Every outcome shown here ends with onBackPressed, so this screen
 * never stays open.
 */
package com.pelleto.huanlegou.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.activity.login.LoginWithSdkActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.WechatResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.DebugLogger;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserInfoHelper;

import java.lang.reflect.Type;

//微信登录回调
public class WXEntryActivity extends LoadingActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAuthIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent);
    }

    private void handleAuthIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());

        // Any error code other than ERR_OK closes the screen at once, without sending a request.
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            onBackPressed();
            return;
        }

        // the auth code is a login credential and is not written to the log
        DebugLogger.logError("wecode----");
        loginWithCode(resp.code);
    }

    private void loginWithCode(String code) {
        showLoadingDialog();

        RequestPostBase requestPostBase = new RequestPostBase();
        // The auth code is sent under the "Code" key, and generateParams is called last so that it
        // sees every added parameter.
        requestPostBase.addParams("Code", code)
                .generateParams(Constants.appName);

        // The TypeToken keeps the generic type ResponseBase<WechatResponse> for the parser, which
        // is why getResult can be cast to WechatResponse below.
        Type type = new TypeToken<ResponseBase<WechatResponse>>() {
        }.getType();
        // hashCode ties this request to this activity instance.
        HttpHelper.postRequest(hashCode(), Constants.wechatLoginUrl, requestPostBase, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                hideLoadingDialog();

                // A state of 0 is the only success case; any other state shows the server's
                // message and closes the screen.
                if (response.getState() == 0) {
                    final WechatResponse wechatResponse = (WechatResponse) response.getResult();
                    // With a bound mobile number, the user's info is loaded before MainActivity
                    // opens; without one, the UserID goes to LoginWithSdkActivity.
                    if (wechatResponse.IsBindMobile) {
                        // The dialog is shown again because it was hidden before this second
                        // request starts.
                        showLoadingDialog();
                        new UserInfoHelper(wechatResponse.UserID, true, new UserInfoHelper.UserInfoCallback() {
                            @Override
                            public void onSuccess(ResponseBase responseBase) {
                                hideLoadingDialog();

                                if (responseBase.getState() == 0) {
                                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                                } else {
                                    // Appending "" turns a null message into the text "null"
                                    // before it reaches the toast.
                                    ToastUtil.showToast(responseBase.getMsg() + "");
                                }

                                // This runs after both branches, so the screen closes even when
                                // only a toast was shown.
                                onBackPressed();
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                hideLoadingDialog();
                                onBackPressed();
                            }
                        }).requestUserInfo();
                    } else {
                        startActivity(new Intent(WXEntryActivity.this, LoginWithSdkActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", wechatResponse.UserID));
                        onBackPressed();
                    }
                } else {
                    ToastUtil.showToast(response.getMsg() + "");
                    onBackPressed();
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
                onBackPressed();
            }
        });
    }

    /**
     * Left empty because the result is read directly from the intent in handleAuthIntent.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
