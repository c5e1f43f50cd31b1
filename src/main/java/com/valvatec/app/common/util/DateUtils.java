/*
 * Converts between dates, epoch milliseconds and text in a set of fixed patterns, and reads or
 * writes the EXIF date-time tag of image files. Every format or parse call builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter is shared between calls.
 * EXIF writes go through formatDateTime and store the dash pattern, while readExifDate accepts
 * both the EXIF colon pattern and the dash pattern. The weekday helpers read a yyyy-MM-dd string
 * by character position and turn Calendar day constants into localized strings, and the month and
 * ordinal helpers return fixed English text.
 */
package com.valvatec.app.common.util;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.btows.count.common.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Month and day are not zero-padded, so month 3 and day 9 print as "3.9" after the year and a
     * dot.
     */
    public static final String datePatternDot = "yyyy.M.d";

    /**
     * The EXIF DateTime layout, which readExifDate tries first.
     */
    public static final String exifDateTimePattern = "yyyy:MM:dd HH:mm:ss";
    public static final String dateTimeDashPattern = "yyyy-MM-dd HH:mm:ss";
    public static final String dateDashPattern = "yyyy-MM-dd"; // eg: 2015-10-30
    public static final String timePattern = "HH:mm:ss";
    public static final String hourMinutePattern = "HH:mm";
    public static final String monthPattern = "MM";
    public static final String dayPattern = "dd";
    public static final String hourPattern = "HH";
    public static final String minutePattern = "mm";

    /**
     * Digit count of the current millisecond clock, computed on the first normalizeTimestamp call
     * and reused after that; zero means it has not been computed yet.
     */
    private static long millisDigits = 0;

    /**
     * True only for a strictly positive value that is not later than now, so zero, negative and
     * future timestamps are rejected.
     */
    public static boolean isValidTimestamp(long millis) {
        return (millis > 0 && millis <= System.currentTimeMillis());
    }

    /**
     * Rescales a timestamp by powers of ten until it has as many digits as the current millisecond
     * clock. With a 13-digit clock, a 10-digit seconds value gives diff -3 and is multiplied by
     * 1000, while a 16-digit microseconds value gives diff 3 and is divided by 1000.
     */
    public static long normalizeTimestamp(long millis) {
        if (millisDigits == 0) {
            millisDigits = String.valueOf(System.currentTimeMillis()).length();
        }
        int diff = (int) (String.valueOf(millis).length() - millisDigits);
        if (diff > 0)
            millis = (long) (millis / Math.pow(10, diff));
        else if (diff < 0)
            millis = (long) (millis * Math.pow(10, -diff));
        return millis;
    }

    public static String formatDotDate(Date date) {
        DateFormat sdf = new SimpleDateFormat(datePatternDot);
        // A null date gives null rather than throwing.
        return date == null ? null : sdf.format(date);
    }

    public static final String monthDotPattern = "yyyy.M";

    /**
     * Parses with the given pattern, then prints in the dot pattern. With pattern yyyy-MM-dd,
     * month 03 and day 09 come back as "3.9" after the year. If parsing fails, parseDate yields
     * null and so does this method.
     */
    public static String reformatDate(String pattern, String date) {
        return formatDotDate(parseDate(pattern, date));
    }

    public static String formatDate(Date date, String pattern) {
        DateFormat sdf = new SimpleDateFormat(pattern);
        return date == null ? null : sdf.format(date);
    }

    /**
     * Goes through Calendar, so the result is in the device's default time zone, with slashes
     * between the date parts.
     */
    public static String formatSlashDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        String dateTimePattern = "yyyy/MM/dd HH:mm:ss";
        Format dateTimeFormat = new SimpleDateFormat(dateTimePattern);
        calendar.setTimeInMillis(millis);
        return dateTimeFormat.format(calendar.getTime());
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
     * which is not caught here.
     */
    public static String formatMillis(long millis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Format dateTimeFormat = new SimpleDateFormat(pattern);
        calendar.setTimeInMillis(millis);
        return dateTimeFormat.format(calendar.getTime());
    }

    /**
     * Sets DateTime in the dash pattern from formatDateTime, sets Orientation, then saves both
     * into the file. If the file can't be opened nothing is written. Open or save failures are
     * only printed, so the caller cannot tell whether the write happened.
     */
    public static void writeExifDateOrientation(String filePath, Date date, int orientation) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, formatDateTime(date));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            try {
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like writeExifDateOrientation, but only the DateTime tag changes.
     */
    public static void writeExifDate(String filePath, Date date) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, formatDateTime(date));
            try {
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file can't be opened or has no DateTime tag. Otherwise the colon
     * pattern is tried first and the dash pattern second, so files stamped by writeExifDate still
     * read back.
     */
    public static Date readExifDate(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Date date = null;
        if (exif != null) {
            String dateTimeString = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(dateTimeString)) {
                date = parseDate(exifDateTimePattern, dateTimeString);
                if (date == null) {
                    date = parseDate(dateTimeDashPattern, dateTimeString);
                }
            }
        }
        return date;
    }

    /**
     * Returns null for a null or empty string and for text that does not parse; the ParseException
     * is printed. A malformed pattern throws IllegalArgumentException from the constructor, which
     * sits outside the catch. DateFormat.parse may stop after a leading match, so trailing text
     * can be ignored.
     */
    public static Date parseDate(String format, String date) {
        Date tagDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            if (!TextUtils.isEmpty(date)) {
                tagDate = sdf.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tagDate;
    }

    public static String formatDateTime(Date date) {
        // 获取格式化对象
        DateFormat sdf = new SimpleDateFormat(dateTimeDashPattern);
        return date == null ? null : sdf.format(date);
    }

    /**
     * True only when date1 is strictly later than date2 under the same pattern. Equal dates, or
     * either string failing to parse, give false.
     */
    public static boolean isAfter(String date1, String date2, String pattern) {
        boolean f = false;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(date1);
            dt2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dt1 != null && dt2 != null) {
            if (dt1.getTime() > dt2.getTime()) {
                f = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                f = false;
            }
        }

        return f;
    }

    /**
     * 此方法用于返回 年-月-日 形式的字符串
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 指定 年-月-日 的字符串
     */
    public static String formatYmd(int year, int month, int day) {
        String y = String.valueOf(year);
        String m = String.valueOf(month);
        // Only values below 10 get a leading zero and the year is used as is, so month 3 and day 9
        // give "-03-09" after the year.
        if (month < 10) {
            m = "0" + m;
        }
        String d = String.valueOf(day);
        if (day < 10) {
            d = "0" + d;
        }
        return y + "-" + m + "-" + d;
    }

    /**
     * 此方法用于返回 “年月日” 形式对应的星期字符串
     *
     * @param context   上下文context
     * @param formatday 星期对应的 “年月日” 形式 如 2015-11-26
     * @return 对应星期的字符串值
     */
    public static String getWeekdayName(Context context, String formatday) {
        // Characters 0-3, 5-6 and 8-9 are read as year, month and day, so the input must be laid
        // out exactly as yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        int year = Integer.parseInt(formatday.substring(0, 4));
        int month = Integer.parseInt(formatday.substring(5, 7));
        int day = Integer.parseInt(formatday.substring(8, 10));
        // The instance starts at the current moment, and only the date fields are replaced.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 11 is stored as 10.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, day);
        return DateUtils.getWeekdayName(context, c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 此方法用于返回 “年月日” 形式对应的星期数
     *
     * @param formatday 星期数对应的 “年月日” 形式 如 2015-11-26
     * @return 对应星期数
     */
    public static int getDayOfWeek(String formatday) {
        // Parses exactly like getWeekdayName(Context, String) and returns the raw Calendar
        // constant, from SUNDAY (1) to SATURDAY (7).
        int year = Integer.parseInt(formatday.substring(0, 4));
        int month = Integer.parseInt(formatday.substring(5, 7));
        int day = Integer.parseInt(formatday.substring(8, 10));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 此方法用于返回与星期数相对应的字符串值
     *
     * @param context   上下文context
     * @param dayOfWeek 星期数
     * @return 对应的星期字符串值
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        // Any value outside the seven Calendar day constants returns the empty string.
        String weekdayName = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekdayName = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = context.getString(R.string.saturday);
                break;
            default:
                break;
        }
        return weekdayName;
    }

    /**
     * 此方法用于月份相对应的单词缩写
     *
     * @param month 月份 如 “1” 、 “01” 等
     * @return 月份对应的单词缩写 如 1对应 Jan.
     */
    public static String getMonthAbbreviation(String month) {
        // Accepts one- or two-digit forms after trimming. Anything else, such as "13" or "00",
        // returns the empty string.
        month = month.trim();
        String abbreviation = "";
        if ("1".equals(month) || "01".equals(month)) {
            abbreviation = "Jan.";
        } else if ("2".equals(month) || "02".equals(month)) {
            abbreviation = "Feb.";
        } else if ("3".equals(month) || "03".equals(month)) {
            abbreviation = "Mar.";
        } else if ("4".equals(month) || "04".equals(month)) {
            abbreviation = "Apr.";
        } else if ("5".equals(month) || "05".equals(month)) {
            abbreviation = "May";
        } else if ("6".equals(month) || "06".equals(month)) {
            abbreviation = "Jun.";
        } else if ("7".equals(month) || "07".equals(month)) {
            abbreviation = "Jul.";
        } else if ("8".equals(month) || "08".equals(month)) {
            abbreviation = "Aug.";
        } else if ("9".equals(month) || "09".equals(month)) {
            abbreviation = "Sept.";
        } else if ("10".equals(month)) {
            abbreviation = "Oct.";
        } else if ("11".equals(month)) {
            abbreviation = "Nov.";
        } else if ("12".equals(month)) {
            abbreviation = "Dec.";
        }
        return abbreviation;
    }

    /**
     * 此方法用于在日期数字后面添加相应的后缀
     *
     * @param day 数字日期
     * @return 数字日期添加相应后缀的string值  1st 2nd 3rd 4th 5th ...
     */
    public static String addOrdinalSuffix(String day) {
        day = day.trim();
        // The teen endings are checked first, so 11, 12 and 13 take "th" while 21 becomes "21st"
        // and 22 becomes "22nd". Any other ending, including a non-digit, gets "th".
        if (day.endsWith("11") || day.endsWith("12") || day.endsWith("13")) {
            day = day + "th";
        } else if (day.endsWith("1")) {
            day = day + "st";
        } else if (day.endsWith("2")) {
            day = day + "nd";
        } else if (day.endsWith("3")) {
            day = day + "rd";
        } else {
            day = day + "th";
        }
        return day;
    }

}
