/*
 * Checks the lucky-number calculation screen for an issue this test sells out. While the draw is
 * pending the screen shows a waiting state. Once the issue is drawn, the shown values A and B give
 * the winner's number. open passes the issue detail and the awaiting flag as extras, then waits
 * until the time sum is filled in.
 */
package com.pelleto.huanlegou.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.SellOut;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.model.ProductDetailEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaculateActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @After
    public void defaultDelay() {
        // The backend's draw delay is set back to 60 seconds after every test.
        TestSupport.backend().setDrawDelaySeconds(60);
    }

    private static CaculateActivity open(ProductDetailEntity detail, boolean awaitingReveal) {
        final CaculateActivity c = Robolectric.buildActivity(CaculateActivity.class, new Intent()
                .putExtra("com.pelleto.EXTRA_POST_DATA1", detail)
                .putExtra("com.pelleto.EXTRA_POST_DATA2", awaitingReveal)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> text(c, R.id.time_sum).length() > 0));
        return c;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(CaculateActivity c, int id) {
        // The decor view is the activity's root view, which the view-based helper searches.
        return text(c.getWindow().getDecorView(), id);
    }

    @Test
    public void luckyNumberFollowsTheShownRuleAndIsTheWinnersNumber() {
        TestSupport.login("13800138000");
        ProductDetailEntity sold = SellOut.buyRest(SellOut.ownIssue(2));
        // during the countdown (the countdown's info button): waiting for the reveal
        CaculateActivity waiting = open(sold, true);
        assertEquals("等待揭晓", text(waiting, R.id.tv_luck_number));
        assertEquals("正在等待揭晓...", text(waiting, R.id.expect));

        ProductDetailEntity drawn = SellOut.awaitDraw(sold.GoodsInfo.IssueID);
        assertEquals(2, drawn.State);
        CaculateActivity c = open(drawn, false);
        long a = Long.parseLong(text(c, R.id.time_sum));
        long b = Long.parseLong(text(c, R.id.expect));
        String lucky = text(c, R.id.tv_luck_number);
        assertEquals(drawn.Winner.LuckyNum, lucky);
        // Rule: 10000001 + (A + B) mod the share count; with A 1000, B 23 and 2 shares, 1023 mod 2
        // = 1 gives 10000002.
        assertEquals(10000001 + (a + b) % drawn.GoodsInfo.Count, Long.parseLong(lucky));
        // LuckNumStr lists the winner's numbers separated by commas; the lucky number must be one
        // of them.
        assertTrue(Arrays.asList(drawn.Winner.LuckNumStr.split(",")).contains(lucky));
        assertTrue(text(c, R.id.lottery_expect).matches("第\\(\\d{8}-\\d{3}期\\)"));
        // value A is the sum of the shown records' time values, folded until "展开" is checked
        LinearLayout records = c.findViewById(R.id.flowLayout);
        // Child 0 is not a record, so the record count is the child count minus one, between one
        // and ten.
        int rows = records.getChildCount() - 1;
        assertTrue(rows >= 1 && rows <= 10);
        assertEquals("该商品最后" + rows + "条参与时间的数值之和", text(c, R.id.tv_product_count_tag));
        long sum = 0;
        for (int i = 1; i <= rows; i++) {
            sum += Long.parseLong(text(records.getChildAt(i), R.id.count));
            assertEquals("欢乐小王", text(records.getChildAt(i), R.id.name));
        }
        assertEquals(a, sum);
        // The records stay hidden until the checkbox is tapped.
        assertEquals(View.GONE, records.getVisibility());
        c.findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, records.getVisibility());
    }
}
