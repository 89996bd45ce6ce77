/*
 * Checks text typed into the price-limit field and copies accepted text into the bean's
 * triggerPriceLimit. A lone minus sign is left alone so a negative number can be started.
 * Misplaced or repeated minus signs are merged into one leading sign and written back to the
 * field. Any other text must match the number pattern, or the field is reset to the last value the
 * bean accepted, so the bean holds only empty or matching text.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView
import kotlin.text.Regex

class TriggerLimitTextListener(
    private val bean: TriggerConditionCodeBean,
    private val limitInput: TriggerEditTextView,
) :
    TriggerEditTextView.OnTextChangedListener {

    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { input ->
            input.toString().let { inputString ->
                if (inputString.isEmpty()) {
                    bean.triggerPriceLimit = ""
                    return
                }
                // 只输入了负号时保持原值
                if (inputString == "-") {
                    return
                }

                // 统计负号数量
                val dotCount = inputString.count { it == '-' }

                when {
                    // 负号超过1个的处理
                    dotCount > 1 -> {
                        // Example: "--5" has two minus signs and becomes "-5"; the bean is not
                        // updated in this call.
                        val newInput = "-" + inputString.replace("-", "")
                        limitInput.setText(newInput)
                        // 光标移动到文本末尾
                        limitInput.setSelection(limitInput.length())
                    }
                    // 只有1个负号但不在开头的处理
                    dotCount == 1 && !inputString.startsWith("-") -> {
                        val newInput = "-" + inputString.replace("-", "")
                        limitInput.setText(newInput)
                        // 光标移动到文本末尾
                        limitInput.setSelection(limitInput.length())
                    }
                    // 符合规则，更新bean
                    else -> {
                        // 过滤非法属性
                        if (inputString != "-" && !inputString.matches(Regex("^-?\\d{1,10}(\\.\\d{0,2})?$"))) {
                            // The pattern allows an optional minus, 1 to 10 digits, then an
                            // optional point with up to 2 decimals, so "12.345" fails and the
                            // field goes back to the bean's value.
                            limitInput.setText(bean.triggerPriceLimit)
                            limitInput.setSelection(limitInput.length())
                            return
                        }
                        bean.triggerPriceLimit = inputString
                    }
                }
            }
        } ?: run {
            bean.triggerPriceLimit = ""
        }
    }
}
