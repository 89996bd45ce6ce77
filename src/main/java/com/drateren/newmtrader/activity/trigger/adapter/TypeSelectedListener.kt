/*
 * Handles a change of trigger type in a spinner. It writes the new type into the shared
 * TriggerConditionCodeBean, clears the trigger values of the old type and sets a price-type
 * default. Then it passes the bean and every view of the row to the adapter's viewInit to rebuild
 * the row for the new type. A shared BooleanRef lets other code mark the next selection event to
 * be ignored. The bean must be reset before viewInit runs, because viewInit receives that bean.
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
import kotlin.jvm.internal.Ref

class TypeSelectedListener(
    private val typeSpringStatus: Ref.BooleanRef,
    private val adapter: TriggerConditionAndAdapter,
    private val tpyeD: Spinner,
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
    private val type: Spinner,
    private val dateR: RadioGroup,
    private val dateT: TextView
) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // When the flag is set, this one event is used up and the flag cleared, so the bean and
        // views stay as they are and the next selection is handled normally.
        if (typeSpringStatus.element) {
            typeSpringStatus.element = false
            return
        }
        // Position 5 becomes type 6 below; only this case builds a TraderOrder with the adapter's
        // context.
        if (position == 5) {
            //冻结资金
            TraderOrder(
                adapter.mContext
            ).getFrozenMoney()
        }
        if (position == 6) {
            tpyeD.setSelection(6)
        }
        // Spinner positions start at 0 and types start at 1, so position 0 gives type 1.
        bean.type = position + 1
        bean.triggerPriceType = 1
        // triggerDailyProfitAndLoss and triggerPositionRatio are not in this list and keep their
        // earlier values.
        bean.triggerPrice = ""
        bean.triggerPriceLimit = ""
        bean.triggerDailyturnover = ""
        bean.triggerChicang = ""
        bean.triggerDateTime = ""
        // Types 1, 2, 5 and 6 (positions 0, 1, 4 and 5) get triggerPriceTypeOkj 2 and every other
        // type gets 1; for example, position 2 gives type 3 and the value 1.
        if (!(bean.type == 1 || bean.type == 2 || bean.type == 5 || bean.type == 6)) {
            bean.triggerPriceTypeOkj = 1
        }else{
            bean.triggerPriceTypeOkj = 2
        }
        adapter.viewInit(
            bean,
            typeData,
            typeSpace,
            code,
            codeT,
            codeData,
            codeSpace,
            price,
            priceL,
            priceT,
            inputPrice,
            priceR,
            limitL,
            limitT,
            limitR,
            limitInput,
            pAndLL,
            pAndLT,
            pAndLR,
            pAndLInput,
            chicangL,
            chicangR,
            chicangT,
            chicangInput,
            positionRatioL,
            positionRatioT,
            positionRatioR,
            positionRatioInput,
            turnoverL,
            turnoverT,
            turnoverR,
            turnoverInput,
            timeAndData,
            card,
            tpyeD,
            type,
            dateR,
            dateT,
        )
    }

    // The bean is left unchanged when the spinner reports no selection.
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
