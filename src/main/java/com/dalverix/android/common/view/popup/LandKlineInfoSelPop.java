/*
 * Lists contracts in a fixed-width scrollable white popup, one text row per non-null entry showing
 * the name and number. The row whose list index equals Global.gContractInfoIndex is drawn in the
 * theme color when the popup is built. Tapping a row writes that index to
 * Global.gContractInfoIndex and posts a GetInfoInTimeKline event with the contract on the default
 * EventBus; the popup itself stays open.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.event.EventBusUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 横屏图表左下角的合约选择列表：点一个合约，改 Global.gContractInfoIndex 并发 GetInfoInTimeKline 事件切换
 */
public class LandKlineInfoSelPop extends PopupWindow {

    public LandKlineInfoSelPop(Activity activity, List<ContractInfo> contractInfoList) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (contractInfoList != null) {
            for (int i = 0; i < contractInfoList.size(); i++) {
                final ContractInfo info = contractInfoList.get(i);
                if (info == null) continue;
                // The index is the position in the full list, null entries included. For [A, null,
                // C] the row for C stores 2, so Global.gContractInfoIndex keeps pointing into the
                // same list.
                final int index = i;
                TextView tv = new TextView(activity);
                tv.setText(info.getContractName() + "  " + info.getContractNo());
                tv.setTextSize(14);
                tv.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
                // Highlighting is computed once here; picking another row does not recolor the
                // rows of a popup already built.
                tv.setTextColor(ContextCompat.getColor(activity, index == Global.gContractInfoIndex ? R.color.ui_theme : R.color.ui_text_main));
                tv.setOnClickListener(v -> {
                    Global.gContractInfoIndex = index;
                    EventBus.getDefault().post(new EventBusUtil.GetInfoInTimeKline(info));
                });
                layout.addView(tv);
            }
        }
        // The ScrollView lets the list scroll when it is taller than the space available.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        setContentView(scrollView);
        // Fixed width of 240 dp, e.g. 720 px at density 3, whatever the contract names' length.
        setWidth((int) (240 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
