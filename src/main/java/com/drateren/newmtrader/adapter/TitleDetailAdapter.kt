/*
 * Shows title and detail pairs and reports the tapped row's adapter position to `onItemClick`.
 * `setData` replaces all rows at once and redraws them.
 */
package com.drateren.newmtrader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drateren.newmtrader.R

/**
 * 文字列表：每行标题 + 说明（说明为空则不显示），点一行回调其位置。
 */
class TitleDetailAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<TitleDetailAdapter.Holder>() {

    /**
     * Each pair holds the title first and the detail second; either may be null.
     */
    val items = ArrayList<Pair<String?, String?>>()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDetail: TextView = itemView.findViewById(R.id.tv_detail)
    }

    fun setData(data: List<Pair<String?, String?>>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_title_detail, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (title, detail) = items[position]
        holder.tvTitle.text = title
        holder.tvDetail.text = detail
        // A null or empty detail hides the view with GONE, so the row shrinks to its title alone.
        // Any other text makes it visible again on a recycled row.
        holder.tvDetail.visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The position is read when the row is tapped, not captured at bind time, so it reflects
        // any moves made since binding.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
