/*
 * Logs each message under its key and keeps the most recent ones in a process-wide list capped at
 * MAX_MSG, which getMessages copies out for display. All access to the list is synchronized on the
 * list itself.
 */
package com.dalverix.android.common.jumper.provider;

import android.content.Context;

import com.dalverix.android.common.utils.LogUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试后门服务：交易 feed 每收发一帧都交给这里，按 key（如 log_stock_trade）记到调试日志，
 * 并留下最近的记录给调试页（"/backdoor/BackdoorListActivity"）列出。
 */
@Route(path = "/backdoor/BackdoorImlService")
public class BackdoorImlService implements IBackdoorService {

    private static final int MAX_MSG = 200;
    private static final List<String> MESSAGES = new ArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void addMsg(String key, String msg) {
        LogUtils.d(key, msg);
        synchronized (MESSAGES) {
            MESSAGES.add(key + ": " + msg);
            // The oldest entry is dropped once the 201st is added, so at most 200 remain.
            if (MESSAGES.size() > MAX_MSG) {
                MESSAGES.remove(0);
            }
        }
    }

    /** 最近的记录，旧的在前 */
    public static List<String> getMessages() {
        synchronized (MESSAGES) {
            // Callers get a snapshot copy, so later additions do not change a list already handed
            // out.
            return new ArrayList<>(MESSAGES);
        }
    }
}
