/*
 * ORMLite row of the upperTick table: one tier of a stock tick-size table, grouped by the indexed
 * upperTickCode. Rows are plain getter/setter data; the class does no ordering or lookup itself.
 */
package com.dalverix.android.common.businessmodel.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 股票价位表中的一档：价位表代码 upperTickCode 下，价格从 FPriceFrom 起(含)的变动价位 FUpperTick
 * 及其小数位数 FDotNum。同一代码的各档按 FPriceFrom 升序组成一张价位表。
 */
@DatabaseTable(tableName = "upperTick")
public class ExcComUpperTick implements Serializable {

    /**
     * generatedId lets the database assign the key, so many tiers can share one upperTickCode.
     * This id has no accessor and is not read by the class.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * index = true adds a database index on this column, which speeds queries that filter tiers by
     * code.
     */
    @DatabaseField(columnName = "upperTickCode", index = true)
    private String upperTickCode;

    /**
     * Stored as text, so sorting this column in SQL orders the values as strings ("10" before
     * "9"). Numeric order needs parsing.
     */
    @DatabaseField(columnName = "FPriceFrom")
    private String FPriceFrom;

    @DatabaseField(columnName = "FUpperTick")
    private double FUpperTick;

    @DatabaseField(columnName = "FDotNum")
    private int FDotNum;

    public String getUpperTickCode() {
        return upperTickCode;
    }

    public void setUpperTickCode(String upperTickCode) {
        this.upperTickCode = upperTickCode;
    }

    public String getFPriceFrom() {
        return FPriceFrom;
    }

    public void setFPriceFrom(String FPriceFrom) {
        this.FPriceFrom = FPriceFrom;
    }

    public double getFUpperTick() {
        return FUpperTick;
    }

    public void setFUpperTick(double FUpperTick) {
        this.FUpperTick = FUpperTick;
    }

    public int getFDotNum() {
        return FDotNum;
    }

    public void setFDotNum(int FDotNum) {
        this.FDotNum = FDotNum;
    }
}
