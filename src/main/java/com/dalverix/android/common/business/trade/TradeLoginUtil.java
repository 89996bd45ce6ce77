/*
 * Static helpers used around trade login: they save or remove the chosen trade account and server
 * index, restart the market feed when its address changes, show dialogs for password expiry and
 * paid exchange quotes, pick a preferred server index, and open a web page that carries login
 * credentials. They share state through fields of Global, which they read directly, and they write
 * to SharePrefUtil and to DAO objects supplied by callers. The dialog helpers only build and show
 * an AccessDialog. The chosen action runs later in its button listeners, so the Global changes
 * those listeners make happen only after the user taps.
 */
package com.dalverix.android.common.business.trade;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dalverix.android.common.R;
import com.dalverix.android.common.activity.MyWebViewActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.encrypt.Des3Encrypt;
import com.dalverix.android.common.business.encrypt.DesEncrypt;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.business.password.PasswordUtils;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeAccountDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class TradeLoginUtil {

    /**
     * 检查行情服务IP和port是否变化，变化则重连行情
     */
    public static void checkCfMarketIp(String quotesIPAndPort) {
        LogUtils.i("checkCfMarketIp..." + quotesIPAndPort);

        // The value is split at the first colon only, so "host:9000" gives ip "host" and port
        // "9000". A null value or one without a colon is ignored, and the feed keeps its current
        // address.
        if (quotesIPAndPort != null && quotesIPAndPort.contains(":")) {
            int index = quotesIPAndPort.indexOf(":");
            String ipAddrl = quotesIPAndPort.substring(0, index);
            String port = quotesIPAndPort.substring(index + 1);
            // The feed restarts only when the host or the port differs from the values stored in
            // Global. Stop runs before start, so the old connection ends before a new one opens at
            // the address just written to Global.
            if (!Global.gMarketIp.equals(ipAddrl) || !Global.gMarketPort.equals(port)) {
                Global.gMarketIp = ipAddrl;
                Global.gMarketPort = port;
                MarketDataFeedFactory.getInstances().stop();
                MarketDataFeedFactory.getInstances().start();
            }
        }
    }

    /**
     * Writes or removes one TradeAccountBean through the given DAO, then records selectIp in
     * shared preferences under a key chosen by commodityType and broker. isCancel true adds the
     * bean and false deletes it, and the preference write happens in both cases. passwordOrFastPw
     * chooses which of editpwd and editPwd gets encrypted. commodityType and checkBox must be
     * non-null.
     */
    public static void saveToTradeAccount(Context context, boolean isCancel,
                                          String commodityType, TradeIpBean selectAddress, TradeAccountDao tradeAccountDao, CheckBox checkBox, Boolean passwordOrFastPw, String editpwd, String editPwd, int selectIp) {
        // Without a server entry or a DAO there is nothing to key or store, so the method returns
        // before any toast or write.
        if (selectAddress == null || tradeAccountDao == null) {
            return;
        }
        LogUtils.i("保存或更新到数据库。。。");
        //需要save的数据
        TradeAccountBean tradeAccountBean = new TradeAccountBean();
        // Only the four codes "00", "10", "01" and "11" are accepted, and each takes the matching
        // account name from Global. Any other code shows a failure toast and returns without
        // touching the DAO or preferences.
        if (commodityType.equals("00")) {
            tradeAccountBean.setCommodityType("00");
            tradeAccountBean.setAccountName(Global.userAccount);
        } else if (commodityType.equals("10")) {
            tradeAccountBean.setCommodityType("10");
            tradeAccountBean.setAccountName(Global.stockUserAccount);
        } else if (commodityType.equals("01")) {//cfFuture
            tradeAccountBean.setCommodityType("01");
            tradeAccountBean.setAccountName(Global.cfUserAccount);
        } else if (commodityType.equals("11")) {
            tradeAccountBean.setCommodityType("11");
            tradeAccountBean.setAccountName(Global.unifiedUserAccount);
        } else {
            ToastUtil.showShort(context.getString(R.string.account_save_fail));
            return;
        }

        tradeAccountBean.setAccountType(selectAddress.getBrokerId());
        tradeAccountBean.setAccountId(selectAddress.getId());
        // The stored password stays the empty string when remembering is off or when encoding
        // throws. A failed encode therefore still saves the account, just with no password.
        String pwd = "";
        if (checkBox.isChecked()) {
            tradeAccountBean.setRememberPw(true);
            try {
                if (passwordOrFastPw) {
                    pwd = Des3Encrypt.encode(editpwd);
                } else {
                    pwd = Des3Encrypt.encode(editPwd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tradeAccountBean.setRememberPw(false);
        }
        tradeAccountBean.setPassword(pwd);

        // The key is the plain concatenation of type code, broker id and account name. For example
        // "01" + "B1" + "123" gives "01B1123", so each account has one row per broker per code.
        String key = tradeAccountBean.getCommodityType() + tradeAccountBean.getAccountType() + tradeAccountBean.getAccountName();
        tradeAccountBean.setPrimaryKey(key);

        tradeAccountBean.setUpDateDate(System.currentTimeMillis());
        if (isCancel) { //勾选记住用户名
            tradeAccountDao.add(tradeAccountBean);
        } else {
            tradeAccountDao.deleteAccount(tradeAccountBean);
        }

        // Each code has its own preference key, so the last selected server index is remembered
        // per market. For codes "00" and "10", "DA-MONI" brokers get separate keys.
        if (commodityType.equals("00")) { //港指
            if (selectAddress.getBrokerId().equals("DA-MONI")) {
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "moniIpIndex", selectIp);
            } else {
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "ipIndex", selectIp);
            }
        } else if (commodityType.equals("10")) {//沪深
            if (selectAddress.getBrokerId().equals("DA-MONI")) {
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "moniStockIpIndex", selectIp);
            } else {
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "stockIpIndex", selectIp);
            }
        } else if (commodityType.equals("01")) {
            //保存CF当前登录的IP信息
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "CFipIndex", selectIp);
            // Broker name and id are stored together as "name,id". When the name is null, this
            // entry keeps whatever was saved before.
            if (selectAddress.getBrokerName() != null) {
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "cfuture_login_ip", selectAddress.getBrokerName() + "," + selectAddress.getBrokerId());
            }
        } else {
            // Only code "11" reaches this branch, since unknown codes returned earlier.
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "unifiedIpIndex", selectIp);
        }
    }


    public static void checkMarketIp(String quotesIPAndPort, TradeIpBean mSelectAddress) {
    }

    /**
     * 交易密码是否过期
     */
    public static void showPwOverdurAlert(Context mContext,boolean isFuture) {
        // Confirm opens the password-change route and passes "futureOrder" or "stockOrder" as
        // from. The delay button instead pushes back the next reminder for the FUTURE or STOCK
        // group.
        AccessDialog.getInstance().build(mContext)
                .message(mContext.getString(R.string.orderpage_modifypassword_notify))
                .setConfirmBtnListener(() -> {
                    ARouter.getInstance().build("/shell/UpdateTraderPasswordActivity").withString("from",isFuture?"futureOrder":"stockOrder").navigation();
                })
                .setCancelBtnListener(mContext.getResources().getString(R.string.dialog_button_delay), () -> {
                    if (isFuture) {
                        PasswordUtils.updateRemindTime(MarketTpye.GeneralType.FUTURE);
                    } else {
                        PasswordUtils.updateRemindTime(MarketTpye.GeneralType.STOCK);
                    }
                })
                .show();
    }
    /*
     * 提示用户是否购买港股购买信息 香港股市报价收费
     * */
    public static void showHKEXMutilLoginAlert(Context context, final TraderDataFeed traderDataFeed) {
        // The dialog appears only when Global.isHKEXIsOverMaxTerminal is set, and its message
        // fills in Global.HKEXOverMoney.
        if (Global.isHKEXIsOverMaxTerminal) {
            String msg2 = String.format(context.getString(R.string.dialog_market_check1), Global.HKEXOverMoney);
            AccessDialog.getInstance().build(context)
                    .message(msg2)
                    .setConfirmBtnListener(context.getString(R.string.dialog_market_check2), new AccessDialog.ConfirmBtnListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm asks the server to charge for "HKEX" quotes. With a null
                            // feed, confirm sends nothing.
                            if (traderDataFeed != null) {
                                traderDataFeed.sendMarketCharge("HKEX");
                            }
                        }
                    })
                    .setCancelBtnListener(context.getString(R.string.dialog_market_check3), new AccessDialog.CancelBtnListener() {
                        @Override
                        public void onCancel() {
                            // Declining turns off the HKEX market flag in Global.
                            Global.isHKEXMarket = false;
                        }
                    })
                    .show();
        }
    }
    /*
     * 提示用户是否购买美股购买信息 美股CBOE报价收费
     * */
    public static void showCBOEMutilLoginAlert(Context context, final TraderDataFeed traderDataFeed) {
        // Here isCBOEIsOverMaxTerminal is a string, and any non-empty value other than "0" counts
        // as over the limit. The dialog follows only when CommonUtils.isCurrPriceEmpty reports
        // that CBOEOverMoney is not empty.
        if (!CommonUtils.isEmpty(Global.isCBOEIsOverMaxTerminal) && !Global.isCBOEIsOverMaxTerminal.equals("0")) {
            if (!CommonUtils.isCurrPriceEmpty(Global.CBOEOverMoney)) {
                String msg = String.format(context.getString(R.string.dialog_cboe_market_check), Global.CBOEOverMoney);
                AccessDialog.getInstance().build(context)
                        .message(msg)
                        .setConfirmBtnListener(context.getString(R.string.dialog_market_check2), new AccessDialog.ConfirmBtnListener() {
                            @Override
                            public void onConfirm() {
                                if (traderDataFeed != null) {
                                    traderDataFeed.sendMarketCharge("CBOE");
                                }
                            }
                        })
                        .setCancelBtnListener(context.getString(R.string.dialog_market_check3), new AccessDialog.CancelBtnListener() {
                            @Override
                            public void onCancel() {
                                // Declining records CBOE as "0" in the exchange permission map
                                // rather than clearing a boolean flag.
                                Global.gExchangePermissionMap.put("CBOE", "0");
                            }
                        })
                        .show();
            }
        }
    }

    /*
     * 提示用户是否购买美股购买信息 美股报价收费
     * */
    public static void showNASDMutilLoginAlert(Context context, final StockTraderDataFeed stockTraderDataFeed) {
        if (Global.isNASDIsOverMaxTerminal) {
            // The value -1 marks a fee that is missing or not a number, because a failed parse
            // leaves it unchanged.
            float flag = -1.0f;
            if (!CommonUtils.isEmpty(Global.NASDOverMoney)) {
                try {
                    flag = Float.parseFloat(Global.NASDOverMoney);
                } catch (Exception exception) {
                }
            }
            // A positive fee shows the purchase dialog with amount and currency joined by a space.
            // For example, "5" and "USD" appear as "5 USD" in the message.
            if (flag > 0) {
                String msg = String.format(context.getString(R.string.dialog_nasd_market_check), Global.NASDOverMoney + " " + Global.NASDOverCurrency);
                AccessDialog.getInstance().build(context)
                        .message(msg)
                        .setConfirmBtnListener(context.getString(R.string.dialog_market_check2), new AccessDialog.ConfirmBtnListener() {
                            @Override
                            public void onConfirm() {
                                if (stockTraderDataFeed != null) {
                                    stockTraderDataFeed.sendNASDMarketCharge();
                                }
                            }
                        })
                        .setCancelBtnListener(context.getString(R.string.dialog_market_check3), new AccessDialog.CancelBtnListener() {
                            @Override
                            public void onCancel() {
                                Global.isStockUSMarket = false;
                            }
                        })
                        .show();
            } else if (flag >= -0.00001 && flag <= 0.00001) {
                // A fee within 0.00001 of zero turns US quotes on without a prompt. A negative or
                // unparsable fee changes nothing.
                Global.isStockUSMarket = true;
            }
        }
    }

    /*
     * 获取IP地址的index
     * */
    public static int getPingBastTradeIP(TradeIpBean mSelectAddress, List<TradeIpBean> tradeIpBeanList, int def) {
        // Returns the index of the first list entry whose broker id equals
        // Global.pingBastTradeIPBrokerId, but only when that id is set and differs from the
        // selected entry's broker. Otherwise, or when no entry matches, def is returned. For
        // example, with id "B2", the selection on "B1" and list brokers "B1","B2", the result is
        // 1. mSelectAddress must be non-null whenever the Global id is set.
        if (Global.pingBastTradeIPBrokerId != null) {
            if (!Global.pingBastTradeIPBrokerId.equals(mSelectAddress.getBrokerId())) {
                for (int i = 0; i < tradeIpBeanList.size(); i++) {
                    if (tradeIpBeanList.get(i).getBrokerId().equals(Global.pingBastTradeIPBrokerId)) {
                        return i;
                    }
                }
            }
        }
        return def;
    }

    public static void deleteFromTradeAccount(TradeAccountDao tradeAccountDao, TradeAccountBean deleteAccount) {
        // Passes straight through to the DAO, which must be non-null.
        tradeAccountDao.deleteAccount(deleteAccount);
    }

    /**
     * 显示香港市场交易者ID采集H5页面
     */
    public static void showTraderIdWebActivity(Context context) {
        // Runs only when Global.isNeedShowTraderId is set. The base URL comes from the system
        // dictionary entry of type "hk_stock_id_gather_web_url" in group "COMMON".
        if (Global.isNeedShowTraderId) {
            SysDictDao sysBannerDao = AccessDbManager.create(SysDictDao.class);
            String website = sysBannerDao.getDescriptionByType("hk_stock_id_gather_web_url", "COMMON");
            LogUtils.e("gggggg----------showTraderIdWebActivity website = " + website);
            if (website != null && !CommonUtils.isEmpty(website)) {
                StringBuilder sb = new StringBuilder(website);
                // account collects the query string. Future credentials open it with "?fClientNo",
                // and stock credentials either open it or are appended with "&sClientNo". Each
                // password passes through DesEncrypt.encrypt before being added.
                String account = null;
                if (Global.isLogin) {
                    account = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
                }
                if (Global.isStockLogin) {
                    if (account == null) {
                        account = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                    } else {
                        account = account + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                    }
                }
                // Under unified login, the future part replaces whatever account holds, but only
                // when both the future account and password are non-empty. The stock part is added
                // only when its account and password are non-empty.
                if (Global.isUnifiedLogin) {
                    if (!CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                        account = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
                    }
                    if (!CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                        if (account == null) {
                            account = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                        } else {
                            account = account + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                        }
                    }
                }
                //跳转一户通采集页面需要账号和密码
                if (account == null) {
                    return;
                }
                Intent intent = new Intent(context, MyWebViewActivity.class);
                // The query string is appended directly to the dictionary URL. The finished URL is
                // passed under "url", and the launch is tagged with from "traderid".
                String newUrl = sb.append(account).toString();
                intent.putExtra("url", newUrl);
                intent.putExtra("from", "traderid");
                intent.putExtra("showbottomlayout", "1");//显示底部导航
                context.startActivity(intent);
            } else {
                //查询出来没数据,提示一下
                ToastUtil.showShort("一户一码开通网址没有获取到，请退出应用重试");
            }
        }
    }
}
