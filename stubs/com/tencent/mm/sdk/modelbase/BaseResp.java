/*
 * Stand-in for the old WeChat SDK's base response: WeChat's answer, carried in the extras of the
 * Intent that starts the app's wxapi activity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    /** Extra keys of the answer. */
    public static final String EXTRA_COMMAND = "wxapi_command";
    public static final String EXTRA_ERR_CODE = "wxapi_errCode";
    public static final String EXTRA_ERR_STR = "wxapi_errStr";

    /** EXTRA_COMMAND values. */
    public static final String COMMAND_AUTH = "auth";
    public static final String COMMAND_PAY = "pay";

    public int errCode;
    public String errStr;

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_ERR_CODE, errCode);
        bundle.putString(EXTRA_ERR_STR, errStr);
    }

    /**
     * Extras without an answer (or none at all) read as a failed request.
     */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            errCode = ErrCode.ERR_COMM;
            return;
        }
        errCode = bundle.getInt(EXTRA_ERR_CODE, ErrCode.ERR_COMM);
        errStr = bundle.getString(EXTRA_ERR_STR);
    }
}
