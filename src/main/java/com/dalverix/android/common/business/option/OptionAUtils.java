/*
 * Checks whether positions or working orders mention a futures option contract that is in neither
 * the local futures table nor the options table. If one is found, it syncs the options table again
 * before calling back. checkList scans the list once and stops at the first miss. It then either
 * calls back at once on the calling thread, or starts an async table request whose completion
 * posts the callback to the main thread.
 */
package com.dalverix.android.common.business.option;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.UnifiedResponseInfoHold;

import java.util.List;

/**
 * 期货期权：持仓/挂单里出现本地没有的期权合约时，重新同步期权合约表，完成后回调(主线程)。
 */
public class OptionAUtils {

    /** 正在为持仓下载期权合约 */
    public static boolean isHoldDownLoad = false;
    /** 正在为挂单下载期权合约 */
    public static boolean isEntrustDownLoad = false;
    /** 查询全部期权委托时是否包含条件单(超级单) */
    public static boolean isSuperOrder = false;

    /**
     * @param list 持仓(UnifiedResponseInfoHold 及子类)或挂单(OrderResponseInfo)
     */
    public static void checkList(List<?> list, Activity activity, final OptionUtils.DownOptionsCall call) {
        // Set at the first item found in neither contract table; a null or empty list leaves it
        // false.
        boolean missing = false;
        if (list != null) {
            for (Object item : list) {
                String exchangeNo = null;
                String contractNo = null;
                // Positions carry exchangeNo/contractNo while orders carry exchangeCode/code; any
                // other element type leaves contractNo null and is skipped below.
                if (item instanceof UnifiedResponseInfoHold) {
                    exchangeNo = ((UnifiedResponseInfoHold) item).exchangeNo;
                    contractNo = ((UnifiedResponseInfoHold) item).contractNo;
                } else if (item instanceof OrderResponseInfo) {
                    exchangeNo = ((OrderResponseInfo) item).exchangeCode;
                    contractNo = ((OrderResponseInfo) item).code;
                }
                // Codes that TradeUtil.isStockOptionInfo accepts are skipped here;
                // StockOptionDownloadUtil checks those against the stock option contract table.
                if (contractNo == null || contractNo.isEmpty() || TradeUtil.isStockOptionInfo(contractNo)) {
                    continue;
                }
                // The key is exchange code followed by contract code with no separator; a contract
                // counts as missing only when both the futures DAO and the options DAO return null
                // for it.
                String key = exchangeNo + contractNo;
                if (AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key) == null
                        && AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key) == null) {
                    missing = true;
                    break;
                }
            }
        }
        // With nothing missing, no download starts and the callback runs synchronously on the
        // caller's thread.
        if (!missing) {
            if (call != null) {
                call.onSuccess();
            }
            return;
        }
        // The application instance is used when no activity is given.
        ReqSqliteDataUtil.getInstance(activity != null ? activity : GlobalBaseApp.getInstance())
                .requestTableAsync(ReqSqliteDataUtil.TABLE_OPTIONS, new Runnable() {
                    @Override
                    public void run() {
                        if (call != null) {
                            // onSuccess is posted to the main looper so it runs on the UI thread
                            // whatever thread runs the completion runnable.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    call.onSuccess();
                                }
                            });
                        }
                    }
                });
    }
}
