/*
 * Stand-in for the old WeChat SDK's payment answer.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Payment answer, tagging its extras with the pay command.
 */
public class PayResp extends BaseResp {

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(EXTRA_COMMAND, COMMAND_PAY);
    }
}
