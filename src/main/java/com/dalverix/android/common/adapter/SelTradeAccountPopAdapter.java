/*
 * Lists saved trade accounts as text rows and reports the tapped account to a listener. It keeps
 * its own copy of the accounts, which setList replaces as a whole. Each row is built as a TextView
 * in code, and onBindViewHolder sets the account name and a click handler for that position.
 */
package com.dalverix.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存过的交易账号列表（账号下拉框里）
 */
public class SelTradeAccountPopAdapter extends RecyclerView.Adapter<SelTradeAccountPopAdapter.Holder> {

    public interface IAccountPopClickedListener {
        void onAccountPopClicked(TradeAccountBean accountBean);
    }

    private final Context context;
    /**
     * The adapter's own copy, so changes to the caller's list appear only after another setList.
     */
    private final List<TradeAccountBean> list = new ArrayList<>();
    private final IAccountPopClickedListener listener;

    public SelTradeAccountPopAdapter(Context context, List<TradeAccountBean> list, IAccountPopClickedListener listener) {
        this.context = context;
        this.listener = listener;
        setList(list);
    }

    public void setList(List<TradeAccountBean> newList) {
        list.clear();
        // A null list leaves the adapter empty.
        if (newList != null) list.addAll(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in dp converted by density: at density 2.0 it is 24 px on the sides and 20 px
        // top and bottom. The int cast drops any fraction.
        tv.setPadding((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
        tv.setTextColor(ContextCompat.getColor(context, R.color.ui_text_main));
        // The one-argument setTextSize takes sp, so this is 14 sp.
        tv.setTextSize(14);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TradeAccountBean bean = list.get(position);
        holder.textView.setText(bean.getAccountName());
        // The lambda captures this position's bean, and each rebind replaces the listener, so a
        // recycled row reports the account it now shows. With no listener, taps do nothing.
        holder.textView.setOnClickListener(v -> {
            if (listener != null) listener.onAccountPopClicked(bean);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates a TextView.
            textView = (TextView) itemView;
        }
    }
}
