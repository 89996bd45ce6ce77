/*
 * Holds a list of items and hands view creation and binding to a PageCallBack. Once setPageWidth
 * has been called, it forces each item's width to the page width divided by the column count. init
 * should come before setPageWidth, or the width is divided by the default column count of 1,
 * giving full-width items.
 */
package com.drateren.newmtrader.customview.horizontalgridpage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格的适配器：条目宽度按每页列数平分，创建/绑定/点击交给 PageCallBack。
 */
public class PageGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PageCallBack callBack;
    private List<T> data = new ArrayList<>();
    /**
     * Always at least 1, so the division in setPageWidth never divides by zero.
     */
    private int column = 1;
    /**
     * 0 means no width is known yet, and binding then leaves item widths as their layout gives
     * them.
     */
    private int itemWidth = 0;

    public PageGridAdapter(PageCallBack callBack) {
        this.callBack = callBack;
    }

    public void init(PageBuilder builder) {
        column = Math.max(1, builder.getColumn());
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Keeps the caller's own list rather than a copy. Null becomes an empty list, so
        // getItemCount never fails.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** 由 HorizontalGridPage 按可见宽度设置 */
    void setPageWidth(int pageWidth) {
        // Example: a width of 1080 with 4 columns gives 270, and integer division drops any
        // remainder. The notify rebinds existing items so they take the new width.
        itemWidth = pageWidth / column;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return callBack.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (itemWidth > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only items whose views already carry layout params are resized.
            if (lp != null) {
                lp.width = itemWidth;
                holder.itemView.setLayoutParams(lp);
            }
        }
        callBack.onBindViewHolder(holder, position);
        // The listeners are set on every bind, and the position is read when the tap happens, so
        // it follows any move made after binding. It can be RecyclerView.NO_POSITION while an
        // update is pending.
        holder.itemView.setOnClickListener(v -> callBack.onItemClickListener(v, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            callBack.onItemLongClickListener(v, holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
