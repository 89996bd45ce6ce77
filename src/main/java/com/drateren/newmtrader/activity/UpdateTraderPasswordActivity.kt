/*
 * Validates the three fields and checks that the account chosen by the from extra is logged in. It
 * then sends the change request through the matching trader feed and records in waiting how many
 * success replies must come back. The activity observes all three feeds between onStart and
 * onStop. update picks the error text for each reply type and posts to the main thread, where each
 * success lowers waiting and the last one shows the success toast and closes the page.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.RegexUtils
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.beans.ErrorCode
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.Commonactionbar3Binding
import java.util.Observable
import java.util.Observer

/**
 * 修改交易密码：原密码、新密码、确认新密码。extra from 决定改哪个账户：
 * unifiedOrder 统一账户，stockOrder 股票账户，futureOrder 期货账户，futureOrderFrag 期货与股票账户都改。
 * 交易服务器应答（统一 601，股票 322，期货 222）成功即提示并关闭，失败显示原因。
 */
@Route(path = "/shell/UpdateTraderPasswordActivity")
class UpdateTraderPasswordActivity : BaseActivity(), Observer {

    private lateinit var etOld: EditText
    private lateinit var etNew: EditText
    private lateinit var etConfirm: EditText
    /**
     * Lets update move its work onto the main thread, whatever thread the feed notifies from.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Success replies still expected for the current request: 1 for a single account, 2 when
     * futures and stock are both changed.
     */
    private var waiting = 0

    override fun layoutId(): Int {
        return R.layout.activity_update_trader_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        actionbar.tvActionbarTitle.setText(R.string.app_update_password_title)
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE
        etOld = findViewById(R.id.et_old_password)
        etNew = findViewById(R.id.et_new_password)
        etConfirm = findViewById(R.id.et_confirm_password)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { submit() }
    }

    private fun submit() {
        val old = etOld.text.toString()
        val new = etNew.text.toString()
        val confirm = etConfirm.text.toString()
        // Checks run in this order and stop at the first failure: empty old or new, then
        // confirmation mismatch, then the password rule. An empty confirmation with a filled new
        // password fails as a mismatch.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(new)) {
            ToastUtil.showShort(getString(R.string.app_update_password_empty))
            return
        }
        if (new != confirm) {
            ToastUtil.showShort(getString(R.string.app_update_password_not_same))
            return
        }
        if (!RegexUtils.checkPassWord(new)) {
            ToastUtil.showShort(getString(R.string.app_update_password_rule))
            return
        }
        val from = intent.getStringExtra("from")
        val login = when (from) {// from 所指的账户(不带 from 时为期货)已登出：先登录
            "unifiedOrder" -> Global.isUnifiedLogin
            "stockOrder" -> Global.isStockLogin
            "futureOrderFrag" -> Global.isLogin && Global.isStockLogin
            else -> Global.isLogin
        }
        if (!login) {
            ToastUtil.showShort(getString(R.string.currently_no_data_access_login))
            return
        }
        // Reset so that replies counted for an earlier submit do not carry over.
        waiting = 0
        when (from) {
            "unifiedOrder" -> {
                UnifiedTraderDataFeedFactory.getInstances(this).sendModifyPassword(old, new)
                waiting++
            }
            "stockOrder" -> {
                StockTraderDataFeedFactory.getInstances(this).sendModifyPWDMessage(old, new)
                waiting++
            }
            "futureOrderFrag" -> {
                TraderDataFeedFactory.getInstances(this).sendModifyPassword(old, new)
                StockTraderDataFeedFactory.getInstances(this).sendModifyPWDMessage(old, new)
                // Both requests go out, so the page waits for two successes; with one success and
                // one failure it stays open showing the failure text.
                waiting += 2
            }
            else -> {
                TraderDataFeedFactory.getInstances(this).sendModifyPassword(old, new)
                waiting++
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so replies that arrive while the page is stopped are not
        // seen here.
        UnifiedTraderDataFeedFactory.getInstances(this)?.addObserver(this)
        StockTraderDataFeedFactory.getInstances(this)?.addObserver(this)
        TraderDataFeedFactory.getInstances(this)?.addObserver(this)
    }

    override fun onStop() {
        super.onStop()
        UnifiedTraderDataFeedFactory.getInstances(this)?.deleteObserver(this)
        StockTraderDataFeedFactory.getInstances(this)?.deleteObserver(this)
        TraderDataFeedFactory.getInstances(this)?.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Anything that is not a trader tag goes to the base handling unchanged.
        if (arg !is TraderTag) {
            super.update(o, arg)
            return
        }
        val msg = when (arg.mType) {
            // Unified and futures replies carry the text in TRADER_TYPE_ERROR_MSG, and stock
            // replies carry it in STOCK_TRADER_TYPE_ERROR_MSG.
            601, 222 -> arg.TRADER_TYPE_ERROR_MSG
            322 -> arg.STOCK_TRADER_TYPE_ERROR_MSG
            else -> {
                super.update(o, arg)
                return
            }
        }
        handler.post {
            // A failure only shows a toast and leaves waiting as it was; the user can edit and
            // submit again, which resets the count.
            if (ErrorCode.SUCCESS == msg) {
                waiting--
                if (waiting <= 0) {
                    ToastUtil.showShort(getString(R.string.app_update_password_success))
                    finish()
                }
            } else {
                ToastUtil.showShort(msg)
            }
        }
    }
}
