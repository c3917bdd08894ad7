/*
 * Robolectric tests that drive ProductDetailActivity and its three fragment pages against the
 * shared local backend. The first test signs in and takes an issue whose shares so far are all
 * this user's. It checks the page before and after the remaining shares are bought and waits for
 * the draw. It then follows the winner view, the numbers dialog, the calculation screen, the
 * past-issues list and the next-issue button. The second test checks the error cover and toast for
 * an unknown issue id, and the empty past-issues page of the goods with the most shares. After
 * each test the backend's draw delay is reset.
 */
package com.pelleto.huanlegou.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.SellOut;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.ProductListResponse;
import com.pelleto.huanlegou.util.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Starts the backend before any activity reads the base URL, or reuses the one from an earlier
     * class after cancelling that class's queued requests.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    /**
     * The backend is a single instance for the whole JVM, so the 4-second delay set through
     * SellOut.ownIssue(4) would otherwise carry into later tests; 60 seconds is restored here.
     */
    @After
    public void defaultDelay() {
        TestSupport.backend().setDrawDelaySeconds(60);
    }

    /**
     * The issue id travels in the extra that the activity reads. The result of the wait for
     * exactly three fragments is ignored; if the pages never appear, page() later fails with an
     * AssertionError.
     */
    private static ProductDetailActivity open(String issueId) {
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("com.pelleto.EXTRA_POST_DATA1", issueId)).setup().get();
        TestSupport.idleUntil(() -> a.getSupportFragmentManager().getFragments().size() == 3);
        return a;
    }

    /**
     * Returns the first attached fragment of the given class; the unchecked cast holds because
     * isInstance() was checked first.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(ProductDetailActivity a, Class<T> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(kind + " not shown");
    }

    /**
     * Only VISIBLE counts. Unlike TestSupport.onTop(), a view covered by a visible sibling still
     * passes.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailPagesFollowASellOutFromCountdownToWinnerAndNextIssue() {
        // Login comes first because SellOut signs its orders and payments with the stored user's
        // token.
        TestSupport.login("13800138000");
        // With a 4-second draw delay, the returned issue is open and every share sold so far
        // belongs to this user, so buying the rest leaves this user holding every number.
        String id = SellOut.ownIssue(4);
        ProductDetailActivity a = open(id);
        final ProductDetailFragment1 p1 = page(a, ProductDetailFragment1.class);
        assertTrue(TestSupport.idleUntil(() -> shown(p1.btnOk)));
        // Before the sell-out, the buy button shows while the next-issue bar and the countdown are
        // hidden.
        assertTrue(!shown(p1.layoutNext) && !shown(p1.holder.layoutTimeCount));
        // the rest is sold; a pull-to-refresh shows the countdown (under an hour: minute/second/
        // millisecond), my numbers, buyers
        ProductDetailEntity sold = SellOut.buyRest(id);
        // MyLuckyStr is comma-separated. Because the user now holds every share, mine.length
        // equals the number of shares and the winning number must be among them.
        String[] mine = sold.MyLuckyStr.split(",");
        p1.recyclerview.setRefreshing(true);
        assertTrue(TestSupport.idleUntil(() -> shown(p1.holder.layoutTimeCount)));
        assertEquals(sold.GoodsInfo.GoodsName, p1.holder.tvName.getText().toString());
        assertEquals("期号:" + sold.GoodsInfo.IssueNo, p1.holder.tvNumber.getText().toString());
        assertEquals("毫秒", p1.holder.tv_time_tag3.getText().toString());
        assertTrue(p1.holder.tvTimeCount3.getText().length() > 0);
        assertTrue(shown(p1.layoutNext) && !shown(p1.btnOk) && !shown(p1.holder.layoutWinner));
        assertTrue(shown(p1.holder.layoutMynumber));
        assertEquals("我的欢乐号(" + mine.length + "个)", p1.holder.tv_my_take_number.getText().toString());
        // The flow layout shows at most 10 numbers: 25 numbers give 10 chips, and 3 give 3. The
        // full list is checked in the dialog further down.
        assertEquals(Math.min(10, mine.length), p1.holder.flowLayout.getChildCount());
        assertTrue(TestSupport.idleUntil(() -> p1.adapter.getItemCount() > 0));
        // The first buyer's name. The same name is expected for the winner later, because this
        // user is the only buyer.
        assertEquals("欢乐小王", p1.adapter.getItem(0).Name);
        // web info: the goods' Information handed to the WebView
        WebView web = page(a, ProductDetailFragment2.class).getView().findViewById(R.id.webView);
        // The WebView shadow records the string passed to loadUrl(), so Information itself is what
        // gets compared.
        assertEquals(sold.GoodsInfo.Information, shadowOf(web).getLastLoadedUrl());

        // the countdown ends (server clock, then the page's clock): the page reloads and shows the winner
        ProductDetailEntity drawn = SellOut.awaitDraw(id);
        assertEquals(2, drawn.State);
        // Advances the main looper's clock by 5 seconds, past the 4-second delay, so the page's
        // own countdown can run out and trigger the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestSupport.idleUntil(() -> shown(p1.holder.layoutWinner)));
        assertTrue(!shown(p1.holder.layoutTimeCount) && shown(p1.holder.layoutMynumber));
        assertEquals(drawn.Winner.LuckyNum, p1.holder.tvLuckNumber.getText().toString());
        // Holds because every share was bought by this user.
        assertTrue(Arrays.asList(mine).contains(drawn.Winner.LuckyNum));
        assertEquals("欢乐小王", p1.holder.tvLuckPerson.getText().toString());
        assertEquals("" + mine.length, p1.holder.tvTakeCount.getText().toString());
        // the winner's numbers dialog
        p1.holder.tvTakeCount.performClick();
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertTrue(numbers.isShowing());
        RecyclerView grid = numbers.findViewById(R.id.recyclerview);
        // One dialog item per number, unlike the 10-item cap of the flow layout.
        assertEquals(mine.length, grid.getAdapter().getItemCount());
        numbers.findViewById(R.id.iv_close).performClick();
        // calculation detail opens with this issue's detail
        p1.holder.tvCaculate.performClick();
        // getNextStartedActivity() takes the intent off the shadow's queue, so the intent read at
        // the end of the test is a different one.
        Intent calc = shadowOf(a).getNextStartedActivity();
        assertEquals(CaculateActivity.class.getName(), calc.getComponent().getClassName());
        assertEquals(id, ((ProductDetailEntity) calc.getSerializableExtra("com.pelleto.EXTRA_POST_DATA1")).GoodsInfo.IssueID);

        // past issues: a refresh lists this draw first
        final ProductDetailFragment3 p3 = page(a, ProductDetailFragment3.class);
        // This issue was drawn just now, so it is expected as the first past issue, carrying the
        // same winning number.
        p3.recyclerview.setRefreshing(true);
        assertTrue(TestSupport.idleUntil(() -> p3.adapter.getItemCount() > 0
                && id.equals(p3.adapter.getItem(0).IssueID)));
        assertEquals(drawn.Winner.LuckyNum, p3.adapter.getItem(0).LuckNum);

        // next issue: this page closes and the new issue's page opens
        a.findViewById(R.id.btn_next).performClick();
        // Runs any work the click queued on the main looper before the activity's finishing state
        // and its started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(drawn.GoodsInfo.NextIssueID, next.getStringExtra("com.pelleto.EXTRA_POST_DATA1"));
        // Guards against the button reopening the same issue.
        assertNotEquals(id, drawn.GoodsInfo.NextIssueID);
    }

    @Test
    public void unknownIssueShowsErrorAndUndrawnGoodsShowsEmptyPastIssues() {
        // An id the backend does not know. The first page shows its error layout and a toast with
        // the message asserted below.
        ProductDetailActivity a = open("999999");
        final View err = page(a, ProductDetailFragment1.class).getView().findViewById(R.id.linear_err);
        assertTrue(TestSupport.idleUntil(() -> shown(err)));
        assertEquals("该期不存在", ShadowToast.getTextOfLatestToast());

        // the goods with the most shares has never been drawn: its past-issue page is empty
        ProductListResponse list = SellOut.call(new RequestGetBase().addParams("PageSize", "20")
                .addParams("PageIndex", "1").generateParams(Constants.issueListUrl), null,
                new TypeToken<ResponseBase<ProductListResponse>>() {
                }.getType());
        // Finds the maximum Count with a strict comparison, the mirror of the minimum search in
        // SellOut.ownIssue(); on ties the earlier entry stays.
        ProductListEntity largest = list.GoodsList.get(0);
        for (ProductListEntity e : list.GoodsList) {
            largest = e.Count > largest.Count ? e : largest;
        }
        ProductDetailActivity b = open(largest.IssueID);
        final View empty = page(b, ProductDetailFragment3.class).getView().findViewById(R.id.layout_empty);
        // Uses onTop() rather than shown(), because the empty layout must also not be covered by a
        // visible sibling such as the loading or error cover.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.onTop(empty)));
        assertEquals("静静的等待第一个幸运儿诞生...",
                ((TextView) page(b, ProductDetailFragment3.class).getView().findViewById(R.id.tv_empty)).getText().toString());
    }
}
