/*
 * Tracks open activities on a stack with the newest last, and holds the startup marker. All stack
 * methods share one lock on the instance.
 */
package com.dalverix.android.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理。
 * appInit 由 WelcomeActivity 在启动时置 1；进程被系统杀死后直接恢复到其它页面时它仍是初始值，
 * isNormal() 为 false，BaseActivity 据此重启应用。
 */
public class AppManager {

    private static volatile AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Stays -1 until setAppInit is called; isNormal accepts only exactly 1.
     */
    private int appInit = -1;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            // Double-checked locking; volatile on instance makes the second check see a fully
            // built object.
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void setAppInit(int appInit) {
        this.appInit = appInit;
    }

    /**
     * 是否经过启动页正常启动
     */
    public boolean isNormal() {
        return appInit == 1;
    }

    public synchronized void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry; an activity not on the stack is ignored.
            activityStack.remove(activity);
        }
    }

    /**
     * 栈顶（最后打开）的 Activity，栈空时为 null
     */
    public synchronized Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public synchronized boolean isContains(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match only: an open WebViewActivity does not count as MyWebViewActivity.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束所有 Activity
     */
    public synchronized void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Pops from the top, so the newest activity finishes first. Ones already finishing are
            // just dropped, and the stack ends empty.
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
