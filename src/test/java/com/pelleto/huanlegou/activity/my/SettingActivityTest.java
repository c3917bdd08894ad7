/*
 * Covers the settings screen and the update prompt against the test backend. The first test covers
 * the feedback row, the about screen, the manual update check and logout, all in one session. The
 * second test declines the update offered at startup, shows that a later startup offers no second
 * prompt, and then accepts the update from settings. checkForUpdate holds the shared wait for a
 * new AlertDialog titled with the server's newer version. click idles the main looper after each
 * tap.
 */
package com.pelleto.huanlegou.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.activity.login.LoginActivity;
import com.pelleto.huanlegou.util.PreferenceHelper;
import com.pelleto.huanlegou.util.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void feedbackAboutUpdateCheckAndLogoutClearsLogin() {
        TestSupport.login(TestSupport.newMobile());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(UserManager.checkLogin(true, setting));
        // For a logged-in user the check with true starts no activity, so nothing is queued.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        // The counter is read before the tap so that only this tap's open is counted.
        int opened = FeedbackAPI.openCount;
        click(setting, R.id.segment_help);
        assertEquals(opened + 1, FeedbackAPI.openCount);

        click(setting, R.id.segment_about);
        Intent about = shadowOf(setting).getNextStartedActivity();
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The installed version is "1.0", below the "1.1" that checkForUpdate expects from the
        // server.
        assertEquals("1.0", ((TextView) us.findViewById(R.id.version)).getText().toString());

        AlertDialog offer = checkForUpdate(setting);
        assertEquals("修复已知问题\n优化购买流程", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The dialog is dismissed first so that the latest dialog afterwards is the logout
        // confirmation.
        offer.dismiss();

        click(setting, R.id.tv_exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.text)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.checkLogin(false, setting));
        assertTrue(setting.isFinishing());
        // the most recent first: the login screen is started over a fresh main screen
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateLaterSkipsStartupCheckAndUpdateNowOpensDownload() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity checks for updates on startup, so this waits for the offer to appear as an
        // AlertDialog.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button stores UPDATE_LATER_KEY as true, as the next assert checks.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.getBoolean(PreferenceHelper.UPDATE_LATER_KEY, false));
        first.finish();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second startup gets 1.5 seconds of idling, so any startup check it makes has time to
        // show a dialog.
        TestSupport.idleFor(1500);
        // Shown dialogs add up over the whole test; exactly one AlertDialog means only the first
        // startup made an offer.
        int offers = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            offers += d instanceof AlertDialog ? 1 : 0;
        }
        assertEquals(1, offers);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The check from settings still offers the update after "later"; its positive button opens
        // the download address with ACTION_VIEW.
        checkForUpdate(setting).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://app.service.example/download/app-1.1.apk"), download.getData());
    }

    /** The settings row's update check, answered by the server's newer version. */
    private static AlertDialog checkForUpdate(SettingActivity setting) {
        // The current latest dialog is kept so the wait needs a new dialog, not an offer from
        // earlier in the test.
        Dialog before = ShadowDialog.getLatestDialog();
        click(setting, R.id.segment_update);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The title carries the server's version name.
        assertEquals("1.1", ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        return offer;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
