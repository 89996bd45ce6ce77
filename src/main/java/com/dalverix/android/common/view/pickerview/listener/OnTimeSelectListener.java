/*
 * Receives the picked time and the picker's content view from returnData.
 */
package com.dalverix.android.common.view.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选好后的回调
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
