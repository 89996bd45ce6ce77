/*
 * Binds name and value pairs from a caller-owned list into cells inflated from a layout the caller
 * supplies. That layout must contain `tv_msg_name` and `tv_msg_value`. The value text takes the
 * bean's own color when one is set, and otherwise the color the layout gave it, so a recycled cell
 * does not keep a color from an earlier row.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.beans.PankouMsgBean;
import com.drateren.newmtrader.R;

import java.util.List;

/**
 * 盘口信息格：名称 + 数值（带颜色的用该颜色）。
 */
public class PankouMsgAdapter extends RecyclerView.Adapter<PankouMsgAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    private final List<PankouMsgBean> list;

    public PankouMsgAdapter(Context context, int layoutId, List<PankouMsgBean> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PankouMsgBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvValue.setText(bean.getValue());
        // A color of zero means "no color". A recycled holder may still carry another row's color,
        // so the layout's default is restored instead of leaving the text as it is.
        if (bean.getColor() != 0) {
            holder.tvValue.setTextColor(bean.getColor());
        } else {
            holder.tvValue.setTextColor(holder.defaultValueColors);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvValue;
        /**
         * Captured once at creation, before any bind changes the color, so it holds the layout's
         * original value color.
         */
        final ColorStateList defaultValueColors;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_msg_name);
            tvValue = itemView.findViewById(R.id.tv_msg_value);
            defaultValueColors = tvValue.getTextColors();
        }
    }
}
