/*
 * Records the date-time choice of a radio group in the bean it was built with.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.widget.RadioGroup

import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

class TriggerDateTimeTypeListener(private val t:TriggerConditionCodeBean):RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Checking daDA gives 0; any other id, including -1 from a cleared group, gives 1.
        if (checkedId==R.id.daDA){ t.triggerDateTimeType=0} else {t.triggerDateTimeType=1}
    }
}
