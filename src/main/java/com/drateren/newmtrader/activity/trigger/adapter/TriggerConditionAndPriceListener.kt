/*
 * Stores the trigger price type chosen in a spinner on the shared bean and refreshes the price
 * input through the adapter.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.view.View
import android.widget.AdapterView

import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

/**
 * Trigger Order Price Type Selection Listener
 */
class TriggerConditionAndPriceListener(
        private val bean: TriggerConditionCodeBean,
        private val adapter: TriggerConditionAndAdapter,
        private val inputPrice: TriggerEditTextView
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
    ) {
        // The spinner index is zero-based, so index 0 becomes price type 1.
        bean.triggerPriceType = position + 1
        // A set isPriceStatus absorbs one selection: the flag is cleared and the input refresh is
        // skipped.
        if (bean.isPriceStatus) {
            bean.isPriceStatus = false
        } else {
            adapter.setintputPrice(bean, inputPrice)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
