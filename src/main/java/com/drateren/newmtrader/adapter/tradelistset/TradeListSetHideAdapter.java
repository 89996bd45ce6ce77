/*
 * Lists hidden columns by field name and reports a tapped row's position to the listener set with
 * `setIHideItemClick`. The adapter never changes the list itself, so moving the column and
 * notifying the adapter are up to the listener. The list belongs to the caller and is shown as it
 * stands at each bind.
 */
package com.drateren.newmtrader.adapter.tradelistset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.drateren.newmtrader.R;

import java.util.List;

/**
 * 交易列表设置：隐藏的列，点一列把它加回显示列。
 */
public class TradeListSetHideAdapter extends RecyclerView.Adapter<TradeListSetHideAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    private final List<TradeListSetBean> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private IHideItemClickListener hideItemClickListener;

    public TradeListSetHideAdapter(Context context, int layoutId, List<TradeListSetBean> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    public void setIHideItemClick(IHideItemClickListener listener) {
        this.hideItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvName.setText(list.get(position).getFieldName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time so the reported index matches the list after any
            // moves. Taps with `NO_POSITION`, during a layout change, are dropped.
            int pos = holder.getAdapterPosition();
            if (hideItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                hideItemClickListener.onHideItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tradelistset_name);
        }
    }

    public interface IHideItemClickListener {
        void onHideItemClick(int position);
    }
}
