/*
 * Lists the stored push notifications in the order the DAO returns them, and opens one in a dialog
 * on tap. load reads every row into messages and feeds the adapter title and time pairs; it runs
 * on resume and whenever the page is shown. open indexes into the same messages list, so each load
 * replaces both the list and the adapter data to keep rows and messages in step.
 */
package com.drateren.newmtrader.fragment.my

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.businessmodel.db.NotificationBean
import com.dalverix.android.common.db.beandao.NotificationDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.TitleDetailAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 行情 - 资讯：收到并存下的推送资讯（全部消息，新的在前），点一条看全文并标为已读。
 */
class MyFragment : BaseFragment() {

    /**
     * Snapshot that open reads; adapter positions index into it.
     */
    private var messages: List<NotificationBean> = emptyList()
    /**
     * Built with the field, before any view exists. The callback receives the tapped row's
     * position.
     */
    private val adapter = TitleDetailAdapter { position -> open(position) }
    private var tvEmpty: TextView? = null

    companion object {
        @JvmStatic
        fun newInstance(): MyFragment = MyFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_contract_quote_list, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // Stops when there is no view, or no list inside it.
        val rv = view?.findViewById<RecyclerView>(R.id.rv_view) ?: return
        tvEmpty = view.findViewById(R.id.tv_empty)
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        rv.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) load()
    }

    private fun load() {
        // A null result becomes an empty list, which shows the empty hint.
        messages = AccessDbManager.create(NotificationDao::class.java).getAllList(null) ?: emptyList()
        // Unread rows get a "● " prefix, so an unread "Notice" shows as "● Notice". Read rows show
        // the bare title.
        adapter.setData(messages.map { (if (it.isShow) "" else "● ") + it.msgTitle to it.insertTime })
        tvEmpty?.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun open(position: Int) {
        val ctx = context ?: return
        // Ignores a position that is no longer in the current snapshot.
        if (position !in messages.indices) return
        val bean = messages[position]
        AlertDialog.Builder(ctx)
            .setTitle(bean.msgTitle)
            .setMessage(bean.msgDetail)
            .setPositiveButton(R.string.dialog_button_confirm, null)
            .show()
        // Only the first open of an unread item writes anything. Reopening a read item just shows
        // the dialog.
        if (!bean.isShow) {
            bean.setIsShow(true)
            AccessDbManager.create(NotificationDao::class.java).update(bean)
            com.dalverix.android.common.utils.CommonUtils.saveMessageIsRead(bean)// 登录时重发的消息据此仍记为已读
            // The bean itself is posted, so subscribers see which message was read.
            EventBus.getDefault().post(bean)
            // Reloads so the dot disappears; messages is replaced with freshly read beans.
            load()
        }
    }
}
