/*
 * Shows six fixed rows whose positions match the when branches in onItemClick, so reordering the
 * list needs the same change there. The two switch rows show on or off from Global. A tap flips
 * the Global flag, stores the new value under its preference key and rebuilds the rows so the
 * label follows.
 */
package com.drateren.newmtrader.activity

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.SharePrefUtil
import com.drateren.newmtrader.R

/**
 * 系统设置：账户管理、交易设置、交易列表设置、消息通知开关、屏幕常亮开关、关于我们。
 * 开关写入偏好（systemset_notification / systemset_screenbright）与 Global。
 */
@Route(path = "/shell/SystemSetActivity")
class SystemSetActivity : TitleDetailListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_system_set_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refresh()
    }

    /**
     * Turns a flag into the on or off label shown as the row detail.
     */
    private fun onOff(on: Boolean) = getString(if (on) R.string.app_switch_on else R.string.app_switch_off)

    private fun refresh() {
        showItems(
            listOf(
                getString(R.string.systemset_account_manage) to null,
                getString(R.string.app_system_set_trade) to null,
                getString(R.string.systemset_tradelist) to null,
                getString(R.string.app_system_set_notification) to onOff(Global.isShowNotification),
                getString(R.string.app_system_set_screen_bright) to onOff(Global.isScreenBright),
                getString(R.string.about) to null
            )
        )
    }

    override fun onItemClick(position: Int) {
        when (position) {
            0 -> startActivity(Intent(this, SystemSetAccountManageActivity::class.java))
            1 -> startActivity(Intent(this, SystemSetTradeActivity::class.java))
            2 -> startActivity(Intent(this, TradeListSetActivity::class.java))
            3 -> {
                // Global is flipped first, so the stored value and the refreshed label both read
                // the new state.
                Global.isShowNotification = !Global.isShowNotification
                SharePrefUtil.put(this, "systemset_notification", Global.isShowNotification)
                refresh()
            }
            4 -> {
                Global.isScreenBright = !Global.isScreenBright
                SharePrefUtil.put(this, "systemset_screenbright", Global.isScreenBright)
                refresh()
            }
            // Positions outside 0 to 5 match no branch and are ignored.
            5 -> startActivity(Intent(this, AboutUsActivity::class.java))
        }
    }
}
