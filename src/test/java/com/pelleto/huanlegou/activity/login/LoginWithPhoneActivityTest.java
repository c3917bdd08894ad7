/*
 * Drives the phone-login screen under Robolectric against the test backend, which
 * TestSupport.startClass starts once per class. Each test builds a fresh LoginWithPhoneActivity.
 * It types digits one at a time through type, so the field's grouping sees every keystroke. It
 * taps through click, which idles the main looper so posted work has run before the asserts.
 * Anything that waits on a server reply is polled with TestSupport.idleUntil instead of being
 * checked straight after a tap. The two text helpers read a TextView from the activity or from a
 * dialog.
 */
package com.pelleto.huanlegou.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.util.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginWithPhoneActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void phoneLoginConfirmsSendsCodeResendsAndSignsIn() {
        String mobile = TestSupport.newMobile();
        LoginWithPhoneActivity a = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(a, mobile);
        // The confirm dialog and the code step show the number grouped 3-4-4, so 13912345678 is
        // expected as "139 1234 5678".
        String grouped = mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
        click(a, R.id.login_phone);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm, R.id.text).endsWith(grouped));
        confirm.findViewById(R.id.ok).performClick();
        // The tag changes only after the send-code request is answered, so this polls instead of
        // asserting at once.
        assertTrue(TestSupport.idleUntil(() -> text(a, R.id.tv_tag).equals(grouped)));
        assertTrue(TestSupport.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(confirm.isShowing());
        // Both 60 and 59 are accepted because the countdown may already have ticked once while
        // idleUntil was running the looper.
        assertTrue(text(a, R.id.countDownView).matches("接收短信大约需要(60|59)秒"));
        // Clearing toasts means the next wait for the success toast can only be met by the resend,
        // not by the first send.
        ShadowToast.reset();
        // 61 seconds of looper time runs past the whole 60-second countdown, after which the view
        // reads as an enabled resend control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", text(a, R.id.countDownView));
        assertTrue(a.findViewById(R.id.countDownView).isEnabled());
        click(a, R.id.countDownView);
        assertTrue(TestSupport.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
        // Read after the resend, so this is the newest code the backend issued for this number.
        String code = TestSupport.backend().lastCode(mobile);
        // The resend restarts the countdown, which disables the view again.
        assertFalse(a.findViewById(R.id.countDownView).isEnabled());
        enterCode(a, code);
        click(a, R.id.login_phone);
        assertTrue(TestSupport.idleUntil(a::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.checkLogin(false, a));
        // After login the user name is the mobile with its digits after the first three masked by
        // four asterisks.
        assertTrue(UserManager.getUserInfo().Name.startsWith(mobile.substring(0, 3) + "****"));
    }

    @Test
    public void phoneFieldGroupsAsTypedAndRefusesAWrongNumber() {
        LoginWithPhoneActivity a = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.edit_phone);
        type(a, "1380");
        // A space is inserted after the third digit, so the four typed digits read "138 0".
        assertEquals("138 0", phone.getText().toString());
        // Deleting the digit after the space also drops the space that is now trailing.
        phone.getText().delete(4, 5);
        assertEquals("138", phone.getText().toString());
        // Seven more digits make ten, grouped 3-4-3.
        type(a, "0013800");
        assertEquals("138 0013 800", phone.getText().toString());
        // Ten digits leave the button disabled; the next insert makes eleven and enables it.
        assertFalse(a.findViewById(R.id.login_phone).isEnabled());
        // A digit inserted at the front regroups every digit: 91380013800 becomes "913 8001 3800".
        phone.getText().insert(0, "9");
        assertEquals("913 8001 3800", phone.getText().toString());
        assertTrue(a.findViewById(R.id.login_phone).isEnabled());
        // The latest dialog is kept so the test can show the tap opened no confirm dialog for a
        // number the screen rejects.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.login_phone);
        assertEquals("请输入正确手机号码", phone.getError().toString());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Leading characters selected and deleted, or typed over with one digit, are regrouped.
        phone.getText().delete(0, 2);
        // Removing "91" leaves the nine digits 380013800, regrouped 3-4-2.
        assertEquals("380 0138 00", phone.getText().toString());
        phone.getText().replace(0, 3, "5");
        // Replacing "380" with "5" leaves 5013800, seven digits grouped 3-4.
        assertEquals("501 3800", phone.getText().toString());
    }

    @Test
    public void wrongCodeShowsServerErrorAndStaysOnCodeStep() {
        String mobile = TestSupport.newMobile();
        LoginWithPhoneActivity a = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(a, mobile);
        click(a, R.id.login_phone);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.backend().lastCode(mobile) != null
                && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
        String code = TestSupport.backend().lastCode(mobile);
        // Adding one modulo 10000 and zero-padding keeps the wrong code at four digits and
        // different from the real one, e.g. 9999 becomes 0000.
        enterCode(a, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(a, R.id.login_phone);
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(UserManager.checkLogin(false, a));
        assertEquals("登录", text(a, R.id.login_phone));
    }

    /**
     * Appending each character separately makes the field's change handling run once per
     * keystroke, as real typing would, rather than once for the whole string.
     */
    private static void type(Activity a, String digits) {
        EditText phone = a.findViewById(R.id.edit_phone);
        for (char c : digits.toCharArray()) {
            phone.append(String.valueOf(c));
        }
    }

    /**
     * The code must have at least four characters; each of the four boxes gets one of them in
     * order.
     */
    private static void enterCode(Activity a, String code) {
        int[] ids = {R.id.edit_code1, R.id.edit_code2, R.id.edit_code3, R.id.edit_code4};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the tap posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
