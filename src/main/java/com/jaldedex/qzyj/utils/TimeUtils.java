/*
 * Time helpers: milliseconds to hh:mm:ss or to whole seconds, a date-time string to epoch
 * milliseconds, and today's day of month and year-month.
 */
package com.jaldedex.qzyj.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    //毫秒转 时:分:秒
    public static String checkTime(long ms) {
        long s = ms / 1000;
        // 3725000 ms is 3725 s, shown as 01:02:05; the hours do not wrap at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    //会员到期时间转毫秒
    public static long getDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable or null input returns 0.
            return 0;
        }
    }

    //弹幕时间 整秒
    public static String getStringTime(long ms) {
        return (int) (ms / 1000) + "";
    }

    public static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getYearMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }
}
