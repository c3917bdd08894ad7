/*
 * Checks paging of the home issue list with the page size lowered to 2, so the four seeded goods
 * span two pages. A finished-request listener on the shared Volley queue records each issue-list
 * URL, and pages() pulls the page number out of each one. This lets tests assert the order of page
 * requests as well as the adapter's names. Setup and teardown set and undo the static page size
 * and the listener, since both outlive a single test in the JVM.
 */
package com.pelleto.huanlegou.activity.home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.http.RequestManager;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.UserInfoEntity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home issue list, paged two at a time over the four seeded goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    /**
     * Captured when the test instance is built, before pageOfTwo lowers it, so restore can put the
     * same value back.
     */
    private final int pageSize = Constants.pageSize;
    /**
     * A thread-safe list, since wait loops and pages() read it while the listener keeps adding
     * URLs.
     */
    private final List<String> lists = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<Object>() {
        @Override
        public void onRequestFinished(Request<Object> request) {
            // Only issue-list requests are recorded; login, user info and other calls finishing on
            // the same queue are ignored.
            if (request.getUrl().contains("/Issue/list/")) {
                lists.add(request.getUrl());
            }
        }
    };

    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Before
    public void pageOfTwo() {
        // With two per page the four seeded goods are exactly two pages, so page 2 is the last
        // one.
        Constants.pageSize = 2;
        RequestManager.getRequestQueue().addRequestFinishedListener(listener);
    }

    @After
    public void restore() {
        Constants.pageSize = pageSize;
        RequestManager.getRequestQueue().removeRequestFinishedListener(listener);
    }

    /** Waits as idleUntil does, letting frames pass (layout asks for the next page). */
    private static boolean framesUntil(BooleanSupplier done) {
        return TestSupport.idleUntil(() -> {
            // Each check advances the main looper clock by one 16 ms frame, so layout and scroll
            // work posted for a later time runs and can ask for the next page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        });
    }

    @Test
    public void firstPageLoadMoreAndRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView list = main.findViewById(R.id.recyclerview);
        // Page 1 is laid out with its last row on screen, which asks for page 2.
        assertTrue(framesUntil(() -> list.getAdapter().getItemCount() == 2 + 4));
        assertEquals("[1, 2]", pages());
        assertEquals("[不锈钢保温杯, 蓝牙耳机, 移动电源, 智能手环]", names(main));
        list.setRefreshing(true);
        // The refresh asks for page 1 again and its laid-out last row asks for page 2, making four
        // list requests; the extra idle would let a stray fifth show up in pages().
        assertTrue(framesUntil(() -> lists.size() == 4));
        TestSupport.idleFor(300);
        assertEquals("[1, 2, 1, 2]", pages());
        assertEquals("[不锈钢保温杯, 蓝牙耳机, 移动电源, 智能手环]", names(main));
    }

    @Test
    public void refreshWhilePageTwoIsOnItsWayStartsOverFromPageOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView list = main.findViewById(R.id.recyclerview);
        assertTrue(framesUntil(() -> list.getAdapter().getItemCount() == 2 + 4));
        // A refresh's page 1 is let in one main-looper task at a time, before a frame lays it out;
        // then the list is scrolled to its end (page 2 is asked for) and pulled to refresh again
        // while page 2 is still on its way.
        list.setRefreshing(true);
        // runOneTask lets the refresh reply in one task at a time and stops once the third list
        // request has finished, before any frame lays it out, so the list holds only page 1 again.
        long end = System.currentTimeMillis() + 30000;
        while (lists.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("[不锈钢保温杯, 蓝牙耳机]", names(main));
        // Manual layout plus an idle scroll state makes the list see its last row and ask for page
        // 2; the second refresh is pulled while that request is still in flight.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.setRefreshing(true);
        // Six requests are the first load's pages 1 and 2, the refresh's page 1, the scroll's page
        // 2, and the second refresh's pages 1 and 2; the four distinct names then show that the
        // late page 2 did not add to the restarted list.
        assertTrue(framesUntil(() -> lists.size() == 6));
        TestSupport.idleFor(300);
        assertEquals("[不锈钢保温杯, 蓝牙耳机, 移动电源, 智能手环]", names(main));
    }

    @Test
    public void emptyListShowsErrorRetryReloadsAndPagingStops() {
        // A stale login (a token the server does not know) makes page 1 fail: the list stays empty.
        UserInfoEntity stale = new UserInfoEntity();
        stale.UserID = "u0";
        stale.UserToken = "stale";
        // The stale login is saved before the activity is built, so the very first list request
        // already carries it.
        UserManager.saveUserInfo(stale);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView list = main.findViewById(R.id.recyclerview);
        // This waits for the first list request to finish; the extra idle lets the failure's
        // screen updates land before the error cover is checked.
        assertTrue(TestSupport.idleUntil(() -> !lists.isEmpty()));
        TestSupport.idleFor(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_err).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.err_button).getVisibility());
        assertEquals("[]", names(main));

        // The login is cleared before retrying, so the reload goes out without the unknown token.
        UserManager.clearUserInfo();
        main.findViewById(R.id.err_button).performClick();
        assertTrue(framesUntil(() -> list.getAdapter().getItemCount() == 2 + 4));
        assertEquals(View.GONE, main.findViewById(R.id.linear_err).getVisibility());
        // Page 2 of 2 is in: with every row on screen, asking for more sends nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // With every row on screen, an idle scroll state would trigger load-more if paging had not
        // stopped.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestSupport.idleFor(300);
        // The three requests are the failed page 1, the retry's page 1 and page 2; no page 3
        // follows.
        assertEquals("[1, 1, 2]", pages());
        assertEquals(4, names(main).split(",").length);
    }

    private String pages() {
        List<String> pages = new ArrayList<>();
        for (String url : lists) {
            // Takes the path segment right after the fixed prefix as the page number; for example
            // a URL holding "/Issue/list/2/1/2" gives "1".
            pages.add(url.split("/Issue/list/2/")[1].split("/")[0]);
        }
        return pages.toString();
    }

    private static String names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // Reads the HomeFragment adapter's data directly, so the names show what the list
                // holds, not what is laid out.
                for (ProductListEntity e : ((HomeFragment) f).adapter.getData()) {
                    names.add(e.GoodsName);
                }
            }
        }
        return names.toString();
    }
}
