/*
 * Checks that the SDK login screen's phone field regroups its digits 3-4-4 after leading
 * characters are deleted or typed over, using the same edits as the phone-login test.
 */
package com.pelleto.huanlegou.activity.login;

import android.widget.EditText;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginWithSdkActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void phoneFieldRegroupsWhenLeadingCharactersAreDeletedOrTypedOver() {
        LoginWithSdkActivity a = Robolectric.buildActivity(LoginWithSdkActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.edit_phone);
        for (char c : "13800138000".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 0013 8000", phone.getText().toString());
        // Removing "13" leaves the nine digits 800138000, which are grouped 3-4-2.
        phone.getText().delete(0, 2);
        assertEquals("800 1380 00", phone.getText().toString());
        // Replacing "800" with "5" leaves 5138000, which is grouped 3-4.
        phone.getText().replace(0, 3, "5");
        assertEquals("513 8000", phone.getText().toString());
    }
}
