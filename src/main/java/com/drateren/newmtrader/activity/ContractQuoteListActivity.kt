/*
 * Template for quote list pages: onCreate builds the title bar and list from the subclass's
 * pageTitle and loadContracts. onResume asks the adapter for quotes and starts a repeating redraw
 * that onPause cancels. The adapter is the only state the lifecycle methods and the refresh
 * runnable share.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.ContractQuoteAdapter
import com.drateren.newmtrader.databinding.Commonactionbar3Binding

/**
 * 合约行情列表页的共同部分：标题栏、合约列表（名称/代码/最新价/涨跌幅）、订阅行情并定时刷新。
 * 子类给出标题与合约；extra title（跳转页带来的链接标题）优先于子类的标题。
 */
abstract class ContractQuoteListActivity : BaseActivity() {

    private var adapter: ContractQuoteAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after each redraw, so one post keeps it running every
     * Global.MARKETTIMEINTERVAL ms until removed; it only redraws and fetches nothing.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            adapter?.notifyDataSetChanged()
            handler.postDelayed(this, Global.MARKETTIMEINTERVAL.toLong())
        }
    }

    /** 页面标题 */
    protected abstract fun pageTitle(): String?

    /** 要列出的合约 */
    protected abstract fun loadContracts(): List<ContractInfo>?

    override fun layoutId(): Int {
        return R.layout.activity_contract_quote_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        actionbar.tvActionbarTitle.text = intent.getStringExtra("title") ?: pageTitle()
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE
        val rv = findViewById<RecyclerView>(R.id.rv_view)
        rv.layoutManager = LinearLayoutManager(this)
        adapter = ContractQuoteAdapter(this)
        rv.adapter = adapter
        adapter?.setData(loadContracts())
        // The empty view is decided once from the initial contracts, with a null list counting as
        // empty, and is not updated later.
        findViewById<TextView>(R.id.tv_empty).visibility =
            if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        adapter?.requestQuotes()
        // The first redraw runs right away; the removal in onPause keeps a single loop, since
        // without it each resume would add another.
        handler.post(refreshRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }
}
