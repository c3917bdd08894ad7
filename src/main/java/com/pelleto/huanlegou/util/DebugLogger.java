package com.pelleto.huanlegou.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.pelleto.huanlegou.application.AppApplication;

/**
 * Error log for debuggable builds only; the messages hold URLs, bodies and tokens.
 */
public class DebugLogger {
    private static final String TAG = "huanlegou";

    private static boolean isDebug() {
        return AppApplication.getInstance() != null
                && (AppApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logError(String msg) {
        if (isDebug()) {
            Log.e(TAG, msg);
        }
    }
}
