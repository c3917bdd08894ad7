/*
 * Stand-in for Alibaba's feedback SDK entry point. The feedback service is an outside service, so
 * this keeps what it is given and logs each request; it opens no screen.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    public static Application application;
    public static String appKey;
    /** How many times the feedback screen was asked for. */
    public static int openCount;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
        Log.i(TAG, "init " + key);
    }

    /**
     * Refuses to run before init, as the service needs the app and its key.
     */
    public static void openFeedbackActivity() {
        if (application == null) {
            throw new IllegalStateException("FeedbackAPI.init has not been called");
        }
        openCount++;
        Log.i(TAG, "open feedback for " + appKey);
    }
}
