/*
 * Builds a condition-order form, prefilled from the original order when modifying, validates it in
 * submit and hands the assembled ConditionResponseInfo to the futures trader data feed. Spinner
 * positions start at 0 while the codes start at 1, so fill subtracts one through index and submit
 * adds one back. The page listens to the feed only between onStart and onStop, and update passes
 * its UI work to the main-looper handler.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.beans.ConditionResponseInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.Commonactionbar3Binding
import java.util.Observable
import java.util.Observer

/**
 * 新建 / 修改云条件单。extra pageType：0 新建，1 修改（extra modifyInfo 为原条件单，保留其编号）。
 * 触发方式 1 最新价 / 2 买价 / 3 卖价；触发条件 1 价格 / 2 时间 / 3 价格+时间；比较 1 为 ≥、2 为 ≤；
 * 委托方向 1 买 / 2 卖；委托类型 1 限价 / 2 市价；有效期 1 当日 / 2 永久 / 3 IOC。
 * 以 TJSETREQ 发给期货交易服务器，应答 TraderTag 338 为设置/修改成功则关闭本页。
 */
class CloudOrderAddActivity : BaseActivity(), Observer {

    private var traderDataFeed: TraderDataFeed? = null
    /**
     * Non-null only in modify mode; submit copies its identifiers so the request carries the
     * original order's numbers.
     */
    private var modifyInfo: ConditionResponseInfo? = null
    private lateinit var etContract: EditText
    private lateinit var spTriggerMethod: Spinner
    private lateinit var spTriggerCondition: Spinner
    private lateinit var spTriggerCompare: Spinner
    private lateinit var etTriggerPrice: EditText
    private lateinit var etTriggerTime: EditText
    private lateinit var spDirect: Spinner
    private lateinit var spOrderType: Spinner
    private lateinit var etOrderPrice: EditText
    private lateinit var etQuantity: EditText
    private lateinit var spValidate: Spinner
    private val handler = Handler(Looper.getMainLooper())

    override fun layoutId(): Int {
        return R.layout.activity_cloud_order_add
    }

    /**
     * Rows are the given string resources in order, so row i stands for code i+1.
     */
    private fun spinner(id: Int, items: IntArray): Spinner {
        val sp = findViewById<Spinner>(id)
        val adapter = ArrayAdapter(this, R.layout.sp_cloudorder_add_new, items.map { getString(it) })
        adapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new)
        sp.adapter = adapter
        return sp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        traderDataFeed = TraderDataFeedFactory.getInstances(this)
        // Any pageType other than 1, including a missing extra, means a new order.
        val isModify = intent.getIntExtra("pageType", 0) == 1
        // A missing extra gives null: the title still says modify, but the fields keep their
        // defaults and submit creates new local numbers.
        modifyInfo = if (isModify) intent.getSerializableExtra("modifyInfo") as ConditionResponseInfo? else null
        val actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        actionbar.tvActionbarTitle.setText(if (isModify) R.string.app_cloud_order_modify else R.string.app_cloud_order_add)
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE

        etContract = findViewById(R.id.et_contract)
        spTriggerMethod = spinner(R.id.sp_trigger_method, intArrayOf(R.string.conditionorder_show6, R.string.conditionorder_show7, R.string.conditionorder_show8))
        spTriggerCondition = spinner(R.id.sp_trigger_condition, intArrayOf(R.string.conditionorder_show9, R.string.conditionorder_show10, R.string.conditionorder_show11))
        spTriggerCompare = spinner(R.id.sp_trigger_compare, intArrayOf(R.string.app_compare_ge, R.string.app_compare_le))
        etTriggerPrice = findViewById(R.id.et_trigger_price)
        etTriggerTime = findViewById(R.id.et_trigger_time)
        spDirect = spinner(R.id.sp_direct, intArrayOf(R.string.conditionorder_show12, R.string.conditionorder_show13))
        spOrderType = spinner(R.id.sp_order_type, intArrayOf(R.string.orderpage_xianjia, R.string.conditionorder_show14))
        etOrderPrice = findViewById(R.id.et_order_price)
        etQuantity = findViewById(R.id.et_quantity)
        spValidate = spinner(R.id.sp_validate, intArrayOf(R.string.conditionorder_show16, R.string.conditionorder_show17, R.string.app_validate_ioc))
        // Filling runs after every spinner has its adapter, since setSelection needs the rows to
        // exist.
        modifyInfo?.let { fill(it) }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { submit() }
    }

    /**
     * Turns a 1-based code string into a spinner position, falling back to 0 for null, non-numeric
     * or out-of-range input. Example: "3" with max 3 gives 2; "4" or "x" gives 0.
     */
    private fun index(value: String?, max: Int): Int {
        val i = (value?.toIntOrNull() ?: 1) - 1
        return if (i in 0 until max) i else 0
    }

    private fun fill(info: ConditionResponseInfo) {
        etContract.setText(info.contractNo)
        spTriggerMethod.setSelection(index(info.tjTriggerMethod, 3))
        spTriggerCondition.setSelection(index(info.tjTriggerCondition, 3))
        spTriggerCompare.setSelection(index(info.tjTriggerCompare, 2))
        etTriggerPrice.setText(info.tjTriggerPrice)
        etTriggerTime.setText(info.tjTriggerTime)
        spDirect.setSelection(index(info.tjOrderDirect, 2))
        spOrderType.setSelection(index(info.tjOrderType, 2))
        etOrderPrice.setText(info.tjOrderPrice)
        etQuantity.setText(info.tjOrderQuentity)
        spValidate.setSelection(index(info.tjOrderValidate, 3))
    }

    private fun submit() {
        // Only the first match from the local futures table is used, and its exchange, code and
        // name replace what the user typed.
        val code = etContract.text.toString().trim()
        val contract = AccessDbManager.create(FuturesDao::class.java)
            .getSearchGlobalFuturesList(code, false, null)?.firstOrNull()
        if (contract == null) {
            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
            return
        }
        // Condition 1 needs a price, 2 needs a time and 3 needs both; the two checks below express
        // this as "not time-only" and "not price-only".
        val condition = spTriggerCondition.selectedItemPosition + 1
        if (condition != 2 && TextUtils.isEmpty(etTriggerPrice.text)) {
            ToastUtil.showShort(getString(R.string.app_cloud_order_need_trigger_price))
            return
        }
        if (condition != 1 && TextUtils.isEmpty(etTriggerTime.text)) {
            ToastUtil.showShort(getString(R.string.app_cloud_order_need_trigger_time))
            return
        }
        val orderType = spOrderType.selectedItemPosition + 1
        // Only a limit order (1) needs an order price; a market order sends it empty.
        if (orderType == 1 && TextUtils.isEmpty(etOrderPrice.text)) {
            ToastUtil.showShort(getString(R.string.orderpage_no_orderprice))
            return
        }
        // Quantity must parse as a positive Int; blank text, decimals and values past the Int
        // range all stop here.
        if ((etQuantity.text.toString().toIntOrNull() ?: 0) <= 0) {
            ToastUtil.showShort(getString(R.string.orderpage_entrustnum_null))
            return
        }
        // One timestamp feeds both new local numbers; for example, now = 123 gives TJM123 and
        // YSM123.
        val now = System.currentTimeMillis()
        val info = ConditionResponseInfo()
        // Modify copies the original sequence, both local numbers and the accept time, so the
        // request refers to the same order.
        modifyInfo?.let {
            info.tjSequence = it.tjSequence
            info.tjLocalNo = it.tjLocalNo
            info.localNo = it.localNo
            info.tjAcceptTime = it.tjAcceptTime
        }
        if (modifyInfo == null) {
            info.tjLocalNo = "TJM$now"
            info.localNo = "YSM$now"
        }
        info.exchangeNo = contract.exchangeNo
        info.contractNo = contract.contractNo
        info.contractName = contract.contractName
        info.tjTriggerMethod = (spTriggerMethod.selectedItemPosition + 1).toString()
        info.tjTriggerCondition = condition.toString()
        info.tjTriggerCompare = (spTriggerCompare.selectedItemPosition + 1).toString()
        // Fields the chosen condition or order type does not use are sent empty, so leftover text
        // in the form is not sent.
        info.tjTriggerPrice = if (condition != 2) etTriggerPrice.text.toString() else ""
        info.tjTriggerTime = if (condition != 1) etTriggerTime.text.toString() else ""
        info.tjOrderDirect = (spDirect.selectedItemPosition + 1).toString()
        info.tjOrderType = orderType.toString()
        info.tjOrderPrice = if (orderType == 1) etOrderPrice.text.toString() else ""
        info.tjOrderQuentity = etQuantity.text.toString()
        info.tjOrderValidate = (spValidate.selectedItemPosition + 1).toString()
        // The outcome comes back later through update; submit itself gives no success feedback.
        traderDataFeed?.sendConditionOrderInfo(info, Global.userAccount)
    }

    override fun onStart() {
        super.onStart()
        // A reply that arrives while the page is stopped is not seen here.
        traderDataFeed?.addObserver(this)
    }

    override fun onStop() {
        super.onStop()
        traderDataFeed?.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Type 338 carries the set-result text; every other notification goes on to BaseActivity's
        // update.
        if (arg is TraderTag && arg.mType == 338) {
            // The text is read before posting, so the posted block uses this notification's
            // message.
            val msg = arg.CONDITION_ORDER_SET_MSG
            handler.post {
                ToastUtil.showShort(msg)
                // Success is detected only by comparing the text to the two success strings; any
                // other text is just toasted and the form stays open.
                if (msg == getString(R.string.condition_order_set) || msg == getString(R.string.condition_order_update)) {
                    finish()
                }
            }
            return
        }
        super.update(o, arg)
    }
}
