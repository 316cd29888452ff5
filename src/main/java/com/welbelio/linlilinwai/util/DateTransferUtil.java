/*
 * Formats epoch milliseconds as text in the default time zone; the one-argument form uses
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.welbelio.linlilinwai.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTransferUtil {

    public static String millisToTime(long millis) {
        return millisToTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String millisToTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
