/*
 * Holds the language preference key and language codes, and converts amounts between currencies
 * using exchange rates kept in static maps on Global. Rate lookups return 1 when the code is empty
 * or no usable entry is found. rateDiv and rateStockDiv pick a target currency from
 * Global.chooseCurrency and divide an amount by its rate, reading currencyRateMap and falling back
 * to stockCurrencyRateMap only when the former is empty. currencyType shows the unit label for
 * that same selection, so results depend on Global being filled before these calls.
 */
package com.dalverix.android.common.utils.languageUtil;

import android.content.Context;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.drateren.beans.AccountResponseInfo;

public class ConstantLanguages {
    public static final String APP_LANGUAGE_PREF_KEY  = "app_language_pref_key";
    public static final String SIMPLIFIED_CHINESE = "zh";
    public static final String AUTO               = "auto";
    public static final String TRADITIONAL_CHINESE = "zh-hant";
    public static final String US                 = "en_us";
    public static final String FRANCE             = "fr";
    public static final String GERMAN             = "de";
    public static final String ITALIAN            = "it";
    public static final String HINDI              = "hi";

    /**
     * 币种换算设置单位
     */
    public static void currencyType(Context context, TextView currencytype) {
        // Only selections 0, 1 and 2 set a label; any other value leaves the TextView's current
        // text unchanged.
        if (Global.chooseCurrency == 0) {
            currencytype.setText(context.getString(R.string.bizhong_meiyuan));
        } else if (Global.chooseCurrency == 1) {
            currencytype.setText(context.getString(R.string.bizhong_gangbi));
        } else if (Global.chooseCurrency == 2) {
            currencytype.setText(context.getString(R.string.bizhong_renminbi));
        }
    }

    /**
     * Returns a rate other than 1 only when the code is itself a key in currencyRateMap.
     */
    public static double getRate(String commCode) {
        double rate = 1;
        if (!CommonUtils.isEmpty(commCode)) {
            if (Global.currencyRateMap.containsKey(commCode)) {
                // NY-RMB prefers the RMB entry and otherwise takes the reciprocal of NY-USD, e.g.
                // NY-USD 0.5 gives 1 / 0.5 = 2; with neither entry it stays 1.
                if (commCode.equals("NY-RMB")) {
                    if (Global.currencyRateMap.containsKey("RMB")) {
                        rate = Global.currencyRateMap.get("RMB");
                    } else {
                        if (Global.currencyRateMap.containsKey("NY-USD")) {
                            rate = ArithDecimal.div(1, Global.currencyRateMap.get("NY-USD"));
                        }
                    }
                } else if (commCode.equals("NY-USD")) {
                    // NY-USD is treated as the base, so its stored entry is ignored.
                    rate = 1;
                } else {
                    // The map value is unboxed, so a null stored under the key throws
                    // NullPointerException.
                    rate = Global.currencyRateMap.get(commCode);
                }
            }
        }
        return rate;
    }


    /**
     * Returns the stored value with no NY special cases, checking currencyRateMap before
     * frontCurrencyRateMap, so a key in both yields the currencyRateMap value.
     */
    public static double getRealRate(String commCode) {
        if (!CommonUtils.isEmpty(commCode)) {
            if (Global.currencyRateMap.containsKey(commCode)) {
                return Global.currencyRateMap.get(commCode);
            }
            if (Global.frontCurrencyRateMap.containsKey(commCode)) {
                return Global.frontCurrencyRateMap.get(commCode);
            }
        }
        return 1;
    }


    public static double getRateNY(String commCode) {
        double rate = 1;
        if (!CommonUtils.isEmpty(commCode)) {
            // Unlike getRate, the NY cases here apply even when the code itself is not a key, and
            // lookups use frontCurrencyRateMap.
            if (commCode.equals("NY-RMB")) {
                if (Global.frontCurrencyRateMap.containsKey("RMB")) {
                    rate = Global.frontCurrencyRateMap.get("RMB");
                } else {
                    if (Global.frontCurrencyRateMap.containsKey("NY-USD")) {
                        rate = ArithDecimal.div(1, Global.frontCurrencyRateMap.get("NY-USD"));
                    }
                }
            } else if (commCode.equals("NY-USD")) {
                rate = 1;
            } else if (Global.frontCurrencyRateMap.containsKey(commCode)) {
                rate = Global.frontCurrencyRateMap.get(commCode);
            }
        }
        return rate;
    }

    public static double getStockRate(String commCode) {
        double rate = 1;
        if (!CommonUtils.isEmpty(commCode)) {
            // Codes absent from the stock map keep the default of 1, leaving an amount unchanged
            // when divided.
            if (Global.stockCurrencyRateMap.containsKey(commCode)) {
                rate = Global.stockCurrencyRateMap.get(commCode);
            }
        }
        return rate;
    }

    /**
     * Divides the amount by the selected currency's rate, e.g. selection 1 with an HKD rate of 8
     * turns 80 into 10; any other selection divides by 1.
     */
    public static double rateDiv(double result) {
        double rate;
        if (Global.chooseCurrency == 0) {
            // An empty currencyRateMap means no live rates, so the stock map supplies the rate
            // instead.
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("USD");
            } else {
                rate = getRate("USD");
            }
        } else if (Global.chooseCurrency == 1) {
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("HKD");
            } else {
                rate = getRate("HKD");
            }
        } else if (Global.chooseCurrency == 2) {
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("RMB");
            } else {
                rate = getRate("RMB");
            }
        } else {
            rate = 1;
        }
        return ArithDecimal.div(result, rate);
    }

    /**
     * Uses the same branches and fallbacks as rateDiv, so the two return equal results for equal
     * input.
     */
    public static double rateStockDiv(double result) {
        double rate;
        if (Global.chooseCurrency == 0) {
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("USD");
            } else {
                rate = getRate("USD");
            }
        } else if (Global.chooseCurrency == 1) {
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("HKD");
            } else {
                rate = getRate("HKD");
            }
        } else if (Global.chooseCurrency == 2) {
            if (Global.currencyRateMap.isEmpty()) {
                rate = getStockRate("RMB");
            } else {
                rate = getRate("RMB");
            }
        } else {
            rate = 1;
        }
        return ArithDecimal.div(result, rate);
    }

    public static double getCanUse(AccountResponseInfo accInfo) {
        double canUse = 0;
        // A null account yields 0 instead of throwing.
        if (accInfo != null) {
            canUse += accInfo.canUse;
        }
        return canUse;
    }
}
