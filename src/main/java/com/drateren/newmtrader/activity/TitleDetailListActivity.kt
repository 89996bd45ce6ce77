/*
 * Sets up the shared action bar and a vertical list with dividers, bound to one adapter. Each row
 * is a title and detail pair passed in through showItems, and row clicks reach the subclass by
 * index through onItemClick. Subclasses may fill rows only after this onCreate has bound the
 * views.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.TitleDetailAdapter
import com.drateren.newmtrader.databinding.Commonactionbar3Binding

/**
 * 文字列表页的共同部分：标题栏 + 可选搜索框 + 列表。子类给出标题、行与点击。
 */
abstract class TitleDetailListActivity : BaseActivity() {

    protected lateinit var actionbar: Commonactionbar3Binding
    protected lateinit var etSearch: EditText
    /**
     * Created with the activity, before onCreate; the click lambda calls the subclass override,
     * which is only reached once rows exist.
     */
    protected val adapter = TitleDetailAdapter { position -> onItemClick(position) }

    protected abstract fun pageTitle(): String?

    protected abstract fun onItemClick(position: Int)

    override fun layoutId(): Int {
        return R.layout.activity_title_detail_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        // pageTitle runs inside the base onCreate, before a subclass's own onCreate body, so it
        // must not rely on fields that body sets.
        actionbar.tvActionbarTitle.text = pageTitle()
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE
        etSearch = findViewById(R.id.et_search)
        val rv = findViewById<RecyclerView>(R.id.rv_view)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv.adapter = adapter
    }

    /** 换数据并按是否为空显示空提示 */
    protected fun showItems(items: List<Pair<String?, String?>>) {
        adapter.setData(items)
        findViewById<TextView>(R.id.tv_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
