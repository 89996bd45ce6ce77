/*
 * ORMLite entity for one tradable contract, keyed by exchange_Contract. It holds codes and names,
 * pricing rules (decimal places, tick sizes, a threshold price and a second tick), per-tick value,
 * and stock-option, warrant and listing attributes. Each persisted field maps to an explicitly
 * named column, so renaming a Java field leaves its column unchanged. isSelect and sortNo have no
 * DatabaseField annotation and are never stored in the table. Because they are not transient, Java
 * serialization of the object still includes them.
 */
package com.dalverix.android.common.businessmodel.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 合约信息。期货、期权、股票期权、窝轮牛熊证各有一张表，都以本类映射
 * (期货表用这里的表名，其它表由 DatabaseHelper 以同一类换表名创建)，主键为 交易所+合约代码。
 */
@DatabaseTable(tableName = "futures")
public class ContractInfo implements Serializable {

    /**
     * id = true makes this the primary key. ORMLite needs it set for update, delete and
     * queryForId, and two contracts with the same key map to a single row.
     */
    @DatabaseField(columnName = "exchange_Contract", id = true)
    private String exchange_Contract; //主键：交易所 + 合约代码

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo; //交易所代码

    @DatabaseField(columnName = "contractNo")
    private String contractNo; //合约代码(股票代码)

    @DatabaseField(columnName = "contractName")
    private String contractName; //合约名称

    @DatabaseField(columnName = "commodityNo")
    private String commodityNo; //品种代码

    /**
     * Stored as text, so a leading zero is kept: "01" and "1" are different values.
     */
    @DatabaseField(columnName = "commodityType")
    private String commodityType; //品种类型：00 国际期货，01 国内期货，10 股票

    @DatabaseField(columnName = "contractType")
    private String contractType; //合约类型：F 期货，O 期权，S 股票 ...

    @DatabaseField(columnName = "currencyNo")
    private String currencyNo; //币种

    @DatabaseField(columnName = "FDotNum")
    private int FDotNum; //价格小数位数

    @DatabaseField(columnName = "FUpperTick")
    private double FUpperTick; //最小变动价位

    @DatabaseField(columnName = "FLowerTick")
    private double FLowerTick; //分数报价的分母基数(0 表示十进制报价)

    @DatabaseField(columnName = "FTickPrice")
    private double FTickPrice; //变动价位的阀值价格

    @DatabaseField(columnName = "FUpperTick2")
    private double FUpperTick2; //低于阀值价格时的变动价位

    @DatabaseField(columnName = "FProductDot")
    private double FProductDot; //每跳价值(最小变动价位的价值)

    /**
     * Separate from FProductDot; the class never derives one from the other, and each is set and
     * read on its own.
     */
    @DatabaseField(columnName = "SOProductDot")
    private double SOProductDot; //股票期权每点价值

    /**
     * Matches the upperTickCode column of ExcComUpperTick rows in the upperTick table, whose tiers
     * are keyed by this code.
     */
    @DatabaseField(columnName = "upperTickCode")
    private String upperTickCode; //股票价位表代码(UpperTickDao)

    @DatabaseField(columnName = "optionStyle")
    private String optionStyle; //期权类型

    @DatabaseField(columnName = "pinkSheet")
    private String pinkSheet; //是否粉单市场股票："1" 是

    /**
     * Kept as text, unlike the double stockStrickPrice below; the two are separate columns with no
     * conversion between them.
     */
    @DatabaseField(columnName = "strickPrice")
    private String strickPrice; //新股申购价

    @DatabaseField(columnName = "stockStrickPrice")
    private double stockStrickPrice; //窝轮/牛熊证行使价

    /**
     * Warrant and CBBC figures are primitive doubles, so a contract that never sets them reads 0.
     */
    @DatabaseField(columnName = "conversionRatio")
    private double conversionRatio; //换股比率

    @DatabaseField(columnName = "callPrice")
    private double callPrice; //收回价

    /**
     * Dates are kept as raw strings in whatever format was supplied; the class never parses or
     * compares them.
     */
    @DatabaseField(columnName = "maturityDate")
    private String maturityDate; //到期日

    @DatabaseField(columnName = "lastTradingDate")
    private String lastTradingDate; //最后交易日

    @DatabaseField(columnName = "shareDate")
    private String shareDate; //上市日

    /**
     * Lot size is text, so arithmetic on it needs parsing first, and the caller must handle an
     * empty or non-numeric value.
     */
    @DatabaseField(columnName = "tradeVol")
    private String tradeVol; //每手数量

    /**
     * Boolean columns read false on any contract where they were never set.
     */
    @DatabaseField(columnName = "marginAble")
    private boolean marginAble; //是否可融券

    @DatabaseField(columnName = "haveStockOption")
    private boolean haveStockOption; //是否有股票期权

    /**
     * 界面上的勾选状态，不入库。
     */
    private boolean isSelect;

    /**
     * 分组管理里拖动后的顺序，不入库。
     */
    private int sortNo;

    /**
     * No-argument constructor that ORMLite needs to create instances when reading rows.
     */
    public ContractInfo() {
    }

    /**
     * @param fDotNum 价格小数位数
     */
    public ContractInfo(int fDotNum) {
        // Sets only the decimal-place count; every other field stays null, 0 or false.
        this.FDotNum = fDotNum;
    }

    public String getExchange_Contract() {
        return exchange_Contract;
    }

    /**
     * Not derived from exchangeNo and contractNo. Whoever fills those must also set this key to
     * match, because the class does not keep them in sync.
     */
    public void setExchange_Contract(String exchange_Contract) {
        this.exchange_Contract = exchange_Contract;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public void setCommodityNo(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public String getCurrencyNo() {
        return currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

    public int getFDotNum() {
        return FDotNum;
    }

    public void setFDotNum(int FDotNum) {
        this.FDotNum = FDotNum;
    }

    public double getFUpperTick() {
        return FUpperTick;
    }

    public void setFUpperTick(double FUpperTick) {
        this.FUpperTick = FUpperTick;
    }

    public double getFLowerTick() {
        return FLowerTick;
    }

    public void setFLowerTick(double FLowerTick) {
        this.FLowerTick = FLowerTick;
    }

    public double getFTickPrice() {
        return FTickPrice;
    }

    public void setFTickPrice(double FTickPrice) {
        this.FTickPrice = FTickPrice;
    }

    public double getFUpperTick2() {
        return FUpperTick2;
    }

    public void setFUpperTick2(double FUpperTick2) {
        this.FUpperTick2 = FUpperTick2;
    }

    public double getFProductDot() {
        return FProductDot;
    }

    public void setFProductDot(double FProductDot) {
        this.FProductDot = FProductDot;
    }

    public double getSOProductDot() {
        return SOProductDot;
    }

    public void setSOProductDot(double SOProductDot) {
        this.SOProductDot = SOProductDot;
    }

    public String getUpperTickCode() {
        return upperTickCode;
    }

    public void setUpperTickCode(String upperTickCode) {
        this.upperTickCode = upperTickCode;
    }

    public String getOptionStyle() {
        return optionStyle;
    }

    public void setOptionStyle(String optionStyle) {
        this.optionStyle = optionStyle;
    }

    /**
     * Returns the raw string despite the is- prefix. The caller must handle null and any value
     * other than "1".
     */
    public String isPinkSheet() {
        return pinkSheet;
    }

    public void setPinkSheet(String pinkSheet) {
        this.pinkSheet = pinkSheet;
    }

    public String getStrickPrice() {
        return strickPrice;
    }

    public void setStrickPrice(String strickPrice) {
        this.strickPrice = strickPrice;
    }

    public double getStockStrickPrice() {
        return stockStrickPrice;
    }

    public void setStockStrickPrice(double stockStrickPrice) {
        this.stockStrickPrice = stockStrickPrice;
    }

    public double getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(double conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public double getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(double callPrice) {
        this.callPrice = callPrice;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getLastTradingDate() {
        return lastTradingDate;
    }

    public void setLastTradingDate(String lastTradingDate) {
        this.lastTradingDate = lastTradingDate;
    }

    public String getShareDate() {
        return shareDate;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public String getTradeVol() {
        return tradeVol;
    }

    public void setTradeVol(String tradeVol) {
        this.tradeVol = tradeVol;
    }

    public boolean isMarginAble() {
        return marginAble;
    }

    public void setMarginAble(boolean marginAble) {
        this.marginAble = marginAble;
    }

    public boolean isHaveStockOption() {
        return haveStockOption;
    }

    public void setHaveStockOption(boolean haveStockOption) {
        this.haveStockOption = haveStockOption;
    }

    /**
     * Not persisted, so a contract read from the database starts at 0, and a dragged order is lost
     * unless it is stored separately.
     */
    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * UI-only. A contract reloaded from the database comes back false, since no column stores
     * this.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Includes only identity and price-format fields, not prices, dates or UI state; null
        // fields print as null.
        return "ContractInfo{" + exchangeNo + " " + contractNo + " " + contractName + ", commodityType=" + commodityType
                + ", contractType=" + contractType + ", FDotNum=" + FDotNum + ", FUpperTick=" + FUpperTick + '}';
    }
}
