/*
 * Builds and submits a conditional order from one of three starting points: a blank form, an
 * existing order opened for editing, or a copy of an existing order. The starting order is handed
 * over through the companion triggerData. All edits go into triggerPreactionInfo and the nested
 * listAdd, which holds one inner list of conditions per group. Radio groups and text fields write
 * straight into preactionDetailInfo. Between onResume and onStop, update() receives market quotes
 * and trader events and throttles them through MyHandler into order-price and condition-row
 * refreshes, while pending orders flow through the guadan LiveData. The ok button validates,
 * renumbers groups into groupMap and calls sendData, and a later trader message of type 338 with a
 * matching text closes the page.
 */
package com.drateren.newmtrader.activity.trigger

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.business.encrypt.httpencrypt.util.ArrayUtil
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.trade.AddViewUtil
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.businessmodel.db.TradeListSetBean
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.MyChooseDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.beandao.TradeListSetDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.SnowflakeIdWorker
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.view.KeyContentPopupWindow
import com.dalverix.android.common.view.dialog.AccessDialog
import com.dalverix.android.common.view.dialog.TradeSearchPopup
import com.dalverix.android.common.view.rvadapter.MultiItemTypeAdapter
import com.drateren.beans.ConditionDelOrderInfo
import com.drateren.beans.ConditionParamInfo
import com.drateren.beans.MarketInfo
import com.drateren.beans.OrderResponseInfo
import com.drateren.beans.PreactionDetailInfo
import com.drateren.beans.TriggerPreactionInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.adapter.TriggerChedanShowAdapter
import com.drateren.newmtrader.activity.trigger.adapter.TriggerConditionAndAdapterListener
import com.drateren.newmtrader.activity.trigger.adapter.TriggerConditionListAdapter
import com.drateren.newmtrader.activity.trigger.adapter.TriggerConditionOrAdapter
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.activity.trigger.dialog.TriggerCustomYingSunDialog
import com.drateren.newmtrader.customview.TouchLinearLayout
import com.drateren.newmtrader.customview.TriggerEditTextView
import com.drateren.newmtrader.databinding.ActivityTriggerAddBinding

import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

//条件单添加页
class TriggerAddActivity : BaseActivity(), Observer {
    /**
     * Assigned in layoutView and kept nullable, so every view access in this class goes through
     * binding? or an explicit null check.
     */
    var binding: ActivityTriggerAddBinding? = null
    /**
     * Inflates the generated binding, keeps it in binding and returns its root view to the base
     * class.
     */
    override fun layoutView(): View {
        binding = ActivityTriggerAddBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * Contract the order is placed on. It is loaded from FuturesDao in edit and copy modes and
     * replaced by codeBack when the user picks from the search popup. While it is null, ok and the
     * stop-profit/stop-loss button show a no-contract toast and stop.
     */
    var mContractInfo: ContractInfo? = null
    /**
     * Latest quote for mContractInfo. It is chosen with the same permission rules in codeBack and
     * update(). A null value makes updataCon clear the auto-filled order price.
     */
    var mc: MarketContract? = null
    /**
     * The input that currently owns the search popup. The touch interceptor compares tap positions
     * against it, and afterSearchTextChanged sets or clears it.
     */
    var edit: AppCompatEditText? = null
    /**
     * The request object that sendData passes to the trader feed. In edit mode it is replaced by
     * the triggerData instance itself, so edits change that object directly.
     */
    var triggerPreactionInfo: TriggerPreactionInfo = TriggerPreactionInfo()
    /**
     * Outer list has one entry per condition group shown by triggerConditionOrAdapter, and each
     * inner list holds that group's conditions. The adapter is given this same list, so any change
     * here must be followed by an adapter notification.
     */
    var listAdd: MutableList<MutableList<TriggerConditionCodeBean>> = mutableListOf()
    var triggerConditionOrAdapter: TriggerConditionOrAdapter? = null
    private var traderDataFeed: TraderDataFeed? = null
    private var marketDataFeed: MarketDataFeed? = null
    /**
     * Callback of the condition row whose contract field opened the search.
     * EditTextContractCallback forwards picks to it, and the touch interceptor sends it null when
     * the search is abandoned.
     */
    var callbackEditText: ContractInfoCallback?=null
    private var keyContentPopupWindow: KeyContentPopupWindow? = null
    var triggerCustomYingsunDialog: TriggerCustomYingSunDialog? = null
    /**
     * Time of the last quote that triggered a refresh. update() compares against it to allow at
     * most about one refresh per second.
     */
    private var systemCurrTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "1" opens an existing order for editing and "2" copies one. Both need triggerData to be
        // non-null; any other value, or a missing triggerData, starts a blank order.
        val updataExtra = intent.getStringExtra("isUpdata")

        // The trader feed is needed before the mode branches run, because later code reads its
        // login and pending-order data.
        if (traderDataFeed == null) {
            traderDataFeed = TraderDataFeedFactory.getInstances(this)
        }
        // When another page opened this screen with Global.gContractInfoForOrder set, isHint
        // records which toast to show at the first condition pick. It is 1 for contractType "O"
        // and 2 for the three listed exchanges. In any other case, that contract becomes
        // Global.voiceContractInfoFlag unless its number ends with "0000".
        val stringExtra = intent.getStringExtra("pageFrom")
        if (stringExtra != null) {
            pageFrom = stringExtra
            if (Global.gContractInfoForOrder != null) {
                if ("O" == Global.gContractInfoForOrder.contractType) {
                    isHint = 1
                } else if ("NY-INE" == Global.gContractInfoForOrder.exchangeNo || "DL-DCE" == Global.gContractInfoForOrder.exchangeNo || "ZZ-CZCE" == Global.gContractInfoForOrder.exchangeNo) {
                    isHint = 2
                } else {
                    if (!Global.gContractInfoForOrder.contractNo.endsWith("0000")) {
                        Global.voiceContractInfoFlag = Global.gContractInfoForOrder
                    }
                }
            }
        }
        // Edit mode. The passed order object is reused rather than copied, and its groups, detail
        // and cancel list are logged before the form is filled.
        if ("1" == updataExtra && triggerData!= null) {
            isUpdata = true
            triggerPreactionInfo = triggerData!!
            LogUtils.e("修改条件单信息","treeMap: "+TriggerPreactionInfo.toString(triggerPreactionInfo.groupMap))
            LogUtils.e("修改策略单信息","preactionDetailInfo: "+triggerPreactionInfo.preactionDetailInfo)
            LogUtils.e("修改撤单信息","conditionDelOrderInfoArrayList: "+ArrayUtil.toString(triggerPreactionInfo.conditionDelOrderInfoArrayList))
            // If stop profit or stop loss is already set, the current direction, type, price and
            // volume are kept as old* so ok can detect later changes. isZhiyinsunok marks the
            // existing stop settings as already confirmed.
            val zhiying = triggerPreactionInfo.preactionDetailInfo.isZhiying
            val zhisun = triggerPreactionInfo.preactionDetailInfo.isZhisun
            if ((zhiying || zhisun)) {
                oldFDirect = triggerPreactionInfo.preactionDetailInfo.FDirect
                oldFOrderType = triggerPreactionInfo.preactionDetailInfo.FOrderType
                oldFOrderPrice = triggerPreactionInfo.preactionDetailInfo.FOrderPrice
                oldFOrderVol = triggerPreactionInfo.preactionDetailInfo.FOrderVol
                triggerPreactionInfo.preactionDetailInfo.isZhiyinsunok = true
            }
            binding?.top?.tvActionbarTitle?.text = getString(R.string.trigger_show39)
            binding?.top?.tvActionbarTitle?.gravity = Gravity.CENTER
            binding?.ok?.text = getString(R.string.trigger_updata)
            // Edit mode locks the trigger-type tabs and the contract field. Tapping the tab group
            // then only shows a toast, and the code field's touch listener skips the search.
            binding?.xia?.isEnabled = false
            binding?.che?.isEnabled = false
            binding?.xia?.isClickable = false
            binding?.che?.isClickable = false
            binding?.code?.isFocusableInTouchMode = false
            // The contract key is the exchange, commodity and contract numbers joined with no
            // separator. If the lookup fails, mContractInfo stays null and the name field is set
            // to null text.
            mContractInfo = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(
                    triggerPreactionInfo.preactionDetailInfo.FExchangeNo +
                            triggerPreactionInfo.preactionDetailInfo.FCommodityNo +
                            triggerPreactionInfo.preactionDetailInfo.FContractNo
                )
            binding?.code?.setText(mContractInfo?.contractName)
            // Each groupMap value becomes one row group. Every condition's contract code is added
            // to the quote subscription as it is converted.
            for (entry in triggerPreactionInfo.groupMap.values) {
                val list: MutableList<TriggerConditionCodeBean> = mutableListOf()
                for (conditionParamInfo in entry) {
                    val triggerConditionCodeBean =
                        TriggerConditionCodeBean.fromConditionParamInfo(conditionParamInfo)
                    list.add(triggerConditionCodeBean)
                    addCodeFeed(triggerConditionCodeBean.conditionCode)
                }
                listAdd.add(list)
                // This scan runs over all of listAdd after each group is added, so earlier groups
                // are scanned again. It leaves maxGroupId at the largest numeric fGroupID.
                // Non-numeric IDs are skipped, and if no ID is numeric the value stays -1.
                for (v1 in listAdd) {
                    for (v2 in v1) {
                        if(!TextUtils.isEmpty(v2.fGroupID)) {
                            try {
                                val value = v2.fGroupID.toInt()
                                if (value > maxGroupId) {
                                    maxGroupId = value
                                }
                            } catch (e: NumberFormatException) {
                                // 处理转换失败的情况
                            }
                        }
                    }
                }
            }
            // The order contract itself is subscribed as well, so mc and the order price can
            // refresh.
            addCodeFeed(MarketUtils.getReqContractCode(mContractInfo))
        } else if ("2" == updataExtra && triggerData != null) {
            // Copy mode. Detail fields are copied one by one into the fresh triggerPreactionInfo,
            // so fields not listed here, such as FPreOrderID, FClientSystemNo, FAccountNo and
            // FClientNo, keep the values of a new order.
            isOneMoreOrder = true
            val sourceOrder = triggerData
            binding?.top?.tvActionbarTitle?.text = getString(R.string.trigger_show40)
            binding?.top?.tvActionbarTitle?.gravity = Gravity.LEFT
            binding?.ok?.text = getString(R.string.trigger_add)
            triggerPreactionInfo.preactionDetailInfo.FExchangeNo =
                sourceOrder?.preactionDetailInfo?.FExchangeNo
            triggerPreactionInfo.preactionDetailInfo.FCommodityNo =
                sourceOrder?.preactionDetailInfo?.FCommodityNo
            triggerPreactionInfo.preactionDetailInfo.FContractNo =
                sourceOrder?.preactionDetailInfo?.FContractNo
            triggerPreactionInfo.preactionDetailInfo.FDirect =
                sourceOrder?.preactionDetailInfo?.FDirect
            triggerPreactionInfo.preactionDetailInfo.FOrderType =
                sourceOrder?.preactionDetailInfo?.FOrderType
            triggerPreactionInfo.preactionDetailInfo.FOrderPrice =
                sourceOrder?.preactionDetailInfo?.FOrderPrice
            triggerPreactionInfo.preactionDetailInfo.FOrderVol =
                sourceOrder?.preactionDetailInfo?.FOrderVol
            triggerPreactionInfo.preactionDetailInfo.FIsValid =
                sourceOrder?.preactionDetailInfo?.FIsValid
            triggerPreactionInfo.preactionDetailInfo.FTriggerType =
                sourceOrder?.preactionDetailInfo?.FTriggerType
            triggerPreactionInfo.preactionDetailInfo.FStopProfitOrderType =
                sourceOrder?.preactionDetailInfo?.FStopProfitOrderType
            triggerPreactionInfo.preactionDetailInfo.FStopProfitOrderPrice =
                sourceOrder?.preactionDetailInfo?.FStopProfitOrderPrice
            triggerPreactionInfo.preactionDetailInfo.FStopProfitDot =
                sourceOrder?.preactionDetailInfo?.FStopProfitDot
            triggerPreactionInfo.preactionDetailInfo.FStopProfitPrice =
                sourceOrder?.preactionDetailInfo?.FStopProfitPrice
            triggerPreactionInfo.preactionDetailInfo.FStopLossOrderType =
                sourceOrder?.preactionDetailInfo?.FStopLossOrderType
            triggerPreactionInfo.preactionDetailInfo.FStopLossOrderPrice =
                sourceOrder?.preactionDetailInfo?.FStopLossOrderPrice
            triggerPreactionInfo.preactionDetailInfo.FStopLossPrice =
                sourceOrder?.preactionDetailInfo?.FStopLossPrice
            triggerPreactionInfo.preactionDetailInfo.FStopLossDot =
                sourceOrder?.preactionDetailInfo?.FStopLossDot
            triggerPreactionInfo.preactionDetailInfo.FStopLossProfitVol =
                sourceOrder?.preactionDetailInfo?.FStopLossProfitVol
            triggerPreactionInfo.preactionDetailInfo.FIsPermanent =
                sourceOrder?.preactionDetailInfo?.FIsPermanent
            triggerPreactionInfo.preactionDetailInfo.dotNum =
                sourceOrder?.preactionDetailInfo?.dotNum!!
            triggerPreactionInfo.preactionDetailInfo.FStopLossTrigType =
                sourceOrder?.preactionDetailInfo?.FStopLossTrigType
            triggerPreactionInfo.preactionDetailInfo.FStopProfitTrigType =
                sourceOrder?.preactionDetailInfo?.FStopProfitTrigType
            triggerPreactionInfo.preactionDetailInfo.FCloseFlag =
                sourceOrder?.preactionDetailInfo?.FCloseFlag
            triggerPreactionInfo.preactionDetailInfo.FTraceFlag =
                sourceOrder?.preactionDetailInfo?.FTraceFlag

            // Copied groups keep their fGroupID values. maxGroupId is raised to the largest numeric
            // one, so groups added afterwards are numbered after them.
            for (entry in sourceOrder?.groupMap?.values!!) {
                val list: MutableList<TriggerConditionCodeBean> = mutableListOf()
                for (conditionParamInfo in entry) {
                    val triggerConditionCodeBean =
                        TriggerConditionCodeBean.fromConditionParamInfo(conditionParamInfo)
                    // Each copied condition gets a fresh serial ID and an empty fPreOrderID, so it
                    // is not tied to the source order's identifiers.
                    triggerConditionCodeBean.fSerialID = SnowflakeIdWorker.generateId()
                    triggerConditionCodeBean.fPreOrderID = ""
                    list.add(triggerConditionCodeBean)
                    addCodeFeed(triggerConditionCodeBean.conditionCode)
                    val copiedGroupId = triggerConditionCodeBean.fGroupID?.toIntOrNull()
                    if (copiedGroupId != null && copiedGroupId > maxGroupId) maxGroupId = copiedGroupId
                }
                listAdd.add(list)
            }
            val zhiying = triggerPreactionInfo.preactionDetailInfo.isZhiying
            val zhisun = triggerPreactionInfo.preactionDetailInfo.isZhisun
            if ((zhiying || zhisun)) {
                triggerPreactionInfo.preactionDetailInfo.isZhiyinsunok = true
                oldFDirect = triggerPreactionInfo.preactionDetailInfo.FDirect
                oldFOrderType = triggerPreactionInfo.preactionDetailInfo.FOrderType
                oldFOrderPrice = triggerPreactionInfo.preactionDetailInfo.FOrderPrice
                oldFOrderVol = triggerPreactionInfo.preactionDetailInfo.FOrderVol
            }
            // The source's cancel-order selections are carried over. The guadan observer then
            // shows the matching pending orders as checked.
            triggerPreactionInfo.conditionDelOrderInfoArrayList =
                sourceOrder?.conditionDelOrderInfoArrayList

            mContractInfo = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(
                    triggerPreactionInfo.preactionDetailInfo.FExchangeNo +
                            triggerPreactionInfo.preactionDetailInfo.FCommodityNo +
                            triggerPreactionInfo.preactionDetailInfo.FContractNo
                )
            binding?.code?.setText(mContractInfo?.contractName)
            addCodeFeed(MarketUtils.getReqContractCode(mContractInfo))
            // Blank copied fields fall back to the same defaults as a new order: direction "1",
            // order type "1", validity "2" and permanent "0".
            val direct = triggerPreactionInfo.preactionDetailInfo.FDirect
            if(TextUtils.isEmpty(direct.trim()))triggerPreactionInfo.preactionDetailInfo.FDirect = "1"
            val orderType = triggerPreactionInfo.preactionDetailInfo.FOrderType
            if(TextUtils.isEmpty(orderType.trim()))triggerPreactionInfo.preactionDetailInfo.FOrderType = "1"
            val isValid = triggerPreactionInfo.preactionDetailInfo.FIsValid
            if(TextUtils.isEmpty(isValid.trim()))triggerPreactionInfo.preactionDetailInfo.FIsValid = "2"
            val isPermanent = triggerPreactionInfo.preactionDetailInfo.FIsPermanent
            if(TextUtils.isEmpty(isPermanent.trim()))triggerPreactionInfo.preactionDetailInfo.FIsPermanent = "0"
        } else {
            binding?.top?.tvActionbarTitle?.text = getString(R.string.trigger_show40)
            binding?.top?.tvActionbarTitle?.gravity = Gravity.LEFT
            binding?.ok?.text = getString(R.string.trigger_add)
            // Defaults for a blank order. These values decide which radio buttons start checked
            // further down in onCreate.
            triggerPreactionInfo.preactionDetailInfo.FDirect = "1"
            triggerPreactionInfo.preactionDetailInfo.FOrderType = "1"
            triggerPreactionInfo.preactionDetailInfo.FIsValid = "2"
            triggerPreactionInfo.preactionDetailInfo.FTriggerType = "0"
            triggerPreactionInfo.preactionDetailInfo.FIsPermanent = "0"
            // If a default contract exists, it is applied through codeBack 500 ms later, posted on
            // a view so it runs on the main thread once the views are set up.
            if (Global.voiceContractInfoFlag != null) {
                binding?.ok?.postDelayed({
                    codeBack.getContractInfo(Global.voiceContractInfoFlag)
                }, 500)
            }
        }

        binding?.top?.ivActionbarLeft?.visibility = View.VISIBLE
        binding?.top?.ivActionbarLeft?.setOnClickListener { v: View? -> finish() }

        // MyHandler receives the messages that update() sends after throttling quotes: 0 for the
        // order price and 1 for the condition rows.
        baseHandler = MyHandler(this)

        marketDataFeed = MarketDataFeedFactory.getInstances()

        // Seeds the pending-order list with whatever the trader feed already holds. Later changes
        // arrive through update().
        if (traderDataFeed != null) {
            val arrayList = traderDataFeed!!.guadanInfoList
            if (arrayList != null) guadan.postValue(arrayList)
        }

        // FTriggerType "0" selects the condition panel (chufa) and "1" selects the cancel-order
        // panel (chedan). Any other value leaves triggerPreactionInfo.type unchanged.
        if ("0" == triggerPreactionInfo.preactionDetailInfo.FTriggerType) {
            triggerPreactionInfo.type = false
        } else if ("1" == triggerPreactionInfo.preactionDetailInfo.FTriggerType) {
            triggerPreactionInfo.type = true
        }
        if (!triggerPreactionInfo.type) {
            binding?.chufa?.visibility = View.VISIBLE
            binding?.chedan?.visibility = View.GONE
            binding?.topR?.check(R.id.xia)
        } else {
            binding?.chufa?.visibility = View.GONE
            binding?.chedan?.visibility = View.VISIBLE
            binding?.topR?.check(R.id.che)
        }
        binding?.topR?.setOnClickListener {
            if(isUpdata) ToastUtil.showShort(getString(R.string.trigger_show41))
        }
        // Keeps type and FTriggerType in step with the tab. The ok handler branches on type, and
        // the request carries FTriggerType.
        binding?.topR?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.xia -> {
                    triggerPreactionInfo.type = false
                    triggerPreactionInfo.preactionDetailInfo.FTriggerType = "0"
                    binding?.chufa?.visibility = View.VISIBLE
                    binding?.chedan?.visibility = View.GONE
                }
                R.id.che -> {
                    triggerPreactionInfo.type = true
                    triggerPreactionInfo.preactionDetailInfo.FTriggerType = "1"
                    binding?.chufa?.visibility = View.GONE
                    binding?.chedan?.visibility = View.VISIBLE
                }
            }
        }
        triggerConditionOrAdapter = TriggerConditionOrAdapter(this)
        binding?.listAdd?.adapter = triggerConditionOrAdapter
        // When the user starts dragging the group list, the focused EditText loses focus and its
        // keyboard is hidden.
        binding?.listAdd?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 隐藏输入框
                    val cf = currentFocus
                    if (cf != null && cf is EditText) {
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

                        imm.hideSoftInputFromWindow(cf.windowToken, 0)
                        cf.clearFocus()
                    }
                }
            }
        })
        // The adapter shares listAdd. Its listener adds groups, removes them by position and
        // routes contract and value inputs back into this activity.
        triggerConditionOrAdapter!!.datas = listAdd
        triggerConditionOrAdapter!!.triggerConditionOrAdapterListener = (object :
            TriggerConditionAndAdapterListener {
            override fun onAdd() {
                addOneData()
            }

            // After removing the last group, the page goes back to the condition-type picker.
            // Global.voiceContractInfoFlag is reset to the opening page's contract when pageFrom
            // is set, otherwise to null.
            override fun onDelete(position: Int) {
                listAdd.removeAt(position)

                if (listAdd.isEmpty()) {
                    binding?.list?.visibility = View.VISIBLE
                    binding?.topTList?.visibility = View.VISIBLE
                    binding?.ne?.visibility = View.GONE
                    binding?.bottom?.visibility = View.GONE
                    if (!CommonUtils.isEmpty(pageFrom)) {
                        Global.voiceContractInfoFlag=Global.gContractInfoForOrder
                    } else {
                        Global.voiceContractInfoFlag=null
                    }
                }
                binding?.listAdd?.adapter?.notifyDataSetChanged()
            }

            // Stores the row's callback, then opens the search with a forwarding callback. The
            // picked contract therefore reaches the row rather than codeBack.
            override fun onClickEditText(
                input: String,
                view: AppCompatEditText,
                isShow: Boolean,
                position1: Int,
                positionO: Int,
                callback: ContractInfoCallback
            ) {
                callbackEditText=callback
                afterSearchTextChanged(input, view, isShow, EditTextContractCallback(this@TriggerAddActivity))
            }

            // Row value fields use the shared keypad. The row's type code selects which keypad
            // setup afterClickPrice applies.
            override fun onClickPriceEditText(
                contractInfo: ContractInfo?,
                ct: TriggerConditionCodeBean?,
                etPrice: AppCompatEditText,
                isShow: Boolean,
                type: Int
            ) {
                afterClickPrice(contractInfo, ct, etPrice, type)
            }
        })

        // This interceptor always returns false, so touches still reach the children. Its only
        // effect is closing the search when a tap lands outside the focused search input.
        binding?.tou?.mCallback = object : TouchLinearLayout.onInterceptTouchEventCallback {

            override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
                if (ev == null) {
                    return false
                }
                if (edit != null && edit!!.isFocused) {
                    //判断触摸坐标是否位于某个输入框内
                    var location = Rect()
                    edit!!.getGlobalVisibleRect(location)
                    if (!location.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        if (searchPop != null) {
                            if (searchPop!!.isShowing) searchPop!!.dismiss()
                            searchPop = null
                        }
                        edit!!.clearFocus()
                        CommonUtils.hideInputMethod(
                            this@TriggerAddActivity,
                            edit
                        )

                        // The row callback receives null when the search is abandoned. If the
                        // abandoned field is the order contract field, its text goes back to the
                        // current contract name, with isCodeIntput set so the text watcher does
                        // not start another search.
                        callbackEditText?.getContractInfo(null)
                        if (binding != null && binding!!.code != null && binding!!.code === edit) {
                            isCodeIntput = true
                            binding?.code?.setText(mContractInfo?.contractName)
                        }
                        edit=null
                    }
                }
                return false
            }
        }

        // Picker of the seven condition types. A tap at position p adds a group whose single
        // condition has type p + 1, so the first entry gives type 1 and the last gives type 7,
        // matching the cases checked in ok.
        val triggerConditionListAdapter = TriggerConditionListAdapter(this)
        binding?.list?.adapter = triggerConditionListAdapter
        if (listAdd.isEmpty()) {
            binding?.list?.visibility = View.VISIBLE
            binding?.topTList?.visibility = View.VISIBLE
            binding?.ne?.visibility = View.GONE
            binding?.bottom?.visibility = View.GONE
        } else {
            binding?.list?.visibility = View.GONE
            binding?.topTList?.visibility = View.GONE
            binding?.ne?.visibility = View.VISIBLE
            binding?.bottom?.visibility = View.VISIBLE
        }
        val list: MutableList<String> = mutableListOf()
        list.add(getString(R.string.trigger_type_title2))
        list.add(getString(R.string.trigger_type_title7))
        list.add(getString(R.string.trigger_type_title6))
        list.add(getString(R.string.trigger_type_title8))
        list.add(getString(R.string.trigger_type_title4))
        list.add(getString(R.string.trigger_type_title5))
        list.add(getString(R.string.trigger_type_title9))
        triggerConditionListAdapter.datas = list
        triggerConditionListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                binding?.list?.visibility = View.GONE
                binding?.topTList?.visibility = View.GONE
                binding?.ne?.visibility = View.VISIBLE
                binding?.bottom?.visibility = View.VISIBLE
                addOneData(position + 1)

                // The isHint toast is shown once, on the first pick after opening, and then reset
                // to 0.
                if (isHint == 1) {
                    ToastUtil.showShort(getString(R.string.trigger_nosupport_qiquan))
                    isHint = 0
                } else if (isHint == 2) {
                    ToastUtil.showShort(getString(R.string.trigger_nosupport_nozh))
                    isHint = 0
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        keyContentPopupWindow = NoOpPriceTypeListener()?.run {
            KeyContentPopupWindow.getInstances(
                this@TriggerAddActivity,
                this
            )
        }

        val triggerChedanShowAdapter = TriggerChedanShowAdapter(this)
        triggerChedanShowAdapter.datas = guadanList
        // Rebuilds guadanList from each new pending-order list. An order stays checked if the
        // previous list had it checked under the same systemNo. It is also checked if its orderNo
        // matches an FOrderID in conditionDelOrderInfoArrayList, so saved selections are
        // re-checked on every refresh.
        guadan.observe(
            this@TriggerAddActivity
        ,androidx.lifecycle.Observer{ ini: ArrayList<OrderResponseInfo>? ->
            ini?.let {
                val list = ArrayList<OrderResponseInfo>()
                for (o in it) {
                    o.isChekc = false
                    for (`in` in guadanList) {
                        if (o.systemNo == `in`.systemNo && `in`.isChekc) {
                            o.isChekc = true
                        }
                    }
                    val arrayList = triggerPreactionInfo.conditionDelOrderInfoArrayList
                    if (arrayList != null) {
                        for (`in` in arrayList) {
                            if ((o.orderNo == `in`.FOrderID)) {
                                o.isChekc = true
                            }
                        }
                    }
                    list.add(o)
                }
                // guadanList is refilled in place because triggerChedanShowAdapter holds this same
                // list as its data.
                guadanList.clear()
                guadanList.addAll(list)
                triggerChedanShowAdapter.notifyDataSetChanged()

                // An empty pending-order list swaps the scroll view for the empty-state view.
                if (guadanList.isEmpty()) {
                    binding?.scrollview?.visibility = View.GONE
                    binding?.empty?.emptyStateCl?.visibility = View.VISIBLE
                } else {
                    binding?.scrollview?.visibility = View.VISIBLE
                    binding?.empty?.emptyStateCl?.visibility = View.GONE
                }
            }
        })
        binding?.chidan?.adapter = triggerChedanShowAdapter

        // Column headers of the pending-order list come from the saved list settings for futures
        // pending orders. Entries with a blank field name are skipped.
        val listBean: MutableList<TradeListSetBean> =
            AccessDbManager.create(TradeListSetDao::class.java).getListBean("futures", "guadan", true, false)
        binding?.llTitleFuturesGuadan?.removeAllViews()
        for (f in listBean.indices) {
            val tradeListSetBean = listBean[f]
            if (!TextUtils.isEmpty(tradeListSetBean.fieldName)) {
                binding?.llTitleFuturesGuadan?.addView(
                    AddViewUtil.addTradeListTitleView(
                        this,
                        tradeListSetBean
                    )
                )
            }
        }

        // In non-edit mode, lifting a finger on the contract field opens the search with its
        // current text. The listener returns false so normal focus and cursor handling still
        // happen.
        binding?.code?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (!isUpdata) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            val string = binding?.code?.getText().toString()
                            if (binding != null && binding!!.code != null) afterSearchTextChanged(
                                string,
                                binding!!.code!!,
                                true,
                                codeBack
                            )
                        }
                    }
                }
                return false
            }
        })

        // The Done key closes the search and puts the current contract's name back into the field.
        // The key is consumed only in that case.
        binding?.code?.setOnEditorActionListener { v, actionId, event ->
            var isDone = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding != null && binding!!.code != null) {
                    afterSearchTextChanged("", binding!!.code!!, false, codeBack)
                }
                isDone = true
                isCodeIntput = true
                binding?.code?.setText(mContractInfo?.contractName)
            }

            isDone
        }

        // Every user edit re-runs the search with the trimmed text. isCodeIntput is a one-shot
        // flag set just before each programmatic setText, so that change is skipped and the flag
        // is cleared.
        binding?.code?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isCodeIntput) {
                    isCodeIntput = false
                    return
                }
                s?.let {
                    if (binding != null && binding!!.code != null) afterSearchTextChanged(
                        s.toString().trim(),
                        binding!!.code!!,
                        true,
                        codeBack
                    )
                }
            }
        })
        //买卖方向
        if ("1" == triggerPreactionInfo.preactionDetailInfo.FDirect) binding?.direct?.check(R.id.direct1) else binding?.direct?.check(
            R.id.direct2
        )
        // Direction "1" and "2" follow the two direction buttons.
        binding?.direct?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.direct1 -> triggerPreactionInfo.preactionDetailInfo.FDirect = "1"

                R.id.direct2 -> triggerPreactionInfo.preactionDetailInfo.FDirect = "2"
            }
        }
        //报单类型
        if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType) binding?.orderType1R?.check(
            R.id.orderTypeR1
        ) else binding?.orderType1R?.check(R.id.orderTypeR2)
        // Type "1" enables the price field and fills it from mc: the current price, or the
        // previous close when the current price is empty. It clears the field when there is no
        // quote. Type "2" clears and disables the price.
        binding?.orderType1R?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.orderTypeR1 -> {
                        var ety1 = mc
                        triggerPreactionInfo.preactionDetailInfo.FOrderType = "1"
                        binding?.fOrderPrice?.isEnabled= true
                        if(ety1 != null){
                            if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText(if (CommonUtils.isCurrPriceEmpty(ety1.currPrice)) ety1.oldClose else ety1.currPrice)
                        }else{
                            if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText("")
                        }
                    }

                    R.id.orderTypeR2 ->{
                        triggerPreactionInfo.preactionDetailInfo.FOrderType = "2"
                        if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText("")
                        binding?.fOrderPrice?.isEnabled= false
                    }
                }
            }

        })
        //报单价格
        if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType) {
            // The price is shown formatted with the order's dotNum only for type "1". Otherwise
            // the field stays disabled.
            binding?.fOrderPrice?.setText(
                ArithDecimal.formatDouNumNew(
                    triggerPreactionInfo.preactionDetailInfo.FOrderPrice,
                    triggerPreactionInfo.preactionDetailInfo.dotNum
                )
            )
            binding?.fOrderPrice?.isEnabled= true
        } else {
            binding?.fOrderPrice?.isEnabled= false
        }
        // Code 11 opens the keypad in order-price mode for the order contract.
        binding?.fOrderPrice?.setOnClickListener {
            if (binding != null && binding!!.fOrderPrice != null) afterClickPrice(
                mContractInfo,
                null,
                binding!!.fOrderPrice!!,
                11
            )
        }
        // Every change to the price view is written straight into FOrderPrice. The ok checks and
        // the stop-settings change check read it from there.
        binding?.fOrderPrice?.onTextChangedListener = object :
            TriggerEditTextView.OnTextChangedListener {
            override fun onTextChanged(s: Editable?, isAmount: Boolean) {
                triggerPreactionInfo.preactionDetailInfo.FOrderPrice = s?.toString()
            }
        }
        //报单数量
        binding?.fOrderVol?.setText(triggerPreactionInfo.preactionDetailInfo.FOrderVol)
        // Code 12 opens the keypad in quantity mode for the order volume.
        binding?.fOrderVol?.setOnClickListener {
            if (binding != null && binding!!.fOrderVol != null) afterClickPrice(
                mContractInfo,
                null,
                binding!!.fOrderVol!!,
                12
            )
        }
        // The volume text is stored as entered. The ok handler converts it with DataCastUtil and
        // rejects blank values and values of 0 or less.
        binding?.fOrderVol?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                triggerPreactionInfo.preactionDetailInfo.FOrderVol = s?.toString()
            }
        })
        // Validity "1", "2" and "4" map to the three validity buttons. Any other value leaves the
        // group as laid out.
        if ("1" == triggerPreactionInfo.preactionDetailInfo.FIsValid) binding?.fIsValidR?.check(R.id.fIsValidR1) else if ("2" == triggerPreactionInfo.preactionDetailInfo.FIsValid) binding?.fIsValidR?.check(
            R.id.fIsValidR2
        ) else if ("4" == triggerPreactionInfo.preactionDetailInfo.FIsValid) binding?.fIsValidR?.check(
            R.id.fIsValidR3
        )
        binding?.fIsValidR?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.fIsValidR1 -> triggerPreactionInfo.preactionDetailInfo.FIsValid = "1"
                R.id.fIsValidR2 -> triggerPreactionInfo.preactionDetailInfo.FIsValid = "2"
                R.id.fIsValidR3 -> triggerPreactionInfo.preactionDetailInfo.FIsValid = "4"
            }
        }
        // The stop-profit/stop-loss section starts open when either flag is set on the detail,
        // which happens in edit and copy modes.
        val zhiying = triggerPreactionInfo.preactionDetailInfo.isZhiying
        val zhisun = triggerPreactionInfo.preactionDetailInfo.isZhisun
        if (zhiying || zhisun) {
            binding?.zhisunR?.check(R.id.open)
            binding?.chisun?.visibility = View.VISIBLE
        } else {
            binding?.zhisunR?.check(R.id.close)
            binding?.chisun?.visibility = View.GONE
        }
        val img: Drawable? = getDrawable(R.mipmap.double_arrow_left)
        binding?.close?.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)

        // Only the selected option shows the arrow icon. Closing the section hides it, and ok
        // later clears the stop settings when close is selected.
        binding?.zhisunR?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.close -> {
                    val img: Drawable? = getDrawable(R.mipmap.double_arrow_left)
                    binding?.close?.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
                    binding?.open?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    binding?.chisun?.visibility = View.GONE
                }
                R.id.open -> {
                    val img: Drawable? = getDrawable(R.mipmap.double_arrow_right)
                    binding?.open?.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                    binding?.close?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    binding?.chisun?.visibility = View.VISIBLE
                }
            }
        }
        // Checks run in this order, and each failure shows a toast and stops: a contract is
        // chosen, the contract is not energy info, no swap dialog is pending, volume is above 0, a
        // price is present for type "1", the contract is not type "O", and the exchange is not
        // "LME".
        binding?.chisun?.setOnClickListener {
            if (mContractInfo == null) {
                ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                return@setOnClickListener
            }
            if (TradeUtil.isEnergyInfo(mContractInfo)) {
                ToastUtil.showShort(getString(R.string.chinaexchange_trade_check2))
                return@setOnClickListener
            }
            // Returns without a toast when TradeUtil reports that its swap dialog must be shown.
            if (TradeUtil.getNeedShowSwapDialog()) return@setOnClickListener
            if (DataCastUtil.stringToInt(triggerPreactionInfo.preactionDetailInfo.FOrderVol) <= 0) {
                ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check28))
                return@setOnClickListener
            }
            if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType
                && CommonUtils.isEmpty(triggerPreactionInfo.preactionDetailInfo.FOrderPrice)
            ) {
                ToastUtil.showShort(getString(R.string.orderpage_no_orderprice))
                return@setOnClickListener
            }
            if ("O" == mContractInfo?.contractType) {
                //期权合约
                ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check29))
                return@setOnClickListener
            }
            if ("LME" == mContractInfo?.exchangeNo) {
                ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check1))
                return@setOnClickListener
            }
            // Any earlier dialog is dismissed first, so only one stop-settings dialog exists at a
            // time.
            if (triggerCustomYingsunDialog != null) {
                triggerCustomYingsunDialog?.dismiss()
                triggerCustomYingsunDialog = null
            }
            triggerCustomYingsunDialog = PreactionSaveListener(this)?.run {
                TriggerCustomYingSunDialog(
                    this
                )
            }
            // The dialog receives a deep copy of the detail, so changes made inside it do not
            // touch triggerPreactionInfo directly.
            triggerCustomYingsunDialog!!.preactionDetailInfo = triggerPreactionInfo.preactionDetailInfo.deepCopy()
            triggerCustomYingsunDialog!!.mContractInfo = mContractInfo
            triggerCustomYingsunDialog!!.show(supportFragmentManager, "TriggerCustomYingSunDialog")
        }

        // The validity tab starts from the first condition of the first group. A change writes
        // fIsValid to every condition in every group. Groups added later keep their own default.
        if (!listAdd.isEmpty() && !listAdd[0].isEmpty()) {
            if ("0" == listAdd[0][0].fIsValid) binding?.vaild?.check(R.id.vaild1) else binding?.vaild?.check(
                R.id.vaild2
            )
        }
        binding?.vaild?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.vaild1 -> for (conditionParamInfos in listAdd) {
                    for (conditionParamInfo in conditionParamInfos) {
                        conditionParamInfo.fIsValid = "0"
                    }
                }

                R.id.vaild2 -> for (conditionParamInfos in listAdd) {
                    for (conditionParamInfo in conditionParamInfos) {
                        conditionParamInfo.fIsValid = "1"
                    }
                }
            }
        }
        binding?.cancel?.setOnClickListener { v: View? -> finish() }
        binding?.ok?.setOnClickListener(View.OnClickListener {
            // 条件合约是否都与下单合约相同
            var is0 = true
            var isCGood = false
            for (list in listAdd) {
                for (conditionParamInfo in list) {
                    when (conditionParamInfo.type) {
                        1 -> {
                            if (TextUtils.isEmpty(conditionParamInfo.conditionCode)) {
                                ToastUtil.showShort(getString(R.string.trigger_show43))
                                return@OnClickListener
                            }
                            if (TextUtils.isEmpty(conditionParamInfo.triggerPrice)) {
                                ToastUtil.showShort(getString(R.string.trigger_show42))
                                return@OnClickListener
                            }
                            isCGood = true
                            if (conditionParamInfo.contractInfo?.contractNo != mContractInfo?.contractNo
                                        || conditionParamInfo.contractInfo?.exchangeNo != mContractInfo?.exchangeNo
                            ) is0 = false
                        }

                        2 -> {
                            if (TextUtils.isEmpty(conditionParamInfo.conditionCode)) {
                                ToastUtil.showShort(getString(R.string.trigger_show45))
                                return@OnClickListener
                            }
                            if (TextUtils.isEmpty(conditionParamInfo.triggerPriceLimit)) {
                                ToastUtil.showShort(getString(R.string.trigger_show44))
                                return@OnClickListener
                            }
                            isCGood = true
                            if (conditionParamInfo.contractInfo?.contractNo != mContractInfo?.contractNo
                                        || conditionParamInfo.contractInfo?.exchangeNo != mContractInfo?.exchangeNo
                            ) is0 = false
                        }

                        3 -> {
                            if (TextUtils.isEmpty(conditionParamInfo.conditionCode)) {
                                ToastUtil.showShort(getString(R.string.trigger_show47))
                                return@OnClickListener
                            }
                            if (TextUtils.isEmpty(conditionParamInfo.triggerDailyturnover)) {
                                ToastUtil.showShort(getString(R.string.trigger_show46))
                                return@OnClickListener
                            }
                            isCGood = true
                            if (conditionParamInfo.contractInfo?.contractNo != mContractInfo?.contractNo
                                        || conditionParamInfo.contractInfo?.exchangeNo != mContractInfo?.exchangeNo
                            ) is0 = false
                        }

                        4 -> {
                            if (TextUtils.isEmpty(conditionParamInfo.conditionCode)) {
                                ToastUtil.showShort(getString(R.string.trigger_show49))
                                return@OnClickListener
                            }
                            if (TextUtils.isEmpty(conditionParamInfo.triggerChicang)) {
                                ToastUtil.showShort(getString(R.string.trigger_show48))
                                return@OnClickListener
                            }
                            isCGood = true
                            if (conditionParamInfo.contractInfo?.contractNo != mContractInfo?.contractNo
                                        || conditionParamInfo.contractInfo?.exchangeNo != mContractInfo?.exchangeNo
                            ) is0 = false
                        }

                        5 -> {
                            if (TextUtils.isEmpty(conditionParamInfo.triggerDailyProfitAndLoss)) {
                                ToastUtil.showShort(getString(R.string.trigger_show50))
                                return@OnClickListener
                            }
                            isCGood = true
                        }

                        6 -> {
                            if (TextUtils.isEmpty(
                                    conditionParamInfo.triggerPositionRatio
                                )
                            ) {
                                ToastUtil.showShort(getString(R.string.trigger_show51))
                                return@OnClickListener
                            }
                            isCGood = true
                        }

                        7 -> if (conditionParamInfo.triggerDateTimeType == 1) isCGood = true
                        else -> {}
                    }
                }
            }

            // At least one complete condition is required, so a set made only of incomplete type 7
            // conditions is rejected.
            if (!isCGood) {
                ToastUtil.showShort(getString(R.string.trigger_show52))
                return@OnClickListener
            }

            // groupMap is rebuilt from scratch from listAdd on every press.
            triggerPreactionInfo.groupMap.clear()

            // Maps each group's index to the last non-empty fGroupID found in it. Such groups keep
            // their ID, and the others get new numbers.
            var maxGroupIndex: MutableMap<Int, String> = mutableMapOf()
            listAdd?.forEachIndexed { index, group ->
                group?.forEach { value ->
                    if (!TextUtils.isEmpty(value.fGroupID)) {
                        maxGroupIndex.put(index, value.fGroupID)
                    }
                }
            }
            // New IDs start after the largest numeric ID seen. With existing IDs "3" and "5",
            // maxGroupId is 5, so it becomes 6. Two new groups then get "6" and "7", and
            // maxGroupId ends at 8.
            if (maxGroupId == -1) {
                maxGroupId = 0
            } else {
                maxGroupId++
            }
            listAdd?.forEachIndexed { index, group ->
                val conditionParamInfos = mutableListOf<ConditionParamInfo>()
                val fgroup: String = if (maxGroupIndex.containsKey(index)) {
                    maxGroupIndex.get(index)!!
                } else {
                    val newGroup = maxGroupId.toString()
                    maxGroupId++
                    newGroup
                }
                group?.forEach { value ->
                    if(isUpdata){
                        value.fPreOrderID = triggerPreactionInfo.preactionDetailInfo.FPreOrderID
                    }
                    value.fGroupID = fgroup
                    // Display names are blanked before conversion, so the request carries only the
                    // codes.
                    value.contractName = ""
                    value.contractEnName = ""
                    value.commodityName = ""
                    value.commodityEnName = ""
                    conditionParamInfos.add(value.toConditionParamInfo())
                }
                // Empty groups are left out of groupMap.
                if (conditionParamInfos.isNotEmpty()) triggerPreactionInfo.groupMap.put(fgroup, conditionParamInfos)
            }
            // Cancel-order mode. Each checked pending order becomes a ConditionDelOrderInfo. Its
            // contract is looked up in the futures table, then in the options table, by
            // exchangeCode + code.
            if (triggerPreactionInfo.type) {
                val arrayList = ArrayList<ConditionDelOrderInfo?>()
                for (guadanInfo in guadanList) {
                    if (guadanInfo.isChekc) {
                        val conditionDelOrderInfo = ConditionDelOrderInfo()
                        var contractInfo =
                            AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(guadanInfo.exchangeCode + guadanInfo.code) as ContractInfo?
                        if (contractInfo == null) {
                            contractInfo =
                                AccessDbManager.create(OptionsDao::class.java)
                                    .getContractInfoByPrimaryKey(guadanInfo.exchangeCode + guadanInfo.code)
                        }

                        conditionDelOrderInfo.FSystemNo = guadanInfo.systemNo
                        conditionDelOrderInfo.FOrderID = guadanInfo.orderNo
                        if (contractInfo != null) {
                            conditionDelOrderInfo.FExchangeNo = contractInfo.exchangeNo
                            conditionDelOrderInfo.FCommodityNo = contractInfo.commodityNo
                            // The contract number is contractNo with the commodity number removed.
                            // For example, contractNo "AB12" with commodityNo "AB" gives "12". If
                            // no contract is found, the three code fields are left unset.
                            conditionDelOrderInfo.FContractNo =
                                contractInfo.contractNo.replace(contractInfo.commodityNo, "")
                        }
                        conditionDelOrderInfo.FOrderPrice = guadanInfo.orderPrice
                        conditionDelOrderInfo.FAccountNo = guadanInfo.accountNo
                        conditionDelOrderInfo.FOrderVol = guadanInfo.orderNumber
                        conditionDelOrderInfo.FBuySale = guadanInfo.buySale
                        conditionDelOrderInfo.FMatchVol = guadanInfo.filledNumber
                        conditionDelOrderInfo.FPriceType = guadanInfo.priceType
                        conditionDelOrderInfo.FOrderState = guadanInfo.orderStateCodeFromDescription
                        conditionDelOrderInfo.ContractName = ""
                        conditionDelOrderInfo.ContractEnName = ""
                        conditionDelOrderInfo.CommodityName = ""
                        conditionDelOrderInfo.CommodityEnName = ""
                        if (isUpdata) {
                            conditionDelOrderInfo.FPreOrderID =
                                triggerPreactionInfo.preactionDetailInfo.FPreOrderID
                        }
                        arrayList.add(conditionDelOrderInfo)
                    }
                }
                // At least one pending order must be checked, otherwise nothing is sent.
                if (arrayList.size == 0) {
                    ToastUtil.showShort(getString(R.string.trigger_show53))
                    return@OnClickListener
                }
                triggerPreactionInfo.conditionDelOrderInfoArrayList = arrayList
                // A new cancel order gets a fresh detail whose only field set here is FTriggerType
                // "1". Edit mode keeps the existing detail.
                if (!isUpdata) {
                   triggerPreactionInfo.preactionDetailInfo = PreactionDetailInfo();
                    triggerPreactionInfo.preactionDetailInfo.FTriggerType = "1"
                }
                LogUtils.e("撤单信息","conditionDelOrderInfoArrayList: "+ArrayUtil.toString(triggerPreactionInfo.conditionDelOrderInfoArrayList))
                // Sent with isXia false, so sendData skips the account lookup by currency.
                sendData(false)
            } else {
                // Condition-order mode. The cancel list is dropped, names are blanked, and the
                // stop settings are cleared when the stop section is set to close.
                triggerPreactionInfo.conditionDelOrderInfoArrayList = null
                triggerPreactionInfo.preactionDetailInfo.ContractName = ""
                triggerPreactionInfo.preactionDetailInfo.ContractEnName = ""
                triggerPreactionInfo.preactionDetailInfo.CommodityName = ""
                triggerPreactionInfo.preactionDetailInfo.CommodityEnName = ""
                val checkedRadioButtonId = binding?.zhisunR?.checkedRadioButtonId
                if (checkedRadioButtonId != null && checkedRadioButtonId == R.id.close) triggerPreactionInfo.preactionDetailInfo?.setNullZhiyinsun()
                // The order checks run in this order: contract chosen, exchange, contract and
                // commodity numbers present, a price for type "1", volume present, and volume
                // above 0.
                if (this@TriggerAddActivity.mContractInfo == null) {
                    ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                    return@OnClickListener
                }
                if (CommonUtils.isEmpty(triggerPreactionInfo.preactionDetailInfo.FExchangeNo)
                    || CommonUtils.isEmpty(triggerPreactionInfo.preactionDetailInfo.FContractNo)
                    || CommonUtils.isEmpty(triggerPreactionInfo.preactionDetailInfo.FCommodityNo)
                ) {
                    ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                    return@OnClickListener
                }
                if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType
                    && CommonUtils.isEmpty(triggerPreactionInfo.preactionDetailInfo.FOrderPrice)
                ) {
                    ToastUtil.showShort(getString(R.string.orderpage_no_orderprice))
                    return@OnClickListener
                }
                if (CommonUtils.isEmpty(
                        triggerPreactionInfo.preactionDetailInfo.FOrderVol)
                ) {
                    ToastUtil.showShort(getString(R.string.orderpage_entrustnum_null))
                    return@OnClickListener
                }
                if (DataCastUtil.stringToInt(triggerPreactionInfo.preactionDetailInfo.FOrderVol) <= 0) {
                    ToastUtil.showShort(getString(R.string.conditionorder_check9))
                    return@OnClickListener
                }
                // Returns without a toast when TradeUtil reports that its swap dialog must be
                // shown.
                if (TradeUtil.getNeedShowSwapDialog()) return@OnClickListener
                // A missing account for the contract's currency only shows a toast here. The same
                // check in sendData(true) is the one that stops the send.
                if (!traderDataFeed!!.loginInfoMap.containsKey(mContractInfo?.currencyNo)) {
                    //没有获取当前的信息
                    ToastUtil.showLong(getString(R.string.orderpage_traderaccount_no_currency))
                }
                // An open stop section must have been confirmed through the stop dialog, which is
                // what isZhiyinsunok records.
                if (binding?.zhisunR?.checkedRadioButtonId == R.id.open && !triggerPreactionInfo.preactionDetailInfo.isZhiyinsunok) {
                    ToastUtil.showShort(getString(R.string.trigger_show54))
                    return@OnClickListener
                }
                // When confirmed stop settings exist but direction, type, price or volume differ
                // from the old* snapshot, the user is asked first. Confirming reopens the stop
                // dialog through a programmatic click. Either way this press sends nothing.
                if (triggerPreactionInfo.preactionDetailInfo.isZhiyinsunok && (oldFDirect != triggerPreactionInfo.preactionDetailInfo.FDirect
                    || oldFOrderType != triggerPreactionInfo.preactionDetailInfo.FOrderType
                    || oldFOrderPrice != triggerPreactionInfo.preactionDetailInfo.FOrderPrice
                    || oldFOrderVol != triggerPreactionInfo.preactionDetailInfo.FOrderVol )) {
                    //提示用户是否修改止盈止损单的条件
                    AccessDialog.getInstance().build(this)
                        .message(getString(R.string.trigger_yingsun_updata_hint))
                        .setConfirmBtnListener {
                            binding?.chisun?.performClick()
                        }
                        .setCancelBtnListener {
                        }
                        .show()

                    return@OnClickListener
                }
                // When a condition watches another contract, the user must confirm first. In both
                // paths, judge10XPrice runs first and the order is sent at once only when it
                // returns false. Otherwise the send is left to the response object passed to it.
                if (!is0) {
                    AccessDialog.getInstance().build(this)
                        .message(getString(R.string.trigger_show55))
                        .setConfirmBtnListener(getString(R.string.trigger_show57)) {
                            if (!TradeUtil.judge10XPrice(
                                    mContractInfo, triggerPreactionInfo.preactionDetailInfo?.FOrderPrice,
                                    triggerPreactionInfo.preactionDetailInfo?.FOrderType, Price10XSendResponse(this@TriggerAddActivity)
                                )
                            ) {
                                sendData(true)
                            }
                        }
                        .setCancelBtnListener(getString(R.string.trigger_show58)) {
                        }
                        .show()
                } else {
                    if (!TradeUtil.judge10XPrice(
                            mContractInfo, triggerPreactionInfo.preactionDetailInfo?.FOrderPrice,
                            triggerPreactionInfo.preactionDetailInfo?.FOrderType, Price10XSendResponseTwo(this@TriggerAddActivity)
                        )
                    ) {
                        sendData(true)
                    }
                }
            }
        })
    }

    //发送条件单请求
    fun sendData( isXia: Boolean) {
        // New orders only: a fresh local number is taken from TradeUtil, saved under
        // "conditionOrderLocalNo" and used as "TJM" plus that number. Edit mode keeps the order's
        // existing identifiers and account fields.
        if(!isUpdata){
            val newConditionOrderLocalNo = TradeUtil.getNewConditionOrderLocalNo()
            triggerPreactionInfo.preactionDetailInfo.FClientSystemNo = "TJM$newConditionOrderLocalNo"
            SharePrefUtil.put(
                GlobalBaseApp.getInstance(),
                "conditionOrderLocalNo",
                newConditionOrderLocalNo.toString()
            )

            // Condition orders take the account whose login entry matches the contract's currency.
            // Without one, the send stops with a toast.
            if (isXia) {
                if (mContractInfo == null) {
                    ToastUtil.showLong(getString(R.string.orderpage_traderaccount_no_currency))
                    return
                }
                if (!traderDataFeed!!.loginInfoMap.containsKey(mContractInfo?.currencyNo)) {
                    //没有获取当前的信息
                    ToastUtil.showLong(getString(R.string.orderpage_traderaccount_no_currency))
                    return
                }
                triggerPreactionInfo.preactionDetailInfo.FAccountNo =
                    traderDataFeed!!.loginInfoMap[mContractInfo?.currencyNo]?.accountNo
            }
            triggerPreactionInfo.preactionDetailInfo.FClientNo = Global.userAccount
        }
        // Arms update() to act on the next type 338 trader message for this request.
        isClick = true
        traderDataFeed?.sendNewConditionOrderInfo(triggerPreactionInfo, Global.userAccount)
        LogUtils.e("条件单信息","treeMap: "+TriggerPreactionInfo.toString(triggerPreactionInfo.groupMap))
        LogUtils.e("策略单信息","preactionDetailInfo: "+triggerPreactionInfo.preactionDetailInfo)
    }

    //订阅合约行情
    fun addCodeFeed(code: String?) {
        // Adds the code to Global.reqMarketTriggerList once, skipping null and empty codes. The
        // subscription is then re-requested even when nothing was added, which is how onResume's
        // empty code refreshes it.
        code?.let {
            if (!Global.reqMarketTriggerList.contains(it) && !TextUtils.isEmpty(it))
                Global.reqMarketTriggerList.add(it)
        }
        if (Global.userNewMarket)
            marketDataFeed?.doreqMarketOneType(Global.MARKETTIMEINTERVAL, "+T")
        else
            marketDataFeed?.doreqMarket(Global.MARKETTIMEINTERVAL)
    }
    //添加一条数据
    private fun addOneData(type: Int = 1) {
        // Adds a new group holding one fresh condition of the given type. triggerPriceTypeOkj is 2
        // for types 1, 2, 5 and 6 and 1 for the others.
        val list = mutableListOf<TriggerConditionCodeBean>()
        val triggerConditionCodeBean = TriggerConditionCodeBean()
        triggerConditionCodeBean.type = type
        triggerConditionCodeBean.fSerialID = SnowflakeIdWorker.generateId()
        if(triggerConditionCodeBean.type == 1 || triggerConditionCodeBean.type == 2 || triggerConditionCodeBean.type == 5 || triggerConditionCodeBean.type == 6){
            triggerConditionCodeBean.triggerPriceTypeOkj = 2
        }else{
            triggerConditionCodeBean.triggerPriceTypeOkj = 1
        }
        // Condition types 1 to 4 start with Global.voiceContractInfoFlag as
        // "exchangeNo,contractNo" unless its number ends with "0000". Type 1 also gets
        // triggerPriceType 1.
        if (Global.voiceContractInfoFlag != null && !Global.voiceContractInfoFlag.contractNo.trim()
                .endsWith("0000")&& triggerConditionCodeBean.type <= 4
        ) {
            triggerConditionCodeBean.conditionCode =
                Global.voiceContractInfoFlag.exchangeNo + "," + Global.voiceContractInfoFlag.contractNo
            if (triggerConditionCodeBean.type == 1) triggerConditionCodeBean.triggerPriceType = 1
        }
        list.add(triggerConditionCodeBean)
        listAdd.add(list)
        // Only the new last position is announced, because the group is always appended at the
        // end.
        binding?.listAdd?.adapter?.notifyItemInserted(listAdd.size - 1)
    }

    //合约搜索弹窗
    private fun afterSearchTextChanged(
        input: String,
        view: AppCompatEditText,
        isShow: Boolean,
        callback: ContractInfoCallback
    ) {
        // Nothing runs once the page is finishing or destroyed, or while the contract field is
        // detached from its window. The popup needs a live window to anchor to.
        if (isFinishing || isDestroyed) {
            return
        }
        if (binding == null || binding!!.code == null || !binding!!.code!!.isAttachedToWindow) {
            return
        }
        // Posted to the field, so the work runs after the current input event has been handled.
        view.post {
            // A hide request dismisses and drops the popup, clears focus, hides the keyboard and
            // forgets the current input.
            if (!isShow) {
                if (searchPop != null) {
                    if (searchPop!!.isShowing) searchPop!!.dismiss()
                    searchPop = null
                }
                if (edit != null) {
                    edit!!.clearFocus()
                }
                if (edit != null) {
                    CommonUtils.hideInputMethod(this@TriggerAddActivity, edit)
                }
                edit = null
                return@post
            }
            var array = IntArray(2)
            view.getLocationOnScreen(array)
            val y = array[1]

            // If the field's top is below 800 px on screen, the form scrolls by the excess to
            // leave room for the dropdown. For example, y = 950 scrolls 150 px.
            if (y > 800) binding?.ne?.scrollBy(0, y - 800)
            edit = view
            searchPopList.clear()
            // searchPopList is shared with the popup's adapter, so it is refilled in place. Empty
            // input lists the "00" entries from the watchlist, and other input searches futures.
            if (CommonUtils.isEmpty(input)) {
                val listBycommodityType: List<ContractInfo>? =
                    AccessDbManager.create(MyChooseDao::class.java).getListBycommodityType("00")
                if (listBycommodityType != null) {
                    searchPopList.addAll(listBycommodityType)
                }
            } else {
                val androidTradeContractInfoBeans: List<ContractInfo>? =
                    AccessDbManager.create(FuturesDao::class.java)
                        .getSearchGlobalFuturesList(input, true, "00")
                if (androidTradeContractInfoBeans != null) {
                    searchPopList.addAll(androidTradeContractInfoBeans)
                }
            }
            // Entries whose number ends with "0000" and whose type is "LX" are removed from the
            // results.
            val iterator = searchPopList.iterator()
            while (iterator.hasNext()) {
                val contractInfo = iterator.next()
                if (contractInfo!!.contractNo.endsWith("0000") && contractInfo.contractType == "LX") {
                    iterator.remove()
                }
            }

            if (searchPop?.popAdapter != null) searchPop?.popAdapter?.notifyDataSetChanged()
            if (searchPopList.size == 0 && searchPop?.isShowing == true) {
                searchPop?.dismiss()
            }
            // The item click listener is bound to the field and callback of the call that creates
            // the popup. It changes only after searchPop is set back to null, which the hide and
            // outside-tap paths do.
            if (searchPop == null) {
                searchPop = TradeSearchPopup(this@TriggerAddActivity, searchPopList)
                searchPop?.popAdapter?.setOnRecyclerViewItemClickListener(
                    SearchItemClickListener(
                        this@TriggerAddActivity,
                        view,
                        callback
                    )
                )
            }
            // More than five results cap the height at 200 dp, otherwise each result gets 40 dp.
            // So 3 results give 120 dp and 0 results give 0.
            if (searchPop!!.isShowing) {
                if (searchPopList.size > 5) {
                    searchPop!!.update(
                        searchPop!!.popWidth,
                        DensityUtil.dip2px(GlobalBaseApp.getInstance(), 200F)
                    )
                } else {
                    searchPop!!.update(
                        searchPop!!.popWidth,
                        DensityUtil.dip2px(GlobalBaseApp.getInstance(), (searchPopList.size * 40).toFloat())
                    )
                }
            } else {
                if (searchPopList.size > 5) {
                    searchPop!!.height = DensityUtil.dip2px(GlobalBaseApp.getInstance(), 200F)
                } else {
                    searchPop!!.height =
                        DensityUtil.dip2px(GlobalBaseApp.getInstance(), (searchPopList.size * 40).toFloat())
                }
                searchPop!!.showAsDropDown(view)
            }
        }
    }

    //键盘处理
    private fun afterClickPrice(
        contractInfo: ContractInfo?,
        ct: TriggerConditionCodeBean?,
        etPrice: EditText,
        type: Int
    ) {
        // Types 5 and 6 work without a contract. Every other keypad needs one and stops with a
        // toast.
        if (contractInfo == null && type != 5 && type != 6) {
            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
            return
        }
        val array = IntArray(2)
        etPrice.getLocationOnScreen(array)
        val y = array[1]
        // Fields whose top is below 1000 px on screen are scrolled up by the excess, so the keypad
        // does not cover them.
        if (y > 1000) binding?.ne?.scrollBy(0, y - 1000)
        // A field that already has text is highlighted and made non-focusable without a cursor,
        // which leaves input to the keypad popup.
        if (!CommonUtils.isEmpty(etPrice.text.toString())) {
            //价格框发光
            etPrice.setBackgroundColor(ThemeChangeUtil.getColor("base_theme_color_25", true))
            //编辑框不可编辑
            etPrice.isFocusable = false
            etPrice.isFocusableInTouchMode = false
            etPrice.isCursorVisible = false
        }
        //高亮
        Global.isTradeOrderHighLight = true
        Global.isTradeOrderPriceHighLight = true

        // Codes 11 and 1 are price keypads for the order price and the trigger price. Codes 2 to 6
        // configure other condition values: 0.01 and 2 for types 2, 5 and 6, and 1.0 and 0 for
        // types 3 and 4. Code 12 is the order volume.
        when (type) {
            11 -> {
                // The quote comes from the live map. A logged-in simulated account without
                // permission uses the delayed map instead, and a no-market exchange without
                // permission gets no quote.
                var ety: MarketContract? = null
                if (contractInfo != null && Global.contractMarketMap.containsKey(
                        StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )
                    )
                ) {
                    ety =
                        Global.contractMarketMap[StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )] as MarketContract?
                    if (Global.isLogin && Global.isMoniAccount
                        && !PermissionUtils.havePermission(contractInfo, true)
                    ) {
                        ety =
                            Global.contractDelayMarketMap[StringUtils.combineString(
                                contractInfo.exchangeNo,
                                contractInfo.contractNo
                            )] as MarketContract?
                    } else if (AccessConfig.noMarketPermission
                        && Global.gNoMarketExchangeList.contains(contractInfo.exchangeNo)
                        && !PermissionUtils.havePermission(contractInfo, true)
                    ) {
                        ety = null
                    }
                }
                // The keypad's reference price is the current price, then the previous close, then
                // Global.oldCloseMap by contractNo when both are empty. It is "0" when there is no
                // quote.
                keyContentPopupWindow?.apply {
                    if (ety != null) {
                        if (CommonUtils.isCurrPriceEmpty(ety.currPrice)) {
                            if (CommonUtils.isCurrPriceEmpty(ety.oldClose) && contractInfo != null) {
                                getCurrprice(Global.oldCloseMap[contractInfo.contractNo])
                            } else {
                                getCurrprice(ety.oldClose)
                            }
                        } else {
                            getCurrprice(ety.currPrice)
                        }
                    } else {
                        getCurrprice("0")
                    }
                    setKeyPropertyFuNum(contractInfo, getString(R.string.orderpage_entrustprice), etPrice, null, binding?.root1, false)
                }
            }

            1 -> {
                var ety: MarketContract? = null
                if (contractInfo != null && Global.contractMarketMap.containsKey(
                        StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )
                    )
                ) {
                    ety =
                        Global.contractMarketMap[StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )] as MarketContract?
                    if (Global.isLogin && Global.isMoniAccount
                        && !PermissionUtils.havePermission(contractInfo, true)
                    ) {
                        ety =
                            Global.contractDelayMarketMap[StringUtils.combineString(
                                contractInfo.exchangeNo,
                                contractInfo.contractNo
                            )] as MarketContract?
                    } else if (AccessConfig.noMarketPermission
                        && Global.gNoMarketExchangeList.contains(contractInfo.exchangeNo)
                        && !PermissionUtils.havePermission(contractInfo, true)
                    ) {
                        ety = null
                    }
                }
                keyContentPopupWindow?.apply {
                    if (ety != null) {
                        if (CommonUtils.isCurrPriceEmpty(ety.currPrice)) {
                            if (CommonUtils.isCurrPriceEmpty(ety.oldClose) && contractInfo != null) {
                                getCurrprice(Global.oldCloseMap[contractInfo.contractNo])
                            } else {
                                getCurrprice(ety.oldClose)
                            }
                        } else {
                            getCurrprice(ety.currPrice)
                        }
                    } else {
                        getCurrprice("0")
                    }
                    setKeyPropertyFuNum(contractInfo, getString(R.string.orderpage_triggerprice), etPrice, null, binding?.root1, false)
                }
            }

            2 -> {
                keyContentPopupWindow?.setKeyProperty(
                    getString(R.string.stockmarket_text12),
                    etPrice,
                    null,
                    binding?.root1,
                    0.01,
                    2,
                    true
                )
            }

            3 -> {
                keyContentPopupWindow?.setKeyProperty(
                    getString(R.string.trigger_type_title6),
                    etPrice,
                    null,
                    binding?.root1,
                    1.0,
                    0,
                    false
                )
            }

            4 -> {
                keyContentPopupWindow?.setKeyProperty(
                    getString(R.string.option_position),
                    etPrice,
                    null,
                    binding?.root1,
                    1.0,
                    0,
                    false
                )
            }

            5 -> {
                keyContentPopupWindow?.setKeyProperty(
                    getString(R.string.trigger_type_title4),
                    etPrice,
                    null,
                    binding?.root1,
                    0.01,
                    2,
                    true
                )
            }

            6 -> {
                keyContentPopupWindow?.setKeyProperty(
                    getString(R.string.trigger_type_title5),
                    etPrice,
                    null,
                    binding?.root1,
                    0.01,
                    2,
                    false
                )
            }

            12 -> keyContentPopupWindow?.setKeyProperty(
                getString(R.string.orderpage_entrustcount),
                etPrice,
                null,
                binding?.root1
            )
        }

        // The up/down buttons are bound to this field, this row and this type code, replacing any
        // earlier binding.
        keyContentPopupWindow?.setKeyContentPopupUpAndDownListener(
            PriceUpDownListener(
                type,
                this@TriggerAddActivity, etPrice, ct
            )
        )

        // When a price keypad closes, the value is snapped to the nearest multiple of fUpperTick,
        // with ties going up. With a tick of 0.5 and input 10.3, div is 20.6, upper is 10.5 and
        // lower is 10.0, so the result is 10.5.
        keyContentPopupWindow?.setOnDismissListener {
            if ((type == 1 || type == 11) && contractInfo != null) {
                val text = etPrice.text.toString()
                if (text.isEmpty()) {
                    return@setOnDismissListener
                }
                // A lone "-" is cleared, and text that is not a number clears the field in the
                // catch below.
                if ("-" == text) {
                    etPrice.setText("")
                    return@setOnDismissListener
                }

                // 将输入的字符串转换为 double
                try {
                    val inputValue = text.toDouble()

                    // 1. 先计算向上和一下取整的值
                    val upperTick = contractInfo.fUpperTick
                    val div = inputValue / upperTick
                    val upper =
                        ceil(div) * upperTick
                    val lower =
                        floor(div) * upperTick
                    var closestValue =
                        if (abs(upper - inputValue) <= abs(lower - inputValue)) upper else lower
                    val lowerTick = contractInfo.fLowerTick
                    val ten = 10.0.pow(
                        contractInfo.fDotNum.toDouble()
                    )
                    val scal = ArithDecimal.div(lowerTick, ten)
                    // When fLowerTick / 10^fDotNum is not 1, 0.1 or 0, the fraction is rescaled.
                    // For example, lowerTick 32 with fDotNum 2 gives scal 0.32. For 10.5, up3 is
                    // 0.5 / 0.32 + 10 = 11.5625 and uu is 11, giving 0.5625 × 0.32 + 11 = 11.18.
                    if (scal != 1.0 && lowerTick != 0.0 && scal != 0.1) {
                        val ci = closestValue.toInt().toDouble()
                        val up3 = ArithDecimal.add(ArithDecimal.div(ArithDecimal.sub(closestValue, ci), scal), ci)

                        val uu = up3.toInt().toDouble()
                        closestValue = ArithDecimal.add(ArithDecimal.mul(ArithDecimal.sub(up3, uu), scal), uu)

                    }
                    // The result is written back formatted with the contract's fDotNum decimals.
                    etPrice.setText(
                        ArithDecimal.formatDouNumNew(
                            closestValue,
                            contractInfo.fDotNum
                        )
                    )


                } catch (e: NumberFormatException) {
                    etPrice.setText("")
                }
            } else if ("-" == etPrice.text.toString()) etPrice.setText("")
        }
    }

    /**
     * Observers live from onResume to onStop, so update() only runs while the page is visible. The
     * empty code re-requests the existing subscription list.
     */
    override fun onResume() {
        super.onResume()
        marketDataFeed?.addObserver(this)
        traderDataFeed?.apply {
            addObserver(this@TriggerAddActivity)
            floatingProfit?.addObserver(this@TriggerAddActivity)
        }
        addCodeFeed("")
    }

    override fun onStop() {
        super.onStop()
        marketDataFeed?.deleteObserver(this)
        traderDataFeed?.apply {
            deleteObserver(this@TriggerAddActivity)
            floatingProfit?.deleteObserver(this@TriggerAddActivity)
        }
    }

    /**
     * Clears the shared default contract and the static hand-off, so the next opening starts as a
     * blank order unless a caller sets triggerData again.
     */
    override fun onDestroy() {
        super.onDestroy()
        Global.voiceContractInfoFlag = null
        triggerData = null
    }

    /**
     * Quotes for the order contract replace mc under the same permission rules as codeBack. The
     * first quote (mc was null) refreshes at once, and later ones at most once per second. Message
     * 1 refreshes the rows and message 0 the order price.
     */
    override fun update(o: Observable?, arg: Any?) {
        var needUpdate = false
        if (arg is MarketInfo) {
            if (mContractInfo != null && mContractInfo?.contractNo == (arg as MarketContract).code) {
                needUpdate = mc == null
                if (Global.isLogin && Global.isMoniAccount
                    && !PermissionUtils.havePermission(mContractInfo, true)
                ) {
                    mc = Global.contractDelayMarketMap[StringUtils.combineString(
                        mContractInfo?.exchangeNo,
                        mContractInfo?.contractNo
                    )] as MarketContract?
                } else if (AccessConfig.noMarketPermission
                    && Global.gNoMarketExchangeList.contains(mContractInfo!!.exchangeNo)
                    && !PermissionUtils.havePermission(mContractInfo, true)
                ) {
                    mc=null
                } else {
                    mc = arg as MarketContract
                }
            }

            if (System.currentTimeMillis() - systemCurrTime > 1000 || needUpdate) {
                systemCurrTime = System.currentTimeMillis()
                baseHandler.sendEmptyMessage(1);
                baseHandler.sendEmptyMessage(0);
            }
        } else if (arg is TraderTag) {
            // Type 338 is handled only after sendData armed isClick. The page closes only when the
            // message text equals the set or update success string. With any other text it stays
            // open and isClick is cleared.
            if (arg.mType == 338 && isClick) {
                isClick = false
                baseHandler.post {
                    if (getString(R.string.condition_order_set) == arg.CONDITION_ORDER_SET_MSG ||
                        getString(R.string.condition_order_update) == arg.CONDITION_ORDER_SET_MSG
                    ) finish()
                }
            }
            // Type 205 refreshes the condition rows. The listed order-related types reload pending
            // orders through postValue, so the observer runs on the main thread.
            if (arg.mType == 205) {
                baseHandler.sendEmptyMessage(1);
            } else if (arg.mType == 213 || arg.mType == 214 || arg.mType == 203
                || arg.mType == 212 || arg.mType == 208
                || arg.mType == 209 || arg.mType == 210
            ) {
                val v = traderDataFeed
                if (v != null) {
                    val arrayList = v.guadanInfoList
                    if (arrayList != null) guadan.postValue(arrayList)
                }
            }
        }
    }
    /**
     * Delivers a contract chosen in the search popup, or null when the choice is abandoned.
     */
    interface ContractInfoCallback {
        fun getContractInfo(info: ContractInfo?)
    }

    /**
     * Created lazily by afterSearchTextChanged and set to null whenever the search is hidden, so
     * the next search builds a new popup.
     */
    var searchPop: TradeSearchPopup? = null

    var isClick = false
    /**
     * True in edit mode. It locks the contract and tabs, and makes ok stamp FPreOrderID instead of
     * creating new identifiers.
     */
    var isUpdata = false
    var isOneMoreOrder = false
    /**
     * The trader feed posts pending-order lists here, and the observer in onCreate copies them
     * into guadanList for the cancel-order adapter.
     */
    val guadan: MutableLiveData<ArrayList<OrderResponseInfo>> =
        MutableLiveData<ArrayList<OrderResponseInfo>>()
    var guadanList = ArrayList<OrderResponseInfo>()

    /**
     * 0 means no toast is due, 1 and 2 select the unsupported-contract toast shown at the first
     * condition pick.
     */
    var isHint: Int = 0
    var pageFrom: String=""

    /**
     * Snapshot of direction, type, price and volume taken when stop settings were loaded. ok
     * compares against it to decide whether the stop dialog must be revisited.
     */
    var oldFDirect: String = ""
    var oldFOrderType: String = ""
    var oldFOrderPrice: String = ""
    var oldFOrderVol: String = ""
    /**
     * -1 means no numeric group ID has been seen yet. ok raises it before numbering new groups.
     */
    var maxGroupId = -1

    /**
     * Contract pick for the order itself. Null picks and numbers ending with "0000" are ignored
     * entirely. The three listed exchanges show a toast and clear the contract. Any accepted
     * change closes and clears the stop settings.
     */
    val codeBack = object : ContractInfoCallback {
        override fun getContractInfo(info: ContractInfo?) {
            var info = info
            if (info != null && !info.contractNo.trim().endsWith("0000")) {
                if ("NY-INE" == info.exchangeNo || "DL-DCE" == info.exchangeNo || "ZZ-CZCE" == info.exchangeNo) {
                    ToastUtil.showShort(getString(R.string.trigger_nosupport_nozh))
                    info = null
                }
                mContractInfo = info
                Global.voiceContractInfoFlag = mContractInfo
                binding?.zhisunR?.check(R.id.close)
                triggerPreactionInfo.preactionDetailInfo?.setNullZhiyinsun()
                if(mContractInfo == null){
                    binding?.fOrderPrice?.setText(null)
                    mc = null
                    isCodeIntput = true
                    binding?.code?.setText("")
                }else{
                    mc = Global.contractMarketMap[StringUtils.combineString(
                        mContractInfo?.exchangeNo,
                        mContractInfo?.contractNo
                    )] as MarketContract?
                    if (Global.isLogin && Global.isMoniAccount
                        && !PermissionUtils.havePermission(mContractInfo, true)
                    ) {
                        mc = Global.contractDelayMarketMap.get(
                            StringUtils.combineString(
                                mContractInfo?.exchangeNo,
                                mContractInfo?.contractNo
                            )
                        ) as MarketContract?
                    } else if (AccessConfig.noMarketPermission
                        && Global.gNoMarketExchangeList.contains(mContractInfo!!.exchangeNo)
                        && !PermissionUtils.havePermission(mContractInfo, true)
                    ) { //没有一级行情权限，数据置位0
                        mc=null
                    }
                    isCodeIntput = true
                    binding?.code?.setText(mContractInfo?.contractName)
                    triggerPreactionInfo.preactionDetailInfo.FExchangeNo = mContractInfo?.exchangeNo
                    triggerPreactionInfo.preactionDetailInfo.FCommodityNo = mContractInfo?.commodityNo
                    // Commodity number removed from the contract number, for example "AB12" with
                    // "AB" gives "12".
                    triggerPreactionInfo.preactionDetailInfo.FContractNo =
                        mContractInfo?.contractNo?.replace(mContractInfo?.commodityNo!!, "")

                    // Type "1" prefills the price from mc: the current price, or the previous
                    // close when the current price is empty. Without a quote, or for type "2", the
                    // field is emptied.
                    if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType ) {
                        if (mc != null) {
                            val ety = mc
                            if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText(
                                if (CommonUtils.isCurrPriceEmpty(ety!!.currPrice)) ety.oldClose else ety.currPrice
                            )
                        } else {
                            if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText(
                                ""
                            )
                        }
                    }else{
                        if (binding != null && binding!!.fOrderPrice != null) binding!!.fOrderPrice!!.setMyText(
                            ""
                        )
                    }
                    // The new contract is subscribed so quotes start arriving in update().
                    val reqContractCode = MarketUtils.getReqContractCode(mContractInfo)
                    addCodeFeed(reqContractCode)
                }
            }
        }
    }
    val searchPopList: ArrayList<ContractInfo> = ArrayList<ContractInfo>()

    /**
     * Passes picks from the search popup on to the condition row stored in callbackEditText, and
     * does nothing while no row is registered.
     */
    inner class EditTextContractCallback(
        val activity: TriggerAddActivity
    ) :
        ContractInfoCallback {
        override fun getContractInfo(info: ContractInfo?) {
            if (callbackEditText != null) {
                activity.callbackEditText!!.getContractInfo(info)

            }
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished page alive. It adds its
     * own one-second limit on row refreshes (message 1).
     */
    class MyHandler(activity: TriggerAddActivity) : Handler() {
        private var systemCurrTime: Long = 0
        private val mActivity: WeakReference<TriggerAddActivity> = WeakReference<TriggerAddActivity>(activity)

        override fun handleMessage(msg: Message) {
            val activity = mActivity.get()
            if (activity != null) {
                when (msg.what) {
                    0 -> {
                        activity.updataCon()
                    }

                    1 -> {
                        if (System.currentTimeMillis() - systemCurrTime > 1000) {
                            systemCurrTime = System.currentTimeMillis()
                            activity.updataShowPrice()
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a quote, the auto-filled price is cleared. For type "1", the price is refilled from
     * the current price or previous close only while the field reports isAuto. For other types,
     * the price is always cleared. A visible stop dialog is also refreshed.
     */
    fun updataCon() {

        if (mc == null) {
            if (binding != null && binding!!.fOrderPrice != null && binding!!.fOrderPrice!!.isAuto) binding!!.fOrderPrice!!.setMyText(
                null
            )
            return
        }
        if ("1" == triggerPreactionInfo.preactionDetailInfo.FOrderType ) {
            mc?.apply {
                if (binding != null && binding!!.fOrderPrice != null && binding!!.fOrderPrice!!.isAuto) binding!!.fOrderPrice!!.setMyText(
                    if (CommonUtils.isCurrPriceEmpty(currPrice)) oldClose else currPrice
                )
            }
        }else{
            if (binding != null && binding!!.fOrderPrice != null ) binding!!.fOrderPrice!!.setMyText(
                null
            )
        }

        if (triggerCustomYingsunDialog != null && triggerCustomYingsunDialog!!.isVisible) {
            triggerCustomYingsunDialog!!.update()
        }
    }

    /**
     * Rows are refreshed with payload "1" only while no EditText has focus, so live prices do not
     * disturb typing.
     */
    fun updataShowPrice(){
        val t = currentFocus
        if (t == null || t !is EditText) {

            triggerConditionOrAdapter?.apply {
                notifyItemRangeChanged(
                    0,
                    datas.size,"1"
                )
            }
        }
    }

    /**
     * One-shot flag set before each programmatic change to the contract field, so its text watcher
     * skips the next change instead of searching.
     */
    var isCodeIntput: Boolean = false

    companion object{
        /**
         * Static hand-off of the order to edit or copy. It is read in onCreate and cleared in
         * onDestroy.
         */
        var triggerData: TriggerPreactionInfo? = null
    }
}
