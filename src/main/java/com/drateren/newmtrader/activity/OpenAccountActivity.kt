/*
 * Reads the two dictionary values once on create and shows them as the detail text of two fixed
 * rows. It keeps them in fields so a tap acts on the same values that were displayed.
 */
package com.drateren.newmtrader.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 开户：业务热线（字典 yewu_hotline_number，点后拨号）与官网（字典 official_website，在应用内网页打开）。
 */
@Route(path = "/shell/OpenAccountActivity")
class OpenAccountActivity : TitleDetailListActivity() {

    /**
     * Null or empty when the dictionary lacks the entry; the row then shows no detail and its tap
     * does nothing.
     */
    private var hotline: String? = null
    private var website: String? = null

    override fun pageTitle(): String? = getString(R.string.app_open_account_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dao = AccessDbManager.create(SysDictDao::class.java)
        hotline = dao.getDescriptionByType("yewu_hotline_number")
        website = dao.getDescriptionByType("official_website")
        showItems(
            listOf(
                getString(R.string.app_open_account_hotline) to hotline,
                getString(R.string.app_open_account_website) to website
            )
        )
    }

    override fun onItemClick(position: Int) {
        if (position == 0 && !TextUtils.isEmpty(hotline)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$hotline")))
        } else if (position == 1 && !TextUtils.isEmpty(website)) {
            ARouter.getInstance().build("/common/MyWebViewActivity").withString("url", website).navigation()
        }
    }
}
