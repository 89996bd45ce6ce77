/*
 * Copies the trigger-price field into the bean's triggerPrice with no pattern check: empty or null
 * input clears it, and any other text is stored as typed.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

class TriggerPriceTextListener(
    private val bean: TriggerConditionCodeBean,
    private val inputPrice: TriggerEditTextView,
) :
    TriggerEditTextView.OnTextChangedListener {

    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { editable ->
            val input: String = editable.toString()
            input.let { data ->
                if (data.isEmpty()) {
                    bean.triggerPrice = ""
                    return
                }
                // 只输入了负号时保持原值
                if (data == "-") {
                    // Returning here keeps triggerPrice at its previous value, so a lone minus
                    // sign never reaches the bean.
                    return
                }
                try {
                    bean.triggerPrice = data
                } catch (e: NumberFormatException) {
                    inputPrice.setText("")
                    bean.triggerPrice = ""
                }
            }
        } ?: run {
            bean.triggerPrice = ""
        }
    }
}
