/*
 * Searches the local stock table as the user types and lists the matches with quotes. Each text
 * change runs search, which replaces the adapter data and requests quotes. A runnable on the main
 * looper posts itself again after each run, redrawing the list every Global.MARKETTIMEINTERVAL
 * milliseconds while the page is resumed and shown.
 */
package com.drateren.newmtrader.fragment.market

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.ContractQuoteAdapter

/**
 * 行情 - 股票：按代码或名称查股票，列出结果及行情，点一只进合约详情。
 */
class MarketFragment : BaseFragment() {

    private var adapter: ContractQuoteAdapter? = null
    private var tvEmpty: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run posts itself again, so one post starts a redraw loop that lasts until
     * removeCallbacks is called.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            adapter?.notifyDataSetChanged()
            handler.postDelayed(this, Global.MARKETTIMEINTERVAL.toLong())
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MarketFragment = MarketFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_market_stock, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // With no view there is nothing to bind, so setup stops here.
        val root = view ?: return
        tvEmpty = root.findViewById(R.id.tv_empty)
        val rv = root.findViewById<RecyclerView>(R.id.rv_view)
        rv.layoutManager = LinearLayoutManager(context)
        adapter = ContractQuoteAdapter(activity)
        rv.adapter = adapter
        root.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString() ?: "")
            }
        })
    }

    private fun search(key: String) {
        // A blank key skips the database and clears the list. Any other key is trimmed before the
        // lookup, so " 600 " is searched as "600".
        val list = if (key.isBlank()) emptyList() else
            AccessDbManager.create(StockDao::class.java).getInfoListBySearch(key.trim(), null, null)
        adapter?.setData(list)
        adapter?.requestQuotes()
        // The empty hint shows only for a non-blank key with no results. Clearing the search box
        // therefore hides the hint instead of showing it.
        tvEmpty?.visibility = if (key.isNotBlank() && list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Starts the redraw loop. onPause removes every pending post of the runnable.
        handler.post(refreshRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stops the loop. Showing again requests quotes for the current rows and restarts
        // the loop.
        if (hidden) handler.removeCallbacks(refreshRunnable) else {
            adapter?.requestQuotes()
            handler.post(refreshRunnable)
        }
    }
}
