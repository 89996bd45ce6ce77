/*
 * Reads notifications of one category from the local notification table and shows each as a title
 * and insert time, with a dot before unread titles. It keeps that loaded list so a tapped row
 * index points at the same bean. A tap marks the bean read in the database and the read store,
 * then posts it on the event bus. It then reloads the current tab so the dot disappears.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.Constant
import com.dalverix.android.common.businessmodel.db.NotificationBean
import com.dalverix.android.common.db.beandao.NotificationDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R
import org.greenrobot.eventbus.EventBus

/**
 * 消息中心：已存的推送消息，分"系统消息"（S）与"个人消息"（P）两页；extra showPage 选初始页（1 为个人）。
 * 点一条看全文并标为已读（isShow=true），再发出该消息让未读角标刷新。
 */
@Route(path = "/shell/NewsActivity")
class NewsActivity : TitleDetailListActivity() {

    /**
     * Current tab, 0 for system and 1 for personal; onItemClick reuses it to reload the same tab.
     */
    private var page = 0
    /**
     * Rows exactly as last shown, in DAO order; onItemClick indexes into this list.
     */
    private var messages: List<NotificationBean> = emptyList()
    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView

    override fun pageTitle(): String? = getString(R.string.app_news_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.ll_tabs).visibility = View.VISIBLE
        tvLeft = findViewById(R.id.tv_tab_left)
        tvRight = findViewById(R.id.tv_tab_right)
        tvLeft.setText(R.string.app_news_system)
        tvRight.setText(R.string.app_news_personal)
        tvLeft.setOnClickListener { showPage(0) }
        tvRight.setOnClickListener { showPage(1) }
        showPage(intent.getIntExtra("showPage", 0))
    }

    private fun showPage(index: Int) {
        // Any value but 1 falls back to the system tab, so an extra of 5 shows system messages.
        page = if (index == 1) 1 else 0
        tvLeft.setTextColor(resources.getColor(if (page == 0) R.color.new_text_optional else R.color.colorGray_999999))
        tvRight.setTextColor(resources.getColor(if (page == 1) R.color.new_text_optional else R.color.colorGray_999999))
        // A null result from the DAO becomes an empty list, so the page shows its empty hint
        // instead of failing.
        messages = AccessDbManager.create(NotificationDao::class.java)
            .getAllList(if (page == 0) Constant.SYSTEM else Constant.PERSONAGE) ?: emptyList()
        showItems(messages.map { (if (it.isShow) "" else "● ") + it.msgTitle to it.insertTime })
    }

    override fun onItemClick(position: Int) {
        if (position !in messages.indices) return
        val bean = messages[position]
        AlertDialog.Builder(this)
            .setTitle(bean.msgTitle)
            .setMessage(bean.msgDetail)
            .setPositiveButton(R.string.dialog_button_confirm, null)
            .show()
        // Only the first open of an unread message writes and notifies; reopening a read one just
        // shows the dialog again.
        if (!bean.isShow) {
            bean.setIsShow(true)
            AccessDbManager.create(NotificationDao::class.java).update(bean)
            com.dalverix.android.common.utils.CommonUtils.saveMessageIsRead(bean)// 登录时重发的消息据此仍记为已读
            EventBus.getDefault().post(bean)
            showPage(page)
        }
    }
}
