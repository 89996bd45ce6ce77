/*
 * Keeps one timer per instance. start() always cancels any pending timer first, and the timer
 * clears its own field on finish, so cancel() after a timeout, or a repeated cancel(), is a no-op.
 * The broker name is read when the timeout fires, so setTradeIpBean may be called before or after
 * start().
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.dalverix.android.common.R;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;

/**
 * 交易登录超时：开始登录时 start()，收到登录结果时 cancel()；30 秒内没有结果则提示登录超时。
 */
public class LoginOutCountdownUtil {

    private static final long TIMEOUT_MS = 30 * 1000;

    private final Context context;
    private final MarketTpye.GeneralType generalType;
    private TradeIpBean tradeIpBean;
    private CountDownTimer timer;

    public LoginOutCountdownUtil(Context context, MarketTpye.GeneralType generalType) {
        this.context = context;
        this.generalType = generalType;
    }

    /** 本次登录连接的期货公司/站点，超时提示里显示 */
    public void setTradeIpBean(TradeIpBean tradeIpBean) {
        this.tradeIpBean = tradeIpBean;
    }

    public void start() {
        cancel();
        // The tick interval equals the total, so onTick has nothing to do and only onFinish
        // matters.
        timer = new CountDownTimer(TIMEOUT_MS, TIMEOUT_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared first so that a later cancel() does not call cancel on a finished timer.
                timer = null;
                // A missing TradeIpBean just logs an empty broker name.
                String broker = tradeIpBean == null ? "" : tradeIpBean.getBrokerName();
                LogUtils.e("LoginOutCountdownUtil", "login timeout " + generalType + " " + broker);
                ToastUtil.showShort(context.getString(R.string.login_timeout));
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
