/*
 * Loads the broker list once, then each edit of the search box runs filter, which rebuilds shown
 * and redisplays it. shown and the displayed rows stay index-aligned, so onItemClick can map a
 * tapped position straight back to its bean.
 */
package com.drateren.newmtrader.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.businessmodel.db.TradeIpBean
import com.dalverix.android.common.db.beandao.TradeIpDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 选择国内期货公司：列出国内期货（"01"）的期货公司，可按名称搜索；
 * 选中后以 extra tradeIpBean（Bundle，键 tradeIpBean）返回 RESULT_OK。
 */
@Route(path = "/shell/CfSelCompanyActivity")
class CfSelCompanyActivity : TitleDetailListActivity() {

    private var allBrokers: List<TradeIpBean> = emptyList()
    private var shown: List<TradeIpBean> = emptyList()

    override fun pageTitle(): String? = getString(R.string.app_cf_sel_company_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result from the DAO becomes an empty list, so the page shows no rows instead of
        // failing.
        allBrokers = AccessDbManager.create(TradeIpDao::class.java).getTradeIpBeanListNoMoni("01") ?: emptyList()
        etSearch.visibility = View.VISIBLE
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filter(s?.toString() ?: "")
            }
        })
        // The first call fills the list before anything is typed.
        filter("")
    }

    private fun filter(key: String) {
        // Matching ignores case and uses the trimmed key; a blank key shows everything, and a
        // broker with a null name never matches a non-blank key. Example: " ab " matches "AB
        // Futures".
        shown = if (key.isBlank()) allBrokers else allBrokers.filter { it.brokerName?.contains(key.trim(), true) == true }
        showItems(shown.map { it.brokerName to null })
    }

    override fun onItemClick(position: Int) {
        // Ignores a position outside the current filtered list.
        if (position !in shown.indices) return
        val bundle = Bundle()
        bundle.putSerializable("tradeIpBean", shown[position])
        setResult(Activity.RESULT_OK, Intent().putExtra("tradeIpBean", bundle))
        finish()
    }
}
