/*
 * Reacts to a new order type choice by storing the type on the shared row bean, clearing the
 * trigger inputs held there and picking the price type flag for that type. It then hands the bean
 * and every view reference it holds to adapter.viewInit to redraw the row. The bean must be reset
 * before viewInit runs so that the redrawn inputs start empty. The listener keeps no state of its
 * own beyond the references passed at construction.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.dalverix.android.common.socketserver.trader.TraderOrder
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

/**
 * Trigger order type selection listener
 */
class TriggerConditionAndTypeListener(
        private val adapter: TriggerConditionAndAdapter,
        private val type: Spinner,
        private val bean: TriggerConditionCodeBean,
        private val typeData: TextView,
        private val typeSpace: TextView,
        private val code: TriggerEditTextView,
        private val codeT: TextView,
        private val codeData: TextView,
        private val codeSpace: TextView,
        private val price: Spinner,
        private val priceL: LinearLayout,
        private val priceT: TextView,
        private val inputPrice: TriggerEditTextView,
        private val priceR: RadioGroup,
        private val limitL: LinearLayout,
        private val limitT: TextView,
        private val limitR: RadioGroup,
        private val limitInput: TriggerEditTextView,

        private val pAndLL: LinearLayout,
        private val pAndLT: TextView,
        private val pAndLR: RadioGroup,
        private val pAndLInput: TriggerEditTextView,

        private val chicangL: LinearLayout,
        private val chicangR: RadioGroup,
        private val chicangT: TextView,
        private val chicangInput: TriggerEditTextView,

        private val positionRatioL: LinearLayout,
        private val positionRatioT: TextView,
        private val positionRatioR: RadioGroup,
        private val positionRatioInput: TriggerEditTextView,

        private val turnoverL: LinearLayout,
        private val turnoverT: TextView,
        private val turnoverR: RadioGroup,
        private val turnoverInput: TriggerEditTextView,

        private val timeAndData: RelativeLayout,
        private val card: RelativeLayout,
        private val tpyeD: Spinner,
        private val dateR: RadioGroup,
        private val dateT: TextView
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
    ) {
        // Index 6 is ignored: the bean and the views stay as they were.
        if (position != 6) {
            if (position == 5) {
                TraderOrder(adapter.mContext).frozenMoney
            }
            type.setSelection(position)
            // Types are one-based against the zero-based spinner index; for example, index 4 gives
            // type 5.
            bean.type = position + 1
            //因为类型发生了改变，所以，输入框里面的数据也需要重新整理
            //触发价格
            bean.triggerPriceType = 1
            // Together with the lines below, this resets the price type to 1 and empties the
            // price, limit, daily turnover, chicang and date-time values.
            bean.triggerPrice = ""
            //触发价格限制
            bean.triggerPriceLimit = ""
            bean.triggerDailyturnover = ""
            bean.triggerChicang = ""
            bean.triggerDateTime = ""

            // Types 1, 2, 5 and 6 set triggerPriceTypeOkj to 2, and all others set it to 1; for
            // example, index 4 gives type 5 and flag 2, while index 2 gives type 3 and flag 1.
            if (bean.type == 1 || bean.type == 2 || bean.type == 5 || bean.type == 6) {
                bean.triggerPriceTypeOkj = 2
            } else {
                bean.triggerPriceTypeOkj = 1
            }
            // Runs after the bean is updated, so viewInit builds the row from the new type and the
            // cleared values; the type spinner itself is passed as well.
            adapter.viewInit(bean, typeData, typeSpace, code, codeT, codeData, codeSpace, price,
                    priceL, priceT, inputPrice, priceR, limitL,
                    limitT, limitR, limitInput,
                    pAndLL, pAndLT, pAndLR, pAndLInput,
                    chicangL, chicangR, chicangT, chicangInput,
                    positionRatioL, positionRatioT, positionRatioR, positionRatioInput,
                    turnoverL, turnoverT, turnoverR, turnoverInput,
                    timeAndData, card, tpyeD, type, dateR, dateT)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
