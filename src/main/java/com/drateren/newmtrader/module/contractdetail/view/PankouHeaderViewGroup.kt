/*
 * Renders a contract's quote header as a custom FrameLayout. The collapsed row shows the current
 * price, the change and the change percent, next to badges for exchange, member access, watch list
 * and alert. A second layout is inflated through GuideHelper and shown as an overlay panel when a
 * badge row is tapped. setData colours the prices, fills the numbers through updatePankouUI and
 * the badges through updateFlag, then wires the row click that builds and shows the panel. The
 * panel's buttons open option, turbine, subscription, watch-list or alert flows and then dismiss
 * the overlay. updateFlag reads several DAOs plus shared Global and AccessConfig state, hides
 * every badge first and then re-enables only those the current contract qualifies for. The hosting
 * context must be an Activity, because the constructor casts it for GuideHelper.
 */
package com.drateren.newmtrader.module.contractdetail.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.remind.RemindUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.businessmodel.db.OptionCommodityBean
import com.dalverix.android.common.db.beandao.OptionCommodityDao
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.beandao.TurbineDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.jumper.AccessJumper
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DateUtils
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.utils.WordUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.OptionActivity2
import com.drateren.newmtrader.activity.StockOptionActivity
import com.drateren.newmtrader.activity.Turbine2Activity
import com.drateren.newmtrader.module.contractdetail.ContractDetail3Activity
import com.drateren.utils.ShapeDrawableUtil
import com.shizhefei.guide.GuideHelper

import java.io.Serializable

class PankouHeaderViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the result of inflate(layout, this), which returns this view itself once the layout
     * has been attached to it, so lookups on viewRoot search this view's own children.
     */
    private val viewRoot: View
    /**
     * Owns the overlay that shows spreadViewRoot; the panel buttons call its dismiss() after
     * acting.
     */
    private val guideHelper: GuideHelper
    /**
     * The expanded panel's root, inflated once in init but not attached anywhere until the row
     * click adds it as a guide page.
     */
    private val spreadViewRoot: View
    private var tv_currprice: TextView       //当前价
    private var tv_fill: TextView        //涨跌值
    private var tv_rose: TextView        //涨跌幅
    /**
     * ll_flag_down and ll_flag_up are alternative badge rows; updateFlag hides both and then shows
     * ll_flag_up only for a stock whose dark-market time is known, and ll_flag_down otherwise.
     * Both rows open the same panel.
     */
    private var ll_flag_down: View
    private var tv_flag3_down_wo: TextView        //涡轮标志
    private var tv_flag4_down_rong: TextView        //融券标志
    private var tv_flag5_down_huo: TextView
    private var tv_flag6_down_quan: TextView        //期权标志
    private var ll_flag_up: View       //暗盘标志
    private var tv_flag3_up_wo: TextView       //涡轮标志
    private var tv_flag4_up_rong: TextView      //融券标志
    private var tv_flag5_up_huo: TextView
    private var tv_flag6_up_quan: TextView      //期权标志
    private var tv_anpan: TextView       //暗盘

    /**
     * Exchange badge of each collapsed row: for futures it holds the raw exchange code, for stocks
     * the short market label set by renderExchange.
     */
    private var tv_flag1_down_exchange: TextView
    private var tv_flag1_up_exchange: TextView

    /**
     * Text reads either "delay 15 minutes" or "no data access" depending on exchange and config;
     * it is hidden when the user has permission for the contract.
     */
    private var tv_yan: TextView
    /**
     * Member badges turn enabled or disabled by permission, and are hidden for exchanges in the
     * no-market list.
     */
    private var iv_flag2_up_member: ImageView
    private var iv_flag2_down_member: ImageView

    /**
     * Watch-list icons for the up, down and panel rows all follow ziXuanStatus together.
     */
    private var iv_add_flag1_up_zixuan: ImageView
    private var iv_add_flag1_down_zixuan: ImageView
    /**
     * Alert icons follow RemindUtils.isHave for the current contract.
     */
    private var iv_add_flag2_up_yujing: ImageView
    private var iv_add_flag2_down_yujing: ImageView

    /**
     * Suspension badge, used only when extraType is neither 0 nor 2; shown only when the stock
     * suspension flag equals "1".
     */
    private var tvStop: TextView

    //展开
    private var ll_spread_quan: View
    private var ll_spread_wo: View
    /**
     * Upgrade link in the panel, shown only when PermissionUtils.havePermission is false; its
     * click opens the option subscription schema.
     */
    private var tv_detail2_spread_member_upgrade: TextView
    /**
     * Its label switches between add, remove and edit-group according to ziXuanStatus.
     */
    private var tv_add_detail1_spread_zixuan:TextView//自选按钮

    /**
     * Its label switches between add and modify according to whether an alert already exists.
     */
    private var tv_add_detail2_spread_yujing:TextView//预警按钮

    /**
     * Shown only when a name for the exchange code is found in the global name maps.
     */
    private var ll_spread_exchange: View
    private var rl_spread_member: View
    private var ll_spread_rong: View
    private var ll_spread_huo: View

    private var tv_flag1_spread_exchange: TextView
    private var tv_detail1_spread_exchange: TextView

    /**
     * Number of watch-list groups that hold this contract: 0 means not in the list, 1 means one
     * group, more than 1 means several groups. For example, a contract in 2 groups gives 2, which
     * selects the edit-group label.
     */
    private var ziXuanStatus = 0

    /**
     * Panel rows for member info and for the domestic no-access message; updateFlag shows exactly
     * one of them.
     */
    private var ll_detail2_spread_member: View
    private var ll_detail2_spread_member_hs: View

    private var iv_flag2_spread_member: ImageView
    private var tv_detail2_spread_member: TextView
    private var tv_detail2_spread_member_hs: TextView

    private var iv_add_flag1_spread_zixuan: ImageView
    private var iv_add_flag2_spread_yujing: ImageView

    /**
     * Finds every child view once; the collapsed-state ids resolve against this view, the
     * expanded-state ids against the separately inflated panel.
     */
    init {
        // Passing this as root attaches the collapsed layout directly, so no addView call follows.
        viewRoot = LayoutInflater.from(context).inflate(R.layout.item_pankou_header_folder_details,this)
        //使用GuideHelper
        guideHelper = GuideHelper(context as Activity?)
        // Must run before the expanded-state lookups below, which search this panel's tree.
        spreadViewRoot = guideHelper.inflate(R.layout.item_pankou_header_folder_details_spread)

        //折叠状态
        tv_currprice = viewRoot.findViewById(R.id.tv_currprice)
        tv_fill = viewRoot.findViewById(R.id.tv_fill)
        tv_rose = viewRoot.findViewById(R.id.tv_rose)

        ll_flag_down = viewRoot.findViewById(R.id.ll_flag_down)
        tv_flag3_down_wo = viewRoot.findViewById(R.id.tv_flag3_down_wo)
        tv_flag4_down_rong = viewRoot.findViewById(R.id.tv_flag4_down_rong)
        tv_flag5_down_huo = viewRoot.findViewById(R.id.tv_flag5_down_huo)
        tv_flag6_down_quan = viewRoot.findViewById(R.id.tv_flag6_down_quan)

        ll_flag_up = viewRoot.findViewById(R.id.ll_flag_up)
        tv_flag3_up_wo = viewRoot.findViewById(R.id.tv_flag3_up_wo)
        tv_flag4_up_rong = viewRoot.findViewById(R.id.tv_flag4_up_rong)
        tv_flag5_up_huo = viewRoot.findViewById(R.id.tv_flag5_up_huo)
        tv_flag6_up_quan = viewRoot.findViewById(R.id.tv_flag6_up_quan)

        tv_anpan = viewRoot.findViewById(R.id.tv_anpan)

        tv_flag1_down_exchange = viewRoot.findViewById(R.id.tv_flag1_down_exchange)
        tv_flag1_up_exchange = viewRoot.findViewById(R.id.tv_flag1_up_exchange)

        tv_yan = viewRoot.findViewById(R.id.tv_yan)
        iv_flag2_up_member = viewRoot.findViewById(R.id.iv_flag2_up_member)
        iv_flag2_down_member = viewRoot.findViewById(R.id.iv_flag2_down_member)

        iv_add_flag1_up_zixuan = viewRoot.findViewById(R.id.iv_add_flag1_up_zixuan)
        iv_add_flag1_down_zixuan = viewRoot.findViewById(R.id.iv_add_flag1_down_zixuan)
        iv_add_flag2_up_yujing = viewRoot.findViewById(R.id.iv_add_flag2_up_yujing)
        iv_add_flag2_down_yujing = viewRoot.findViewById(R.id.iv_add_flag2_down_yujing)

        tvStop = viewRoot.findViewById(R.id.tvStop)

        //展开状态
        ll_spread_quan = spreadViewRoot.findViewById(R.id.ll_spread_quan)
        // Expanded-panel views are looked up in spreadViewRoot, not viewRoot, because the panel is
        // a separate tree shown by GuideHelper.
        ll_spread_wo = spreadViewRoot.findViewById(R.id.ll_spread_wo)
        tv_detail2_spread_member_upgrade = spreadViewRoot.findViewById(R.id.tv_detail2_spread_member_upgrade)
        tv_add_detail1_spread_zixuan = spreadViewRoot.findViewById(R.id.tv_add_detail1_spread_zixuan)
        tv_add_detail2_spread_yujing =  spreadViewRoot.findViewById(R.id.tv_add_detail2_spread_yujing)

        ll_spread_exchange = spreadViewRoot.findViewById(R.id.ll_spread_exchange)
        rl_spread_member = spreadViewRoot.findViewById(R.id.rl_spread_member)
        ll_spread_rong = spreadViewRoot.findViewById(R.id.ll_spread_rong)
        ll_spread_huo = spreadViewRoot.findViewById(R.id.ll_spread_huo)

        tv_flag1_spread_exchange = spreadViewRoot.findViewById(R.id.tv_flag1_spread_exchange)
        tv_detail1_spread_exchange = spreadViewRoot.findViewById(R.id.tv_detail1_spread_exchange)

        ll_detail2_spread_member = spreadViewRoot.findViewById(R.id.ll_detail2_spread_member)
        ll_detail2_spread_member_hs = spreadViewRoot.findViewById(R.id.ll_detail2_spread_member_hs)

        iv_flag2_spread_member = spreadViewRoot.findViewById(R.id.iv_flag2_spread_member)
        tv_detail2_spread_member = spreadViewRoot.findViewById(R.id.tv_detail2_spread_member)
        tv_detail2_spread_member_hs = spreadViewRoot.findViewById(R.id.tv_detail2_spread_member_hs)

        iv_add_flag1_spread_zixuan = spreadViewRoot.findViewById(R.id.iv_add_flag1_spread_zixuan)
        iv_add_flag2_spread_yujing = spreadViewRoot.findViewById(R.id.iv_add_flag2_spread_yujing)
    }

    /**
     * Call again whenever the contract or its quote changes. A null marketContract makes
     * updatePankouUI reset the texts to "--". The click listeners are replaced on every call, so
     * they always use the latest contractInfo.
     */
    fun setData(contractInfo: ContractInfo, marketContract: MarketContract?, extraType: Int) {
        // Stays null when marketContract is null; in that case the colours are left to
        // clearPankouUI, reached through updatePankouUI.
        var leftTipColor: Int? = null
        marketContract?.let {
            leftTipColor = marketContract.getColorByPrice(context,marketContract.currPrice)
        }
        if (leftTipColor != null) {
            tv_currprice.setTextColor(leftTipColor!!)
            tv_fill.setTextColor(leftTipColor!!)
            tv_rose.setTextColor(leftTipColor!!)
        }

        // Sets the price texts and applies the same price colour again, so it runs after the
        // colouring above.
        updatePankouUI(contractInfo, marketContract, extraType)

        // Refreshes all badges and the panel labels before any click can open the panel.
        context?.let { updateFlag(contractInfo, it) }

        // Forwards to ll_flag_down's listener, so whichever row is visible opens the same panel.
        ll_flag_up.setOnClickListener { ll_flag_down.callOnClick() }
        // Each tap rebuilds the overlay page and re-binds the panel buttons to the contractInfo
        // captured by this setData call.
        ll_flag_down.setOnClickListener {
            // 代码版：如果已经add过，先移除
            if (spreadViewRoot.parent != null) {
                // A view can have only one parent; after the overlay has been shown, the panel
                // stays attached, so it is detached first or adding it again would fail.
                val viewGroup = spreadViewRoot.parent as ViewGroup
                viewGroup.removeView(spreadViewRoot)
            }
            // 创建Page数据，包含需要显示的View、相对View位置、目标View
            val data = GuideHelper.TipData(
                spreadViewRoot, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, *arrayOf(this@PankouHeaderViewGroup))
            guideHelper.addPage(true, data)
            guideHelper.show(false)

            // Panel width becomes the window width minus 20 dp; for example, a 1080 px window at
            // density 3 gives 1080 − 60 = 1020 px.
            val ll_spread = spreadViewRoot.findViewById<View>(R.id.ll_spread)
            val layoutParams = ll_spread.layoutParams
            layoutParams.width = (DensityUtil.getWindowWidth(context) - DensityUtil.dip2px(
                context,
                20f
            ))

            // Stock options open StockOptionActivity when the contract has them and the feature is
            // enabled. Otherwise the option commodity row for contractNo gives the futures code
            // for OptionActivity2. updateFlag shows this row for futures only when that commodity
            // row exists.
            ll_spread_quan.setOnClickListener { view: View? ->
                if (contractInfo.isHaveStockOption && AccessConfig.stockOption) {
                    // 股票期权
                    val intent = Intent(spreadViewRoot.context, StockOptionActivity::class.java)
                    intent.putExtra("info", contractInfo as Serializable)
                    ActivityUtils.navigateTo(intent)
                } else {
                    // 商品/港股期权
                    val optionCommodityBean =
                        AccessDbManager.create(OptionCommodityDao::class.java)
                            .getOptionCommodityBean(contractInfo.contractNo)
                    val intent = Intent(spreadViewRoot.context, OptionActivity2::class.java)
                    intent.putExtra("OPTION", optionCommodityBean.futuresCode)
                    ActivityUtils.navigateTo(intent)
                }
                guideHelper.dismiss()
            }
            // Reachable only when updateFlag found turbines for an HKEX contract of type "0"; the
            // whole contract is passed on.
            ll_spread_wo.setOnClickListener { view: View? ->
                val intent = Intent(spreadViewRoot.context, Turbine2Activity::class.java)
                intent.putExtra("contractInfo", contractInfo as Serializable)
                ActivityUtils.navigateTo(intent)
                guideHelper.dismiss()
            }
            // Casts the panel's context to Activity for the schema jump, relying on the same
            // Activity host as the constructor.
            tv_detail2_spread_member_upgrade.setOnClickListener { view: View ->
                AccessJumper.innerJumpBySchema(
                    spreadViewRoot.context as Activity,
                    "zdgj://optionSubscribe"
                )
                guideHelper.dismiss()
            }
            // Opens the group chooser; its callback re-runs updateFlag so that ziXuanStatus and
            // the icons reflect the new membership.
            tv_add_detail1_spread_zixuan.setOnClickListener { view: View? ->
                WordUtils.addGroupChoose(spreadViewRoot.context,contractInfo){
                    view ->
                    spreadViewRoot.context?.let { updateFlag(contractInfo,it) }
                }
                //刷新合约头部
                if(spreadViewRoot.context is ContractDetail3Activity){
                    var activity = spreadViewRoot.context as ContractDetail3Activity
                    activity.viewModel.contractInfoLiveData.postValue(activity.viewModel.contractInfo)
                }
                guideHelper.dismiss()
            }

            // ASX contracts get a toast only. A main contract is first resolved to its underlying
            // contract, with a toast if none is found. Any other contract goes straight to
            // RemindUtils.showOrHide. Every path dismisses the overlay.
            tv_add_detail2_spread_yujing.setOnClickListener{view: View ->

                if (contractInfo.exchangeNo == "ASX") {
                    ToastUtil.showShort(spreadViewRoot.context.resources.getString(R.string.toast_asx_early_warning))
                } else if (MarketUtils.isMainContract(contractInfo)) {
                    // 加载商品主力合约
                    val info = MarketUtils.getMainContractInfo(contractInfo)
                    if (info == null) {
                        ToastUtil.showShort(spreadViewRoot.context.resources.getString(R.string.text_warning_alert6))
                    } else {
                        RemindUtils.showOrHide(spreadViewRoot.context, info, null)
                    }

                } else {
                    RemindUtils.showOrHide(spreadViewRoot.context, contractInfo, null)
                }
                guideHelper.dismiss()
            }
        }
    }

    /**
     * Does nothing when contractInfo is null. Otherwise it resets every badge to GONE and then
     * shows only the badges the contract qualifies for, so flags left over from an earlier
     * contract cannot stay visible.
     */
    fun updateFlag(contractInfo: ContractInfo?, context: Context) {
        contractInfo?.let {
            ll_flag_down?.let {
                //自选
                val beanList = AccessDbManager.create(OptionalGroupDao::class.java)
                    .selectBean(
                        StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )
                    )
                // A null or empty result counts as 0 groups.
                ziXuanStatus = if (beanList == null || beanList.isEmpty()) {
                    0
                } else {
                    beanList.size
                }
                // Reset phase: every collapsed and panel badge is hidden before the branches below
                // decide which to show.
                ll_flag_down.visibility = View.GONE

                tv_flag3_down_wo.visibility = View.GONE //涡轮标志
                tv_flag4_down_rong.visibility = View.GONE //融券标志
                tv_flag5_down_huo.visibility = View.GONE
                tv_flag6_down_quan.visibility = View.GONE  //期权标志

                ll_flag_up.visibility = View.GONE //暗盘标志

                tv_flag3_up_wo.visibility = View.GONE //涡轮标志
                tv_flag4_up_rong.visibility = View.GONE //融券标志
                tv_flag5_up_huo.visibility = View.GONE
                tv_flag6_up_quan.visibility = View.GONE  //期权标志

                tv_anpan.visibility = View.GONE

                ll_spread_exchange.visibility = View.GONE
                rl_spread_member.visibility = View.GONE

                ll_spread_wo.visibility = View.GONE  //展开-涡轮
                ll_spread_rong.visibility = View.GONE //展开-融券
                ll_spread_huo.visibility = View.GONE
                ll_spread_quan.visibility = View.GONE // 展开-期权

                //交易所
                if (Global.gExchangeNameMap == null || Global.gExchangeNameMap.isEmpty()) {
                    Global.gExchangeNameMap = AccessDbManager.create(SysDictDao::class.java).exchangeNameMap
                }

                //交易所、合约代码
                val exchangeNo = contractInfo.exchangeNo
                val contractNo = contractInfo.contractNo
                // Futures branch: only the down row is used, its badge shows the raw exchange
                // code, and the option badge depends on an option commodity row existing for
                // contractNo. The up row and the turbine and short-sell badges stay hidden.
                if (MarketUtils.isFuture(contractInfo)) {

                    //交易所展示
                    ll_flag_down.visibility = View.VISIBLE
                    tv_flag1_down_exchange.text = exchangeNo
                    tv_flag1_down_exchange.background = context.resources.getDrawable(R.drawable.bg_list_code_waipan)

                    tv_flag1_spread_exchange.text = exchangeNo
                    tv_flag1_spread_exchange.background = context.resources.getDrawable(R.drawable.bg_list_code_waipan)
                    //期权标签
                    val bean: OptionCommodityBean? = AccessDbManager.create(OptionCommodityDao::class.java).getOptionCommodityBean(contractNo)
                    if(bean != null){
                        tv_flag6_down_quan.visibility = View.VISIBLE
                        ll_spread_quan.visibility = View.VISIBLE
                    }else{
                        tv_flag6_down_quan.visibility = View.GONE
                        ll_spread_quan.visibility = View.GONE
                    }
                } else {
                    // Stock branch: a dark-market window is taken from the global minute data only
                    // when shareDate is the same date as today according to DateUtils.isEqualDate.
                    var tradeTimeScope: String? = null

                    if (contractInfo.shareDate != null) {
                        val equalDate: Boolean = DateUtils.isEqualDate(contractInfo.shareDate)
                        if (equalDate) {
                            tradeTimeScope = Global.gStockMarketMinute.tradeTimeScope
                        }
                    }
                    // With a window, the up row appears and tv_anpan shows the prefix text
                    // followed by the window; without one, the down row is used instead.
                    if (!CommonUtils.isEmpty(tradeTimeScope)) {
                        tv_anpan.visibility = View.VISIBLE
                        tv_anpan.text = String.format(
                            "%s%s",
                            context.resources.getString(R.string.darkmarket_text1),
                            tradeTimeScope)

                        ll_flag_up.visibility = View.VISIBLE

                        renderExchange(tv_flag1_up_exchange, contractNo, exchangeNo)

                    } else {
                        //交易所展示
                        ll_flag_down.visibility = View.VISIBLE

                        renderExchange(tv_flag1_down_exchange, contractNo, exchangeNo)
                    }

                    // The panel's exchange badge is rendered for every stock, whichever collapsed
                    // row is visible.
                    renderExchange(tv_flag1_spread_exchange, contractNo, exchangeNo)

                    // Turbine badges apply only to HKEX contracts of type "0" for which TurbineDao
                    // reports turbines.
                    if (contractInfo.contractType == "0" && contractInfo.exchangeNo == "HKEX") {
                        val b = AccessDbManager.create(TurbineDao::class.java)
                            .judgeStockHasTurbine(contractInfo.contractNo)
                        if (b) {
                            tv_flag3_down_wo.visibility = View.VISIBLE
                            tv_flag3_up_wo.visibility = View.VISIBLE
                            ll_spread_wo.visibility = View.VISIBLE
                        } else {
                            tv_flag3_down_wo.visibility = View.GONE
                            tv_flag3_up_wo.visibility = View.GONE
                            ll_spread_wo.visibility = View.GONE
                        }
                    } else {
                        tv_flag3_down_wo.visibility = View.GONE
                        tv_flag3_up_wo.visibility = View.GONE
                        ll_spread_wo.visibility = View.GONE
                    }

                    // Short-sell badges apply only to NASD and HKEX contracts whose StockDao
                    // canSell value is exactly "1".
                    if ((contractInfo.exchangeNo == "NASD" || contractInfo.exchangeNo == "HKEX")) {
                        //美股 或者 港股
                        val key = StringUtils.combineString(
                            contractInfo.exchangeNo,
                            contractInfo.contractNo
                        )
                        val canSell = AccessDbManager.create(StockDao::class.java).getCanSellByKey(key)
                        if (canSell == "1") {
                            //可融券
                            tv_flag4_down_rong.visibility = View.VISIBLE
                            tv_flag4_up_rong.visibility = View.VISIBLE
                            ll_spread_rong.visibility = View.VISIBLE
                        } else {
                            tv_flag4_down_rong.visibility = View.GONE
                            tv_flag4_up_rong.visibility = View.GONE
                            ll_spread_rong.visibility = View.GONE
                        }
                    } else {
                        tv_flag4_down_rong.visibility = View.GONE
                        tv_flag4_up_rong.visibility = View.GONE
                        ll_spread_rong.visibility = View.GONE
                    }


                    // Both the contract flag and the stock-option config switch must be true for
                    // the option badges.
                    if (contractInfo.isHaveStockOption && AccessConfig.stockOption) {
                        tv_flag6_down_quan.visibility = View.VISIBLE
                        tv_flag6_up_quan.visibility = View.VISIBLE
                        ll_spread_quan.visibility = View.VISIBLE
                    } else {
                        tv_flag6_down_quan.visibility = View.GONE
                        tv_flag6_up_quan.visibility = View.GONE
                        ll_spread_quan.visibility = View.GONE
                    }
                }

                // Uses the cached Chinese name map by default; when the app language is US
                // English, an English name replaces it if one exists. If no name is found, the
                // panel row stays hidden.
                if (Global.gExchangeNameMap != null && !Global.gExchangeNameMap.isEmpty()) {
                    var exchangeName: Any? = Global.gExchangeNameMap[exchangeNo]
                    if (Global.appUseUSLanguage) {
                        val usName: String? = Global.gExchangeEnNameMap[exchangeNo]
                        if (usName != null) exchangeName = usName
                    }
                    if (exchangeName != null) {
                        ll_spread_exchange.visibility = View.VISIBLE
                        tv_detail1_spread_exchange.text = exchangeName.toString()
                    }
                }

                // Member badges are switched on here for all contracts; the no-market-permission
                // check further down can hide them again.
                iv_flag2_up_member.visibility = View.VISIBLE
                iv_flag2_down_member.visibility = View.VISIBLE
                rl_spread_member.visibility = View.VISIBLE

                // XSEC and XSSC contracts under this config show the no-access text and the
                // domestic panel row; all other contracts show the delay text and the member row.
                if (AccessConfig.hsStockNotUseDelayMarket && ("XSEC" == exchangeNo || "XSSC" == exchangeNo)) {
                    //国内不用延时行情
                    tv_yan.text = context.resources.getString(R.string.no_data_access)
                    ll_detail2_spread_member.visibility = View.GONE //会员
                    ll_detail2_spread_member_hs.visibility = View.VISIBLE

                }
                else {
                    tv_yan.text = context.resources.getString(R.string.delay_15_minutes)
                    ll_detail2_spread_member.visibility = View.VISIBLE //会员
                    ll_detail2_spread_member_hs.visibility = View.GONE
                }

                // With permission, the rows chosen above are overridden: the member row is shown,
                // the domestic row and tv_yan are hidden, and the icons become enabled.
                if (PermissionUtils.havePermission(contractInfo)) {
                    iv_flag2_up_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_enable",false))
                    iv_flag2_down_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_enable",false))

                    ll_detail2_spread_member.visibility = View.VISIBLE //会员
                    ll_detail2_spread_member_hs.visibility = View.GONE

                    iv_flag2_spread_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_enable",false))
                    tv_detail2_spread_member.text = context.resources.getString(R.string.flag_detail_member)
                    tv_detail2_spread_member_upgrade.visibility = View.GONE

                    tv_yan.visibility = View.GONE
                } else {
                    // Without permission, the row choice made above is kept; only the icons, the
                    // upgrade link and the domestic row's message are set.
                    iv_flag2_up_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_disable",false))
                    iv_flag2_down_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_disable",false))

                    iv_flag2_spread_member.setImageDrawable(ThemeChangeUtil.getDrawable("ic_huiyuan_disable",false))
                    tv_detail2_spread_member.text = context.resources.getString(R.string.flag_detail_not_member)
                    tv_detail2_spread_member_upgrade.visibility = View.VISIBLE
                    // Logged-out users see the login prompt; logged-in users see the contact
                    // prompt followed by the customer service phone number.
                    val text = if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                        context.resources
                            .getString(R.string.currently_no_data_access_login)
                    } else {
                        (context.resources
                            .getString(R.string.currently_no_data_access_contact)
                                + Global.gCustomServicePhone)
                    }
                    // Looks for the Chinese login word first and then "login". The match is
                    // case-sensitive and only the first occurrence is found. For example, "Please
                    // login first" gives start 7 and highlights characters 7 to 12 in blue.
                    var what: String? = "登录"
                    var start = text.indexOf(what ?: "")
                    if (start == -1) {
                        what = "login"
                        start = text.indexOf(what)
                    }
                    if (start == -1) {
                        tv_detail2_spread_member_hs.text = text
                    } else {
                        val spannableString = SpannableStringBuilder(text)
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.parseColor("#3599FF")),
                            start,
                            start + what!!.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tv_detail2_spread_member_hs.text = spannableString
                    }
                    // Opens the trader login route only when neither login flag is set; the
                    // overlay is dismissed either way.
                    this.tv_detail2_spread_member_hs.setOnClickListener {
                        if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                            ARouter.getInstance()
                                .build("/shell/TraderLoginActivity")
                                .withString("from", "twoStock")
                                .withInt("showType", 1)
                                .withInt("loginType", 0)
                                .navigation()
                        }
                        guideHelper.dismiss()
                    }

                    tv_yan.visibility = View.VISIBLE

                    // Called before the check below reads Global.gNoMarketExchangeList.
                    PermissionUtils.getNoMarketExchangeList()
                    // When the config is on and the exchange is in that list, every member
                    // indicator and the delay text are hidden, overriding the visibility set
                    // earlier.
                    if (AccessConfig.noMarketPermission) {
                        if (Global.gNoMarketExchangeList.contains(exchangeNo)) {
                            iv_flag2_up_member.visibility = View.GONE
                            iv_flag2_down_member.visibility = View.GONE
                            tv_yan.visibility = View.GONE
                            rl_spread_member.visibility = View.GONE
                        }
                    }
                }

                // Maps the group count to icon and label: 0 shows the add option, 1 shows the
                // remove option, more than 1 shows the edit-group option.
                if (ziXuanStatus == 0) {
                    iv_add_flag1_up_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_enable",false))
                    iv_add_flag1_down_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_enable",false))
                    iv_add_flag1_spread_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_enable",false))
                    tv_add_detail1_spread_zixuan.text = context.resources.getString(R.string.text_addmychoose)
                } else if (ziXuanStatus == 1) {
                    iv_add_flag1_up_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    iv_add_flag1_down_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    iv_add_flag1_spread_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    tv_add_detail1_spread_zixuan.text = context.resources.getString(R.string.marketviewutils_removetomychoose)
                } else if (ziXuanStatus > 1) {
                    iv_add_flag1_up_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    iv_add_flag1_down_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    iv_add_flag1_spread_zixuan.setImageDrawable(ThemeChangeUtil.getDrawable("ic_zixuan_disable",false))
                    tv_add_detail1_spread_zixuan.text = context.resources.getString(R.string.option_edit_group)
                }

                // An existing alert switches the icons to the disabled drawable and the label to
                // the modify text; otherwise they show the add text.
                if (RemindUtils.isHave(contractInfo)) {
                    iv_add_flag2_up_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_disable",false))
                    iv_add_flag2_down_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_disable",false))
                    iv_add_flag2_spread_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_disable",false))
                    tv_add_detail2_spread_yujing.setText(context.resources.getString(R.string.text_modifyyujin))
                } else {
                    iv_add_flag2_up_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_enable",false))
                    iv_add_flag2_down_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_enable",false))
                    iv_add_flag2_spread_yujing.setImageDrawable(ThemeChangeUtil.getDrawable("ic_yujing_enable",false))
                    tv_add_detail2_spread_yujing.setText(context.resources.getString(R.string.text_addyujin))
                }
            }
        }

    }

    /**
     * Checks are ordered, and the first match wins. For example, "00700.HK" gives HK, and a NASD
     * contract without a suffix gives US. KR, SG, SH and SZ are detected only by suffix. Anything
     * else gets the fallback text on the SG background. A null TextView does nothing.
     */
    private fun renderExchange(
        exchange: TextView?,
        contractNo: String,
        exchangeNo: String?
    ) {
        val context = exchange?.context

        if (context != null) {
            if (contractNo.endsWith(".HK") || ("HKEX" == exchangeNo)) {
                exchange?.text = context.getString(R.string.flag_exchange_hk)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_hk)
            } else if (contractNo.endsWith(".US") || ("NASD" == exchangeNo)) {
                exchange?.text = context.getString(R.string.flag_exchange_us)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_us)
            } else if (contractNo.endsWith(".KR")) {
                exchange?.text = context.getString(R.string.flag_exchange_kr)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_kr)
            } else if (contractNo.endsWith(".SG")) {
                exchange?.text = context.getString(R.string.flag_exchange_sg)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_sg)
            } else if (contractNo.endsWith(".SH")) {
                exchange?.text = context.getString(R.string.flag_exchange_sh)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_sh)
            } else if (contractNo.endsWith(".SZ")) {
                exchange?.text = context.getString(R.string.flag_exchange_sz)
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_sz)
            } else {
                exchange?.text = "其"
                exchange?.background = context.resources.getDrawable(R.drawable.bg_list_code_sg)
            }
        }
    }

    /**
     * Clears the price area when either argument is null. extraType 0 or 2 selects the general
     * quote fields and the contract's decimal count; any other value selects the stock fields and
     * passes -1 unchanged to ArithDecimal.getShowString.
     */
    fun updatePankouUI(contractInfo: ContractInfo?, mc: MarketContract?, extraType: Int) {
        if (mc == null || contractInfo == null) {
            clearPankouUI()
            return
        }
        var dotNum = -1//小数点位数
        if (extraType == 0 || extraType == 2) {
            dotNum = contractInfo.fDotNum
        }
        // The colour comes from the quote's own price comparison and is applied to all three
        // texts.
        val leftTipColor = mc.getColorByPrice(context, mc.currPrice)
        tv_currprice.text = ArithDecimal.getShowString(mc.currPrice, dotNum)
        tv_currprice.setTextColor(leftTipColor)

        tv_fill.setTextColor(leftTipColor)
        tv_rose.setTextColor(leftTipColor)

        if (extraType == 0 || extraType == 2) {
            // A "+" is prepended only when the parsed change is positive. For example, "1.25"
            // becomes "+1.25", while "0" and "-0.5" are shown as they are. The percent text
            // follows the change value's sign.
            if (DataCastUtil.stringToDouble(mc.fallrise) > 0) {
                //有正号要自行添加
                tv_fill.text = String.format("+%s", mc.fallrise)
                tv_rose.text = String.format("+%s", mc.rose)
            } else {
                tv_fill.text = mc.fallrise
                tv_rose.text = mc.rose
            }
            // The general quote path never shows the suspension badge.
            tvStop.visibility = View.GONE
        } else {
            if (DataCastUtil.stringToDouble(mc.stockFallrise) > 0) {
                //有正号要自行添加
                tv_fill.text = String.format("+%s", mc.stockFallrise)
                tv_rose.text = String.format("+%s", mc.stockRose)
            } else {
                tv_fill.text = mc.stockFallrise
                tv_rose.text = mc.stockRose
            }

            // Shown only when the stock suspension flag equals "1".
            tvStop.visibility =
                if (!TextUtils.isEmpty(mc.stockSuspensionFlag) && "1".equals(mc.stockSuspensionFlag)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            //代表停牌的背景
            tvStop.background = ShapeDrawableUtil.getShapeDrawable(
                context,
                0,
                Color.parseColor("#FF5919"),
                4,
                1f
            )
        }
    }

    /**
     * Resets only the three price texts to "--" in the theme's base text colour; tvStop is left as
     * it was.
     */
    private fun clearPankouUI() {
        val color = ThemeChangeUtil.getColor("base_text_color",true)
        tv_currprice.text = "--"
        tv_currprice.setTextColor(color)
        tv_fill.text = "--"
        tv_fill.setTextColor(color)
        tv_rose.text = "--"
        tv_rose.setTextColor(color)
    }

}
