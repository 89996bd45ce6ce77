package com.drateren.newmtrader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateren.newmtrader.activity.WelcomeActivity;
import com.drateren.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not one of the tests): starts the stand-in servers, points the app's saved
 * server settings at them, lets Robolectric create BaseApp and the launcher activity from the manifest,
 * follows WelcomeActivity to MainActivity (pausing it, as a device does) and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServers servers = StubServers.start();
        try {
            servers.applySettings(RuntimeEnvironment.getApplication());
            Activity main = launch();
            System.out.println("== " + main.getClass().getSimpleName() + " shows:");
            print(main.getWindow().getDecorView(), "");
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== and a dialog over it:");
                print(dialog.getWindow().getDecorView(), "");
            }
        } finally {
            servers.stop();
        }
    }

    /** WelcomeActivity (the manifest's launcher) until it starts MainActivity, then MainActivity. */
    static Activity launch() {
        var start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = start.get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        if (next == null) {
            throw new AssertionError("WelcomeActivity opened no screen");
        }
        start.pause();// as a device does once the next screen is open (no longer isOnResume)
        Activity main = Robolectric.buildActivity(next.getComponent().getClassName().endsWith("MainActivity")
                ? com.drateren.newmtrader.activity.MainActivity.class : null, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
