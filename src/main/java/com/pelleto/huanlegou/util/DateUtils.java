package com.pelleto.huanlegou.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * date helper.
 */
public class DateUtils {
    /**
     * These formatters are shared, and SimpleDateFormat keeps state while formatting, so each one
     * must be used from a single thread. All use the default locale and time zone.
     */
    public static final SimpleDateFormat formatDateTimeMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat formatSlashDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat formatMonthDay = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat formatShortDateTime = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat formatMonthDayCn = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat formatDateTimeSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat formatShortDate = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat formatDotDate = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Format a time given in seconds.
     */
    public static String format(long duration, SimpleDateFormat formatter) {
        // duration is seconds since the epoch. Multiplying by 1000 gives the milliseconds that
        // format expects.
        return formatter.format(duration * 1000);
    }

    /**
     * Split duration(ms).
     *
     * @return long[] hour, minute, second, ms
     */
    public static long[] splitDuration(long duration) {
        // Example: 3,723,456 ms gives {1, 2, 3, 456}. Hours are not wrapped at 24.
        return new long[]{duration / 1000 / 60 / 60, duration / 1000 / 60 % 60, duration / 1000 % 60, duration % 1000};
    }

    /**
     * Split a countdown (ms) into six digit strings: hours, minutes and seconds,
     * or minutes, seconds and fractions of a second when under an hour.
     */
    public static String[] splitCountdownDigits(long duration) {
        // Hours, minutes and seconds are padded to at least two digits, then split into their
        // leading part and their last digit; milliseconds are padded to three digits.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        DecimalFormat millisecondFormat = new DecimalFormat("000");
        String hourSingle = null;
        String hourDoubleL = null;
        String minuteSingleL = null;
        String minuteDoubleL = null;
        String secondSingleL = null;
        String secondDoubleL = null;

        long hour = duration / 1000 / 60 / 60;
        long minute = duration / 1000 / 60 % 60;
        long second = duration / 1000 % 60;
        long millisecond = duration % 1000;

        // Example: 3,723,456 ms gives "01", "02", "03", then {"0","1","0","2","0","3"}. 123 hours
        // gives "12" and "3".
        if (hour > 0) {
            hourSingle = decimalFormat.format(hour).substring(0, decimalFormat.format(hour).length() - 1);
            hourDoubleL = decimalFormat.format(hour).substring(decimalFormat.format(hour).length() - 1, decimalFormat.format(hour).length());
            minuteSingleL = decimalFormat.format(minute).substring(0, decimalFormat.format(minute).length() - 1);
            minuteDoubleL = decimalFormat.format(minute).substring(decimalFormat.format(minute).length() - 1, decimalFormat.format(minute).length());
            secondSingleL = decimalFormat.format(second).substring(0, decimalFormat.format(second).length() - 1);
            secondDoubleL = decimalFormat.format(second).substring(decimalFormat.format(second).length() - 1, decimalFormat.format(second).length());
        } else {
            // Under an hour the slots shift to minutes, seconds and milliseconds. Example: 65,432
            // ms gives "01", "05" and "432", 56 ms gives "056". The milliseconds keep the hundreds
            // and the tens ("4" and "3", "0" and "5") and drop the units digit.
            hourSingle = decimalFormat.format(minute).substring(0, decimalFormat.format(minute).length() - 1);
            hourDoubleL = decimalFormat.format(minute).substring(decimalFormat.format(minute).length() - 1, decimalFormat.format(minute).length());
            minuteSingleL = decimalFormat.format(second).substring(0, decimalFormat.format(second).length() - 1);
            minuteDoubleL = decimalFormat.format(second).substring(decimalFormat.format(second).length() - 1, decimalFormat.format(second).length());
            secondSingleL = millisecondFormat.format(millisecond).substring(0, millisecondFormat.format(millisecond).length() - 2);
            secondDoubleL = millisecondFormat.format(millisecond).substring(millisecondFormat.format(millisecond).length() - 2, millisecondFormat.format(millisecond).length() - 1);
        }

        return new String[]{hourSingle, hourDoubleL, minuteSingleL, minuteDoubleL, secondSingleL, secondDoubleL};
    }
}
