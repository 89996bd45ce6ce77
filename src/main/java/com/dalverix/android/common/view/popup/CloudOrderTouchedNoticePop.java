/*
 * Full-width notice popup pinned to the top of the activity window, with two text fields and a
 * close icon. showPop shows it and schedules an automatic dismiss after eight seconds on a
 * main-thread handler, and update restarts that timer. Each scheduling removes the pending timer
 * first, so at most one is pending at a time.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalverix.android.common.R;

/**
 * 条件单触发提示条：屏幕顶部显示“条件单已触发 合约 买卖 价格 数量”，8 秒后自动收起，可手动关闭
 */
public class CloudOrderTouchedNoticePop extends PopupWindow {

    private static final long AUTO_DISMISS_MS = 8000;

    private final Activity activity;
    private final TextView tvStart;
    private final TextView tvContent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The isShowing check means a timer that fires after a manual close does nothing.
     */
    private final Runnable autoDismiss = () -> {
        if (isShowing()) dismiss();
    };

    public CloudOrderTouchedNoticePop(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_cloudorder_touched_notice, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvStart = view.findViewById(R.id.tv_notice_start);
        tvContent = view.findViewById(R.id.tv_notice_content);
        view.findViewById(R.id.iv_notice_close).setOnClickListener(v -> dismiss());
    }

    public void setTvStart(String text) {
        tvStart.setText(text);
    }

    public void setTvContent(String text) {
        tvContent.setText(text);
    }

    public void showPop() {
        // Skips showing when the activity is finishing.
        if (activity.isFinishing()) return;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Removing the old timer before posting means repeated showPop calls extend the timeout
        // instead of stacking dismissals.
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
    }

    /**
     * 已显示时刷新内容，并重新计时
     */
    @Override
    public void update() {
        // Restarts the eight-second countdown after the popup is refreshed.
        super.update();
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
    }
}
