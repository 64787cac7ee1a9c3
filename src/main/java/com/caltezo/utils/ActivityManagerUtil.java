package com.caltezo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps every open activity on one stack, so that all of them can be closed at once.
 */
public class ActivityManagerUtil {

    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityManagerUtil instance;

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getActivityManager() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the activity off the stack and finishes it unless it is finishing already.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // A copy is walked, since a finished activity may take itself off the stack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
