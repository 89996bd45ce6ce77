/*
 * Limits the trade password expiry reminder per market type. It stores in shared preferences the
 * time the user last chose "later", and checks that time against a one-day window.
 */
package com.dalverix.android.common.business.password;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.utils.SharePrefUtil;

/**
 * 交易密码过期提醒：用户点“稍后”后记下时间，一天内不再提醒。
 */
public class PasswordUtils {

    /** 点“稍后”后不再提醒的时长：一天 */
    public static final long REMIND_INTERVAL = 24L * 60 * 60 * 1000;

    private static String key(MarketTpye.GeneralType type) {
        // One key per GeneralType constant, so each market type has its own snooze time.
        return "password_overdue_remind_time_" + type.name();
    }

    /**
     * 记下这次“稍后提醒”的时间。
     */
    public static void updateRemindTime(MarketTpye.GeneralType type) {
        SharePrefUtil.put(GlobalBaseApp.getInstance(), key(type), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 距上次“稍后提醒”已超过一天(或从未点过)时需要提醒。
     */
    public static boolean needShow(MarketTpye.GeneralType type) {
        String time = SharePrefUtil.get(GlobalBaseApp.getInstance(), key(type));
        long last;
        try {
            // A missing, empty or unparsable value becomes 0, and the difference from now then
            // exceeds the interval, so the reminder shows.
            last = time == null || time.isEmpty() ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            last = 0;
        }
        // The test is strict: after a snooze at T, needShow is still false at exactly T +
        // 86,400,000 ms and true one millisecond later.
        return System.currentTimeMillis() - last > REMIND_INTERVAL;
    }
}
