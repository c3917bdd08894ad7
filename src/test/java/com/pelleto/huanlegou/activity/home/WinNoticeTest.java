/*
 * Checks that a prize won by the logged-in user reaches them through MainActivity's win notice.
 * The test wins an issue by buying out the rest of it, waits for the draw, and acknowledges older
 * prizes until this one comes first. MainActivity then starts WinCupActivity with the award;
 * confirming there finishes both screens and starts a fresh MainActivity, which must find nothing
 * more to show. nextWinCup consumes the application's queue of started activities, so each call
 * sees only starts made since the previous call.
 */
package com.pelleto.huanlegou.activity.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.SellOut;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.AwardInfoEntity;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WinNoticeTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @After
    public void defaultDelay() {
        // Sets the backend's draw delay back to 60 s after each test, so later tests in the same
        // JVM start from that delay.
        TestSupport.backend().setDrawDelaySeconds(60);
    }

    /** The next WinCupActivity started since the last call, or null; other starts are dropped. */
    private static Intent nextWinCup() {
        Intent i;
        // Uses the application's shadow rather than one activity's, so starts from any activity
        // are seen; intents that do not match are consumed and lost.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(WinCupActivity.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Acknowledges (as the app does) the user's earlier prizes, so that issueId's comes first. */
    private static void acknowledgeUntil(String issueId) {
        // The prize URL is signed once and reused for every read in the loop.
        String url = new RequestGetBase().generateParams(Constants.myPrizesUrl);
        AwardInfoEntity head = SellOut.call(url, null, new TypeToken<ResponseBase<AwardInfoEntity>>() {
        }.getType());
        // Each round acknowledges the current head prize and reads the next one, for at most 100
        // rounds. A null head, meaning no prize left, ends the loop early, and the assertion then
        // cannot pass.
        for (int k = 0; k < 100 && head != null && !issueId.equals(head.IssueID); k++) {
            SellOut.call(Constants.updateMyPrizesUrl, new RequestPostBase(), new TypeToken<ResponseBase<Boolean>>() {
            }.getType());
            head = SellOut.call(url, null, new TypeToken<ResponseBase<AwardInfoEntity>>() {
            }.getType());
        }
        assertEquals(issueId, head.IssueID);
    }

    @Test
    public void winPollOpensTheNoticeAndConfirmingAcknowledgesIt() {
        TestSupport.login("13800138000");
        String id = SellOut.ownIssue(2);
        SellOut.buyRest(id);
        ProductDetailEntity drawn = SellOut.awaitDraw(id);
        // The draw must have picked the logged-in user, or no notice would be due to them.
        assertEquals(UserManager.getUserId(), drawn.Winner.UserID);
        acknowledgeUntil(id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the start queue left by setup before the wait below.
        nextWinCup();
        // Moves the main looper clock 10 s ahead, so tasks posted with a delay run before the wait
        // for a notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        final Intent[] notice = new Intent[1];
        // The array keeps the first WinCup intent found, so later checks of the lambda return true
        // without draining the queue again.
        assertTrue(TestSupport.idleUntil(() -> notice[0] != null || (notice[0] = nextWinCup()) != null));
        assertEquals(id, ((AwardInfoEntity) notice[0].getSerializableExtra("com.pelleto.EXTRA_POST_DATA1")).IssueID);

        // the notice's animation sets never end, and Robolectric's unpaused frames would idle them
        // forever: frames only as the clock is advanced while it reveals its views, then stopped
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        ActivityController<WinCupActivity> shown = Robolectric.buildActivity(WinCupActivity.class, notice[0]).setup();
        WinCupActivity win = shown.get();
        assertEquals("您的欢乐号与幸运号相同，获得第" + drawn.GoodsInfo.IssueNo + "期奖品",
                ((TextView) win.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals(drawn.GoodsInfo.GoodsName, ((TextView) win.findViewById(R.id.tv_product_name)).getText().toString());
        // Two seconds of clock at 100 ms per paused frame let the reveal run far enough for the
        // confirm button to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, win.findViewById(R.id.btn_ok).getVisibility());
        for (int v : new int[]{R.id.win_cup, R.id.win_cup_bg, R.id.win_cup_star, R.id.tv_title, R.id.tv_detail,
                R.id.tv_product_name, R.id.btn_ok}) {
            win.findViewById(v).clearAnimation();
        }
        ShadowChoreographer.setPaused(false);
        // Once animations are cleared, unpaused frames can run for a short while without idling
        // forever.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        win.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the confirm's work never finishes the notice, the latest toast is shown as the
        // failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), TestSupport.idleUntil(win::isFinishing));
        // Pausing, stopping and destroying the notice runs its teardown before checking that the
        // confirm also finished the first main screen.
        shown.pause().stop().destroy();
        assertTrue(main.isFinishing());
        Intent back = shadowOf(win).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The fresh MainActivity is started with 1 under the shared extra key.
        assertEquals(1, back.getIntExtra("com.pelleto.EXTRA_POST_DATA1", 0));

        // the new main screen's poll finds the prize acknowledged
        Robolectric.buildActivity(MainActivity.class, back).setup();
        // Idling, then a 10 s clock jump, then more idling gives the new screen's delayed poll
        // time to send its request, get the reply and start a notice if one were due.
        TestSupport.idleFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.idleFor(1500);
        assertNull(nextWinCup());
    }
}
