/*
 * Turns compact numeric date strings into hyphenated display strings by parsing with one pattern
 * and formatting with another, giving an empty string when parsing fails.
 */
package com.evsaria.doctor.librarybundle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Describe: 时间
 */
public class DateUtil {

    /**
     * 格式化日期对象
     * @return String
     */
    public static String formatDateToMD(String dt) {
        // Stays empty if parsing throws, so callers get "" for input that does not match yyyyMM.
        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        // 格式化时间
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month rolls into the next
            // year instead of failing. Parsing stops at the end of the pattern, so trailing
            // characters are ignored. Only ParseException is caught.
            format = sdf2.format(sdf.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }
    /**
     * 格式化日期对象
     * @return String
     */
    public static String formatDateToYMD(String dt) {
        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 格式化时间
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Same two-step conversion with a day added: yyyyMMdd in, yyyy-MM-dd out, and an empty
            // string on failure.
            format = sdf2.format(sdf.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

}
