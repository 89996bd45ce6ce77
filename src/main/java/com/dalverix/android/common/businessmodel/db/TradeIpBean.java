/*
 * ORMLite row in table "tradeIp" for one trade server, Serializable, keyed by the server's own int
 * id and indexed by trade type so that servers of one kind can be listed together. The broker
 * fields name the server's owner, and the IP and port give where to connect.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 交易服务器地址：券商(brokerId/brokerName)、交易类型(21 期货 22 证券 23 统一账户 01 国内期货)及 IP、端口。
 */
@DatabaseTable(tableName = "tradeIp")
public class TradeIpBean implements Serializable {

    @DatabaseField(columnName = "id", id = true)
    private int id; //后台主键

    /**
     * Two-digit string code, so match it with string equality, e.g. "01", because a numeric
     * comparison would drop the leading zero.
     */
    @DatabaseField(columnName = "tradeType", index = true)
    private String tradeType; //交易类型

    @DatabaseField(columnName = "brokerId")
    private String brokerId; //券商号，模拟为 DA-MONI

    @DatabaseField(columnName = "brokerName")
    private String brokerName; //券商名(实盘-/模拟-开头)

    @DatabaseField(columnName = "tradeIp")
    private String tradeIp; //交易 IP

    /**
     * Stored as a string, so connecting code must parse it; a non-numeric value fails there rather
     * than when the row is saved.
     */
    @DatabaseField(columnName = "tradePort")
    private String tradePort; //交易端口

    /**
     * Orders servers within a listing; the class itself sorts nothing.
     */
    @DatabaseField(columnName = "sort")
    private int sort; //排序

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getTradeIp() {
        return tradeIp;
    }

    public void setTradeIp(String tradeIp) {
        this.tradeIp = tradeIp;
    }

    public String getTradePort() {
        return tradePort;
    }

    public void setTradePort(String tradePort) {
        this.tradePort = tradePort;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
