/*
 * Creates the header cells of trade lists from per-column settings. It chooses the English or the
 * default column name and sizes each cell from the column's width setting.
 */
package com.dalverix.android.common.business.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.utils.DensityUtil;

/**
 * 交易列表按列设置(TradeListSetBean)生成标题行。
 */
public class AddViewUtil {

    /**
     * 列名：英文界面用 fieldNameEn(没有时用 fieldName)。
     */
    public static String getFieldNameById(Context context, TradeListSetBean bean) {
        // A null bean yields an empty title.
        if (bean == null) {
            return "";
        }
        // The English name is used only when the app language is US English and the bean has a
        // non-empty English name; otherwise fieldName is returned.
        if (Global.appUseUSLanguage && !TextUtils.isEmpty(bean.getFieldNameEn())) {
            return bean.getFieldNameEn();
        }
        return bean.getFieldName();
    }

    /**
     * 一列的标题：宽 fieldWidth × 20dp，高 32dp，右边留 0.5dp 分隔线。
     */
    public static TextView addTradeListTitleView(Context context, TradeListSetBean bean) {
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getFieldNameById(context, bean));
        titleView.setTextSize(10f);
        titleView.setTextColor(context.getResources().getColor(R.color._333333_cfcfcf));
        titleView.setBackgroundColor(context.getResources().getColor(R.color.ffffffff_111111));
        titleView.setLines(1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, (float) (bean.getFieldWidth() * 20)), DensityUtil.dip2px(context, 32f));
        // The right margin leaves a 0.5dp gap after each cell when cells sit side by side in a
        // horizontal row.
        lp.setMargins(0, 0, DensityUtil.dip2px(context, 0.5f), 0);
        titleView.setLayoutParams(lp);
        return titleView;
    }
}
