package com.pelleto.huanlegou.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;
import com.pelleto.huanlegou.pay.weixinpay.WeixinPayActivity;
import com.pelleto.huanlegou.util.Constants;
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

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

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
        String balance = TextUtil.formatOneDecimal(UserManager.getUserInfo().Amount - 1);

        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView shown = money.findViewById(R.id.money);
        assertTrue(TestSupport.idleUntil(() -> balance.equals(shown.getText().toString())));
        ViewGroup amounts = money.findViewById(R.id.flowLayout);
        assertFalse(amounts.getChildAt(0).isEnabled());
        amounts.getChildAt(1).performClick();
        assertFalse(amounts.getChildAt(1).isEnabled());
        assertTrue(amounts.getChildAt(0).isEnabled());
        click(money, R.id.btn_ok);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(money).peekNextStartedActivity() != null));
        Intent started = shadowOf(money).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), started.getComponent().getClassName());
        WeChatPayEntity entity = (WeChatPayEntity) started.getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        assertTrue(entity.prepayId.startsWith("wx"));
        Robolectric.buildActivity(WeixinPayActivity.class, started).setup();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(balance, shown.getText().toString());

        click(money, R.id.btn_detail);
        Intent records = shadowOf(money).getNextStartedActivity();
        assertEquals(MyMoneyListActivity.class.getName(), records.getComponent().getClassName());
        MyMoneyListActivity list = Robolectric.buildActivity(MyMoneyListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        TextView title = rows.findViewById(R.id.title);
        assertNotNull(title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("购买" + goods));
        assertEquals("-1.0", ((TextView) rows.findViewById(R.id.amount)).getText().toString());
    }

    /** Buys one share of the issue with the most shares left, by balance; returns its goods name. */
    @SuppressWarnings("unchecked")
    private static String buyOneShare() {
        String url = new RequestGetBase().addParams("PageSize", "10").addParams("PageIndex", "1")
                .generateParams(Constants.issueListUrl);
        Map<String, Object> best = null;
        for (Map<String, Object> g : (List<Map<String, Object>>) call(url, null).get("GoodsList")) {
            if (best == null || left(g) > left(best)) {
                best = g;
            }
        }
        RequestPostBase order = new RequestPostBase().addParams("IssueID", best.get("IssueID")).addParams("OrderCount", "1");
        RequestPostBase pay = new RequestPostBase().addParams("OrderID", call(Constants.issueOrderUrl, order).get("OrderID"));
        call(Constants.wukongPayUrl, pay);
        return (String) best.get("GoodsName");
    }

    private static double left(Map<String, Object> g) {
        return (Double) g.get("Count") - (Double) g.get("NowCount");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String url, RequestPostBase body) {
        final AtomicReference<ResponseBase> reply = new AtomicReference<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                reply.set(response);
            }

            @Override
            public void onError(HttpError error) {
            }
        };
        Type type = TypeToken.getParameterized(ResponseBase.class, Object.class).getType();
        if (body == null) {
            HttpHelper.getRequest(0, url, type, callback);
        } else {
            body.generateParams();
            HttpHelper.postRequest(0, url, body, type, callback);
        }
        assertTrue(TestSupport.idleUntil(() -> reply.get() != null));
        assertEquals(reply.get().getMsg(), 0, reply.get().getState());
        Object result = reply.get().getResult();
        return result instanceof Map ? (Map<String, Object>) result : null;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
