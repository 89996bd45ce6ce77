/*
 * ORMLite row in table "tradeAccount" for one remembered login. The string key is built by the
 * caller from three fields and no setter rebuilds it, so changing commodityType, accountType or
 * accountName alone leaves the key naming the old combination. The password column holds
 * ciphertext, and this class neither encrypts nor decrypts it.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 记住的交易账号：主键 = commodityType + accountType(券商号) + accountName；密码为 Des3 加密后的串。
 */
@DatabaseTable(tableName = "tradeAccount")
public class TradeAccountBean {

    @DatabaseField(columnName = "primaryKey", id = true)
    private String primaryKey; //主键

    /**
     * Two-character string codes, so compare them with equals, e.g. "01", since reading them as
     * numbers would lose the leading zero.
     */
    @DatabaseField(columnName = "commodityType")
    private String commodityType; //00 期货 10 股票 01 国内期货 11 统一账户

    @DatabaseField(columnName = "accountType")
    private String accountType; //券商号

    /**
     * Refers to a trade address row by its id; it reads 0 when never set.
     */
    @DatabaseField(columnName = "accountId")
    private int accountId; //交易地址 id

    @DatabaseField(columnName = "accountName")
    private String accountName; //账号

    @DatabaseField(columnName = "password")
    private String password; //加密后的密码

    @DatabaseField(columnName = "rememberPw")
    private boolean rememberPw; //是否记住密码

    /**
     * Millisecond-style long value; it reads 0 for a row that has never been stamped.
     */
    @DatabaseField(columnName = "upDateDate")
    private long upDateDate; //最后登录时间

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPw() {
        return rememberPw;
    }

    public void setRememberPw(boolean rememberPw) {
        this.rememberPw = rememberPw;
    }

    public long getUpDateDate() {
        return upDateDate;
    }

    public void setUpDateDate(long upDateDate) {
        this.upDateDate = upDateDate;
    }

}
