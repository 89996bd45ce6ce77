/*
 * On each touch release over the code field, passes its current text, the field, the row position
 * and the callback to the list adapter's onClickEditText.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.view.MotionEvent
import android.view.View

import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.customview.TriggerEditTextView

class TriggerConditionAndTouchListener(
        private val code: TriggerEditTextView,
        private val adapter: TriggerConditionAndAdapter,
        private val position: Int,
        private val callback: TriggerAddActivity.ContractInfoCallback) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action === MotionEvent.ACTION_UP) {
            val text: String = code.text.toString()
            adapter.triggerConditionListAdapter.onClickEditText(text, code, true, position, 0, callback)
        }
        // Returning false leaves the touch unconsumed, so the field still handles it normally.
        return false
    }
}
