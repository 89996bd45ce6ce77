/*
 * Handles a tap on a search result. It closes the popup, drops focus and the soft keyboard from
 * the edit text, detaches itself from the popup adapter and clears activity.searchPop. Only then
 * does it hand the tapped ContractInfo to the callback.
 */
package com.drateren.newmtrader.activity.trigger

import androidx.appcompat.widget.AppCompatEditText

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.listener.OnRecyclerViewItemClickListener
import com.dalverix.android.common.utils.CommonUtils

class SearchItemClickListener(
    private val activity: TriggerAddActivity,
    private val view: AppCompatEditText,
    private val callback: TriggerAddActivity.ContractInfoCallback
) : OnRecyclerViewItemClickListener {
    override fun OnRvItemClickListener(position: Int) {
        // searchPop must be non-null on entry. The !! calls throw otherwise.
        activity.searchPop!!.dismiss()
        view.clearFocus()
        CommonUtils.hideInputMethod(activity, view)
        activity.searchPop!!.popAdapter.setOnRecyclerViewItemClickListener(null)
        activity.searchPop = null
        // position indexes activity.searchPopList, so that list must still match the rows the
        // popup displayed.
        callback.getContractInfo(activity.searchPopList[position] as ContractInfo)
    }

    override fun OnRvItemLongClickListener(position: Int) {}
}
