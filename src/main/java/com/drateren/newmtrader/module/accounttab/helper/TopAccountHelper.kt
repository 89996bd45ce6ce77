/*
 * Builds a popup of the logged-in accounts each time the account title is tapped.
 * setHolderFragmentType marks which entry is current. That entry is drawn in the highlight colour
 * and only closes the popup when tapped. Tapping any other entry posts
 * BizhongFundHelper.EventAccountChanged with that entry's type.
 */
package com.drateren.newmtrader.module.accounttab.helper

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.view.popup.AccessPopupWindow
import com.drateren.newmtrader.R
import org.greenrobot.eventbus.EventBus

/**
 * 账户页顶部"账户"切换：列出已登录的账户，选中其他类型的账户时发 EventAccountChanged，
 * 账户页据此切到对应的标签页。
 */
class TopAccountHelper(private val context: Context) {

    /** 当前所在的持有页类型（1 统一，2 国际期货，3 国际股票，4 国内期货） */
    private var holderFragmentType = 0

    /** 账户页顶部标签的当前下标 */
    private var oldIndex = 0

    fun setHolderFragmentType(type: Int) {
        holderFragmentType = type
    }

    fun setOldIndex(index: Int) {
        oldIndex = index
    }

    /**
     * 点击账户名：在 parent 下方弹出已登录账户列表。
     * @param viewId parent 的 id（弹窗宽度取它的宽）
     */
    fun onClickZhangHu(parent: LinearLayout, tvAccount: TextView, viewId: Int) {
        val entries = ArrayList<Pair<Int, String>>()
        // An account is listed only when its login flag is set and its account string is
        // non-empty. Entries are added in type order 1 to 4, so with only futures and stock logged
        // in, the list holds types 2 and 3.
        if (Global.isUnifiedLogin && !TextUtils.isEmpty(Global.unifiedUserAccount)) {
            entries.add(1 to context.getString(R.string.account_ia) + Global.unifiedUserAccount)
        }
        if (Global.isLogin && !TextUtils.isEmpty(Global.userAccount)) {
            entries.add(2 to context.getString(R.string.account_fa) + Global.userAccount)
        }
        if (Global.isStockLogin && !TextUtils.isEmpty(Global.stockUserAccount)) {
            entries.add(3 to context.getString(R.string.account_sa) + Global.stockUserAccount)
        }
        if (Global.isChinaFuturesLogin && !TextUtils.isEmpty(Global.cfUserAccount)) {
            entries.add(4 to context.getString(R.string.tab1fragment_cfutures) + Global.cfUserAccount)
        }
        // No popup at all when no account qualifies.
        if (entries.isEmpty()) return
        val window = AccessPopupWindow(context)
        // The parent is used as the width reference only when viewId matches its id; otherwise the
        // account TextView is used.
        val anchor = if (parent.id == viewId) parent else tvAccount
        for ((type, text) in entries) {
            val view = TextView(context)
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each row is at least as wide as the anchor. If the anchor has not been measured yet,
            // this minimum is 0.
            view.minWidth = anchor.measuredWidth
            view.setPadding(
                DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(context, 8f),
                DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(context, 8f)
            )
            view.text = text
            view.gravity = Gravity.CENTER
            view.textSize = 14f
            // The current type gets the highlight colour, and every other row gets the grey text
            // colour.
            view.setTextColor(
                context.resources.getColor(if (type == holderFragmentType) R.color.new_text_optional else R.color.colorGray_333333)
            )
            view.setOnClickListener {
                // The popup is dismissed on every tap. Tapping the current type only closes it.
                window.dismiss()
                if (type != holderFragmentType) {
                    EventBus.getDefault().post(BizhongFundHelper.EventAccountChanged(type))
                }
            }
            window.addData(view)
        }
        // Anchored on tvAccount, whichever view set the row width.
        window.showPopupWindow(tvAccount)
    }
}
