/*
 * Records browsed contracts in TABLE_RECENT_BROWSE through the inherited contractDao and trims the
 * table to MAX_COUNT after every insert. Recency comes from SQLite's rowid order rather than a
 * timestamp column. For that reason add must delete a contract before creating it, so that a
 * revisit moves it to the front.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的合约(打开合约详情时记录)，保留最近 MAX_COUNT 个。
 * 每次浏览先删后插，所以 rowid 越大越新。
 */
public class RecentBrowseDao extends ContractTableDao {

    public static final int MAX_COUNT = 20;

    public RecentBrowseDao(Context context) {
        super(context, DatabaseHelper.TABLE_RECENT_BROWSE);
    }

    public RecentBrowseDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 记一次浏览：已有的先删掉再插到最后，超出 MAX_COUNT 时删去最早的。
     */
    public synchronized void add(ContractInfo info) {
        // synchronized keeps the delete, insert and trim of one call from interleaving with
        // another add on the same instance.
        if (info == null) {
            return;
        }
        String key = info.getExchangeNo() + info.getContractNo();
        // The key is written into the bean so that deleteById and create use the same id.
        info.setExchange_Contract(key);
        try {
            contractDao.deleteById(key);
            contractDao.create(info);
            List<ContractInfo> all = getList();
            // Example: with 22 rows after the insert, indexes 20 and 21, the two oldest, are
            // deleted. If the list query fails, it comes back empty and nothing is trimmed.
            for (int i = MAX_COUNT; i < all.size(); i++) {
                contractDao.delete(all.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 最近浏览，最新的在前。
     */
    private List<ContractInfo> getList() {
        List<ContractInfo> list = new ArrayList<>();
        try {
            // orderByRaw is used because rowid is SQLite's implicit column, not a mapped field.
            list = contractDao.queryBuilder().orderByRaw("rowid DESC").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
