/*
 * Renders one of two lists from the stock trader feed, chosen by page; showPage colours the tabs,
 * reads the feed's current lists and rebuilds the rows. The page observes the feed from onStart to
 * onStop, asking for data only after registering. Each notification from that feed re-renders the
 * current page on the main thread through the handler.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.drateren.newmtrader.R
import java.util.Observable
import java.util.Observer

/**
 * 我的融券：第一页融券委托（方向、期限、年利率、数量、状态），第二页融券持仓（数量、可还、到期日、收益）。
 * 数据取股票交易数据源，随其通知刷新；进入时请求一次融券数据。
 */
@Route(path = "/shell/MarginCenterActivity")
class MarginCenterActivity : TitleDetailListActivity(), Observer {

    private var feed: StockTraderDataFeed? = null
    /**
     * 0 for orders and 1 for holdings; kept so refreshes redraw the page the user is on.
     */
    private var page = 0
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView

    override fun pageTitle(): String? = getString(R.string.app_margin_my_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feed = StockTraderDataFeedFactory.getInstances(this)
        findViewById<View>(R.id.ll_tabs).visibility = View.VISIBLE
        tvLeft = findViewById(R.id.tv_tab_left)
        tvRight = findViewById(R.id.tv_tab_right)
        tvLeft.setText(R.string.app_margin_my_orders)
        tvRight.setText(R.string.app_margin_my_holds)
        tvLeft.setOnClickListener { showPage(0) }
        tvRight.setOnClickListener { showPage(1) }
        showPage(0)
    }

    /**
     * Only "B" maps to borrow; any other value, including null, shows lend.
     */
    private fun directText(direct: String?): String =
        getString(if (direct == "B") R.string.app_margin_borrow else R.string.app_margin_lend)

    /** 融券委托状态：P 待同意还券，6 成交，5 全撤，4/7 废单、失败，其余挂单中 */
    private fun statusText(status: String?): String = getString(when (status?.trim()) {
        "P" -> R.string.margin_center_dai_tongyi_huanquan
        "6" -> R.string.orderpage_zhiyingsun_status12
        "5" -> R.string.orderpage_zhiyingsun_status14
        "4", "7" -> R.string.orderpage_zhiyingsun_status15
        else -> R.string.orderpage_zhiyingsun_status10
    })

    private fun showPage(index: Int) {
        page = index
        // The selected tab gets the highlight colour and the other gets grey.
        tvLeft.setTextColor(resources.getColor(if (page == 0) R.color.new_text_optional else R.color.colorGray_999999))
        tvRight.setTextColor(resources.getColor(if (page == 1) R.color.new_text_optional else R.color.colorGray_999999))
        val f = feed
        val unit = getString(R.string.app_margin_period_unit)
        // With no feed both pages are empty, and a null list from the feed counts as empty. Each
        // title joins name, exchange and code; for example "X", "HK", "700" gives "X HK700".
        val items: List<Pair<String?, String?>> = if (f == null) emptyList() else if (page == 0) {
            (f.securitiesWeituoInfoList ?: emptyList()).map {
                "${it.commodityName} ${it.exchangeNo}${it.commodityNo}" to
                        "${directText(it.direct)}  ${it.period}$unit  ${it.interestRate}%  ${it.matchVol}/${it.orderVol}  ${statusText(it.status)}"
            }
        } else {
            (f.getSecuritiesHoldInfoList(true) ?: emptyList()).map {
                "${it.commodityName} ${it.exchangeNo}${it.commodityNo}" to
                        "${directText(it.direct)}  ${it.holdVol}  ${it.detailCanRepayVol}  ${it.expiryDate}  ${it.totalEarnings}"
            }
        }
        // Each pair is a title and a detail row, replacing whatever the list showed before.
        showItems(items)
    }

    /**
     * Rows are for display only; taps are ignored.
     */
    override fun onItemClick(position: Int) {}

    override fun onStart() {
        super.onStart()
        feed?.addObserver(this)
        feed?.loadSecuritiesTraderDate()// 先登记再查询：回复到时页面刷新
    }

    override fun onStop() {
        super.onStop()
        feed?.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only notifications from this feed cause a redraw; every notification still goes on to
        // BaseActivity's update afterwards.
        if (o === feed) {
            // showPage touches views, so it runs on the main looper; page is read when the post
            // runs, so a tab switch made in between is kept.
            handler.post { showPage(page) }
        }
        super.update(o, arg)
    }
}
