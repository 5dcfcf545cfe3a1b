/*
 * Lazily created singleton that keeps a LinkedList of open activities. addActivity appends, and
 * removeActivity drops the first equal entry, so an activity added twice needs two removals.
 */
package cn.com.ralvazo.scorpioyoung.view;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the screens that are open, in the order they were created.
 */
public class SysApplication {
    private static SysApplication instance;
    private List<Activity> activityList = new LinkedList<>();

    private SysApplication() {

    }

    public static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
