/*
 * Shows condition orders from the shared TraderDataFeed in a RecyclerView, switching between the
 * nochufa and chufa lists with the topR radio group and narrowing them with four spinners:
 * timeYue, leiXing, chanPing and heYue. getNewData reloads `list` from the feed and rebuilds the
 * chanPing and heYue option lists. changeSelect re-filters the feed data against the current
 * spinner positions and rebuilds the option lists that depend on the changed spinner. The activity
 * observes the feed, and update posts delayed getNewData calls on baseHandler. Before each
 * programmatic setSelection that moves a spinner, the code raises chanpinfB or heyueB so that the
 * listener skips the callback this causes.
 */
package com.drateren.newmtrader.activity.trigger

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.DateUtils
import com.drateren.beans.ConditionDelRequestInfo
import com.drateren.beans.TriggerPreactionInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.adapter.TriggerChuFaShowAdapter
import com.drateren.newmtrader.databinding.ActivityTriggerShowBinding
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * ARouter path under which this activity is registered for navigation.
 */
@Route(path = "/shell/TriggerShowActivity")
class TriggerShowActivity : BaseActivity(), Observer {
    /**
     * Set in layoutView. Every access goes through safe calls, so UI steps are silently skipped
     * while it is null.
     */
    var binding: ActivityTriggerShowBinding? = null
    /**
     * Obtained once in onCreate so the activity can register as observer and deregister in
     * onDestroy. Data reads elsewhere call TraderDataFeedFactory.getInstances directly.
     */
    private var traderDataFeed: TraderDataFeed? = null
    /**
     * Three entries whose positions drive the trigger-type filter in changeSelect: 0 keeps all, 1
     * keeps FTriggerType "0", 2 keeps the rest.
     */
    val leiXingList = ArrayList<String>()
    /**
     * Four range labels. Position 0–3 is both the argument to DateUtils.getPastDate and the
     * selector for the isWithin checks in changeSelect, so the order must stay one month, three,
     * six, one year.
     */
    val timeList = ArrayList<String>()
    /**
     * After every rebuild, index 0 holds the trigger_show64 entry and the remaining entries are
     * unique and sorted. Index 0 means "no product filter" in changeSelect.
     */
    val chanPingList = ArrayList<String>()
    var chanPingAdapter: ArrayAdapter<String>? = null
    /**
     * Built like chanPingList, with trigger_show65 at index 0 meaning "no contract filter".
     */
    val heYueList = ArrayList<String>()
    var heYueAdapter: ArrayAdapter<String>? = null
    var triggerChuFaShowAdapter: TriggerChuFaShowAdapter? = null
    /**
     * getNewData passes this list to the adapter through setDatas. changeSelect later clears and
     * refills it in place and only calls notifyDataSetChanged.
     */
    val list = ArrayList<TriggerPreactionInfo>()
    /**
     * Set when a wider timeYue range triggers a new request. The next getNewData(false) sees it,
     * re-filters with changeSelect(3) and clears it, instead of restoring the old selection.
     */
    var isUserClick = false


    /**
     * Creates the binding here, so binding stays null until this runs.
     */
    override fun layoutView(): View? {
        binding = ActivityTriggerShowBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not used on this page except to forward it unchanged to TriggerAddActivity.
        val pageFrom: String? = intent.getStringExtra("pageFrom")
        //设置触发显示页面的时间类型选择器的类型为页面
        Global.triggerListTimeTypeIsPage = true
        binding?.top?.tvActionbarTitle?.text = getString(R.string.trigger_show40)
        binding?.top?.ivActionbarLeft?.visibility = View.VISIBLE
        binding?.top?.ivActionbarLeft?.setOnClickListener {
            finish()
        }
        binding?.top?.ivActionbarRight?.visibility = View.VISIBLE
        binding?.top?.ivActionbarRight?.setImageResource(R.mipmap.trigger_add)

        binding?.top?.ivActionbarRight?.setOnClickListener {
            val intent = Intent(
                this,
                TriggerAddActivity::class.java
            )
            intent.putExtra("pageFrom", pageFrom)
            ActivityUtils.navigateTo(intent)
        }

        // The handler's handleMessage is empty. It is only used to run the delayed runnables
        // posted in update.
        baseHandler = MyHandler()
        if (traderDataFeed == null) {
            traderDataFeed = TraderDataFeedFactory.getInstances(this)
        }
        // Registration is undone in onDestroy. Without that, the feed would keep calling update on
        // a destroyed activity.
        traderDataFeed?.addObserver(this)


        // The two reminder strings are joined with a <br> tag and rendered through Html.fromHtml,
        // so they appear as two lines.
        val text =
            getString(R.string.conditionorder_remind4) + "<br>" + getString(R.string.conditionorder_remind5)
        binding?.bottomText?.text = Html.fromHtml(text)


        // 创建 TriggerChuFaShowAdapter 并传入 DeleteCallback
        triggerChuFaShowAdapter =
            TriggerChuFaShowAdapter(this, object : TriggerChuFaShowAdapter.DeleteCallback {
                // Only sends the delete request keyed by FPreOrderID and does not touch `list`.
                // The row disappears when update receives type 339 with a matching message and
                // reloads.
                override fun delete(item: TriggerPreactionInfo) {
                    val conditionDelRequestInfo = ConditionDelRequestInfo()
                    conditionDelRequestInfo.conditionNo = item.preactionDetailInfo.FPreOrderID
                    traderDataFeed?.sendDelConditionOrderInfo(
                        conditionDelRequestInfo,
                        Global.userAccount
                    )
                }
            })

        // 设置 topR 点击事件监听器
        binding?.topR?.setOnCheckedChangeListener { _, checkedId ->
            getNewData()
            // timeL holds the time filter, which changeSelect applies only to the chufa list.
            // getNewData has already reloaded and reset the spinners for the newly checked tab.
            if (checkedId == R.id.chufa) {
                binding?.timeL?.visibility = View.VISIBLE
            } else {
                binding?.timeL?.visibility = View.GONE
            }
        }

        // 设置 RecyclerView 的适配器
        binding?.list?.adapter = triggerChuFaShowAdapter

        // 获取新数据
        getNewData()


        // getNewData above has already filled chanPingList and heYueList. The spinner adapters
        // below are created over these already-filled lists.
        timeList.add(getString(R.string.trigger_1m))
        timeList.add(getString(R.string.trigger_3m))
        timeList.add(getString(R.string.trigger_6m))
        timeList.add(getString(R.string.trigger_1y))

        val spLeiXingAdapter = ArrayAdapter(
            this,
            R.layout.sp_trigger_select2, timeList
        )
        binding?.timeYue?.adapter = spLeiXingAdapter


        // Order matters: the FTriggerType check in changeSelect pairs position 1 with type "0" and
        // position 2 with every other type.
        leiXingList.add(getString(R.string.trigger_show60))
        leiXingList.add(getString(R.string.trigger_show26))
        leiXingList.add(getString(R.string.trigger_show27))

        val spLeiXingAdapter3 = ArrayAdapter(
            this,
            R.layout.sp_trigger_select2, leiXingList
        )
        binding?.leiXing?.adapter = spLeiXingAdapter3

        // ArrayAdapter keeps the passed list, so later clear/addAll on chanPingList and heYueList,
        // followed by notifyDataSetChanged, updates the spinners.
        chanPingAdapter = ArrayAdapter(
            this,
            R.layout.sp_trigger_select2, chanPingList
        )
        binding?.chanPing?.adapter = chanPingAdapter

        heYueAdapter = ArrayAdapter(
            this,
            R.layout.sp_trigger_select2, heYueList
        )
        binding?.heYue?.adapter = heYueAdapter


        // 检查 triggerListTimeType 是否为 -1，如果是则将其设置为 0 并发送请求
        if (Global.triggerListTimeType == -1) {
            // -1 means nothing has been requested yet. The value 0 selects the one-month range,
            // and later requests are sent only when the selected range grows beyond this.
            Global.triggerListTimeType = 0
            TraderDataFeedFactory.getInstances(this)
                .sendGetConditionList(
                    Global.userAccount,
                    DateUtils.getPastDate(Global.triggerListTimeType)
                )
        }


        // Example: triggerListTimeType is 1 (three months) and the user picks 3. Because 1 < 3, a
        // request for getPastDate(3) is sent and the value becomes 3. Picking 0 afterwards only
        // filters the data already loaded locally.
        binding?.timeYue?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Guards against positions outside the four timeList entries. Such positions fall
                // back to local filtering.
                if (position >= 0 && position < 4) {
                    if (Global.triggerListTimeType < position) {//如果当前选择的时间比之前的选择的时间还大，那么就发起请求去获取更久的数据
                        Global.triggerListTimeType = position
                        TraderDataFeedFactory.getInstances(this@TriggerShowActivity)
                            .sendGetConditionList(
                                Global.userAccount,
                                DateUtils.getPastDate(Global.triggerListTimeType)
                            )
                        //用户切换时间时会发送请求，置为true，在响应的时候判断
                        isUserClick = true
                    } else {
                        // The data for this range is already loaded, so only a local re-filter
                        // with type 3 is needed.
                        changeSelect(3)
                    }
                } else {
                    changeSelect(3)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A new trigger type resets product and contract to index 0 and rebuilds both option lists
        // from the re-filtered tasks.
        binding?.leiXing?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                changeSelect(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding?.chanPing?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // A programmatic reset in changeSelect or getNewData raised chanpinfB. Consuming
                // it here stops that reset from running the filter a second time.
                if (chanpinfB) {
                    chanpinfB = false  // 直接跳过，改变 chanpinfB 为 false
                } else {
                    // 执行正常逻辑
                    changeSelect(1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding?.heYue?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Same skip mechanism as chanPing, for resets of heYue.
                if (heyueB) {
                    heyueB = false  // 直接跳过，改变 heyueB 为 false
                } else {
                    // 执行正常逻辑
                    changeSelect(2)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    /**
     * These are set only right before a setSelection that actually moves the spinner, so each flag
     * is consumed by exactly the callback that move causes.
     */
    var chanpinfB = false
    var heyueB = false

    /**
     * type 0 means leiXing changed, 1 chanPing, 2 heYue, 3 a time change or refresh. The method
     * always re-filters `list`. It rebuilds chanPingList for 0 and 3, heYueList for 0, 1 and 3,
     * and no option list for 2.
     */
    fun changeSelect(type: Int) {
        // 确定 binding 在此次操作中不被销毁
        binding?.let { b ->
            // 切换类型或时间时，把产品和合约重置为第一项
            if (type == 0 || type == 3) {
                // 如果选中的项不是第一项，则设置选中项为第一项，并标记变量变成true，跳过由此触发的选择回调
                if (b.heYue.selectedItemPosition != 0) {
                    // Resetting heYue and chanPing first means the positions read below are 0, so
                    // the new type or time filter starts unrestricted by product or contract.
                    heyueB = true
                    b.heYue.setSelection(0)
                }
                if (b.chanPing.selectedItemPosition != 0) {
                    chanpinfB = true
                    b.chanPing.setSelection(0)
                }
            }
            //切换产品时，把合约重置为第一项
            if (type == 1) {
                if (b.heYue.selectedItemPosition != 0) {
                    heyueB = true
                    b.heYue.setSelection(0)
                }
            }

            // 获取当前选中的产品类型和合约号
            val sp1Content = chanPingList[b.chanPing.selectedItemPosition]
            val sp2Content = heYueList[b.heYue.selectedItemPosition]
            // 根据当前选择的单选按钮筛选触发列表
            val topRId = b.topR.checkedRadioButtonId
            // Each call starts from the full feed list for the checked tab, not from the previous
            // result, so loosening a filter brings tasks back.
            val tempTasks = ArrayList<TriggerPreactionInfo>()
            when (topRId) {
                R.id.nochufa -> {
                    tempTasks.addAll(TraderDataFeedFactory.getInstances(this).unTriggerNewConditionInfoList)
                }
                R.id.chufa -> {
                    tempTasks.addAll(TraderDataFeedFactory.getInstances(this).triggerNewConditionInfoList)
                }
            }
            // 筛选触发列表中的条件任务
            list.clear()
            tempTasks.forEach { task ->
                var conditionList = ArrayList<String>() // 合约号列表
                var conditionNoList = ArrayList<String>() // 品类列表
                // With the US app language, the En lists are matched. This keeps filter values in
                // the same language as the option lists built below.
                if (LanguagesManager.equalsLanguage(
                        LanguagesManager.getAppLanguage(this),
                        Locale.US
                    )
                ) {
                    // 如果语言为英文，则使用英文的合约号列表和品类列表
                    conditionList = task.conditionContractNoEnList as ArrayList<String>
                    conditionNoList = task.conditionCommodityNoEnList as ArrayList<String>
                } else {
                    // 否则使用中文的合约号列表和品类列表
                    conditionList = task.conditionContractNoList as ArrayList<String>
                    conditionNoList = task.conditionCommodityNoList as ArrayList<String>
                }
                // 根据类型和选择的合约筛选条件
                var flagY =
                    true
                var flagX =
                    true
                var flagC =
                    true
                // The timeYue position is read live. Example: position 1 keeps a chufa task only
                // when DateUtils.isWithinThreeMonths accepts its FAcceptTime.
                val flagZ = when (topRId) {
                    //未触发的列表不按时间筛选
                    R.id.nochufa -> {
                        true
                    }
                    //已触发列表，根据用户选择的时间段筛选，查询一月内，三月内等
                    R.id.chufa -> {
                        when (b.timeYue.selectedItemPosition) {
                            0 -> {
                                //一月内
                                DateUtils.isWithinOneMonth(task.preactionDetailInfo.FAcceptTime)
                            }
                            1 -> {
                                DateUtils.isWithinThreeMonths(task.preactionDetailInfo.FAcceptTime)
                            }
                            2 -> {
                                DateUtils.isWithinSixMonths(task.preactionDetailInfo.FAcceptTime)
                            }
                            3 -> {
                                DateUtils.isWithinOneYear(task.preactionDetailInfo.FAcceptTime)
                            }
                            else -> {
                                // Unknown positions reject every chufa task rather than show them
                                // unfiltered.
                                false
                            }
                        }
                    }

                    else -> {
                        // With neither tab checked, tempTasks is empty anyway, so this branch only
                        // keeps the when exhaustive.
                        false
                    }
                }
                // 如果选中的合约号不是第一项，则筛选相应的合约号
                if (b.heYue.selectedItemPosition != 0) {
                    flagX = conditionList.contains(sp2Content) // 结合合约号筛选
                }
                // 如果选中的品类不是第一项，则筛选相应的品类
                if (b.chanPing.selectedItemPosition != 0) {
                    flagY = conditionNoList.contains(sp1Content) // 结合品类筛选
                }
                // 根据 0 或 其他值来判断是否需要过滤
                val isMoreZero = task.preactionDetailInfo.FTriggerType == "0"
                // 根据 leiXingSp 选择是否需要过滤
                val filtered = if (isMoreZero) {
                    b.leiXing.selectedItemPosition != 0 && 1 != b.leiXing.selectedItemPosition
                } else {
                    b.leiXing.selectedItemPosition != 0 && 2 != b.leiXing.selectedItemPosition
                }
                // 选择全部或与触发类型对应的项时保留
                flagC = !filtered
                // 根据选择的条件筛选是否添加任务
                if (flagY && flagX && flagZ && flagC) {
                    list.add(task)
                }
            }

            // 如果需要设置 chanPingList 或 heYueList
            if (type == 0 || type == 3) {
                val tempList = ArrayList<String>()
                list.forEach { task ->
                    // 根据当前语言类型，从相应的语言列表中获取品类
                    if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(this), Locale.US)) {
                        tempList.addAll(task.conditionCommodityNoEnList)
                    } else {
                        tempList.addAll(task.conditionCommodityNoList)
                    }
                }
                // 更新 chanPingList 并添加预设项
                chanPingList.clear()
                chanPingList.addAll(tempList.toSet().toList().toMutableList())
                chanPingList.sort()
                chanPingList.add(0, getString(R.string.trigger_show64))
                chanPingAdapter?.notifyDataSetChanged()
            }

            // 设置 heYueList
            if (type == 0 || type == 1 || type == 3) {
                val tempList = ArrayList<String>()
                list.forEach { task ->
                    if (b.chanPing.selectedItemPosition == 0) {
                        // 根据当前语言类型，从相应的语言列表中获取合约号
                        if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(this), Locale.US)) {
                            tempList.addAll(task.conditionContractNoEnList)
                        } else {
                            tempList.addAll(task.conditionContractNoList)
                        }
                    } else {
                        // 判断合约号是否包含 sp1Content
                        if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(this), Locale.US)) {
                            task.conditionContractNoEnList.forEach { contract ->
                                if (!TextUtils.isEmpty(contract)) {
                                    // This is a substring match. A product whose text occurs
                                    // inside another product's contract code also pulls in that
                                    // contract.
                                    if (contract.contains(sp1Content)) {
                                        tempList.add(contract)
                                    }
                                }
                            }
                        } else {
                            task.conditionContractNoList.forEach { contract ->
                                if (!TextUtils.isEmpty(contract)) {
                                    if (contract.contains(sp1Content)) {
                                        tempList.add(contract)
                                    }
                                }
                            }
                        }
                    }
                }
                // 更新 heYueList
                heYueList.clear()
                heYueList.addAll(tempList.toSet().toList().toMutableList())
                heYueList.sort()
                heYueList.add(0, getString(R.string.trigger_show65))
                heYueAdapter?.notifyDataSetChanged()
            }

            // 更新适配器数据
            triggerChuFaShowAdapter?.notifyDataSetChanged()
            // 滚动 RecyclerView 到顶部
            b.list.scrollToPosition(0)
            // 检查是否需要显示空状态
            val datas = triggerChuFaShowAdapter?.datas
            // The empty state is shown only for an empty, non-null datas. When datas is null, the
            // RecyclerView stays visible.
            if (datas != null && datas.isEmpty()) {
                binding?.empty?.emptyStateCl?.visibility = View.VISIBLE
                binding?.list?.visibility = View.GONE
            } else {
                binding?.empty?.emptyStateCl?.visibility = View.GONE
                binding?.list?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Clearing the flag tells other code sharing Global that this page is no longer showing its
     * time selector.
     */
    override fun onDestroy() {
        super.onDestroy()
        traderDataFeed?.deleteObserver(
            this
        )
        //在关闭页面的时候设置触发显示页面的时间类型选择器的类型为页面
        Global.triggerListTimeTypeIsPage = false
    }

    /**
     * e = true reloads and resets all filters. e = false (used for type 336 in update) tries to
     * keep the user's product and contract selection across the reload.
     */
    private fun getNewData(e: Boolean = true) {
        // If neither radio button is checked, `list` stays empty and the empty state is shown.
        val topRId = binding?.topR?.checkedRadioButtonId
        list.clear()
        when (topRId) {
            R.id.nochufa -> {
                list.addAll(TraderDataFeedFactory.getInstances(this).unTriggerNewConditionInfoList)
            }
            R.id.chufa -> {
                list.addAll(TraderDataFeedFactory.getInstances(this).triggerNewConditionInfoList)
            }
        }
        // The unfiltered feed list is shown first. Filters are applied afterwards only through the
        // changeSelect calls below.
        triggerChuFaShowAdapter?.setDatas(list)
        triggerChuFaShowAdapter?.notifyDataSetChanged()
        binding?.list?.scrollToPosition(0)

        val productList = ArrayList<String>()
        val heyueList = ArrayList<String>()

        list.forEach { showInfo ->
            // 根据当前语言环境选择相应的合约号和产品列表，并添加到heyueList和productList中
            if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(this@TriggerShowActivity), Locale.US)) {
                heyueList.addAll(showInfo.conditionContractNoEnList)
                productList.addAll(showInfo.conditionCommodityNoEnList)
            } else {
                heyueList.addAll(showInfo.conditionContractNoList)
                productList.addAll(showInfo.conditionCommodityNoList)
            }
        }

        // The old selection texts are captured before the option lists are cleared, because
        // positions refer to the old lists. They stay empty when e is true or a time change is
        // pending.
        var localProduct = ""
        var localHeyue = ""
        // 如果用户没有点击且e为false，保存当前的产品和合约号
        if (!isUserClick && !e) {
            localProduct = binding?.chanPing?.let { chanPingList[it.selectedItemPosition] }?: ""
            localHeyue = binding?.heYue?.let { heYueList[it.selectedItemPosition] }?: ""
        }
        chanPingList.clear()
        chanPingList.addAll(productList.toSet().toList().toMutableList())
        chanPingList.sort()
        chanPingList.add(
            0,
            getString(R.string.trigger_show64)
        )
        heYueList.clear()
        heYueList.addAll(heyueList.toSet().toList().toMutableList())
        heYueList.sort()
        heYueList.add(
            0,
            getString(R.string.trigger_show65)
        )

        chanPingAdapter?.notifyDataSetChanged()
        heYueAdapter?.notifyDataSetChanged()

        // These resets do not raise chanpinfB or heyueB, so any position change they cause reaches
        // the listeners normally. For chufa, changeSelect(3) applies the time filter to the
        // freshly loaded list.
        if (e) {
            // 如果e为true，将界面选择框重置
            binding?.leiXing?.setSelection(0)
            binding?.chanPing?.setSelection(0)
            binding?.heYue?.setSelection(0)
            if (topRId == R.id.chufa) {
                changeSelect(3)
            }
        } else {
            // 如果是用户切换了时间，重新筛选
            if (isUserClick) {
                // A wider range was just fetched for the user's time choice, so filters are
                // reapplied instead of restoring a saved selection.
                changeSelect(3)
                isUserClick = false
            } else {
                // 如果保存的数据存在于新的列表中，恢复选择
                if (chanPingList.contains(localProduct) && heYueList.contains(localHeyue)) {
                    val productIndex = chanPingList.indexOf(localProduct)
                    if (binding?.chanPing?.selectedItemPosition != productIndex) {
                        chanpinfB = true
                    }
                    binding?.chanPing?.setSelection(productIndex)
                    changeSelect(1)
                    val heyueIndex = heYueList.indexOf(localHeyue)
                    if (heyueIndex >= 0) {
                        // heyueB is cleared rather than raised, so the heYue callback is not
                        // skipped. changeSelect(2) filters immediately without rebuilding option
                        // lists.
                        heyueB = false
                        binding?.heYue?.setSelection(heyueIndex)
                        changeSelect(2)
                    }
                } else {
                    // 如果找不到，选择第一项
                    binding?.chanPing?.setSelection(0)
                    binding?.heYue?.setSelection(0)
                }
            }
        }

        // 检查是否需要显示空状态
        val datas = triggerChuFaShowAdapter?.datas
        // The empty/list visibility is applied again here, because getNewData can return without
        // going through changeSelect.
        if (datas != null && datas.isEmpty()) {
            binding?.empty?.emptyStateCl?.visibility = View.VISIBLE
            binding?.list?.visibility = View.GONE
        } else {
            binding?.empty?.emptyStateCl?.visibility = View.GONE
            binding?.list?.visibility = View.VISIBLE
        }
    }


    /**
     * Handler() with no Looper binds to the thread that creates it, which is the thread running
     * onCreate. Runnables posted through it therefore run there.
     */
    class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {

        }
    }

    /**
     * Each handled type schedules a reload through baseHandler instead of reloading directly, so
     * getNewData runs on the handler's thread after a short delay. Types that are not listed are
     * ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is TraderTag) {
            when (arg.mType) {
                // This is the only case that reloads with e = false, after 1000 ms, keeping the
                // user's product and contract selection where possible.
                336 -> {
                    baseHandler.postDelayed({
                        getNewData(false)
                    }, 1000)
                }
                339 -> {
                    // The message text is compared against localized resource strings. Other
                    // messages for this type cause no reload.
                    when (arg.CONDITION_ORDER_DEL_MSG) {
                        getString(R.string.condition_order_del) -> {
                            baseHandler.postDelayed({
                                getNewData()
                            }, 500)
                        }
                        getString(R.string.condition_order_code_not) -> {
                            baseHandler.postDelayed({
                                getNewData()
                            }, 500)
                        }
                    }
                }
                338 -> {
                    // A set or update confirmation reloads with a full filter reset after 500 ms.
                    when (arg.CONDITION_ORDER_SET_MSG) {
                        getString(R.string.condition_order_set) -> {
                            baseHandler.postDelayed({
                                getNewData()
                            }, 500)
                        }
                        getString(R.string.condition_order_update) -> {
                            baseHandler.postDelayed({
                                getNewData()
                            }, 500)
                        }
                    }
                }
                // This type also triggers a full reload after 500 ms.
                235 -> {
                    baseHandler.postDelayed({
                        getNewData()
                    }, 500)
                }
            }
        }
    }
}
