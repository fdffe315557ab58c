package com.alvavik.websocket.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Whole minutes between two dates, whichever comes first.
     */
    public static long getBetWeenMinute(Date first, Date second) {
        return Math.abs(second.getTime() - first.getTime()) / (60 * 1000);
    }

    /**
     * A file name made of the current time to the millisecond and the extension, e.g.
     * "20240131_142501_123.jpg".
     */
    public static String getFileNameWithTime(String extension) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + extension;
    }

    /**
     * Day of the week of date, 1 for Sunday to 7 for Saturday.
     */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
