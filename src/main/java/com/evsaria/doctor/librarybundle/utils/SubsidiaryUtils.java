/*
 * Static helpers that turn backend date strings and epoch milliseconds into display text, mask the
 * middle of a phone number, and start a dial activity; each method is independent and keeps no
 * state.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe: 辅助工具
 */
public class SubsidiaryUtils {

    //"20240315" -> "2024-03-15"，空值返回""
    public static String getDateStr(String date) {
        // Null and empty input both return "" here, so DateUtil is only called with non-empty
        // text.
        return TextUtils.isEmpty(date) ? "" : DateUtil.formatDateToYMD(date);
    }

    //毫秒 -> "yyyy-MM-dd HH:mm"
    public static String getDateLongStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    //手机号脱敏："13812345678" -> "138****5678"
    public static String getPhoneDesensitization(String phone) {
        // Null, empty or shorter-than-11 input comes back unchanged; longer input keeps its first
        // 3 characters and everything from index 7, so a 12-character value keeps its last 5.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //拨打电话（需已授予CALL_PHONE）
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
