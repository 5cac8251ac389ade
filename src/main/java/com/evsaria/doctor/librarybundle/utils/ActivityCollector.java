/*
 * Keeps a static list of live activities so finishAll can close every screen at once. The list
 * relies on each add being matched by a remove.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 打开的界面（BaseActivity 在 onCreate 加入、onDestroy 移除）
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭所有界面
    public static void finishAll() {
        // Loops over a copy so that removals from the list cannot disturb the iteration.
        // Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied right away instead of waiting for each onDestroy to remove its own
        // entry.
        activities.clear();
    }
}
