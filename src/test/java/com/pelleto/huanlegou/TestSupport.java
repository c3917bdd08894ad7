package com.pelleto.huanlegou;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.RequestManager;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ActivieResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.UserInfoHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in started once per test JVM on 127.0.0.1 (call startClass() from
 * each test class's @BeforeClass, before the app first reads Constants), waiting for Volley's
 * replies on the main looper, and a phone login through the app's own requests.
 */
public final class TestSupport {
    private static BackendServer server;
    private static int mobiles;

    private TestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("huanlegou.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** For each test class's @BeforeClass: the backend, and no reply still on its way to an earlier class. */
    public static synchronized void startClass() {
        if (server != null) {
            RequestManager.getRequestQueue().cancelAll(request -> true);
        }
        backend();
    }

    /** Idles the main looper until done holds (30 s at most); returns whether it held. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets pending replies arrive for a while, for checks that something does not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Whether v shows and no visible sibling after it (such as the loading/error cover) is drawn over it. */
    public static boolean onTop(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return v.getVisibility() == View.VISIBLE;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A mobile number no other test uses. */
    public static synchronized String newMobile() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
    }

    /** Signs in the given mobile as the phone login screen does: Register, SendCode, Activate, User/Info. */
    public static void login(String mobile) {
        String userId = post(Constants.registerUrl, new RequestPostBase().addParams("MobileNum", mobile), String.class);
        post(Constants.sendCodeUrl, new RequestPostBase().addParams("UserID", userId), Boolean.class);
        RequestPostBase activate = new RequestPostBase().addParams("UserID", userId)
                .addParams("Code", backend().lastCode(mobile));
        post(Constants.activateUrl, activate, ActivieResponse.class);
        final AtomicReference<ResponseBase> info = new AtomicReference<>();
        new UserInfoHelper(userId, true, new UserInfoHelper.UserInfoCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                info.set(response);
            }

            @Override
            public void onFailure(HttpError error) {
            }
        }).requestUserInfo();
        result(info, "login for " + mobile);
    }

    /** Login-family POST, signed with appName as the login screens sign it. */
    private static <T> T post(String url, RequestPostBase body, Class<T> result) {
        body.generateParams(Constants.appName);
        return call(url, body, TypeToken.getParameterized(ResponseBase.class, result).getType());
    }

    /** GET when signedBody is null, else POST of the signed body; returns the Result of a state-0 reply. */
    public static <T> T call(String url, RequestPostBase signedBody, Type type) {
        final AtomicReference<ResponseBase> reply = new AtomicReference<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                reply.set(response);
            }

            @Override
            public void onError(HttpError error) {
            }
        };
        if (signedBody == null) {
            HttpHelper.getRequest(0, url, type, callback);
        } else {
            HttpHelper.postRequest(0, url, signedBody, type, callback);
        }
        return result(reply, url);
    }

    /** Waits for the reply; the Result of a state-0 reply, else IllegalStateException. */
    @SuppressWarnings("unchecked")
    static <T> T result(final AtomicReference<ResponseBase> reply, String what) {
        if (!idleUntil(() -> reply.get() != null) || reply.get().getState() != 0) {
            throw new IllegalStateException(what + " failed: " + (reply.get() == null ? "no reply" : reply.get().getMsg()));
        }
        return (T) reply.get().getResult();
    }
}
