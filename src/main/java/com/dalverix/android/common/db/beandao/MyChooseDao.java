/*
 * Keeps the user's picked contracts in DatabaseHelper.TABLE_MY_CHOOSE through the inherited
 * contractDao. Rows are keyed by exchangeNo + contractNo: add writes that key into the bean, and
 * isChoose and delete rebuild it the same way, so all three must agree on the concatenation. The
 * list query adds only the filters that are non-empty.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地自选合约表(旧版自选；首次安装后迁入自选分组，下单搜索框为空时列出)，主键 交易所+合约代码。
 */
public class MyChooseDao extends ContractTableDao {

    public MyChooseDao(Context context) {
        super(context, DatabaseHelper.TABLE_MY_CHOOSE);
    }

    public MyChooseDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 某品种类型(00 国际期货 / 01 国内期货 / 10 股票)的自选合约。
     */
    public List<ContractInfo> getListBycommodityType(String commodityType) {
        // Passing null for exchangeNo means the list is not filtered by exchange.
        return getMyChooseContractInfoList(commodityType, null);
    }

    /**
     * 自选合约；commodityType、exchangeNo 为 null 时不按它过滤。
     */
    public List<ContractInfo> getMyChooseContractInfoList(String commodityType, String exchangeNo) {
        List<ContractInfo> list = new ArrayList<>();
        try {
            QueryBuilder<ContractInfo, String> builder = contractDao.queryBuilder();
            // builder.where() is called only when at least one filter is present, so with both
            // filters empty the query has no WHERE clause and returns every row.
            if (!TextUtils.isEmpty(commodityType) || !TextUtils.isEmpty(exchangeNo)) {
                Where<ContractInfo, String> where = builder.where();
                if (!TextUtils.isEmpty(commodityType)) {
                    where.eq("commodityType", commodityType);
                }
                if (!TextUtils.isEmpty(exchangeNo)) {
                    // and() goes in only when a commodityType condition precedes it; with just an
                    // exchange, the clause is that single eq.
                    if (!TextUtils.isEmpty(commodityType)) {
                        where.and();
                    }
                    where.eq("exchangeNo", exchangeNo);
                }
            }
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isChoose(ContractInfo info) {
        // Looks the contract up by the same concatenated key that add stores.
        return info != null && getContractInfoByPrimaryKey(info.getExchangeNo() + info.getContractNo()) != null;
    }

    public void add(ContractInfo info) {
        if (info == null) {
            return;
        }
        // The key is set before saving, so createOrUpdate replaces an earlier pick of the same
        // contract instead of adding a second row.
        info.setExchange_Contract(info.getExchangeNo() + info.getContractNo());
        try {
            contractDao.createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(ContractInfo info) {
        if (info == null) {
            return;
        }
        try {
            // Deletes by the rebuilt key; a contract that is not in the table deletes nothing.
            contractDao.deleteById(info.getExchangeNo() + info.getContractNo());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
