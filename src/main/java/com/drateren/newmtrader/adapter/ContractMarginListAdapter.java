/*
 * Binds one row per margin period, each holding nine centered cells. onCreateViewHolder makes the
 * cells with widths from tabWidths. onBindViewHolder fills them from the period's market contract,
 * passing rate fields through rate and plain fields through text. The selected row is drawn in the
 * highlight color; a click moves the selection, redraws all rows and reports the new position to
 * the callback. setYearTabs switches every rate cell between the two displays.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.beans.MarginPeriodModel;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DensityUtil;
import com.drateren.newmtrader.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 融券各期限一行：期限、融入利率、融入数量、融出利率、融出数量、成交量、最新利率、最高利率、最低利率
 * （列与 contract_detail_margin_list_tabs 一一对应，列宽取 tabWidths）。
 * 利率按年化百分比下发；日利率页显示为万分比（年利率 / 365 × 100）。点一行回调其位置。
 */
public class ContractMarginListAdapter extends RecyclerView.Adapter<ContractMarginListAdapter.Holder> {
    /**
     * Must match both the cells added per holder and the values array, because binding reads
     * children 0 to 8 by index.
     */
    private static final int COLUMN_COUNT = 9;
    private final Context context;
    private final int layoutId;
    private final List<MarginPeriodModel> list;
    private final List<String> tabWidths;
    /**
     * True shows rates as sent; false shows the daily figure.
     */
    private boolean isYearTabs = true;
    private OnMarginItemClickCallback onMarginItemClickCallback;
    /**
     * Row drawn in the highlight color; starts on the first row.
     */
    private int selectedPosition = 0;

    public ContractMarginListAdapter(Context context, int layoutId, List<MarginPeriodModel> list, List<String> tabWidths) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.tabWidths = tabWidths;
    }

    public void setYearTabs(boolean yearTabs) {
        isYearTabs = yearTabs;
        notifyDataSetChanged();
    }

    public void setOnMarginItemClickCallback(OnMarginItemClickCallback callback) {
        this.onMarginItemClickCallback = callback;
    }

    private String rate(String value) {
        if (value == null || value.isEmpty()) return "--";
        double year = DataCastUtil.stringToDouble(value);
        // For example, 3.65 a year gives 3.65 / 365 × 100 = 1.00 on the daily tab.
        double shown = isYearTabs ? year : year / 365 * 100;
        // Always two decimals, so 5 becomes 5.00.
        return new DecimalFormat("0.00").format(shown);
    }

    private String text(String value) {
        return value == null || value.isEmpty() ? "--" : value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        Holder holder = new Holder(view);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            // Falls back to 60 dp for a column with no configured width, such as when tabWidths is
            // null or has fewer than nine entries.
            float width = 60;
            if (tabWidths != null && i < tabWidths.size()) {
                width = (float) DataCastUtil.stringToDouble(tabWidths.get(i));
            }
            holder.llRow.addView(cell, new LinearLayout.LayoutParams(DensityUtil.dp2px(context, width),
                    DensityUtil.dp2px(context, 36)));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MarginPeriodModel model = list.get(position);
        MarketContract mc = model.getMarketContract();
        String[] values = new String[COLUMN_COUNT];
        values[0] = model.getPeriod() + context.getString(R.string.app_margin_period_unit);
        if (mc == null) {
            // Without a market contract only the period column has data, and the other eight show
            // --.
            for (int i = 1; i < COLUMN_COUNT; i++) values[i] = "--";
        } else {
            values[1] = rate(mc.buyPrice);
            values[2] = text(mc.buyNumber);
            values[3] = rate(mc.salePrice);
            values[4] = text(mc.saleNumber);
            values[5] = text(mc.filledNum);
            values[6] = rate(mc.currPrice);
            values[7] = rate(mc.high);
            values[8] = rate(mc.low);
        }
        for (int i = 0; i < COLUMN_COUNT; i++) {
            ((TextView) holder.llRow.getChildAt(i)).setText(values[i]);
            ((TextView) holder.llRow.getChildAt(i)).setTextColor(context.getResources().getColor(
                    position == selectedPosition ? R.color.new_text_optional : R.color.colorGray_333333));
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position at click time rather than the bound position,
            // which can be stale after list changes.
            selectedPosition = holder.getAdapterPosition();
            // A full redraw, so the previously selected row loses its highlight as well.
            notifyDataSetChanged();
            if (onMarginItemClickCallback != null) {
                onMarginItemClickCallback.onMarginItemClick(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout llRow;

        Holder(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.ll_margin_contract_row);
        }
    }

    public interface OnMarginItemClickCallback {
        void onMarginItemClick(int position);
    }
}
