/*
 * Records a radio choice in the triggerPriceTypeOkj field of the bean it was built with.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.widget.RadioGroup

import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

class TriggerPriceTypeDaTuListener(private val t:TriggerConditionCodeBean):RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Checking daTu gives 1; any other id, including -1 from a cleared group, gives 2.
        if (checkedId==R.id.daTu){ t.triggerPriceTypeOkj=1} else {t.triggerPriceTypeOkj=2}
    }
}
