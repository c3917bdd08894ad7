package com.pelleto.huanlegou.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.activity.login.LoginActivity;
import com.pelleto.huanlegou.activity.login.LoginWithSdkActivity;
import com.pelleto.huanlegou.util.UserManager;

import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    /** The WeChat API handle keeps the first test's application; each test has its own. */
    @Before
    public void freshWechatApi() {
        ReflectionHelpers.setStaticField(WeixinApiHolder.class, "api", null);
    }

    /** The WeChat button, the stand-in's answer to WXEntryActivity, and what that screen starts. */
    private static Intent wechatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(TestSupport.idleUntil(entry::isFinishing));
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void unboundWechatUserBindsMobileThenSignsStraightIn() {
        Intent next = wechatLogin();
        assertEquals(LoginWithSdkActivity.class.getName(), next.getComponent().getClassName());
        String userId = next.getStringExtra("com.pelleto.EXTRA_POST_DATA1");
        assertNotNull(userId);
        assertFalse(UserManager.checkLogin(false, RuntimeEnvironment.getApplication()));

        String mobile = TestSupport.newMobile();
        final LoginWithSdkActivity bind = Robolectric.buildActivity(LoginWithSdkActivity.class, next).setup().get();
        EditText phone = bind.findViewById(R.id.edit_phone);
        for (char c : mobile.toCharArray()) {
            phone.append(String.valueOf(c));
        }
        click(bind, R.id.login_phone);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.backend().lastCode(mobile) != null));
        String code = TestSupport.backend().lastCode(mobile);
        int[] ids = {R.id.edit_code1, R.id.edit_code2, R.id.edit_code3, R.id.edit_code4};
        for (int i = 0; i < 4; i++) {
            ((EditText) bind.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        click(bind, R.id.login_phone);
        assertTrue(TestSupport.idleUntil(bind::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, UserManager.getUserId());

        UserManager.clearUserInfo();
        next = wechatLogin();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, UserManager.getUserId());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
