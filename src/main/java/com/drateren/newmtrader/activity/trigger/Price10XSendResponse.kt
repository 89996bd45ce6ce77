/*
 * Answers TradeUtil's 10x price warning dialog: confirming calls activity.sendData(true), and
 * cancelling does nothing.
 */
package com.drateren.newmtrader.activity.trigger

import com.dalverix.android.common.business.trade.TradeUtil

/**
 *  价格校验时用之-10倍
 */
class Price10XSendResponse(private val activity: TriggerAddActivity) : TradeUtil.Price10XWarningDialogResponse() {
    override fun Price10XWarningDialogConfirm() {
        activity.sendData(true)
    }

    override fun Price10XWarningDialogCancel() {

    }
}
