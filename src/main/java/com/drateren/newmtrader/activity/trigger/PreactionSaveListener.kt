/*
 * Takes the PreactionDetailInfo saved in TriggerCustomYingSunDialog, stores a deep copy on the
 * activity's triggerPreactionInfo, and records that copy's direction, order type, price and volume
 * in the activity's old* fields. A null detail leaves the activity untouched.
 */
package com.drateren.newmtrader.activity.trigger

import com.drateren.beans.PreactionDetailInfo
import com.drateren.newmtrader.activity.trigger.dialog.TriggerCustomYingSunDialog

class PreactionSaveListener(private val activity: TriggerAddActivity) : TriggerCustomYingSunDialog.onClickSaveListener {
    override fun onClickSave(preactionDetailInfo: PreactionDetailInfo?) {
        if (preactionDetailInfo != null) {
            // A deep copy means later edits to the dialog's object do not change the detail the
            // activity now holds.
            activity.triggerPreactionInfo.preactionDetailInfo = preactionDetailInfo.deepCopy()
            // The old* values are read from the stored copy, so they match exactly what was just
            // saved.
            activity.oldFDirect = activity.triggerPreactionInfo.preactionDetailInfo.FDirect
            activity.oldFOrderType = activity.triggerPreactionInfo.preactionDetailInfo.FOrderType
            activity.oldFOrderPrice = activity.triggerPreactionInfo.preactionDetailInfo.FOrderPrice
            activity.oldFOrderVol = activity.triggerPreactionInfo.preactionDetailInfo.FOrderVol
        }
    }
}
