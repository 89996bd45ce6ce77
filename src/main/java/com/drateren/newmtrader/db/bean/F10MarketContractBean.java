package com.drateren.newmtrader.db.bean;

import java.io.Serializable;

/**
 * 股票 F10 指标（均为服务器下发的文本数值）：每股收益、股息、股本、每股净资产、市净率、市盈率。
 */
public class F10MarketContractBean implements Serializable {
    /** 每股收益（摊薄） */
    public String dilutedEarningPerShare;
    /** 每股收益（摊薄，TTM，美股市盈率用） */
    public String dilutedEarningPerShare2;
    /** 股息（LFY） */
    public String dividendLFY;
    /** 股息率（TTM） */
    public String dividendRateTTM;
    /** 股息（TTM） */
    public String dividendTTM;
    /** 已发行股本 */
    public String issuedCapitalStock;
    /** 已发行 H 股股本 */
    public String issuedCapitalStockH;
    /** 每股净资产 */
    public String netAssetValuePerShare;
    /** 市净率 */
    public String pb;
    /** 市盈率（TTM） */
    public String peTTM;
}
