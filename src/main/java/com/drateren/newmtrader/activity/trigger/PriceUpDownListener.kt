/*
 * Fills an empty price field with a market price when the popup keyboard's up or down key is
 * pressed. Both keys run identical logic. With type 11 the price comes from the activity's mc;
 * with type 1 it comes from the trigger bean's mc, picked by triggerPriceType. Each method returns
 * true only when it has written a price into the field.
 */
package com.drateren.newmtrader.activity.trigger

import android.widget.EditText

import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.view.KeyContentPopupWindow
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

class PriceUpDownListener(
    private val type: Int,
    private val activity: TriggerAddActivity,
    private val etPrice: EditText,
    private val triggerBean: TriggerConditionCodeBean?
) : KeyContentPopupWindow.KeyContentPopupUpAndDownListener {
    override fun onDownClick(): Boolean {
        if (type == 11 && activity.mc != null) {
            // Only an empty field is seeded. A field that already holds text falls through to
            // return false.
            if (etPrice.text.toString().isEmpty()) {
                // If CommonUtils.isCurrPriceEmpty reports currPrice as empty, oldClose is written
                // instead.
                etPrice.setText(if (CommonUtils.isCurrPriceEmpty(activity.mc!!.currPrice)) activity.mc!!.oldClose else activity.mc!!.currPrice)
                return true
            }
        } else if (type == 1 && triggerBean != null) {
            if (triggerBean.mc != null && etPrice.text.toString().isEmpty()) {
                val triggerType = triggerBean.triggerPriceType
                etPrice.setText(
                    when (triggerType) {
                        1 -> triggerBean.mc?.currPrice
                        2 -> triggerBean.mc?.buyPrice
                        3 -> triggerBean.mc?.salePrice
                        else -> return false
                    }
                )
                return true
            }
        }
        return false
    }

    /**
     * Mirrors onDownClick line for line, so either key only fills an empty field; it never steps
     * an existing price.
     */
    override fun onUpClick(): Boolean {
        if (type == 11 && activity.mc != null) {
            if (etPrice.text.toString().isEmpty()) {
                etPrice.setText(if (CommonUtils.isCurrPriceEmpty(activity.mc!!.currPrice)) activity.mc!!.oldClose else activity.mc!!.currPrice)
                return true
            }
        } else if (type == 1 && triggerBean != null) {
            if (triggerBean.mc != null && etPrice.text.toString().isEmpty()) {
                val triggerType = triggerBean.triggerPriceType
                etPrice.setText(
                    when (triggerType) {
                        1 -> triggerBean.mc?.currPrice
                        2 -> triggerBean.mc?.buyPrice
                        3 -> triggerBean.mc?.salePrice
                        else -> return false
                    }
                )
                return true
            }
        }
        return false
    }

}
