/*
 * Shows a full-width banner at the top of the activity for new messages and closes it on its own
 * after five seconds; each show restarts that timer. setView fills the banner either with one
 * message's title and body or with a generic title and a count. Tapping the banner closes it and
 * opens the message list route through ARouter.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.R;
import com.dalverix.android.common.businessmodel.db.NotificationBean;

/**
 * 新消息提示条：从屏幕顶部弹出，5 秒后自动收起；点一下打开消息列表。
 * 一条消息时显示它的标题和内容，多条时只显示条数。
 */
public class NewsPopupWindow extends PopupWindow {

    private static final long AUTO_DISMISS_MS = 5000;

    private final Activity activity;
    private final TextView tvTitle;
    private final TextView tvContent;
    /**
     * Bound to the main looper so the auto-dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable instance, so removeCallbacks can cancel exactly the pending
     * auto-dismiss.
     */
    private final Runnable autoDismiss = this::dismissSafely;

    public NewsPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_news, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        tvTitle = view.findViewById(R.id.tv_news_title);
        tvContent = view.findViewById(R.id.tv_news_content);
        view.setOnClickListener(v -> {
            dismissSafely();
            ARouter.getInstance().build("/shell/NewsActivity").navigation(activity);
        });
    }

    /**
     * @param multi 是否多条
     * @param count 条数（多条时）
     * @param bean  消息（一条时）
     */
    public void setView(boolean multi, int count, NotificationBean bean) {
        // A null bean falls back to the count form even when multi is false, so count is shown in
        // that case too.
        if (multi || bean == null) {
            tvTitle.setText(activity.getString(R.string.news_new_title));
            tvContent.setText(String.format(activity.getString(R.string.news_new_count), count));
        } else {
            tvTitle.setText(bean.getMsgTitle());
            tvContent.setText(bean.getMsgDetail() == null ? "" : Html.fromHtml(bean.getMsgDetail()));
        }
    }

    public void showPopupWindow() {
        if (activity == null || activity.isFinishing()) return;
        // Cancelling first means a second call restarts the timer: shown at 0 s and called again
        // at 3 s, it closes at 8 s.
        handler.removeCallbacks(autoDismiss);
        // A banner already showing is left in place and only gets its new text and a new timer.
        if (!isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
        handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
    }

    private void dismissSafely() {
        // Removing the pending callback stops a stale timer from closing a banner shown again
        // later. The isShowing check covers an outside touch that already closed it.
        handler.removeCallbacks(autoDismiss);
        if (isShowing()) dismiss();
    }
}
