/*
 * Static helpers that open activities from whichever Activity AppManager reports as current,
 * falling back to the Application context; set up RecyclerView layout managers; turn immersive
 * full screen on or off; and measure the navigation bar from the display's real and usable sizes.
 */
package com.dalverix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.GlobalBaseApp;

/**
 * 页面跳转、RecyclerView 布局、全屏
 */
public class ActivityUtils {

    /**
     * 从当前界面打开；没有界面时从 Application 以新任务打开
     */
    public static void navigateTo(Intent intent) {
        // Null when no Activity is on top, for example while the app is in the background.
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalBaseApp.getInstance().startActivity(intent);
        }
    }

    public static void navigateTo(Class<? extends Activity> clazz) {
        Activity activity = AppManager.getInstance().currentActivity();
        // The intent is built with whichever context exists and then passed to the Intent
        // overload, so the fallback rule lives in one place.
        Context context = activity != null ? activity : GlobalBaseApp.getInstance();
        navigateTo(new Intent(context, clazz));
    }

    /**
     * 网格：每行 spanCount 个，从左到右排
     */
    public static void setRecyclerViewHorizontal3(Context context, RecyclerView recyclerView, int spanCount) {
        // GridLayoutManager is vertical by default, so items fill each row of spanCount left to
        // right and rows stack downward.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    /**
     * 竖直列表，嵌在滚动布局里：不自己滚动
     */
    public static void setRecyclerViewVertical2(Context context, RecyclerView recyclerView) {
        // Turning off vertical scrolling here and nested scrolling below lets the outer scroll
        // container measure the full list and do all scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 普通竖直列表
     */
    public static void setRecyclerViewVerticalSimple(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 全屏（隐藏状态栏和导航栏）或恢复
     */
    public static void tryFullScreen(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        if (fullScreen) {
            // The window flag hides the status bar; IMMERSIVE_STICKY lets a swipe show the bars
            // for a moment before they hide again, and LAYOUT_STABLE keeps content from shifting
            // as they come and go.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag set above.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 导航栏占用的高度（真实屏幕比可用区域多出的部分），没有导航栏时为 0
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // Whichever axis differs more wins, which covers a side bar in landscape; for example real
        // 1080x2340 and usable 1080x2210 give 130, and the outer max turns any negative result
        // into 0.
        int diff = Math.max(real.y - usable.y, real.x - usable.x);
        return Math.max(diff, 0);
    }
}
