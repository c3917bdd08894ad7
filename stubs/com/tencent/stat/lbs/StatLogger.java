/*
 * Stand-in for Tencent stat's logger: debug and warning lines through android.util.Log.
 */
package com.tencent.stat.lbs;

import android.util.Log;

public class StatLogger {

    private final String tag;

    public StatLogger(String tag) {
        this.tag = tag;
    }

    public void d(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void w(Object message) {
        if (message instanceof Throwable) {
            Log.w(tag, (Throwable) message);
        } else {
            Log.w(tag, String.valueOf(message));
        }
    }
}
