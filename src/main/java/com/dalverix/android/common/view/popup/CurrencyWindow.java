/*
 * Shows a small white vertical popup with three currency options built in code, in the order of
 * three string resources, so option index 0, 1 or 2 matches that order. Tapping an option passes
 * its index and its displayed label to the listener and then closes the popup. setColor recolors
 * the options against text shown elsewhere.
 */
package com.dalverix.android.common.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalverix.android.common.R;

/**
 * 币种选择：美元、港币、人民币（序号 0、1、2）。选中后回调序号和币种文字。
 */
public class CurrencyWindow extends PopupWindow {

    public interface OnCurrencySelectListener {
        void onSelect(int index, String currency);
    }

    private final Context context;
    /**
     * Kept so setColor can recolor the same three views after construction.
     */
    private final TextView[] items = new TextView[3];
    private OnCurrencySelectListener listener;

    public CurrencyWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // Elevation is given in pixels, so 4 dp becomes 4 × density; at a density of 2 that is 8
        // px.
        layout.setElevation(4 * density);
        int[] names = {R.string.bizhong_meiyuan, R.string.bizhong_gangbi, R.string.bizhong_renminbi};
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so each click lambda captures its own position rather than
            // the loop variable.
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            tv.setOnClickListener(v -> {
                // The label is read back from the view, so the callback gets the resource text.
                // When no listener is set, the tap still closes the popup.
                if (listener != null) listener.onSelect(index, tv.getText().toString());
                dismiss();
            });
            items[i] = tv;
            layout.addView(tv);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setListener(OnCurrencySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 按当前显示的币种高亮对应选项
     */
    public void setColor(TextView current) {
        String text = current == null ? "" : current.getText().toString();
        for (TextView tv : items) {
            // An option counts as selected when the shown text contains its label anywhere, so the
            // text may carry other characters around the label. More than one option can light up
            // if one label contains another.
            boolean selected = text.contains(tv.getText().toString());
            tv.setTextColor(ContextCompat.getColor(context, selected ? R.color.ui_theme : R.color.ui_text_main));
        }
    }
}
