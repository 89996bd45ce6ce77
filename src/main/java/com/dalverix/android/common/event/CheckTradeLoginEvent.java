/*
 * Carries one login flag for each of four account kinds. There is no constructor that takes
 * values, so each flag has to be set through its setter before the event is used.
 */
package com.dalverix.android.common.event;

/**
 * 交易登录后发出：各类账户当前的登录状态。
 */
public class CheckTradeLoginEvent {

    /**
     * Java starts boolean fields at false, so any kind left unset reads as not logged in.
     */
    private boolean futuresLogin;
    private boolean stockLogin;
    private boolean unifiedLogin;
    private boolean chinaFuturesLogin;

    public boolean isFuturesLogin() {
        return futuresLogin;
    }

    public void setFuturesLogin(boolean futuresLogin) {
        this.futuresLogin = futuresLogin;
    }

    public boolean isStockLogin() {
        return stockLogin;
    }

    public void setStockLogin(boolean stockLogin) {
        this.stockLogin = stockLogin;
    }

    public boolean isUnifiedLogin() {
        return unifiedLogin;
    }

    public void setUnifiedLogin(boolean unifiedLogin) {
        this.unifiedLogin = unifiedLogin;
    }

    public boolean isChinaFuturesLogin() {
        return chinaFuturesLogin;
    }

    public void setChinaFuturesLogin(boolean chinaFuturesLogin) {
        this.chinaFuturesLogin = chinaFuturesLogin;
    }
}
