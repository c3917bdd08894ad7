package com.pelleto.huanlegou.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class DateUtilsTest {
    @Test
    public void countdownDigitsShowHoursOrMinutesSecondsAndMillisecondHundredsAndTens() {
        assertArrayEquals(new String[]{"0", "1", "0", "2", "0", "3"}, DateUtils.splitCountdownDigits(3723456));
        assertArrayEquals(new String[]{"0", "1", "0", "5", "4", "3"}, DateUtils.splitCountdownDigits(65432));
        assertArrayEquals(new String[]{"0", "0", "0", "6", "0", "5"}, DateUtils.splitCountdownDigits(6056));
        assertArrayEquals(new String[]{"0", "0", "0", "6", "0", "0"}, DateUtils.splitCountdownDigits(6000));
    }
}
