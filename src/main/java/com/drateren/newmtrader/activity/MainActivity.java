/*
 * Sets the entry flag, attaches the home fragment once, and on a fresh start walks the
 * application's dialog task list. After a restore the fragment manager already holds the tagged
 * fragment, so findFragmentByTag reuses it instead of adding a second one. A non-null
 * savedInstanceState skips the dialogs, so they do not run again.
 */
package com.drateren.newmtrader.activity;

import android.os.Bundle;
import android.view.View;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.base.dialog.IDialogTaskList;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.three.HomeFragment;

import java.util.List;

/**
 * 主界面：承载 HomeFragment（自选、交易、服务、我的 四个 tab），进入后依次执行 App 启动弹窗任务。
 * singleTask 启动（见清单），WelcomeActivity 多次 startAct 也只有一个实例。
 */
public class MainActivity extends BaseActivity {
    private static final String TAG_HOME = "tag_home";
    private HomeFragment homeFragment;

    @Override
    protected View layoutView() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.hasEnterApp = true;
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            // commitNow attaches the fragment synchronously, so it exists before the dialog tasks
            // run.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, homeFragment, TAG_HOME).commitNow();
        }
        if (savedInstanceState == null && getApplication() instanceof IDialogTaskList) {
            runDialogTasks(((IDialogTaskList) getApplication()).getAllDialogTask(), 0);
        }
    }

    /**
     * 依次执行启动弹窗任务：不需要弹的跳过；同步任务执行后接着下一个，异步任务等它回调后再执行下一个。
     */
    private void runDialogTasks(List<AccessDialogTask> tasks, int from) {
        for (int i = from; i < tasks.size(); i++) {
            AccessDialogTask task = tasks.get(i);
            // Skipping continues the walk; once the activity is finishing, every remaining task is
            // skipped.
            if (isFinishing() || !task.checkHandle(this)) {
                continue;
            }
            if (task.isSync()) {
                task.execute(this, null);
                continue;
            }
            final int next = i + 1;
            // The loop stops here and the callback resumes at the next index on the UI thread, so
            // at most one async task is pending; if the callback never fires, the sequence ends.
            task.execute(this, result -> runOnUiThread(() -> runDialogTasks(tasks, next)));
            return;
        }
    }
}
