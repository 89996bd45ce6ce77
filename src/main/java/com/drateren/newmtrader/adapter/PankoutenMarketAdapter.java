/*
 * Lists one side of the order book, buy or sell as fixed by `isBuy`, from a caller-owned list.
 * Each bean carries a price in its name and a quantity in its value. Each row is labelled with the
 * side's string plus its one-based position, colored as a rise for buys and a fall for sells, and
 * optionally given a fixed height. A tap hands the side and the row's price text to the listener,
 * which `setTenMarketClickListener` can replace at any time.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.beans.PankouMsgBean;
import com.dalverix.android.common.business.market.MarketUtils;
import com.drateren.newmtrader.R;

import java.util.List;

/**
 * 买卖盘档位列表：档位（买1/卖1…）、价格、数量；点一档把 (是否买盘, 价格) 交给监听。
 */
public class PankoutenMarketAdapter extends RecyclerView.Adapter<PankoutenMarketAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    private final List<PankouMsgBean> list;
    private final boolean isBuy;
    private ITenMarketClickListener tenMarketClickListener;
    /**
     * Zero or less leaves each row at its inflated height.
     */
    private int itemHeight = 0;

    public PankoutenMarketAdapter(Context context, int layoutId, List<PankouMsgBean> list, boolean isBuy,
                                  ITenMarketClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.isBuy = isBuy;
        this.tenMarketClickListener = listener;
    }

    public void setTenMarketClickListener(ITenMarketClickListener listener) {
        this.tenMarketClickListener = listener;
    }

    /** 设定每档行高（px） */
    public void getHeight(int height) {
        this.itemHeight = height;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PankouMsgBean bean = list.get(position);
        // The inflated layout params are reused and only their height is changed, so the rest of
        // the layout stays as inflated.
        if (itemHeight > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = itemHeight;
            holder.itemView.setLayoutParams(lp);
        }
        // Levels count from 1: position 0 shows the side label followed by 1, and position 4 shows
        // it followed by 5.
        holder.tvLevel.setText(context.getString(isBuy ? R.string.orderpage_buy2 : R.string.orderpage_sale2) + (position + 1));
        holder.tvPrice.setText(bean.getName());
        holder.tvNum.setText(bean.getValue());
        // The value passed, 1.0 for buys and -1.0 for sells, only selects the rise or fall color;
        // it is not a price.
        holder.tvPrice.setTextColor(MarketUtils.getColorByPrice(context, isBuy ? 1.0 : -1.0));
        // The bean captured here is the one reported on tap. The listener field is read at tap
        // time, so replacing it also takes effect for rows already bound.
        holder.itemView.setOnClickListener(v -> {
            if (tenMarketClickListener != null) {
                tenMarketClickListener.iTenMarketClickListener(isBuy, bean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvLevel;
        final TextView tvPrice;
        final TextView tvNum;

        Holder(View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.tv_tenmarket_level);
            tvPrice = itemView.findViewById(R.id.tv_tenmarket_price);
            tvNum = itemView.findViewById(R.id.tv_tenmarket_num);
        }
    }

    public interface ITenMarketClickListener {
        /**
         * `type` is true for the buy side. `aprice` is the price text exactly as the row shows it.
         */
        void iTenMarketClickListener(boolean type, String aprice);
    }
}
