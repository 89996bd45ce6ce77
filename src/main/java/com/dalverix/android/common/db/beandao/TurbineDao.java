/*
 * Answers lookups on the table named by DatabaseHelper.TABLE_TURBINE by reusing ContractTableDao.
 * Most getters fetch one ContractInfo by primary key and return a single field, or null when there
 * is no row. getLotSizeByKey never returns less than 1. judgeStockHasTurbine counts the rows whose
 * commodityNo equals the given code.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 港股窝轮、牛熊证表(contractType "1")，主键 交易所+代码；commodityNo 为正股代码。
 */
public class TurbineDao extends ContractTableDao {

    public TurbineDao(Context context) {
        super(context, DatabaseHelper.TABLE_TURBINE);
    }

    public TurbineDao() {
        this(GlobalBaseApp.getInstance());
    }

    public ContractInfo getContractInfoByStockNo(String key) {
        // Takes the same primary key as the other getters and does the same lookup.
        return getContractInfoByPrimaryKey(key);
    }

    public String getStockNameByPrimaryKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? null : info.getContractName();
    }

    public String getStockTypeByKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? null : info.getContractType();
    }

    public String getUpperTickCodeByPrimaryKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? null : info.getUpperTickCode();
    }

    /**
     * 每手股数，找不到时为 1。
     */
    public int getLotSizeByKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        // A tradeVol of " 500 " trims to 500; null, "abc" or "-10" give 0 or a negative number,
        // and the next line turns those into 1.
        int lotSize = info == null ? 0 : parseInt(info.getTradeVol());
        return lotSize > 0 ? lotSize : 1;
    }

    public List<ContractInfo> getInfoListBySearch(String key) {
        return search(key, true, null);
    }

    /**
     * 正股 stockNo 是否有窝轮/牛熊证。
     */
    public boolean judgeStockHasTurbine(String stockNo) {
        // A null or empty code returns false without querying.
        if (TextUtils.isEmpty(stockNo)) {
            return false;
        }
        try {
            // contractDao is inherited from ContractTableDao; any count of one or more means true.
            return contractDao.queryBuilder().where().eq("commodityNo", stockNo).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any exception maps to 0, including NumberFormatException and the NullPointerException from
     * trim on null.
     */
    static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
