package com.pelleto.huanlegou.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar colour. Before API 21 the colour is left to the theme.
 */
public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
