/*
 * Shows an order-book quote as two nested vertical lists, one for buy levels and one for sale
 * levels. Each list is a PankoutenMarketAdapter over a list this holder owns and refills in place.
 * initViewHolder unpacks a TypeObject and writes the depth into the shared Global.gBSGrade, based
 * on the contract's commodity type and exchange. It then calls setData, which resets both lists to
 * placeholder rows and refills them from the MarketContract. setData reads Global.gBSGrade, so the
 * depth must be written first, and any other reader of that global sees the last value set here.
 * Taps on a level or on the depth label reach the presenter as numbered events carrying a map.
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.businessmodel.beans.PankouMsgBean
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.DensityUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.PankoutenMarketAdapter
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper

/**
 * The nested adapters and their lists are built once in the constructor and reused on every bind.
 */
class BuySellQuotationsViewHolder : RecyclerView.ViewHolder, SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {

    companion object {
        /**
         * The constructor looks up rv_buymarket, rv_salemarket, tv_grade and topLine by id, so
         * this layout must contain all four.
         */
        val itemLayoutId: Int
            get() = R.layout.item_pankou_buy_sell_quotations
    }

    private var rv_buymarket: RecyclerView
    private var rv_salemarket: RecyclerView
    private var tv_grade: TextView
    /**
     * Not drawn or changed here; a tap on the depth label passes it to the presenter.
     */
    private lateinit var topLine: View

    private lateinit var pankoutenSaleMarketAdapter: PankoutenMarketAdapter
    /**
     * Handed to the sale adapter by reference. It is cleared and refilled in place and never
     * replaced, so the adapter keeps reading the current rows.
     */
    private lateinit var infoSaleTenMarketList: MutableList<PankouMsgBean>

    private lateinit var pankoutenBuyMarketAdapter: PankoutenMarketAdapter
    /**
     * Shared with the buy adapter in the same way as the sale list.
     */
    private lateinit var infoBuyTenMarketList: MutableList<PankouMsgBean>


    constructor(itemView: View) : super(itemView) {
        rv_buymarket = itemView.findViewById(R.id.rv_buymarket)
        rv_salemarket = itemView.findViewById(R.id.rv_salemarket)
        tv_grade = itemView.findViewById(R.id.tv_grade)
        topLine = itemView.findViewById(R.id.topLine)
        ActivityUtils.setRecyclerViewVertical2(itemView.context, rv_buymarket)
        infoBuyTenMarketList = ArrayList()
        // The boolean is true for the buy adapter and false for the sale adapter. The tap listener
        // turns that flag into the buySale value.
        pankoutenBuyMarketAdapter = PankoutenMarketAdapter(
            itemView.context, R.layout.item_pankou_tenmarket, infoBuyTenMarketList, true, null)
        rv_buymarket?.adapter = pankoutenBuyMarketAdapter

        ActivityUtils.setRecyclerViewVertical2(itemView.context, rv_salemarket)
        infoSaleTenMarketList = ArrayList()
        pankoutenSaleMarketAdapter = PankoutenMarketAdapter(
            itemView.context, R.layout.item_pankou_tenmarket, infoSaleTenMarketList, false, null)
        rv_salemarket?.adapter = pankoutenSaleMarketAdapter


        // Shows whatever depth the global holds at construction; initViewHolder updates the label
        // once this contract's depth is known.
        tv_grade?.text = Global.gBSGrade.toString()
        // Passes a 30dp height, converted to pixels for this context, to each adapter.
        pankoutenBuyMarketAdapter?.getHeight(
            DensityUtil.dp2px(
                itemView.context, 30f
            )
        )
        pankoutenBuyMarketAdapter?.notifyDataSetChanged()

        pankoutenSaleMarketAdapter?.getHeight(
            DensityUtil.dp2px(
                itemView.context, 30f
            )
        )
        pankoutenSaleMarketAdapter?.notifyDataSetChanged()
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

    override fun initViewHolder(
        typeObj: Any?,
        presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A bind with any other object returns early and leaves the previous rows and listeners
        // unchanged.
        if (typeObj !is TypeObject) {
            return
        }
        val item = typeObj as TypeObject
        val info = item.contractInfo
        val stockType = item.stockType
        // Returning here happens before the depth is written, so Global.gBSGrade keeps whatever
        // value it last had.
        if (info == null) {
            return
        }
        val mItem = item.mc
        val infoType = item.infoType
        var exchangeNo = info.exchangeNo
        var commodityType = info.commodityType

        // Chooses the depth from the contract codes. For example, commodityType "01" on any
        // exchange gives gBSGradeOne. "10" on "HKEX" gives gBSGradeTen unless stockType is 1, in
        // which case it falls through to gBSGradeFive. Every combination not listed also gets
        // gBSGradeFive.
        if (commodityType == "01"
            ||(commodityType=="10" && (exchangeNo=="NASD" ||exchangeNo=="SGXQ" ||exchangeNo=="XSSC"||exchangeNo=="XSEC")
                        )||(commodityType=="00"&& (exchangeNo=="NY-INE"||exchangeNo=="DL-DCE"||exchangeNo=="ZZ-CZCE" ))
            ){
            //分级盘口
            Global.gBSGrade = Global.gBSGradeOne
        }else if ((commodityType=="10" && exchangeNo=="HKEX")&&stockType!=1){
            Global.gBSGrade = Global.gBSGradeTen
        } else {
            Global.gBSGrade = Global.gBSGradeFive
        }



        // Must come after the depth is set, because clearPankouUI and the level checks in setData
        // both read Global.gBSGrade.
        setData(info, mItem, infoType)


        // 买卖盘口点击
        val buySaleTenListener = object : PankoutenMarketAdapter.ITenMarketClickListener {
            override fun iTenMarketClickListener(
                type: Boolean, aprice: String
            ) {
                // A tap on the buy side sends "1" and a tap on the sale side sends "2". The
                // presenter gets event code 1 with buySale and the tapped price string.
                var buysale = if (type) "1" else "2"
                val map = LinkedHashMap<String, Any>()
                map["buySale"] = buysale
                map["price"] = aprice
                presenter?.dealItemEvent(1, map)

            }
        }

        // A fresh listener is made on each bind and replaces the old one on both adapters, so taps
        // always go to the presenter from the latest bind.
        pankoutenBuyMarketAdapter?.setTenMarketClickListener(buySaleTenListener)
        pankoutenSaleMarketAdapter?.setTenMarketClickListener(buySaleTenListener)



        // Refreshes the label now that the global holds this contract's depth.
        tv_grade?.text = "" + Global.gBSGrade

        tv_grade?.setOnClickListener(View.OnClickListener { v ->
            val map = LinkedHashMap<String, Any>()
            map["topLine"] = topLine
            // Event code 7 carries the topLine view itself as its only map entry.
            presenter?.dealItemEvent(7, map)
        })


    }


    /**
     * @param info      合约信息
     * @param mItem     行情信息
     * @param infoType  类型(0、2时按合约小数位显示价格)
     */
    fun setData(
        info: ContractInfo?, mItem: MarketContract?, infoType: Int
    ) {
        // Fills both sides with placeholder rows first. A null quote or contract therefore leaves
        // "--" rows, one per depth unit.
        clearPankouUI()
        if (mItem == null || info == null) return
        // Any other infoType passes -1 to ArithDecimal.getShowString instead of the contract's
        // fDotNum.
        var dotNum = -1
        if (infoType == 0 || infoType == 2) {
            dotNum = info.fDotNum
        }

        // Drops the placeholders just added. The notifications they posted run later, so when
        // called on the UI thread the adapters draw the refilled lists.
        infoSaleTenMarketList.clear()
        infoBuyTenMarketList.clear()
        //买一档
        infoBuyTenMarketList.add(
            PankouMsgBean(
                ArithDecimal.getShowString(mItem.buyPrice, dotNum), mItem.buyNumber
            )
        )
        //卖一档
        infoSaleTenMarketList.add(
            PankouMsgBean(
                ArithDecimal.getShowString(mItem.salePrice, dotNum), mItem.saleNumber
            )
        )

        // Adds levels 2 to 5 on each side only when the depth is above gBSGradeOne. The block
        // below adds levels 6 to 10 only when it is above gBSGradeFive, so each list's length
        // depends on which checks pass.
        if (Global.gBSGrade > Global.gBSGradeOne) {
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice2, dotNum), mItem.buyNumber2
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice3, dotNum), mItem.buyNumber3
                )

            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice4, dotNum), mItem.buyNumber4
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice5, dotNum), mItem.buyNumber5
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice2, dotNum), mItem.saleNumber2
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice3, dotNum), mItem.saleNumber3
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice4, dotNum), mItem.saleNumber4
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice5, dotNum), mItem.saleNumber5
                )
            )
        }

        // Levels 6 to 10, each side built the same way as the lower levels.
        if (Global.gBSGrade > Global.gBSGradeFive) {
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice6, dotNum), mItem.buyNumber6
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice7, dotNum), mItem.buyNumber7
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice8, dotNum), mItem.buyNumber8
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice9, dotNum), mItem.buyNumber9
                )
            )
            infoBuyTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.buyPrice10, dotNum), mItem.buyNumber10
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice6, dotNum), mItem.saleNumber6
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice7, dotNum), mItem.saleNumber7
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice8, dotNum), mItem.saleNumber8
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice9, dotNum), mItem.saleNumber9
                )
            )
            infoSaleTenMarketList.add(
                PankouMsgBean(
                    ArithDecimal.getShowString(mItem.salePrice10, dotNum), mItem.saleNumber10
                )
            )
        }

        // Notifications are posted to each list's message queue rather than called directly, so
        // they run after the lists are fully rebuilt.
        itemView?.let {
            //分级盘口

            rv_buymarket?.post(Runnable {
                if (pankoutenBuyMarketAdapter != null) pankoutenBuyMarketAdapter.notifyDataSetChanged()
            })
            rv_salemarket?.post(Runnable {
                if (pankoutenSaleMarketAdapter != null) pankoutenSaleMarketAdapter.notifyDataSetChanged()
            })

        }


    }

    /**
     * 重置盘口显示,置为--
     */
    private fun clearPankouUI() {
        //买方盘口
        infoBuyTenMarketList.clear()
        //卖方盘口
        infoSaleTenMarketList.clear()
        // Adds one "--" row per side for each depth unit. A depth of zero or less adds no rows.
        for (index in 0 until Global.gBSGrade) {
            infoBuyTenMarketList.add(
                PankouMsgBean("--", "--")
            )
            infoSaleTenMarketList.add(
                PankouMsgBean("--", "--")
            )
        }
        // Posted the same way as in setData. When setData follows, these runs find the refilled
        // lists rather than the placeholders.
        itemView?.let {
            //分级盘口

            rv_buymarket?.post(Runnable {
                if (pankoutenBuyMarketAdapter != null) pankoutenBuyMarketAdapter.notifyDataSetChanged()
            })
            rv_salemarket?.post(Runnable {
                if (pankoutenSaleMarketAdapter != null) pankoutenSaleMarketAdapter.notifyDataSetChanged()
            })

        }
    }


    /**
     * Carries the inputs for one bind. initViewHolder reads every field, and a null contractInfo
     * stops the bind.
     */
    class TypeObject : Comparable<Any> {
        var contractInfo: ContractInfo? = null
        var mc: MarketContract? = null
        /**
         * A value of 0 or 2 makes prices use the contract's decimal places; other values pass -1.
         */
        var infoType: Int = 0
        /**
         * Only the value 1 matters in the shown code: it keeps an HKEX contract with commodity
         * type "10" at gBSGradeFive.
         */
        var stockType: Int = 0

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
}
