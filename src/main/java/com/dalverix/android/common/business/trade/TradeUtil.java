/*
 * Collects static helpers for the trading screens. They derive held volume, tick sizes and stepped
 * prices from contract data, keep the selected contract list in Global, and read the local numbers
 * for condition and stop orders from shared preferences. They also decide when to show
 * risk-disclosure and 10x price-warning dialogs. Most methods read or write shared static state in
 * Global and query DAOs through AccessDbManager, so results depend on that state being loaded
 * first. updateCanTrdOrdVolMap combines these pieces: it resolves deposit and fee rates, prices
 * one lot using getUpperTick, and writes the affordable lot count into Global.gCanTrdOrdVolMap.
 */
package com.dalverix.android.common.business.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.encrypt.DesEncrypt;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.RegexUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.beans.ClientFeeDepositInfo;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.UnifiedResponseInfoHold;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 交易
 */
public class TradeUtil {

    /**
     * Net held volume is the total bought minus the total sold, each parsed with
     * DataCastUtil.stringToInt; for example "300" and "120" give 180. A negative result means more
     * was sold than bought. mInfo must not be null.
     */
    public static int getStockTradeHoldNum(HoldResponseInfoStock mInfo) {
        return DataCastUtil.stringToInt(mInfo.FTotalBuyVol) - DataCastUtil.stringToInt(mInfo.FTotalSellVol);
    }

    /**
     * Callback for show10XPriceWarningDialog. The dialog's confirm button calls
     * Price10XWarningDialogConfirm and its cancel button calls Price10XWarningDialogCancel.
     */
    public static abstract class Price10XWarningDialogResponse {
        protected abstract void Price10XWarningDialogConfirm();

        protected abstract void Price10XWarningDialogCancel();
    }

    /**
     * orderType is compared with localized resource strings, so it must be the display text in the
     * current language. A match on any of the three labels shows the matching no-permission toast
     * and returns true. A null or empty orderType, or any other label, returns false with no
     * toast.
     */
    public static boolean checkIsPermissionToOrder(Context context, String orderType) {
        if (CommonUtils.isEmpty(orderType))
            return false;
        if (orderType.equals(context.getString(R.string.orderpage_duipanjia2))) {
            ToastUtil.showShort(context.getString(R.string.error_no_permissions_by_duipanxiadan));
            return true;
        } else if (orderType.equals(context.getString(R.string.orderpage_paiduijia2))) {
            ToastUtil.showShort(context.getString(R.string.error_no_permissions_by_paiduijiaxiadan));
            return true;
        } else if (orderType.equals(context.getString(R.string.orderpage_zuixinjia2))) {
            ToastUtil.showShort(context.getString(R.string.error_no_permissions_by_zuixinjiaxiadan));
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the exchange number is "NY-INE", "DL-DCE" or "ZZ-CZCE". The same three codes are
     * repeated in the overloads below, in isChinaExchangeNo and in updateCanTrdOrdVolMap, so a
     * change to the set must be made in each place. A null info gives false, but a null exchange
     * number throws NullPointerException because equals is called on it.
     */
    public static boolean isEnergyInfo(ContractInfo info) {
        return info != null && (info.getExchangeNo().equals("NY-INE") || info.getExchangeNo().equals("DL-DCE") || info.getExchangeNo().equals("ZZ-CZCE"));
    }

    /**
     * Same three-exchange test on the order status's exchangeNo field. A null info is false; a
     * null field throws.
     */
    public static boolean isEnergyInfo(OrderStatusInfo info) {
        return info != null && (info.exchangeNo.equals("NY-INE") || info.exchangeNo.equals("DL-DCE") || info.exchangeNo.equals("ZZ-CZCE"));
    }

    /**
     * Same test, but on this type's exchangeCode field rather than an exchangeNo.
     */
    public static boolean isEnergyInfo(OrderResponseInfo info) {
        return info != null && (info.exchangeCode.equals("NY-INE") || info.exchangeCode.equals("DL-DCE") || info.exchangeCode.equals("ZZ-CZCE"));
    }

    /**
     * Same three-exchange test on the hold record's exchangeNo field.
     */
    public static boolean isEnergyInfo(UnifiedResponseInfoHold info) {
        return info != null && (info.exchangeNo.equals("NY-INE") || info.exchangeNo.equals("DL-DCE") || info.exchangeNo.equals("ZZ-CZCE"));
    }

    /**
     * Same three codes as isEnergyInfo, tested on a raw string. Here a null string returns false
     * instead of throwing. Matching is exact and case-sensitive.
     */
    public static boolean isChinaExchangeNo(String exchangeNo) {
        return exchangeNo != null && (exchangeNo.equals("DL-DCE") || exchangeNo.equals("NY-INE") || exchangeNo.equals("ZZ-CZCE"));
    }

    /**
     * True only for the two codes "NY-RMB" and "NY-USD"; null returns false.
     */
    public static boolean isChinaExchangeCurrency(String currency) {
        return currency != null && ("NY-RMB".equals(currency) || "NY-USD".equals(currency));
    }

    /**
     * The markers may appear anywhere in the number, not only at the end; for example "ABC_C100"
     * and "X_PY" both give true. Null or empty gives false.
     */
    public static boolean isStockOptionInfo(String contractNo) {
        if (CommonUtils.isEmpty(contractNo)) {
            return false;
        }
        return contractNo.contains("_C") || contractNo.contains("_P");
    }

    /**
     * Contracts whose number does not end in "0000" are returned unchanged. For the others, the
     * suffix is stripped and the prefix, combined with the exchange number, is looked up in
     * MainContractDao. The contract number found there, combined with the exchange again, is then
     * used to reload the full ContractInfo from FuturesDao. What comes back, possibly null,
     * depends entirely on those two tables.
     */
    public static ContractInfo CheckMainContractInfo(Context context, ContractInfo info) {
        if (info == null)
            return null;
        String contractNo = info.getContractNo();
        // For example "CL0000" is cut to the prefix "CL" before the lookup. A null contract number
        // throws here.
        if (contractNo.endsWith("0000")) {
            String newContractNo = AccessDbManager.create(MainContractDao.class).getContractNoByPrimaryKey(StringUtils.combineString(info.getExchangeNo(),
                    contractNo.substring(0, contractNo.length() - 4)));
            contractNo = newContractNo;
            info = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(StringUtils.combineString(info.getExchangeNo(), contractNo));
        }
        return info;
    }

    /**
     * 判断是否为主力合约
     *
     * @param contractInfo
     * @return
     */
    public static boolean isMainContractInfo(ContractInfo contractInfo) {
        if (contractInfo == null) {
            return false;
        }
        // Uses the same "0000" suffix rule as CheckMainContractInfo; a null contract number throws
        // NullPointerException.
        if (contractInfo.getContractNo().endsWith("0000")) {
            return true;
        }
        return false;
    }

    /**
     * 获取有效的条件 Local
     *
     * @return
     */
    public static long getConditionOrderLocalNo() {
        // Reads the stored string under "conditionOrderLocalNo". If the string is empty, or does
        // not contain today's date string, the result is a fresh value: today's date string from
        // DateUtils.getCurrentDate1 followed by "000". Otherwise the stored string is parsed as
        // is. indexOf finds the date anywhere in the stored text. This method only reads the
        // preference; nothing here writes a new value back. Long.parseLong throws
        // NumberFormatException if the parsed text is not a plain number.
        String condtionlocal = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "conditionOrderLocalNo", "");
        long local = 0L;
        if (CommonUtils.isEmpty(condtionlocal)) {
            local = Long.parseLong(DateUtils.getCurrentDate1() + "000");
        } else {
            if (condtionlocal.indexOf(DateUtils.getCurrentDate1()) == -1) {
                local = Long.parseLong(DateUtils.getCurrentDate1() + "000");
            } else {
                local = Long.parseLong(condtionlocal);
            }
        }
        return local;
    }

    /**
     * Returns epoch milliseconds and ignores the stored counter, so two calls in the same
     * millisecond return the same number.
     */
    public static long getNewConditionOrderLocalNo() {
        return System.currentTimeMillis();
    }

    /**
     * 获取有效的止盈止损 Local
     *
     * @return
     */
    public static long getZhiYingSunLocalNo() {
        // Follows the same rule as getConditionOrderLocalNo but uses the "yingsunLocalNo"
        // preference key, so the two counters advance independently.
        String condtionlocal = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "yingsunLocalNo", "");
        long local = 0L;
        if (CommonUtils.isEmpty(condtionlocal)) {
            local = Long.parseLong(DateUtils.getCurrentDate1() + "000");
        } else {
            if (condtionlocal.indexOf(DateUtils.getCurrentDate1()) == -1) {
                local = Long.parseLong(DateUtils.getCurrentDate1() + "000");
            } else {
                local = Long.parseLong(condtionlocal);
            }
        }
        return local;
    }

    /**
     * 设置新的ContractInfo储存list
     *
     * @param info
     */
    public static void setToContractInfoList(ContractInfo info) {
        // Replaces the shared list with just this contract and resets the index to 0. A null
        // contract leaves both the list and the index untouched.
        if (info == null)
            return;
        Global.gContractInfoList.clear();
        Global.gContractInfoList.add(info);
        Global.gContractInfoIndex = 0;
    }

    /**
     * 设置新的ContractInfo储存list及当前下标
     *
     * @param infos
     * @param index
     */
    public static void setToContractInfoList(List<ContractInfo> infos, int index) {
        // The index is stored without a range check. An index at or past the end makes
        // getFromContractInfoList return null, so callers should pass an index into infos. A null
        // list leaves the previous state in place.
        if (infos == null)
            return;
        Global.gContractInfoList.clear();
        Global.gContractInfoList.addAll(infos);
        Global.gContractInfoIndex = index;
    }

    /**
     * 从设置的list里取出当前下标的ContractInfo
     *
     * @return
     */
    public static ContractInfo getFromContractInfoList() {
        // Returns null when the index is at or past the end, for example after
        // setToContractInfoList was given an empty list.
        if (Global.gContractInfoList.size() > Global.gContractInfoIndex)
            return Global.gContractInfoList.get(Global.gContractInfoIndex);
        else
            return null;
    }

    /**
     * Returns getFUpperTick unless the contract type is "O" and both getFTickPrice and
     * getFUpperTick2 are positive. In that case a price strictly below the threshold uses
     * getFUpperTick2. Example with threshold 5, tick 0.1 and tick2 0.05: price "4.9" gives 0.05,
     * "5" gives 0.1. A null info returns a fallback step of 0.0001.
     */
    public static double getUpperTick(ContractInfo info, String price) {
        if (info == null)
            return 0.0001;
        double fUpperTick = info.getFUpperTick();
        if (info.getContractType().equals("O")
                && info.getFTickPrice() > 0 && info.getFUpperTick2() > 0) {
            if (DataCastUtil.stringToDouble(price) < info.getFTickPrice()) {
                fUpperTick = info.getFUpperTick2();
            }
        }
        return fUpperTick;
    }

    /**
     * Same rule for a double price, except that a price equal to the threshold also uses
     * getFUpperTick2. With the numbers above, 5 gives 0.05 here but 0.1 in the String overload.
     */
    public static double getUpperTick(ContractInfo info, double price) {
        if (info == null)
            return 0.0001;
        double fUpperTick = info.getFUpperTick();
        if (info.getContractType().equals("O")
                && info.getFTickPrice() > 0 && info.getFUpperTick2() > 0) {
            if (price <= info.getFTickPrice()) {
                fUpperTick = info.getFUpperTick2();
            }
        }
        return fUpperTick;
    }

    /**
     * The boundary depends on direction. orderDir 1 needs a price strictly below the threshold;
     * orderDir 0 accepts a price at or below it. Any other orderDir keeps getFUpperTick. At a
     * price exactly equal to the threshold, direction 0 therefore gets the second tick and
     * direction 1 the main tick.
     */
    public static double getUpperTick(ContractInfo info, double price, int orderDir) {
        if (info == null)
            return 0.0001;
        double fUpperTick = info.getFUpperTick();
        if (info.getContractType().equals("O")
                && info.getFTickPrice() > 0 && info.getFUpperTick2() > 0) {
            if (price < info.getFTickPrice()
                    && orderDir == 1) {
                fUpperTick = info.getFUpperTick2();
            } else if (price <= info.getFTickPrice()
                    && orderDir == 0) {
                fUpperTick = info.getFUpperTick2();
            }
        }
        return fUpperTick;
    }

    /**
     * Unlike getUpperTick, this skips the contract-type check and returns 0.0 rather than 0.0001
     * for a null info.
     */
    public static double getFuturesUpperTick(ContractInfo info, MarketInfo mInfo, int orderDir, String currPrice) {
        if (info == null) {
            return 0.0;
        }
        double upLimitPrice = info.getFUpperTick();
        // When RegexUtils.checkNuber accepts currPrice, the passed value is replaced by the live
        // price from mInfo. If there is no live price, the main tick is returned at once.
        if (RegexUtils.checkNuber(currPrice)) {
            if (mInfo != null && !CommonUtils.isCurrPriceEmpty(mInfo.currPrice)) {
                currPrice = mInfo.currPrice;
            } else {
                return upLimitPrice;
            }
        }

        // Uses the same direction boundary as the three-argument getUpperTick: direction 1
        // strictly below the threshold, direction 0 at or below it. Other directions keep the main
        // tick.
        if (info.getFTickPrice() > 0 && info.getFUpperTick2() > 0) {
            if (!CommonUtils.isEmpty(currPrice) && DataCastUtil.stringToDouble(currPrice) < info.getFTickPrice() && orderDir == 1) {
                upLimitPrice = info.getFUpperTick2();
            } else if (!CommonUtils.isEmpty(currPrice) && DataCastUtil.stringToDouble(currPrice) <= info.getFTickPrice() && orderDir == 0) {
                upLimitPrice = info.getFUpperTick2();
            }
        }

        return upLimitPrice;
    }

    /**
     * 根据基数 价格 增加跳数得到实际的价格
     *
     * @param baseValue
     * @param fProductDot
     * @param fToolsTypeNo
     * @param fUpperTick
     * @param orderDir
     * @return
     */
    public static double getRealPrice(double baseValue, double fProductDot, int fToolsTypeNo, double fUpperTick, int orderDir) {
        // toolsTypeNo is the product dot divided by 10 to the power fToolsTypeNo. When it is
        // neither 1.0 nor 0.1 and the dot is nonzero, the integer part of baseValue is counted in
        // units of toolsTypeNo, the tick is added or subtracted, and the value is split back.
        // Example: dot 32, tools 1 gives 3.2. baseValue 10.5 becomes 32 + 0.5 = 32.5; orderDir 1
        // with tick 0.25 gives 32.75. 32.75 / 3.2 truncates to 10, leaving 32.75 - 32 = 0.75, so
        // the result is 10.75.
        double toolsTypeNo = ArithDecimal.div(fProductDot, Math.pow(10.0, fToolsTypeNo));
        double realPrice = 0;
        if (toolsTypeNo != 1.0 && fProductDot != 0 && toolsTypeNo != 0.1) {
            double intValue = (int) baseValue;
            double rightValue = ArithDecimal.sub(baseValue, intValue);
            double leftValue = ArithDecimal.mul(intValue, toolsTypeNo);
            double allValue = ArithDecimal.add(leftValue, rightValue);
            if (orderDir == 1) {
                allValue = ArithDecimal.add(allValue, fUpperTick);
            } else if (orderDir == 0) {
                allValue = ArithDecimal.sub(allValue, fUpperTick);
            }
            double newIntValue = (int) ArithDecimal.div(allValue, toolsTypeNo);
            double newLeftValue = ArithDecimal.mul(newIntValue, toolsTypeNo);
            double newRightValue = ArithDecimal.sub(allValue, newLeftValue);
            realPrice = ArithDecimal.add(newIntValue, newRightValue);
        } else {
            realPrice = baseValue;
            if (orderDir == 1) {
                realPrice = ArithDecimal.add(realPrice, fUpperTick);
            } else if (orderDir == 0) {
                realPrice = ArithDecimal.sub(realPrice, fUpperTick);
            }
        }
        return realPrice;
    }

    /**
     * Falls back to oldClose when CommonUtils.isCurrPriceEmpty rejects currPrice. The fallback is
     * returned even if it is empty too. A null contract returns null.
     */
    public static String getCurrPrice(MarketContract marketContract) {
        if (marketContract == null) {
            return null;
        }
        String mCurrPrice = "";
        if (CommonUtils.isCurrPriceEmpty(marketContract.currPrice))
            mCurrPrice = marketContract.oldClose;
        else
            mCurrPrice = marketContract.currPrice;
        return mCurrPrice;
    }

    /**
     * 根据合约获取合适的价格
     *
     * @param marketContract
     * @return
     */
    public static String getProperPriceForStock(MarketContract marketContract) {
        // Picks the price field by PriceType: "2" uses getCurrPrice (current price, or previous
        // close), "3" uses afterPrice and "1" uses prePrice. Any other type, or an empty chosen
        // field, leaves "0". A null PriceType makes the string switch throw NullPointerException.
        String properPrice = "0";
        if (marketContract != null) {
            switch (marketContract.PriceType) {
                case "2":
                    String currPrice = getCurrPrice(marketContract);
                    properPrice = CommonUtils.isCurrPriceEmpty(currPrice) ? properPrice : currPrice;
                    break;
                case "3":
                    properPrice = CommonUtils.isCurrPriceEmpty(marketContract.afterPrice) ? properPrice : marketContract.afterPrice;
                    break;
                case "1":
                    properPrice = CommonUtils.isCurrPriceEmpty(marketContract.prePrice) ? properPrice : marketContract.prePrice;
                    break;
            }

        }
        return properPrice;
    }

    /**
     * Returns true only when it has just shown the swap dialog, which happens at most once per
     * account. No dialog is shown if either flag is already "0" or "1", if no user account is set,
     * if the account is already recorded, or if a disclosure address is missing (which also shows
     * a toast).
     */
    public static boolean getNeedShowSwapDialog() {
        if ("0".equals(Global.gIsAutoSwap)
                || "1".equals(Global.gIsAutoSwap)
                || "0".equals(Global.gIsAutoAllocate)
                || "1".equals(Global.gIsAutoAllocate)) {
            return false;
        }

        String account = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "sp_swap_dialog_has_show_account", "");
        // The check is a substring test on the comma-joined record. An account such as "234"
        // counts as recorded when "12345" is stored.
        if (CommonUtils.isEmpty(Global.userAccount) || account.contains(Global.userAccount)) {
            return false;
        }

        // Both addresses must exist, even though the dialog opens with the auto-exchange one,
        // because the bottom checkbox can switch to the allocate address.
        String swapRiskDisclosure = AccessDbManager.create(SysDictDao.class).getDescriptionByType("auto_exchange_currency_risk_disclosure_addr", "COMMON");
        String allocateRiskDisclosure = AccessDbManager.create(SysDictDao.class).getDescriptionByType("auto_allocate_risk_disclosure_addr", "COMMON");
        if (swapRiskDisclosure == null || allocateRiskDisclosure == null) {
            ToastUtil.showShort("自动换汇网址没有获取到，请退出应用重试");
            return false;
        }

        // The code after this call does not read the user's choice in the dialog; it runs as soon
        // as showSwapDialog returns.
        showSwapDialog();

        // Given the early return above, both flags are neither "0" nor "1" at this point, so both
        // are set to "0" before sendAutoExchange is called.
        if (!"0".equals(Global.gIsAutoSwap) && !"1".equals(Global.gIsAutoSwap)) {
            Global.gIsAutoSwap = "0";
        }

        if (!"0".equals(Global.gIsAutoAllocate) && !"1".equals(Global.gIsAutoAllocate)) {
            Global.gIsAutoAllocate = "0";
        }
        TraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).sendAutoExchange();

        // Records the account so later calls skip the dialog. The first account is stored as is;
        // later ones are combined with the stored string using ",".
        if (StringUtils.isEmpty(account)) {
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_swap_dialog_has_show_account", Global.userAccount);
        } else {
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_swap_dialog_has_show_account", StringUtils.combineString(account, Global.userAccount, ","));
        }
        return true;
    }

    /**
     * Opens the swap dialog on the current activity. jumpUrl starts as the auto-exchange
     * disclosure address and is replaced whenever a checkbox reports a choice. AtomicReference
     * gives the anonymous listeners a mutable holder they can share. Confirm opens that address
     * with login parameters; cancel shows a reminder dialog.
     */
    public static void showSwapDialog() {
        Context context = AppManager.getInstance().currentActivity();
        AtomicReference<String> jumpUrl = new AtomicReference<>(AccessDbManager.create(SysDictDao.class).getDescriptionByType("auto_exchange_currency_risk_disclosure_addr", "COMMON"));

        AccessDialog.getInstance().build(context)
                .titleBold()
                .title(context.getResources().getString(R.string.app_trade_check_swap_dialog_title))
                .setCustomView(generateSwapLayout(new OnSwapCheckCallback() {
                    @Override
                    public void onCallback(String value) {
                        // Keeps the address picked by the checkbox so the confirm button opens it;
                        // the previous value is discarded.
                        jumpUrl.getAndSet(value);
                    }
                }))
                .setConfirmBtnListener(context.getResources().getString(R.string.app_trade_check_swap_dialog_to_apply),
                        new AccessDialog.ConfirmBtnListener() {
                            @Override
                            public void onConfirm() {
                                // jumpUrl must not be null here, since the StringBuilder
                                // constructor would throw. getNeedShowSwapDialog checks both
                                // addresses before showing this dialog.
                                StringBuilder tempUrl = new StringBuilder(jumpUrl.get());
                                String params = null;

                                // A futures login starts the query with fClientNo and the
                                // DES-encrypted fPassword. A stock login appends sClientNo and
                                // sPassword, beginning with "?" if nothing came before and "&"
                                // otherwise. With both logins the result is
                                // "?fClientNo=A&fPassword=X&sClientNo=B&sPassword=Y".
                                if (Global.isLogin) {
                                    params = "?fClientNo=" + Global.userAccount
                                            + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
                                }

                                if (Global.isStockLogin) {
                                    if (params == null) {
                                        params =
                                                "?sClientNo=" + Global.stockUserAccount
                                                        + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                                    } else {
                                        params +=
                                                "&sClientNo=" + Global.stockUserAccount
                                                        + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                                    }
                                }
                                //统一账户
                                if (Global.isUnifiedLogin) {
                                    // For a unified login, the futures part replaces whatever
                                    // params held. The stock part is then added after "?" or "&",
                                    // and each part is added only when both its account and its
                                    // password are non-empty.
                                    if (!CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                                        params = "?fClientNo=" + Global.userAccount
                                                + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
                                    }
                                    if (!CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                                        params = (params == null ? "?" : params + "&")
                                                + "sClientNo=" + Global.stockUserAccount
                                                        + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                                    }
                                }
                                // When no login produced parameters, a notice dialog is shown and
                                // no page is opened.
                                if (params == null) {
                                    AccessDialog.getInstance().build(context)
                                            .singleBtn(context.getResources().getString(R.string.notice_know))
                                            .message(context.getResources().getString(R.string.notice_entry_shipan))
                                            .show();
                                    return;
                                }
                                tempUrl.append(params);
                                // Opens the web view route with the full address passed as the
                                // "url" extra.
                                ARouter.getInstance()
                                        .build("/common/MyWebViewActivity")
                                        .withString("url", tempUrl.toString())
                                        .navigation();
                            }
                        })
                .setCancelBtnListener(new AccessDialog.CancelBtnListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling leads to a second, informational dialog.
                        showAfterDialog(context);
                    }
                })
                .show();
    }

    /**
     * Carries the disclosure address chosen in generateSwapLayout back to showSwapDialog.
     */
    private interface OnSwapCheckCallback {
        void onCallback(String url);
    }

    /**
     * Single-button reminder. Its confirm listener is empty, so pressing the button starts no
     * further action here.
     */
    private static void showAfterDialog(Context context) {
        AccessDialog.getInstance().build(context)
                .titleBold()
                .title(context.getResources().getString(R.string.option_reminder))
                .message(context.getResources().getString(R.string.app_trade_check_swap_dialog_cancel_message))
                .singleBtn(context.getResources().getString(R.string.notice_know))
                .setConfirmBtnListener(() -> {
                })
                .show();
    }

    /**
     * The two checkboxes act as a pair: checking one unchecks the other, and the one that becomes
     * checked reports its disclosure address (top for auto exchange, bottom for auto allocate).
     * The top box is checked before any listener is attached, so no callback fires for that
     * initial state; this matches jumpUrl's starting value in showSwapDialog. The layout is
     * inflated with the application context and no parent.
     */
    private static View generateSwapLayout(OnSwapCheckCallback listener) {
        LayoutInflater layoutInflater = LayoutInflater.from(GlobalBaseApp.getInstance());
        View rootView = layoutInflater.inflate(R.layout.layout_swap_dialog, null);
        CheckBox topCheckBox = rootView.findViewById(R.id.layout_swap_dialog_checkbox_top_check);
        CheckBox bottomCheckBox = rootView.findViewById(R.id.layout_swap_dialog_checkbox_bottom_check);

        topCheckBox.setChecked(true);

        topCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the other box runs its listener, which sets this box to the value it
                // already has. CompoundButton ignores a setChecked call that does not change the
                // state, so the back-and-forth stops after one step.
                bottomCheckBox.setChecked(!isChecked);
                if (isChecked && listener != null) {
                    listener.onCallback(AccessDbManager.create(SysDictDao.class).getDescriptionByType("auto_exchange_currency_risk_disclosure_addr", "COMMON"));
                }
            }
        });
        bottomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                topCheckBox.setChecked(!isChecked);
                if (isChecked && listener != null) {
                    listener.onCallback(AccessDbManager.create(SysDictDao.class).getDescriptionByType("auto_allocate_risk_disclosure_addr", "COMMON"));
                }
            }
        });

        return rootView;
    }

    /**
     * Returns false when the global pink-sheet flag is already "1" or the contract is not marked
     * "1". Otherwise it returns true after one of three actions: a toast for a missing address, a
     * notice dialog when there are no stock credentials, or opening the disclosure page.
     * contractInfo must not be null.
     */
    public static boolean getNeedShowPinkSheetDialog(ContractInfo contractInfo) {
        Context context = AppManager.getInstance().currentActivity();

        if ("1".equals(Global.gIsPinkSheet)
                || !"1".equals(contractInfo.isPinkSheet())) {
            return false;
        }

        String pinkStockRiskDisclosure = AccessDbManager.create(SysDictDao.class).getDescriptionByType("pink_stock_risk_disclosure_addr", "COMMON");
        // Returns true here, whereas getNeedShowSwapDialog returns false when an address is
        // missing.
        if (pinkStockRiskDisclosure == null) {
            ToastUtil.showShort("粉单交易风险披露网址没有获取到，请退出应用重试");
            return true;
        }

        StringBuilder tempUrl = new StringBuilder(pinkStockRiskDisclosure);
        String params = null;

        // Only stock credentials are sent. They are added only with a stock or unified login and
        // when both the account and the password are non-empty.
        if (Global.isStockLogin || Global.isUnifiedLogin) {
            if (!CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                params =
                        "?sClientNo=" + Global.stockUserAccount
                                + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
            }
        }

        // Without parameters, a notice dialog is shown instead of the page, and the method still
        // returns true.
        if (params == null) {
            AccessDialog.getInstance().build(context)
                    .singleBtn(context.getResources().getString(R.string.notice_know))
                    .message(context.getResources().getString(R.string.notice_entry_xjb))
                    .show();
        } else {
            tempUrl.append(params);

            // Uses "/common/WebViewActivity", a different route from the swap dialog's
            // "/common/MyWebViewActivity".
            ARouter.getInstance()
                    .build("/common/WebViewActivity")
                    .withString("url", tempUrl.toString())
                    .navigation();
        }
        return true;
    }

    /**
     * 弹出10倍超价警示弹窗
     *
     * @param context
     * @param message
     */
    public static void show10XPriceWarningDialog(Context context, String message,
                                                 Price10XWarningDialogResponse response) {
        // With a null response the dialog is still shown, but its buttons report nothing.
        AccessDialog.getInstance().build(context)
                .message(message)
                .setConfirmBtnListener(() -> {
                    if (response != null) {
                        response.Price10XWarningDialogConfirm();
                    }
                }).setCancelBtnListener(() -> {
                    if (response != null) {
                        response.Price10XWarningDialogCancel();
                    }
                }).show();
    }

    /**
     * 判断10倍超价
     *
     * @param orderPrice
     * @param triggerPrice
     * @param orderType
     * @param response
     * @return true 表示10倍超价
     */
    public static boolean judge10XPrice(ContractInfo mContractInfo, String orderPrice,
                                        String triggerPrice, int orderType,
                                        Price10XWarningDialogResponse response) {
        // Only order types 1 and 3 are checked; other types return false. The order price is
        // compared with a reference: the trigger price when one is given, otherwise the market
        // price. A price at least 10 times the reference, or at most a tenth of it, shows a
        // warning and returns true. With reference 50: 500 gives the higher warning, 5 the lower
        // one, 5.01 returns false.
        Context context = AppManager.getInstance().currentActivity();
        if (mContractInfo == null) {
            return false;
        }
        if (orderType != 1 && orderType != 3) {
            return false;
        }
        // The two branches test triggerPrice with different checks. A trigger that is non-empty
        // but rejected by isCurrPriceEmpty matches neither branch and returns false.
        if (!CommonUtils.isEmpty(orderPrice) && CommonUtils.isEmpty(triggerPrice)) {
            // Swaps in the result of MarketUtils.getMainContractInfo, so the market map is looked
            // up under that contract's exchange and number. Only the local variable changes.
            if (MarketUtils.isMainContract(mContractInfo)) {
                mContractInfo = MarketUtils.getMainContractInfo(mContractInfo);
            }
            String exchangeNo = mContractInfo.getExchangeNo();
            String contractNo = mContractInfo.getContractNo();
            // No market entry, an empty reference price, or a zero in either price returns false
            // without a dialog.
            if (Global.contractMarketMap.containsKey(StringUtils.combineString(exchangeNo, contractNo))) {
                MarketInfo mInfo = Global.contractMarketMap.get(StringUtils.combineString(exchangeNo, contractNo));
                String comparePrice = "";
                if (mInfo != null) {
                    comparePrice = mInfo.currPrice;
                    if (CommonUtils.isCurrPriceEmpty(comparePrice)) {
                        comparePrice = mInfo.oldClose;
                    }
                }
                if (!CommonUtils.isCurrPriceEmpty(comparePrice)) {
                    double dTradePrice = DataCastUtil.stringToDouble(orderPrice);
                    double dComparePrice = DataCastUtil.stringToDouble(comparePrice);
                    // Excludes a zero reference, where every positive price would count as at
                    // least 10 times zero.
                    if (dTradePrice != 0 && dComparePrice != 0) {
                        if (dTradePrice >= (dComparePrice * 10)) {
                            show10XPriceWarningDialog(context, context.getResources().getString(R.string.price_higher_10x_warning), response);
                            return true;
                        } else if (dTradePrice <= (dComparePrice / 10)) {
                            show10XPriceWarningDialog(context, context.getResources().getString(R.string.price_lower_10x_warning), response);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } else if (!CommonUtils.isEmpty(orderPrice) && !CommonUtils.isCurrPriceEmpty(triggerPrice)) {
            // Trigger branch: the same 10x and one-tenth test, with the trigger price as the
            // reference instead of the market price.
            double dTradePrice = DataCastUtil.stringToDouble(orderPrice);
            double dTriggerPrice = DataCastUtil.stringToDouble(triggerPrice);
            if (dTradePrice != 0 && dTriggerPrice != 0) {
                if (dTradePrice >= (dTriggerPrice * 10)) {
                    show10XPriceWarningDialog(context, context.getResources().getString(R.string.trigger_price_higher_10x_warning), response);
                    return true;
                } else if (dTradePrice <= (dTriggerPrice / 10)) {
                    show10XPriceWarningDialog(context, context.getResources().getString(R.string.trigger_price_lower_10x_warning), response);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断10倍超价
     *
     * @param mContractInfo
     * @param orderPrice
     * @param orderType
     * @param response
     * @return
     */
    public static boolean judge10XPrice(ContractInfo mContractInfo, String orderPrice
            , String orderType, Price10XWarningDialogResponse response) {
        // Same check as the market branch of the int overload, but the order type is compared as
        // the strings "1" and "3", and no trigger price is considered.
        Context context = AppManager.getInstance().currentActivity();
        if (mContractInfo == null) {
            return false;
        }
        if (!"1".equals(orderType)
                && !"3".equals(orderType)) {
            return false;
        }
        if (!CommonUtils.isEmpty(orderPrice)) {
            if (MarketUtils.isMainContract(mContractInfo)) {
                mContractInfo = MarketUtils.getMainContractInfo(mContractInfo);
            }
            String exchangeNo = mContractInfo.getExchangeNo();
            String contractNo = mContractInfo.getContractNo();
            if (Global.contractMarketMap.containsKey(StringUtils.combineString(exchangeNo, contractNo))) {
                MarketInfo mInfo = Global.contractMarketMap.get(StringUtils.combineString(exchangeNo, contractNo));
                String comparePrice = "";
                if (mInfo != null) {
                    comparePrice = mInfo.currPrice;
                    if (CommonUtils.isCurrPriceEmpty(comparePrice)) {
                        comparePrice = mInfo.oldClose;
                    }
                }
                if (!CommonUtils.isCurrPriceEmpty(comparePrice)) {
                    double dTradePrice = DataCastUtil.stringToDouble(orderPrice);
                    double dComparePrice = DataCastUtil.stringToDouble(comparePrice);
                    if (dTradePrice != 0 && dComparePrice != 0) {
                        if (dTradePrice >= (dComparePrice * 10)) {
                            show10XPriceWarningDialog(context, context.getResources().getString(R.string.price_higher_10x_warning), response);
                            return true;
                        } else if (dTradePrice <= (dComparePrice / 10)) {
                            show10XPriceWarningDialog(context, context.getResources().getString(R.string.price_lower_10x_warning), response);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更新可下单手数表
     *
     * @param contractInfo
     */
    public static void updateCanTrdOrdVolMap(ContractInfo contractInfo) {
        // Works out how many lots the current account can afford for this contract and stores the
        // count in Global.gCanTrdOrdVolMap under exchange plus contract plus "1" or "2". First it
        // resolves deposit and fee rates from Global.gFeeDptMap. It then takes the live price,
        // prices one lot in account currency, and divides the available funds by that cost. On any
        // early return the map keeps whatever it held before for this contract.
        if (contractInfo == null) {
            return;
        }
        String account = Global.userAccount;
        // Each value is trimmed before it goes into the map keys; a null field throws
        // NullPointerException.
        String exchangeNo = contractInfo.getExchangeNo().trim();
        String commodityNo = contractInfo.getCommodityNo().trim();
        String contractNo = contractInfo.getContractNo().trim();

        // isNewStyle covers the same three exchanges as isEnergyInfo. It selects the separate B
        // and D deposit handling and the gNYTodayCanUse funds.
        boolean isNewStyle = false;
        if ("NY-INE".equals(exchangeNo) || "DL-DCE".equals(exchangeNo) || "ZZ-CZCE".equals(exchangeNo)) {
            //能源类交易所
            isNewStyle = true;
        }
        // The lookup key is account, exchange and commodity, but uses the contract number for type
        // "S" or the three exchanges. For account "A", exchange "E", commodity "C" and contract
        // "C2" the key is "AEC" or "AEC2". Without an entry, nothing is updated.
        String depositTempKey = account + exchangeNo + commodityNo;
        if (contractInfo.getContractType().equals("S") || isNewStyle) {
            depositTempKey = account + exchangeNo + contractNo;
        }
        if (Global.gFeeDptMap.containsKey(depositTempKey)) {
            ClientFeeDepositInfo info = Global.gFeeDptMap.get(depositTempKey);
            String fClientDepositB = "";
            String fClientDepositD = "";
            String fNYDepositB = "";
            String fNYDepositD = "";
            // The fee below follows the same single chain, from client B down to default D, so at
            // most one of fClientFeeB and fClientFeeD is non-empty.
            String fClientFeeB = "";
            String fClientFeeD = "";
            String fCurrencyNo = info.FCurrencyNo;//币种代码
            String fFeeCurrencyNo = info.FFeeCurrencyNo;//手续费币种代码
            //新能源
            if (isNewStyle) {
                // For the three exchanges, the B and D deposits are resolved independently, each
                // falling back from client to group to default. For example, an empty
                // FClientDepositB with FGroupDepositB "0.1" gives fNYDepositB "0.1". Only
                // fNYDepositB and fNYDepositD are filled; the fClientDeposit fields stay empty.
                String depositB = "";
                String depositD = "";
                String groupDepositB = "";
                String groupDepositD = "";
                String NYDepositB = "";
                String NYDepositD = "";
                if (!CommonUtils.isCurrPriceEmpty(info.FDefaultDepositB)) {
                    depositB = info.FDefaultDepositB;
                }
                if (!CommonUtils.isCurrPriceEmpty(info.FDefaultDepositD)) {
                    depositD = info.FDefaultDepositD;
                }
                if (!CommonUtils.isCurrPriceEmpty(info.FGroupDepositB)) {
                    groupDepositB = info.FGroupDepositB;
                } else {
                    groupDepositB = depositB;
                }
                if (!CommonUtils.isCurrPriceEmpty(info.FGroupDepositD)) {
                    groupDepositD = info.FGroupDepositD;
                } else {
                    groupDepositD = depositD;
                }
                if (!CommonUtils.isCurrPriceEmpty(info.FClientDepositB)) {
                    NYDepositB = info.FClientDepositB;
                } else {
                    NYDepositB = groupDepositB;
                }
                if (!CommonUtils.isCurrPriceEmpty(info.FClientDepositD)) {
                    NYDepositD = info.FClientDepositD;
                } else {
                    NYDepositD = groupDepositD;
                }

                fNYDepositB = NYDepositB;
                fNYDepositD = NYDepositD;
            } else {

                // Other exchanges take a single value from one chain: client B, client D, group B,
                // group D, default B, default D. At most one of fClientDepositB and
                // fClientDepositD is set. For example, an empty client B with a set client D gives
                // only fClientDepositD, even if group B is set.
                if (!CommonUtils.isCurrPriceEmpty(info.FClientDepositB)) {
                    fClientDepositB = info.FClientDepositB;
                } else {
                    if (!CommonUtils.isCurrPriceEmpty(info.FClientDepositD)) {
                        fClientDepositD = info.FClientDepositD;
                    } else {
                        if (!CommonUtils.isCurrPriceEmpty(info.FGroupDepositB)) {
                            fClientDepositB = info.FGroupDepositB;
                        } else {
                            if (!CommonUtils.isCurrPriceEmpty(info.FGroupDepositD)) {
                                fClientDepositD = info.FGroupDepositD;
                            } else {
                                if (!CommonUtils.isCurrPriceEmpty(info.FDefaultDepositB)) {
                                    fClientDepositB = info.FDefaultDepositB;
                                } else {
                                    if (!CommonUtils.isCurrPriceEmpty(info.FDefaultDepositD)) {
                                        fClientDepositD = info.FDefaultDepositD;
                                    }
                                }
                            }
                        }
                    }
                }

            }

            //手续费：B 为按比例收取，D 为按手收取
            if (!CommonUtils.isCurrPriceEmpty(info.FClientFeeB)) {
                fClientFeeB = info.FClientFeeB;
            } else {
                if (!CommonUtils.isCurrPriceEmpty(info.FClientFeeD)) {
                    fClientFeeD = info.FClientFeeD;
                } else {
                    if (!CommonUtils.isCurrPriceEmpty(info.FGroupFeeB)) {
                        fClientFeeB = info.FGroupFeeB;
                    } else {
                        if (!CommonUtils.isCurrPriceEmpty(info.FGroupFeeD)) {
                            fClientFeeD = info.FGroupFeeD;
                        } else {
                            if (!CommonUtils.isCurrPriceEmpty(info.FDefaultFeeB)) {
                                fClientFeeB = info.FDefaultFeeB;
                            } else {
                                if (!CommonUtils.isCurrPriceEmpty(info.FDefaultFeeD)) {
                                    fClientFeeD = info.FDefaultFeeD;
                                }
                            }
                        }
                    }
                }
            }

            String mCurrPrice = "";
            // The price is the current price, falling back to the previous close. If there is no
            // market entry, or both prices are empty, the method returns without touching the map.
            MarketInfo mInfo = Global.contractMarketMap.get(StringUtils.combineString(exchangeNo, contractNo));
            //没有行情或行情价格为空时不计算
            if (mInfo == null) {
                return;
            }
            if (mInfo != null) {
                if (CommonUtils.isCurrPriceEmpty(mInfo.currPrice))
                    mCurrPrice = mInfo.oldClose;
                else
                    mCurrPrice = mInfo.currPrice;
                if (CommonUtils.isCurrPriceEmpty(mCurrPrice)) {
                    return;
                }
            }
            // Both currency codes must be set so ConstantLanguages.getRealRate can convert the
            // deposit and the fee into account currency.
            if (Global.gTodayCanUse > 0 || Global.gNYTodayCanUse > 0) {
                //账户可用资金大于0 才需要判断可下多少手
                if (CommonUtils.isEmpty(fCurrencyNo) || CommonUtils.isEmpty(fFeeCurrencyNo)) {
                    return;
                }
                double currencyRate = ConstantLanguages.getRealRate(fCurrencyNo);//币种汇率
                double feeCurrencyRate = ConstantLanguages.getRealRate(fFeeCurrencyNo);//手续费币种汇率
                //计算下单所需资金
                double depositB = 0;
                double feeB = 0;
                double depositNYB = 0;
                double depositNYS = 0;
                // tickNum is the product dot divided by the tick from the String getUpperTick. It
                // scales the price in each per-lot figure below; for example, dot 10 and tick 0.5
                // give tickNum 20.
                double tick = TradeUtil.getUpperTick(contractInfo, mCurrPrice);
                double tickNum = ArithDecimal.div(contractInfo.getFProductDot(), tick);
                // The rate path is used when any of fClientDepositB, fNYDepositB or fNYDepositD is
                // set; otherwise the fixed per-lot path below uses fClientDepositD. On the rate
                // path, deposit = tickNum × |price| × rate × currency rate. For example, tickNum
                // 20, price 50, rate 0.1 and currency rate 1 give 100.
                if (!((CommonUtils.isCurrPriceEmpty(fClientDepositB) && CommonUtils.isCurrPriceEmpty(fNYDepositB) && CommonUtils.isCurrPriceEmpty(fNYDepositD))
                        || mInfo == null)) {
                    //保证金

                    if (!CommonUtils.isCurrPriceEmpty(mCurrPrice)) {
                        double dCurrPrice = Math.abs(DataCastUtil.stringToDouble(mCurrPrice));
                        // Any value from the three-exchange resolution takes precedence over
                        // fClientDepositB. The B and D rates produce separate deposits, written
                        // under keys ending in "1" and "2" respectively.
                        if (!CommonUtils.isCurrPriceEmpty(fNYDepositB) || !CommonUtils.isCurrPriceEmpty(fNYDepositD)) {
                            //新能源保证金取配置的新能源保证金
                            if (!CommonUtils.isCurrPriceEmpty(fNYDepositB)) {
                                double dClientDepositB = DataCastUtil.stringToDouble(fNYDepositB);
                                depositNYB = ArithDecimal.mul(ArithDecimal.mul(ArithDecimal.mul(tickNum, dCurrPrice), dClientDepositB), currencyRate);
                            }
                            if (!CommonUtils.isCurrPriceEmpty(fNYDepositD)) {
                                double dClientDepositS = DataCastUtil.stringToDouble(fNYDepositD);
                                depositNYS = ArithDecimal.mul(ArithDecimal.mul(ArithDecimal.mul(tickNum, dCurrPrice), dClientDepositS), currencyRate);
                            }
                        } else {
                            //非新能源保证金取配置的非新能源保证金
                            if (!CommonUtils.isCurrPriceEmpty(fClientDepositB)) {
                                double dClientDepositB = DataCastUtil.stringToDouble(fClientDepositB);
                                depositB = ArithDecimal.mul(ArithDecimal.mul(ArithDecimal.mul(tickNum, dCurrPrice), dClientDepositB), currencyRate);
                            }
                        }

                        //计算手续费
                        if (!CommonUtils.isCurrPriceEmpty(fClientFeeB)) {
                            // Ratio fee = tickNum × |price| × rate × fee currency rate; for
                            // example 20 × 50 × 0.001 × 1 = 1.0. A fixed fee D is simply converted
                            // by the fee currency rate.
                            double dClientFeeB = DataCastUtil.stringToDouble(fClientFeeB);
                            feeB = ArithDecimal.mul(ArithDecimal.mul(ArithDecimal.mul(tickNum, dCurrPrice), dClientFeeB), feeCurrencyRate);
                        } else {
                            if (!CommonUtils.isCurrPriceEmpty(fClientFeeD)) {
                                double dClientFeeS = DataCastUtil.stringToDouble(fClientFeeD);
                                feeB = ArithDecimal.mul(dClientFeeS, feeCurrencyRate);
                            }
                        }

                    }
                } else {
                    //按手收取的保证金
                    if (!CommonUtils.isCurrPriceEmpty(fClientDepositD)) {
                        // A fixed per-lot deposit needs a fee. A ratio fee also needs the price; a
                        // fixed fee just multiplies by its rate. If neither fee is set, depositB
                        // stays 0 and nothing is written below.
                        if (!CommonUtils.isCurrPriceEmpty(fClientFeeB) && mInfo != null) {
                            double dClientFeeB = DataCastUtil.stringToDouble(fClientFeeB);
                            if (!CommonUtils.isCurrPriceEmpty(mCurrPrice)) {
                                feeB = ArithDecimal.mul(ArithDecimal.mul(ArithDecimal.mul(tickNum,
                                        Math.abs(DataCastUtil.stringToDouble(mCurrPrice))), dClientFeeB), feeCurrencyRate);
                                depositB = ArithDecimal.mul(DataCastUtil.stringToDouble(fClientDepositD), currencyRate);
                            }
                        } else if (!CommonUtils.isCurrPriceEmpty(fClientFeeD)) {
                            feeB = ArithDecimal.mul(DataCastUtil.stringToDouble(fClientFeeD), feeCurrencyRate);
                            depositB = ArithDecimal.mul(DataCastUtil.stringToDouble(fClientDepositD), currencyRate);
                        }
                    }
                }
                // Logs the per-lot deposit, the fee and both available-funds figures used in the
                // division below.
                LogUtils.e("updateCanTrdOrdVolMap----------depositOneHand = " + depositB + " + feeOneHand = " + feeB + " Global.gTodayCanUse = " + Global.gTodayCanUse + " Global.gNYTodayCanUse = " + Global.gNYTodayCanUse + " depositNYBOneHand = " + depositNYB + " depositNYSOneHand = " + depositNYS);
                //能源类交易所使用新能源逻辑
                if (isNewStyle) {

                    //买/卖其中一个有效保证金即可计算
                    if ((depositNYB > 0 || depositNYS > 0) && feeB != 0 && Global.gNYTodayCanUse > 0) {

                        // The count is the truncated result of funds divided by (deposit + fee).
                        // For example, gNYTodayCanUse 1050, depositNYB 100 and feeB 5 give 10. A
                        // zero fee skips the update.
                        if (depositNYB > 0) {
                            long canBuy = (long) ArithDecimal.div(Global.gNYTodayCanUse, depositNYB + feeB);
                            Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "1", "" + canBuy);
                        }
                        if (depositNYS > 0) {
                            long canBuy = (long) ArithDecimal.div(Global.gNYTodayCanUse, depositNYS + feeB);
                            Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "2", "" + canBuy);
                        }
                    }
                } else {
                    // Other exchanges write the same count under both the "1" and "2" keys, using
                    // gTodayCanUse. For example, 1000 / (95 + 5) gives 10. Both the deposit and
                    // the fee must be nonzero.
                    if (depositB != 0 && feeB != 0 && Global.gTodayCanUse >= 0) {
                        long canBuy = (long) ArithDecimal.div(Global.gTodayCanUse, depositB + feeB);
                        Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "1", "" + canBuy);
                        Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "2", "" + canBuy);
                    }
                }

                //若合约类型为期权,则单独设置
                if (contractInfo.getContractType().equals("O")) {
                    contractInfo.getOptionStyle().trim();
                    depositB = 0;

                    // For type "O", the "1" entry is cleared to "" and recomputed from the
                    // premium: tickNum × |price| × currency rate, with no deposit rate, reusing
                    // feeB from above. The "2" entry keeps whatever was written earlier.
                    Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "1", "");

                    if (mInfo != null && !CommonUtils.isCurrPriceEmpty(mCurrPrice)) {
                        double dCurrPrice = Math.abs(DataCastUtil.stringToDouble(mCurrPrice));
                        // For example, tickNum 20, price 2.5 and rate 1 give 50 per lot; with
                        // funds 1000 and fee 10, 1000 / 60 truncates to 16. A zero fee leaves the
                        // "1" entry as "".
                        depositB = ArithDecimal.mul(ArithDecimal.mul(tickNum, dCurrPrice), currencyRate);

                        LogUtils.e("updateCanTrdOrdVolMap-----Option-----depositOneHand = " + depositB + " + feeOneHand = " + feeB + " Global.gTodayCanUse = " + Global.gTodayCanUse);
                        if (depositB != 0 && feeB != 0 && Global.gTodayCanUse >= 0) {
                            long canBuy = (long) ArithDecimal.div(Global.gTodayCanUse, depositB + feeB);
                            Global.gCanTrdOrdVolMap.put(exchangeNo + contractNo + "1", "" + (canBuy));
                        }
                    }
                }

            }

        }
    }
}
