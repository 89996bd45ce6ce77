/*
 * Binds one quote-detail list item: a grid of label/value rows (PankouMsgBean) that
 * PankouMsgAdapter shows in rv_infomsg, plus a pre/after-market strip for some isUSStock
 * contracts. initViewHolder takes a TypeObject, copies its F10 beans into fields and calls
 * updatePankouUI. updatePankouUI rebuilds infoMsgList from ContractInfo and MarketContract fields,
 * or fills "--" placeholders through clearPankouUI when contractInfo is missing. When
 * hasF10MarketContractFolderInfo is true, appendNewFields adds F10 and computed rows, the full
 * list is copied into allInfoMsgList, and toggleExpand trims or restores the visible list from
 * TypeObject.expand. The adapter holds infoMsgList itself, so each change is followed by
 * notifyDataSetChanged.
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.businessmodel.beans.PankouMsgBean
import com.dalverix.android.common.tag.F10HistoryMarketQuotation
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.PankouMsgAdapter
import com.drateren.newmtrader.db.bean.F10MarketContractBean
import com.drateren.newmtrader.module.contractdetail.view.RecyclerItemClickListener
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The adapter helper calls initViewHolder with a TypeObject on each bind. Views are looked up once
 * in the constructor and reused on every rebind, so each bind has to reset any view state it
 * changes.
 */
class FolderDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {

    /**
     * Copied from TypeObject on each bind. appendNewFields reads the 52-week high/low and
     * fiveAverageDealPerMinutes from it only when its exchangeNo and contractNo match the bound
     * contract.
     */
    private var f10HistoryMarketQuotation: F10HistoryMarketQuotation? = null

    /**
     * F10 bean copied from TypeObject on each bind. appendNewFields reads its per-share, capital
     * and dividend fields from here, not from a parameter, so it must be assigned before
     * updatePankouUI runs.
     */
    private var marketQuotationsModel: F10MarketContractBean? = null

    /**
     * Holds the last pre/after-market label picked in updatePankouUI; it is written and read only
     * while the isUSStock strip is filled.
     */
    private var type: String? = null

    /**
     * Number of rows kept when collapsed; toggleExpand removes every row from this index to the
     * end.
     */
    private val SHOWN_COUNT_COLLAPSE = 6
    /**
     * Complete row list from the last updatePankouUI run, copied after all rows are added.
     * toggleExpand restores from it because collapsing removes rows from infoMsgList itself.
     */
    private val allInfoMsgList: MutableList<PankouMsgBean> =
        arrayListOf()
    /**
     * The list instance the adapter displays. It is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing it, and every change needs a notifyDataSetChanged.
     */
    private val infoMsgList: MutableList<PankouMsgBean> =
        arrayListOf()

    private val rv_infomsg: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_infomsg)
    private val tv_currprice_panqianhou: TextView =
        itemView.findViewById<TextView>(R.id.tv_currprice_panqianhou)
    private val tv_fill_panqianhou: TextView = itemView.findViewById<TextView>(R.id.tv_fill_panqianhou)
    private val tv_rose_panqianhou: TextView = itemView.findViewById<TextView>(R.id.tv_rose_panqianhou)
    private val ll_panqianhou: View = itemView.findViewById<View>(R.id.ll_panqianhou)
    private val rv_pan: View = itemView.findViewById<View>(R.id.rv_pan)
    private val tv_panqianhou: TextView = itemView.findViewById<TextView>(R.id.tv_panqianhou)
    private val llExpand: View = itemView.findViewById<View>(R.id.llExpand)
    private val ivExpand: ImageView = itemView.findViewById<ImageView>(R.id.ivExpand)

    /**
     * Set by initViewHolder before updatePankouUI runs. toggleExpand and the llExpand click read
     * its expand flag, so calling updatePankouUI for an F10 contract before any bind would hit an
     * uninitialized lateinit property.
     */
    private lateinit var typeObj: TypeObject

    /**
     * Created once in init over infoMsgList; every use goes through ?.
     */
    private var pankouMsgAdapter: PankouMsgAdapter? = null

    init {
        // Layout setup for the row grid is delegated to ActivityUtils with the value 3; the
        // resulting grid shape is defined there.
        ActivityUtils.setRecyclerViewHorizontal3(itemView.context, rv_infomsg, 3)

        // The adapter gets infoMsgList by reference, which is why that list is only mutated and
        // never reassigned.
        pankouMsgAdapter =
            PankouMsgAdapter(itemView.context, R.layout.item_pankou_infomsg, infoMsgList)
        rv_infomsg.adapter = pankouMsgAdapter
        // Added once: a tap on a row runs llExpand's current click listener, which each bind sets
        // (or clears when there is no F10 data).
        rv_infomsg.addOnItemTouchListener(
            RecyclerItemClickListener(itemView.context,
                rv_infomsg,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        //点击整个item区域都切换展开/收起
                        llExpand.performClick()
                    }

                    override fun onLongItemClick(view: View, position: Int) {
                    }
                })
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroyListener() {
        super.onDestroyListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPauseListener() {
        super.onPauseListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResumeListener() {
        super.onResumeListener()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Entry point for each bind. The order matters: the F10 beans go into fields, the
     * pre/after-market text colour is set, updatePankouUI rebuilds the rows, and then both click
     * listeners are installed again so they call this bind's presenter. position and payloads are
     * not used.
     */
    override fun initViewHolder(
        typeObj: Any?,
        presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any other bound object leaves the holder exactly as the previous bind left it.
        if (typeObj !is TypeObject) {
            return
        }
        // Stored so toggleExpand and the llExpand listener can read and flip TypeObject.expand.
        // The flag lives on the data object, so rebinding the same TypeObject brings back its
        // expanded or collapsed state.
        this.typeObj = typeObj
        val mc = typeObj.mc
        val contractInfo = typeObj.contractInfo

        itemView.let {
            // Both assignments must come before updatePankouUI, because appendNewFields reads
            // these fields and not the TypeObject.
            marketQuotationsModel = typeObj.f10MarketContractBean
            f10HistoryMarketQuotation = typeObj.f10HistoryMarketQuotation
            //盘前盘后
            if (mc != null && mc.type == "Z") {
                // For type Z contracts the three strip colours default to
                // Global.gMarketPriceBlack. They take getColorByPrice against todayClose for
                // PriceType 1 (prePrice) or 3 (afterPrice), depending on the isCurrPriceEmpty
                // checks below. For isUSStock contracts, updatePankouUI sets the colours again.
                var color = Global.gMarketPriceBlack
                when (mc.PriceType) {
                    "1" -> {
                        if (CommonUtils.isCurrPriceEmpty(mc.prePrice)) {
                            color = mc.getColorByPrice(itemView.context, mc.prePrice, mc.todayClose)
                        }
                    }
                    "3" -> {
                        if (!CommonUtils.isCurrPriceEmpty(mc.afterPrice)) {
                            color = mc.getColorByPrice(itemView.context, mc.afterPrice, mc.todayClose)
                        }
                    }
                }
                tv_currprice_panqianhou.setTextColor(color)
                tv_fill_panqianhou.setTextColor(color)
                tv_rose_panqianhou.setTextColor(color)
            }
            // Needed because updatePankouUI leaves through clearPankouUI when contractInfo is null
            // and then never touches ll_panqianhou. A missing mc alone also hides the strip here.
            if (mc == null || contractInfo == null) {
                ll_panqianhou.visibility = View.GONE
            }

            //更新盘口UI
            updatePankouUI(
                contractInfo,
                mc,
                typeObj.infoType,
                typeObj.stockType,
                typeObj.stockLotSize
            )

            rv_pan.setOnClickListener {
                val params = mutableMapOf<Any, Any>()
                // Sends event code 5 with an empty map, and the presenter decides what it means.
                // The listener is replaced on every bind, so it calls this bind's presenter; a
                // null presenter makes the tap do nothing.
                presenter?.dealItemEvent(5, params)
            }

            // 设置点击事件
            this.itemView.setOnClickListener {
                val params = mutableMapOf<Any, Any>()
                // A tap on the whole item sends event code 1 with an empty map, the same way.
                presenter?.dealItemEvent(1, params)
            }
        }

    }

    /**
     * Rebuilds the rows in a fixed order: open, high, filled volume, previous close, low and hold,
     * then the optional rows, then any F10 rows, with msgNew last. infoType 0 or 2 picks the first
     * label set. Otherwise stockType 1 adds rows taken from contractInfo, and the other stock
     * types end with the lot size. Only the first six rows survive a collapse.
     */
    fun updatePankouUI(
        contractInfo: ContractInfo?,
        mc: MarketContract?,
        infoType: Int,
        stockType: Int,
        stockLotSize: Int
    ) {
        val context = itemView.context
        // A null contractInfo or context switches to placeholder rows and skips the F10 rows, the
        // allInfoMsgList copy and the expand toggle. Below, decimal is contractInfo.fDotNum for
        // infoType 0 or 2 and -1 otherwise; it goes unchanged to ArithDecimal.getShowString for
        // each price row.
        if (contractInfo == null || context == null) {
            clearPankouUI(infoType, stockType)
            return
        }

        //infoType为0或2时使用合约的小数位数
        val decimal = if (infoType == 0 || infoType == 2) {
            contractInfo.fDotNum
        } else -1

        //盘口信息
        var msgHuGu: PankouMsgBean? = null
        var msgCallPrice: PankouMsgBean? = null
        var msgMeishou: PankouMsgBean? = null
        var msgDuedate: PankouMsgBean? = null
        var msgLastTrade: PankouMsgBean? = null

        // Cleared before the branches so rows from the previous contract never mix with the new
        // ones. The adapter is not told until the end of the method.
        infoMsgList.clear()
        val msgOpen: PankouMsgBean   //开
        val msgHigh: PankouMsgBean   //高
        val msgFillNum: PankouMsgBean    //今成交手数
        val msgZuoShou: PankouMsgBean    //昨收/昨结
        val msgLow: PankouMsgBean      //低
        val msgHold: PankouMsgBean    //持仓/成交额
        val msgNew: PankouMsgBean     //列表末尾项
        // This branch hides the pre/after-market strip. Each coloured price row uses
        // mc?.getColorByPrice(...) ?: 0. With a null mc, the ?. call stops before its arguments
        // are evaluated, so the !! is never reached and the colour falls back to 0.
        if (infoType == 0 || infoType == 2) {
            ll_panqianhou.visibility = View.GONE
            msgOpen = PankouMsgBean(
                getString(R.string.pankou_todayopen),
                ArithDecimal.getShowString(
                    mc?.open,
                    decimal
                ), mc?.getColorByPrice(context, mc!!.open) ?: 0
            )
            msgHigh = PankouMsgBean(
                getString(R.string.pankou_high),
                ArithDecimal.getShowString(
                    mc?.high,
                    decimal
                ), mc?.getColorByPrice(context, mc!!.high) ?: 0
            )
            msgFillNum =
                PankouMsgBean(
                    getString(R.string.pankou_fillnum),
                    specialSetForShuliang(mc?.filledNum, context)
                )
            msgZuoShou = PankouMsgBean(
                getString(R.string.pankou_zuojie),
                ArithDecimal.getShowString(
                    mc?.oldClose,
                    decimal
                )
            )
            msgLow = PankouMsgBean(
                getString(R.string.pankou_low),
                ArithDecimal.getShowString(
                    mc?.low,
                    decimal
                ), mc?.getColorByPrice(context, mc!!.low) ?: 0
            )
            // Under infoType 0/2, mc.holdNum is labelled title_contract_hold. The stock branches
            // below show the same holdNum under pankou_fillfund.
            msgHold = PankouMsgBean(
                getString(R.string.title_contract_hold),
                ArithDecimal.changeUnitSiSheWuRu(
                    mc?.holdNum,
                    context,
                    2
                )
            )
            // Shows mc.currNumber with 0 decimals. The row is added after every other row,
            // including the F10 ones.
            msgNew = PankouMsgBean(
                getString(R.string.pankou_newvol),
                ArithDecimal.getShowString(
                    mc?.currNumber, 0
                )
            )
            // infoType 2 reuses the msgHuGu and msgCallPrice slots for limitUpPrice and
            // limitDownPrice, so those two rows come right after the six base rows.
            if (infoType == 2) {
                msgHuGu = PankouMsgBean(
                    getString(R.string.pankou_limitup),
                    ArithDecimal.getShowString(mc?.limitUpPrice, decimal)
                )
                msgCallPrice = PankouMsgBean(
                    getString(R.string.pankou_limitdown),
                    ArithDecimal.getShowString(mc?.limitDownPrice, decimal)
                )
            }
        } else {
            // Stock branch: the strip can show only for isUSStock contracts whose MarketContract
            // type is Z. Other contracts in this branch hide it.
            if (MarketUtils.isUSStock(contractInfo)) {
                if (mc != null && mc.type == "Z") {
                    ll_panqianhou.visibility = View.VISIBLE
                    var color = Global.gMarketPriceBlack
                    // PriceType 1 fills the strip from prePrice with
                    // getUSStockPanFillRose/getUSStockPanRose(true). PriceType 3 uses afterPrice
                    // with false, and any other PriceType hides the strip. When the chosen price
                    // is empty, the label gets time_hint after two tabs, the three value views are
                    // hidden, and the colour stays Global.gMarketPriceBlack.
                    if (mc.PriceType == "1") {
                        type = getString(R.string.time_panqian)
                        if (CommonUtils.isCurrPriceEmpty(mc.prePrice)) {
                            tv_panqianhou.text =
                                String.format("%s\t\t%s", type, getString(R.string.time_hint))
                            tv_currprice_panqianhou.visibility = View.GONE
                            tv_fill_panqianhou.visibility = View.GONE
                            tv_rose_panqianhou.visibility = View.GONE
                        } else {
                            tv_panqianhou.text = type
                            tv_currprice_panqianhou.visibility = View.VISIBLE
                            tv_fill_panqianhou.visibility = View.VISIBLE
                            tv_rose_panqianhou.visibility = View.VISIBLE
                            tv_currprice_panqianhou.text =
                                ArithDecimal.getShowString(mc.prePrice)
                            tv_fill_panqianhou.text =
                                mc.getUSStockPanFillRose(true)
                            tv_rose_panqianhou.text = mc.getUSStockPanRose(true)

                            color = mc.getColorByPrice(
                                context,
                                mc.prePrice, mc.todayClose
                            )
                        }
                    } else if (mc.PriceType == "3") {
                        type = getString(R.string.time_panhou)
                        if (CommonUtils.isCurrPriceEmpty(mc.afterPrice)) {
                            tv_panqianhou.text =
                                String.format("%s\t\t%s", type, getString(R.string.time_hint))
                            tv_currprice_panqianhou.visibility = View.GONE
                            tv_fill_panqianhou.visibility = View.GONE
                            tv_rose_panqianhou.visibility = View.GONE
                        } else {
                            tv_panqianhou.text = type
                            tv_currprice_panqianhou.visibility = View.VISIBLE
                            tv_fill_panqianhou.visibility = View.VISIBLE
                            tv_rose_panqianhou.visibility = View.VISIBLE
                            tv_currprice_panqianhou.text =
                                ArithDecimal.getShowString(mc.afterPrice)
                            tv_fill_panqianhou.text =
                                mc.getUSStockPanFillRose(false)
                            tv_rose_panqianhou.text = mc.getUSStockPanRose(false)

                            color =
                                mc.getColorByPrice(
                                    context,
                                    mc.afterPrice,
                                    mc.todayClose
                                )
                        }
                    } else
                        ll_panqianhou.visibility = View.GONE
                    tv_currprice_panqianhou.setTextColor(color)
                    tv_fill_panqianhou.setTextColor(color)
                    tv_rose_panqianhou.setTextColor(color)
                } else
                    Unit
            } else {
                ll_panqianhou.visibility = View.GONE
            }

            // stockType 1 takes its extra rows from contractInfo: stockStrickPrice as msgNew, then
            // conversionRatio, callPrice, the passed stockLotSize, maturityDate and
            // lastTradingDate. The contractInfo values are shown through toString with no
            // ArithDecimal formatting.
            if (stockType == 1) {
                msgOpen = PankouMsgBean(
                    getString(R.string.pankou_todayopen),
                    ArithDecimal.getShowString(
                        mc?.open,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.open) ?: 0
                )
                msgHigh = PankouMsgBean(
                    getString(R.string.pankou_highprice),
                    ArithDecimal.getShowString(
                        mc?.high,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.high) ?: 0
                )
                msgFillNum =
                    PankouMsgBean(
                        getString(R.string.pankou_fillnum),
                        specialSetForShuliang(mc?.filledNum, context)
                    )
                msgZuoShou = PankouMsgBean(
                    getString(R.string.pankou_zuoshou),
                    ArithDecimal.getShowString(
                        mc?.oldClose,
                        decimal
                    )
                )
                msgLow = PankouMsgBean(
                    getString(R.string.pankou_lowprice),
                    ArithDecimal.getShowString(
                        mc?.low,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.low) ?: 0
                )
                msgHold = PankouMsgBean(
                    getString(R.string.pankou_fillfund),
                    ArithDecimal.changeUnitSiSheWuRu(
                        mc?.holdNum,
                        context,
                        2
                    )
                )
                msgNew = PankouMsgBean(
                    getString(R.string.pankou_xingshijia),
                    contractInfo.stockStrickPrice.toString()
                )
                msgHuGu = PankouMsgBean(
                    getString(R.string.pankou_huangu),
                    contractInfo.conversionRatio.toString()
                )
                msgCallPrice = PankouMsgBean(
                    getString(R.string.pankou_callprice),
                    contractInfo.callPrice.toString()
                )
                msgMeishou = PankouMsgBean(
                    getString(R.string.pankou_meishou),
                    stockLotSize.toString()
                )
                // split(" ")[0] keeps the text before the first space. A value with no space is
                // kept whole, and an empty string gives an empty row value rather than an
                // exception.
                msgDuedate = PankouMsgBean(
                    getString(R.string.pankou_duedate),
                    contractInfo.maturityDate.split(" ").toTypedArray()[0]
                )
                msgLastTrade = PankouMsgBean(
                    getString(R.string.pankou_lasttrade),
                    contractInfo.lastTradingDate.split(" ").toTypedArray()[0]
                )
            } else {
                msgOpen = PankouMsgBean(
                    getString(R.string.pankou_open),
                    ArithDecimal.getShowString(
                        mc?.open,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.open) ?: 0
                )
                msgHigh = PankouMsgBean(
                    getString(R.string.pankou_highprice),
                    ArithDecimal.getShowString(
                        mc?.high,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.high) ?: 0
                )
                msgFillNum =
                    PankouMsgBean(
                        getString(R.string.pankou_fillnum),
                        specialSetForShuliang(mc?.filledNum, context)
                    )
                // stockType 2 differs from the other non-1 types only in the label of the
                // previous-close row: pankou_qianjie instead of pankou_zuoshou.
                if (stockType == 2) {
                    msgZuoShou = PankouMsgBean(
                        getString(R.string.pankou_qianjie),
                        ArithDecimal.getShowString(
                            mc?.oldClose,
                            decimal
                        )
                    )
                } else {
                    msgZuoShou = PankouMsgBean(
                        getString(R.string.pankou_zuoshou),
                        ArithDecimal.getShowString(
                            mc?.oldClose,
                            decimal
                        )
                    )
                }

                msgLow = PankouMsgBean(
                    getString(R.string.pankou_lowprice),
                    ArithDecimal.getShowString(
                        mc?.low,
                        decimal
                    ), mc?.getColorByPrice(context, mc!!.low) ?: 0
                )
                msgHold = PankouMsgBean(
                    getString(R.string.pankou_fillfund),
                    ArithDecimal.changeUnitSiSheWuRu(
                        mc?.holdNum,
                        context,
                        2
                    )
                )
                // For stock types other than 1 the final row is the lot size passed in by the
                // caller.
                msgNew = PankouMsgBean(
                    getString(R.string.pankou_meishou),
                    stockLotSize.toString()
                )
            }
        }

        // Fixed order of the first six rows. With SHOWN_COUNT_COLLAPSE at 6, these are exactly the
        // rows left when the list is collapsed.
        infoMsgList.add(msgOpen)
        infoMsgList.add(msgHigh)
        infoMsgList.add(msgFillNum)
        infoMsgList.add(msgZuoShou)
        infoMsgList.add(msgLow)
        infoMsgList.add(msgHold)

        // Optional rows follow in slot order; each is added only when its branch created it.
        if (msgHuGu != null) {
            infoMsgList.add(msgHuGu)
        }
        if (msgCallPrice != null) {
            infoMsgList.add(msgCallPrice)
        }

        if (msgMeishou != null) {
            infoMsgList.add(msgMeishou)
        }
        if (msgDuedate != null) {
            infoMsgList.add(msgDuedate)
        }
        if (msgLastTrade != null) {
            infoMsgList.add(msgLastTrade)
        }

        //美股/港股业绩指标
        val hasF10MarketContractFolderInfo = hasF10MarketContractFolderInfo(contractInfo)
        // F10 rows go in before msgNew, so msgNew stays the last row.
        if (hasF10MarketContractFolderInfo)
            appendNewFields(infoType, contractInfo, mc, context)

        infoMsgList.add(msgNew)

        // Copy of the complete list, taken before any collapse so toggleExpand can restore it.
        allInfoMsgList.clear()
        allInfoMsgList.addAll(infoMsgList)

        if (hasF10MarketContractFolderInfo) {
            llExpand.visibility = View.VISIBLE
            // Applies the current TypeObject.expand at once. Collapsed trims infoMsgList to six
            // rows; expanded keeps them all.
            toggleExpand()

            // A new listener on every bind captures this bind's contractInfo. It flips the flag on
            // the bound TypeObject and applies the trim or restore again.
            llExpand.setOnClickListener {
                if (hasF10MarketContractFolderInfo(contractInfo)) {
                    typeObj.expand = !typeObj.expand
                    toggleExpand()
                }
            }
        } else {
            // Without F10 rows the list is never trimmed, and a row tap forwarded from init finds
            // no listener to run.
            llExpand.visibility = View.GONE
            llExpand.setOnClickListener(null)
        }
        // Still needed after toggleExpand has notified, because the no-F10 path depends on this
        // single call.
        pankouMsgAdapter?.notifyDataSetChanged()

    }

    private fun specialSetForShuliang(value: String?, context: Context): String {
        return ArithDecimal.changeUnitSpecialForShuliang(value, context)
    }

    /**
     * Appends the F10 and computed rows in a fixed order. Most rows sit in their own try block. On
     * an exception, most blocks only print the stack trace and add no row, so later rows move up
     * one place. The 52-week low, liutonggu, guxi TTM and guxi LFY blocks add a row with a null
     * value instead.
     */
    private fun appendNewFields(
        infoType: Int,
        contractInfo: ContractInfo,
        mc: MarketContract?,
        context: Context
    ) {
        // currPrice is mc.currPrice rounded to 2 places by ArithDecimal.formatDouNum and parsed
        // back, so every ratio below uses the rounded price. An empty string sets the flag and
        // leaves currPrice at 0.0.
        var isCurrPriceEmpty = false  //市价是否为空
        var currPrice = 0.0

        if (TextUtils.isEmpty(mc?.currPrice)) {
            isCurrPriceEmpty = true
        } else {
            currPrice =
                DataCastUtil.stringToDouble(ArithDecimal.formatDouNum(mc?.currPrice, 2))
        }

        //美股市净率使用F10中的pb
        try {
            // isUSStock contracts show F10 pb directly. Others divide currPrice by
            // netAssetValuePerShare, e.g. 50 / 20 = 2.5, before showForF10 formats it to 2 places.
            // An empty price gives a null value, and an empty or zero netAssetValuePerShare falls
            // back to F10 pb.
            if (MarketUtils.isUSStock(contractInfo)) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_shijinglv),
                        Companion.showForF10(marketQuotationsModel?.pb, 2)
                    )
                )
            } else {
                //港股= 市价/每股净资产
                val nav =
                    DataCastUtil.stringToDouble(marketQuotationsModel?.netAssetValuePerShare)
                if (isCurrPriceEmpty) {
                    infoMsgList.add(
                        PankouMsgBean(getString(R.string.app_stock_shijinglv),  null)
                    )
                } else {
                    if (TextUtils.isEmpty(marketQuotationsModel?.netAssetValuePerShare) || nav == 0.0) {
                        infoMsgList.add(
                            PankouMsgBean(
                                getString(R.string.app_stock_shijinglv),
                                Companion.showForF10(marketQuotationsModel?.pb, 2)
                            )
                        )
                    } else {
                        infoMsgList.add(
                            PankouMsgBean(
                                getString(R.string.app_stock_shijinglv),
                                Companion.showForF10(currPrice / nav, 2)
                            )
                        )
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            //总市值=现价*总股本
            if (TextUtils.isEmpty(marketQuotationsModel?.issuedCapitalStock)  || isCurrPriceEmpty) {
                // app_stock_zong_shizhi is issuedCapitalStock times currPrice, e.g. 1000000 * 50.
                // The Double's text (here "5.0E7") goes to changeUnitSiSheWuRu with 2. The value
                // is null when either input is empty.
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_zong_shizhi),
                        null
                    )
                )
            } else {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_zong_shizhi),
                        ArithDecimal.changeUnitSiSheWuRu(
                            (DataCastUtil.stringToDouble(marketQuotationsModel?.issuedCapitalStock) * currPrice)
                                .toString(), context, 2
                        )
                    )
                )
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // For isUSStock contracts, app_stock_shiyinglv_ttm is currPrice /
            // dilutedEarningPerShare2, e.g. 50 / 2.5 = 20. It is null when the price or the field
            // is empty, or when the field parses to 0. Other contracts show F10 peTTM as is.
            if (MarketUtils.isUSStock(contractInfo)) {
                val diluted =
                    DataCastUtil.stringToDouble(marketQuotationsModel?.dilutedEarningPerShare2)

                if (isCurrPriceEmpty || TextUtils.isEmpty(marketQuotationsModel?.dilutedEarningPerShare2) || diluted == 0.0) {
                    infoMsgList.add(
                        PankouMsgBean(
                            getString(R.string.app_stock_shiyinglv_ttm),
                            null
                        )
                    )
                } else {
                    infoMsgList.add(
                        PankouMsgBean(
                            getString(R.string.app_stock_shiyinglv_ttm),
                            Companion.showForF10(currPrice / diluted, 2)
                        )
                    )
                }
            } else {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_shiyinglv_ttm),
                        Companion.showForF10(marketQuotationsModel?.peTTM, 2)
                    )
                )
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            //换手率=成交量/流通股本X 100
            if (TextUtils.isEmpty(mc?.filledNum) || TextUtils.isEmpty(marketQuotationsModel?.issuedCapitalStockH)) {
                // app_stock_huanshoulv is filledNum / issuedCapitalStockH * 100 with a % suffix,
                // e.g. 5000 / 1000000 * 100 = 0.5. filledNum is rounded to 2 places first. An
                // empty input or a zero issuedCapitalStockH gives a null value; the current price
                // is not checked.
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_huanshoulv),
                        null
                    )
                )
            } else {
                val issuedCapitalStockH =
                    DataCastUtil.stringToDouble(marketQuotationsModel?.issuedCapitalStockH)
                if (issuedCapitalStockH == 0.0) {
                    infoMsgList.add(
                        PankouMsgBean(
                            getString(R.string.app_stock_huanshoulv),
                            null
                        )
                    )
                } else {
                    val filledNum = DataCastUtil.stringToDouble(
                        ArithDecimal.formatDouNum(
                            mc?.filledNum,
                            2
                        )
                    )

                    val huanshoulv = filledNum / issuedCapitalStockH * 100
                    infoMsgList.add(
                        PankouMsgBean(
                            getString(R.string.app_stock_huanshoulv),
                            Companion.showForF10(huanshoulv, 2) + "%"
                        )
                    )
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This row has no try block, so an exception from changeUnitSiSheWuRu here would leave
        // appendNewFields and updatePankouUI and reach the caller.
        infoMsgList.add(
            PankouMsgBean(
                getString(R.string.app_stock_zongguben),
                ArithDecimal.changeUnitSiSheWuRu(
                    marketQuotationsModel?.issuedCapitalStock, context, 2
                )
            )
        )

        try {
            val diluted =
                DataCastUtil.stringToDouble(marketQuotationsModel?.dilutedEarningPerShare)

            // app_stock_shiyinglv_jing divides by dilutedEarningPerShare, not the ...2 field, with
            // the same guards for every market.
            if (isCurrPriceEmpty  || TextUtils.isEmpty(marketQuotationsModel?.dilutedEarningPerShare) || diluted == 0.0) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_shiyinglv_jing),
                        null
                    )
                )
            } else {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_shiyinglv_jing),
                        Companion.showForF10(currPrice / diluted, 2)
                    )
                )
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        //取新数据模型中52周最高最低字段
        var high: String? = null
        var low: String? = null
        var leijishuliang: String? = null //五日每分钟平均成交量
        // The history bean is used only when it belongs to this exact contract, matched on
        // exchangeNo and contractNo. Otherwise the 52-week and five-day values stay null and their
        // rows show no value or "--".
        if (f10HistoryMarketQuotation != null && f10HistoryMarketQuotation?.exchangeNo == contractInfo.exchangeNo && f10HistoryMarketQuotation?.contractNo == contractInfo.contractNo) {
            high = f10HistoryMarketQuotation?.weekHigh
            low = f10HistoryMarketQuotation?.weekLow
            leijishuliang = f10HistoryMarketQuotation?.fiveAverageDealPerMinutes
        }
        val decimal = if (infoType == 0 || infoType == 2) {
            contractInfo.fDotNum
        } else -1

        // 52-week prices get 3 decimals when MarketUtils.isHKStock is true and 2 for all other
        // contracts.
        val decimal52 = if (MarketUtils.isHKStock(contractInfo)) {
            3
        } else 2

        // An empty high gives a null row value. The 52-week low below goes through showForF10
        // instead and shows "--" when null.
        if (TextUtils.isEmpty(high)) {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_52week_high),
                    null
                )
            )
        } else {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_52week_high),
                    Companion.showForF10(high, decimal52)
                )
            )
        }

        //流通值=现价*流通股本
        try {
            // app_stock_liutongzhi is issuedCapitalStockH times currPrice, formatted like the
            // total row above. It is null when the price or issuedCapitalStockH is empty.
            if (isCurrPriceEmpty  || TextUtils.isEmpty(marketQuotationsModel?.issuedCapitalStockH)) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_liutongzhi),
                        null
                    )
                )
            } else {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_liutongzhi),
                        ArithDecimal.changeUnitSiSheWuRu(
                            (DataCastUtil.stringToDouble(marketQuotationsModel?.issuedCapitalStockH)
                                * currPrice).toString(), context, 2
                        )
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            if (TextUtils.isEmpty(marketQuotationsModel?.dividendRateTTM)) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_guxilv),
                        null
                    )
                )
            } else {
                //股息率为0时不显示%
                val dividendRateTTM =
                    DataCastUtil.stringToDouble(marketQuotationsModel?.dividendRateTTM)
                // A rate that parses to exactly 0.0 is shown without the % suffix; any other rate
                // gets the suffix.
                val showDividendRateTTM = if (dividendRateTTM == 0.0) {
                    Companion.showForF10(dividendRateTTM, 2)
                } else {
                    Companion.showForF10(dividendRateTTM, 2) + "%"
                }
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_guxilv),
                        showDividendRateTTM
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // These three rows fall back to a null value when formatting throws, so their positions
        // stay fixed even on failure.
        try {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_52_week_low),
                    Companion.showForF10(low, decimal52)
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_52_week_low),
                    null
                )
            )
        }
        try {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_liutonggu),
                    specialSetForShuliang(marketQuotationsModel?.issuedCapitalStockH, context)
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_liutonggu),
                    null
                )
            )
        }
        try {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_guxi_ttm),
                    Companion.showForF10(marketQuotationsModel?.dividendTTM, 2)
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_guxi_ttm),
                    null
                )
            )
        }

        //显示计算字段
        try {
            // app_stock_guxilv_lfy is dividendLFY / currPrice * 100 with a % suffix, e.g. 2 / 50 *
            // 100 = 4. The currPrice == 0.0 test covers both an empty price and a price of zero.
            if (currPrice == 0.0 || TextUtils.isEmpty(marketQuotationsModel?.dividendLFY)) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_guxilv_lfy),
                        null
                    )
                )
            } else {
                val lfy =
                    DataCastUtil.stringToDouble(marketQuotationsModel?.dividendLFY)
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_guxilv_lfy),
                        (Companion.showForF10(lfy / currPrice * 100, 2) + "%")
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // getWeibi returns "--" for a null mc, since both of its totals then stay 0.
        infoMsgList.add(
            PankouMsgBean(
                getString(R.string.app_stock_weibi),
                getWeibi(mc)
            )
        )

        //量比 数据为每分钟多少手 只看做盘中   量比=总手数/(五日平均量*累计开市时间)
        try {
            // app_stock_liangbi divides today's volume by fiveAverageDealPerMinutes times the
            // minutes open so far, e.g. 30000 / (100 * 150) = 2. A zero average or zero elapsed
            // minutes gives a null value.
            val leijishuliangNum = DataCastUtil.stringToDouble(leijishuliang)
            val kaishitime = calcLeijiKaishiTime(contractInfo)

            if (leijishuliangNum == 0.0 || kaishitime == 0.0) {
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_liangbi),
                        null
                    )
                )
            } else {
                // days starts as today's filledNum rounded to 2 places. An empty filledNum leaves
                // it at 0, which makes the row 0 rather than null.
                var days = 0.0
                if (!TextUtils.isEmpty(mc?.filledNum)) {
                    days =
                        DataCastUtil.stringToDouble(ArithDecimal.formatDouNum(mc?.filledNum, 2))
                }
                // For isUSStock contracts with PriceType 1, the numerator is
                // f10HistoryMarketQuotation.yesterdayFilled whenever that bean is set; it is not
                // checked against the contract here.
                if (MarketUtils.isUSStock(contractInfo) && mc != null && mc.PriceType == "1") {  //美股有盘前盘后 取f10中昨日成交手数
                    if (f10HistoryMarketQuotation != null) {
                        days = DataCastUtil.stringToDouble(f10HistoryMarketQuotation?.yesterdayFilled)
                    }
                }
                infoMsgList.add(
                    PankouMsgBean(
                        getString(R.string.app_stock_liangbi),
                        Companion.showForF10(
                            days / (leijishuliangNum * kaishitime),
                            2
                        )
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_guxi_lfy),
                    Companion.showForF10(marketQuotationsModel?.dividendLFY, 2)
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            infoMsgList.add(
                PankouMsgBean(
                    getString(R.string.app_stock_guxi_lfy),
                    null
                )
            )
        }
    }


    /**
     * Returns trading minutes for the contract's exchange from Global.stockLstTradeTimeInfo,
     * matching commodityNo to contractInfo.exchangeNo. total is the full-day length and sumMinutes
     * the part already past. On Saturday or Sunday the full-day total is returned. Contracts that
     * are neither isUSStock nor isHKStock get 0. Times are four-digit HHmm strings.
     */
    private fun calcLeijiKaishiTime(contractInfo: ContractInfo): Double {
        val now = System.currentTimeMillis()
        // SimpleDateFormat uses the device's default time zone, so the session times are compared
        // with device local time.
        val nowStr =
            SimpleDateFormat("HHmm").format(Date(now)) //24小时制，前两位为小时，后两位为分钟

        //全天开市时间
        var total = 0.0
        if (MarketUtils.isUSStock(contractInfo)) {
            // For isUSStock contracts only stage b entries count toward the full day. Each match
            // overwrites total, so the last matching entry decides.
            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                if (info.commodityNo == contractInfo.exchangeNo && "b" == info.stage) {
                    total = calcIntervalOfTwoTime(info.closeUncalc, info.open)
                }
            }
        } else if (MarketUtils.isHKStock(contractInfo)) {
            // For isHKStock contracts the full day is the last stage a interval plus the sum of
            // all stage b intervals. For example, a from 0930 to 1200 and b from 1300 to 1600 give
            // 150 + 180 = 330.
            var total1 = 0.0
            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                if (info.commodityNo == contractInfo.exchangeNo && "a" == info.stage) {
                    total1 = calcIntervalOfTwoTime(info.closeUncalc, info.open)
                }
            }

            var total2 = 0.0
            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                if (info.commodityNo == contractInfo.exchangeNo && "b" == info.stage) {
                    total2 += calcIntervalOfTwoTime(info.closeUncalc, info.open)
                }
            }
            total = total1 + total2
        }

        //截至当前的累计开市时间
        var sumMinutes = 0.0
        if (MarketUtils.isUSStock(contractInfo)) {
            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                // Each matching entry overwrites sumMinutes. A stage b entry leaves it unchanged
                // before open, gives now minus open while in session, and gives the whole session
                // after close. Any other stage sets it to total, so the last matching entry in the
                // list decides.
                if (info.commodityNo == contractInfo.exchangeNo) {
                    if ("b" == info.stage) {
                        if (compareTwoTime(nowStr, info.open) > 0) {  //当前时间在开市之后
                            sumMinutes = if (compareTwoTime(nowStr, info.closeUncalc) > 0)    //当前时间在闭市之后
                                calcIntervalOfTwoTime(
                                    info.closeUncalc,
                                    info.open
                                )
                            else {
                                calcIntervalOfTwoTime(
                                    nowStr,
                                    info.open
                                ) //盘中的情况，计算开始到现在累积时间
                            }
                        }
                    } else {
                        sumMinutes = total
                    }
                }
            }
        } else if (MarketUtils.isHKStock(contractInfo)) {   //港股有两个时间段
            // While stage a is still in progress, kaishiFlag stops stage b from being added. With
            // the example sessions above and now at 1400, stage a has ended (150) and stage b has
            // run 60 minutes, so sumMinutes is 210.
            var kaishiFlag = false  //第一段正在交易时不再计算第二段
            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                if (info.commodityNo == contractInfo.exchangeNo && "a" == info.stage) {
                    if (compareTwoTime(nowStr, info.open) > 0) {  //当前时间在开市之后
                        if (compareTwoTime(nowStr, info.closeUncalc) > 0) {    //当前时间在闭市之后
                            sumMinutes = calcIntervalOfTwoTime(info.closeUncalc, info.open)
                        } else {
                            sumMinutes = calcIntervalOfTwoTime(nowStr, info.open) //盘中的情况，计算开始到现在累积时间
                            kaishiFlag = true
                        }
                    }
                }
            }

            for (info in Global.stockLstTradeTimeInfo ?: emptyList()) {
                // Stage b uses += so it adds to the stage a result; before stage b opens nothing
                // is added.
                if (info.commodityNo == contractInfo.exchangeNo && "b" == info.stage && !kaishiFlag) {
                    if (compareTwoTime(nowStr, info.open) > 0) {
                        sumMinutes += if (compareTwoTime(nowStr, info.closeUncalc) > 0)    //当前时间在闭市之后
                            calcIntervalOfTwoTime(
                                info.closeUncalc,
                                info.open
                            )
                        else {
                            calcIntervalOfTwoTime(
                                nowStr,
                                info.open
                            ) //盘中的情况，计算开始到现在累积时间
                        }
                    }
                }
            }
        }

        //周末使用全天开市时间
        return if (!isWeekend()) sumMinutes else total
    }

    /**
     * 计算当前日期是否是周六或这周日
     */
    private fun isWeekend(): Boolean {
        // Calendar.getInstance uses the default time zone, so weekend detection follows the device
        // clock.
        val calendar = Calendar.getInstance()
        return calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY
                || calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY
    }

    //分钟， 字符格式为四位字符串，前两位为小时，后两位为分钟，例如 1510 ，1050
    private fun compareTwoTime(endString: String, beginString: String): Double {
        // Counts end as after begin when the forward interval from begin to end is at most 720
        // minutes (returns 1.0), and otherwise returns -1.0. Now 1000 against open 0930 gives 30
        // minutes, so 1.0. Now 0900 against 0930 wraps to 1410 minutes, so -1.0. Equal times wrap
        // to 1440 and count as before.
        val betweenHour = calcIntervalOfTwoTime(endString, beginString)
        if (betweenHour > 12 * 60) {  //大于12个小时
            return -1.0
        } else {
            return 1.0
        }
    }

    //分钟， 字符格式为四位字符串，前两位为小时，后两位为分钟，例如 1510 ，1050
    private fun calcIntervalOfTwoTime(endString: String, beginString: String): Double {
        // Returns the forward minutes from begin to end, wrapping past midnight. Both strings need
        // at least four characters or substring throws. Example: end 1510, begin 0930; 1510 > 930,
        // so the end hour stays 15, and 15*60+10 - (9*60+30) = 340.
        val endDou = DataCastUtil.stringToDouble(endString)
        val beginDou = DataCastUtil.stringToDouble(beginString)

        val endHour = endString.substring(0, 2)
        val endMinute = endString.substring(2, 4)

        val beginHour = beginString.substring(0, 2)
        val beginMinute = beginString.substring(2, 4)


        // When end is not numerically greater than begin, 24 is added to the end hour, so a span
        // that crosses midnight stays positive. End 0400 with begin 2130 gives 28*60 - (21*60+30)
        // = 390. Equal times give 1440.
        val endHourDou = if (endDou > beginDou) {  //正常的在同一天
            DataCastUtil.stringToDouble(endHour)
        } else {  //凌晨的数据， 小时要大于 23 小时
            DataCastUtil.stringToDouble(endHour) + 24
        }
        // Both branches give the same value, since (h - 1) * 60 + 60 + m equals h * 60 + m. The
        // two-digit minute strings compare as text in the same order as numbers.
        val total = if (endMinute > beginMinute) {
            endHourDou * 60 + DataCastUtil.stringToDouble(endMinute) - (DataCastUtil.stringToDouble(
                beginHour
            ) * 60 + DataCastUtil.stringToDouble(beginMinute))
        } else {
            (endHourDou - 1) * 60 + (60 + DataCastUtil.stringToDouble(endMinute)) - (DataCastUtil.stringToDouble(
                beginHour
            ) * 60 + DataCastUtil.stringToDouble(beginMinute))
        }

        return total
    }

    /**
     * Works on the shared infoMsgList the adapter shows, using TypeObject.expand. Expanded refills
     * it from allInfoMsgList. Collapsed removes rows from the end down to index
     * SHOWN_COUNT_COLLAPSE, e.g. 22 rows shrink to 6; with 6 or fewer rows the loop does not run.
     * Removing from the end keeps the lower indices valid while the loop runs.
     */
    private fun toggleExpand() {
        itemView.apply {
            if (typeObj.expand) {
                infoMsgList.clear()
                infoMsgList.addAll(allInfoMsgList)
                ivExpand.setImageResource(R.mipmap.arrow_totop)
            } else {
                for (i in infoMsgList.size - 1 downTo SHOWN_COUNT_COLLAPSE) {
                    infoMsgList.removeAt(i)
                }
                ivExpand.setImageResource(R.mipmap.arrow_tobottom)
            }
            pankouMsgAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sums buyNumber through buyNumber10 and saleNumber through saleNumber10, then returns (buy -
     * sale) * 100 / (buy + sale) formatted to 2 places with a % suffix. For example, buy 300 and
     * sale 100 give 200 * 100 / 400 = 50. A null mc or all-zero sizes give "--".
     */
    private fun getWeibi(mc: MarketContract?): String {
        var weibiGuzhi: String
        var buyTotal = 0.0
        var saleTotal = 0.0
        if (mc != null) {
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber2)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber3)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber4)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber5)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber6)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber7)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber8)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber9)
            buyTotal += DataCastUtil.stringToDouble(mc.buyNumber10)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber2)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber3)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber4)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber5)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber6)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber7)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber8)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber9)
            saleTotal += DataCastUtil.stringToDouble(mc.saleNumber10)
        }
        val total = buyTotal + saleTotal
        if (total == 0.0) {
            weibiGuzhi = "--"
        } else {
            weibiGuzhi =
                ArithDecimal.formatDouNum((buyTotal - saleTotal) * 100 / total, 2) + "%"
        }
        return weibiGuzhi
    }

    /**
     * Every label in this class is read from resources through itemView's context here.
     */
    private fun getString(res: Int): String {
        return itemView.context.resources.getString(res)
    }


    //清空盘口UI
    private fun clearPankouUI(
        infoType: Int,
        stockType: Int
    ) {
        // Placeholder path used when contractInfo or the context is null: it uses the same label
        // choice as updatePankouUI, with every value "--". Here msgNew is added seventh, before
        // the optional rows. allInfoMsgList and llExpand are not updated.
        infoMsgList.clear()
        val msgOpen: PankouMsgBean
        val msgHigh: PankouMsgBean
        val msgFillNum: PankouMsgBean
        val msgZuoShou: PankouMsgBean
        val msgLow: PankouMsgBean
        val msgHold: PankouMsgBean
        val msgNew: PankouMsgBean
        var msgHuGu: PankouMsgBean? = null
        var msgCallPrice: PankouMsgBean? = null
        var msgMeishou: PankouMsgBean? = null
        var msgDuedate: PankouMsgBean? = null
        var msgLastTrade: PankouMsgBean? = null
        if (infoType == 0 || infoType == 2) {
            msgOpen = PankouMsgBean(getString(R.string.pankou_todayopen), "--")
            msgHigh = PankouMsgBean(getString(R.string.pankou_high), "--")
            msgFillNum =
                PankouMsgBean(getString(R.string.pankou_fillnum), "--")
            msgZuoShou = PankouMsgBean(getString(R.string.pankou_zuojie), "--")
            msgLow = PankouMsgBean(getString(R.string.pankou_low), "--")
            msgHold = PankouMsgBean(getString(R.string.title_contract_hold), "--")
            msgNew = PankouMsgBean(getString(R.string.pankou_newvol), "--")
            if (infoType == 2) {
                msgHuGu = PankouMsgBean(getString(R.string.pankou_limitup), "--")
                msgCallPrice = PankouMsgBean(getString(R.string.pankou_limitdown), "--")
            }
        } else {
            if (stockType == 1) {
                msgOpen = PankouMsgBean(getString(R.string.pankou_todayopen), "--")
                msgHigh = PankouMsgBean(getString(R.string.pankou_highprice), "--")
                msgFillNum =
                    PankouMsgBean(getString(R.string.pankou_fillnum), "--")
                msgZuoShou = PankouMsgBean(getString(R.string.pankou_zuoshou), "--")
                msgLow = PankouMsgBean(getString(R.string.pankou_lowprice), "--")
                msgHold = PankouMsgBean(getString(R.string.pankou_fillfund), "--")
                msgNew = PankouMsgBean(getString(R.string.pankou_xingshijia), "--")
                msgHuGu = PankouMsgBean(getString(R.string.pankou_huangu), "--")
                msgCallPrice = PankouMsgBean(getString(R.string.pankou_callprice), "--")
                msgMeishou = PankouMsgBean(getString(R.string.pankou_meishou), "--")
                msgDuedate = PankouMsgBean(getString(R.string.pankou_duedate), "--")
                msgLastTrade = PankouMsgBean(getString(R.string.pankou_lasttrade), "--")
            } else {
                msgOpen = PankouMsgBean(getString(R.string.pankou_open), "--")
                msgHigh = PankouMsgBean(getString(R.string.pankou_highprice), "--")
                msgFillNum =
                    PankouMsgBean(getString(R.string.pankou_fillnum), "--")
                if (stockType == 2) {
                    msgZuoShou = PankouMsgBean(getString(R.string.pankou_qianjie), "--")
                } else {
                    msgZuoShou = PankouMsgBean(getString(R.string.pankou_zuoshou), "--")
                }

                msgLow = PankouMsgBean(getString(R.string.pankou_lowprice), "--")
                msgHold = PankouMsgBean(getString(R.string.pankou_fillfund), "--")
                msgNew = PankouMsgBean(getString(R.string.pankou_meishou), "--")
            }
        }
        infoMsgList.add(msgOpen)
        infoMsgList.add(msgHigh)
        infoMsgList.add(msgFillNum)
        infoMsgList.add(msgZuoShou)
        infoMsgList.add(msgLow)
        infoMsgList.add(msgHold)
        infoMsgList.add(msgNew)
        if (msgHuGu != null) {
            infoMsgList.add(msgHuGu)
        }
        if (msgCallPrice != null) {
            infoMsgList.add(msgCallPrice)
        }
        if (msgMeishou != null) {
            infoMsgList.add(msgMeishou)
        }
        if (msgDuedate != null) {
            infoMsgList.add(msgDuedate)
        }
        if (msgLastTrade != null) {
            infoMsgList.add(msgLastTrade)
        }

        itemView.let {
            // Posted to rv_infomsg, so the refresh runs on a later pass of the view's message
            // queue rather than inside this call.
            rv_infomsg.post {
                pankouMsgAdapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * Data for one bind. infoType and stockType choose the row labels, stockLotSize fills the
     * lot-size row, and the two F10 beans feed appendNewFields. contractInfo and mc carry the
     * quote, and expand keeps the collapse state across rebinds.
     */
    class TypeObject : Comparable<Any> {
        var infoType = 0

        var stockLotSize: Int = 0
        var stockType: Int = 0

        var f10MarketContractBean: F10MarketContractBean? = null

        var f10HistoryMarketQuotation: F10HistoryMarketQuotation? = null
        /**
         * 是否展开
         */
        var expand = false

        /**
         * A null contractInfo makes updatePankouUI show "--" placeholders, and initViewHolder
         * hides the pre/after-market strip.
         */
        var contractInfo: ContractInfo? = null

        /**
         * A null mc still yields rows, because each mc value is read through ?. and the price
         * colours fall back to 0.
         */
        var mc: MarketContract? = null

        override fun equals(other: Any?): Boolean {
            if (other is TypeObject) {
                return true
            }
            return false
        }

        override fun compareTo(other: Any): Int {
            return 1
        }
    }


    companion object {
        /**
         * True for isUSStock or isHKStock contracts. It decides whether F10 rows are appended and
         * whether the expand control is shown.
         */
        fun hasF10MarketContractFolderInfo(contractInfo: ContractInfo?): Boolean {
            return MarketUtils.isUSStock(contractInfo) || MarketUtils.isHKStock(contractInfo)
        }

        /**
         * Formats F10 values. A null, or text that CommonUtils.isCurrPriceEmptyNew treats as
         * empty, gives "--". Anything else goes to ArithDecimal.formatAndForceAdd0 with i
         * decimals. Doubles and Strings are both accepted, since only toString and the formatter
         * see the value.
         */
        fun showForF10(obj: Any?, i: Int): String {
            if (obj == null) return "--"
            return if (CommonUtils.isCurrPriceEmptyNew(obj.toString()))
                "--"
            else
                ArithDecimal.formatAndForceAdd0(obj, i)
        }

        /**
         * Layout resource for this holder's item view.
         */
        val itemLayoutId: Int
            get() = R.layout.item_pankou_folder_details
    }

}
