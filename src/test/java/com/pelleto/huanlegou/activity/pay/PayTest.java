/*
 * Tests paying an order from the coin balance and the screens that follow, and provides static
 * server helpers that other tests reuse. goods finds a seeded item's current issue through the
 * home list request. order creates an order for a number of shares, and pay settles it from the
 * balance, both through SellOut.call as the logged-in user. On the UI side, launch waits until
 * PayActivity has shown the balance, and next waits until an activity has started its follow-up.
 * The second test creates four orders before paying any, so the later payments find too few shares
 * left, or none.
 */
package com.pelleto.huanlegou.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.SellOut;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.product.ProductDetailActivity;
import com.pelleto.huanlegou.activity.product.TakeResultActivity;
import com.pelleto.huanlegou.activity.product.TakeSuccessActivity;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.ProductListResponse;
import com.pelleto.huanlegou.util.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order from the balance, then the order query's answer. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /** The seeded user with 1000 coins. */
    public static final String RICH = "13800138000";

    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void balancePayShowsMyNumbers() {
        TestSupport.login(RICH);
        ProductListEntity goods = goods("智能手环");
        PayActivity pay = launch(order(goods.IssueID, 1));
        // One share costs one coin, shown here as "1个".
        assertEquals("1个", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        pay.findViewById(R.id.btn_ok).performClick();
        Intent next = next(pay);
        assertEquals(TakeSuccessActivity.class.getName(), next.getComponent().getClassName());
        // PayActivity finishes once it has started the success screen.
        assertTrue(pay.isFinishing());
        TakeSuccessActivity success = Robolectric.buildActivity(TakeSuccessActivity.class, next).setup().get();
        LinearLayout numbers = success.findViewById(R.id.linear_content);
        assertEquals(1, numbers.getChildCount());
        // Share numbers count up from 10000001, so with NowCount 5 the share bought now gets
        // 10000006.
        assertEquals("" + (10000001 + goods.NowCount), ((TextView) numbers.getChildAt(0)).getText().toString());
    }

    @Test
    public void balancePayTooLateShowsShortAndSoldOutResults() {
        TestSupport.login(RICH);
        ProductListEntity goods = goods("不锈钢保温杯");
        // The scenario needs at least two shares left; otherwise the rest are bought up and the
        // goods are read again, expecting a fresh issue.
        if (goods.Count - goods.NowCount < 2) {
            pay(order(goods.IssueID, goods.Count - goods.NowCount).OrderID);
            goods = goods("不锈钢保温杯");
        }
        int left = goods.Count - goods.NowCount;
        // All four orders exist before any is paid. After most is paid one share is left: two then
        // falls short, last takes the final share, and late finds the issue sold out.
        CreateOrderEntity most = order(goods.IssueID, left - 1);
        CreateOrderEntity two = order(goods.IssueID, 2);
        CreateOrderEntity last = order(goods.IssueID, 1);
        CreateOrderEntity late = order(goods.IssueID, 1);
        pay(most.OrderID);

        TakeResultActivity shortOf = result(two);
        assertEquals("哎呀，支付慢了一点", text(shortOf, R.id.tv_title));
        assertEquals("本期欢乐号剩余不足，支付金额已自动存入您的悟空币账户", text(shortOf, R.id.tv_des));
        // A short payment offers no "go" button, only the return to home.
        assertEquals(View.GONE, shortOf.findViewById(R.id.btn_go).getVisibility());
        assertEquals("返回首页", text(shortOf, R.id.btn_detail));

        pay(last.OrderID);
        TakeResultActivity soldOut = result(late);
        assertEquals("本期欢乐号刚刚被买完，支付金额已自动存入您的悟空币账户", text(soldOut, R.id.tv_des));
        assertEquals("去购买下一期", text(soldOut, R.id.btn_go));
        soldOut.findViewById(R.id.btn_go).performClick();
        Intent next = shadowOf(soldOut).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // btn_go opens the goods' current issue, which is read again here because the old issue is
        // now sold out.
        assertEquals(goods("不锈钢保温杯").IssueID, next.getStringExtra("com.pelleto.EXTRA_POST_DATA1"));
    }

    private static TakeResultActivity result(CreateOrderEntity order) {
        PayActivity pay = launch(order);
        pay.findViewById(R.id.btn_ok).performClick();
        Intent next = next(pay);
        assertEquals(TakeResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TakeResultActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** PayActivity for the order, once it has shown the balance and chosen a way to pay. */
    public static PayActivity launch(CreateOrderEntity order) {
        // The order goes to the activity as a serializable extra under EXTRA_POST_DATA1.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("com.pelleto.EXTRA_POST_DATA1", order)).setup().get();
        TextView balance = pay.findViewById(R.id.payStateView).findViewById(R.id.pay1_money);
        // The balance text is empty until the balance request is answered.
        assertTrue(TestSupport.idleUntil(() -> balance.getText().length() > 0));
        return pay;
    }

    /** The next activity the given one starts, once a reply has led to it. */
    public static Intent next(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so a one-element array keeps the
        // found intent across polls instead of asking again.
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (next[0] = next[0] != null ? next[0]
                : shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The current issue of the seeded goods with this name, from the home list request. */
    public static ProductListEntity goods(String name) {
        // Only the first page of ten items is read; a name not on it ends in an AssertionError
        // carrying that name.
        String url = new RequestGetBase().addParams("PageSize", "10").addParams("PageIndex", "1")
                .generateParams(Constants.issueListUrl);
        ProductListResponse list = SellOut.call(url, null, new TypeToken<ResponseBase<ProductListResponse>>() {}.getType());
        for (ProductListEntity e : list.GoodsList) {
            if (e.GoodsName.equals(name)) {
                return e;
            }
        }
        throw new AssertionError(name);
    }

    /** Orders count shares as the logged-in user (Issue/Order). */
    public static CreateOrderEntity order(String issueId, int count) {
        RequestPostBase body = new RequestPostBase().addParams("IssueID", issueId).addParams("OrderCount", "" + count);
        return SellOut.call(Constants.issueOrderUrl, body, new TypeToken<ResponseBase<CreateOrderEntity>>() {}.getType());
    }

    /** Pays the order from the logged-in user's balance (Order/Wukong/Pay). */
    public static void pay(String orderId) {
        RequestPostBase body = new RequestPostBase().addParams("OrderID", orderId);
        // The call must return true, which fails the test on any other answer.
        assertTrue(SellOut.<Boolean>call(Constants.wukongPayUrl, body, new TypeToken<ResponseBase<Boolean>>() {}.getType()));
    }
}
