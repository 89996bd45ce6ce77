/*
 * Copies the daily-turnover field into the bean's triggerDailyturnover on every change, with no
 * format checks; empty text and a null Editable both store an empty string.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

class TriggerTurnoverTextListener(
    private val bean: TriggerConditionCodeBean,
) :
    TriggerEditTextView.OnTextChangedListener {

    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { input ->
            input.toString().let { inputString ->
                if (inputString.isEmpty()) {
                    bean.triggerDailyturnover = ""
                } else {
                    // Any text is accepted as typed, including text that is not a number.
                    bean.triggerDailyturnover = inputString
                }
            }
        } ?: run {
            bean.triggerDailyturnover = ""
        }
    }
}
