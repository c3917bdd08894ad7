/*
 * Runs one start of MainActivity against the local backend and walks through its first screen. It
 * waits for the home list, checks and dismisses the update dialog, opens the equity cover, taps
 * the My tab while logged out, and presses back twice. All steps share one activity, so each check
 * sees the state the step before it left.
 */
package com.pelleto.huanlegou.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void startShowsHomeListOffersUpdateAndExitsOnSecondBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerview);
        // the refresh header, the four seeded goods and the load-more footer
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6));

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update != null && update.isShowing());
        // The title is looked up by the appcompat alert layout's id, so the update prompt is
        // expected to be an appcompat alert dialog.
        assertEquals("1.1", ((TextView) update.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        update.dismiss();

        // the equity cover goes over the whole window
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Counting the decor view's children before the click lets the check prove the cover was
        // added as one new top-level child of the window.
        int children = decor.getChildCount();
        main.findViewById(R.id.iv_equity).performClick();
        TestSupport.idleFor(50);
        assertEquals(children + 1, decor.getChildCount());

        // the My tab asks a logged-out user to log in and stays on home
        main.findViewById(R.id.tab_bottom2).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tab_text1).isEnabled());

        main.onBackPressed();
        // The first back only shows this toast and keeps the activity; a second back right after
        // it finishes the activity.
        assertEquals("再按一次退出app", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
