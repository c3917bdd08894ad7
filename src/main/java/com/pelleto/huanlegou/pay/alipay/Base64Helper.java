/*
 * Static wrappers over android.util.Base64 using NO_WRAP, so encode returns one line with no
 * newline characters.
 */
package com.pelleto.huanlegou.pay.alipay;

import android.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public class Base64Helper {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
