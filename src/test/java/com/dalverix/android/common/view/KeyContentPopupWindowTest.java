/*
 * Drives the futures price keypad in a Robolectric activity. setUp puts an EditText in a
 * FrameLayout, gets the keypad with a callback that records price types, and binds the keypad to
 * the box with setKeyProperty. Each press clicks a key view in the keypad's content view and
 * drains the main looper, so the box text can be checked right after. The last test rebinds the
 * keypad with a fractional tick to check which digits are refused.
 */
package com.dalverix.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.TestBaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J17 下单价格键盘（期货）：数字键输入，+/- 按最小变动价位调价，标题显示最小变动，价格类型键回调。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class KeyContentPopupWindowTest {

    private Activity activity;
    private EditText priceBox;
    private KeyContentPopupWindow keypad;
    /**
     * Every value passed to the price-type callback, in order.
     */
    private final List<Integer> priceTypes = new ArrayList<>();
    private String title;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        priceBox = new EditText(activity);
        root.addView(priceBox);
        activity.setContentView(root);
        keypad = KeyContentPopupWindow.getInstances(activity, priceTypes::add);
        // 期货价格键盘：最小变动 0.05，两位小数，不显示价格类型栏
        title = activity.getString(R.string.orderpage_entrustprice);
        keypad.setKeyProperty(title, 0.05, 2, priceBox, null, root, "CLZ4", 0.0, false, 0.0, 0.0);
        // The looper is drained so that work posted by setKeyProperty has run before any test
        // starts.
        ShadowLooper.idleMainLooper();
    }

    private void press(int id) {
        keypad.getKeyContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void titleShowsTheTick() {
        TextView titleView = keypad.getKeyContentView().findViewById(R.id.title);
        String text = titleView.getText().toString();
        // The title is expected to be the page title followed by the tick in parentheses. The text
        // is passed as the assert message so a failure shows it.
        assertTrue(text, text.startsWith(title + "("));
        assertTrue(text, text.contains("0.05"));
    }

    @Test
    public void digitsAndPointAreTyped() {
        priceBox.setText("");
        press(R.id.txt_num1);
        press(R.id.txt_num2);
        // txt_num_ is the decimal-point key.
        press(R.id.txt_num_);
        press(R.id.txt_num5);
        assertEquals("12.5", priceBox.getText().toString());
        // 委托价键盘：每次输入都回调 priceTypeClicked(3)
        assertTrue(priceTypes.contains(3));
        // Back removes only the last character.
        press(R.id.txt_back);
        assertEquals("12.", priceBox.getText().toString());
    }

    @Test
    public void upAndDownMoveByOneTick() {
        priceBox.setText("10.00");
        press(R.id.txt_up);
        // The text is compared as a double so that formatting such as trailing zeros does not
        // matter. 10.00 + 0.05 gives 10.05, and two ticks down then gives 9.95.
        assertEquals(10.05, Double.parseDouble(priceBox.getText().toString()), 1e-9);
        press(R.id.txt_down);
        press(R.id.txt_down);
        assertEquals(9.95, Double.parseDouble(priceBox.getText().toString()), 1e-9);
    }

    @Test
    public void fractionalTickRefusesDigitsPastTheDenominator() {
        // 分数报价：FLowerTick 8、两位小数 → 小数部分须小于 0.08
        keypad.setKeyProperty(title, 0.01, 2, priceBox, null, priceBox.getRootView(), "ZB", 8.0, false, 0.0, 0.0);
        priceBox.setText("");
        press(R.id.txt_num1);
        press(R.id.txt_num_);
        press(R.id.txt_num1);
        // The second 1 is refused: 1.1 would make the fraction 0.1, which is not under 0.08, so
        // the box keeps 1.
        assertEquals("1.", priceBox.getText().toString());
        press(R.id.txt_num0);
        press(R.id.txt_num7);
        // 0 and then 7 give 0.07, which is under 0.08, so both digits are accepted.
        assertEquals("1.07", priceBox.getText().toString());
    }
}
