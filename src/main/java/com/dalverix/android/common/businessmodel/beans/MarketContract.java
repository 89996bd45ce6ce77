/*
 * Full quote for one contract, built on MarketInfo. It adds open/high/low, change figures, open
 * interest, price limits, US pre/after-hours data, a suspension flag and depth levels 2 to 10, all
 * kept as raw strings. MyToString, MyReadString and MyPropToString together define an @-separated
 * form, whose positions must stay aligned across the three methods and with the parent's leading
 * fields. deepCopy makes a field-by-field copy by reflection. The colour and pre/after-hours
 * helpers parse the strings on demand and return "--" or the zero-change colour when inputs are
 * empty.
 */
package com.dalverix.android.common.businessmodel.beans;

import android.content.Context;

import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.drateren.beans.MarketInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 一个合约的完整行情：在 MarketInfo(最新价、一档买卖、成交量、时间、昨收...)之上
 * 加上开高低、涨跌、持仓、涨跌停、二到十档盘口，以及美股盘前盘后和港股停牌标志。
 * 行情推送按 交易所+合约 存进 Global.contractMarketMap / contractDelayMarketMap。
 */
public class MarketContract extends MarketInfo {

    public String open; //开盘价
    public String high; //最高价
    public String low; //最低价
    public String fallrise; //涨跌
    public String rose; //涨跌幅
    /**
     * Separate from fallrise and rose; each of the four takes its own message position, 16 to 19.
     */
    public String stockFallrise; //股票涨跌(以昨收计)
    public String stockRose; //股票涨跌幅
    public String holdNum; //持仓量
    public String limitUpPrice; //涨停价
    public String limitDownPrice; //跌停价
    public String todayClose; //今日收盘价(盘前盘后以此为基准)
    public String prePrice; //盘前价
    public String afterPrice; //盘后价
    /** 盘前盘后价格类型：1 盘前，2 盘中，3 盘后 */
    public String PriceType;
    /** 行情类型："Z" 表示带盘前盘后的美股行情 */
    public String type;
    /** 股票停牌标志："1" 停牌 */
    public String stockSuspensionFlag;
    /**
     * Levels 2 to 10 are declared buy side, then sell side. MyToString and MyReadString instead
     * interleave them per level: buy price, buy number, sale price, sale number.
     */
    public String buyPrice2; //买2价
    public String buyNumber2; //买2量
    public String buyPrice3; //买3价
    public String buyNumber3; //买3量
    public String buyPrice4; //买4价
    public String buyNumber4; //买4量
    public String buyPrice5; //买5价
    public String buyNumber5; //买5量
    public String buyPrice6; //买6价
    public String buyNumber6; //买6量
    public String buyPrice7; //买7价
    public String buyNumber7; //买7量
    public String buyPrice8; //买8价
    public String buyNumber8; //买8量
    public String buyPrice9; //买9价
    public String buyNumber9; //买9量
    public String buyPrice10; //买10价
    public String buyNumber10; //买10量
    public String salePrice2; //卖2价
    public String saleNumber2; //卖2量
    public String salePrice3; //卖3价
    public String saleNumber3; //卖3量
    public String salePrice4; //卖4价
    public String saleNumber4; //卖4量
    public String salePrice5; //卖5价
    public String saleNumber5; //卖5量
    public String salePrice6; //卖6价
    public String saleNumber6; //卖6量
    public String salePrice7; //卖7价
    public String saleNumber7; //卖7量
    public String salePrice8; //卖8价
    public String saleNumber8; //卖8量
    public String salePrice9; //卖9价
    public String saleNumber9; //卖9量
    public String salePrice10; //卖10价
    public String saleNumber10; //卖10量

    /**
     * All of this class's fields start null until MyReadString or direct assignment fills them.
     */
    public MarketContract() {
    }

    /**
     * 报文：MarketInfo 的 13 个字段之后依次接本类字段(见 MyPropToString)。
     */
    @Override
    public String MyToString() {
        // The parent's values come first and occupy indices 0 to 12, so this class's first value,
        // open, lands at index 13. A null field is appended as the text null. Values must not
        // contain @, because @ is the separator.
        StringBuilder sb = new StringBuilder(super.MyToString());
        sb.append("@").append(open);
        sb.append("@").append(high);
        sb.append("@").append(low);
        sb.append("@").append(fallrise);
        sb.append("@").append(rose);
        sb.append("@").append(stockFallrise);
        sb.append("@").append(stockRose);
        sb.append("@").append(holdNum);
        sb.append("@").append(limitUpPrice);
        sb.append("@").append(limitDownPrice);
        sb.append("@").append(todayClose);
        sb.append("@").append(prePrice);
        sb.append("@").append(afterPrice);
        sb.append("@").append(PriceType);
        sb.append("@").append(type);
        sb.append("@").append(stockSuspensionFlag);
        sb.append("@").append(buyPrice2);
        sb.append("@").append(buyNumber2);
        sb.append("@").append(salePrice2);
        sb.append("@").append(saleNumber2);
        sb.append("@").append(buyPrice3);
        sb.append("@").append(buyNumber3);
        sb.append("@").append(salePrice3);
        sb.append("@").append(saleNumber3);
        sb.append("@").append(buyPrice4);
        sb.append("@").append(buyNumber4);
        sb.append("@").append(salePrice4);
        sb.append("@").append(saleNumber4);
        sb.append("@").append(buyPrice5);
        sb.append("@").append(buyNumber5);
        sb.append("@").append(salePrice5);
        sb.append("@").append(saleNumber5);
        sb.append("@").append(buyPrice6);
        sb.append("@").append(buyNumber6);
        sb.append("@").append(salePrice6);
        sb.append("@").append(saleNumber6);
        sb.append("@").append(buyPrice7);
        sb.append("@").append(buyNumber7);
        sb.append("@").append(salePrice7);
        sb.append("@").append(saleNumber7);
        sb.append("@").append(buyPrice8);
        sb.append("@").append(buyNumber8);
        sb.append("@").append(salePrice8);
        sb.append("@").append(saleNumber8);
        sb.append("@").append(buyPrice9);
        sb.append("@").append(buyNumber9);
        sb.append("@").append(salePrice9);
        sb.append("@").append(saleNumber9);
        sb.append("@").append(buyPrice10);
        sb.append("@").append(buyNumber10);
        sb.append("@").append(salePrice10);
        sb.append("@").append(saleNumber10);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // The parent parses its own leading values from the same string. This method then splits
        // again and reads only from index 13 on. A value written as the text null comes back as
        // the string "null", not as null.
        super.MyReadString(info);
        // Limit -1 keeps trailing empty values. A message ending in @@ therefore still has
        // positions for those fields, and they become empty strings instead of being skipped.
        String[] vals = info.split("@", -1);
        // Each read is guarded by the length. A shorter message, for example 30 values, fills open
        // through buyPrice2 (index 29) and leaves the later fields with whatever they held before,
        // without clearing them.
        if (vals.length > 13) {
            open = vals[13];
        }
        if (vals.length > 14) {
            high = vals[14];
        }
        if (vals.length > 15) {
            low = vals[15];
        }
        if (vals.length > 16) {
            fallrise = vals[16];
        }
        if (vals.length > 17) {
            rose = vals[17];
        }
        if (vals.length > 18) {
            stockFallrise = vals[18];
        }
        if (vals.length > 19) {
            stockRose = vals[19];
        }
        if (vals.length > 20) {
            holdNum = vals[20];
        }
        if (vals.length > 21) {
            limitUpPrice = vals[21];
        }
        if (vals.length > 22) {
            limitDownPrice = vals[22];
        }
        if (vals.length > 23) {
            todayClose = vals[23];
        }
        if (vals.length > 24) {
            prePrice = vals[24];
        }
        if (vals.length > 25) {
            afterPrice = vals[25];
        }
        if (vals.length > 26) {
            PriceType = vals[26];
        }
        if (vals.length > 27) {
            type = vals[27];
        }
        if (vals.length > 28) {
            stockSuspensionFlag = vals[28];
        }
        if (vals.length > 29) {
            buyPrice2 = vals[29];
        }
        if (vals.length > 30) {
            buyNumber2 = vals[30];
        }
        if (vals.length > 31) {
            salePrice2 = vals[31];
        }
        if (vals.length > 32) {
            saleNumber2 = vals[32];
        }
        if (vals.length > 33) {
            buyPrice3 = vals[33];
        }
        if (vals.length > 34) {
            buyNumber3 = vals[34];
        }
        if (vals.length > 35) {
            salePrice3 = vals[35];
        }
        if (vals.length > 36) {
            saleNumber3 = vals[36];
        }
        if (vals.length > 37) {
            buyPrice4 = vals[37];
        }
        if (vals.length > 38) {
            buyNumber4 = vals[38];
        }
        if (vals.length > 39) {
            salePrice4 = vals[39];
        }
        if (vals.length > 40) {
            saleNumber4 = vals[40];
        }
        if (vals.length > 41) {
            buyPrice5 = vals[41];
        }
        if (vals.length > 42) {
            buyNumber5 = vals[42];
        }
        if (vals.length > 43) {
            salePrice5 = vals[43];
        }
        if (vals.length > 44) {
            saleNumber5 = vals[44];
        }
        if (vals.length > 45) {
            buyPrice6 = vals[45];
        }
        if (vals.length > 46) {
            buyNumber6 = vals[46];
        }
        if (vals.length > 47) {
            salePrice6 = vals[47];
        }
        if (vals.length > 48) {
            saleNumber6 = vals[48];
        }
        if (vals.length > 49) {
            buyPrice7 = vals[49];
        }
        if (vals.length > 50) {
            buyNumber7 = vals[50];
        }
        if (vals.length > 51) {
            salePrice7 = vals[51];
        }
        if (vals.length > 52) {
            saleNumber7 = vals[52];
        }
        if (vals.length > 53) {
            buyPrice8 = vals[53];
        }
        if (vals.length > 54) {
            buyNumber8 = vals[54];
        }
        if (vals.length > 55) {
            salePrice8 = vals[55];
        }
        if (vals.length > 56) {
            saleNumber8 = vals[56];
        }
        if (vals.length > 57) {
            buyPrice9 = vals[57];
        }
        if (vals.length > 58) {
            buyNumber9 = vals[58];
        }
        if (vals.length > 59) {
            salePrice9 = vals[59];
        }
        if (vals.length > 60) {
            saleNumber9 = vals[60];
        }
        if (vals.length > 61) {
            buyPrice10 = vals[61];
        }
        if (vals.length > 62) {
            buyNumber10 = vals[62];
        }
        if (vals.length > 63) {
            salePrice10 = vals[63];
        }
        if (vals.length > 64) {
            saleNumber10 = vals[64];
        }
    }

    @Override
    public String MyPropToString() {
        // Field-name header in the same order as MyToString, so position i of a message matches
        // name i here. A new field must be added to all three methods at the same position.
        return super.MyPropToString() + "@open@high@low@fallrise@rose@stockFallrise@stockRose@holdNum@limitUpPrice@limitDownPrice@todayClose@prePrice@afterPrice@PriceType@type@stockSuspensionFlag@buyPrice2@buyNumber2@salePrice2@saleNumber2@buyPrice3@buyNumber3@salePrice3@saleNumber3@buyPrice4@buyNumber4@salePrice4@saleNumber4@buyPrice5@buyNumber5@salePrice5@saleNumber5@buyPrice6@buyNumber6@salePrice6@saleNumber6@buyPrice7@buyNumber7@salePrice7@saleNumber7@buyPrice8@buyNumber8@salePrice8@saleNumber8@buyPrice9@buyNumber9@salePrice9@saleNumber9@buyPrice10@buyNumber10@salePrice10@saleNumber10";
    }

    /**
     * 复制一份(字段都是不可变的字符串，逐个字段拷贝即可)，改动副本不影响 Map 里的原对象。
     */
    public Object deepCopy() {
        // The copy is created as a MarketContract and then filled field by field.
        MarketContract copy = new MarketContract();
        Class<?> clazz = getClass();
        // Walks up through MarketInfo as well, so inherited quote fields are copied along with
        // this class's own.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                // Static and final fields are skipped, leaving them as the new object's
                // constructor set them.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    // setAccessible opens private fields declared in the superclass.
                    field.setAccessible(true);
                    // References are copied as they are, so any field of a mutable type would be
                    // shared between the original and the copy.
                    field.set(copy, field.get(this));
                } catch (IllegalAccessException e) {
                    // A field that fails is logged and skipped; the copy is still returned with
                    // that field at its default.
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        // Returned as Object, so callers cast it back to MarketContract.
        return copy;
    }

    /**
     * 价格与基准价比较后的涨跌颜色。
     */
    public int getColorByPrice(Context context, String price, String basePrice) {
        // If either price is empty by CommonUtils.isCurrPriceEmpty, the colour for zero change is
        // returned.
        if (CommonUtils.isCurrPriceEmpty(price) || CommonUtils.isCurrPriceEmpty(basePrice)) {
            return MarketUtils.getColorByPrice(context, 0.0);
        }
        // Passes the difference to MarketUtils.getColorByPrice; for example, price 10.3 against
        // base 10.1 gives 0.2.
        return MarketUtils.getColorByPrice(context, ArithDecimal.sub(DataCastUtil.stringToDouble(price), DataCastUtil.stringToDouble(basePrice)));
    }

    /**
     * 价格相对昨收的涨跌颜色。
     */
    public int getColorByPrice(Context context, String price) {
        // oldClose comes from MarketInfo. An empty previous close falls into the zero-change
        // colour.
        return getColorByPrice(context, price, oldClose);
    }

    /**
     * 美股盘前(isPre)/盘后的涨跌：盘前价或盘后价 - 今日收盘价，带正号。
     */
    public String getUSStockPanFillRose(boolean isPre) {
        // isPre picks prePrice, otherwise afterPrice. Both are measured against todayClose, not
        // the previous close.
        String price = isPre ? prePrice : afterPrice;
        if (CommonUtils.isCurrPriceEmpty(price) || CommonUtils.isCurrPriceEmpty(todayClose)) {
            // Returns "--" when either side is empty.
            return "--";
        }
        double fill = ArithDecimal.sub(DataCastUtil.stringToDouble(price), DataCastUtil.stringToDouble(todayClose));
        // Uses three decimal places. For example, 101.5 against 100 gives a difference of 1.5
        // shown with a leading +; a drop keeps its own minus sign, and zero gets no sign.
        String text = ArithDecimal.formatDouNum(fill, 3);
        return fill > 0 ? "+" + text : text;
    }

    /**
     * 美股盘前(isPre)/盘后的涨跌幅(%)，以今日收盘价为基准。
     */
    public String getUSStockPanRose(boolean isPre) {
        String price = isPre ? prePrice : afterPrice;
        // The base is parsed before the check, so a close that parses to 0 gives "--" and the
        // division never runs with a zero divisor.
        double base = DataCastUtil.stringToDouble(todayClose);
        if (CommonUtils.isCurrPriceEmpty(price) || base == 0) {
            return "--";
        }
        // Computes (price - base) / base * 100. For example, after-hours 102 on a close of 100
        // gives 2 before two-decimal formatting, a percent sign and the + prefix.
        double rose = ArithDecimal.mul(ArithDecimal.div(ArithDecimal.sub(DataCastUtil.stringToDouble(price), base), base), 100);
        String text = ArithDecimal.formatDouNum(rose, 2) + "%";
        return rose > 0 ? "+" + text : text;
    }
}
