/*
 * Follows the balance screen from end to end. The logged-in user first buys one share through
 * PayTest's server helpers. The test then checks the shown balance, the amount picker, the
 * hand-off to Weixin pay and the account record list. The recharge is followed one activity at a
 * time: MyMoneyActivity starts WeixinPayActivity, which starts WXPayEntryActivity through the
 * application, and the result is a failure toast while the balance stays the same. The static
 * Weixin API field is cleared before each test.
 */
package com.pelleto.huanlegou.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.pay.PayTest;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;
import com.pelleto.huanlegou.pay.weixinpay.WeixinPayActivity;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.UserManager;
import com.pelleto.huanlegou.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    /** The WeChat API handle keeps the first test's application; each test has its own. */
    @Before
    public void freshWechatApi() {
        ReflectionHelpers.setStaticField(WeixinApiHolder.class, "api", null);
    }

    @Test
    public void wechatRechargeNotPaidAndAccountRecordsListed() {
        TestSupport.login("13800138000");
        String goods = buyOneShare();
        // The purchase costs one coin, so the expected text is the user info's amount minus 1,
        // formatted with one decimal as the screen shows it; 1000 becomes 999 with one decimal.
        String balance = TextUtil.formatOneDecimal(UserManager.getUserInfo().Amount - 1);

        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView shown = money.findViewById(R.id.money);
        assertTrue(TestSupport.idleUntil(() -> balance.equals(shown.getText().toString())));
        ViewGroup amounts = money.findViewById(R.id.flowLayout);
        // The first amount chip starts selected, which shows as disabled; tapping the second moves
        // the selection to it.
        assertFalse(amounts.getChildAt(0).isEnabled());
        amounts.getChildAt(1).performClick();
        assertFalse(amounts.getChildAt(1).isEnabled());
        assertTrue(amounts.getChildAt(0).isEnabled());
        click(money, R.id.btn_ok);
        // The pay activity is started only after the recharge request is answered, so this polls
        // for it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(money).peekNextStartedActivity() != null));
        Intent started = shadowOf(money).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), started.getComponent().getClassName());
        WeChatPayEntity entity = (WeChatPayEntity) started.getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        assertTrue(entity.prepayId.startsWith("wx"));
        Robolectric.buildActivity(WeixinPayActivity.class, started).setup();
        // The entry activity is started from the application context, so it is read from the
        // application's shadow and not from the activity's.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed payment leaves the balance as it was.
        assertEquals(balance, shown.getText().toString());

        click(money, R.id.btn_detail);
        Intent records = shadowOf(money).getNextStartedActivity();
        assertEquals(MyMoneyListActivity.class.getName(), records.getComponent().getClassName());
        MyMoneyListActivity list = Robolectric.buildActivity(MyMoneyListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The wait lasts until the records request has filled the adapter.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2));
        // RecyclerView binds no rows until it is measured and laid out; an exact 1080x1920 pass
        // creates the top rows so findViewById can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // findViewById returns the first matching view, which is the topmost record: the purchase
        // just made, charged at -1.0.
        TextView title = rows.findViewById(R.id.title);
        assertNotNull(title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("购买" + goods));
        assertEquals("-1.0", ((TextView) rows.findViewById(R.id.amount)).getText().toString());
    }

    /** Buys one share of the goods with the most shares, by balance; returns its name. */
    private static String buyOneShare() {
        ProductListEntity goods = PayTest.goods("智能手环");
        PayTest.pay(PayTest.order(goods.IssueID, 1).OrderID);
        return goods.GoodsName;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
