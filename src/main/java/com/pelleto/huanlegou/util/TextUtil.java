package com.pelleto.huanlegou.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: request signature hash, phone number check, number format.
 */
public class TextUtil {
    /**
     * Mainland mobile number: 11 digits, 1 then 3-9.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * SHA-1 of the UTF-8 bytes as lower-case hex. Null when the digest fails.
     */
    public static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_PATTERN.matcher(number).matches();
    }

    /**
     * One decimal place with '.', e.g. 12.5 or 10.0.
     */
    public static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
