/*
 * Supplies the ordered startup dialog tasks, which are then run one after another.
 */
package com.dalverix.android.common.base.dialog;

import java.util.List;

/**
 * 提供启动时要依次执行的弹窗任务（Application 实现）。
 */
public interface IDialogTaskList {

    List<AccessDialogTask> getAllDialogTask();
}
