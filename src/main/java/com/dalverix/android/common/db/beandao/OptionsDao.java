/*
 * Binds ContractTableDao to DatabaseHelper.TABLE_OPTIONS and offers its commodity-code lookup and
 * search under option-specific names.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;

import java.util.List;

/**
 * 期货期权合约表，主键 交易所+合约代码。
 */
public class OptionsDao extends ContractTableDao {

    public OptionsDao(Context context) {
        super(context, DatabaseHelper.TABLE_OPTIONS);
    }

    public OptionsDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 期权合约的品种代码，找不到时为 null。
     */
    public String getOptionsCommodityNo(String key) {
        return getCommodityNoByKey(key);
    }

    /**
     * 搜索期权合约。
     *
     * @param fuzzy true 包含匹配，false 代码完全相同
     */
    public List<ContractInfo> getSearchGlobalFuturesList(String key, boolean fuzzy) {
        // Passes null as commodityType, while FuturesDao passes the caller's type to the same
        // helper.
        return search(key, fuzzy, null);
    }
}
