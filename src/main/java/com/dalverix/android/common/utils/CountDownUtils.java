/*
 * Drives a 60-second resend countdown on a TextView. The start time is stored through
 * SharePrefUtil under one fixed key, so every instance, on any screen, follows the same countdown.
 * Callers save the start with saveCountdownTime and then call beginwork; the constructor resumes
 * an unfinished countdown when resumeLast is set. reset restores the text, background and enabled
 * state.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时（60 秒）。
 * 计时期间按钮不可点、显示“重新获取(剩余秒数)”；结束后恢复原文字和背景。
 * 起始时间存在 SharePrefUtil 里，离开界面再回来仍接着倒计时。
 */
public class CountDownUtils {

    private static final long TOTAL_MS = 60 * 1000;
    /**
     * One key shared by all instances, so two countdown buttons would share one timer.
     */
    private static final String KEY_TIME = "countdown_begin_time";

    private final TextView textView;
    private final String normalText;
    private final String againText;
    private final int normalBg;
    private final int countingBg;
    private final Context context;
    /** 是否接着上次未结束的倒计时 */
    private final boolean resumeLast;
    /** 计时期间是否禁止点击 */
    private final boolean disableWhileCounting;
    private CountDownTimer timer;

    public CountDownUtils(TextView textView, String normalText, String againText, int normalBg, int countingBg,
                          Context context, boolean resumeLast, boolean disableWhileCounting) {
        this.textView = textView;
        this.normalText = normalText;
        this.againText = againText;
        this.normalBg = normalBg;
        this.countingBg = countingBg;
        this.context = context;
        this.resumeLast = resumeLast;
        this.disableWhileCounting = disableWhileCounting;
        // Only a countdown still running is resumed; an expired or never-saved one leaves the
        // button as it is.
        if (resumeLast && remaining() > 0) {
            beginwork();
        }
    }

    /**
     * 以当前时间作为倒计时起点
     */
    public void saveCountdownTime() {
        SharePrefUtil.put(context, KEY_TIME, System.currentTimeMillis());
    }

    private long remaining() {
        Object saved = SharePrefUtil.get(context, KEY_TIME, 0L);
        long begin = saved instanceof Number ? ((Number) saved).longValue() : 0L;
        // A start saved 20 s ago leaves 40000 ms; a never-saved start of 0 gives a large negative
        // value, which counts as finished.
        long left = TOTAL_MS - (System.currentTimeMillis() - begin);
        // A start time in the future, for example after the clock was set back, would give more
        // than 60 s, so it is treated as finished.
        return left > TOTAL_MS ? 0 : left;
    }

    /**
     * 从起点开始倒计时
     */
    public void beginwork() {
        long left = remaining();
        if (left <= 0) {
            reset();
            return;
        }
        // The old timer is cancelled so two timers cannot write to the same view.
        if (timer != null) timer.cancel();
        if (disableWhileCounting) textView.setEnabled(false);
        textView.setBackgroundResource(countingBg);
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms shows 60, and the floor of 1 keeps 0 from showing before
                // onFinish.
                long s = Math.max(1, (millisUntilFinished + 999) / 1000);
                // againText containing % is used as a format pattern for the seconds; otherwise
                // "(Ns)" is appended.
                textView.setText(againText.contains("%") ? String.format(againText, s) : againText + "(" + s + "s)");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时并恢复按钮（请求失败时调用，可以马上再获取）
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Zeroing the saved start makes remaining non-positive, so a later resume will not restart
        // the countdown.
        SharePrefUtil.put(context, KEY_TIME, 0L);
        reset();
    }

    private void reset() {
        textView.setText(normalText);
        // Always re-enables the view, even when disableWhileCounting never disabled it.
        textView.setEnabled(true);
        textView.setBackgroundResource(normalBg);
    }
}
