/*
 * Bottom-anchored order popup bound to LayoutPopPankouorderBinding. setData fills the title, the
 * price, a quantity of 1 and the buy/sell switch, and stores the price step and decimal count. The
 * plus and minus buttons change the price by one tick and the quantity by one, and the clear icons
 * empty a field. Confirm hands the trimmed texts plus the direction to OnConfirmListener before
 * closing. A checked switch means sell, so the buy flag is always its negation.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalverix.android.common.databinding.LayoutPopPankouorderBinding;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.DataCastUtil;

/**
 * 盘口下单弹窗：点盘口价位后从底部弹出，可改价格和数量（±按钮按最小变动价位/1 手调整），
 * 确定后把价格、数量和买卖方向交给 OnConfirmListener。
 */
public class PanKouOrderPop extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(String price, String num, boolean isBuy);
    }

    private final Activity activity;
    private final LayoutPopPankouorderBinding binding;
    /**
     * Price step used by stepPrice; kept positive, and 1 until setData supplies one.
     */
    private double tick = 1;
    /**
     * Number of decimals the stepped price is formatted with.
     */
    private int dotNum = 0;
    private OnConfirmListener onConfirmListener;

    public PanKouOrderPop(Activity activity) {
        super(activity);
        this.activity = activity;
        binding = LayoutPopPankouorderBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        binding.tvPriceAdd.setOnClickListener(v -> stepPrice(1));
        binding.tvPriceMinus.setOnClickListener(v -> stepPrice(-1));
        binding.tvNumAdd.setOnClickListener(v -> stepNum(1));
        binding.tvNumMinus.setOnClickListener(v -> stepNum(-1));
        binding.ivClearPrice.setOnClickListener(v -> binding.etPrice.setText(""));
        binding.ivClearNum.setOnClickListener(v -> binding.etNum.setText(""));
        binding.pankouLayoutCancel.setOnClickListener(v -> dismiss());
        binding.pankouLayoutConfirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // The texts go out unparsed; turning them into numbers is left to the listener.
                onConfirmListener.onConfirm(binding.etPrice.getText().toString().trim(),
                        binding.etNum.getText().toString().trim(), !binding.layoutPopPankouorderSwitcher.isChecked());
            }
            dismiss();
        });
    }

    /**
     * @param title  标题（合约名）
     * @param price  点中的价格
     * @param tick   最小变动价位
     * @param dotNum 小数位数
     * @param isBuy  买（true）或卖
     */
    public void setData(String title, String price, double tick, int dotNum, boolean isBuy) {
        // A zero or negative tick would leave the price unchanged or step it the wrong way, so it
        // is replaced by 1.
        this.tick = tick > 0 ? tick : 1;
        this.dotNum = dotNum;
        binding.tvTitle.setText(title);
        binding.etPrice.setText(price);
        binding.etNum.setText("1");
        // Checked means sell, hence the negation.
        binding.layoutPopPankouorderSwitcher.setChecked(!isBuy);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void showPop() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void stepPrice(int dir) {
        double price = DataCastUtil.stringToDouble(binding.etPrice.getText().toString());
        // Example: price 10.5, tick 0.5: plus gives 11 and minus gives 10, then the result is
        // formatted with dotNum decimals.
        double next = dir > 0 ? ArithDecimal.add(price, tick) : ArithDecimal.sub(price, tick);
        // The price never goes below zero: 0.3 minus a tick of 0.5 gives -0.2, which becomes 0.
        if (next < 0) next = 0;
        binding.etPrice.setText(ArithDecimal.formatDouNum(next, dotNum));
    }

    private void stepNum(int dir) {
        int num = DataCastUtil.stringToInt(binding.etNum.getText().toString());
        // The quantity never drops below 1: at 1, minus leaves 1; at 3, minus gives 2.
        binding.etNum.setText(String.valueOf(Math.max(1, num + dir)));
    }

    public View getRootView() {
        return binding.getRoot();
    }
}
