/*
 * Copies the position-ratio field into the bean's triggerPositionRatio. Text that is not a small
 * non-negative decimal is rejected: the last accepted value is put back into the field and the
 * cursor moves to its end.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView
import kotlin.text.Regex

class TriggerPositionRatioTextListener(
    private val bean: TriggerConditionCodeBean,
    private val positionRatioInput: TriggerEditTextView,
) :
    TriggerEditTextView.OnTextChangedListener {
    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { input ->
            input.toString().let { inputString ->
                if (inputString.isEmpty()) {
                    bean.triggerPositionRatio = ""
                    return
                }
                inputString.let { data ->
                    if (inputString.isNotEmpty()) {
                        // Allows up to two integer digits and up to two decimals, so "99.99" and
                        // "." pass while "100" or "-1" are rolled back.
                        if (!inputString.matches(Regex("^\\d{0,2}(\\.\\d{0,2})?$"))) {
                            positionRatioInput.setText(bean.triggerPositionRatio)
                            positionRatioInput.setSelection(positionRatioInput.length())
                            return
                        }
                    }
                    bean.triggerPositionRatio = s.toString()
                }
            }
        } ?: run {
            bean.triggerPositionRatio = ""
        }
    }
}
