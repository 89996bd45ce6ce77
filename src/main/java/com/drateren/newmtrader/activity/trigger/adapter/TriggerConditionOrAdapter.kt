/*
 * Renders each OR group of trigger conditions as a row holding its own nested list of AND
 * conditions. A full bind builds a fresh TriggerConditionAndAdapter over the group's mutable list
 * and gives it a listener that captures the row position. That listener edits the shared list in
 * place and forwards edit-text and price clicks upward through triggerConditionOrAdapterListener.
 * A partial bind only refreshes the nested adapter's rows.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.utils.SnowflakeIdWorker
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

class TriggerConditionOrAdapter(
    context: Context,
) : CommonAdapter<MutableList<TriggerConditionCodeBean>>(
    context,
    R.layout.item_trigger_or,
    null
) {

    /**
     * Outer callback: receives onAdd when a new OR group is requested, onDelete(p) when a group's
     * last AND condition is removed, and the forwarded edit-text clicks.
     */
    var triggerConditionOrAdapterListener: TriggerConditionAndAdapterListener? = null

    override fun convert(
        holder: ViewHolder?,
        t: MutableList<TriggerConditionCodeBean>,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Any payload takes the partial path, so the nested adapter and its listener are kept
        // rather than rebuilt.
        if (payloads != null && payloads.size > 0) {
            holder?.getView<RecyclerView>(R.id.list)?.adapter?.let { adapter ->
                if (adapter is TriggerConditionAndAdapter) {
                    // Passes payload "1" across every nested row so the inner adapter can run its
                    // own partial refresh.
                    adapter.notifyItemRangeChanged(0, adapter.datas.size, "1")
                }
            }
        } else {

            //布局初始化
            val list = holder?.getView<RecyclerView>(R.id.list)
            val addOr = holder?.getView<TextView>(R.id.addOr)

            //初始化adapter
            TriggerConditionAndAdapter(let {
                mContext
            }, position.let { p ->
                object : TriggerConditionAndAdapterListener {
                    override fun onAdd() {
                        // New AND condition: type 1 with a fresh snowflake ID, prefilled from the
                        // global contract only when the checks below pass.
                        val bean = TriggerConditionCodeBean()
                        bean.type = 1
                        bean.fSerialID = SnowflakeIdWorker.generateId()
                        if (Global.voiceContractInfoFlag != null) {
                            // A contract number whose trimmed value ends with "0000" leaves
                            // conditionCode and triggerPriceType unset, so the user must pick a
                            // contract.
                            if (!Global.voiceContractInfoFlag.contractNo.trim().endsWith("0000")) {
                                bean.conditionCode =
                                    Global.voiceContractInfoFlag.exchangeNo + "," + Global.voiceContractInfoFlag.contractNo
                                bean.triggerPriceType = 1
                            }
                        }

                        // The bean is appended to the same list object held by the outer adapter's
                        // data, so both adapters see it; the insert notice uses the new last
                        // index, e.g. index 2 after a third item.
                        t.add(bean)
                        list?.adapter?.let { adapter ->
                            adapter.notifyItemInserted(t.size - 1)
                        }
                    }

                    override fun onDelete(position: Int) {
                        t.removeAt(position)
                        // Removing the last condition asks the outer listener to drop the whole
                        // group at p instead of showing an empty nested list.
                        if (t.isEmpty()) {
                            triggerConditionOrAdapterListener?.onDelete(p)
                        } else {
                            list?.adapter?.let { adapter ->
                                adapter.notifyDataSetChanged()
                            }
                        }

                    }

                    override fun onClickEditText(
                        string: String,
                        view: AppCompatEditText,
                        isShow: Boolean,
                        position: Int,
                        positionO: Int,
                        callback: TriggerAddActivity.ContractInfoCallback
                    ) {
                        // Forwards the inner position and replaces positionO with p, the OR
                        // group's row position captured at bind time.
                        triggerConditionOrAdapterListener?.onClickEditText(
                            string, view, isShow, position, p, callback
                        )
                    }

                    override fun onClickPriceEditText(
                        contractInfo: ContractInfo?,
                        t: TriggerConditionCodeBean?,
                        view: AppCompatEditText,
                        isShow: Boolean,
                        type: Int
                    ) {
                        triggerConditionOrAdapterListener?.onClickPriceEditText(
                            contractInfo,
                            t,
                            view,
                            isShow,
                            type
                        )
                    }
                }
            }).apply {
                // The adapter is attached to the RecyclerView first, then given the group's list.
                list?.adapter = this
                this.setDatas(t)

                //按钮变化
                addOr?.let {
                    it.setOnClickListener {
                        triggerConditionOrAdapterListener?.onAdd()
                        // After requesting a new group, this row's add button is disabled and
                        // restyled like the non-last rows.
                        addOr.run {
                            this.isEnabled = false
                            this.setBackgroundResource(R.drawable.trigger_button_bg)
                            this.setTextColor(mContext.getColor(R.color.white))
                        }
                    }

                    // Only the last group enables its add button; with 3 groups only position 2
                    // gets the enabled style.
                    if (this@TriggerConditionOrAdapter.datas.size - 1 == position) {
                        addOr.run {
                            this.isEnabled = true
                            this.setBackgroundResource(R.drawable.trigger_button_un_bg)
                            this.setTextColor(mContext.getColor(R.color._333333_cfcfcf))
                        }
                    } else {
                        addOr.run {
                            this.isEnabled = false
                            this.setBackgroundResource(R.drawable.trigger_button_bg)
                            this.setTextColor(mContext.getColor(R.color.white))
                        }
                    }
                }
            }
        }
    }
}
