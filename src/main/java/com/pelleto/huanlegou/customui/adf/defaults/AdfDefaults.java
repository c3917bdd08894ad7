package com.pelleto.huanlegou.customui.adf.defaults;

public class AdfDefaults {

    /**
     * Shared default pressed alpha; not final, so any caller may change it at runtime.
     */
    public static float pressedAlpha = 0.5f;
}
