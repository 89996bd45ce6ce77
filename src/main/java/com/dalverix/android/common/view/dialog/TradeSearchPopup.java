/*
 * A popup list of contract search results built entirely in code: a white RecyclerView as wide as
 * the window, with an adapter bound directly to the caller's list. It does not take focus, so the
 * search field keeps receiving typing while results show, and outside touches close it. Taps and
 * long presses reach a listener as adapter positions.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.listener.OnRecyclerViewItemClickListener;
import com.dalverix.android.common.utils.DensityUtil;

import java.util.List;

/**
 * 下单页合约搜索结果的下拉列表：每行 40dp，显示合约名称、合约代码和交易所。
 * 列表就是调用方传入的 list，调用方改了 list 后调 getPopAdapter().notifyDataSetChanged()。
 */
public class TradeSearchPopup extends PopupWindow {

    private final PopAdapter popAdapter;
    /**
     * Full window width in pixels, read once at construction, so callers can use it when placing
     * the popup.
     */
    private final int popWidth;

    public TradeSearchPopup(Activity activity, List<ContractInfo> list) {
        super(activity);
        popWidth = DensityUtil.getWindowWidth(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter holds the caller's list itself rather than a copy, so the caller's changes
        // appear after notifyDataSetChanged.
        popAdapter = new PopAdapter(list);
        recyclerView.setAdapter(popAdapter);
        setContentView(recyclerView);
        setWidth(popWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so that touches outside
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 不抢焦点，输入框可以继续输入
        setFocusable(false);
        // Keeps the popup usable while the soft keyboard is open.
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public PopAdapter getPopAdapter() {
        return popAdapter;
    }

    public int getPopWidth() {
        return popWidth;
    }

    /**
     * 搜索结果适配器
     */
    public static class PopAdapter extends RecyclerView.Adapter<PopAdapter.Holder> {

        private final List<ContractInfo> list;
        /**
         * Optional; with no listener set, taps do nothing.
         */
        private OnRecyclerViewItemClickListener listener;

        PopAdapter(List<ContractInfo> list) {
            this.list = list;
        }

        public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dip2px(parent.getContext(), 12);
            row.setPadding(pad, 0, pad, 0);
            // Each row is a fixed 40dp high with 12dp side padding, converted to pixels for the
            // row's context.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(parent.getContext(), 40)));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.ui_text_main));
            // Width 0 with weight 1 lets the name take all the space the code text leaves, which
            // pushes the code to the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView code = new TextView(parent.getContext());
            code.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.ui_text_sub));
            row.addView(code);
            return new Holder(row, name, code);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ContractInfo info = list.get(position);
            holder.name.setText(info.getContractName());
            // Code and exchange are joined with two spaces, so code A1 and exchange EX show as "A1
            // EX".
            holder.code.setText(info.getContractNo() + "  " + info.getExchangeNo());
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than bind time, so it stays correct
                // after items move; a holder that is no longer bound (NO_POSITION) is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.OnRvItemClickListener(holder.getAdapterPosition());
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.OnRvItemLongClickListener(holder.getAdapterPosition());
                // The long press is consumed only when a listener is set; otherwise it falls
                // through to normal handling.
                return listener != null;
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return list == null ? 0 : list.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView code;

            Holder(@NonNull View itemView, TextView name, TextView code) {
                super(itemView);
                this.name = name;
                this.code = code;
            }
        }
    }
}
