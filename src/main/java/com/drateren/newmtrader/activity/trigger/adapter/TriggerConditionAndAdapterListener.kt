/*
 * Callbacks from a trigger condition row to its host: deleting the row at a position, adding a new
 * row, and clicks on the contract-code and price edit texts.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import androidx.appcompat.widget.AppCompatEditText

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

interface TriggerConditionAndAdapterListener {

    fun onDelete(position:Int)
    fun onAdd()

    /**
     * The callback is handed on so the host can return the chosen contract to the same row.
     */
    fun onClickEditText(str:String,editText:AppCompatEditText,isKey:Boolean,typePrice:Int,i: Int,contractInfoCallback: TriggerAddActivity.ContractInfoCallback)

    fun onClickPriceEditText(contractInfo: ContractInfo?,t: TriggerConditionCodeBean?,editText:AppCompatEditText,isKey:Boolean,typePrice:Int)
}
