/*
 * Checks display helpers: empty-value detection, exchange-specific contract codes, second counts
 * shown as hours, minutes and seconds, full-width conversion, currency rates and the currency
 * label, and condition-order ids. The currency test writes the shared Global rate map and the
 * chosen currency, then reads them back through ConstantLanguages.
 */
package com.dalverix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J36 界面上显示用的帮助方法：空值判断、合约代码、时长、全角、汇率与币种、条件单编号。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class DisplayHelpersTest {

    @Test
    public void emptyValuesAndCodes() {
        // The -- placeholder and a blank string both count as empty, but 0 is a real value.
        assertTrue(CommonUtils.isEmpty("--"));
        assertTrue(CommonUtils.isEmpty(" "));
        assertFalse(CommonUtils.isEmpty("0"));
        // 郑商所合约去掉年份的十位：SR2409 → SR409
        assertEquals("SR409", CommonUtils.getCTPContractCode("CZCE", "SR2409"));
        // Other exchanges keep the code unchanged.
        assertEquals("rb2410", CommonUtils.getCTPContractCode("SHFE", "rb2410"));
        // 3665 s is 1 h, 1 min and 5 s, each part shown with two digits.
        assertEquals("01时01分05秒", CommonUtils.second2Time("3665"));
        assertEquals(2.5, DataCastUtil.stringToDouble("2.5"), 0);
        // toSBC turns half-width letters into full-width ones.
        assertEquals("ＡＢ", DataCastUtil.toSBC("AB"));
    }

    @Test
    public void currencyRatesAndLabel() {
        // The rate map is shared static state, so it is cleared before the test adds its own
        // entries.
        Global.currencyRateMap.clear();
        Global.currencyRateMap.put("NY-USD", 0.5);
        Global.currencyRateMap.put("HKD", 7.8);
        Global.currencyRateMap.put("NY-RMB", 0.0);
        // Expected results: NY-USD gives 1.0 whatever is stored, the NY-RMB entry stored as 0.0
        // gives 2.0, and HKD returns its stored 7.8.
        assertEquals(1.0, ConstantLanguages.getRate("NY-USD"), 0);
        assertEquals(2.0, ConstantLanguages.getRate("NY-RMB"), 1e-9);
        assertEquals(7.8, ConstantLanguages.getRate("HKD"), 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(activity);
        // With chooseCurrency set to 1, currencyType is expected to put the bizhong_gangbi string
        // on the TextView.
        Global.chooseCurrency = 1;
        ConstantLanguages.currencyType(activity, tv);
        assertEquals(activity.getString(com.dalverix.android.common.R.string.bizhong_gangbi), tv.getText().toString());
    }

    @Test
    public void conditionOrderIdsAreNumericAndUnique() {
        String a = SnowflakeIdWorker.INSTANCE.generateId();
        String b = SnowflakeIdWorker.INSTANCE.generateId();
        // Ids are digits only, and two calls in a row give different ids.
        assertTrue(a.matches("\\d+"));
        assertNotEquals(a, b);
    }
}
