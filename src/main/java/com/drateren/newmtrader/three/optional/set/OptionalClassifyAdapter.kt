/*
 * Binds rows of the reorderable filter list, showing an English or Chinese name. It turns a
 * touch-down on each row's drag handle into a startDrag request through the StartListener, which
 * OptionalSetActivity wires to its ItemTouchHelper. isOperation is set by
 * RecyItemTouchHelperCallback.onMove and read by OptionalSetActivity on back press.
 */
package com.drateren.newmtrader.three.optional.set

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.dalverix.android.common.businessmodel.db.FilterBean
import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.listener.StartListener
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.newmtrader.R
import java.util.Locale

/**
 * 自选筛选条件排序：每行名称 + 拖动把手（按住把手开始拖动）。isOperation 表示顺序已被改动。
 */
class OptionalClassifyAdapter(context: Context?, datas: MutableList<FilterBean>) :
    CommonAdapter<FilterBean>(context, R.layout.item_optional_classify, datas) {

    var isOperation = false
    private var startListener: StartListener? = null

    fun setStartListener(listener: StartListener) {
        startListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: ViewHolder?, item: FilterBean?, position: Int, payloads: MutableList<Any>?) {
        val h = holder ?: return
        // English names are used only when the app language is set explicitly and equals US
        // English; automatic language shows filterName.
        val useEn = !LanguagesManager.isAuto(mContext) &&
                LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(mContext), Locale.US)
        h.setText(R.id.tv_name, if (useEn) item?.filterNameEn else item?.filterName)
        h.getView<View>(R.id.iv_drag).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                startListener?.startDrag(h)
            }
            // Returning false leaves the touch unconsumed, so the handle's other touch handling
            // still runs.
            false
        }
    }
}
