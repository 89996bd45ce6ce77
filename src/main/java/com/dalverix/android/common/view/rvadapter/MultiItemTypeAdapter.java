/*
 * Base RecyclerView adapter over a list of T. It inflates each row through ViewHolder from the
 * layout a subclass returns, and binds by calling the subclass's convert with the row's item,
 * position and payloads. Click and long-click listeners are attached once per holder at creation
 * and look up the position at event time. setDatas swaps the list reference and redraws every row.
 */
package com.dalverix.android.common.view.rvadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.view.rvadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器的基类：数据列表、条目点击/长按。子类给出条目布局和 convert 绑定。
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context mContext;
    public List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty one, so mDatas is non-null after construction and
        // getItemCount returns 0.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /** 条目布局 id */
    protected abstract int getItemLayoutId(int viewType);

    /** 把第 position 条数据 t 绑定到 holder */
    protected abstract void convert(ViewHolder holder, T t, int position, List<Object> payloads);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getItemLayoutId(viewType));
        // Listeners are attached here, once per holder, not in onBindViewHolder, so recycled
        // holders do not collect extra listeners.
        setListener(holder);
        return holder;
    }

    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when the tap happens, so it reflects moves and inserts made
                // since binding. NO_POSITION, as during a removal, is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
            }
            // false means the long press was not consumed, so it can still reach other handlers.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A full bind passes an empty payload list, so convert can treat an empty list as "rebind
        // everything".
        convert(holder, mDatas.get(position), position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        convert(holder, mDatas.get(position), position, payloads);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 换成新数据并刷新
     */
    public void setDatas(List<T> datas) {
        // The caller's list is used directly rather than copied, so its later changes show up here
        // after the next notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
