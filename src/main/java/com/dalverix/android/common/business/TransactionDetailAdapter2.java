/*
 * RecyclerView adapter for tick-by-tick trades. Each row shows the time part of tradeDate, the
 * price and the volume, and colors the price by its difference from the previous close. The list
 * passed in is stored as is, not copied, so changes to it appear once the adapter is notified.
 * Each ViewHolder keeps its price view's starting colors so that rows without enough data can be
 * reset after recycling.
 */
package com.dalverix.android.common.business;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.utils.CommonUtils;
import com.drateren.beans.TransactionDetailInfo;

import java.util.List;

/**
 * 逐笔成交明细列表：时间、价格（与昨收比较着色）、成交量。
 */
public class TransactionDetailAdapter2 extends RecyclerView.Adapter<TransactionDetailAdapter2.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<TransactionDetailInfo> datas;

    public TransactionDetailAdapter2(Context context, int layoutId, List<TransactionDetailInfo> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionDetailInfo info = datas.get(position);
        // 时间只显示时分秒
        String time = info.tradeDate == null ? "" : info.tradeDate.trim();
        if (time.contains(" ")) {
            time = time.substring(time.lastIndexOf(' ') + 1);
        }
        holder.tvTime.setText(time);
        holder.tvPrice.setText(info.price);
        holder.tvVolume.setText(info.tradeVol);
        if (!CommonUtils.isEmpty(info.oldClose) && !CommonUtils.isEmpty(info.price)) {
            // Price minus previous close picks the color through MarketUtils; for example, 10.5
            // against 10.2 gives a positive difference of about 0.3.
            double diff = CommonUtils.getFloat(info.price) - CommonUtils.getFloat(info.oldClose);
            holder.tvPrice.setTextColor(MarketUtils.getColorByPrice(context, diff));
        } else {
            // Restores the layout's starting colors so that a recycled row colored for an earlier
            // item does not keep that color.
            holder.tvPrice.setTextColor(holder.defaultPriceColors);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvPrice;
        final TextView tvVolume;
        final ColorStateList defaultPriceColors;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrice = itemView.findViewById(R.id.tv_price);
            // Captured when the holder is created, before any bind changes it, so it holds the
            // color defined by the layout.
            defaultPriceColors = tvPrice.getTextColors();
            tvVolume = itemView.findViewById(R.id.tv_volume);
        }
    }
}
