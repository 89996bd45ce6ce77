/*
 * Holds one grid cell with an icon and a label and fills it from a `HoldGridBean`. The bean's
 * image is a drawable resource, and its text is a string resource id resolved through the context
 * passed in.
 */
package com.drateren.newmtrader.adapter.hold

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.businessmodel.beans.HoldGridBean
import com.drateren.newmtrader.R

/**
 * 交易页功能宫格的一格：图标 + 文字（item_hold_grid）。
 */
class GridHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)

    fun bind(context: Context, bean: HoldGridBean) {
        ivIcon.setImageResource(bean.image)
        tvName.text = context.getString(bean.text)
    }
}
