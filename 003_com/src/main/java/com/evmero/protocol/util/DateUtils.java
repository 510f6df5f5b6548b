/*
 * Formats, parses, validates and compares date strings, mainly yyyy-MM-dd with related time
 * patterns, in the device's default time zone. Formatting and parsing build a new SimpleDateFormat
 * on each call, so calls share no formatter state. Day offsets go through getDateOffset and
 * Calendar, validation through strict parsing, and differences through parseDate or parseDateTime
 * followed by millisecond subtraction. Both parsing helpers fall back to the current moment on
 * empty or unparsable text instead of throwing.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 定义了与日期和时间相关的方法。
 * 包括获取当前日期和时间、今天、昨天、前天的日期、指定日期的偏移日期、增加天数、判断日期时间是否有效、判断分钟时间是否有效、
 * 判断指定模式下的日期是否有效、判断一个 TimeData 对象的数据是否有效、将字符串转换为 Date 对象、计算两个日期之间的天数、
 * 将字符串转换为 TimeData 对象和安全地将字符串转换为整数。
 */
public abstract class DateUtils {

    /**
     * 获取当前的日期时间
     */
    public static String getCurrentDateTime() {
        // Default locale and time zone apply, so the text follows the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new java.util.Date());
    }

    /**
     * 获取今天的日期（yyyy-MM-dd）
     */
    public static String getToday() {
        return getDateOffset(0);
    }

    /**
     * 获取昨天的日期（yyyy-MM-dd）
     */
    public static String getYesterday() {
        return getDateOffset(-1);
    }

    /**
     * 获取前天的日期（yyyy-MM-dd）
     */
    public static String getDayBeforeYesterday() {
        return getDateOffset(-2);
    }

    /**
     * 获取今天偏移指定天数后的日期（yyyy-MM-dd）
     *
     * @param offset 偏移天数
     */
    public static String getDateOffset(int offset) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Adding to DAY_OF_MONTH carries into month and year, so an offset of -1 on the first of a
        // month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        Date resultDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(resultDate);
    }

    /**
     * 指定日期（yyyy-MM-dd）增加天数
     *
     * @param dateStr   原始日期字符串
     * @param daysToAdd 增加的天数
     */
    public static String addDaysToDate(String dateStr, int daysToAdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // This formatter stays lenient, so a day 31 in a 30-day month parses as the 1st of the
            // next month before the days are added.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
        return sdf.format(calendar.getTime());
    }


    /**
     * 判断日期时间是否有效
     *
     * @param dateTimeStr 日期时间字符串（yyyy-MM-dd HH:mm:ss）
     */
    public static boolean isValidDateTime(String dateTimeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Strict parsing rejects out-of-range fields such as month 13 or hour 24, but parse
            // still succeeds when valid text is followed by extra characters, because it need not
            // consume the whole string.
            sdf.setLenient(false);
            sdf.parse(dateTimeStr);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断分钟格式的时间字符串是否有效
     *
     * @param timeStr 时间字符串（yyyy-MM-dd-HH:mm）
     */
    public static boolean isValidMinuteTime(String timeStr) {
        // A new formatter with the MINUTE_FORMAT pattern is built per call, so making it strict
        // leaves the shared instance untouched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        try {
            sdf.setLenient(false);
            sdf.parse(timeStr);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断指定模式下的日期是否有效
     *
     * @param dateStr   日期字符串
     * @param pattern   解析模式（如 "yyyy-MM-dd"）
     */
    public static boolean isValidDateWithPattern(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            sdf.setLenient(false);
            sdf.parse(dateStr);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断 TimeData 对象的时间（按分钟）是否有效
     *
     * @param timeData TimeData 对象
     */
    public static boolean isValidMinuteData(TimeData timeData) {
        // Passes only when the string that TimeData builds matches yyyy-MM-dd-HH:mm under strict
        // parsing.
        return isValidMinuteTime(timeData.getDateAndClockForDb());
    }

    /**
     * 判断 TimeData 对象的时间（按秒）是否有效
     *
     * @param timeData TimeData 对象
     */
    public static boolean isValidSecondData(TimeData timeData) {
        String dateAndClockAndSecondForDb = timeData.getDateAndClockAndSecondForDb();
        return isValidDateWithPattern(dateAndClockAndSecondForDb, "yyyy-MM-dd-HH:mm:ss");
    }

    /**
     * 将字符串转换为 Date 对象
     *
     * @param dateStr 日期字符串（yyyy-MM-dd）
     */
    public static Date parseDate(String dateStr) {
        Date date = new Date();
        if (dateStr == null || dateStr.length() == 0) {
            // Empty or null input gives the current moment with its time of day, not midnight, and
            // a parse failure below also leaves this value.
            return date;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 计算两个日期之间的天数
     *
     * @param from 起始日期字符串
     * @param end  结束日期字符串
     */
    public static int daysBetween(String from, String end) {
        Date first = parseDate(from);
        Date second = parseDate(end);
        long diff = second.getTime() - first.getTime();//时间差的毫秒数
        // Integer division truncates toward zero, so a 47-hour gap counts as 1 day, and any gap
        // under 24 hours in either direction counts as 0, as when one side is empty and falls back
        // to the current time.
        return (int) (diff / 1000 / 60 / 60 / 24);
    }

    /**
     * 将字符串转换为 TimeData 对象，仅设置年、月、日
     *
     * @param textdata 日期字符串（如：yyyy-MM-dd-HH:mm）
     */
    public static TimeData parseDateToTimeData(String textdata) {
        TimeData timeData = new TimeData();
        // Shorter input returns a TimeData with nothing set; otherwise the fixed slices 0-4, 5-7
        // and 8-10 are read, so separators are skipped by position and any hour or minute text is
        // ignored.
        if (textdata.length() < 10) {
            return timeData;
        }
        int year = parseIntSafe(textdata.substring(0, 4));
        int month = parseIntSafe(textdata.substring(5, 7));
        int day = parseIntSafe(textdata.substring(8, 10));
        timeData.setYear(year);
        timeData.setMonth(month);
        timeData.setDay(day);
        return timeData;
    }

    /**
     * 安全地将字符串转换为整数，若转换失败则返回0
     *
     * @param str 字符串
     */
    public static int parseIntSafe(String str) {
        int res = 0;
        if (TextUtils.isEmpty(str)) {
            return res;
        }
        try {
            // Going through Float turns "07" into 7 and truncates "3.9" to 3, values above 2^24
            // can lose precision ("16777217" yields 16777216), and non-numeric text leaves 0.
            res = (int) Float.valueOf(str).floatValue();
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 计算两个日期时间之间的分钟差
     *
     * @param from 起始日期时间字符串（yyyy-MM-dd HH:mm:ss）
     * @param end  结束日期时间字符串（yyyy-MM-dd HH:mm:ss）
     */
    public static int minutesBetween(String from, String end) {
        Date first = parseDateTime(from);
        Date second = parseDateTime(end);
        long diff = second.getTime() - first.getTime(); // 时间差的毫秒数
        // Truncates toward zero, so a 119-second gap gives 1 minute; an empty or unparsable side
        // becomes the current moment through parseDateTime.
        return (int) (diff / 1000 / 60);
    }

    /**
     * 将字符串解析为日期时间（yyyy-MM-dd HH:mm:ss）
     *
     * @param dateStr 日期字符串
     */
    public static Date parseDateTime(String dateStr) {
        Date date = new Date();
        if (dateStr == null || dateStr.length() == 0) {
            return date;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    // 静态常量：分钟格式化器
    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
}
