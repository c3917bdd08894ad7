package com.pelleto.huanlegou.customui.adf.defaults;

public class AdfDefaults {

    public static float ratio = 0.5f;
}
