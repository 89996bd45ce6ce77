/*
 * Lists four fixed rows whose positions match onItemClick; only the order-confirmation row has a
 * detail, read from Global.gNeedOrderComfirm. Tapping that row flips the flag, stores it and
 * rebuilds the rows. The two price rows open their setting dialogs, and the last row opens the
 * trade list settings.
 */
package com.drateren.newmtrader.activity

import android.content.Intent
import android.os.Bundle
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.view.dialog.BackHandPriceSetDialog
import com.dalverix.android.common.view.dialog.PointOrderSetDialog
import com.drateren.newmtrader.R

/**
 * 交易设置：下单确认开关（systemset_orderconfirm）、反手价格设置、点价下单价格设置、交易列表设置。
 */
class SystemSetTradeActivity : TitleDetailListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_system_set_trade)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refresh()
    }

    private fun refresh() {
        showItems(
            listOf(
                getString(R.string.app_system_set_order_confirm) to
                        getString(if (Global.gNeedOrderComfirm) R.string.app_switch_on else R.string.app_switch_off),
                getString(R.string.app_system_set_backhand) to null,
                getString(R.string.app_system_set_point_order) to null,
                getString(R.string.systemset_tradelist) to null
            )
        )
    }

    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                // The flag is flipped before storing, so the preference and the refreshed label
                // carry the same new value.
                Global.gNeedOrderComfirm = !Global.gNeedOrderComfirm
                SharePrefUtil.put(this, "systemset_orderconfirm", Global.gNeedOrderComfirm)
                refresh()
            }
            // Nothing here is refreshed when the dialogs close, since these rows show no detail.
            1 -> BackHandPriceSetDialog(this).show()
            2 -> PointOrderSetDialog(this).show()
            3 -> startActivity(Intent(this, TradeListSetActivity::class.java))
        }
    }
}
