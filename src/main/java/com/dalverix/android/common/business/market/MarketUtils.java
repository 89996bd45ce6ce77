/*
 * Classifies contracts by their commodityType string and exchange, picks up and down colors from
 * Global style settings, and looks contracts up across several DAO tables. It also turns
 * main-contract placeholders into real contract codes. getReqContractCode calls
 * getMainContractCode(info), which builds an exchange+contract key and passes it to
 * getMainContractCode(String) to query MainContractDao. Null contract info gives false, DEFAUTE or
 * null instead of throwing.
 */
package com.dalverix.android.common.business.market;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;

/**
 * 合约的市场判断与行情相关的小工具。
 * commodityType：00 国际期货，01 国内期货，10 股票(港股 HKEX、美股 NASD、沪深通 XSSC/XSEC)。
 * 主力合约以 品种代码 + "0000" 表示，真实合约由主力合约表(MainContractDao)查出。
 */
public class MarketUtils {

    /**
     * Any contract code or exchange+contract key ending in these four characters counts as a main
     * contract.
     */
    public static final String MAIN_CONTRACT_SUFFIX = "0000";

    /** 红涨绿跌 */
    private static final int COLOR_RED = Color.parseColor("#E8383D");
    private static final int COLOR_GREEN = Color.parseColor("#1AA35B");

    /**
     * 涨跌的颜色：price > 0 为涨，< 0 为跌，0 为平(Global.gMarketPriceBlack)。
     * Global.gRedKlineShowStyle 为 1 时绿涨红跌。
     */
    public static int getColorByPrice(Context context, double price) {
        // An exact zero is neutral in either style. The resource overload below treats zero as up.
        if (price == 0) {
            return Global.gMarketPriceBlack;
        }
        // Only 0 means red-up. Any other value of gRedKlineShowStyle gives green-up.
        boolean redUp = Global.gRedKlineShowStyle == 0;
        if (price > 0) {
            return redUp ? COLOR_RED : COLOR_GREEN;
        }
        return redUp ? COLOR_GREEN : COLOR_RED;
    }

    /**
     * 同上的涨跌规则，在两个资源(红色的 redRes、绿色的 greenRes)中选一个：涨用红、跌用绿(绿涨红跌时相反)。
     */
    public static int getColorByPrice(Context context, double price, int redRes, int greenRes) {
        boolean redUp = Global.gRedKlineShowStyle == 0;
        // No neutral resource is passed, so a zero price takes the up resource.
        if (price >= 0) {
            return redUp ? redRes : greenRes;
        }
        return redUp ? greenRes : redRes;
    }

    public static boolean isFuture(ContractInfo info) {
        return info != null && ("00".equals(info.getCommodityType()) || "01".equals(info.getCommodityType()));
    }

    /**
     * 国际期货。
     */
    public static boolean isGlobalFuture(ContractInfo info) {
        return info != null && "00".equals(info.getCommodityType());
    }

    /**
     * 国内期货。
     */
    public static boolean isCFuture(ContractInfo info) {
        return info != null && "01".equals(info.getCommodityType());
    }

    public static boolean isStock(ContractInfo info) {
        return info != null && "10".equals(info.getCommodityType());
    }

    /**
     * 按 交易所+代码 在股票、窝轮牛熊证、股票期权表中找得到即为股票。
     */
    public static boolean isStock(String exchangeNo, String code) {
        // The key joins exchange and code with no separator, the same form the DAO lookups below
        // use.
        String key = exchangeNo + code;
        // Option codes are checked only in the stock-option table, never in the stock or warrant
        // tables.
        if (TradeUtil.isStockOptionInfo(code)) {
            return AccessDbManager.create(StockOptionContractDao.class).getContractInfo(exchangeNo, code) != null;
        }
        return AccessDbManager.create(StockDao.class).getStock(key) != null
                || AccessDbManager.create(TurbineDao.class).getContractInfoByPrimaryKey(key) != null;
    }

    /**
     * 回报里带了品种类型时按类型判断，否则查表。
     */
    public static boolean isStock(String exchangeNo, String code, String commodityType) {
        // A non-empty type decides without touching the database, so a type other than "10" gives
        // false even if the code exists as a stock.
        if (!TextUtils.isEmpty(commodityType)) {
            return "10".equals(commodityType);
        }
        return isStock(exchangeNo, code);
    }

    public static boolean isHKStock(ContractInfo info) {
        // isStock runs first and rules out a null info before getExchangeNo is called.
        return isStock(info) && "HKEX".equals(info.getExchangeNo());
    }

    public static boolean isUSStock(ContractInfo info) {
        return isStock(info) && "NASD".equals(info.getExchangeNo());
    }

    /**
     * 港股期权(代码含 _C / _P)。
     */
    public static boolean isHKStockOption(ContractInfo info) {
        return isHKStock(info) && TradeUtil.isStockOptionInfo(info.getContractNo());
    }

    public static MarketTpye getType(ContractInfo info) {
        if (info == null) {
            return MarketTpye.DEFAUTE;
        }
        if (isGlobalFuture(info)) {
            return MarketTpye.FUTURE;
        }
        if (isCFuture(info)) {
            return MarketTpye.CFUTURE;
        }
        if (isStock(info)) {
            // Options are checked before exchanges, so an HKEX option is STOCK_OPTION, not
            // HK_STOCK. A stock on any other exchange falls through to DEFAUTE.
            if (TradeUtil.isStockOptionInfo(info.getContractNo())) {
                return MarketTpye.STOCK_OPTION;
            }
            if ("HKEX".equals(info.getExchangeNo())) {
                return MarketTpye.HK_STOCK;
            }
            if ("NASD".equals(info.getExchangeNo())) {
                return MarketTpye.US_STOCK;
            }
            if ("XSSC".equals(info.getExchangeNo()) || "XSEC".equals(info.getExchangeNo())) {
                return MarketTpye.HS_STOCK;
            }
        }
        return MarketTpye.DEFAUTE;
    }

    /**
     * 按品种类型查合约：期货查期货表再查期权表；股票查股票、窝轮牛熊证、股票期权表。
     */
    public static ContractInfo getContractInfo(String commodityType, String exchangeNo, String commodityNo) {
        String key = exchangeNo + commodityNo;
        ContractInfo info = null;
        // A type other than "10", including null, searches the futures tables. A type other than
        // "00"/"01" searches the stock tables. So a null or unknown type tries all five tables in
        // order, and the first match wins.
        if (!"10".equals(commodityType)) {
            info = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key);
            if (info == null) {
                info = AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key);
            }
        }
        if (info == null && !"00".equals(commodityType) && !"01".equals(commodityType)) {
            info = AccessDbManager.create(StockDao.class).getContractInfoByStockNo(key);
            if (info == null) {
                info = AccessDbManager.create(TurbineDao.class).getContractInfoByStockNo(key);
            }
            if (info == null) {
                info = AccessDbManager.create(StockOptionContractDao.class).getContractInfo(exchangeNo, commodityNo);
            }
        }
        return info;
    }

    public static boolean isMainContract(ContractInfo info) {
        return info != null && isMainContract(info.getContractNo());
    }

    public static boolean isMainContract(String contractNo) {
        return contractNo != null && contractNo.endsWith(MAIN_CONTRACT_SUFFIX);
    }

    /**
     * 主力合约(交易所+品种+"0000")对应的真实合约代码，没有对照时为 null。
     */
    public static String getMainContractCode(String key) {
        // The suffix is cut off and the rest is used as the lookup key, for example "EXAB0000"
        // becomes "EXAB".
        if (!isMainContract(key)) {
            return null;
        }
        return AccessDbManager.create(MainContractDao.class)
                .getContractNoByPrimaryKey(key.substring(0, key.length() - MAIN_CONTRACT_SUFFIX.length()));
    }

    /**
     * 行情里用的合约代码：主力合约换成真实合约(没有对照时为 null)，其它就是合约代码。
     */
    public static String getMainContractCode(ContractInfo info) {
        if (info == null) {
            return null;
        }
        if (isMainContract(info)) {
            return getMainContractCode(info.getExchangeNo() + info.getContractNo());
        }
        return info.getContractNo();
    }

    /**
     * 主力合约换成真实合约的信息；不是主力合约或查不到时返回原合约。
     */
    public static ContractInfo getMainContractInfo(ContractInfo info) {
        if (!isMainContract(info)) {
            return info;
        }
        String contractNo = getMainContractCode(info);
        if (TextUtils.isEmpty(contractNo)) {
            return info;
        }
        // The real contract is looked up only in the futures table. If it is missing there, the
        // main-contract info is returned unchanged.
        ContractInfo mainInfo = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(info.getExchangeNo() + contractNo);
        return mainInfo != null ? mainInfo : info;
    }

    /**
     * 订阅行情用的代码：交易所 + 合约代码(主力合约为真实合约)；主力合约没有对照时为 null。
     */
    public static String getReqContractCode(ContractInfo info) {
        String code = getMainContractCode(info);
        // Null when info is null, when a main contract has no mapping, or when the contract code
        // is empty. In every such case info is not dereferenced.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return info.getExchangeNo() + code;
    }
}
