/*
 * Lets a RecyclerView reorder items by long-press drag and never by swipe. Grid layouts may drag
 * in four directions, other layouts only up and down. Each step of a drag reports the from and to
 * adapter positions to IAfterMoveFinish, which does the actual reordering.
 */
package com.dalverix.android.common.view.revyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表拖动排序：长按拖动，移动时交给 IAfterMoveFinish 交换数据；不支持滑动删除
 */
public class MyRvItemTouchHelper extends ItemTouchHelper.Callback {

    public interface IAfterMoveFinish {
        void onItemMove(int fromPosition, int toPosition);
    }

    private IAfterMoveFinish iAfterMoveFinish;

    public void setIAfterMoveFinish(IAfterMoveFinish iAfterMoveFinish) {
        this.iAfterMoveFinish = iAfterMoveFinish;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A GridLayoutManager places items in rows and columns, so left and right are allowed
        // there too.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so no swipe gesture is recognised.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (iAfterMoveFinish != null) {
            iAfterMoveFinish.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move took place. The listener must therefore
        // reorder the data and notify the adapter itself, because this callback changes neither,
        // even when no listener is set.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
