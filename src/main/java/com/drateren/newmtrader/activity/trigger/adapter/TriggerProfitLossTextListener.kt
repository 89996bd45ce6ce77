/*
 * Applies the same minus-sign and number-pattern rules as the price-limit listener to the daily
 * profit-and-loss field, and stores accepted text in the bean's triggerDailyProfitAndLoss. A
 * misplaced minus sign is rewritten so the text starts with one sign. Other text that fails the
 * pattern is replaced with the last accepted bean value, and a lone minus sign keeps the previous
 * value.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.text.Editable
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView
import kotlin.text.Regex

class TriggerProfitLossTextListener(
    private val bean: TriggerConditionCodeBean,
    private val pAndLInput: TriggerEditTextView,
) :
    TriggerEditTextView.OnTextChangedListener {
    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
        s?.let { input ->
            input.toString().let { inputString ->
                if (inputString.isEmpty()) {
                    bean.triggerDailyProfitAndLoss = ""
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
                        val newInput = "-" + inputString.replace("-", "")
                        pAndLInput.setText(newInput)
                        // 光标移动到文本末尾
                        pAndLInput.setSelection(pAndLInput.length())
                    }
                    // 只有1个负号但不在开头的处理
                    dotCount == 1 && !inputString.startsWith("-") -> {
                        // Example: "12-" has one minus sign that is not at the start, so it
                        // becomes "-12".
                        val newInput = "-" + inputString.replace("-", "")
                        pAndLInput.setText(newInput)
                        // 光标移动到文本末尾
                        pAndLInput.setSelection(pAndLInput.length())
                    }
                    // 符合规则，更新bean
                    else -> {
                        // 过滤非法属性
                        if (inputString != "-" && !inputString.matches(Regex("^-?\\d{1,10}(\\.\\d{0,2})?$"))) {
                            // Rolls back to the last accepted value, so "1.234" breaks the
                            // two-decimal limit and is replaced while the bean keeps its old text.
                            pAndLInput.setText(bean.triggerDailyProfitAndLoss)
                            return
                        }
                        bean.triggerDailyProfitAndLoss = s.toString()
                    }
                }
            }
        } ?: run {
            bean.triggerDailyProfitAndLoss = ""
        }
    }
}
