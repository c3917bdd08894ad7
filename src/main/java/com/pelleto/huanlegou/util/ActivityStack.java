/*
 * Keeps a static list of open activities so that all of them can be finished at once; the list is
 * created on the first add.
 */
package com.pelleto.huanlegou.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityStack.
 */

public class ActivityStack {
    private static List<Activity> activities;

    public static void finishAll() {
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).finish();
            }
            // Clearing after each entry is finished leaves the list empty for the screens that
            // register next.
            activities.clear();
        }
    }

    public static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (activities != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }
}
