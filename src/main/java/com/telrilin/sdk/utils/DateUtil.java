/*
 * Formats dates and measures elapsed seconds; the US locale keeps formatted digits and names the
 * same on every device.
 */
package com.telrilin.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Whole seconds from the given time in milliseconds until now.
     */
    public static int calLastedTime(long since) {
        // The division truncates: 90,999 ms ago gives 90.
        return (int) ((System.currentTimeMillis() - since) / 1000);
    }
}
