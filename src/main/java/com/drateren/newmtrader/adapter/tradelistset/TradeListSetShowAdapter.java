/*
 * Lists the shown columns and lets the user reorder them by drag, through the touch helper's
 * `IAfterMoveFinish` callback, while edit mode is on. `setEditState` switches that mode and
 * rebinds every row, so delete buttons appear only on columns that are not fixed. A delete tap
 * reports the row's position to the listener, which is responsible for removing the column. Fixed
 * columns can be neither deleted nor swapped.
 */
package com.drateren.newmtrader.adapter.tradelistset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.view.revyclerview.MyRvItemTouchHelper;
import com.drateren.newmtrader.R;

import java.util.Collections;
import java.util.List;

/**
 * 交易列表设置：显示中的列。编辑状态下非固定列带删除按钮（点后移到隐藏列），可拖动排序。
 */
public class TradeListSetShowAdapter extends RecyclerView.Adapter<TradeListSetShowAdapter.Holder>
        implements MyRvItemTouchHelper.IAfterMoveFinish {
    private final Context context;
    private final int layoutId;
    private final List<TradeListSetBean> list;
    /**
     * Off by default, which disables both drag moves and the delete buttons.
     */
    private boolean isEditState = false;
    private IDeleteClickListener deleteClickListener;

    public TradeListSetShowAdapter(Context context, int layoutId, List<TradeListSetBean> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    public void setIDeleteClickListener(IDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
        // Every row has to rebind because delete-button visibility depends on this flag.
        notifyDataSetChanged();
    }

    /** 拖动中交换两列的位置 */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves outside edit mode or with positions outside the list are ignored without any
        // notification, so the list and the views stay in step.
        if (!isEditState || fromPosition < 0 || toPosition < 0
                || fromPosition >= list.size() || toPosition >= list.size()) {
            return;
        }
        // A fixed column at either end blocks the swap: dragging row 2 onto a fixed row 0 leaves
        // both rows in place.
        if (list.get(fromPosition).getIsFixed() || list.get(toPosition).getIsFixed()) {
            return;
        }
        // Swapping keeps successive drag steps consistent: moving 3 to 2 and then 2 to 1 carries
        // the item up one slot per step.
        Collections.swap(list, fromPosition, toPosition);
        // Only the moved row is animated, instead of redrawing the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TradeListSetBean bean = list.get(position);
        holder.tvName.setText(bean.getFieldName());
        // The delete button shows only in edit mode, and only for columns that are not fixed.
        boolean canDelete = isEditState && !bean.getIsFixed();
        holder.ivDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(v -> {
            // The position is read at tap time, so it matches the list after any drag swaps.
            int pos = holder.getAdapterPosition();
            if (deleteClickListener != null && pos != RecyclerView.NO_POSITION) {
                deleteClickListener.onDeleteClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivDelete;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tradelistset_name);
            ivDelete = itemView.findViewById(R.id.iv_tradelistset_delete);
        }
    }

    public interface IDeleteClickListener {
        void onDeleteClick(int position);
    }
}
