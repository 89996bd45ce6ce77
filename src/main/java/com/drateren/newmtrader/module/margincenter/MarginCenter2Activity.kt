/*
 * Shows the margin center screen: a RecyclerView with one top row whose four buttons lead to stock
 * trading, permission opening, the user's margin page and a return notice. Each button is gated by
 * demo-account and login checks. A trader data feed pushes updates through update(), which copies
 * the feed's order list into the view model's LiveData. The observer set in initData scans that
 * list and toggles the row's red dot through a partial refresh. The order in onCreate matters:
 * initView creates the view model and adapter helper, and initData, loadData and update all depend
 * on them.
 */
package com.drateren.newmtrader.module.margincenter

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.business.encrypt.DesEncrypt
import com.dalverix.android.common.businessmodel.beans.MarginCenter2Model
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.dialog.AccessDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.drateren.beans.BorrowOrderStatusInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityMarginCenter2Binding
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import com.drateren.utils.ShapeDrawableUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Observable
import java.util.Observer

/**
 * Registers the activity with ARouter under this path; other screens open it with
 * ARouter.build(...).navigation().
 */
@Route(path = "/shell/MarginCenter2Activity")
class MarginCenter2Activity : BaseActivity(), Observer {

    /**
     * Assigned only in layoutView, so any use of binding before layoutView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AppActivityMarginCenter2Binding
    /**
     * Returns 0 and supplies the inflated view binding through layoutView instead of a layout
     * resource id.
     */
    override fun layoutId(): Int = 0

    override fun layoutView(): View {
        binding = AppActivityMarginCenter2Binding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Null until initView runs; every use goes through ?., so a call made before initView does
     * nothing.
     */
    private var viewModel: VM? = null
    private var mSimpleRecyclerViewAdapterHelper: SimpleRecyclerViewAdapterHelper? = null
    /**
     * Cached so that onStart and onStop add and remove this activity as an observer on the same
     * instance.
     */
    private var stockTraderDataFeed: StockTraderDataFeed? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must come before initData, or viewModel would still be null and the weituo
        // observer would never be registered.
        initView()
        initData()
        loadData(true)

        // 更新数据
        update(null, TraderTag(620))
    }

    /**
     * Fetches the feed and registers the observer that turns the order list into the top row's
     * red-dot flag.
     */
    private fun initData() {

        if (stockTraderDataFeed == null) {
            stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(this)
        }

        // The flag is true if at least one entry has status "P" and direct "B". For example,
        // entries (P,S) and (P,B) give true; an empty list gives false and hides the dot.
        viewModel?.weituoListLiveData?.observe(this) {

            var needShowRedPoint = false
            it?.forEach {
                if (it.status == "P" && it.direct == "B") {
                    needShowRedPoint = true
                }
            }

            LogUtils.d("jdoe ${needShowRedPoint}")

            // Finds the existing top item by passing a new TypeObject, then changes its flag in
            // place rather than rebuilding the list.
            val topViewHolderTypeObject = mSimpleRecyclerViewAdapterHelper?.findExistTypeItem(
                TopViewHolder.TypeObject()
            ) as? TopViewHolder.TypeObject

            topViewHolderTypeObject?.hasDaiQueRen = needShowRedPoint

            val payload = Bundle()
            payload.putBoolean(TopViewHolder.KEY_WEITUO_CHANGE, true)

            // Refreshes only the TopViewHolder item, with a payload, so the flag change reaches
            // the row without resetting the whole list.
            mSimpleRecyclerViewAdapterHelper?.partialRefresh(payload, TopViewHolder.TypeObject())
        }
    }

    /**
     * Feed callbacks arrive only while the screen is started; onStop removes both registrations
     * again.
     */
    override fun onStart() {
        super.onStart()

        stockTraderDataFeed?.addObserver(this)
        // Also listens on the floating-profit sub-observable; its callbacks go through the same
        // update() filter.
        stockTraderDataFeed?.floatingProfit?.addObserver(this)
    }

    override fun onStop() {
        super.onStop()

        stockTraderDataFeed?.deleteObserver(this)
        stockTraderDataFeed?.floatingProfit?.deleteObserver(this)
    }

    /**
     * Runs on the main thread for a logout event and re-reads the order list. With no source list,
     * the LiveData gets an empty list and the dot is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutLoginEvent(event: EventBusUtil.OutLoginEvent) {
        // 更新数据
        update(null, TraderTag(620))
    }

    /**
     * Reacts only to TraderTag arguments of type 613, 616, 619 or 620. Other tags and
     * non-TraderTag arguments are ignored, and the Observable parameter is not used.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is TraderTag) {
            when (arg.mType) {
                613, 616, 619, 620 -> {

                    // Reads the list from the factory instance rather than the cached field, so it
                    // also works when called from onCreate or the refresh listener.
                    val securitiesWeituoInfoList =
                        StockTraderDataFeedFactory.getInstances(this@MarginCenter2Activity).securitiesWeituoInfoList

                    // Copies into a new list so the LiveData never holds the feed's own
                    // collection; a null source list yields an empty list.
                    val newList = mutableListOf<BorrowOrderStatusInfo>()
                    securitiesWeituoInfoList?.let {
                        newList.addAll(it)
                    }

                    // postValue may be called off the main thread; the value reaches the observer
                    // later on the main thread.
                    viewModel?.weituoListLiveData?.postValue(newList)
                }
            }
        }
    }

    /**
     * Builds the action bar, the pull-to-refresh behavior, the view model and the one-type adapter
     * helper, in that order.
     */
    private fun initView() {

        // 设置标题
        binding.actionbar.ivActionbarLeft.setVisibility(View.VISIBLE)
        GlobalViewConfig.setSafeClick(binding.actionbar.ivActionbarLeft, this) { onBackPressed() }

        binding.actionbar.tvActionbarTitle.text =
            getString(R.string.app_tabservice_margin_center)


        // 下拉刷新，关闭上拉加载更多功能
        binding.refreshLayout.setEnableLoadmore(false)

        // 刷新
        binding.refreshLayout.setOnRefreshListener {
            // 更新数据
            update(null, TraderTag(620))

            // update() posts the list asynchronously, so the red-dot flag lands on the new top
            // item that setData creates here.
            loadData(true)
        }


        // Scoped to this activity, so the same VM instance is returned after a configuration
        // change.
        viewModel = ViewModelProvider(this).get(VM::class.java)

        // Wires one view-holder type, keyed by TopViewHolder.TypeObject, and routes the row's
        // click events to dealItemEvent by integer type.
        mSimpleRecyclerViewAdapterHelper = SimpleRecyclerViewAdapterHelper(
            this,
            binding.recyclerView,
            listOf(
                SimpleRecyclerViewAdapterHelper.itemViewHolder(
                    { TopViewHolder(it) }, TopViewHolder.itemLayoutId, TopViewHolder.TypeObject::class.java
                )
            ),
            object : SimpleRecyclerViewAdapterHelper.ItemEventInterface {
                // Dispatches on type only; the data map sent by the row is not read here.
                override fun dealItemEvent(type: Int, data: Any?) {
                    when (type) {

                        // 证券交易
                        CLICK_RONGRU_RONGCHU -> {
                            ARouter.getInstance().build("/shell/SecurityStockActivity")
                                .navigation()
                        }

                        // A demo stock account gets a dialog offering account opening, and a user
                        // with neither login goes to the login screen. Only after both checks does
                        // the code build a URL to the permission page.
                        CLICK_QUANXIAN_KAITONG -> {
                            if (Global.isMoniAccount_stock) {
                                AccessDialog.getInstance().build(this@MarginCenter2Activity)
                                    .title(resources.getString(R.string.option_reminder))
                                    .message(resources.getString(R.string.accounts_from_moni_openaccount))
                                    .setConfirmBtnListener {
                                        ARouter.getInstance().build("/shell/OpenAccountActivity").navigation()
                                    }
                                    .show()
                                // Returns from dealItemEvent, so nothing else runs for this click.
                                return
                            }
                            if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                                ARouter.getInstance().build("/shell/TraderLoginActivity")
                                    .withInt("showType", 1)
                                    .withInt("loginType", 0)
                                    .navigation()
                                return
                            }

                            // Base address comes from the system dictionary table under type
                            // "margin_permission_addr".
                            val webUrl =
                                AccessDbManager.create(SysDictDao::class.java)
                                    .getDescriptionByType("margin_permission_addr")

                            // With unified login, the query carries both the stock and the second
                            // account with DesEncrypt-encrypted passwords; otherwise it carries
                            // only the stock account.
                            if (Global.isUnifiedLogin) {
                                ARouter.getInstance().build("/common/WebViewActivity")
                                    .withString(
                                        "url",
                                        webUrl
                                                + "?" + "sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(
                                            Global.stockUserPassWd
                                        )
                                                + "&fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(
                                            Global.userPassWd
                                        )
                                    )
                                    .navigation()
                            } else {
                                ARouter.getInstance().build("/common/WebViewActivity")
                                    .withString(
                                        "url", webUrl
                                                + "?" + "sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(
                                            Global.stockUserPassWd
                                        )
                                    )
                                    .navigation()
                            }
                        }

                        // 我的融资融券 / 还券通知
                        CLICK_MY_RONGQUAN, CLICK_HUANQUAN_TONGZHI -> {
                            // Same demo-account and login gates as permission opening, shared by
                            // the two buttons handled here.
                            if (Global.isMoniAccount_stock) {
                                AccessDialog.getInstance().build(this@MarginCenter2Activity)
                                    .title(resources.getString(R.string.option_reminder))
                                    .message(resources.getString(R.string.accounts_from_moni_openaccount))
                                    .setConfirmBtnListener {
                                        ARouter.getInstance().build("/shell/OpenAccountActivity").navigation()
                                    }
                                    .show()
                                return
                            }
                            if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                                ARouter.getInstance().build("/shell/TraderLoginActivity")
                                    .withInt("showType", 1)
                                    .withInt("loginType", 0)
                                    .navigation()
                                return
                            }

                            // Branches on the gIsTradeBorrow and gIsTradeLoan string pair. "0","0"
                            // gives the two-button dialog; "2","0" and "2","2" give a
                            // single-button notice. Any other pair, for example "1","0", navigates
                            // by button type.
                            if (TextUtils.equals("0", Global.gIsTradeBorrow) && TextUtils.equals(
                                    "0",
                                    Global.gIsTradeLoan
                                )
                            ) {

                                // Builds a custom message view for the dialog, since it needs bold
                                // text, extra padding and line spacing.
                                val context: Context = this@MarginCenter2Activity
                                val textView = TextView(context)
                                textView.setText(R.string.app_margin_alert_no_borrow_no_loan_tips)
                                textView.setTextColor(resources.getColor(R.color.colorGray_333333))
                                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 16sp.
                                textView.setTextSize(2, 16f)
                                val paint = textView.paint
                                paint.setFakeBoldText(true)
                                // Padding values are given in dp and converted to pixels for the
                                // current screen density.
                                textView.setPadding(
                                    DensityUtil.dp2px(context, 25f),
                                    DensityUtil.dp2px(context, 27f),
                                    DensityUtil.dp2px(context, 25f),
                                    DensityUtil.dp2px(context, 34f)
                                )
                                textView.gravity = Gravity.CENTER
                                textView.setLineSpacing(
                                    DensityUtil.dp2px(context, 8f).toFloat(),
                                    1.0f
                                )

                                // The cancel-side button runs kaitongJihua and the confirm button
                                // runs kaitongQuanxian; the dialog can be dismissed by back or an
                                // outside tap.
                                AccessDialog.getInstance().build(context)
                                    .titleBold()
                                    .title(getString(R.string.stockoption_show2))
                                    .setCustomView(textView)
                                    .setCancelBtnBgColor(R.color.new_text_optional)
                                    .setCancelBtnTextColor(R.color.colorWhite)
                                    .setCancelBtnListener(getString(R.string.app_margin_alert_no_borrow_loan_join)) {
                                        // 开通计划
                                        kaitongJihua()

                                    }
                                    .setConfirmBtnListener(getString(R.string.app_margin_alert_no_borrow_loan_open)) {
                                        // 开通权限
                                        kaitongQuanxian()
                                    }
                                    .isCancelable(true)
                                    .isCancelableByOutside(true)
                                    .show()
                            } else if (TextUtils.equals("2", Global.gIsTradeBorrow) && TextUtils.equals(
                                    "0",
                                    Global.gIsTradeLoan
                                )
                            ) {

                                AccessDialog.getInstance().build(this@MarginCenter2Activity)
                                    .title(getString(R.string.option_reminder))
                                    .message(
                                        getString(R.string.app_margin_alert_no_loan_borrowing_tips)
                                    )
                                    .singleBtn()
                                    .setConfirmBtnListener {}
                                    .show()

                            } else if (TextUtils.equals("2", Global.gIsTradeBorrow) && TextUtils.equals(
                                    "2",
                                    Global.gIsTradeLoan
                                )
                            ) {

                                AccessDialog.getInstance().build(this@MarginCenter2Activity)
                                    .title(getString(R.string.option_reminder))
                                    .message(
                                        getString(R.string.app_margin_alert_no_loan_borrowing_tips)
                                    )
                                    .singleBtn()
                                    .setConfirmBtnListener {}
                                    .show()
                            } else if (type == CLICK_MY_RONGQUAN) {
                                ARouter.getInstance().build("/shell/MarginCenterActivity")
                                    .navigation()
                            } else if (type == CLICK_HUANQUAN_TONGZHI) {
                                // Opens the return-notice screen with an explicit Intent instead
                                // of an ARouter route.
                                ActivityUtils.navigateTo(
                                    Intent(
                                        baseContext,
                                        MarginHuanQuanTongZhiActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                }
            },
            null
        )

        val baseLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = baseLayoutManager


        // Registers the load-state wrapper with a retry action that reloads, then shows the normal
        // content at once.
        LoadService.register(binding.recyclerView) {
            // 重试的逻辑
            loadData(true)
        }.showSuccess()
    }

    /**
     * Sends an empty parameter map to the view model, then rebuilds the list with setData(null).
     * The top row is therefore always present, with null item data.
     */
    private fun loadData(isRefresh: Boolean) {
        val param = mutableMapOf<String?, Any?>()


        viewModel?.loadData(param, isRefresh)

        setData(null)
    }

    /**
     * Replaces the adapter content with exactly one new TypeObject, whose red-dot flag starts
     * false until the next weituo LiveData emission sets it.
     */
    private fun setData(value: MarginCenter2Model?) {
        val data = mutableListOf<TopViewHolder.TypeObject>()
        data.add(TopViewHolder.TypeObject().apply {
            this.mItemData = value
        })

        // The unchecked cast only changes the static type; the list still holds only TypeObject
        // items.
        mSimpleRecyclerViewAdapterHelper?.setData(data as MutableList<Any>)

        // Ends the pull-to-refresh animation, whether loadData was started by pull-down, retry or
        // onCreate.
        binding.refreshLayout?.finishRefresh()
    }


    private fun hasData(): Boolean {
        return (mSimpleRecyclerViewAdapterHelper?.itemCount ?: 0) > 0
    }

    /**
     * Holder for the single top row: it binds the four click targets and the red dot, and sends
     * clicks back through the presenter.
     */
    class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {

        companion object {
            /**
             * Layout resource the adapter helper inflates for this holder type.
             */
            val itemLayoutId: Int
                get() = R.layout.item_margin_center2_top

            /**
             * Payload key used by the weituo observer. initViewHolder does not inspect payloads,
             * so such a refresh rebinds the whole row.
             */
            val KEY_WEITUO_CHANGE = "KEY_WEITUO_CHANGE"
        }

        private lateinit var viewRedRound: View

        private lateinit var clHuanQuanTongZhi: View
        private lateinit var tvMyMargin: View
        private lateinit var tvQuanXianKaiTong: View
        private lateinit var tvRongRuRongChu: View

        /**
         * Row model: mItemData is forwarded with each click, and only hasDaiQueRen == true shows
         * the dot.
         */
        class TypeObject {
            var mItemData: Any? = null

            var hasDaiQueRen: Boolean? = false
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

        override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(viewHolder)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
        }

        /**
         * The dot's background is built once per holder in a fixed color, with the radius
         * converted from 5dp to pixels.
         */
        init {
            viewRedRound = itemView.findViewById(R.id.viewRedRound)
            viewRedRound.background = ShapeDrawableUtil.getShapeDrawablePx(
                Color.parseColor("#F1504D"),
                DensityUtil.dp2px(itemView.context, 5f)
            )
        }

        /**
         * Rebinds listeners and dot visibility on every bind, including partial refreshes.
         */
        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {

            // Items of any other type are left untouched.
            if (typeObj !is TypeObject) return

            // The as? cast gives null when mItemData is not a String, and that null is what goes
            // into the click maps.
            val mItemData = typeObj.mItemData as? String

            itemView.findViewById<View>(R.id.viewRedRound).let {
                viewRedRound = it
            }
            itemView.findViewById<View>(R.id.clHuanQuanTongZhi).let {
                clHuanQuanTongZhi = it
            }
            itemView.findViewById<View>(R.id.tvMyMargin).let {
                tvMyMargin = it
            }
            itemView.findViewById<View>(R.id.tvQuanXianKaiTong).let {
                tvQuanXianKaiTong = it
            }
            itemView.findViewById<View>(R.id.tvRongRuRongChu).let {
                tvRongRuRongChu = it
            }

            (itemView.context as? LifecycleOwner)?.let {
                GlobalViewConfig.setSafeClick(clHuanQuanTongZhi, it) {
                    presenter?.dealItemEvent(CLICK_HUANQUAN_TONGZHI, mutableMapOf<String, Any?>("data" to mItemData))
                }
                GlobalViewConfig.setSafeClick(tvMyMargin, it) {
                    presenter?.dealItemEvent(CLICK_MY_RONGQUAN, mutableMapOf<String, Any?>("data" to mItemData))
                }
                GlobalViewConfig.setSafeClick(tvQuanXianKaiTong, it) {
                    presenter?.dealItemEvent(CLICK_QUANXIAN_KAITONG, mutableMapOf<String, Any?>("data" to mItemData))
                }
                GlobalViewConfig.setSafeClick(tvRongRuRongChu, it) {
                    presenter?.dealItemEvent(CLICK_RONGRU_RONGCHU, mutableMapOf<String, Any?>("data" to mItemData))
                }


                LogUtils.d("jdoe called ?${typeObj.hasDaiQueRen}")

                // A null flag counts as false and hides the dot.
                if (typeObj.hasDaiQueRen == true) {
                    viewRedRound.visibility = View.VISIBLE
                } else {
                    viewRedRound.visibility = View.GONE
                }

            }

            // A tap on the whole row sends ITEM_CLICK; the activity's dispatcher has no branch for
            // that type.
            itemView.setOnClickListener {
                val map = mutableMapOf<String, Any?>()
                map["data"] = mItemData
                presenter?.dealItemEvent(ITEM_CLICK, map)
            }
        }
    }

    /**
     * Holds this screen's LiveData so it survives configuration changes. Both properties are
     * created lazily on first access.
     */
    class VM : ViewModel() {
        val VariableLiveData by lazy {
            WithPullRefreshStateLiveData<DataState<MarginCenter2Model>>()
        }

        fun loadData(param: Map<String?, Any?>, pullToRefresh: Boolean) {
        }

        /**
         * Carries the copied order list from update() to the red-dot observer registered in
         * initData.
         */
        val weituoListLiveData: MutableLiveData<List<BorrowOrderStatusInfo>> by lazy {
            MutableLiveData()
        }
    }

    /**
     * Event type codes shared by TopViewHolder and dealItemEvent; they must stay distinct, because
     * dispatch is a when on the value.
     */
    companion object {
        const val ITEM_CLICK = 1
        const val CLICK_RONGRU_RONGCHU = 2
        const val CLICK_QUANXIAN_KAITONG = 3
        const val CLICK_MY_RONGQUAN = 4
        const val CLICK_HUANQUAN_TONGZHI = 5

        /**
         * 开通权限点击跳转处理
         */
        fun kaitongQuanxian() {
            // Without a stock or unified login it opens the login screen. Otherwise it opens a web
            // page whose address comes from the dictionary entry ("short_permission_addr",
            // "COMMON"), with the stock account and encrypted password appended.
            if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                ARouter.getInstance().build("/shell/TraderLoginActivity")
                    .withInt("showType", 1)
                    .withInt("loginType", 0)
                    .navigation()
            } else {
                val stockDictDao = AccessDbManager.create(SysDictDao::class.java)
                val ipByTypeAndValue = stockDictDao.getIpByTypeAndValue("short_permission_addr", "COMMON")
                ARouter.getInstance().build("/common/WebViewActivity")
                    .withString(
                        "url",
                        ipByTypeAndValue + "?" + "sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(
                            Global.stockUserPassWd
                        )
                    )
                    .navigation()


                if (StringUtils.isEmpty(ipByTypeAndValue)) {
                    return
                }
            }
        }

        /**
         * 开通计划点击跳转处理
         */
        fun kaitongJihua() {
            // Same login gate. The plan page address is looked up under
            // ("add_stock_income_plan_addr", "COMMON"), and an empty address ends the call without
            // navigating.
            if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                ARouter.getInstance().build("/shell/TraderLoginActivity")
                    .withInt("showType", 1)
                    .withInt("loginType", 0)
                    .navigation()
            } else {
                val stockDictDao = AccessDbManager.create(SysDictDao::class.java)
                val ipByTypeAndValue = stockDictDao.getIpByTypeAndValue("add_stock_income_plan_addr","COMMON")
                // The postcard is only built here; nothing opens until navigation() at the end, so
                // all extras set in between are included.
                val postcard = ARouter.getInstance().build("/common/WebViewActivity")

                if (StringUtils.isEmpty(ipByTypeAndValue)) {
                    return
                }

                // 已登录，先判断用户是否登录，未登录时打开默认配置的地址即可
                if (StringUtils.isEmpty(Global.stockUserAccount) || StringUtils.isEmpty(
                        Global.stockUserPassWd
                    )
                ) {
                    // Without stored stock credentials the bare configured address is opened, with
                    // no query string.
                    postcard.withString("url", ipByTypeAndValue!!)
                } else {
                    postcard.withString(
                        "url", (ipByTypeAndValue!!
                                + "?" + "sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(
                            Global.stockUserPassWd
                        ))
                    )
                }

                // Gives the web screen a fixed title from the app's string resources.
                postcard.withString(
                    "WebActivityTitle",
                    GlobalBaseApp.getInstance()
                        .getString(R.string.app_margin_alert_title)
                )

                postcard.withInt("scene_type", 1)

                // Navigation happens last, after the url, title and scene_type extras have all
                // been set.
                postcard.navigation()
            }
        }
    }
}
