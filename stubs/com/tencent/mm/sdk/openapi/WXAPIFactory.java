/*
 * Stand-in for the old WeChat SDK's factory and the WeChat app behind it. WeChat is an outside
 * sign-in and billing service, so this answers the way WeChat does, by starting the app's
 * wxapi.WXEntryActivity (sign-in) or wxapi.WXPayEntryActivity (pay) with the answer in the
 * extras: sign-in is always allowed, with a fresh code; pay is never made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    /** The one WeChat user this stand-in signs in as; it begins every auth code. */
    public static final String USER = "wxuser";

    /**
     * Whether a pay request answers paid (errCode 0) instead of cancelled (-2). Only tests set
     * it; the app never does.
     */
    public static boolean payAnswersPaid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x22000001;
        }

        /**
         * The auth code is "<user>@<app id>_<fresh part>": the text before the last '_' names
         * the WeChat user, the rest differs on every sign-in.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            String activity;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = USER + "@" + appId + "_" + UUID.randomUUID().toString().replace("-", "");
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
                activity = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.errCode = payAnswersPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = pay;
                activity = ".wxapi.WXPayEntryActivity";
                Log.i(TAG, "pay request " + ((PayReq) req).prepayId + " answered " + pay.errCode);
            } else {
                return false;
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + activity);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        /**
         * Rebuilds the answer carried in the intent and hands it to the handler; false when the
         * intent carries none.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseResp.EXTRA_ERR_CODE)) {
                return false;
            }
            if (BaseResp.COMMAND_AUTH.equals(extras.getString(BaseResp.EXTRA_COMMAND))) {
                handler.onResp(new SendAuth.Resp(extras));
            } else {
                handler.onResp(new PayResp(extras));
            }
            return true;
        }
    }
}
