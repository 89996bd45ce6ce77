/*
 * Shows margin orders that are awaiting repayment consent, as a list whose rows scroll sideways
 * under a shared header and can open a hidden button room that holds an agree action. Data comes
 * from the trader data feed. update copies the feed's order list into the view model's LiveData,
 * and the observer set up in initData keeps only rows with status P and direction B, wraps each in
 * a TopViewHolder.TypeObject and hands them to the adapter helper. TopViewHolder binds each row
 * and reports touches and binds back through ItemEventInterface using the companion event codes.
 * The activity's handler records which row's button room is open in showItemId. onCreate has to
 * call initView before initData, because initView creates the view model that initData observes.
 */
package com.drateren.newmtrader.module.margincenter

import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.OverScroller
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.business.proxyview.MarginProxyView
import com.dalverix.android.common.businessmodel.beans.MarginHuanQuanTongZhiModel
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.ListenedHorizontalScrollView
import com.drateren.beans.BorrowOrderStatusInfo
import com.drateren.beans.BorrowRepayConfirmInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.loadSir.EmptyCallback
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.StockTradeOrderHolderAdapter
import com.drateren.newmtrader.databinding.AppActivityMarginHuanQuanTongZhiBinding
import com.drateren.newmtrader.module.accounttab.helper.TwoDirectionScrollHelper
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import java.util.Observable
import com.drateren.livedata.GlobalViewConfig

/**
 * The activity is added as an observer of the trader data feed between onStart and onStop, and
 * receives TraderTag arguments in update.
 */
class MarginHuanQuanTongZhiActivity : BaseActivity() {

    //点击事件 绑定事件 初始化事件 和 点击归还
    companion object {
        /**
         * Event codes that TopViewHolder passes to dealItemEvent. ITEM_BINDVIEW is sent during
         * each bind to restore the row's open or closed state, and ITEM_INIT follows it for scroll
         * wiring. ITEM_CLICK is sent on a row tap and CLICK_HUANQUAN on the agree button.
         */
        const val ITEM_INIT = 0
        const val ITEM_CLICK = 1
        const val ITEM_BINDVIEW= 2
        const val CLICK_HUANQUAN = 3
    }

    /**
     * Set in layoutView. initView reads it, so layoutView must have run before initView or the
     * lateinit access throws.
     */
    private lateinit var binding: AppActivityMarginHuanQuanTongZhiBinding
    /**
     * Created in initView. Until then every ?. call on it is skipped without an error.
     */
    private var viewModel: VM? = null
    /**
     * Fetched from the factory in initData and used for observer registration in onStart and
     * onStop. update reads the order list through the factory directly.
     */
    private var stockTraderDataFeed: StockTraderDataFeed? = null
    /**
     * Wraps the content holder. It shows loading first, then success or empty depending on whether
     * any row passed the filter. Its retry callback reloads.
     */
    private var loadService: LoadService<Any>? = null

    /**
     * Built in initView. It owns the RecyclerView adapter that the observer in initData fills.
     */
    private var mSimpleRecyclerViewAdapterHelper: SimpleRecyclerViewAdapterHelper? = null

    /**
     * The screen's view is supplied by layoutView from the view binding.
     */
    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(): View {
        binding = AppActivityMarginHuanQuanTongZhiBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Order matters here. initView creates the view model and adapter helper that the observer in
     * initData relies on. The final update call passes a tag type that update handles, so the
     * feed's current order list is pulled at once instead of waiting for the feed to push one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        loadData(true)
        update(null, TraderTag(620))
    }

    private fun initData() {

        if (stockTraderDataFeed == null) {
            stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(this)
        }
        // Runs on the main thread for each posted list. Only rows with status P and direction B
        // are kept. For example, with three orders P/B, P/L and F/B, only the first becomes a row.
        // If no row passes, or the list is null, the empty callback is shown; otherwise success is
        // shown.
        viewModel?.weituoListLiveData?.observe(this) {
            val tempDatas: ArrayList<Any> = ArrayList()
            var needShowContent=false
            it?.let {
                for (tempInfo in it) {
                    if(tempInfo.status!= "P")continue
                    if(tempInfo.direct!="B")continue
                    // Each row gets a new TypeObject, so its first flag starts true again. As a
                    // result, TopViewHolder measures widths again after every update.
                    val typeObject = TopViewHolder.TypeObject()
                    typeObject.mItemData=tempInfo
                    tempDatas.add(typeObject)
                    mSimpleRecyclerViewAdapterHelper?.setData(tempDatas)
                    needShowContent = true
                }
            }
            if(needShowContent){
                loadService?.showSuccess()
            }else{
                loadService?.showCallback(EmptyCallback::class.java)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers with both the feed and its floatingProfit so update is called for either.
        // onStop removes both, so the activity gets no notifications while stopped.
        stockTraderDataFeed?.addObserver(this)
        stockTraderDataFeed?.floatingProfit?.addObserver(this)
    }

    override fun onStop() {
        super.onStop()
        stockTraderDataFeed?.deleteObserver(this)
        stockTraderDataFeed?.floatingProfit?.deleteObserver(this)
    }

    override fun update(observable: Observable?, arg: Any?) {

        // Only TraderTag arguments with the listed types are handled; everything else is ignored.
        if (arg is TraderTag) {
            when (arg.mType) {
                613, 616, 619, 620 -> {
                    val weituoList = ArrayList<BorrowOrderStatusInfo>()
                    // The feed's list is copied into a new list, so a null list posts an empty one
                    // and the empty view appears.
                    StockTraderDataFeedFactory.getInstances(this).securitiesWeituoInfoList?.let {weituoList.addAll(it)}
                    // postValue allows this to be called off the main thread. If several posts
                    // arrive quickly, the observer receives only the latest.
                    viewModel?.weituoListLiveData?.postValue(weituoList)
                }
            }
        }
    }

    private fun initView() {
        binding.actionbar.ivActionbarLeft.visibility = View.VISIBLE
        GlobalViewConfig.setSafeClick(binding.actionbar.ivActionbarLeft, this) {
            onBackPressed()
        }
        //标题
        binding.actionbar.tvActionbarTitle.text = getString(R.string.margin_center_huanquan_tongzhi)
        //刷新布局
        binding.refreshLayout.run {
            // Pull refresh and load-more are both disabled, so a pull does not trigger the
            // listener below while these stay false.
            setEnableRefresh(false)
            setEnableLoadmore(false)
            setOnRefreshListener {
                loadData(true)
                finishRefresh()
            }
        }
        // Scoped to this activity, so the same VM and its LiveData survive a configuration change.
        viewModel = ViewModelProvider(this).get(VM::class.java)
        // The lambda is the retry action and calls loadData just like the initial load.
        loadService = LoadService.register(binding.llBellowContentHolder){
            loadData(true)
        }
        // Loading stays visible until the weituoListLiveData observer first emits.
        loadService?.showCallback(LoadingCallback::class.java)

        //滚动控制
        val twoDirectionScrollHelper = TwoDirectionScrollHelper(this,binding.recyclerView,binding.horizontalScrollView,binding.refreshLayout)

        // There is a single row type, TopViewHolder for TypeObject items. The anonymous
        // ItemEventInterface below receives every event the holders send.
        mSimpleRecyclerViewAdapterHelper = SimpleRecyclerViewAdapterHelper(
            this,
            binding.recyclerView,
            listOf(SimpleRecyclerViewAdapterHelper.itemViewHolder(::TopViewHolder, TopViewHolder.itemLayoutId
                , TopViewHolder.TypeObject::class.java)),
            object : SimpleRecyclerViewAdapterHelper.ItemEventInterface {
                // Id of the one row whose button room is open, or null when all rooms are closed.
                // An id is the contract name plus the adapter position, so "ABC" at position 3
                // gives "ABC3". A row that changes position therefore loses its open state.
                private var showItemId:String? = null
                override fun dealItemEvent(type: Int, itemPresenter: Any?) {
                    when(type){
                        // Passes each row's two scroll views to the shared helper. A missing or
                        // wrongly typed entry is skipped.
                        ITEM_INIT ->{
                            if(itemPresenter == null || itemPresenter !is MutableMap<*,*>) return
                            val info = itemPresenter as Map<*, *>
                            val tempHorizontalScrollView = info["horizontalScrollView"] as? ListenedHorizontalScrollView
                            val customScrollViewBtnRoomParent = info["customScrollViewBtnRoomParent"]
                            var customScrollViewBtnRoomParent1:ListenedHorizontalScrollView? = null
                            if(customScrollViewBtnRoomParent is ListenedHorizontalScrollView) customScrollViewBtnRoomParent1 = customScrollViewBtnRoomParent
                            if(tempHorizontalScrollView!=null)twoDirectionScrollHelper.setTouch(tempHorizontalScrollView)
                            if(customScrollViewBtnRoomParent1!=null)twoDirectionScrollHelper.setTouch(customScrollViewBtnRoomParent1)
                        }
                        // Toggles the tapped row. Tapping the open row closes it; tapping another
                        // row opens that one and records its id. For example, with ABC0 open,
                        // tapping XYZ1 sets showItemId to XYZ1. notifyDataSetChanged then rebinds
                        // ABC0, whose ITEM_BINDVIEW sees a different id and hides its room. The id
                        // and itemView casts throw if the map lacks them, so the holder must
                        // always send both.
                        ITEM_CLICK -> {
                            if(itemPresenter == null || itemPresenter !is MutableMap<*,*>) return
                            val info = itemPresenter as Map<*, *>
                            val item_adapter_unified_suspend_btn_room = info["item_adapter_unified_suspend_btn_room"] as? View
                            val customScrollViewBtnRoomParent = info["customScrollViewBtnRoomParent"] as? ListenedHorizontalScrollView
                            val id = info["id"] as String
                            val itemV = info["itemView"] as View
                            if(item_adapter_unified_suspend_btn_room!=null){

                                if(TextUtils.equals(showItemId, id)){
                                    showItemId = null
                                    item_adapter_unified_suspend_btn_room.visibility = View.GONE
                                    itemV.setBackgroundResource(R.color.new_base_bg_theme_color)
                                }else{
                                    showItemId = id
                                    item_adapter_unified_suspend_btn_room.visibility = View.VISIBLE
                                    StockTradeOrderHolderAdapter.placeBtnRoomToRightPosition(item_adapter_unified_suspend_btn_room, customScrollViewBtnRoomParent, DensityUtil.dp2px(item_adapter_unified_suspend_btn_room.context, 15f))
                                    itemV.setBackgroundResource(R.color.color_F9FCFF_0C2758)
                                }

                                // Forces every visible row to rebind, so ITEM_BINDVIEW brings each
                                // room, v_guadan_line1 and background in line with showItemId.
                                mSimpleRecyclerViewAdapterHelper?.adapter?.notifyDataSetChanged()
                            }
                        }
                        // Restores state on every bind. The room, v_guadan_line1 and highlight
                        // background all follow whether this row's id equals showItemId. Without
                        // this, a recycled view would keep the previous row's open room.
                        ITEM_BINDVIEW -> {
                            if(itemPresenter == null || itemPresenter !is MutableMap<*, *>) return
                            val info = itemPresenter as Map<*, *>
                            val item_adapter_unified_suspend_btn_room = info["item_adapter_unified_suspend_btn_room"] as? View
                            val v_guadan_line1 = info["v_guadan_line1"] as View
                            val customScrollViewBtnRoomParent = info["customScrollViewBtnRoomParent"] as? ListenedHorizontalScrollView
                            val id = info["id"] as? String
                            val itemV = info["itemView"] as View
                            if(item_adapter_unified_suspend_btn_room!=null){

                                if(TextUtils.equals(showItemId, id)){
                                    item_adapter_unified_suspend_btn_room.visibility = View.VISIBLE
                                    v_guadan_line1.visibility = View.VISIBLE
                                    StockTradeOrderHolderAdapter.placeBtnRoomToRightPosition(item_adapter_unified_suspend_btn_room, customScrollViewBtnRoomParent, DensityUtil.dp2px(item_adapter_unified_suspend_btn_room.context, 15f))
                                    itemV.setBackgroundResource(R.color.color_F9FCFF_0C2758)
                                }else{
                                    item_adapter_unified_suspend_btn_room.visibility = View.GONE
                                    v_guadan_line1.visibility = View.GONE
                                    itemV.setBackgroundResource(R.color.new_base_bg_theme_color)
                                }
                            }
                        }
                        // Copies the order's identifying fields into a confirmation and passes it,
                        // with the order volume as text, to MarginProxyView.agreeToSendBack. The
                        // data cast throws if the map holds no BorrowOrderStatusInfo.
                        CLICK_HUANQUAN ->{
                            if(itemPresenter == null || itemPresenter !is MutableMap<*, *>) return
                            val info = itemPresenter as Map<*, *>
                            val tempInfo = info["data"] as BorrowOrderStatusInfo
                            val temp = BorrowRepayConfirmInfo()
                            temp.let {
                                it.accountNo=tempInfo.accountNo
                                it.clientNo=tempInfo.clientNo
                                it.exchangeNo=tempInfo.exchangeNo
                                it.commodityNo=tempInfo.commodityNo
                                it.systemNo=tempInfo.systemNo
                                it.orderNo=tempInfo.orderNo
                            }
                            MarginProxyView.agreeToSendBack(this@MarginHuanQuanTongZhiActivity,temp,tempInfo.orderVol.toString())
                        }
                    }
                }
            },
            null
        )

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView?.layoutManager= layoutManager
        // The header's scroll view is registered with the same helper as the rows' scroll views.
        twoDirectionScrollHelper.setTouch(binding.horizontalScrollView)

        //表头项目
        binding.horizontalScrollView.let {
            // Header titles for the same columns that TopViewHolder fills for each row, all in the
            // same grey color.
            binding.tongzhitop.tvKaiPing?.text=it.resources?.getString(R.string.app_system_set_margin_open_plain)
            binding.tongzhitop.tvZuiWanHuanQuanShiJian?.text=it.resources?.getString(R.string.margin_center__zuiwan_huanquan)
            binding.tongzhitop.tvDaiTongYiHuanQuanLiang?.text=it.resources?.getString(R.string.margin_center_dai_tongyi_huanquan_liang)
            binding.tongzhitop.tvZhuangtai?.text=it.resources?.getString(R.string.app_system_set_margin_state)
            binding.tongzhitop.tvNianlilve?.text=it.resources?.getString(R.string.app_system_set_margin_year_rate)
            binding.tongzhitop.tvQixian?.text=it.resources?.getString(R.string.app_system_set_margin_duration)
            binding.tongzhitop.tvDirection?.text=it.resources?.getString(R.string.app_system_set_margin_direction)
            binding.tongzhitop.tvKaiPing?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvZuiWanHuanQuanShiJian?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvDaiTongYiHuanQuanLiang?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvZhuangtai?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvNianlilve?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvQixian?.setTextColor(resources.getColor(R.color.color_666666_999999))
            binding.tongzhitop.tvDirection?.setTextColor(resources.getColor(R.color.color_666666_999999))

        }

    }

    /**
     * Sends an empty parameter map to the view model. The retry callback and the refresh listener
     * also come through here.
     */
    private fun loadData(pullRefresh: Boolean) {
        val mParams = mutableMapOf<String, Any>()
        viewModel?.loadData(mParams, pullRefresh)
    }

    private fun setData(value: MarginHuanQuanTongZhiModel?) {
        val newData = ArrayList<Any>()
        val typeObject = TopViewHolder.TypeObject()
        typeObject.mItemData=value
        newData.add(typeObject)
        mSimpleRecyclerViewAdapterHelper?.setData(newData)
    }
    private fun hasData(): Boolean {
        // True when the adapter helper reports at least one item. A missing helper counts as zero.
        return (mSimpleRecyclerViewAdapterHelper?.itemCount?:0)>0
    }


    /**
     * Row holder. It binds one BorrowOrderStatusInfo into the column texts and turns touches on
     * its scroll views and agree button into ItemEventInterface events.
     */
    class TopViewHolder(itemView:View): RecyclerView.ViewHolder(itemView), SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {

        private lateinit var tvKaiPing:TextView
        private lateinit var tvZuiWanHuanQuanShiJian:TextView
        private lateinit var tvDaiTongYiHuanQuanLiang:TextView
        private lateinit var tvZhuangtai:TextView
        private lateinit var tvNianlilve:TextView
        private lateinit var tvQixian:TextView
        private lateinit var tvDirection:TextView
        private lateinit var tvContractName:TextView
        private lateinit var horizontalScrollView:View
        private lateinit var clItemsHolder:View
        private lateinit var customScrollViewBtnRoomParent:View
        private lateinit var item_adapter_unified_suspend_btn_room:View
        private lateinit var v_guadan_line1:View
        private lateinit var rl_title:View
        private lateinit var longScroll:View
        private lateinit var tvAgreeHuanQuan:TextView

        companion object {
            /**
             * Layout that the adapter helper inflates for each row.
             */
            val itemLayoutId: Int
                get() = R.layout.item_two_direction_column_holder
        }

         /**
          * Row wrapper passed to the adapter. first is cleared on the first bind, so width
          * measuring happens once per wrapper rather than on every rebind.
          */
         class TypeObject{
            var mItemData:Any? = null
            var first=true
        }


        /**
         * Called on every bind. It looks up all child views again, fills the texts, reports
         * ITEM_BINDVIEW, sets listeners and reports ITEM_INIT. mItemData must be a
         * BorrowOrderStatusInfo, because info!! below throws otherwise.
         */
        override fun initViewHolder(
            typeObj: Any?,
            presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
            adapterPosition: Int,
            payloads: MutableList<Any>
        ) {
            if(typeObj !is TypeObject)return
            val typeObject = typeObj
            val info = typeObject.mItemData as? BorrowOrderStatusInfo
            val context = itemView.context
            tvKaiPing = itemView.findViewById(R.id.tvKaiPing)
            tvZuiWanHuanQuanShiJian = itemView.findViewById(R.id.tvZuiWanHuanQuanShiJian)
            tvDaiTongYiHuanQuanLiang = itemView.findViewById(R.id.tvDaiTongYiHuanQuanLiang)
            tvZhuangtai = itemView.findViewById(R.id.tvZhuangtai)
            tvNianlilve = itemView.findViewById(R.id.tvNianlilve)
            tvQixian = itemView.findViewById(R.id.tvQixian)
            tvDirection = itemView.findViewById(R.id.tvDirection)
            tvContractName = itemView.findViewById(R.id.tvContractName)
            horizontalScrollView = itemView.findViewById(R.id.horizontalScrollView)
            clItemsHolder = itemView.findViewById(R.id.clItemsHolder)
            customScrollViewBtnRoomParent=itemView.findViewById(R.id.customScrollViewBtnRoomParent)
            item_adapter_unified_suspend_btn_room=itemView.findViewById(R.id.item_adapter_unified_suspend_btn_room)
            v_guadan_line1=itemView.findViewById(R.id.v_guadan_line1)
            rl_title=itemView.findViewById(R.id.rl_title)
            longScroll=itemView.findViewById(R.id.longScroll)
            tvAgreeHuanQuan=itemView.findViewById(R.id.tvAgreeHuanQuan)

            when(true){
                // offset values 1, 2 and 3 pick three labels. Any other value, including null,
                // shows --.
                TextUtils.equals("1",info!!.offset)->{
                    tvKaiPing.text=itemView.context.getString(R.string.orderpage_kaiping_open)
                }
                TextUtils.equals("2",info.offset)->{
                    tvKaiPing.text=itemView.context.getString(R.string.orderpage_kaiping_close)
                }
                TextUtils.equals("3",info.offset)->{
                    tvKaiPing.text=itemView.context.getString(R.string.app_contract_detail_take_back)
                }
                else->{
                    tvKaiPing.text="--"
                }
            }
            tvZuiWanHuanQuanShiJian.text=info.convertSellTime
            tvDaiTongYiHuanQuanLiang.text=info.orderVol.toString()
            // The status text is the same string for every row; only its color depends on status.
            tvZhuangtai.text=itemView.context.getString(R.string.margin_center_dai_tongyi_huanquan)

            when {
                // Rows that pass initData's filter always have status P, so they get the red
                // color.
                info.status=="P"->{
                    tvZhuangtai.setTextColor(context.resources.getColor(R.color.color_F1504D))
                }
                else->{
                    tvZhuangtai.setTextColor(context.resources.getColor(R.color.color_333333_999999))
                }
            }

            when(true){
                (info.interestRate>0)->{
                    // A positive rate is formatted to two decimal places. Zero or a negative rate
                    // shows the orderpage_shijia string instead.
                    tvNianlilve.text=ArithDecimal.formatDouNum(info.interestRate.toString(),2)
                }
                else->{
                    tvNianlilve.text=context.getString(R.string.orderpage_shijia)
                }
            }
            when(true){
                // A period of 0 shows the no-limit text. Any other period is joined with the unit
                // string, so 30 becomes "30" followed by the unit.
                TextUtils.equals("0",info.period.toString())->{
                    tvQixian.text=context.getString(R.string.app_margin_period_no_limit)
                }
                else->{
                    tvQixian.text=StringUtils.combineString(info.period.toString(),context.getString(R.string.app_margin_period_unit))
                }
            }
            when(true){
                // B and L select the margin_in and margin_out labels. initData only passes B rows,
                // so the other branches do not occur on this screen.
                TextUtils.equals("B",info.direct)->{
                    tvDirection.text=itemView.resources?.getString(R.string.app_contract_detail_margin_in)
                }
                TextUtils.equals("L",info.direct)->{
                    tvDirection.text=itemView.resources?.getString(R.string.app_contract_detail_margin_out)
                }
                else->{
                    tvDirection.text="--"
                }
            }
            tvContractName.text=info.commodityName
            //合约名布局完成后，若其高度超过横向滚动区，则撑高条目
            tvContractName.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself on the first callback, so each bind grows the row at most
                    // once and listeners do not pile up across rebinds. A zero height means not
                    // yet measured and is skipped. For example, a 120 px name next to an 80 px
                    // scroll area sets clItemsHolder to 120 px.
                    v.removeOnLayoutChangeListener(this)
                    if(v.measuredHeight != 0 && horizontalScrollView.measuredHeight != 0 && v.measuredHeight>horizontalScrollView.measuredHeight){
                        clItemsHolder.layoutParams.height=v.measuredHeight
                        GlobalViewConfig.safeRequestLayout(clItemsHolder)
                    }
                }
            })
            // Requests a layout pass so the listener above gets its callback.
            tvContractName.requestLayout()
            // Built from the name text set just above, so the id is ready before layout.
            val id = tvContractName.text.toString()+adapterPosition
            // Sent before the listeners are set, so the row shows the right open or closed state
            // as soon as it is bound.
            presenter?.dealItemEvent(MarginHuanQuanTongZhiActivity.ITEM_BINDVIEW,mutableMapOf(
                "customScrollViewBtnRoomParent" to customScrollViewBtnRoomParent,
                "item_adapter_unified_suspend_btn_room" to item_adapter_unified_suspend_btn_room,
                "v_guadan_line1" to v_guadan_line1,
                "itemView" to itemView,
                "id" to id
            ))

            // Row taps end here, including the taps forwarded from clItemsHolder and the gesture
            // detectors, and each sends ITEM_CLICK.
            itemView.setOnClickListener {
                val map= mutableMapOf<String,Any>()
                map.put("data",info)
                map.put("id",id)
                map.put("itemView",itemView)
                map.put("item_adapter_unified_suspend_btn_room",item_adapter_unified_suspend_btn_room)
                map.put("customScrollViewBtnRoomParent",customScrollViewBtnRoomParent)
                presenter?.dealItemEvent(MarginHuanQuanTongZhiActivity.ITEM_CLICK,map)
            }

            // Measured only once per TypeObject. longScroll is made as wide as the title and item
            // columns together, so 200 px plus 600 px gives 800 px.
            if(typeObject.first){
                typeObject.first=false
                GlobalViewConfig.measureView(clItemsHolder)
                GlobalViewConfig.measureView(rl_title)
                longScroll.layoutParams.width=rl_title.measuredWidth+clItemsHolder.measuredWidth
            }
            // Sent on every bind, so the helper always has the current scroll views of a recycled
            // holder.
            presenter?.dealItemEvent(MarginHuanQuanTongZhiActivity.ITEM_INIT,mutableMapOf(
                "horizontalScrollView" to horizontalScrollView,
                "customScrollViewBtnRoomParent" to customScrollViewBtnRoomParent
            ))

            //horizontalScrollView内处理 触摸 item整体点击
            clItemsHolder.setOnClickListener {
                itemView.performClick()
                }

            // Turns a single tap on the button room's scroll view into a row click. Every callback
            // returns false, and so does the touch listener below, so the scroll view still
            // handles its own scrolling.
            val detector1 = GestureDetector(itemView.context,object : GestureDetector.OnGestureListener{
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    itemView.performClick()
                    return false
                }

                override fun onDown(e: MotionEvent): Boolean {
                    return false
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return false
                }

                override fun onLongPress(e: MotionEvent) {
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return false
                }

                override fun onShowPress(e: MotionEvent) {
                }

            })
            // Same tap-to-click detection as detector1, used for the row's horizontal scroll view.
            val detector2 = GestureDetector(itemView.context,object : GestureDetector.OnGestureListener{
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    itemView.performClick()
                    return false
                }

                override fun onDown(e: MotionEvent): Boolean {
                    return false
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return false
                }

                override fun onLongPress(e: MotionEvent) {
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return false
                }

                override fun onShowPress(e: MotionEvent) {
                }

            })
            // Feeds events to detector2 and returns false, so the scroll view keeps its normal
            // touch handling.
            horizontalScrollView.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    detector2.onTouchEvent(event)
                    return@OnTouchListener false
                })
            var mScroller:OverScroller? = null
            try {
                // Reads HorizontalScrollView's private mScroller field by reflection to reach its
                // fling animation. If the field is missing or inaccessible, or
                // horizontalScrollView is not a HorizontalScrollView, the exception is printed and
                // mScroller stays null.
                val scrollerField = HorizontalScrollView::class.java.getDeclaredField("mScroller")
                scrollerField.isAccessible=true
                mScroller = scrollerField[horizontalScrollView] as OverScroller
            } catch (e: Exception) {
                e.printStackTrace()
            }
            customScrollViewBtnRoomParent.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if(mScroller!=null && !mScroller.isFinished){
                        mScroller.abortAnimation()
                    }
                    detector1.onTouchEvent(event)
                    return@OnTouchListener false
                })


            // Sends this row's order as CLICK_HUANQUAN, where the confirmation is built.
            tvAgreeHuanQuan.setOnClickListener {
                val map= mutableMapOf<String,Any>()
                map.put("data",info)
                presenter?.dealItemEvent(MarginHuanQuanTongZhiActivity.CLICK_HUANQUAN,map)
            }
        }
    }

    /**
     * View model that holds the order list LiveData, which update posts to and initData observes.
     */
    class VM : ViewModel() {

        fun loadData(map:Map<String,Any>,isPullRefresh:Boolean){

        }

        val variableLiveData: WithPullRefreshStateLiveData<DataState<MarginHuanQuanTongZhiModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<MarginHuanQuanTongZhiModel>>()
        }
        /**
         * Created on first access. A newly active observer receives the latest posted list.
         */
        val weituoListLiveData: MutableLiveData<List<BorrowOrderStatusInfo>> by lazy {
            MutableLiveData<List<BorrowOrderStatusInfo>>()
        }
    }
}
