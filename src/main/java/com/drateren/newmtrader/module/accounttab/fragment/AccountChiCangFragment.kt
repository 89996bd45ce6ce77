/*
 * Shows the account's open positions in one RecyclerView, choosing the source list from the int
 * argument "holder_fragment_type_key" (1 to 4). init builds an adapter with six row types and
 * shows a loading page over the list. It then observes one LiveData on the activity-scoped
 * AccountTabFragment.VM. Each emission is rebuilt into a list of TypeObject wrappers, and the
 * wrapper's class picks the view holder that formats the row. Null or empty emissions switch to
 * the empty page, and a 5-second timer does the same if nothing arrived. Row holders read decimal
 * places and names from local DAO tables and Global maps, and report clicks with the companion
 * codes.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils.getColorByPrice
import com.dalverix.android.common.business.option.OptionAUtils
import com.dalverix.android.common.business.option.OptionUtils
import com.dalverix.android.common.business.trade.TradeUtil.isStockOptionInfo
import com.dalverix.android.common.businessmodel.beans.AccountChiCangModel
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.beandao.StockOptionContractDao
import com.dalverix.android.common.db.beandao.TurbineDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.ArithDecimal.formatDouNum
import com.dalverix.android.common.utils.ArithDecimal.getProfitShow
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.CommonUtils.isEmpty
import com.dalverix.android.common.utils.DataCastUtil.stringToDouble
import com.dalverix.android.common.utils.DataCastUtil.stringToInt
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.UpperTickUtil.getExcByPrice
import com.dalverix.android.common.utils.UpperTickUtil.getExcComUpperTickByList
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.drateren.beans.Constants.TRADE_BUYSALE_BUY
import com.drateren.beans.HoldResponseInfoStock
import com.drateren.beans.OrderStatusInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.livedata.DataState
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.loadSir.EmptyCallback
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.databinding.AppFragmentAccountChiCangBinding
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * The view-dependent fields are filled during init, and the observers registered in initData write
 * to the adapter helper and loadService. That is why init must run initView before initData.
 */
class AccountChiCangFragment : BaseFragment() {

    /**
     * Set in layoutView and cleared in onDestroyView, so the fragment holds the view tree only
     * while it exists.
     */
    private var _binding: AppFragmentAccountChiCangBinding? = null
    /**
     * Non-null accessor. It throws NullPointerException if read before layoutView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Fragment-scoped view model, created in initView. loadData forwards to it.
     */
    private var viewModel: VM? = null
    /**
     * Created in initView. Every observer in initData replaces its whole item list through
     * setData, so it must exist before any emission arrives.
     */
    private var mSimpleRecyclerViewAdapterHelper: SimpleRecyclerViewAdapterHelper? = null
    /**
     * Activity-scoped, so it is the same instance other fragments of MainActivity get. It owns the
     * hold-list LiveData this fragment renders.
     */
    private var activityViewModel: AccountTabFragment.VM? = null
    /**
     * Wraps recyclerViewL and switches between the loading, empty and success pages. Its retry
     * callback runs loadData(true).
     */
    private var loadService: LoadService<Any>? = null

    override fun layoutId(): Int {
        return 0
    }

    /**
     * Inflates without attaching to container, because the caller attaches the returned root.
     */
    override fun layoutView(container: ViewGroup?): View {
        _binding = AppFragmentAccountChiCangBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Clears the binding after the superclass has handled view teardown, so later reads through
     * binding fail fast rather than touch a dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The order matters: initView creates the adapter helper and loadService that initData's
     * observers use, and loadData runs last.
     */
    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        initView()
        initData()
        loadData(true)
    }

    /**
     * Builds the view model, the multi-type adapter and the load-state page. It then arms a
     * one-shot timer that replaces a lingering loading page with the empty page.
     */
    private fun initView() {
        viewModel = ViewModelProvider(this).get(VM::class.java)

        // Without an item animator, the full-list replacement on every emission does not animate
        // rows.
        binding.recyclerView.itemAnimator = null

        // Each entry ties a TypeObject class to a holder factory and a layout. initData wraps
        // every row in one of these TypeObject classes, so adding a row type needs a new entry
        // here as well as a new wrapper.
        val itemData = listOf(
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { TopViewHolder(it) },
                TopViewHolder.itemLayoutId,
                TopViewHolder.TypeObject::class.java
            ),
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { ZongHeFuturesViewHolder(it) },
                ZongHeFuturesViewHolder.itemLayoutId,
                ZongHeFuturesViewHolder.TypeObject::class.java
            ),
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { ZongHeStockViewHolder(it) },
                ZongHeStockViewHolder.itemLayoutId,
                ZongHeStockViewHolder.TypeObject::class.java
            ),
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { InternationalFuturesViewHolder(it) },
                InternationalFuturesViewHolder.itemLayoutId,
                InternationalFuturesViewHolder.TypeObject::class.java
            ),
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { InternationalStockViewHolder(it) },
                InternationalStockViewHolder.itemLayoutId,
                InternationalStockViewHolder.TypeObject::class.java
            ),
            SimpleRecyclerViewAdapterHelper.itemViewHolder(
                { ChinaStockViewHolder(it) },
                ChinaStockViewHolder.itemLayoutId,
                ChinaStockViewHolder.TypeObject::class.java
            )
        )
        // The adapter helper gets the fragment, the RecyclerView, the row types and
        // AccountChiCangItemEventListener. Holders pass their click events to the presenter they
        // receive in initViewHolder.
        mSimpleRecyclerViewAdapterHelper = SimpleRecyclerViewAdapterHelper(
            this,
            binding.recyclerView,
            itemData,
            AccountChiCangItemEventListener(),
            null
        )

        // Vertical linear layout: headers and rows stack in list order.
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView?.layoutManager = layoutManager

        // The lambda is the reload action for the load-state page and asks for a refresh with
        // loadData(true).
        loadService = LoadService.register(binding.recyclerViewL) { _: View? ->
            loadData(true)
        }
        setData(null)
        // Loading stays visible until an observer calls showSuccess or
        // showCallback(EmptyCallback), or until the timer below fires.
        loadService?.showCallback(LoadingCallback::class.java)

        // 5秒后仍在加载则显示空页面
        Observable.timer(5000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                // The check compares the current callback class, so a success or empty page
                // already set by an observer is left alone. observeOn puts this on the main
                // thread, and AutoDispose ends the subscription with the fragment's lifecycle, so
                // it cannot fire after destruction.
                if (loadService?.currentCallback == LoadingCallback::class.java) {
                    loadService?.showCallback(EmptyCallback::class.java)
                }
            }
    }

    /**
     * Registers exactly one observer, chosen by tab type, with the fragment as lifecycle owner. If
     * the argument is missing, arguments being null gives null and an absent key gives 0. Any
     * value outside 1 to 4 registers nothing, so the page stays on loading until the 5-second
     * timer shows empty.
     */
    private fun initData() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        activityViewModel = ViewModelProvider(activity as MainActivity)[AccountTabFragment.VM::class.java]

        // Default column titles. Tab 3 replaces both before observing.
        binding.tvTitleDeposit.setText(R.string.tab2fragment_tradepage_deposit)
        binding.tvTitleProfit.setText(R.string.orderpage_xml_profit)

        // Tab 1 splits a unified list into futures and stock sections with headers. Tab 2 shows
        // futures rows only, tab 3 stock rows only, and tab 4 China futures rows.
        val tabType = arguments?.getInt("holder_fragment_type_key")
        if (tabType != null && tabType == 1) {
            // Each emission rebuilds the entire item list from scratch; nothing from the previous
            // emission is merged.
            activityViewModel?.unifiedholdListLiveData?.observe(
                this
            ) { unifiedResponseInfoHolds ->
                if (unifiedResponseInfoHolds != null && unifiedResponseInfoHolds.isNotEmpty()) {
                    val futuresList: MutableList<OrderStatusInfo> = mutableListOf()
                    val stockList: MutableList<UnifiedResponseInfoHold> = mutableListOf()
                    for (i in unifiedResponseInfoHolds.indices) {
                        // Only infoType "0" rows are treated as futures and cast to
                        // OrderStatusInfo, and that cast throws if such a row has another class.
                        // Every other infoType, null included, lands in stockList.
                        if (unifiedResponseInfoHolds[i].infoType == "0") {
                            //期货，这里面包含期货，期权的持仓数据
                            futuresList.add(unifiedResponseInfoHolds[i] as OrderStatusInfo)
                        } else {
                            //证券的持仓数据
                            stockList.add(unifiedResponseInfoHolds[i])
                        }
                    }
                    // The list is laid out as a header, futures rows, a header, then stock rows,
                    // and a section with no rows gets no header. Example: 3 futures and 2 stocks
                    // give 7 items: the futures header ending "(3)", 3 futures rows, the stock
                    // header ending "(2)", then 2 stock rows.
                    val itemList = mutableListOf<Any>()
                    if (futuresList.isNotEmpty()) {
                        val topItem = TopViewHolder.TypeObject()
                        topItem.mItemData =
                            "${getString(R.string.tab1fragment_tab_futures)}(${futuresList.size})"
                        itemList.add(topItem)

                        for (item in futuresList) {
                            val typeObj = ZongHeFuturesViewHolder.TypeObject()
                            typeObj.mItemData = item
                            itemList.add(typeObj)
                        }

                        // Runs after the futures rows are built, on the same list, to trigger the
                        // option-detail check.
                        handleOptions(futuresList)
                    }
                    if (stockList.isNotEmpty()) {
                        val topItem = TopViewHolder.TypeObject()
                        topItem.mItemData =
                            "${getString(R.string.tab1fragment_tab_stock)}(${stockList.size})"
                        itemList.add(topItem)

                        for (item in stockList) {
                            val typeObj = ZongHeStockViewHolder.TypeObject()
                            typeObj.mItemData = item
                            itemList.add(typeObj)
                        }
                    }
                    // Replaces the adapter's items, then swaps the loading or empty page for the
                    // list.
                    mSimpleRecyclerViewAdapterHelper?.setData(itemList)
                    loadService?.showSuccess()
                } else {
                    // A null or empty emission switches to the empty page. The adapter's items are
                    // not replaced here.
                    val callback: Class<EmptyCallback> = EmptyCallback::class.java
                    loadService?.showCallback(callback)
                }
            }
        } else if (tabType != null && tabType == 2) {
            // 综合持仓期货列表数据
            activityViewModel?.internationalFuturesHoldListLiveData?.observe(
                this
            ) { internationalFuturesHoldListRefresh: List<OrderStatusInfo>? ->
                if (internationalFuturesHoldListRefresh != null && internationalFuturesHoldListRefresh.isNotEmpty()) {
                    // Copies the emission into a fresh list. This tab builds futures rows with no
                    // section header.
                    val futuresList: MutableList<OrderStatusInfo> = ArrayList()
                    val itemList: MutableList<Any> = ArrayList()
                    futuresList.addAll(internationalFuturesHoldListRefresh)
                    if (futuresList.isNotEmpty()) {
                        for (bean in futuresList) {
                            val typeObj = ZongHeFuturesViewHolder.TypeObject()
                            typeObj.mItemData = bean
                            itemList.add(typeObj)
                        }
                        // Same option-detail check as tab 1, on the copied futures list.
                        handleOptions(futuresList)
                    }
                    mSimpleRecyclerViewAdapterHelper?.setData(itemList)
                    loadService?.showSuccess()
                } else {
                    val callback: Class<EmptyCallback> = EmptyCallback::class.java
                    loadService?.showCallback(callback)
                }
            }
        } else if (tabType != null && tabType == 3) {
            // Tab 3 retitles the deposit and profit columns. In ZongHeStockViewHolder the
            // securities path writes market value into tv_deposit.
            binding.tvTitleDeposit.setText(R.string.tab2fragment_tradepage_market)
            binding.tvTitleProfit.setText(R.string.orderpage_xml_holdprofit)

            // 综合持仓证券列表数据
            activityViewModel?.internationalStockChicangListLiveData?.observe(
                this
            ) { internationalStockChicangListRefresh: List<UnifiedResponseInfoHold?>? ->
                if (internationalStockChicangListRefresh != null && internationalStockChicangListRefresh.isNotEmpty()) {
                    // Null elements are kept. Each still becomes a row, and ZongHeStockViewHolder
                    // returns before touching any view for a null payload.
                    val newUnifiedResponseInfoHolds: MutableList<UnifiedResponseInfoHold?> =
                        ArrayList()
                    val itemList: MutableList<Any> = ArrayList()
                    newUnifiedResponseInfoHolds.addAll(internationalStockChicangListRefresh)
                    if (newUnifiedResponseInfoHolds.isNotEmpty()) {
                        for (bean in newUnifiedResponseInfoHolds) {
                            val typeObj = ZongHeStockViewHolder.TypeObject()
                            typeObj.mItemData = bean
                            itemList.add(typeObj)
                        }
                    }
                    mSimpleRecyclerViewAdapterHelper?.setData(itemList)
                    loadService?.showSuccess()
                } else {
                    val callback: Class<EmptyCallback> = EmptyCallback::class.java
                    loadService?.showCallback(callback)
                }
            }
        } else if (tabType != null && tabType == 4) {
            // 综合持仓中国期货数据
            activityViewModel?.chinaFuturesHoldListLiveData?.observe(
                this
            ) { chinaFuturesHoldListRefresh: List<CfHoldResponceInfo.RequestDataBean?>? ->
                if (chinaFuturesHoldListRefresh != null && chinaFuturesHoldListRefresh.isNotEmpty()) {
                    // The list may contain nulls. ChinaStockViewHolder returns early for those,
                    // and casts the others to CfHoldResponceInfo.RequestDataBean.
                    val chinaFuturesHoldList: MutableList<CfHoldResponceInfo.RequestDataBean?> =
                        ArrayList()
                    val itemList: MutableList<Any> = ArrayList()
                    chinaFuturesHoldList.addAll(chinaFuturesHoldListRefresh)
                    if (chinaFuturesHoldList.isNotEmpty()) {
                        for (bean in chinaFuturesHoldList) {
                            // Tab 4 wraps China futures beans in ChinaStockViewHolder's
                            // TypeObject, so that holder formats them.
                            val typeObj = ChinaStockViewHolder.TypeObject()
                            typeObj.mItemData = bean
                            itemList.add(typeObj)
                        }
                    }
                    mSimpleRecyclerViewAdapterHelper?.setData(itemList)
                    loadService?.showSuccess()
                } else {
                    val callback: Class<EmptyCallback> = EmptyCallback::class.java
                    loadService?.showCallback(callback)
                }
            }
        }
    }

    /**
     * Starts at most one option-detail check at a time, using the shared
     * OptionAUtils.isHoldDownLoad flag. The flag is set here before checkList and cleared only in
     * checkList's completion callback. Emissions that arrive in between return early, and an empty
     * list never sets the flag.
     */
    fun handleOptions(holdList: List<OrderStatusInfo>) {
        if (holdList.isEmpty()) {
            return
        }
        if (OptionAUtils.isHoldDownLoad) {
            return
        }
        // Set before the call so a re-entrant emission during checkList already sees it.
        OptionAUtils.isHoldDownLoad = true
        TraderDataFeedFactory.getInstances(activity)
        OptionAUtils.checkList(holdList, activity, OptionUtils.DownOptionsCall {
            OptionAUtils.isHoldDownLoad = false
        })
    }

    /**
     * Forwards an empty parameter map and the refresh flag to VM.loadData. The rows themselves
     * come from the activity-level LiveData observed in initData.
     */
    private fun loadData(isRefresh: Boolean) {
        val map = mutableMapOf<String, Any?>()
        viewModel?.loadData(map, isRefresh)
    }

    private fun setData(data: AccountChiCangModel?) {

    }

    /**
     * Binds one OrderStatusInfo futures or option position. The position's side decides whether
     * the buy or the sale fields fill the margin, quantity and open-price columns.
     */
    class ZongHeFuturesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        /**
         * Re-fetched with findViewById on every bind, so they always point into this holder's
         * itemView.
         */
        private lateinit var tv_buysale: TextView
        private lateinit var tv_name: TextView
        private lateinit var tv_number: TextView
        private lateinit var tv_floatprofit: TextView
        private lateinit var tv_profitpercent: TextView
        private lateinit var tv_deposit: TextView
        private lateinit var tv_count: TextView
        private lateinit var tv_cost: TextView
        private lateinit var tv_currprice: TextView

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Wrappers of another row type are ignored, leaving the view as it was.
            if (typeObj !is TypeObject) {
                return
            }

            // A null or non-OrderStatusInfo payload becomes null here, and bean!! below then
            // throws NullPointerException.
            val bean = typeObj.mItemData as? OrderStatusInfo

            tv_name = itemView.findViewById(R.id.tv_name)
            tv_number = itemView.findViewById(R.id.tv_number)
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)
            tv_buysale = itemView.findViewById(R.id.tv_buysale)
            tv_deposit = itemView.findViewById(R.id.tv_deposit)
            tv_count = itemView.findViewById(R.id.tv_count)
            tv_cost = itemView.findViewById(R.id.tv_cost)
            tv_currprice = itemView.findViewById(R.id.tv_currprice)

            // Decimal places are looked up by the key exchangeNo+contractNo. The futures table is
            // tried first, then the options table, then a default of 4; -1 means a table had no
            // entry. Example: futures gives -1 and options gives 2, so cost and current price show
            // 2 decimals.
            val futuresDao: FuturesDao = AccessDbManager.create(FuturesDao::class.java)!!
            var dotNum = futuresDao.getDotNumByKey(bean!!.exchangeNo + bean.contractNo)

            if (dotNum == -1) {
                //取详情的小数位
                val optionsDao: OptionsDao = AccessDbManager.create(OptionsDao::class.java)!!
                dotNum = optionsDao.getDotNumByKey(bean.exchangeNo + bean.contractNo)

            }
            if (dotNum == -1) {
                dotNum = 4
            }
            // Name fallback order: contractName, then the Global.contractCHSNameMap entry for
            // exchangeNo+contractNo, then the raw contractNo.
            if (!CommonUtils.isEmpty(bean.contractName)) {
                tv_name.text = bean.contractName
            } else if (Global.contractCHSNameMap.containsKey(bean.exchangeNo + bean.contractNo)) {
                tv_name.text =
                    Global.contractCHSNameMap.get(bean.exchangeNo + bean.contractNo)
            } else {
                tv_name.text = bean.contractNo
            }
            // The second line is the mapped currency name plus "/" and then contractNo. With no
            // currency mapping it is contractNo alone.
            var mContractNo = ""

            if (Global.currencyCHSNameMap.containsKey(bean.currencyNo)) {
                mContractNo += Global.currencyCHSNameMap.get(bean.currencyNo).toString() + "/"
            }
            mContractNo += bean.contractNo

            //截取字符超过10将中间的空格去掉
            if (mContractNo.length > 10 && mContractNo.contains(" ")) {
                // Example: "XYZ/AB 1234" has 11 characters and a space, so it becomes
                // "XYZ/AB1234". A string of 10 characters or fewer keeps its spaces.
                mContractNo = mContractNo.replace(" ", "")
            }
            tv_number.text = mContractNo
            // Profit text uses getProfitShow and the percent uses 2 decimals plus "%". Both take
            // their color from the sign of floatProfit through setFuyingColor.
            tv_floatprofit.text = getProfitShow(bean.floatProfit)
            tv_profitpercent.text = formatDouNum(bean.profitPercent, 2) + "%"
            setFuyingColor(bean.floatProfit)

            // Only an exact match with TRADE_BUYSALE_BUY takes the buy branch. Any other buySale,
            // null included, is rendered as the sale side.
            if (TRADE_BUYSALE_BUY == bean.buySale) {
                tv_buysale.text =
                    itemView.context.getString(R.string.orderpage_buy2)
                // The badge passes 1.0 here and -1.0 in the sale branch, so each side gets the
                // drawable getColorByPrice picks for a positive or a negative value.
                tv_buysale.setBackgroundResource(
                    getColorByPrice(
                        itemView.context,
                        1.0,
                        R.drawable.bg_futureslogin_buyred,
                        R.drawable.bg_futureslogin_salegreen
                    )
                )
                // Buy-side margin comes from holdMarginBuy with 2 decimals, and the sale side uses
                // holdMarginSale.
                tv_deposit.text = formatDouNum(bean.holdMarginBuy, 2)
                tv_count.text = bean.buyHoldNumber
                // Only an empty string shows "--"; any other open price is formatted with dotNum
                // places.
                tv_cost.text = if (("" == bean.buyHoldOpenPrice)) "--" else formatDouNum(
                    bean.buyHoldOpenPrice,
                    dotNum
                )
                // On exchanges flagged as strict, the current price is hidden as "--" unless
                // havePermission(exchangeNo, true) passes. Otherwise it is shown with dotNum
                // places.
                if (PermissionUtils.isStrictPermission(bean.exchangeNo)
                    && !PermissionUtils.havePermission(bean.exchangeNo, true)
                ) {
                    tv_currprice.text = "--"
                } else {
                    tv_currprice.text = formatDouNum(bean.currPrice, dotNum)
                }
            } else {
                tv_buysale.text =
                    itemView.context.getString(R.string.orderpage_sale2)
                tv_buysale.setBackgroundResource(
                    getColorByPrice(
                        itemView.context,
                        -1.0,
                        R.drawable.bg_futureslogin_buyred,
                        R.drawable.bg_futureslogin_salegreen
                    )
                )
                // Sale-side counterpart: the margin, quantity and open price come from the sale
                // fields.
                tv_deposit.text = formatDouNum(bean.holdMarginSale, 2)
                tv_count.text = bean.saleHoldNumber
                tv_cost.text = if (("" == bean.saleHoldOpenPrice)) "--" else formatDouNum(
                    bean.saleHoldOpenPrice,
                    dotNum
                )
                // Same strict-permission rule as the buy branch, applied to the sale row.
                if (PermissionUtils.isStrictPermission(bean.exchangeNo)
                    && !PermissionUtils.havePermission(bean.exchangeNo, true)
                ) {
                    tv_currprice.text = "--"
                } else {
                    tv_currprice.text = formatDouNum(bean.currPrice, dotNum)
                }
            }

            // The listener is attached only when the item's context is a LifecycleOwner. It sends
            // the bean under "data" with ITEM_ZONGHE_FUTURE_CLICK.
            if (itemView.context is LifecycleOwner) {
                itemView.setOnClickListener {
                    val map = mutableMapOf<String, Any?>()
                    map["data"] = bean
                    presenter?.dealItemEvent(ITEM_ZONGHE_FUTURE_CLICK, map)
                }
            }
        }

        /**
         * Looks both views up again, so it works even before initViewHolder has assigned the
         * lateinit fields. Both get the color getColorByPrice gives for the sign of fuying.
         */
        private fun setFuyingColor(fuying: Double) {
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)

            tv_floatprofit.setTextColor(getColorByPrice(itemView.context, fuying))
            tv_profitpercent.setTextColor(getColorByPrice(itemView.context, fuying))
        }

        /**
         * The wrapper's class identifies the row type to the adapter helper; mItemData carries the
         * row's payload.
         */
        class TypeObject {
            var mItemData: Any? = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        /**
         * Recycle and detach callbacks delegate to the interface defaults with no extra cleanup;
         * the views are fully rebound on the next bind.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        /**
         * The same row layout is used by ZongHeStockViewHolder, so both read the same view ids.
         */
        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_account_chi_cang_item
        }
    }

    /**
     * Binds one row of the stock list along one of two paths. A contractNo that isStockOptionInfo
     * accepts is read as an OrderStatusInfo stock option. Anything else is read as a
     * HoldResponseInfoStock securities position, whose quantity, side and percentages are derived
     * from raw string fields.
     */
    class ZongHeStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        /**
         * A separate badge. Only the securities path shows it, when FDirect is "2" and the net
         * volume is zero or below.
         */
        private lateinit var tv_maikong: TextView
        private lateinit var tv_name: TextView
        private lateinit var tv_number: TextView
        private lateinit var tv_floatprofit: TextView
        private lateinit var tv_profitpercent: TextView
        private lateinit var tv_deposit: TextView
        private lateinit var tv_buysale: TextView
        private lateinit var tv_count: TextView
        private lateinit var tv_cost: TextView
        private lateinit var tv_currprice: TextView

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (typeObj !is TypeObject) {
                return
            }

            // A null or wrong-typed payload returns before any view is looked up, so nothing is
            // rebound for that row.
            val itemData = typeObj.mItemData as? UnifiedResponseInfoHold ?: return

            tv_maikong = itemView.findViewById(R.id.tv_maikong)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_number = itemView.findViewById(R.id.tv_number)
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)
            tv_deposit = itemView.findViewById(R.id.tv_deposit)
            tv_buysale = itemView.findViewById(R.id.tv_buysale)
            tv_count = itemView.findViewById(R.id.tv_count)
            tv_cost = itemView.findViewById(R.id.tv_cost)
            tv_currprice = itemView.findViewById(R.id.tv_currprice)

            // Hidden first on every bind, so a recycled view never carries the badge into the
            // option path.
            tv_maikong.visibility = View.GONE

            // The option check uses contractNo from the common type. A true result casts to
            // OrderStatusInfo, which throws ClassCastException for any other class.
            if (isStockOptionInfo(itemData.contractNo)) {
                val data: OrderStatusInfo = itemData as OrderStatusInfo

                // Option decimal places come from StockOptionContractDao by contractNo, and -1,
                // meaning not found, becomes 4.
                var dotNum: Int =
                    AccessDbManager.create(StockOptionContractDao::class.java)
                        .getDotnumByContractNo(data.contractNo)
                if (dotNum == -1) {
                    dotNum = 4
                }
                //大类名称 期权的
                if (!CommonUtils.isEmpty(data.contractName)) {
                    tv_name.text = data.contractName
                } else if (Global.contractCHSNameMap.containsKey(data.exchangeNo + data.contractNo)) {
                    tv_name.text = Global.contractCHSNameMap.get(data.exchangeNo + data.contractNo)
                } else {
                    tv_name.text = data.contractNo
                }

                // 币种名称 期权的
                if (Global.canShowShanghaiEnergy && !Global.isShowGlobalFutures) {
                    tv_number.text = "能源人民币" + "/" + data.contractNo
                } else {
                    var mContractNo = ""

                    if (Global.currencyCHSNameMap.containsKey(data.currencyNo)) {
                        mContractNo += Global.currencyCHSNameMap.get(data.currencyNo)
                            .toString() + "/"
                    }
                    mContractNo += data.contractNo

                    tv_number.text = mContractNo
                }

                //期权的
                tv_floatprofit.text = CommonUtils.dataFormat("0", data.floatProfit.toString())
                // Float profit goes through CommonUtils.dataFormat with pattern "0", while the
                // percent uses 2 decimals and "%".
                tv_profitpercent.text = formatDouNum(data.profitPercent, 2) + "%"
                setFuyingColor(data.floatProfit)
                // For options the deposit column shows optionValue with 2 decimals.
                tv_deposit.text = formatDouNum(data.optionValue, 2)

                if (TRADE_BUYSALE_BUY == data.buySale) {
                    // The side badge shows only when that side's hold number parses above 0;
                    // otherwise it is hidden.
                    if (stringToInt(data.buyHoldNumber) > 0) {
                        tv_buysale.visibility = View.VISIBLE
                        tv_buysale.text =
                            itemView.context.getString(R.string.orderpage_buy2)
                        tv_buysale.setBackgroundResource(
                            getColorByPrice(
                                itemView.context,
                                1.0,
                                R.drawable.bg_futureslogin_buyred,
                                R.drawable.bg_futureslogin_salegreen
                            )
                        )
                    } else {
                        tv_buysale.visibility = View.GONE
                    }
                    tv_count.text = data.buyHoldNumber
                    tv_cost.text =
                        if (("" == data.buyHoldOpenPrice)) "--" else formatDouNum(
                            data.buyHoldOpenPrice,
                            dotNum
                        )
                    // The current price is shown only with the "STOCKOPTION" permission, queried
                    // with false as the second argument; without it the price is "--".
                    if (!PermissionUtils.havePermission(
                            "STOCKOPTION",
                            false
                        )
                    ) {
                        tv_currprice.text = "--"
                    } else {
                        tv_currprice.text = formatDouNum(data.currPrice, dotNum)
                    }
                } else {
                    // Sale-side counterpart: the badge depends on saleHoldNumber, and the count
                    // and cost use the sale fields.
                    if (stringToInt(data.saleHoldNumber) > 0) {
                        tv_buysale.visibility = View.VISIBLE
                        tv_buysale.text =
                            itemView.context.getString(R.string.orderpage_sale2)
                        tv_buysale.setBackgroundResource(
                            getColorByPrice(
                                itemView.context,
                                -1.0,
                                R.drawable.bg_futureslogin_buyred,
                                R.drawable.bg_futureslogin_salegreen
                            )
                        )
                    } else {
                        tv_buysale.visibility = View.GONE
                    }
                    tv_count.text = data.saleHoldNumber
                    tv_cost.text =
                        if (("" == data.saleHoldOpenPrice)) "--" else formatDouNum(
                            data.saleHoldOpenPrice,
                            dotNum
                        )
                    if (!PermissionUtils.havePermission(
                            "STOCKOPTION",
                            false
                        )
                    ) {
                        tv_currprice.text = "--"
                    } else {
                        tv_currprice.text = formatDouNum(data.currPrice, dotNum)
                    }
                }
            } else {
                // Non-option rows are cast to HoldResponseInfoStock, which throws
                // ClassCastException for any other class.
                val data: HoldResponseInfoStock = itemData as HoldResponseInfoStock

                //证券名
                if (!CommonUtils.isEmpty(data.FCommodityName)) {
                    // Name fallback order: FCommodityName, then the contractCHSNameMap entry for
                    // FExchangeNo+FCommodityNo, then FCommodityNo.
                    tv_name.text = data.FCommodityName
                } else if (Global.contractCHSNameMap.containsKey(data.FExchangeNo + data.FCommodityNo)) {
                    tv_name.text = Global.contractCHSNameMap.get(data.FExchangeNo + data.FCommodityNo)
                } else {
                    tv_name.text = data.FCommodityNo
                }
                var mContractNo = ""

                if (Global.currencyCHSNameMap.containsKey(data.currencyNo)) {
                    mContractNo += Global.currencyCHSNameMap.get(data.currencyNo)
                        .toString() + "/"
                }
                mContractNo += data.FCommodityNo

                tv_number.text = mContractNo

                // Clearing the listener matters because holders are reused. A view last bound with
                // data would otherwise still fire clicks carrying that older itemData.
                if (TextUtils.isEmpty(data.FTotalBuyVol) && TextUtils.isEmpty(data.FTotalSellVol)) {
                    tv_count.text = "--"
                    tv_cost.text = "--"
                    tv_currprice.text = "--"
                    tv_floatprofit.text = "--"
                    tv_profitpercent.text = "--"
                    tv_deposit.text = "--"
                    tv_buysale.visibility = View.GONE
                    itemView.setOnClickListener(null)
                    return
                }

                // Volumes are read with stringToInt, so one empty volume does not throw here,
                // outside the try below. When both are empty the row values are cleared and the
                // method returns here, with no click listener set.
                val bn = stringToInt(data.FTotalBuyVol)
                val sn = data.FTotalSellVol
                // The net quantity is buy volume minus sell volume. Example: "500" and "200" give
                // 300, which changeUnit formats for the count column.
                val buysell = bn - stringToInt(sn)
                tv_count.text =
                    ArithDecimal.changeUnit(buysell.toString(), itemView.context)

                // The badge shows buy when FDirect is "1" and the net quantity is non-zero, sale
                // when FDirect is "2" and it is non-zero. In all other cases it is hidden and its
                // text reset to "--".
                if ("1" == data.FDirect && 0 != buysell) {  // 多
                    tv_buysale.visibility = View.VISIBLE
                    tv_buysale.text =
                        itemView.context.getString(R.string.orderpage_buy2)
                    tv_buysale.setBackgroundResource(
                        getColorByPrice(
                            itemView.context,
                            1.0,
                            R.drawable.bg_futureslogin_buyred,
                            R.drawable.bg_futureslogin_salegreen
                        )
                    )
                } else if ("2" == data.FDirect && 0 != buysell) { // 空
                    tv_buysale.visibility = View.VISIBLE
                    tv_buysale.text =
                        itemView.context.getString(R.string.orderpage_sale2)
                    tv_buysale.setBackgroundResource(
                        getColorByPrice(
                            itemView.context,
                            -1.0,
                            R.drawable.bg_futureslogin_buyred,
                            R.drawable.bg_futureslogin_salegreen
                        )
                    )
                } else {
                    tv_buysale.visibility = View.GONE
                    tv_buysale.text = "--"
                }

                // Example: FDirect "2" with buy 0 and sell 100 gives -100, so the badge shows.
                // FDirect "2" with a net of 50 hides it.
                if ("2" == data.FDirect && buysell <= 0) // 买空
                {
                    tv_maikong.visibility = View.VISIBLE
                } else {
                    tv_maikong.visibility = View.GONE
                }

                //市值
                tv_deposit.text = getProfitShow(data.marketValues)

                // Everything below runs inside this try. An IllegalStateException stops the
                // remaining fields at that point, and they keep what earlier steps or an earlier
                // bind set. Other exception types are not caught here.
                try {
                    // The tick code is looked up by FExchangeNo+FCommodityNo in StockDao, and
                    // TurbineDao is tried only when StockDao returns null.
                    var upperTickCode: String? =
                        AccessDbManager.create(StockDao::class.java)
                            .getUpperTickCodeByPrimaryKey(data.FExchangeNo + data.FCommodityNo)
                    if (upperTickCode == null) {
                        upperTickCode = AccessDbManager.create(TurbineDao::class.java)
                            .getUpperTickCodeByPrimaryKey(data.FExchangeNo + data.FCommodityNo)
                    }

                    val upperTk: ExcComUpperTick
                    // If Global.excListMap holds a list for the code, the tick entry is chosen
                    // from that list by current price; otherwise getExcByPrice resolves it from
                    // the code and price.
                    if (Global.excListMap.containsKey(upperTickCode)) {
                        upperTk = getExcComUpperTickByList(
                            Global.excListMap[upperTickCode],
                            data.currPrice
                        )
                    } else {
                        upperTk = getExcByPrice(upperTickCode, data.currPrice)
                    }
                    // Decimal places come from the tick entry and default to 4. The same dotNum
                    // formats cost, current price and previous close.
                    var dotNum = 4
                    if (upperTk != null) {
                        dotNum = upperTk.getFDotNum()
                    }

                    //成本价
                    tv_cost.text = if (isEmpty(data.FHoldPrice)) "--" else "" + formatDouNum(data.FHoldPrice.toDouble(), dotNum)

                    // A zero net position shows FFlatProfit instead of floatProfit. An empty
                    // FFlatProfit shows "--" and is colored as 0.0.
                    if (0 == buysell) {
                        var dbFuying: Double = 0.0
                        if (isEmpty(data.FFlatProfit)) {
                            tv_floatprofit.text = "--"
                        } else {
                            tv_floatprofit.text =
                                getProfitShow(stringToDouble(data.FFlatProfit))
                        }
                        if (isEmpty(data.FFlatProfit)) {
                            dbFuying = 0.0
                        } else {
                            dbFuying = stringToDouble(data.FFlatProfit)
                        }
                        setFuyingColor(dbFuying)
                    } else {
                        //浮盈
                        tv_floatprofit.text = getProfitShow(data.floatProfit)
                        setFuyingColor(data.floatProfit)
                    }

                    // Both fields are reset before the branches, so a path that sets neither
                    // leaves "--" rather than a recycled value.
                    tv_currprice.text = "--"
                    tv_profitpercent.text = "--"

                    // A current price of exactly 0.0 falls back to Global.oldCloseMap, keyed by
                    // FCommodityNo alone. Without an entry there, price and percent both stay
                    // "--".
                    if (data.currPrice == 0.0) {
                        var prevClose: String? = null
                        if (Global.oldCloseMap.containsKey(data.FCommodityNo)) {
                            prevClose = Global.oldCloseMap[data.FCommodityNo]
                            if (!PermissionUtils.havePermission(data.FExchangeNo, false)) {
                                tv_currprice.text = "--"
                            } else {
                                if (null != prevClose) {
                                    tv_currprice.text =
                                        "" + formatDouNum(prevClose, dotNum)
                                }
                            }
                            // The percent defaults to "0%" and is computed only for a non-zero net
                            // with a hold price. Example: buy side, hold 10 and previous close 11
                            // give 100*(1/10), shown as 10.00%; the short side gives -10.00%. An
                            // FDirect other than "1" or "2" gives 0.00%.
                            var fuyinbtnum = "0%"
                            if (0 != buysell && !isEmpty(data.FHoldPrice)) {
                                var dbFuyinbtnum = 0.0
                                if (!isEmpty(prevClose) && null != prevClose) {
                                    if ("1" == data.FDirect) { //买
                                        dbFuyinbtnum = 100 * ArithDecimal.div(
                                            prevClose.toDouble() - data.FHoldPrice.toDouble(),
                                            data.FHoldPrice.toDouble()
                                        )
                                    } else if ("2" == data.FDirect) { //空
                                        dbFuyinbtnum = 100 * ArithDecimal.div(
                                            data.FHoldPrice.toDouble() - prevClose.toDouble(),
                                            data.FHoldPrice.toDouble()
                                        )
                                    }
                                }
                                fuyinbtnum = formatDouNum(dbFuyinbtnum, 2) + "%"
                            }
                            tv_profitpercent.text = fuyinbtnum
                        }
                    } else {
                        // Without exchange permission (second argument false) the live price stays
                        // hidden, but the percent below is still computed from it.
                        if (!PermissionUtils.havePermission(data.FExchangeNo, false)) {
                            tv_currprice.text = "--"
                        } else {
                            tv_currprice.text =
                                "" + formatDouNum(data.currPrice, dotNum)
                        }

                        var fuyinbtnum = "0%"
                        // The live-price percent also requires floatProfit to be non-zero,
                        // otherwise it shows "0%". Example: buy side, hold 20 and current 18 give
                        // 100*(-2/20), shown as -10.00%; the short side shows 10.00%.
                        if (0 != buysell && !isEmpty(data.FHoldPrice) && 0.0 != data.floatProfit) {
                            var dbFuyinbtnum = 0.0
                            if ("1" == data.FDirect) { //买
                                dbFuyinbtnum = 100 * ArithDecimal.div(
                                    data.currPrice - data.FHoldPrice.toDouble(),
                                    data.FHoldPrice.toDouble()
                                )
                            } else if ("2" == data.FDirect) { //空
                                dbFuyinbtnum = 100 * ArithDecimal.div(
                                    data.FHoldPrice.toDouble() - data.currPrice,
                                    data.FHoldPrice.toDouble()
                                )
                            }
                            fuyinbtnum = formatDouNum(dbFuyinbtnum, 2) + "%"
                        }
                        tv_profitpercent.text = fuyinbtnum
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }

            // Reached by both paths. The click sends the original itemData, either an
            // OrderStatusInfo or a HoldResponseInfoStock, with ITEM_ZONGHE_STOCK_CLICK.
            if (itemView.context is LifecycleOwner) {
                itemView.setOnClickListener {
                    val map = mutableMapOf<String, Any?>()
                    map["data"] = itemData
                    presenter?.dealItemEvent(ITEM_ZONGHE_STOCK_CLICK, map)
                }
            }
        }

        /**
         * Colors profit and percent by the sign of fuying. Its own lookups make it independent of
         * the lateinit assignments.
         */
        fun setFuyingColor(fuying: Double) {
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)

            tv_floatprofit.setTextColor(getColorByPrice(itemView.context, fuying))
            tv_profitpercent.setTextColor(getColorByPrice(itemView.context, fuying))
        }

        /**
         * Its class marks stock rows for the adapter helper; mItemData holds the
         * UnifiedResponseInfoHold, which may be null.
         */
        class TypeObject {
            var mItemData: Any? = null
        }

        /**
         * Delegating hooks. They run only if the holder is registered with a Lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        /**
         * Plain delegation: rebinding resets every field, and for the securities path the click
         * listener is reset too.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        /**
         * Shares its layout with ZongHeFuturesViewHolder, so both bind against identical view ids.
         */
        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_account_chi_cang_item
        }
    }

    /**
     * Sets no text. A bind only installs a click listener that sends the payload as a String under
     * "data" with event code 1.
     */
    class InternationalFuturesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (typeObj !is TypeObject) {
                return
            }

            // A payload that is not a String becomes null, and the click then sends a null "data".
            val data = typeObj.mItemData as? String

            itemView.setOnClickListener {
                val map = mutableMapOf<String, Any?>()
                map["data"] = data
                // Uses the literal 1, the same value as ITEM_ZONGHE_FUTURE_CLICK, so the event
                // code alone does not distinguish the two.
                presenter?.dealItemEvent(1, map)
            }
        }

        class TypeObject {
            var mItemData: Any? = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        companion object {
            /**
             * Shares the item_tab2_trade_hold layout with InternationalStockViewHolder and
             * ChinaStockViewHolder.
             */
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }
    }

    /**
     * Same shape as InternationalFuturesViewHolder: no text is bound, and a click sends the String
     * payload with event code 1.
     */
    class InternationalStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (typeObj !is TypeObject) {
                return
            }

            // A non-String payload becomes null here.
            val data = typeObj.mItemData as? String

            itemView.setOnClickListener {
                val map = mutableMapOf<String, Any?>()
                map["data"] = data
                // The same literal code 1 as the header and the other international row.
                presenter?.dealItemEvent(1, map)
            }
        }

        class TypeObject {
            var mItemData: Any? = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }
    }

    /**
     * Binds one CfHoldResponceInfo.RequestDataBean from tab 4's China futures list. It uses a
     * fixed "RMB" prefix and one-decimal cost rounding, and fills the side-specific fields only
     * for posiDirection 50 or 51.
     */
    class ChinaStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        private lateinit var tv_name: TextView
        private lateinit var tv_number: TextView
        private lateinit var tv_floatprofit: TextView
        private lateinit var tv_profitpercent: TextView
        private lateinit var tv_deposit: TextView
        private lateinit var tv_count: TextView
        private lateinit var tv_cost: TextView
        private lateinit var tv_buysale: TextView
        private lateinit var tv_currprice: TextView

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (typeObj !is TypeObject) {
                return
            }

            // A null payload returns before any view is touched; a wrong type returns on the next
            // line.
            val itemData = typeObj.mItemData ?: return

            val bean = itemData as? CfHoldResponceInfo.RequestDataBean ?: return

            tv_name = itemView.findViewById(R.id.tv_name)
            tv_number = itemView.findViewById(R.id.tv_number)
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)
            tv_deposit = itemView.findViewById(R.id.tv_deposit)
            tv_buysale = itemView.findViewById(R.id.tv_buysale)
            tv_count = itemView.findViewById(R.id.tv_count)
            tv_cost = itemView.findViewById(R.id.tv_cost)
            tv_currprice = itemView.findViewById(R.id.tv_currprice)

            // Decimal places come only from FuturesDao by exchangeID+instrumentID, with 4 when the
            // result is -1; unlike the other futures row, no options table is tried.
            val futuresDao: FuturesDao = AccessDbManager.create(FuturesDao::class.java)!!
            var dotNum = futuresDao.getDotNumByKey(bean.exchangeID + bean.instrumentID)

            if (dotNum == -1) {
                dotNum = 4
            }
            // Name fallback order: instrumentName, then contractCHSNameMap for
            // exchangeID+instrumentID, then instrumentID.
            if (!CommonUtils.isEmpty(bean.instrumentName)) {
                tv_name.text = bean.instrumentName
            } else if (Global.contractCHSNameMap.containsKey(bean.exchangeID + bean.instrumentID)) {
                tv_name.text =
                    Global.contractCHSNameMap.get(bean.exchangeID + bean.instrumentID)
            } else {
                tv_name.text = bean.instrumentID
            }
            // The currency prefix is fixed rather than looked up. Example: instrumentID "ab1234"
            // shows "RMB/ab1234".
            var mContractNo: String =
                "RMB"
            mContractNo += "/" + bean.instrumentID
            tv_number.text = mContractNo
            tv_floatprofit.text = ArithDecimal.getProfitShow(bean.floatProfit)
            tv_profitpercent.text = ArithDecimal.formatDouNum(bean.profitPercent,2) + "%"
            // The branch below fills badge, margin, quantity, cost and price only for
            // posiDirection 50, with the buy label, or 51, with the sale label. Any other value
            // leaves those views as the previous bind left them.
            setFuyingColor(bean.floatProfit)

            //买卖处理
            if (bean.posiDirection == 50) {
                //买
                tv_buysale.text =
                    itemView.context.getString(R.string.orderpage_buy2)
                tv_buysale.setBackgroundResource(
                    getColorByPrice(
                        itemView.context,
                        1.0,
                        R.drawable.bg_futureslogin_buyred,
                        R.drawable.bg_futureslogin_salegreen
                    )
                )
                // Margin uses pattern "0.00" on useMargin's string form.
                tv_deposit.text =
                    CommonUtils.dataFormat("0.00", bean.useMargin.toString())
                tv_count.text = bean.position.toString()
                // The cost is rounded to one decimal place by ArithDecimal.round regardless of
                // dotNum, while the current price uses dotNum.
                tv_cost.text = ArithDecimal.round(bean.openAveragePrice,1).toString()
                tv_currprice.text =
                    ArithDecimal.formatDouNum(bean.currPrice, dotNum)
            } else if (bean.posiDirection == 51) {
                //卖
                tv_buysale.text =
                    itemView.context.getString(R.string.orderpage_sale2)
                tv_buysale.setBackgroundResource(
                    getColorByPrice(
                        itemView.context,
                        -1.0,
                        R.drawable.bg_futureslogin_buyred,
                        R.drawable.bg_futureslogin_salegreen
                    )
                )
                // Sale side repeats the buy-side formatting; only the label and badge drawable
                // differ.
                tv_deposit.text =
                    CommonUtils.dataFormat("0.00", bean.useMargin.toString())
                tv_count.text = bean.position.toString()
                tv_cost.text = ArithDecimal.round(bean.openAveragePrice,1).toString()
                tv_currprice.text =
                    ArithDecimal.formatDouNum(bean.currPrice, dotNum)
            }

            // Sends the bean with ITEM_CHINA_FUTURE_CLICK, and only when the item's context is a
            // LifecycleOwner.
            if (itemView.context is LifecycleOwner) {
                itemView.setOnClickListener {
                    val map = mutableMapOf<String, Any?>()
                    map["data"] = bean
                    presenter?.dealItemEvent(ITEM_CHINA_FUTURE_CLICK, map)
                }
            }
        }

        /**
         * Same sign-based coloring as the other holders. It re-finds both views itself.
         */
        fun setFuyingColor(fuying: Double) {
            tv_floatprofit = itemView.findViewById(R.id.tv_floatprofit)
            tv_profitpercent = itemView.findViewById(R.id.tv_profitpercent)

            tv_floatprofit.setTextColor(getColorByPrice(itemView.context, fuying))
            tv_profitpercent.setTextColor(getColorByPrice(itemView.context, fuying))
        }

        class TypeObject {
            var mItemData: Any? = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        companion object {
            val itemLayoutId: Int
                get() = R.layout.item_tab2_trade_hold
        }
    }

    /**
     * Section header row for tab 1. Its text is the localized section name followed by the row
     * count in parentheses, built in initData.
     */
    class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemViewHolderInterface {

        private lateinit var tv_title: TextView

        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (typeObj !is TypeObject) {
                return
            }

            // A non-String payload becomes null and the title then shows no text.
            val data = typeObj.mItemData as? String

            tv_title = itemView.findViewById(R.id.tv_title)

            tv_title.text = data

            // A header click also reports event code 1 with the title under "data".
            itemView.setOnClickListener {
                val map = mutableMapOf<String, Any?>()
                map["data"] = data
                presenter?.dealItemEvent(1, map)
            }

        }

        /**
         * initData sets mItemData to the header text.
         */
        class TypeObject {
            var mItemData: Any? = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        override fun onPauseListener() {
            super<ItemViewHolderInterface>.onPauseListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        override fun onResumeListener() {
            super<ItemViewHolderInterface>.onResumeListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroyListener() {
            super<ItemViewHolderInterface>.onDestroyListener()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewRecycled(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super<ItemViewHolderInterface>.onViewDetachedFromWindow(holder)
        }

        companion object {
            /**
             * Uses its own header layout with a tv_title view, separate from the row layouts.
             */
            val itemLayoutId: Int
                get() = R.layout.item_account_chi_cang_top
        }
    }

    /**
     * Fragment-scoped view model from initView. Every loadData call in this fragment reaches
     * loadData below with an empty map.
     */
    class VM : ViewModel() {
        /**
         * Created lazily on first access and kept for the view model's lifetime.
         */
        val VariableLiveData: WithPullRefreshStateLiveData<DataState<AccountChiCangModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<AccountChiCangModel>>()
        }

        fun loadData(param: Map<String, Any?>, pullToRefresh: Boolean) {
        }
    }

    /**
     * Event codes the row holders pass to the presenter's dealItemEvent, with the row's bean under
     * "data". Header and international rows use the literal 1, the same value as
     * ITEM_ZONGHE_FUTURE_CLICK.
     */
    companion object {
        //综合持仓（期货）item点击
        const val ITEM_ZONGHE_FUTURE_CLICK: Int = 1

        //综合持仓（证券）item点击
        const val ITEM_ZONGHE_STOCK_CLICK: Int = 2

        //综合持仓(国内期货)item点击
        const val ITEM_CHINA_FUTURE_CLICK: Int = 3
    }
}
