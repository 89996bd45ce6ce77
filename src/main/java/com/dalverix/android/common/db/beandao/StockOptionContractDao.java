/*
 * Looks up stock option contracts in TABLE_STOCK_OPTION_CONTRACT either by full key or by contract
 * code alone. getContractInfo tries the key exchangeNo + contractNo first, then falls back to the
 * first row with that contractNo, so a wrong or empty exchange still finds the contract. The
 * ByContractNo getters use only the code. getExcComUpperTick builds a one-tier tick rule from the
 * stored row, or from the caller's object when the table has no match.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * 股票期权合约表(代码含 _C / _P)，主键 交易所+合约代码。
 */
public class StockOptionContractDao extends ContractTableDao {

    public StockOptionContractDao(Context context) {
        super(context, DatabaseHelper.TABLE_STOCK_OPTION_CONTRACT);
    }

    public StockOptionContractDao() {
        this(GlobalBaseApp.getInstance());
    }

    private ContractInfo getByContractNo(String contractNo) {
        if (TextUtils.isEmpty(contractNo)) {
            return null;
        }
        try {
            // No ordering is given, so if two exchanges list the same code, the database decides
            // which row is returned.
            return contractDao.queryBuilder().where().eq("contractNo", contractNo).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ContractInfo getContractInfo(String exchangeNo, String contractNo) {
        ContractInfo info = getContractInfoByPrimaryKey(exchangeNo + contractNo);
        return info != null ? info : getByContractNo(contractNo);
    }

    public String getStockNameByContractNo(String contractNo) {
        ContractInfo info = getByContractNo(contractNo);
        return info == null ? null : info.getContractName();
    }

    /**
     * 小数位数，找不到时为 -1。
     */
    public int getDotnumByContractNo(String contractNo) {
        ContractInfo info = getByContractNo(contractNo);
        // -1 lets callers tell a missing row apart from any stored decimal count.
        return info == null ? -1 : info.getFDotNum();
    }

    public String getCurrencyNoByContractNo(String contractNo) {
        ContractInfo info = getByContractNo(contractNo);
        return info == null ? null : info.getCurrencyNo();
    }

    /**
     * 股票期权的变动价位是固定的一档：取表中该期权的 FUpperTick / FDotNum。
     */
    public ExcComUpperTick getExcComUpperTick(ContractInfo contractInfo) {
        if (contractInfo == null) {
            return null;
        }
        ContractInfo info = getContractInfo(contractInfo.getExchangeNo(), contractInfo.getContractNo());
        if (info == null) {
            // Falls back to the caller's own object, so a tick rule is still built from whatever
            // fields it carries.
            info = contractInfo;
        }
        ExcComUpperTick tick = new ExcComUpperTick();
        tick.setUpperTickCode(info.getUpperTickCode());
        // The single tier starts at price "0", so it covers every price.
        tick.setFPriceFrom("0");
        tick.setFUpperTick(info.getFUpperTick());
        tick.setFDotNum(info.getFDotNum());
        return tick;
    }
}
