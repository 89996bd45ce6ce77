/*
 * Shows the three grade values in a vertical list built once. Tapping one records its text, closes
 * the popup and passes the grade to the refresh listener. Whatever dismisses the popup, the
 * dismiss listener restores the window alpha to 1. `setGradeText` highlights the current grade by
 * matching label text.
 */
package com.drateren.newmtrader.customview

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DensityUtil
import com.drateren.newmtrader.R

/**
 * 盘口档位选择：1 档 / 5 档 / 10 档，选中后回调 refreshListener(档数)。关闭时恢复页面亮度。
 */
class GradePopupWindow(
    private val context: Context?,
    anchor: Any?,
    private var contractInfo: ContractInfo?,
    private var type: Int
) : PopupWindow(context) {

    /**
     * Each row's label is its grade printed as text, which is also what `setGradeText` compares
     * against.
     */
    private val grades = intArrayOf(Global.gBSGradeOne, Global.gBSGradeFive, Global.gBSGradeTen)
    private val items = ArrayList<TextView>()
    private var refreshListener: ((Int) -> Unit)? = null
    private var gradeText: String? = null

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // The background is set only when a context is present.
        context?.let { layout.setBackgroundColor(it.resources.getColor(R.color.new_bg_tab)) }
        val pad = DensityUtil.dp2px(context, 10f)
        for (grade in grades) {
            val tv = TextView(context)
            tv.text = grade.toString()
            tv.gravity = Gravity.CENTER
            tv.setPadding(pad * 2, pad, pad * 2, pad)
            tv.setOnClickListener {
                gradeText = grade.toString()
                // The popup is dismissed before the listener is invoked, so the dismiss listener
                // has already restored the alpha by then.
                dismiss()
                refreshListener?.invoke(grade)
            }
            items.add(tv)
            layout.addView(tv)
        }
        contentView = layout
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // When the context is not an Activity, the `as?` cast yields null instead of throwing.
        setOnDismissListener { CommonUtils.backgroundAlpha(context as? Activity, 1f) }
    }

    fun setContractInfo(contractInfo: ContractInfo?, type: Int) {
        this.contractInfo = contractInfo
        this.type = type
    }

    /** 当前档位高亮 */
    fun setGradeText(text: String) {
        // The text is stored even without a context; only the recoloring is skipped.
        gradeText = text
        val ctx = context ?: return
        for (tv in items) {
            // A text equal to a row's printed grade highlights that row and grays the rest; any
            // other text leaves all rows gray.
            tv.setTextColor(ctx.resources.getColor(if (tv.text == text) R.color.new_text_optional else R.color.colorGray_333333))
        }
    }

    fun setRefreshListener(listener: (Int) -> Unit) {
        refreshListener = listener
    }
}
