/*
 * Connects an inflated layout's widgets to a TabServiceProxyview. ensureUI first looks up each
 * widget by id and stores it in a proxyview field. It then passes the root view to
 * proxyview.initView. Because the fields are filled first, initView can use them.
 */
package com.dalverix.android.service.mvvm.viewmodel

import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalverix.android.common.base.IBindView
import com.dalverix.android.common.view.MyViewPager
import com.dalverix.android.common.view.tablayout.TabLayout
import com.dalverix.android.service.R
import com.dalverix.android.service.widget.banner.MZBannerView
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TabServiceBindview(private val proxyview: TabServiceProxyview):IBindView {

    /**
     * Called through IBindView with the inflated root view. The two steps must run in this order.
     */
    override fun ensureUI(view: View) {
        bindView(view)
        initGroupView(view)
    }

    /**
     * Every lookup searches only beneath bindSource, so all these ids must belong to the layout
     * passed in.
     */
    private fun bindView(bindSource: View) {
        proxyview.gridLayout = bindSource.findViewById<GridLayout>(R.id.tab_service_fragment_grid)
        proxyview.tabLayout = bindSource.findViewById<TabLayout>(R.id.tab_service_fragment_tl_view)
        proxyview.viewPager = bindSource.findViewById<MyViewPager>(R.id.tab_service_fragment_vp_view)
        proxyview.refreshLayout = bindSource.findViewById<SmartRefreshLayout>(R.id.tab_service_fragment_refresh)

        proxyview.bannerRoom = bindSource.findViewById<LinearLayout>(R.id.tab_service_fragment_banner_room)
        proxyview.defaultPlaceholder = bindSource.findViewById<SimpleDraweeView>(R.id.tab_service_fragment_placeholder)
        proxyview.bannerView = bindSource.findViewById<MZBannerView>(R.id.tab_service_fragment_banner)
        proxyview.ivSearch = bindSource.findViewById<ImageView>(R.id.tab_service_fragment_iv_search)
        proxyview.ivNews = bindSource.findViewById<ImageView>(R.id.tab_service_fragment_iv_news)
        // newCounts holds the news-count ImageView that sits next to ivNews.
        proxyview.newCounts = bindSource.findViewById<ImageView>(R.id.tab_service_fragment_iv_news_count)
    }

    /**
     * Kept as a separate step so that group setup runs only after bindView has assigned all the
     * proxy fields.
     */
    private fun initGroupView(view: View) {
        proxyview.initView(view)
    }
}
