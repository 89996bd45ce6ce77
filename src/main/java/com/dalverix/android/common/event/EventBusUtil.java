/*
 * Groups the event types posted through EventBus as static nested classes, so subscribers pick an
 * event by its class. Each one is a plain value carrier with final fields set by its constructor.
 * The one exception is UnifiedAccountSendResponseInfo, which has a setter. Account kinds and
 * actions are coded as bare ints or strings, so sender and receiver must use the same codes. No
 * constructor checks its arguments, so null references reach the receivers unchanged. The outer
 * class holds no state.
 */
package com.dalverix.android.common.event;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.NetInfo;

/**
 * EventBus 事件集合。
 */
public class EventBusUtil {

    /**
     * 交易登录成功：tradeType 0 期货 1 证券 2 中国期货 3 综合账户
     */
    public static class TradeLogin {
        /**
         * These numeric codes include the combined account as 3; IsTradeShowError names the same
         * kinds with letters, so a bridge between the two has to translate.
         */
        private final int tradeType;

        public TradeLogin(int tradeType) {
            this.tradeType = tradeType;
        }

        public int getTradeType() {
            return tradeType;
        }
    }

    /**
     * 交易账户退出登录：tradeType 同 TradeLogin
     */
    public static class TradeQuitLogin {
        /**
         * Uses the same numbers as TradeLogin, so a receiver can pair a logout with an earlier
         * login by comparing tradeType.
         */
        private final int tradeType;

        public TradeQuitLogin(int tradeType) {
            this.tradeType = tradeType;
        }

        public int getTradeType() {
            return tradeType;
        }
    }

    /**
     * 登录/退出切换页面：loginType 0 期货 1 证券 2 中国期货；type true 登录成功，false 退出
     */
    public static class OutLoginEvent {
        private final int loginType;
        /**
         * There is no code here for the combined account, unlike TradeLogin's 3.
         */
        private final boolean type;

        public OutLoginEvent(int loginType, boolean type) {
            this.loginType = loginType;
            this.type = type;
        }

        public int getLoginType() {
            return loginType;
        }

        public boolean isType() {
            return type;
        }
    }

    /**
     * 最后一个交易账户退出：回到登录页
     */
    public static class UnLoginEven {
        private final boolean login;

        public UnLoginEven(boolean login) {
            this.login = login;
        }

        public boolean isLogin() {
            return login;
        }
    }

    /**
     * 条件单触发：netInfo 为下单回报，失败时 filledMsg 为提示
     */
    public static class ConditionFilledEvent {
        private final NetInfo netInfo;
        /**
         * Both values are stored as given; neither is checked for null.
         */
        private final String filledMsg;

        public ConditionFilledEvent(NetInfo netInfo, String filledMsg) {
            this.netInfo = netInfo;
            this.filledMsg = filledMsg;
        }

        public NetInfo getNetInfo() {
            return netInfo;
        }

        public String getFilledMsg() {
            return filledMsg;
        }
    }

    /**
     * 账户页的交易错误提示条：tradeType "U" 综合 "F" 期货 "CF" 中国期货 "S" 证券
     */
    public static class IsTradeShowError {
        /**
         * Letter codes, not the ints used by TradeLogin.
         */
        private final String tradeType;
        private final boolean showError;

        public IsTradeShowError(String tradeType, boolean showError) {
            this.tradeType = tradeType;
            this.showError = showError;
        }

        public String getTradeType() {
            return tradeType;
        }

        public boolean isShowError() {
            return showError;
        }
    }

    /**
     * 下单页点击合约（clickType 1/3/5 切换详情页合约）
     */
    public static class ClickOrderPageEvent {
        private final int clickType;
        private final ContractInfo contractInfo;

        public ClickOrderPageEvent(int clickType, ContractInfo contractInfo) {
            this.clickType = clickType;
            this.contractInfo = contractInfo;
        }

        public int getClickType() {
            return clickType;
        }

        public ContractInfo getContractInfo() {
            return contractInfo;
        }
    }

    /**
     * 横屏图表里选中的合约
     */
    public static class GetInfoInTimeKline {
        private final ContractInfo contractInfo;

        public GetInfoInTimeKline(ContractInfo contractInfo) {
            this.contractInfo = contractInfo;
        }

        public ContractInfo getContractInfo() {
            return contractInfo;
        }
    }

    /**
     * 详情页合约变化，下单页随之更新
     */
    public static class UpdateOrderPageShowInfo {
        /**
         * Same payload as GetInfoInTimeKline and UnifiedAccountSendInfo, but a separate class, so
         * EventBus delivers each only to subscribers of that exact type.
         */
        private final ContractInfo contractInfo;

        public UpdateOrderPageShowInfo(ContractInfo contractInfo) {
            this.contractInfo = contractInfo;
        }

        public ContractInfo getContractInfo() {
            return contractInfo;
        }
    }

    /**
     * 下单键盘更新输入框：infoType 0 下单页；clickType 0 委托价 1 触发价 2 数量
     */
    public static class OrderMsgUpdate {
        private final int infoType;
        private final int clickType;
        /**
         * Kept as text whichever field clickType names; the receiver converts it for a price or a
         * quantity.
         */
        private final String updatedData;

        public OrderMsgUpdate(int infoType, int clickType, String updatedData) {
            this.infoType = infoType;
            this.clickType = clickType;
            this.updatedData = updatedData;
        }

        public int getInfoType() {
            return infoType;
        }

        public int getClickType() {
            return clickType;
        }

        public String getUpdatedData() {
            return updatedData;
        }
    }

    /**
     * 下单相关弹窗打开/关闭：type 0 下单资讯弹窗
     */
    public static class CheckOrderWindowsShow {
        private final int type;
        private final boolean isWindowsShow;

        public CheckOrderWindowsShow(int type, boolean isWindowsShow) {
            this.type = type;
            this.isWindowsShow = isWindowsShow;
        }

        public int getType() {
            return type;
        }

        public boolean getisWindowsShow() {
            return isWindowsShow;
        }
    }

    /**
     * 综合账户下单页选中的合约
     */
    public static class UnifiedAccountSendInfo {
        private final ContractInfo contractInfo;

        public UnifiedAccountSendInfo(ContractInfo contractInfo) {
            this.contractInfo = contractInfo;
        }

        public ContractInfo getContractInfo() {
            return contractInfo;
        }
    }

    /**
     * 综合账户成交列表里点中的成交
     */
    public static class UnifiedAccountSendResponseInfo {
        /**
         * Not final and set by no constructor, so it stays null until setFilledResponseInfo is
         * called.
         */
        private FilledResponseInfo filledResponseInfo;

        public FilledResponseInfo getFilledResponseInfo() {
            return filledResponseInfo;
        }

        public void setFilledResponseInfo(FilledResponseInfo filledResponseInfo) {
            this.filledResponseInfo = filledResponseInfo;
        }
    }

    /**
     * 综合账户断线重连结果：type 0/1，success 是否不再需要重连
     */
    public static class UnifiedReConnectResult {
        private final int type;
        private final boolean success;

        public UnifiedReConnectResult(int type, boolean success) {
            this.type = type;
            this.success = success;
        }

        public int getType() {
            return type;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * 测速选出的最优交易地址（券商 id）
     */
    public static class SelectBastNetTradeIP {
        private final String brokerId;

        public SelectBastNetTradeIP(String brokerId) {
            this.brokerId = brokerId;
        }

        public String getBrokerId() {
            return brokerId;
        }
    }

    /**
     * 主地址登录失败后改用的备用交易地址；null 表示没有备用地址了
     */
    public static class UseSpareTradeIP {
        /**
         * null is a real signal here, so receivers must check for it before using the bean.
         */
        private final TradeIpBean tradeIpBean;

        public UseSpareTradeIP(TradeIpBean tradeIpBean) {
            this.tradeIpBean = tradeIpBean;
        }

        public TradeIpBean getTradeIpBean() {
            return tradeIpBean;
        }
    }
}
