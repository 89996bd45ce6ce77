/*
 * Lets list items start a drag through one required method, while the sorting hooks default to
 * doing nothing.
 */
package com.dalverix.android.common.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;

/**
 * 列表拖动排序：startDrag 开始拖动；置顶、置底、从拖动把手开始拖动由需要的一方实现。
 */
public interface StartListener {

    void startDrag(RecyclerView.ViewHolder holder);

    default void sortItemTop(ContractInfo item) {
    }

    default void sortItemBottom(ContractInfo item) {
    }

    /**
     * By default the item is ignored and the drag simply starts.
     */
    default void startDragItem(RecyclerView.ViewHolder holder, ContractInfo item) {
        startDrag(holder);
    }
}
