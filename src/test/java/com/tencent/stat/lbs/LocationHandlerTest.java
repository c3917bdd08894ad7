package com.tencent.stat.lbs;

import android.os.Looper;
import android.util.Log;

import com.pelleto.huanlegou.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void eachMessageKindReachesTheClient() throws JSONException {
        StatLbsClient client = new StatLbsClient();
        LocationHandler handler = new LocationHandler(client, Looper.getMainLooper());
        StatLbsClearOption clear = new StatLbsClearOption();
        StatUser user = new StatUser();
        StatLbsRegisterOption register = new StatLbsRegisterOption();
        StatLbsRequestOption request = new StatLbsRequestOption();

        handler.obtainMessage(0, clear).sendToTarget();
        handler.obtainMessage(1, new JSONObject().put("user", user).put("option", register)).sendToTarget();
        handler.obtainMessage(2, request).sendToTarget();
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(clear, client.lastClearOption);
        assertSame(user, client.lastUser);
        assertSame(register, client.lastRegisterOption);
        assertSame(request, client.lastRequestOption);
        assertEquals(1, client.gCount);
        assertEquals(2, client.jCount);
    }

    @Test
    public void registerWithoutUserIsLoggedAndDropped() throws JSONException {
        StatLbsClient client = new StatLbsClient();
        LocationHandler handler = new LocationHandler(client, Looper.getMainLooper());

        handler.obtainMessage(1, new JSONObject().put("option", new StatLbsRegisterOption())).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(client.lastUser);
        assertNull(client.lastRegisterOption);
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatLbsClient")) {
            warned |= item.type == Log.WARN && item.throwable instanceof JSONException;
        }
        assertTrue(warned);
    }
}
