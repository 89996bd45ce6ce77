/*
 * Keeps the bean's triggerChicang field in step with a TriggerEditTextView: each text change
 * copies the whole text into the bean without checking it.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

class TriggerChicangTextListener(
    private val bean: TriggerConditionCodeBean,
) :
    TriggerEditTextView.OnTextChangedListener {

    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { input ->
            input.toString().let { inputString ->
                if (inputString.isEmpty()) {
                    // An empty field and a null Editable both store an empty string here, never
                    // null.
                    bean.triggerChicang = ""
                } else {
                    bean.triggerChicang = inputString
                }
            }
        } ?: run {
            bean.triggerChicang = ""
        }
    }
}
