/*
 * ORMLite row in table "filter" for one watchlist filter tab, keyed by an int that the caller
 * chooses rather than one generated by the database, so callers must keep keys unique. The
 * no-argument constructor lets the library build rows on read, and the full constructor fills
 * every column in one call.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 自选的筛选页签：名称(中/英)、排序、是否显示，按 commodityType / 交易所(逗号分隔) 筛选合约；primaryKey 1 为“全部”。
 */
@DatabaseTable(tableName = "filter")
public class FilterBean {

    /**
     * id = true makes primaryKey the row identity, so ORMLite lookups, updates and deletes by id
     * all go through this caller-supplied value.
     */
    @DatabaseField(columnName = "primaryKey", id = true)
    private int primaryKey; //主键

    @DatabaseField(columnName = "filterType")
    private int filterType; //筛选类型：0 自选

    @DatabaseField(columnName = "filterName")
    private String filterName; //名称

    @DatabaseField(columnName = "filterNameEn")
    private String filterNameEn; //英文名称

    @DatabaseField(columnName = "commodityType")
    private String commodityType; //只显示该品种类型，空为不限

    @DatabaseField(columnName = "exchangeNos")
    private String exchangeNos; //只显示这些交易所，空为不限

    /**
     * Only a stored ordering value; the bean sorts nothing itself, so ordering must be requested
     * in the query or applied by the caller.
     */
    @DatabaseField(columnName = "sort")
    private int sort; //排序

    /**
     * Stored as an int flag rather than a boolean, so tests compare it against 1 or 0 instead of
     * reading true or false.
     */
    @DatabaseField(columnName = "isShow")
    private int isShow; //1 显示 0 隐藏

    public FilterBean() {
    }

    /**
     * Arguments map one to one onto the columns in declaration order; nothing is validated, so
     * null names, types or exchange lists are stored exactly as given.
     */
    public FilterBean(int primaryKey, int filterType, String filterName, String filterNameEn, String commodityType, String exchangeNos, int sort, int isShow) {
        this.primaryKey = primaryKey;
        this.filterType = filterType;
        this.filterName = filterName;
        this.filterNameEn = filterNameEn;
        this.commodityType = commodityType;
        this.exchangeNos = exchangeNos;
        this.sort = sort;
        this.isShow = isShow;
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterNameEn() {
        return filterNameEn;
    }

    public void setFilterNameEn(String filterNameEn) {
        this.filterNameEn = filterNameEn;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getExchangeNos() {
        return exchangeNos;
    }

    public void setExchangeNos(String exchangeNos) {
        this.exchangeNos = exchangeNos;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

}
