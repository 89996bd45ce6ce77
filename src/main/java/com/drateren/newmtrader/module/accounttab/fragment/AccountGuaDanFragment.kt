/*
 * Shows the account's pending orders in a RecyclerView, keeps each row's latest price current, and
 * lets the user expand a row to modify or cancel that order. A list LiveData from the
 * activity-scoped AccountTabFragment.VM, chosen by the holder_fragment_type_key argument, feeds
 * setGuadanData. That method wraps each order into a ZongHeGuadanViewHolder row and, when the
 * list's contracts change, rebuilds the Global market request lists. Quotes reach update() as
 * java.util.Observer callbacks, are posted to MyHandler and end in notifyItemChanged for matching
 * rows, whose bind re-reads Global.contractMarketMap. GuadanAdapterHelper holds the expanded-row
 * id and the modify-dialog state shared by dealItemEvent, the popup, the keypad callbacks and
 * onClick.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.option.OptionAUtils
import com.dalverix.android.common.business.option.OptionUtils
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.businessmodel.beans.AccountChiCangModel
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.beandao.StockOptionContractDao
import com.dalverix.android.common.db.beandao.TurbineDao
import com.dalverix.android.common.db.beandao.UpperTickDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.listener.OnRecyclerViewItemClickListener
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory
import com.dalverix.android.common.socketserver.trader.EnergyExchangeTraderOrder
import com.dalverix.android.common.socketserver.trader.StockTraderOrder
import com.dalverix.android.common.socketserver.trader.TraderOrder
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.tag.DialogTag
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.utils.UpperTickUtil
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.KeyContentPopupWindow
import com.anwen.android.widget.magicindicator.buildins.UIUtil
import com.drateren.beans.Constants
import com.drateren.beans.MarketInfo
import com.drateren.beans.OrderResponseInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.livedata.DataState
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.loadSir.EmptyCallback
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.databinding.AppFragmentAccountGuaDanBinding
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper.ItemEventInterface
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import java.util.Observer
import java.util.concurrent.TimeUnit

/**
 * Registers itself as a java.util.Observer on the market feeds only between onStart and onStop, so
 * quotes are not processed while the fragment is stopped.
 */
class AccountGuaDanFragment : BaseFragment(), Observer {
    /**
     * Set in layoutView and cleared in onDestroyView, so it is only non-null while the view
     * exists.
     */
    private var _binding: AppFragmentAccountGuaDanBinding? = null
    /**
     * Throws if read after onDestroyView, so callbacks that may fire later (popup display, keypad
     * anchors) depend on the view still being alive.
     */
    private val binding get() = _binding!!

    /**
     * Generic adapter wrapper that owns the RecyclerView adapter; row refreshes go through its
     * adapter, while order data and click handling live in the separate GuadanAdapterHelper field
     * below.
     */
    private var mSimpleRecyclerViewAdapterHelper: SimpleRecyclerViewAdapterHelper? = null

    /**
     * Returns 0 because the layout comes from view binding in layoutView instead of a resource id.
     */
    override fun layoutId(): Int = 0

    /**
     * Inflates without attaching to the container; the base class is expected to add the returned
     * root.
     */
    override fun layoutView(container: ViewGroup?): View {
        _binding = AppFragmentAccountGuaDanBinding.inflate(this.layoutInflater, container, false)
        return binding.root
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Created in onStart on the main thread, so messages it receives are handled on the main
     * looper.
     */
    private var handler: MyHandler? = null
    //实时数据监听
    private var marketDataFeed: MarketDataFeed? = null
    //国际股票实时数据
    private var stockMarketDataFeed: StockMarketDataFeed? = null

    /**
     * Creates the handler and feed singletons only the first time, then re-adds this observer on
     * every start; onStop removes it, keeping registrations paired.
     */
    override fun onStart() {
        super.onStart()
        // The let block only runs when handler is null, so one MyHandler is reused across
        // start/stop cycles.
        handler ?: let {
            handler = MyHandler(this)
        }
        marketDataFeed ?: let {
            marketDataFeed = MarketDataFeedFactory.getInstances()
        }
        stockMarketDataFeed ?: let {
            stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        }
        // Adding the observer again on each start relies on onStop having removed it; without that
        // removal a second start would register twice on feeds that keep duplicates.
        marketDataFeed?.addObserver(this)
        stockMarketDataFeed?.addObserver(this)
        // Triggers the option pending-order check each time the fragment becomes visible; the call
        // does nothing before initView has created the helper.
        simpleRecyclerViewAdapterHelper?.handleOptions()
    }

    /**
     * Fragment-scoped view model; its loadData is what the retry callback and init trigger.
     */
    private var viewModel: VM? = null
    /**
     * Scoped to MainActivity, so the pending-order lists it exposes are shared with other
     * fragments in the same activity.
     */
    private var activityViewModel: AccountTabFragment.VM? = null

    /**
     * Holds the current order list, the expanded-row id and the modify-dialog state; it is both
     * the row event presenter and the popup listener.
     */
    private var simpleRecyclerViewAdapterHelper: GuadanAdapterHelper? = null
    /**
     * Order matters: initView creates the view model and adapter helpers that initData's observers
     * and setGuadanData depend on.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        initView()
        initData()
        loadData(true)
    }

    /**
     * Wraps the RecyclerView to switch between loading, empty and success states.
     */
    private var loadService: LoadService<Any>? = null

    /**
     * Builds the adapter, registers one view holder per TypeObject class, and starts in the
     * loading state with a five-second fallback to empty.
     */
    private fun initView() {
        viewModel = ViewModelProvider(this)[VM::class.java]
        // Without an item animator, the frequent notifyItemChanged calls from price updates redraw
        // rows without change animations.
        binding.recyclerView.itemAnimator = null
        if (simpleRecyclerViewAdapterHelper == null) {
            simpleRecyclerViewAdapterHelper = GuadanAdapterHelper()
        }
        // Each entry maps a TypeObject class to the holder that binds it; setGuadanData only adds
        // ZongHeGuadanViewHolder.TypeObject items, so order rows bind through that holder.
        mSimpleRecyclerViewAdapterHelper = SimpleRecyclerViewAdapterHelper(
            this,
            binding.recyclerView,
            listOf(
                SimpleRecyclerViewAdapterHelper.itemViewHolder({ ZongHeGuadanViewHolder(it) }, ZongHeGuadanViewHolder.itemLayoutId, ZongHeGuadanViewHolder.TypeObject::class.java),
                SimpleRecyclerViewAdapterHelper.itemViewHolder({ InternationalFuturesViewHolder(it) }, InternationalFuturesViewHolder.itemLayoutId, InternationalFuturesViewHolder.TypeObject::class.java),
                SimpleRecyclerViewAdapterHelper.itemViewHolder({ InternationalStockViewHolder(it) }, InternationalStockViewHolder.itemLayoutId, InternationalStockViewHolder.TypeObject::class.java),
                SimpleRecyclerViewAdapterHelper.itemViewHolder({ ChinaStockViewHolder(it) }, ChinaStockViewHolder.itemLayoutId, ChinaStockViewHolder.TypeObject::class.java),
            ),
            simpleRecyclerViewAdapterHelper,
            null
        )
        // A vertical list; the holder widens each row to the screen width in its init block.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The retry lambda reloads with pullToRefresh true when the user taps the load-service
        // placeholder.
        loadService = LoadService.register(binding.recyclerView) { loadData(true) }
        setData(null)
        binding.apply {
            llTitleUnifiedGuadan.visibility = View.VISIBLE
            vGuadanLine1.root.visibility = View.VISIBLE
        }
        // Loading is shown until setGuadanData reports data or an empty list.
        loadService?.showCallback(LoadingCallback::class.java)
        // If no data arrived within 5000 ms the placeholder switches to empty; AutoDispose ends
        // the subscription with the fragment lifecycle so the callback cannot touch a destroyed
        // view.
        Observable.timer(5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                // Only replaces the loading state; if setGuadanData already showed success or
                // empty, the timer leaves it alone.
                if (loadService?.currentCallback == LoadingCallback::class.java) {
                    loadService?.showCallback(EmptyCallback::class.java)
                }
            }

    }

    /**
     * Connects the view to the data sources: row refreshes from mcLiveData and the pending-order
     * list chosen by the fragment argument.
     */
    private fun initData() {
        // The cast requires the fragment to be hosted by MainActivity; any other host throws here.
        activityViewModel = ViewModelProvider(activity as MainActivity)[AccountTabFragment.VM::class.java]
        //实时更新不同的 只实时更新这条
        viewModel?.mcLiveData?.observe(this@AccountGuaDanFragment) { m: MarketInfo? ->
            val guadanList = simpleRecyclerViewAdapterHelper?.guadanList
            // Several pending orders can share one contract, so every matching row is refreshed
            // instead of stopping at the first.
            guadanList?.let { list ->
                for (i in 0 until list.size) {
                    val aFlag = list.getOrNull(i)
                    aFlag?.let {
                        m?.let {
                            // A row matches only when both exchangeCode and code equal the
                            // quote's; TextUtils.equals treats two nulls as equal.
                            if (TextUtils.equals(aFlag.exchangeCode, it.exchangeCode) && TextUtils.equals(aFlag.code, it.code)) {
                                mSimpleRecyclerViewAdapterHelper?.adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
        val arguments = arguments
        // Null when no arguments were given, in which case no branch of the when runs and no list
        // is observed.
        val position = arguments?.getInt("holder_fragment_type_key")
        binding.tvBuyOrSellTitle.setText(R.string.account_guadan_name_buy_sell)
        // 1, 2 and 3 pick the unified, international futures and international stock lists, and 4
        // picks the China futures list; isConnectOn uses the same key to choose which trading
        // connection to check.
        when (position) {
            1 -> {
                addTitleView("unified")
                activityViewModel?.unifiedGuadanListLiveData?.observe(this@AccountGuaDanFragment) {
                    setGuadanData(it)
                }
            }
            2 -> {
                addTitleView("futures")
                activityViewModel?.internationalFuturesGuadanListLiveData?.observe(this@AccountGuaDanFragment) {
                    setGuadanData(it)
                }
            }
            3 -> {
                addTitleView("stock")
                // The stock tab replaces the buy/sell column title with its own string.
                binding.tvBuyOrSellTitle.setText(R.string.orderpage_xml_buysale)
                activityViewModel?.internationalStockGuadanListLiveData?.observe(this@AccountGuaDanFragment) {
                    setGuadanData(it)
                }
            }

            4 -> {
                activityViewModel?.chinaFuturesGuadanListLiveData?.observe(this@AccountGuaDanFragment) {
                    setGuadanData(it)
                }
            }
        }
    }

    /**
     * Replaces the shown rows with the new list; market subscriptions are rebuilt only when the
     * sequence of contracts changed.
     */
    private fun setGuadanData(guadanList: List<OrderResponseInfo>?) {
        val originGuadanList = simpleRecyclerViewAdapterHelper?.guadanList
        // True only if both lists exist, have the same size and every position holds the same
        // exchangeCode and code; for example old [A, B] and new [A, B] with changed quantities
        // gives true, while [B, A] or a null old list gives false.
        val isSame = originGuadanList?.let { oList ->
            guadanList?.let { nList ->
                oList.size == nList.size && oList.mapIndexed { i, oItem ->
                    val nItem = nList.getOrNull(i)
                    oItem != null && nItem != null && TextUtils.equals(oItem.exchangeCode, nItem.exchangeCode) && TextUtils.equals(oItem.code, nItem.code)
                }.all { it == true }
            }
        } ?: false
        // Stored before the rows are built so that price updates and dealItemEvent see the new
        // list.
        simpleRecyclerViewAdapterHelper?.guadanList = guadanList
        // A null or empty list goes to the else branch and shows the empty placeholder.
        if (guadanList != null && guadanList.isNotEmpty()) {
            val it = guadanList
            // Each order is wrapped in a ZongHeGuadanViewHolder.TypeObject so the adapter picks
            // that holder for it.
            mutableListOf<Any>().apply {
                it.forEach { orderStatusInfo ->
                    add(ZongHeGuadanViewHolder.TypeObject().apply {
                        mItemData = orderStatusInfo
                    })
                }
                //挂单列表变化时订阅行情
                if (!isSame) {
                    // Re-subscribing on every push would clear and refill the global request lists
                    // and re-send the market request even when the same contracts are shown.
                    sortOutReqParameter(guadanList)
                }
                // Seeds showMap with false for each new non-empty systemNo; existing entries keep
                // their value and entries are not removed here.
                for (i in it.indices) {
                    if (StringUtils.isNotEmpty(it[i].systemNo)) {
                        if (null != simpleRecyclerViewAdapterHelper?.showMap && !simpleRecyclerViewAdapterHelper!!.showMap.containsKey(it[i].systemNo)) {
                            simpleRecyclerViewAdapterHelper?.showMap?.put(it[i].systemNo, false)
                        }
                    }
                }
                // Hands the wrapped rows to the adapter; the list is built first, then the
                // subscription and showMap steps, then this call.
                mSimpleRecyclerViewAdapterHelper?.setData(this)
            }
            binding.apply {
                llTitleUnifiedGuadan.visibility = View.VISIBLE
                vGuadanLine1.root.visibility = View.VISIBLE
            }
            // Success replaces both the loading and empty placeholders, including one shown by the
            // five-second timer.
            loadService?.showSuccess()
        } else {
            binding.apply {
                llTitleUnifiedGuadan.visibility = View.VISIBLE
                vGuadanLine1.root.visibility = View.VISIBLE
            }
            // The adapter helper already holds the null or empty list, so price updates find no
            // rows to refresh.
            loadService?.showCallback(EmptyCallback::class.java)
        }
    }

    /**
     * Pairs with onStart so the feeds stop calling update() while the fragment is not visible.
     */
    override fun onStop() {
        super.onStop()
        marketDataFeed?.deleteObserver(this)
        stockMarketDataFeed?.deleteObserver(this)
    }

    /** 实时数据监听  */
    override fun update(o: java.util.Observable?, arg: Any?) {
        // Other argument types from the feeds are ignored; the quote is forwarded to the main
        // thread instead of touching views on whichever thread called update.
        if (arg is MarketInfo) {
            // Before the first onStart the handler is null and the quote is dropped.
            handler?.let {
                val message = Message()
                message.what = 1
                message.obj = arg
                it.sendMessage(message)
            }
        }
    }

    /**
     * Static nested class with a weak reference, so queued messages do not keep a destroyed
     * fragment alive; if it was collected, the message is skipped.
     */
    class MyHandler(marketViewUtils: AccountGuaDanFragment) : Handler() {
        /**
         * The parameter is the fragment itself; the holder only forwards messages to it.
         */
        private val weakReference = WeakReference(marketViewUtils)
        override fun handleMessage(msg: Message) {
            // Returns quietly when the fragment has been garbage collected.
            val marketViewUtils = weakReference.get() ?: return
            when (msg.what) {
                1 -> {
                    val mc = msg.obj as MarketInfo
                    marketViewUtils.updateItemMarket(mc)
                }
            }
        }

    }

    /**
     * Rebuilds the two global request lists from the pending orders and asks each feed to request
     * quotes for them; futures and stocks go to separate feeds.
     */
    private fun sortOutReqParameter(orderStatusInfoList: List<OrderResponseInfo>?) {
        // While the contract details screen is showing, this fragment leaves the shared lists
        // alone.
        if (Global.isInContractDetailsActivity) {
            return
        }
        // Both lists live in Global and are shared with other screens, so clearing them here
        // replaces whatever they held before.
        Global.reqMarketMyScollList.clear()
        Global.reqStockMarketMyScollList.clear()

        // Keeps one entry per order, null when no contract is found; nulls are skipped in the next
        // loop.
        val contractInfoList = ArrayList<ContractInfo?>()
        if (orderStatusInfoList != null) {
            for (i in orderStatusInfoList.indices) { //得到所有订单的合约
                // Looks up the contract by commodityType, exchangeCode and code for each order.
                val contractInfo = MarketUtils.getContractInfo(orderStatusInfoList[i].commodityType, orderStatusInfoList[i].exchangeCode, orderStatusInfoList[i].code)
                contractInfoList.add(contractInfo)
            }
        }

        for (i in contractInfoList.indices) {
            val contractInfo = contractInfoList[i]
            // Orders with no contract or an empty commodityType are not subscribed.
            if (null == contractInfo || CommonUtils.isEmpty(contractInfo.commodityType)) {
                continue
            }
            // Futures use the feed's request code and an empty code is skipped; every other
            // contract is treated as a stock and added by exchange_Contract.
            if (MarketUtils.isFuture(contractInfo)) { //期货
                val futureCode = MarketUtils.getReqContractCode(contractInfo)
                if (!CommonUtils.isEmpty(futureCode)) {
                    Global.reqMarketMyScollList.add(futureCode)
                }
            } else { //股票
                Global.reqStockMarketMyScollList.add(contractInfo.exchange_Contract)
            }
        }

        // A feed is only asked for quotes when its list is non-empty, so for example a stock-only
        // order list never calls the futures feed.
        if (marketDataFeed != null && !Global.reqMarketMyScollList.isEmpty()) {
            // userNewMarket selects the one-type request with the "+T" argument; both paths use
            // the same Global.MARKETTIMEINTERVAL.
            if (Global.userNewMarket) {
                marketDataFeed!!.doreqMarketOneType(Global.MARKETTIMEINTERVAL, "+T")
            } else {
                marketDataFeed!!.doreqMarket(Global.MARKETTIMEINTERVAL)
            }
        }
        // The stock feed reads Global.reqStockMarketMyScollList, so it must be filled before this
        // call.
        if (stockMarketDataFeed != null && !Global.reqStockMarketMyScollList.isEmpty()) {
            stockMarketDataFeed!!.doreqMarket(Global.MARKETTIMEINTERVAL)
        }
    }


    private fun addTitleView(holderType: String) {}


    /**
     * Always sends an empty parameter map to the view model.
     */
    private fun loadData(pullToRefresh: Boolean) {
        val params = mutableMapOf<String, Any>()
        viewModel?.loadData(params, pullToRefresh)
    }

    /**
     * Fragment-scoped holder; the live data properties are created lazily on first access.
     */
    class VM : ViewModel() {
        /**
         * Observed in initData to refresh rows matching the posted quote.
         */
        val mcLiveData: MutableLiveData<MarketInfo> by lazy {
            MutableLiveData<MarketInfo>()
        }

        /**
         * Typed for the AccountChiCangModel payload with pull-to-refresh state.
         */
        val VariableLiveData: WithPullRefreshStateLiveData<DataState<AccountChiCangModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<AccountChiCangModel>>()
        }

        fun loadData(param: Map<String, Any>, pullToRefresh: Boolean) {}
    }

    //根据实时数据刷新对应条目
    private fun updateItemMarket(mc: MarketInfo?) {
        // Called on the main thread by MyHandler; the quote is only used to find matching rows,
        // because the bind re-reads Global.contractMarketMap for the displayed price.
        val guadanList = simpleRecyclerViewAdapterHelper?.guadanList
        guadanList?.let { list ->
            for (i in 0 until list.size) {
                val aFlag = list.getOrNull(i)
                aFlag?.let {
                    mc?.let {
                        // Same match rule as the mcLiveData observer: exchangeCode and code must
                        // both equal the quote's.
                        if (TextUtils.equals(aFlag.exchangeCode, it.exchangeCode) && TextUtils.equals(aFlag.code, it.code)) {
                            mSimpleRecyclerViewAdapterHelper?.adapter?.notifyItemChanged(i)
                        }
                    }
                }
            }
        }

    }

    private fun setData(data: AccountChiCangModel?) {}

    /**
     * Binds one pending order: name, code, side, open/close, order price, remaining quantity and
     * latest price, plus an expandable row of modify and cancel buttons.
     */
    class ZongHeGuadanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemViewHolderInterface {
        private lateinit var tvName: TextView
        private lateinit var item_adapter_unified_suspend_btn_room: LinearLayout
        private lateinit var tvCode: TextView
        private lateinit var tvBuyOrSell: TextView
        private lateinit var tvKaiPing: TextView
        private lateinit var tvWeituoJia: TextView
        private lateinit var tvGuadanLiang: TextView
        private lateinit var tvNewPrice: TextView
        /**
         * Kept from construction; the bind code shown does not use it.
         */
        private var layoutInflater: LayoutInflater = LayoutInflater.from(itemView.context)

        private lateinit var item_adapter_unified_account_suspend_wrapper: LinearLayout
        private lateinit var item_adapter_unified_suspend_btn_modified: TextView
        private lateinit var item_adapter_unified_suspend_btn_take_back: TextView

        /**
         * Forces each row to the full screen width; the layout params must already be set when the
         * holder is created.
         */
        init {
            itemView.layoutParams.width = UIUtil.getScreenWidth(itemView.context)
        }

        /**
         * Binds only when the presenter is a GuadanAdapterHelper and the item carries an
         * OrderResponseInfo; otherwise nothing is set.
         */
        override fun initViewHolder(typeObj: Any?, presenter: ItemEventInterface?, position: Int, payloads: MutableList<Any>) {
            val order = typeObj as? TypeObject
            presenter?.let {
                val adapterHelper = it as? GuadanAdapterHelper
                adapterHelper?.let {
                    order?.mItemData?.let {
                        var orderResposeInfo: OrderResponseInfo? = it as? OrderResponseInfo
                        orderResposeInfo?.let {
                            // The views are looked up again on each bind, so the lateinit fields
                            // always refer to this holder's own item view.
                            tvName = itemView.findViewById<View>(R.id.tvName) as TextView/* 名称*/
                            item_adapter_unified_suspend_btn_room = itemView.findViewById<View>(R.id.item_adapter_unified_suspend_btn_room) as LinearLayout/* 操作展示区域*/
                            tvCode = itemView.findViewById<View>(R.id.tvCode) as TextView/* 代码*/
                            tvBuyOrSell = itemView.findViewById<View>(R.id.tvBuyOrSell) as TextView/* 买卖*/
                            tvKaiPing = itemView.findViewById<View>(R.id.tvKaiPing) as TextView/* 开平*/
                            tvWeituoJia = itemView.findViewById<View>(R.id.tvWeituoJia) as TextView/* 委托价格*/
                            tvGuadanLiang = itemView.findViewById<View>(R.id.tvGuadanLiang) as TextView/* 挂单量*/
                            tvNewPrice = itemView.findViewById<View>(R.id.tvNewPrice) as TextView/* 最新价*/

                            item_adapter_unified_account_suspend_wrapper = itemView.findViewById(R.id.item_adapter_unified_account_suspend_wrapper)/* 持仓包装*/

                            item_adapter_unified_suspend_btn_modified = itemView.findViewById(R.id.item_adapter_unified_suspend_btn_modified)/* 挂单修改按钮*/
                            item_adapter_unified_suspend_btn_take_back = itemView.findViewById(R.id.item_adapter_unified_suspend_btn_take_back)/* 挂单撤单按钮*/

                            // The text part is the order's systemNo, which stays the same across
                            // rebinds. The position keeps ids apart between
                            // rows, and showItemId is compared against this value.
                            val id = orderResposeInfo.systemNo + position
                            // Lets the helper show the button row only if this row's id equals the
                            // expanded showItemId, so recycled views do not keep another row's
                            // expanded state.
                            adapterHelper.dealItemEvent(ITEM_BINDVIEW, mutableMapOf<String, Any?>().apply {
                                this["item_adapter_unified_suspend_btn_room"] = item_adapter_unified_suspend_btn_room
                                this["id"] = id
                            })
                            // Decimal pattern for the order price: stocks use the order's own
                            // dotNum, other contracts use the tick length cached in
                            // Global.tickLengthhashMap under exchangeCode+code, or -1 when absent.
                            val dotStr: String
                            if (MarketUtils.isStock(orderResposeInfo!!.exchangeCode, orderResposeInfo.code, orderResposeInfo.commodityType)) {
                                dotStr = CommonUtils.dataFormatPattern(orderResposeInfo.dotNum, 1)!!
                            } else {
                                val key = orderResposeInfo.exchangeCode + orderResposeInfo.code
                                val tickLength: Int = if (Global.tickLengthhashMap[key] == null) -1 else Global.tickLengthhashMap[key]!!
                                dotStr = CommonUtils.dataFormatPattern(tickLength, 1)!!
                            }
                            // Name falls back from the order's contractName to the global
                            // Chinese-name map and then to the plain code.
                            if (!CommonUtils.isEmpty(orderResposeInfo.contractName)) {
                                tvName.text = orderResposeInfo.contractName
                            } else if (Global.contractCHSNameMap.containsKey(orderResposeInfo.exchangeCode + orderResposeInfo.code)) {
                                tvName.text = Global.contractCHSNameMap[orderResposeInfo.exchangeCode + orderResposeInfo.code]
                            } else {
                                tvName.text = orderResposeInfo.code
                            }
                            tvCode.text = orderResposeInfo.code
                            // Only "1" is shown as buy with the rising-price colour; any other
                            // value, null included, is shown as sell with the falling-price
                            // colour.
                            if ("1" == orderResposeInfo.buySale) {
                                tvBuyOrSell.text = itemView.context.getString(R.string.orderpage_buy)
                                tvBuyOrSell.setTextColor(MarketUtils.getColorByPrice(itemView.context, 1.0))
                            } else {
                                tvBuyOrSell.text = itemView.context.getString(R.string.orderpage_sale)
                                tvBuyOrSell.setTextColor(MarketUtils.getColorByPrice(itemView.context, -1.0))
                            }
                            // The open/close column is only filled for China exchanges, with
                            // addReduce 1 to 4 mapped to open, close, close today and close
                            // yesterday.
                            if (TradeUtil.isChinaExchangeNo(orderResposeInfo.exchangeCode)) {
                                if (orderResposeInfo.addReduce == "1") {
                                    tvKaiPing.text = itemView.context.getString(R.string.orderpage_kaiping_open)
                                } else if (orderResposeInfo.addReduce == "2") {
                                    tvKaiPing.text = itemView.context.getString(R.string.orderpage_kaiping_close)
                                } else if (orderResposeInfo.addReduce == "3") {
                                    tvKaiPing.text = itemView.context.getString(R.string.orderpage_kaiping_closetoday)
                                } else if (orderResposeInfo.addReduce == "4") {
                                    tvKaiPing.text = itemView.context.getString(R.string.orderpage_kaiping_closeyestoday)
                                }
                            } else {
                                tvKaiPing.text = null
                            }
                            // Price types "2" and "4" show no order price; the others format
                            // orderPrice with dotStr.
                            if (orderResposeInfo.priceType == "2" || orderResposeInfo.priceType == "4") {
                                tvWeituoJia.text = null
                            } else {
                                if (!CommonUtils.isEmpty(orderResposeInfo.orderPrice)) {
                                    tvWeituoJia.text = CommonUtils.dataFormat(dotStr, orderResposeInfo.orderPrice)
                                } else {
                                    tvWeituoJia.text = null
                                }
                            }
                            // Empty numbers count as 0. For example orderNumber "10" and
                            // filledNumber "3" show 7 remaining.
                            val filledNum = if (!CommonUtils.isEmpty(orderResposeInfo.filledNumber)) DataCastUtil.stringToInt(orderResposeInfo.filledNumber) else 0
                            val orderNum = if (!CommonUtils.isEmpty(orderResposeInfo.orderNumber)) DataCastUtil.stringToInt(orderResposeInfo.orderNumber) else 0
                            tvGuadanLiang.text = (orderNum - filledNum).toString()
                            // The latest price comes from the global quote map; a contract without
                            // a quote shows "--".
                            if (Global.contractMarketMap.containsKey(StringUtils.combineString(orderResposeInfo.exchangeCode, orderResposeInfo.code))) {
                                val mi = Global.contractMarketMap[StringUtils.combineString(orderResposeInfo.exchangeCode, orderResposeInfo.code)]
                                if (mi != null) {
                                    tvNewPrice.text = mi.currPrice
                                }
                                // With the no-market-permission setting on, exchanges in
                                // gNoMarketExchangeList show "--" unless permission is granted,
                                // even when a quote exists.
                                if (AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(orderResposeInfo.exchangeCode)) {
                                    if (!PermissionUtils.havePermission(orderResposeInfo.exchangeCode, true)) {
                                        tvNewPrice.text = "--"
                                    }
                                }
                            } else {
                                tvNewPrice.text = "--"
                            }

                            // Builds the cancel confirmation text from the texts already set
                            // above, so it must stay after them: name, then order price if shown,
                            // then side, open/close, remaining quantity with the size unit, then
                            // the confirm question.
                            var buttonText = ""
                            buttonText = buttonText + tvName.text
                            buttonText += ","
                            if (!TextUtils.isEmpty(tvWeituoJia.text)) {
                                buttonText += itemView.context.resources.getString(R.string.text_weituojiage) + tvWeituoJia.text
                                buttonText += ","
                            }
                            if (!TextUtils.isEmpty(tvBuyOrSell.text)) {
                                buttonText += tvBuyOrSell.text
                            }
                            if (!TextUtils.isEmpty(tvKaiPing.text)) {
                                buttonText += tvKaiPing.text
                            }
                            buttonText = buttonText + tvGuadanLiang.text + itemView.context.resources.getString(R.string.title_chicang_size)
                            buttonText += ","
                            buttonText += itemView.context.resources.getString(R.string.account_guadan_sure_to_back)

                            // Tapping the row toggles its button row through the helper, which
                            // also collapses any other expanded row.
                            item_adapter_unified_account_suspend_wrapper.setOnClickListener {
                                adapterHelper.dealItemEvent(ITEM_ZONGHE_FUTURE_CLICK, mutableMapOf<String, Any?>().apply {
                                    this["id"] = id
                                    this["item_adapter_unified_suspend_btn_room"] = item_adapter_unified_suspend_btn_room
                                })
                            }

                            //挂单修改和撤单显示时机区别
                            // 1.上海 深圳：不能进行修改，只能进行撤单
                            // 2.其他：可以修改，可以撤单
                            if (orderResposeInfo.code.trim().endsWith(".SH") || orderResposeInfo.code.trim().endsWith(".SZ")) {
                                item_adapter_unified_suspend_btn_modified.visibility = View.GONE
                            } else {
                                item_adapter_unified_suspend_btn_modified.visibility = View.VISIBLE
                            }

                            // The listeners capture this bind's order, so a rebind with a
                            // different order replaces them with new ones.
                            val info: OrderResponseInfo? = orderResposeInfo
                            item_adapter_unified_suspend_btn_modified.setOnClickListener {
                                adapterHelper.dealItemEvent(CLICK_MODIFY, mutableMapOf<String, Any?>().also {
                                    it["data"] = info
                                })
                            }

                            // The cancel event carries the confirmation text built above as
                            // "content".
                            item_adapter_unified_suspend_btn_take_back.setOnClickListener {
                                adapterHelper.dealItemEvent(CLICK_TAKE_BACK, mutableMapOf<String, Any?>().also {
                                    it["data"] = info
                                    it["content"] = buttonText
                                })
                            }
                        }
                    }
                }
            }
        }

        private fun refreshMap(showMap: ArrayMap<String, Boolean>?, code: String, isShow: Boolean) {
            showMap?.let {
                for ((key) in showMap) {
                    if (TextUtils.equals(key, code)) {
                        showMap[code] = isShow
                    } else {
                        showMap[key] = false
                    }
                }

            }
        }

        /**
         * Wrapper whose class selects this holder in the adapter's registration list; mItemData
         * holds the OrderResponseInfo.
         */
        class TypeObject {
            var mItemData: Any? = null
        }

        /**
         * Layout inflated for this row type by the adapter helper.
         */
        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_account_zonghe_gua_dan
        }

    }

    /**
     * Only attaches a click handler; the row views are not filled here.
     */
    class InternationalFuturesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemViewHolderInterface {
        override fun initViewHolder(typeObj: Any?, presenter: ItemEventInterface?, position: Int, payloads: MutableList<Any>) {
            // Items of another wrapper class are ignored.
            val order = typeObj as? TypeObject ?: return

            val title = order.mItemData as? String
            // Sends event type 1 with the item data, which is handled only if it is a String.
            itemView.setOnClickListener {
                presenter?.dealItemEvent(1, mutableMapOf<String, Any?>().apply {
                    this["data"] = title
                })
            }

        }

        class TypeObject {
            var mItemData: Any? = null
        }

        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }

    }

    /**
     * Same behaviour as InternationalFuturesViewHolder: a click sends event 1 with the String
     * data.
     */
    class InternationalStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemViewHolderInterface {
        override fun initViewHolder(typeObj: Any?, presenter: ItemEventInterface?, position: Int, payloads: MutableList<Any>) {
            val order = typeObj as? TypeObject ?: return

            val title = order.mItemData as? String
            itemView.setOnClickListener { presenter?.dealItemEvent(1, mutableMapOf<String, Any?>().apply { this["data"] = title }) }

        }

        class TypeObject {
            var mItemData: Any? = null
        }

        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }

    }

    /**
     * Only wires a click when the item holds a CfHoldResponceInfo.RequestDataBean, sending it as
     * ITEM_CHINA_FUTURE_CLICK.
     */
    class ChinaStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemViewHolderInterface {
        override fun initViewHolder(typeObj: Any?, presenter: ItemEventInterface?, position: Int, payloads: MutableList<Any>) {
            val order = typeObj as? TypeObject

            val bean = order?.mItemData as? CfHoldResponceInfo.RequestDataBean
            bean?.let { bean ->
                itemView.setOnClickListener {
                    presenter?.dealItemEvent(ITEM_CHINA_FUTURE_CLICK, mutableMapOf<String, Any?>().apply { this["data"] = bean })
                }
            }

        }

        class TypeObject {
            var mItemData: Any? = null
        }

        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }

    }

    /**
     * Inner class so it can use the fragment's activity, arguments, binding and getString; it
     * receives row events, popup button clicks, keypad touches and keypad price-type callbacks.
     */
    inner class GuadanAdapterHelper : ItemEventInterface, OnRecyclerViewItemClickListener, View.OnClickListener, View.OnTouchListener, KeyContentPopupWindow.PriceTypeClickListener {
        /**
         * Keyed by order systemNo and filled with false by setGuadanData for new orders.
         */
        val showMap = ArrayMap<String, Boolean>()
        /**
         * Filled in init with two trade status constants.
         */
        val stateList = ArrayList<String>()
        /**
         * The three trading helpers are created once per adapter helper and pick the modify or
         * cancel checks per market.
         */
        private var stockTraderOrder: StockTraderOrder? = null
        private var traderOrder: TraderOrder? = null
        private var keyContentPopupWindow: KeyContentPopupWindow? = null
        private var energyExchangeTraderOrder: EnergyExchangeTraderOrder? = null
        /**
         * Step used by the stock quantity keypad; set by clickGaidanStock and setLotsize, and 1
         * for odd-lot orders.
         */
        private var gLotSize = 0
        /**
         * The current pending orders, assigned by setGuadanData and scanned by the price-update
         * paths.
         */
        var guadanList: List<OrderResponseInfo>? = null
        private var mi: MarketInfo? = null
        /**
         * Set by priceTypeClicked and passed to the stock modify check; 0 until a price type is
         * picked.
         */
        private var orderType = 0
        private var popupWindow: PopupWindow? = null
        private var selectedInfo: OrderResponseInfo? = null
        private var contractInfo: ContractInfo? = null
        /**
         * Chosen per selected order in dealItemEvent; it decides whether the trigger field is
         * hidden and which keypad and modify check are used.
         */
        private var isStockInfo = false

        private var orderPrice: EditText? = null
        private var orderNum: EditText? = null
        private var orderTrigger: EditText? = null
        private var orderPriceLayout: LinearLayout? = null
        private var orderNumLayout: LinearLayout? = null
        private var orderTriggerLayout: LinearLayout? = null
        /**
         * Decimal places for formatting prices in the modify dialog: the futures contract's
         * fDotNum, or the stock tick band's fDotNum with 2 as fallback.
         */
        private var dotNum = 0
        private var excList: List<ExcComUpperTick>? = null
        private var excComUpperTick: ExcComUpperTick? = null
        /**
         * Marks a stock order of price type 7 whose quantity is below one board lot, so quantity
         * steps drop to 1.
         */
        private var isSuigu = false
        //用来保存显示的item ID
        private var showItemId: String? = null

        /**
         * Runs when initView creates the helper, so activity must already be attached.
         */
        init {
            stateList.add(Constants.TRADE_STATUS_YIQINGQIU)
            stateList.add(Constants.TRADE_STATUS_DAISONGCHU)
            // Each trader helper is given the current activity.
            stockTraderOrder = StockTraderOrder(activity)
            traderOrder = TraderOrder(activity)
            energyExchangeTraderOrder = EnergyExchangeTraderOrder(activity)
            keyContentPopupWindow = KeyContentPopupWindow.getInstances(activity, this)
        }

        /**
         * Routes every row and button event by type code; CLICK_MODIFY and CLICK_TAKE_BACK load
         * contract and quote data before opening the dialog or the cancel check.
         */
        @Suppress("UNCHECKED_CAST")
        override fun dealItemEvent(type: Int, data: Any?) {
            when (type) {
                // Both events expect a map with the order under "data"; cancel also passes the
                // confirmation text under "content".
                CLICK_MODIFY, CLICK_TAKE_BACK -> {
                    data?.takeIf { it is MutableMap<*, *> }?.let {
                        val map = it as Map<String, Any>
                        val orderResposeInfo = map["data"] as? OrderResponseInfo
                        val context = map["content"] as? String
                        orderResposeInfo?.let {
                            val isStock = MarketUtils.isStock(orderResposeInfo.exchangeCode, orderResposeInfo.code)
                            // The selection is stored before the connection check, so a
                            // disconnected tap still replaces selectedInfo and isStockInfo.
                            selectedInfo = orderResposeInfo
                            isStockInfo = isStock
                            if (isStockInfo) {
                                // Without a live trading connection, only a toast is shown.
                                if (isConnectOn) {
                                    // Orders in the TRADE_STATUS_DAICHEDAN state return without
                                    // any message.
                                    if (Constants.TRADE_STATUS_DAICHEDAN == selectedInfo!!.orderState) { //该状态下不允许撤改单
                                        return
                                    }
                                    // Stock options come from the option contract table; other
                                    // stocks try StockDao first and fall back to TurbineDao when
                                    // it returns null.
                                    contractInfo = if (TradeUtil.isStockOptionInfo(selectedInfo!!.code)) {
                                        AccessDbManager.create(StockOptionContractDao::class.java).getContractInfo(selectedInfo!!.exchangeCode, selectedInfo!!.code)
                                    } else {
                                        AccessDbManager.create(StockDao::class.java).getContractInfoByStockNo(selectedInfo!!.exchangeCode + selectedInfo!!.code) ?: AccessDbManager.create(TurbineDao::class.java)
                                            .getContractInfoByStockNo(selectedInfo!!.exchangeCode + selectedInfo!!.code)
                                    }
                                    // The quote is keyed by exchangeCode+code; with no entry mi is
                                    // null and quick-fill prices become empty.
                                    mi = if (Global.contractMarketMap.containsKey(selectedInfo!!.exchangeCode + selectedInfo!!.code)) {
                                        Global.contractMarketMap[selectedInfo!!.exchangeCode + selectedInfo!!.code]
                                    } else {
                                        null
                                    }

                                    // 判断是否有权限
                                    if (!PermissionUtils.havePermission(contractInfo, false)) {
                                        // Without quote permission the quote is dropped so
                                        // priceTypeClicked fills empty prices.
                                        mi = null
                                    }

                                    // Modify opens the stock dialog; cancel goes to the stock
                                    // trader helper with the confirmation text.
                                    when (type) {
                                        CLICK_MODIFY -> {
                                            clickGaidanStock()
                                        }
                                        CLICK_TAKE_BACK -> {
                                            stockTraderOrder?.cancelOrderingCheckForAccount(selectedInfo, context)
                                        }
                                    }
                                } else {
                                    ToastUtil.showShort(activity?.getString(R.string.orderpage_tradorder_tradebreak))
                                }

                            } else {
                                // Futures path: same connection rule, with contracts looked up in
                                // FuturesDao and then OptionsDao.
                                if (isConnectOn) {
                                    // Both lookups use the exchangeCode+code primary key; a null
                                    // from FuturesDao moves on to OptionsDao.
                                    contractInfo = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(selectedInfo!!.exchangeCode + selectedInfo!!.code) ?: AccessDbManager.create(
                                        OptionsDao::class.java
                                    ).getContractInfoByPrimaryKey(selectedInfo!!.exchangeCode + selectedInfo!!.code)
                                    mi = if (Global.contractMarketMap.containsKey(selectedInfo!!.exchangeCode + selectedInfo!!.code)) {
                                        Global.contractMarketMap[selectedInfo!!.exchangeCode + selectedInfo!!.code]
                                    } else {
                                        null
                                    }
                                    // When no contract is found, dotNum keeps its previous value.
                                    contractInfo?.let {
                                        dotNum = it.fDotNum
                                    }

                                    when (type) {
                                        CLICK_MODIFY -> {
                                            clickGaidanFutures()
                                        }
                                        CLICK_TAKE_BACK -> {
                                            // Energy exchange orders are cancelled through their
                                            // own helper, which also receives the activity.
                                            if (TradeUtil.isEnergyInfo(selectedInfo)) {
                                                energyExchangeTraderOrder?.cancelOrderingCheckForAccount(activity, selectedInfo, context)
                                            } else {
                                                traderOrder?.cancelOrderingCheckForAccount(selectedInfo, context)
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.showShort(getString(R.string.orderpage_tradorder_tradebreak))
                                }

                            }

                        }
                    }

                }
                ITEM_CHINA_FUTURE_CLICK -> {
                    data?.run {
                        if (this is MutableMap<*, *>) {
                            this["data"]?.run {
                                (this as? CfHoldResponceInfo.RequestDataBean)?.let {
                                }
                            }
                        }
                    }
                }

                // Toggles the expanded button row: tapping the open row closes it, tapping another
                // opens that one and stores its id.
                ITEM_ZONGHE_FUTURE_CLICK -> {
                    data?.let {
                        if (it is MutableMap<*, *>) {
                            val zongHeFutureView = it["item_adapter_unified_suspend_btn_room"] as? View
                            val id = it["id"] as String
                            zongHeFutureView?.let {
                                // For example, with row A open, tapping B sets showItemId to B;
                                // the full rebind below then hides A's buttons through
                                // ITEM_BINDVIEW.
                                if (TextUtils.equals(showItemId, id)) {
                                    // 已经显示
                                    showItemId = null
                                    it.visibility = View.GONE
                                } else {
                                    //未显示
                                    showItemId = id
                                    it.visibility = View.VISIBLE
                                }
                                // Rebinds every row so only the row whose id equals showItemId
                                // keeps its buttons visible.
                                mSimpleRecyclerViewAdapterHelper?.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
                ITEM_ZONGHE_STOCK_CLICK -> {
                    data?.let {
                        it.takeIf { it is MutableMap<*, *> }?.let {
                            val bean = (it as Map<*, *>)["data"] as? UnifiedResponseInfoHold
                            bean?.let {
                            }
                        }
                    }
                }

                // Sent from each bind to apply the single expanded-row state to the row being
                // bound.
                ITEM_BINDVIEW -> {
                    data?.let {
                        it.takeIf { it is MutableMap<*, *> }?.let {
                            val zongHeFutureView = (it as Map<*, *>)["item_adapter_unified_suspend_btn_room"] as? View
                            val id = it["id"] as? String
                            zongHeFutureView?.let {
                                // A null id never matches a stored showItemId, so such rows stay
                                // collapsed unless showItemId is null too.
                                it.visibility = if (TextUtils.equals(showItemId, id)) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the same fragment argument as initData: 1 unified, 2 international futures, 3
         * stock; any other value, including 4 or null, falls back to the unified connection.
         */
        private val isConnectOn: Boolean
            private get() = when (arguments?.getInt("holder_fragment_type_key")) {
                1 -> {
                    UnifiedTraderDataFeedFactory.getInstances(activity).isConnrcted
                }
                2 -> {
                    TraderDataFeedFactory.getInstances(activity).isConnrcted
                }
                3 -> {
                    StockTraderDataFeedFactory.getInstances(activity).isConnrcted
                }
                else -> {
                    UnifiedTraderDataFeedFactory.getInstances(activity).isConnrcted
                }
            }

        /**
         * Opens the futures modify dialog and fills its fields from the order's price type.
         */
        private fun clickGaidanFutures() {
            // Energy exchange orders cannot be modified here; a toast explains it and no dialog
            // opens.
            if (TradeUtil.isEnergyInfo(selectedInfo)) {
                ToastUtil.showShort(getString(R.string.chinaexchange_trade_check3))
                return
            }
            // Must run first, because it creates the EditTexts that the lines below configure.
            showModifyPopupWindow()
            // TYPE_NULL keeps the system keyboard away; onTouch opens the custom keypad instead.
            orderTrigger?.inputType = InputType.TYPE_NULL
            orderPrice?.inputType = InputType.TYPE_NULL
            orderNum?.inputType = InputType.TYPE_NULL
            orderTrigger?.setOnTouchListener(this)
            orderPrice?.setOnTouchListener(this)
            orderNum?.setOnTouchListener(this)
            // All six dialog views are checked because a missing one would leave a field half
            // configured.
            if (orderTrigger != null && orderPrice != null && orderNum != null && orderTriggerLayout != null && orderPriceLayout != null && orderNumLayout != null) {
                if (selectedInfo == null) {
                    return
                }
                // toInt throws on a non-numeric priceType; types outside 1 to 4 leave the fields
                // as inflated.
                when (selectedInfo!!.priceType.toInt()) {
                    // Type 1 edits price and quantity with the trigger disabled; the price is
                    // formatted to dotNum.
                    1 -> {
                        orderPrice?.setText(if (!CommonUtils.isEmpty(selectedInfo!!.orderPrice)) "" + ArithDecimal.formatDouNum(selectedInfo!!.orderPrice, dotNum) else "")
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderPrice?.isEnabled = true
                        orderPriceLayout?.isEnabled = true
                        orderTrigger?.setText(null)
                        orderTrigger?.isEnabled = false
                        orderTriggerLayout?.isEnabled = false
                    }
                    // Type 2 has no price or trigger, so only the quantity stays editable.
                    2 -> {
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderTrigger?.setText(null)
                        orderTrigger?.isEnabled = false
                        orderTriggerLayout?.isEnabled = false
                        orderPrice?.setText(null)
                        orderPrice?.isEnabled = false
                        orderPriceLayout?.isEnabled = false
                    }
                    // Type 3 edits price, trigger and quantity; empty prices become empty text.
                    3 -> {
                        orderPrice?.setText(if (CommonUtils.isEmpty(selectedInfo!!.orderPrice)) "" else "" + ArithDecimal.formatDouNum(selectedInfo!!.orderPrice, dotNum))
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderTrigger?.setText(if (CommonUtils.isEmpty(selectedInfo!!.triggerPrice)) "" else "" + ArithDecimal.formatDouNum(selectedInfo!!.triggerPrice, dotNum))
                        orderTrigger?.isEnabled = true
                        orderTriggerLayout?.isEnabled = true
                        orderPrice?.isEnabled = true
                        orderPriceLayout?.isEnabled = true
                    }
                    // Type 4 edits trigger and quantity only.
                    4 -> {
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderTrigger?.setText(if (CommonUtils.isEmpty(selectedInfo!!.triggerPrice)) "" else "" + ArithDecimal.formatDouNum(selectedInfo!!.triggerPrice, dotNum))
                        orderTrigger?.isEnabled = true
                        orderTriggerLayout?.isEnabled = true
                        orderPrice?.setText(null)
                        orderPrice?.isEnabled = false
                        orderPriceLayout?.isEnabled = false
                    }
                }
            }
        }

        //修改挂单
        private fun clickGaidanStock() {
            // Opens the stock modify dialog after checking that the order may be changed, then
            // works out the price tick band, decimals and lot size.
            if (selectedInfo == null) {
                return
            }

            // For orders in the TRADE_STATUS_DAISONGCHU state, a trimmed validDate of "1" blocks
            // modification with a toast.
            if (Constants.TRADE_STATUS_DAISONGCHU == selectedInfo!!.orderState) {
                // 去掉 validDate 首尾空白后判断
                var s = 0
                // Two-pointer trim: for " 1 " s stops at 1 and e moves from 2 to 1, so
                // substring(1, 2) gives "1"; an empty or all-blank value gives an empty string.
                val vlaidDate = selectedInfo!!.validDate
                var e = vlaidDate.length - 1
                var str = ""
                // While str is empty the loop advances s past leading blanks; after the first
                // visible character it moves e back over trailing blanks.
                while (s <= e) {
                    val c: Char = vlaidDate.get(if (str.isEmpty()) s else e)
                    if (c.code > ' '.code) {
                        if (str.isEmpty()) {
                            str += c
                        } else {
                            break
                        }
                    } else {
                        if (str.isEmpty()) {
                            s++
                        } else {
                            e--
                        }
                    }
                }
                str = vlaidDate.substring(s, e + 1)
                if ("1" == str) {
                    ToastUtil.showShort(getString(R.string.not_can_modify_order))
                    return
                }
            }
            // The dialog must exist before its fields are set up; isSuigu is reset so an earlier
            // odd-lot order does not carry over.
            showModifyPopupWindow()
            isSuigu = false
            orderPrice?.inputType = InputType.TYPE_NULL
            orderNum?.inputType = InputType.TYPE_NULL
            orderPrice?.setOnTouchListener(this)
            orderNum?.setOnTouchListener(this)
            if (orderPrice != null && orderNum != null && orderPriceLayout != null && orderNumLayout != null) {
                // Price types 1 and 5 show the raw price, 2 shows none, and 7 also checks for an
                // odd-lot quantity; the price text is reformatted below.
                when (DataCastUtil.stringToInt(selectedInfo!!.priceType)) {
                    1, 5 -> {
                        orderPrice?.setText(if (CommonUtils.isEmpty(selectedInfo!!.orderPrice)) "" else "" + DataCastUtil.stringToDouble(selectedInfo!!.orderPrice))
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderPrice?.isEnabled = true
                        orderPriceLayout?.isEnabled = true
                    }
                    2 -> {
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderPrice?.setText(null)
                        orderPrice?.isEnabled = false
                        orderPriceLayout?.isEnabled = false
                    }
                    // Type 7 can trade odd lots: a quantity below the board lot switches to
                    // odd-lot mode.
                    7 -> {
                        orderNum?.setText(selectedInfo!!.orderNumber)
                        orderPrice?.setText(if (CommonUtils.isEmpty(selectedInfo!!.orderPrice)) "" else "" + DataCastUtil.stringToDouble(selectedInfo!!.orderPrice))
                        orderPrice?.isEnabled = true
                        orderPriceLayout?.isEnabled = true
                        if (null != contractInfo) {
                            // contractType "1" is skipped here; setLotsize reads its lot size from
                            // TurbineDao.
                            if (contractInfo!!.contractType != "1") {
                                gLotSize = AccessDbManager.create(StockDao::class.java).getLotSizeByKey(StringUtils.combineString(contractInfo!!.exchangeNo, contractInfo!!.contractNo))
                                // For example, a lot size of 100 and an order of 30 sets isSuigu
                                // and a quantity step of 1.
                                if (DataCastUtil.stringToInt(selectedInfo!!.orderNumber) < gLotSize) { //挂单小于整手，当做碎股处理
                                    isSuigu = true
                                    gLotSize = 1
                                }
                            }
                        }
                    }
                }
                // The tick band depends on the current price, so it is resolved after the price
                // text is set above.
                orderPrice?.let {
                    var price = 0.0
                    price = if (CommonUtils.isEmpty(it.text?.toString())) {
                        0.0
                    } else {
                        DataCastUtil.stringToDouble(orderPrice?.text?.toString())
                    }
                    if (null != contractInfo) {
                        // Stock options take their tick from the option table; other stocks pick a
                        // band from the upper-tick list for this price.
                        if (TradeUtil.isStockOptionInfo(contractInfo!!.contractNo)) { //股票期权需要单独获取指定合约下对应的最小变动价位（fUpperTick）
                            excComUpperTick = AccessDbManager.create(StockOptionContractDao::class.java).getExcComUpperTick(contractInfo)
                        } else {
                            // The tick list is cached in Global.excListMap by upperTickCode, so
                            // the table is read at most once per code.
                            if (Global.excListMap.containsKey(contractInfo!!.upperTickCode)) {
                                excList = Global.excListMap[contractInfo!!.upperTickCode]
                            } else {
                                excList = AccessDbManager.create(UpperTickDao::class.java).getExcListByupperTickCode(contractInfo!!.upperTickCode)
                                Global.excListMap[contractInfo!!.upperTickCode] = excList
                            }
                            // Chooses the band that holds the price; an empty price counts as 0.0.
                            excComUpperTick = UpperTickUtil.getExcComUpperTickByList(excList, price)
                        }
                    } else {
                        excComUpperTick = null
                    }
                    // With no band found, prices are formatted with 2 decimals.
                    dotNum = if (excComUpperTick != null) excComUpperTick!!.fDotNum else 2
                    // The price is rewritten with the band's decimals, replacing the raw double
                    // set earlier; type 2 stays empty.
                    if (DataCastUtil.stringToInt(selectedInfo!!.priceType) == 2) {
                        orderPrice?.setText(null)
                    } else {
                        orderPrice?.setText(if (CommonUtils.isEmpty(selectedInfo!!.orderPrice)) "" else "" + ArithDecimal.formatDouNum(selectedInfo!!.orderPrice, dotNum))
                    }
                }
                // Runs after isSuigu has been decided so odd-lot orders keep a step of 1.
                if (null != contractInfo) {
                    setLotsize()
                }
            }
        }

        /**
         * Works out the quantity step for the stock keypad from the selected contract and order.
         */
        private fun setLotsize() {
            if (null != contractInfo) {
                // contractType "1" always reads the lot size from TurbineDao, while other
                // contracts read StockDao unless the order is an odd-lot price type 7.
                if (contractInfo!!.contractType == "1") {
                    gLotSize = AccessDbManager.create(TurbineDao::class.java).getLotSizeByKey(StringUtils.combineString(contractInfo!!.exchangeNo, contractInfo!!.contractNo))
                } else {
                    // Odd-lot type 7 orders use 1 so the keypad allows quantities below a full
                    // lot.
                    if (DataCastUtil.stringToInt(selectedInfo!!.priceType) == 7 && isSuigu) {
                        gLotSize = 1
                    } else {
                        gLotSize = AccessDbManager.create(StockDao::class.java).getLotSizeByKey(StringUtils.combineString(contractInfo!!.exchangeNo, contractInfo!!.contractNo))
                    }
                }
            }
        }

        /**
         * Inflates a new modify dialog each time and stores its fields in the helper, replacing
         * the references from any earlier dialog.
         */
        private fun showModifyPopupWindow() {
            val view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_modify_order, null
            )
            val editTextLayout = view.findViewById<ScrollView>(R.id.dialog_edit_text_layout)
            editTextLayout.background = null
            val btnConfirm = view.findViewById<Button>(R.id.dialog_btn_confirm)
            val btnCancel = view.findViewById<Button>(R.id.dialog_btn_cancel)
            btnConfirm.setText(R.string.dialog_button_confirm)
            btnCancel.setText(R.string.dialog_button_cancel)
            btnConfirm.setOnClickListener(this)
            btnCancel.setOnClickListener(this)
            // Both buttons carry type 13 so onClick routes them to the modify branch.
            val dialogTag = DialogTag(13)
            btnConfirm.tag = dialogTag
            btnCancel.tag = dialogTag
            // These references are read later by onTouch, onClick and priceTypeClicked, so those
            // depend on this dialog being the current one.
            orderPrice = view.findViewById<View>(R.id.dialog_edit_text_orderprice) as EditText
            orderNum = view.findViewById<View>(R.id.dialog_edit_text_ordernum) as EditText
            orderTrigger = view.findViewById<View>(R.id.dialog_edit_text_triggerprice) as EditText
            orderPriceLayout = view.findViewById<View>(R.id.dialog_edit_text_orderprice_layout) as LinearLayout
            orderNumLayout = view.findViewById<View>(R.id.dialog_edit_text_ordernum_layout) as LinearLayout
            orderTriggerLayout = view.findViewById<View>(R.id.dialog_edit_text_triggerprice_layout) as LinearLayout
            // Stock orders have no trigger price, so its row is hidden.
            if (isStockInfo) {
                orderTriggerLayout?.visibility = View.GONE
            }
            // Focusable, outside-touchable popup centred on the fragment root with a 50 pixel y
            // offset; it requires the binding to be alive.
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                isTouchable = true
                // Returning false lets touches reach the popup's own views normally.
                setTouchInterceptor { _, _ -> false }
                isOutsideTouchable = true
                showAtLocation(binding.root, Gravity.CENTER, 0, 50)
            }
            // Dims the activity while the dialog is open; the dismiss listener restores full
            // opacity however the popup closes.
            CommonUtils.backgroundAlpha(activity, 0.5f)
            popupWindow?.setOnDismissListener { CommonUtils.backgroundAlpha(activity, 1f) }
        }

        /**
         * On touch down in a dialog field, marks it selected and opens the custom keypad
         * configured for that field and market.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // Only ACTION_DOWN is handled; other events are consumed without action.
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                try {
                    // The quantity field needs a contract; stock quantities step by the lot size
                    // from setLotsize, futures use the plain keypad anchored to llGuadan.
                    if (view.id == R.id.dialog_edit_text_ordernum) {
                        orderNum?.isSelected = true
                        orderPrice?.isSelected = false
                        orderTrigger?.isSelected = false
                        if (keyContentPopupWindow == null) {
                            return false
                        } else if (contractInfo == null) {
                            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                            return false
                        } else {
                            // setLotsize runs right before the keypad is configured so it reflects
                            // the current odd-lot state.
                            if (isStockInfo) {
                                //股票挂单量弹窗
                                setLotsize()
                                // Argument 1 and the lot size configure a quantity keypad whose
                                // step is gLotSize.
                                keyContentPopupWindow?.setStockKeyProperty(
                                    contractInfo, 1, gLotSize.toDouble(), null, 0, 0.0,
                                    getString(R.string.orderpage_entrustcount), orderNum, orderNumLayout, null, false
                                )
                            } else {
                                // Futures quantity keypad has no step argument in this call.
                                keyContentPopupWindow?.setKeyProperty(getString(R.string.orderpage_entrustcount), orderNum, orderNumLayout, binding.llGuadan)
                            }
                        }
                    } else if (view.id == R.id.dialog_edit_text_orderprice) {
                        orderNum?.isSelected = false
                        orderPrice?.isSelected = true
                        orderTrigger?.isSelected = false
                        if (keyContentPopupWindow == null) {
                            return false
                        } else if (contractInfo == null) {
                            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                            return false
                        } else {
                            if (isStockInfo) {
                                // A stock price keypad needs the tick band for its step and
                                // decimals; without one a toast is shown and no keypad opens.
                                if (excComUpperTick != null) { //根据最小上限刻度来决定键盘的位数
                                    keyContentPopupWindow?.setStockKeyProperty(
                                        contractInfo, 0,
                                        excComUpperTick!!.fUpperTick, excComUpperTick, if (excComUpperTick == null) 0 else excComUpperTick!!.fDotNum, 0.0,
                                        getString(R.string.orderpage_entrustprice), orderPrice, orderPriceLayout, null, true
                                    )
                                } else {
                                    ToastUtil.showShort(getString(R.string.orderpage_uppertick_error))
                                }
                            } else {
                                // Futures price keypad takes the contract so it can use its tick
                                // size.
                                keyContentPopupWindow?.setKeyProperty(
                                    contractInfo, getString(R.string.orderpage_entrustprice),
                                    orderPrice, orderPriceLayout, binding.llGuadan, false
                                )
                            }
                        }
                    } else if (view.id == R.id.dialog_edit_text_triggerprice) {
                        orderNum?.isSelected = false
                        orderPrice?.isSelected = false
                        orderTrigger?.isSelected = true
                        if (keyContentPopupWindow == null) {
                            return false
                        } else if (contractInfo == null) {
                            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo))
                            return false
                        } else {
                            // The trigger field only exists for futures, since it is hidden for
                            // stocks.
                            keyContentPopupWindow?.setKeyProperty(
                                contractInfo, getString(R.string.orderpage_triggerprice),
                                orderTrigger, orderTriggerLayout, binding.llGuadan, false
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called for accessibility after the keypad setup; paths that returned false
                // earlier skip it.
                view.performClick()
            }
            // Consuming the touch keeps the EditText from taking focus in the normal way, which
            // with TYPE_NULL would bring no keyboard anyway.
            return true
        }

        override fun OnRvItemClickListener(position: Int) {
            if (guadanList == null) {
                return
            }
        }

        override fun OnRvItemLongClickListener(position: Int) {}
        /**
         * Handles the dialog's cancel and confirm buttons, identified by their DialogTag; a view
         * without a DialogTag tag fails the cast.
         */
        override fun onClick(view: View) {
            val dialogTag = view.tag as DialogTag
            when (dialogTag.mType) {
                13 -> {
                    // Cancel hides any soft keyboard and closes the popup; exceptions while hiding
                    // are printed so the dismiss still runs.
                    if (view.id == R.id.dialog_btn_cancel) {
                        try {
                            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            val windowToken = activity?.currentFocus?.applicationWindowToken
                            if (windowToken != null) {
                                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        popupWindow?.dismiss()
                    } else if (view.id == R.id.dialog_btn_confirm) {
                        // Confirm hands the typed values to the matching trader helper's modify
                        // check together with the popup, so the popup is not dismissed here.
                        if (isStockInfo) {
                            stockTraderOrder?.modityOrderCheck(isSuigu, contractInfo, selectedInfo, orderNum?.text?.toString(), gLotSize, orderPrice?.text?.toString(), orderType, excList, mi, popupWindow)
                        } else {
                            traderOrder?.modityOrderingCheck(popupWindow, selectedInfo, contractInfo, orderPrice, orderNum, orderTrigger)
                        }
                    }
                    // The custom keypad is closed after either button.
                    keyContentPopupWindow?.dismiss()
                }
            }
        }

        /**
         * Keypad callback that fills the order price from the quote for a chosen quick price type
         * and records orderType for the stock modify check.
         */
        override fun priceTypeClicked(priceType: Int) {
            when (priceType) {
                // Type 0 takes the opposite side's price (sale price for buy orders, buy price for
                // sell orders) and sets orderType 1.
                0 -> {
                    if (!PermissionUtils.havePermission(contractInfo, false)) {
                        ToastUtil.showShort(getString(R.string.orderpage_permission_error1))
                        return
                    } else {
                        // Orders whose buySale is neither "1" nor "2" get no price filled, but
                        // orderType is still set.
                        if ("1" == selectedInfo?.buySale) {
                            orderPrice?.setText(if (mi != null) ArithDecimal.formatDouNum(mi!!.salePrice, dotNum) else "")
                        } else if ("2" == selectedInfo?.buySale) {
                            orderPrice?.setText(if (mi != null) ArithDecimal.formatDouNum(mi!!.buyPrice, dotNum) else "")
                        }
                    }
                    // A failed permission check returns before this line, so orderType keeps its
                    // previous value.
                    orderType = 1
                }
                // Type 1 takes the same side's price and sets orderType 2.
                1 -> {
                    if (!PermissionUtils.havePermission(contractInfo, false)) {
                        ToastUtil.showShort(getString(R.string.orderpage_permission_error2))
                        return
                    } else {
                        if ("1" == selectedInfo?.buySale) {
                            orderPrice?.setText(if (mi != null) ArithDecimal.formatDouNum(mi!!.buyPrice, dotNum) else "")
                        } else if ("2" == selectedInfo?.buySale) {
                            orderPrice?.setText(if (mi != null) ArithDecimal.formatDouNum(mi!!.salePrice, dotNum) else "")
                        }
                    }
                    orderType = 2
                }
                // Type 2 takes the last price and sets orderType 3; with no quote the field
                // becomes empty.
                2 -> {
                    if (!PermissionUtils.havePermission(contractInfo, false)) {
                        ToastUtil.showShort(getString(R.string.orderpage_permission_error3))
                        return
                    } else {
                        orderPrice?.setText(if (mi != null) ArithDecimal.formatDouNum(mi!!.currPrice, dotNum) else "")
                    }
                    orderType = 3
                }
                // Type 3 only records orderType 4 and leaves the price text unchanged.
                3 -> orderType = 4
                // Type 4 copies the keypad's current tick band and resets dotNum from it, 2 when
                // absent.
                4 -> keyContentPopupWindow?.let {
                    excComUpperTick = it.excComUpperTick
                    dotNum = if (excComUpperTick == null) 2 else excComUpperTick!!.fDotNum
                }
            }
        }

        /**
         * Starts the option pending-order check against the unified account's futures pending
         * orders, guarded by a shared flag.
         */
        fun handleOptions() {
            // The flag is set here and not cleared in this method, so repeated onStart calls skip
            // the check while it stays true.
            if (OptionAUtils.isEntrustDownLoad) { //正在下载时不重复查询
                return
            }
            OptionAUtils.isEntrustDownLoad = true
            val unifiedFloatingProfit =
                UnifiedTraderDataFeedFactory.getInstances(activity).unifiedFloatingProfit
            val allGuadanList = unifiedFloatingProfit?.futuresGuadanList
            // Nothing is requested when the unified data or its futures pending list is null or
            // empty.
            if (allGuadanList != null && allGuadanList.isNotEmpty()) {
                val traderDataFeed: TraderDataFeed = TraderDataFeedFactory.getInstances(activity)
                // After checkList succeeds, all option orders are requested, but only while the
                // futures trading connection is up.
                OptionAUtils.checkList(allGuadanList, activity, object : OptionUtils.DownOptionsCall {
                    override fun onSuccess() {
                        if (traderDataFeed.isConnrcted) {
                            traderDataFeed.doreqOptionOrderAll(OptionAUtils.isSuperOrder)
                        }
                    }
                })
            }
        }
    }

    /**
     * Event type codes shared by the view holders and dealItemEvent; each value is distinct from 0
     * to 5.
     */
    companion object {
        const val ITEM_BINDVIEW = 0
        const val ITEM_ZONGHE_FUTURE_CLICK = 1
        const val ITEM_ZONGHE_STOCK_CLICK = 2

        const val ITEM_CHINA_FUTURE_CLICK = 3
        const val CLICK_MODIFY = 4
        const val CLICK_TAKE_BACK = 5
    }
}
