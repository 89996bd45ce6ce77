/*
 * Copies FOrderVol from the dialog's preactionDetailInfo into the order-volume field, then calls
 * calculateYingSun on the dialog.
 */
package com.drateren.newmtrader.activity.trigger.dialog

import android.view.View

import com.dalverix.android.common.databinding.DialogTriggerYingsunOrderBinding

/**
 * 将数量设为委托单的数量并重新计算盈损
 *
 */
class TriggerCustomYingSunOrderClickListener(
    private val binding: DialogTriggerYingsunOrderBinding,
    private val dialog: TriggerCustomYingSunDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The field is set before calculateYingSun runs; a null preactionDetailInfo passes null to
        // setText.
        binding.dialogEditTextYingsunNum.setText(dialog.preactionDetailInfo?.FOrderVol)
        dialog.calculateYingSun()
    }
}
