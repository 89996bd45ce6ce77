/*
 * Maps one row of the ORMLite table "optionalGroup", whose integer key the database generates. The
 * row holds a group name, contracts text, a user id, two group ids, a sort number and a default
 * marker. isSelect is not a column, so it lives only in memory. A static filterBean slot is shared
 * by all callers: getInstence creates it lazily, getFilterBean reads it without creating, and
 * setFilterBean replaces it.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "optionalGroup")
public class OptionalGroupBean {

    /**
     * Because generatedId is true, the database assigns this on insert; before that it is 0.
     */
    @DatabaseField(columnName = "ogId", generatedId = true)
    private int ogId; //自增主键

    @DatabaseField(columnName = "updateDate")
    private String updateDate; //更新时间

    @DatabaseField(columnName = "groupName")
    private String groupName; //组名

    @DatabaseField(columnName = "contracts")
    private String contracts; //合约信息

    @DatabaseField(columnName = "userId")
    private String userId; //用户id

    @DatabaseField(columnName = "sGroupId")
    private int sGroupId; //服务号ID

    @DatabaseField(columnName = "cGroupId")
    private int cGroupId; //客户号ID

    @DatabaseField(columnName = "sortNo")
    private int sortNo; //排序子列

    @DatabaseField(columnName = "defaultv")
    private int defaultv; //客户端默认组

    /**
     * Not annotated, so it is never stored, and rows loaded from the table start as false.
     */
    private boolean isSelect = false; //是否为当前选择

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * Process-wide slot read and written by the three static methods below.
     */
    private static OptionalGroupBean filterBean;

    /**
     * ORMLite needs this no-argument constructor to build loaded rows.
     */
    public OptionalGroupBean() {
    }

    public OptionalGroupBean(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Creates the object only while the slot is null, so after setFilterBean it returns the object
     * that was set.
     */
    public static OptionalGroupBean getInstence() {
        if (filterBean == null) {
            filterBean = new OptionalGroupBean();
        }
        return filterBean;
    }

    /**
     * Returns null if neither getInstence nor setFilterBean with a non-null value has run.
     */
    public static OptionalGroupBean getFilterBean() {
        return filterBean;
    }

    /**
     * Passing null clears the slot, so the next getInstence call creates a fresh object.
     */
    public static void setFilterBean(OptionalGroupBean filterBean) {
        OptionalGroupBean.filterBean = filterBean;
    }

    public int getOgId() {
        return ogId;
    }

    public void setOgId(int ogId) {
        this.ogId = ogId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContracts() {
        return contracts;
    }

    public void setContracts(String contracts) {
        this.contracts = contracts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getcGroupId() {
        return cGroupId;
    }

    public void setcGroupId(int cGroupId) {
        this.cGroupId = cGroupId;
    }

    public int getsGroupId() {
        return sGroupId;
    }

    public void setsGroupId(int sGroupId) {
        this.sGroupId = sGroupId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDefaultv() {
        return defaultv;
    }

    public void setDefaultv(int defaultv) {
        this.defaultv = defaultv;
    }
}
