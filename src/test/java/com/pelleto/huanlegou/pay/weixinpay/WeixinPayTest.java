package com.pelleto.huanlegou.pay.weixinpay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.pay.PayActivity;
import com.pelleto.huanlegou.activity.pay.PayTest;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order by WeChat; the stand-in answers through WXPayEntryActivity's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayTest {
    private PayActivity pay;
    private Dialog loading;

    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    /** The holder keeps the api of the first test's application; each test has a new one. */
    @Before
    public void freshApi() {
        ReflectionHelpers.setStaticField(WeixinApiHolder.class, "api", null);
    }

    @Test
    public void weixinPayNotPaidShowsFailure() {
        payByWeixin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        TestSupport.idleFor(300);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void paidBroadcastQueriesOrderWhichServerHasNotSeenPaid() {
        WXAPIFactory.payAnswersPaid = true;
        try {
            payByWeixin();
        } finally {
            WXAPIFactory.payAnswersPaid = false;
        }
        // only code 1 makes PayActivity query the order, which the server answers not paid
        assertTrue(TestSupport.idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loading.isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** Chooses WeChat in PayActivity and pays; returns once WXPayEntryActivity sent its broadcast. */
    private void payByWeixin() {
        TestSupport.login(PayTest.RICH);
        pay = PayTest.launch(PayTest.order(PayTest.goods("智能手环").IssueID, 1));
        pay.findViewById(R.id.pay2).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.money1).getVisibility());
        assertEquals("1.0元", ((TextView) pay.findViewById(R.id.money1)).getText().toString());
        pay.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent weixin = PayTest.next(pay);
        assertEquals(WeixinPayActivity.class.getName(), weixin.getComponent().getClassName());
        WeChatPayEntity entity = (WeChatPayEntity) weixin.getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        assertTrue(entity.prepayId.startsWith("wx"));
        Robolectric.buildActivity(WeixinPayActivity.class, weixin).setup();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Created only, so the broadcast it sends is not yet delivered.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
    }
}
