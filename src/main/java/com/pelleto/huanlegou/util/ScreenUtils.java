package com.pelleto.huanlegou.util;

import android.content.Context;

import com.pelleto.huanlegou.application.AppApplication;

/**
 * Screen utils.
 */

public class ScreenUtils {
    /**
     * Captured when this class is first loaded, so AppApplication must already hold its instance
     * by then.
     */
    private static Context appContext = AppApplication.getInstance();

    /**
     * Get screen width.
     *
     * @return Screen width in pixels.
     */
    public static int getScreenWidth() {
        return appContext.getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * Get screen height.
     *
     * @return Screen height in pixels.
     */
    public static int getScreenHeight() {
        return appContext.getResources()
                .getDisplayMetrics().heightPixels;
    }

    /**
     * Convert dp to px.
     *
     * @return px value.
     */
    public static int dp2px(float dpValue) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. Example:
        // 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Convert px to sp.
     *
     * @return sp value
     */
    public static int px2sp(float pxValue) {
        float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        // Rounds the same way, dividing by scaledDensity so the user's font size setting is
        // included.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
