/*
 * Reorders a MultiItemTypeAdapter's list by vertical drag only, with swiping disabled. Each onMove
 * step rotates the data between the two positions, tells the adapter the row moved, and marks an
 * OptionalClassifyAdapter as changed. clearView hands the released row to listener when one has
 * been set.
 */
package com.drateren.newmtrader.three.optional.set

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.view.rvadapter.MultiItemTypeAdapter
import java.util.Collections

/**
 * 列表拖动排序：上下拖动时移动适配器数据并刷新；松手时回调 listener（拿到被拖动的行）。
 * 拖动由页面调 ItemTouchHelper.startDrag 发起（拖动把手），不响应长按。
 */
class RecyItemTouchHelperCallback(
    private val adapter: MultiItemTypeAdapter<*>?,
    private val context: Context?
) : ItemTouchHelper.Callback() {

    private var listener: ((RecyclerView.ViewHolder) -> Unit)? = null

    fun setListener(listener: (RecyclerView.ViewHolder) -> Unit) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val data = adapter?.datas ?: return false
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // Rejects positions of -1 (no longer bound) or beyond the data, so no move is recorded.
        if (from < 0 || to < 0 || from >= data.size || to >= data.size) return false
        // 与 notifyItemMoved 一致：被拖的行移到 to，其间各行顺移一位（跨行拖动时不是两行互换）
        Collections.rotate(data.subList(minOf(from, to), maxOf(from, to) + 1), if (from < to) -1 else 1)
        adapter.notifyItemMoved(from, to)
        (adapter as? OptionalClassifyAdapter)?.isOperation = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener?.invoke(viewHolder)
    }
}
