/*
 * Stand-in for the obfuscated analytics agent: it keeps the last event of each kind (the
 * context's class name) and logs it.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {

    private static final String TAG = "Analytics";

    public static String lastPause;
    public static String lastResume;
    public static String lastExit;

    /** Page/session pause. */
    public static void a(Context context) {
        lastPause = context.getClass().getName();
        Log.i(TAG, "pause " + lastPause);
    }

    /** Page/session resume. */
    public static void b(Context context) {
        lastResume = context.getClass().getName();
        Log.i(TAG, "resume " + lastResume);
    }

    /** App exit. */
    public static void c(Context context) {
        lastExit = context.getClass().getName();
        Log.i(TAG, "exit " + lastExit);
    }
}
