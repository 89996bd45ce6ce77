/*
 * Shows a list of strings, binding each one to the title text of an item_trigger_list row.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.widget.TextView

import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.newmtrader.R

class TriggerConditionListAdapter(context: Context)  : CommonAdapter<String>(context, R.layout.item_trigger_list,null) {


    /**
     * A null holder binds nothing.
     */
    override fun convert(holder: ViewHolder?, t: String, position: Int, payloads: MutableList<Any>?) {
        holder?.apply {
            getView<TextView>(R.id.title).text=t //条件关系
        }
    }

}
