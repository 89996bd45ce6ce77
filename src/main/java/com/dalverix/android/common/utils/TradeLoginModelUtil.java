/*
 * Drives the trade login dialog. It fills the account field from saved accounts kept per login
 * type, validates the input on login, writes account, password and server address into Global
 * fields for the chosen type, and restarts that type's trader data feed. The object registers
 * itself as an Observer on the feed it just restarted and handles TraderTag events on the main
 * thread through a Handler, closing the dialog on success or toasting an error on failure. At most
 * one feed is observed at a time, held in observed, and destroy drops pending work when the dialog
 * goes away.
 */
package com.dalverix.android.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.view.popup.AccessPopupWindow;
import com.drateren.beans.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 交易登录框（MainTradeLoginDialog）的登录逻辑。
 * 登录类型 type：0 国际期货，1 证券，2 国内期货，3 一账户。
 * 服务器地址：期货/证券/一账户取登录框选中的站点（Global.gBestIp*，"host:port"），国内期货取选中的期货公司（updateCfLogin）。
 * 登录成功（201/301/501/600）后按勾选保存账号、关闭登录框；失败（202/302/502/611）提示错误。
 */
public class TradeLoginModelUtil implements Observer {

    /**
     * The login type is appended to this SharePrefUtil key, so each type keeps its own
     * comma-separated account list, most recent first.
     */
    private static final String KEY_ACCOUNTS = "tradelogin_accounts_";

    private final Context context;
    /**
     * Selects the branch in afterClickLogin and the saved-account key; 3 or any unmatched value
     * falls into the default branch.
     */
    private int type;
    /**
     * 1 means simulated, but only while AccessConfig.cancelGateway is false;
     * afterSpinnerItemSelected overwrites it with the spinner position.
     */
    private int shipanIndex;
    private final Spinner spTrade;
    private final EditText etUser;
    private final EditText etPwd;
    private final CheckBox cbRemember;
    private final CheckBox cbRememberAcc;
    /**
     * Bound to the main looper so update can touch views and the dialog even when the feed
     * notifies from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    /**
     * When true, a successful login saves the account even if the remember box is unchecked.
     */
    private boolean isAutoLogin;
    private boolean isFromTrade;
    private String accountName;
    private boolean showPasswordLogin = true;
    private int tradeTypeIndex;
    private TradeIpBean cfTradeIpBean;
    /**
     * The feed this object is currently registered on, or null; stopObserving clears it.
     */
    private Observable observed;

    /**
     * @param index       登录类型（0 期货，1 证券，2 国内期货，3 一账户）
     * @param shipanIndex 0 实盘，1 模拟
     */
    public TradeLoginModelUtil(Context context, int index, int shipanIndex, Spinner spTrade, EditText etUser,
                               EditText etPwd, CheckBox cbRemember, CheckBox cbRememberAcc) {
        this.context = context;
        this.type = index;
        this.shipanIndex = shipanIndex;
        this.spTrade = spTrade;
        this.etUser = etUser;
        this.etPwd = etPwd;
        this.cbRemember = cbRemember;
        this.cbRememberAcc = cbRememberAcc;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    /** 从交易页打开时，账号由交易页给出（setAccountName） */
    public void setIsFromTrade(boolean isFromTrade) {
        this.isFromTrade = isFromTrade;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        // The field is overwritten only for trade-page logins, so a normal login keeps what
        // updateLoginInfo filled in.
        if (isFromTrade && !TextUtils.isEmpty(accountName)) etUser.setText(accountName);
    }

    public boolean getShowPasswordLogin() {
        return showPasswordLogin;
    }

    /** true 用密码登录，false 用指纹（密码由指纹流程补入 etPwd） */
    public void setShowPasswordLogin(boolean showPasswordLogin) {
        this.showPasswordLogin = showPasswordLogin;
    }

    /**
     * 切换登录类型：记下类型和交易类型序号，填入该类型上次保存的账号
     */
    public void updateLoginInfo(int type, int index) {
        this.type = type;
        this.tradeTypeIndex = index;
        if (!isFromTrade) {
            List<String> accounts = savedAccounts();
            // Index 0 is the most recently saved account, because saveAccount moves each login to
            // the front.
            etUser.setText(accounts.isEmpty() ? "" : accounts.get(0));
        }
        // The password is cleared on every type switch, trade-page logins included.
        etPwd.setText("");
    }

    /** 自动登录：与 updateLoginInfo 相同，但保留已填入的密码 */
    public void autoLoginUpdateLoginInfo(int type, int index) {
        this.type = type;
        this.tradeTypeIndex = index;
        // Only an empty user field is filled, and the password is left alone so a pre-filled auto
        // login can go ahead.
        if (!isFromTrade && TextUtils.isEmpty(etUser.getText())) {
            List<String> accounts = savedAccounts();
            if (!accounts.isEmpty()) etUser.setText(accounts.get(0));
        }
    }

    public void afterSpinnerItemSelected(int position) {
        this.tradeTypeIndex = position;
        // Both indexes take the spinner position, so spinner position 1 also counts as simulated
        // in afterClickLogin.
        this.shipanIndex = position;
    }

    /** 登录类型名称（指纹登录按它区分账户） */
    public String getAccountType() {
        Object item = spTrade != null ? spTrade.getSelectedItem() : null;
        // Falls back to the numeric type as text, such as "2", when there is no spinner or no
        // selection.
        return item == null ? String.valueOf(type) : item.toString();
    }

    /** 国内期货：显示选中的期货公司 */
    public void getTvCfCompanyName(TextView tv) {
        if (tv == null) return;
        tv.setVisibility(View.VISIBLE);
        // "--" shows until updateCfLogin has supplied a company.
        tv.setText(cfTradeIpBean == null ? "--" : cfTradeIpBean.getBrokerName());
    }

    /** 国内期货：期货公司选择页返回的公司 */
    public void updateCfLogin(TradeIpBean bean) {
        this.cfTradeIpBean = bean;
    }

    /**
     * 账号下拉：列出该类型保存过的账号，点一个填入
     */
    public void showAccountList(View anchor) {
        List<String> accounts = savedAccounts();
        // No popup is shown at all when nothing has been saved for this type.
        if (accounts.isEmpty()) return;
        AccessPopupWindow window = new AccessPopupWindow(context);
        for (String account : accounts) {
            TextView tv = new TextView(context);
            tv.setText(account);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dp2px(context, 10f);
            tv.setPadding(pad, pad, pad, pad);
            // Rows are at least as wide as the anchor, so the list lines up under the field.
            tv.setMinWidth(anchor.getWidth());
            // Picking a row fills the user field and closes the popup; the password is not
            // touched.
            tv.setOnClickListener(v -> {
                etUser.setText(account);
                window.dismiss();
            });
            window.addData(tv);
        }
        window.showPopupWindow(anchor);
    }

    private List<String> savedAccounts() {
        String saved = SharePrefUtil.get(context, KEY_ACCOUNTS + type);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // Empty pieces are skipped, so "a,,b" gives [a, b], and an empty or missing preference
            // gives an empty list.
            for (String s : saved.split(",")) {
                if (!TextUtils.isEmpty(s)) list.add(s);
            }
        }
        return list;
    }

    private void saveAccount(String account) {
        List<String> list = savedAccounts();
        // Removing before inserting keeps each account once: saving "b" into [a, b] gives [b, a].
        list.remove(account);
        list.add(0, account);
        SharePrefUtil.put(context, KEY_ACCOUNTS + type, StringUtils.combineString(list, ","));
    }

    private static String[] hostPort(String best) {
        // Returns null for an empty value or one without a colon, which callers report as no
        // server.
        if (TextUtils.isEmpty(best) || !best.contains(":")) return null;
        // Splits at the last colon, so "host:9000" gives ["host", "9000"] and any earlier colons
        // stay in the host part.
        int i = best.lastIndexOf(':');
        return new String[]{best.substring(0, i), best.substring(i + 1)};
    }

    /**
     * 检查输入，写入登录用的全局账号/地址，重新连接对应的交易服务器
     */
    public void afterClickLogin() {
        // Only the account is trimmed; the password is used exactly as typed.
        String user = etUser.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (!ConnectionUtils.isNetworkAvailable(context)) {
            ToastUtil.showShort(R.string.network_unavailable);
            return;
        }
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(R.string.tradelogin_empty);
            return;
        }
        if (!RegexUtils.checkPassWord(pwd)) {
            ToastUtil.showShort(R.string.tradelogin_password_invalid);
            return;
        }
        // Simulated mode needs the spinner on index 1 and the gateway not cancelled.
        boolean moni = shipanIndex == 1 && !AccessConfig.cancelGateway;
        String[] hp;
        // Drops the previous feed registration first, so events from an earlier attempt or another
        // login type no longer reach this object.
        stopObserving();
        switch (type) {
            case 0:
                // Each branch sets the Global fields the feed reads, registers as observer, then
                // stops and restarts the feed; because registration comes before start, this
                // object receives whatever the restart reports.
                hp = hostPort(Global.gBestIpFutureTrade);
                if (hp == null) {
                    ToastUtil.showShort(R.string.tradelogin_no_server);
                    return;
                }
                Global.gTraderIp = hp[0];
                Global.gTraderPort = hp[1];
                Global.userAccount = user;
                Global.userPassWd = pwd;
                Global.isMoniAccount = moni;
                Global.isNeedTradeTip = true;
                observe(TraderDataFeedFactory.getInstances(context));
                TraderDataFeedFactory.getInstances(context).stop();
                // The remember-password flag goes to the feed; the domestic futures start() below
                // takes no such flag.
                TraderDataFeedFactory.getInstances(context).start(cbRemember.isChecked());
                break;
            case 1:
                // Stock logins use the simulated or the live best address depending on moni.
                hp = hostPort(moni ? Global.gBestIpMoniStockTrade : Global.gBestIpStockTrade);
                if (hp == null) {
                    ToastUtil.showShort(R.string.tradelogin_no_server);
                    return;
                }
                Global.gStockTraderIp = hp[0];
                Global.gStockTraderPort = hp[1];
                Global.stockUserAccount = user;
                Global.stockUserPassWd = pwd;
                Global.isMoniAccount_stock = moni;
                Global.isStockNeedTradeTip = true;
                observe(StockTraderDataFeedFactory.getInstances(context));
                StockTraderDataFeedFactory.getInstances(context).stop();
                StockTraderDataFeedFactory.getInstances(context).start(cbRemember.isChecked());
                break;
            case 2:
                // Domestic futures use the address of the selected company instead of a best-ip
                // string, so this branch stops here until updateCfLogin has been called.
                if (cfTradeIpBean == null) {
                    ToastUtil.showShort(R.string.tradelogin_no_company);
                    return;
                }
                Global.CFTraderIp = cfTradeIpBean.getTradeIp();
                Global.CFTraderPort = cfTradeIpBean.getTradePort();
                Global.cfUserAccount = user;
                Global.cfUserPassWd = pwd;
                Global.isCFNeedTradeTip = true;
                observe(ChinaFuturesTradeDataFeedFactory.getInstances(context));
                ChinaFuturesTradeDataFeedFactory.getInstances(context).stop();
                ChinaFuturesTradeDataFeedFactory.getInstances(context).start();
                break;
            default:
                // Type 3 and any other unmatched type use the unified account feed.
                hp = hostPort(Global.gBestIpSynTrade);
                if (hp == null) {
                    ToastUtil.showShort(R.string.tradelogin_no_server);
                    return;
                }
                Global.gUnifiedTraderIp = hp[0];
                Global.gUnifiedTraderPort = hp[1];
                Global.unifiedUserAccount = user;
                Global.unifiedUserPassWd = pwd;
                Global.isUnifiedMoniAccount = moni;
                Global.isUnifiedNeedTradeTip = true;
                observe(UnifiedTraderDataFeedFactory.getInstances(context));
                UnifiedTraderDataFeedFactory.getInstances(context).stop();
                UnifiedTraderDataFeedFactory.getInstances(context).start(cbRemember.isChecked());
                break;
        }
    }

    private void observe(Observable feed) {
        observed = feed;
        feed.addObserver(this);
    }

    private void stopObserving() {
        if (observed != null) {
            observed.deleteObserver(this);
            observed = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Anything other than a TraderTag is ignored.
        if (!(arg instanceof TraderTag)) return;
        TraderTag tag = (TraderTag) arg;
        // Posted to the main thread because the branches touch EditText, CheckBox and the dialog.
        handler.post(() -> {
            switch (tag.mType) {
                case 201:
                case 301:
                case 501:
                case 600:
                    // Observation stops on success, so later events from the same feed no longer
                    // reach this dialog.
                    stopObserving();
                    // With no remember-account box the account is always saved.
                    if (cbRememberAcc == null || cbRememberAcc.isChecked() || isAutoLogin) {
                        saveAccount(etUser.getText().toString().trim());
                    }
                    // Only a showing dialog is dismissed, so a repeated success event does nothing
                    // more.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    break;
                case 202:
                    showError(tag.TRADER_TYPE_ERROR_MSG);
                    break;
                case 302:
                    showError(tag.STOCK_TRADER_TYPE_ERROR_MSG);
                    break;
                case 502:
                    showError(tag.CF_TRADER_TYPE_ERROR_MSG);
                    break;
                // 611 reads the same message field as 202.
                case 611:
                    showError(tag.TRADER_TYPE_ERROR_MSG);
                    break;
                default:
                    break;
            }
        });
    }

    private void showError(String msg) {
        // A failure also stops observing, so the next attempt registers again through
        // afterClickLogin.
        stopObserving();
        // An empty message gives the generic failure text; otherwise the message is passed to
        // ErrorCode.getErrorMsgByCode, with itself as the last argument as well.
        ToastUtil.showShort(TextUtils.isEmpty(msg) ? context.getString(R.string.tradelogin_failed) : ErrorCode.getErrorMsgByCode(context, msg, msg));
    }

    public void destroy() {
        stopObserving();
        // Removing pending posts keeps an update already queued from touching views after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        dialog = null;
    }
}
