package com.dalverix.android.common.base.dialog;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * 启动弹窗任务。进入主界面后按 IDialogTaskList.getAllDialogTask() 的顺序依次执行：
 * checkHandle 为 false 的跳过；isSync 为 true 的执行后马上执行下一个（consumer 为 null）；
 * 否则等任务调用 consumer.accept(false) 表示完成后再执行下一个。不调用 consumer 则后面的任务不再执行。
 */
public abstract class AccessDialogTask {

    /**
     * 是否需要弹出
     */
    public abstract boolean checkHandle(Activity activity);

    /**
     * true：不等待完成
     */
    public abstract boolean isSync();

    public abstract void execute(Activity activity, Consumer<Boolean> consumer);

    /**
     * 通知完成，consumer 可为 null
     */
    protected void finish(Consumer<Boolean> consumer) {
        if (consumer == null) {
            return;
        }
        try {
            consumer.accept(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
