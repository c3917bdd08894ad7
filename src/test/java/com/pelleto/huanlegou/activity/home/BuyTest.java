/*
 * Checks the buy flow on the home list against the local backend. A logged-out buy only starts
 * LoginActivity. A logged-in buy opens the quantity picker dialog, and confirming it creates an
 * order and passes it to PayActivity. A second test reads the list and then lets another order
 * take a share, so the picker clamps to a stale count that the server refuses. start fills the
 * main and home fields that buyButton and the assertions reuse, so each test calls it before
 * touching the list.
 */
package com.pelleto.huanlegou.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.login.LoginActivity;
import com.pelleto.huanlegou.activity.pay.PayActivity;
import com.pelleto.huanlegou.activity.pay.PayTest;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.ProductListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buy button of a home row opens the quantity picker, which orders and opens PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private MainActivity main;
    private HomeFragment home;

    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void buyAsksLoginThenPicksAndOrders() {
        ProductListEntity goods = start();
        click(buyButton(goods));
        // No user is logged in yet, so this click only starts LoginActivity and shows no picker.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The login goes through the app's own requests, so the next click on the same row sees a
        // logged-in user.
        TestSupport.login(TestSupport.newMobile());
        click(buyButton(goods));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens at 1 and one add makes 2; the order's amount of 2 checked below follows
        // from this count.
        assertEquals("1", text(picker, R.id.tv_current_count));
        click(picker.findViewById(R.id.btn_add));
        assertEquals("2", text(picker, R.id.tv_current_count));
        click(picker.findViewById(R.id.btn_ok));
        assertFalse(picker.isShowing());
        Intent pay = PayTest.next(main);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The created order reaches PayActivity as a serializable extra under this key.
        CreateOrderEntity order = (CreateOrderEntity) pay.getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        assertNotNull(order.OrderID);
        assertEquals(2f, order.OrderAmount, 0f);
    }

    @Test
    public void pickerClampsToLeftSharesAndServerRefusesStaleCount() {
        TestSupport.login(PayTest.RICH);
        ProductListEntity goods = start();
        // left is taken from the list before the competing order below, so it is one more than
        // what the server really has left; the picker clamps to this stale number.
        int left = goods.Count - goods.NowCount;
        // Someone else takes a share after the list was read.
        PayTest.pay(PayTest.order(goods.IssueID, 1).OrderID);

        click(buyButton(goods));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the count brings up the digit keys; three presses of 9 type a number larger than
        // left, which the picker cuts down to left with a toast naming it.
        click(picker.findViewById(R.id.tv_current_count));
        for (int i = 0; i < 3; i++) {
            click(picker.findViewById(R.id.btn_9));
        }
        assertEquals("" + left, text(picker, R.id.tv_current_count));
        assertEquals("当前剩余欢乐号为" + left + "个", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next check prove that add, at the limit, shows the toast
        // again, rather than reading the old one.
        ShadowToast.reset();
        click(picker.findViewById(R.id.btn_add));
        assertEquals("" + left, text(picker, R.id.tv_current_count));
        assertEquals("当前剩余欢乐号为" + left + "个", ShadowToast.getTextOfLatestToast());
        click(picker.findViewById(R.id.btnkey_ok));
        // The server checks against its real remainder, now below left, so the order is refused
        // with this toast.
        assertTrue(TestSupport.idleUntil(() -> "剩余份数不足".equals(ShadowToast.getTextOfLatestToast())));
        // Extra idling lets any late reply arrive, so the null check proves no PayActivity start
        // follows the refusal.
        TestSupport.idleFor(300);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Starts the main screen; returns the listed goods with the most shares left. */
    private ProductListEntity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        // Four rows means the whole seeded list is in. The loop keeps the row with the largest
        // Count minus NowCount, and the earlier row wins a tie; for example Count 10, NowCount 3
        // (7 left) beats Count 5, NowCount 0 (5 left).
        assertTrue(TestSupport.idleUntil(() -> home.adapter.getData().size() == 4));
        ProductListEntity most = home.adapter.getData().get(0);
        for (ProductListEntity e : home.adapter.getData()) {
            most = e.Count - e.NowCount > most.Count - most.NowCount ? e : most;
        }
        return most;
    }

    /** Lays the list out so every row shows, and returns the buy button of the goods' row. */
    private View buyButton(ProductListEntity goods) {
        ViewGroup list = main.findViewById(R.id.recyclerview);
        // Laying out at a fixed size binds the row views so they can be searched by name; if no
        // bound row matches, the goods name is reported in the AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && goods.GoodsName.equals(name.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.btn_buy);
            }
        }
        throw new AssertionError(goods.GoodsName);
    }

    private static void click(View view) {
        // The short idle after each click lets dialog updates, toasts and replies posted to the
        // main looper land before the next assertion.
        view.performClick();
        TestSupport.idleFor(50);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
