/*
 * The list is built once in onCreate, so messages recorded later appear only when the page is
 * reopened; each message is a title with a null detail, and taps do nothing.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.jumper.provider.BackdoorImlService
import com.drateren.newmtrader.R

/**
 * 调试页（调试版按音量下键打开）：列出调试后门服务记下的交易通讯记录，新的在前。
 */
@Route(path = "/backdoor/BackdoorListActivity")
class BackdoorListActivity : TitleDetailListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_backdoor_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showItems(BackdoorImlService.getMessages().asReversed().map { it to null })
    }

    override fun onItemClick(position: Int) {}
}
