/*
 * Finds stock option contracts in positions, orders or fills that the local stock option contract
 * table lacks, and requests that table again in the background. Each check method scans its list
 * and stops at the first miss. It then sets its own flag and fires one download with no callback.
 * While a flag is set, later calls for that kind of list return at once.
 */
package com.dalverix.android.common.business.option;

import android.content.Context;

import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.UnifiedResponseInfoHold;

import java.util.List;

/**
 * 股票期权(代码含 _C / _P)：持仓、委托、成交里有本地没有的期权合约时，重新同步股票期权合约表。
 * 各标志防止同一类列表重复下载；交易数据源在重新登录或收到期权推送时把它们复位。
 */
public class StockOptionDownloadUtil {

    /**
     * Set when a position scan starts a download; nothing in this class clears these flags.
     */
    public static boolean isHoldDownload = false;
    public static boolean isEntrustDownload = false;
    public static boolean isFilledDownload = false;

    /**
     * True only for codes that TradeUtil.isStockOptionInfo accepts and whose exchange and contract
     * pair StockOptionContractDao cannot find; any other code counts as present.
     */
    private static boolean isMissing(String exchangeNo, String contractNo) {
        return TradeUtil.isStockOptionInfo(contractNo)
                && AccessDbManager.create(StockOptionContractDao.class).getContractInfo(exchangeNo, contractNo) == null;
    }

    private static void download(Context context) {
        // The completion runnable is null, so callers are not told when the table arrives.
        ReqSqliteDataUtil.getInstance(context).requestTableAsync(ReqSqliteDataUtil.TABLE_STOCK_OPTION_CONTRACT, null);
    }

    public static void checkHoldStockOption(Context context, List<? extends UnifiedResponseInfoHold> list) {
        if (isHoldDownload || list == null || context == null) {
            return;
        }
        for (UnifiedResponseInfoHold hold : list) {
            if (isMissing(hold.exchangeNo, hold.contractNo)) {
                // The flag is set before the request, so a later list of the same kind does not
                // start a second download.
                isHoldDownload = true;
                download(context);
                return;
            }
        }
    }

    public static void checkEntrustStockOption(Context context, List<OrderResponseInfo> list) {
        if (isEntrustDownload || list == null || context == null) {
            return;
        }
        for (OrderResponseInfo info : list) {
            if (isMissing(info.exchangeCode, info.code)) {
                isEntrustDownload = true;
                download(context);
                return;
            }
        }
    }

    public static void checkFilledStockOption(Context context, List<FilledResponseInfo> list) {
        if (isFilledDownload || list == null || context == null) {
            return;
        }
        for (FilledResponseInfo info : list) {
            if (isMissing(info.exchangeCode, info.code)) {
                isFilledDownload = true;
                download(context);
                return;
            }
        }
    }
}
