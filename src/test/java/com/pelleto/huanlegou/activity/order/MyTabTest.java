/*
 * Tests the My tab of MainActivity: the user's name and coin count, plus the purchase history in
 * MyOrderFragment1 and the win history in MyOrderFragment2. openMyTab builds the activity,
 * switches tab and stores both child fragments in fields that the tests then read. row lays a list
 * out so that a chosen adapter item has a bound view. The first test sells out an issue through
 * SellOut, waits for its draw and checks that both lists reload when the row's countdown ends. The
 * backend's draw delay is set back to 60 seconds after every test.
 */
package com.pelleto.huanlegou.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.SellOut;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.activity.home.MyFragment;
import com.pelleto.huanlegou.activity.product.ProductDetailActivity;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.model.UserAwardHistoryEntity;
import com.pelleto.huanlegou.model.UserBuyHistoryEntity;
import com.pelleto.huanlegou.util.ImageLoader;
import com.pelleto.huanlegou.util.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * These stay null until openMyTab has run.
     */
    private MainActivity main;
    private MyOrderFragment1 buys;
    private MyOrderFragment2 wins;

    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @After
    public void defaultDelay() {
        TestSupport.backend().setDrawDelaySeconds(60);
    }

    /** Opens the app on the My tab and waits for its user info and both history pages. */
    private void openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottom2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragments are added asynchronously, so the search runs again on every idle step;
        // each ternary keeps a value found earlier.
        assertTrue(TestSupport.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        buys = c instanceof MyOrderFragment1 ? (MyOrderFragment1) c : buys;
                        wins = c instanceof MyOrderFragment2 ? (MyOrderFragment2) c : wins;
                    }
                }
            }
            // Both fragments must exist and must have hidden their loading panes, meaning their
            // first pages have been answered.
            return buys != null && wins != null && loaded(buys) && loaded(wins);
        }));
    }

    private static boolean loaded(Fragment f) {
        // A fragment with no view yet counts as not loaded.
        return f.getView() != null && f.getView().findViewById(R.id.linear_loading).getVisibility() != View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Lays the list out so its rows bind; returns the row of the adapter item at index. */
    private static View row(RecyclerView list, int index) {
        // The 4000-pixel height lets many rows bind in a single layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Adapter positions run one ahead of data indices, so data item 0 sits at position 1.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Matches on IssueID for either history entity type, and returns -1 when no item has the id.
     */
    private static int indexOf(List<?> items, String issueId) {
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            String id = o instanceof UserBuyHistoryEntity ? ((UserBuyHistoryEntity) o).IssueID
                    : ((UserAwardHistoryEntity) o).IssueID;
            if (issueId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void myTabShowsUserAndReloadsBuyHistoryWhenTheCountdownEnds() {
        TestSupport.login("13800138000");
        // The amount is truncated to an int because the screen shows a whole coin count.
        int coins = (int) UserManager.getUserInfo().Amount;
        openMyTab();
        assertEquals("欢乐小王", text(R.id.name));
        assertEquals("悟空币:" + coins + "个", text(R.id.money));

        String id = SellOut.ownIssue(4);
        ProductDetailEntity sold = SellOut.buyRest(id);
        // A refresh is started because the list was loaded before this purchase existed.
        buys.recyclerview.setRefreshing(true);
        assertTrue(TestSupport.idleUntil(() -> indexOf(buys.adapter.getData(), id) >= 0));
        int at = indexOf(buys.adapter.getData(), id);
        assertEquals(2, buys.adapter.getItem(at).State);
        View r = row(buys.recyclerview, at);
        assertEquals(sold.GoodsInfo.GoodsName, text(r, R.id.tv_name));
        assertEquals(sold.GoodsInfo.IssueNo + "期", text(r, R.id.tv_number));
        assertEquals("我已参与：" + sold.GoodsInfo.Count + "次", text(r, R.id.tv1));
        assertTrue(text(r, R.id.tv_allstate).startsWith("等待时时彩开奖中："));

        // the row's countdown ends: both history pages reload and show the draw won
        ProductDetailEntity drawn = SellOut.awaitDraw(id);
        assertEquals(2, drawn.State);
        // Advancing five seconds of looper time lets the row's countdown reach its end, which
        // starts the reload of both lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The item's State changes from 2 to 4 after the reload, and the issue now appears in the
        // win history as well.
        assertTrue(TestSupport.idleUntil(() -> buys.adapter.getItem(indexOf(buys.adapter.getData(), id)).State == 4
                && indexOf(wins.adapter.getData(), id) >= 0));
        r = row(buys.recyclerview, indexOf(buys.adapter.getData(), id));
        assertEquals("本期得主：欢乐小王（" + sold.GoodsInfo.Count + "次）", text(r, R.id.tv_allstate));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_cup).getVisibility());
        r.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the row opens the detail screen with the issue id in EXTRA_POST_DATA1.
        assertEquals(id, detail.getStringExtra("com.pelleto.EXTRA_POST_DATA1"));
        r = row(wins.recyclerview, indexOf(wins.adapter.getData(), id));
        assertEquals("幸运号码：" + drawn.Winner.LuckyNum, text(r, R.id.tv2));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_cup).getVisibility());
    }

    @Test
    public void newUserSeesEmptyBuyAndWinHistories() {
        String mobile = TestSupport.newMobile();
        TestSupport.login(mobile);
        openMyTab();
        // A new user's name is the mobile with digits four to seven masked, e.g. 13912345678
        // becomes "139****5678".
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(R.id.name));
        assertEquals("悟空币:0个", text(R.id.money));
        // TestSupport.onTop confirms that the empty layout, not the list, is the one showing.
        assertTrue(TestSupport.onTop(buys.getView().findViewById(R.id.layout_empty)));
        assertEquals("呃，好像还没有购买过宝贝呢", text(buys.getView(), R.id.tv_empty));
        assertTrue(TestSupport.onTop(wins.getView().findViewById(R.id.layout_empty)));
        assertEquals("嘛哩嘛哩哄，感觉马上就要中奖了~~", text(wins.getView(), R.id.tv_empty));

        // Without a picture the round head shows its plain-colour stand-in.
        ImageView head = main.findViewById(R.id.head);
        // A null image address makes the loader fall back to its placeholder.
        ImageLoader.loadHeadImage(main, null, head);
        head.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        head.layout(0, 0, 100, 100);
        // This drawing pass has no asserts; it only has to finish without throwing.
        head.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
