// Stand-in for SmartRefreshLayout 1.0.x: ClassicsHeader, a text header ("pull down / release / refreshing / done" and
// the last refresh time); its texts are the static REFRESH_HEADER_* fields the app sets per language.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets its title from the static fields on each state change; a successful finish also writes the
 * current time on the second line, which stays hidden until setLastUpdateTime is first called.
 * Unlike the library's header, this stub draws no arrow or progress icon.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    /** 上次刷新时间：作日期格式用（如 "上次更新 M-d HH:mm"），不是合法格式时作前缀，后接 M-d HH:mm */
    public static String REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case Loading:
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            setLastUpdateTime(new Date());
        }
        return mFinishDuration;
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        String text;
        try {
            text = new SimpleDateFormat(REFRESH_HEADER_LASTTIME, Locale.getDefault()).format(time);
        } catch (IllegalArgumentException e) {
            text = REFRESH_HEADER_LASTTIME + " " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(time);
        }
        mSecondText.setText(text);
        mSecondText.setVisibility(VISIBLE);
        return this;
    }

    public Date getLastUpdateTime() {
        return mLastTime;
    }
}
