/*
 * ORMLite row in table "tradeListSet" describing one column of a trade list. The full constructor
 * derives the primary key from tradeType, listType and fieldId joined by underscores, but the
 * setters change those parts without touching the key, so editing them after construction leaves
 * the stored key as it was. The no-argument constructor leaves every field null, zero or false for
 * the library to fill on read.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 交易列表的一列：tradeType(futures/stock/unified/stock_margin) 下 listType(hold/guadan/...) 列表的第 fieldId 列，名称、宽度(×20dp)、排序、是否显示；isFixed 的列(第一列)总显示、不在设置页里出现。
 */
@DatabaseTable(tableName = "tradeListSet")
public class TradeListSetBean {

    @DatabaseField(columnName = "primaryKey", id = true)
    private String primaryKey; //tradeType_listType_fieldId

    @DatabaseField(columnName = "tradeType")
    private String tradeType; //交易类型

    @DatabaseField(columnName = "listType")
    private String listType; //列表

    @DatabaseField(columnName = "fieldId")
    private String fieldId; //列号

    @DatabaseField(columnName = "fieldName")
    private String fieldName; //名称

    @DatabaseField(columnName = "fieldNameEn")
    private String fieldNameEn; //英文名称

    /**
     * Stored in units of 20dp, so a value of 3 means 60dp; multiply by the screen density to get
     * pixels.
     */
    @DatabaseField(columnName = "fieldWidth")
    private int fieldWidth; //宽度(×20dp)

    @DatabaseField(columnName = "sort")
    private int sort; //排序

    @DatabaseField(columnName = "isShow")
    private boolean isShow; //是否显示

    @DatabaseField(columnName = "isFixed")
    private boolean isFixed; //固定列

    public TradeListSetBean() {
    }

    public TradeListSetBean(String tradeType, String listType, String fieldId, String fieldName, String fieldNameEn, int fieldWidth, int sort, boolean isShow, boolean isFixed) {
        // Example: tradeType "stock", listType "hold" and fieldId "2" give "stock_hold_2"; a null
        // part is concatenated as the text "null", giving for instance "stock_null_2".
        this.primaryKey = tradeType + "_" + listType + "_" + fieldId;
        this.tradeType = tradeType;
        this.listType = listType;
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.fieldNameEn = fieldNameEn;
        this.fieldWidth = fieldWidth;
        this.sort = sort;
        this.isShow = isShow;
        this.isFixed = isFixed;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldNameEn() {
        return fieldNameEn;
    }

    public void setFieldNameEn(String fieldNameEn) {
        this.fieldNameEn = fieldNameEn;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public void setFieldWidth(int fieldWidth) {
        this.fieldWidth = fieldWidth;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Boolean getters keep the get prefix here, matching the field names isShow and isFixed.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

}
