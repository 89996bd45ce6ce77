/*
 * Shows the user's watchlist as tab pages, one per filter row, or a recommendation panel from
 * which the user can pick instruments to add. On every resume, readOptionalData inflates the
 * panel's stub, reads preference flags and the group table, and then picks the first-install path,
 * the login and merge checks in dataLogic, or just the tab pages. viewpagerInit rebuilds the child
 * pages. getAllRecommendCommodity fills sumList and the visible page in list, which the panel's
 * click handlers page through, save into a group, or use to rebuild the tabs. These paths share
 * mutable fields: ogId, filterList, the two recommendation lists and the paging counters index,
 * divide and remainder.
 */
package com.drateren.newmtrader.three.optional

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.business.mychoose.ChooseUtils
import com.dalverix.android.common.business.mychoose.OptionalHttpAll
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.db.FilterBean
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean
import com.dalverix.android.common.businessmodel.http.jsonbean.RecommendBean
import com.dalverix.android.common.db.beandao.FilterDao
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.MyChooseDao
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.RecommendOptionEvent
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance
import com.dalverix.android.common.http.BaseCallback
import com.dalverix.android.common.http.BaseUrl
import com.dalverix.android.common.http.HttpAPI
import com.dalverix.android.common.http.RetrofitGenerator
import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DateUtils
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.WordUtils
import com.dalverix.android.common.view.dialog.AccessDialog
import com.dalverix.android.common.view.dialog.ViewDialog
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.OpenAccountActivity
import com.drateren.newmtrader.databinding.FragmentOptionalTabBinding
import com.drateren.newmtrader.databinding.LayoutEmptyRegainBinding
import com.drateren.newmtrader.databinding.LayoutOptionalEmptyBinding
import com.drateren.newmtrader.three.optional.set.OptionalClassifyActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Bundle key under which newInstance stores the group id and onCreate reads it back.
 */
private const val ARG_OPTIONAL_GROUP_ID = "param1"


/**
 * binding is only valid between layoutView and onDestroyView, so init, stub and every visibility
 * switch must run inside that window.
 */
class OptionalTabFragment() : BaseFragment() {

    /**
     * Assigned only inside inflate listeners in stub(); reading either before stub has inflated
     * its layout throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyBinding: LayoutOptionalEmptyBinding
    private lateinit var regainBinding: LayoutEmptyRegainBinding

    private var _binding: FragmentOptionalTabBinding? = null

    var viewpagerAdapter: OptionalViewPagerAdapter? = null
    /**
     * Starts from the argument, is replaced by the local default group when no app token is
     * present, and is overwritten by every viewpagerInit call.
     */
    var ogId: Int = 0
    /**
     * Contracts resolved from the checked recommendations, rebuilt from scratch on each press of
     * the add button.
     */
    var infoList = ArrayList<ContractInfo>()
    /**
     * The page of recommendations shown in the grid; it is cleared and refilled in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    var list = ArrayList<RecommendBean>()
    /**
     * Every recommendation from the last successful fetch; list holds a window of at most pageSize
     * of these.
     */
    var sumList = ArrayList<RecommendBean>()
    var adapter: RecommendAdapter? = null
    /**
     * index is the page shown, where -1 means the next click wraps to page 0; divide counts full
     * pages and remainder the leftover items, e.g. 15 items give divide 2 and remainder 3.
     */
    var index = 0
    var divide = 0
    var remainder = 0
    var pageSize = 6
    /**
     * Pager positions line up with this list's indexes, because viewpagerInit adds one page per
     * row in list order.
     */
    var filterList: List<FilterBean>? = null

    companion object {
        @JvmStatic
        fun newInstance(ogId: Int?) =
            OptionalTabFragment().apply {
                arguments = Bundle().apply {
                    // A null id is stored as 0.
                    putInt(ARG_OPTIONAL_GROUP_ID, ogId ?: 0)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, ogId keeps its default of 0.
        arguments?.let {
            ogId = it.getInt(ARG_OPTIONAL_GROUP_ID)
        }
    }

    private val binding get() = _binding!!

    override fun layoutId(): Int {
        // No layout resource id is given; the view comes from layoutView through view binding.
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        _binding = FragmentOptionalTabBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so group, login and flag changes made on other screens show up
        // when the user returns.
        readOptionalData()
    }

    /**
     * Runs at construction, before onCreate, so onPageSelected has rows to read even before
     * viewpagerInit reloads them.
     */
    init {
        val filterDao = AccessDbManager.create(
            FilterDao::class.java
        )
        filterList = filterDao?.getListBean(0, 1)
    }

    /**
     * 读取自选表数据
     * 1.首次获取后台自选数据
     * 2.点击更换返回
     * 3.通知更换
     */
    private fun readOptionalData() {
        // Defaults to true, so when the flag has never been stored the recommendation logic is
        // skipped and the tabs are shown.
        val isStopRecommend = SharePrefUtil.getBoolean(context, "stop_recommend", true)
        val isRecommend = SharePrefUtil.getBoolean(context, "is_recommend", false)
        val chooseList =
            AccessDbManager.create(OptionalGroupDao::class.java).listBean
        // Must come before any emptyBinding access below; stub inflates the panel only once per
        // view.
        stub()
        // Without an app token, the fragment shows the locally stored default group when one
        // exists.
        if (!WordUtils.isAppToken(context)) {
            val defaultBean =
                AccessDbManager.create(OptionalGroupDao::class.java).defaultBean
            if (defaultBean != null && null != defaultBean) {
                ogId = defaultBean.ogId
            }
        }
        if (!isStopRecommend) {
            // This check stores its first-launch flag as a side effect, so it can return true at
            // most once; later resumes take the else branch.
            val isFirst = judgeFirstInstallAndGotChooseData()
            if (isFirst) {
                //更新合并后的自选
                OptionalHttpAll.mergeVipData()
                firstInstallLogic()
            } else {
                // Merging is retried on each resume until the merged marker has been stored.
                if (!isGotMergedData()) {
                    OptionalHttpAll.mergeVipData()
                }
                dataLogic(chooseList!!)
            }
        } else {
            binding.llOptional.visibility = View.VISIBLE
            emptyBinding.nsvView.visibility = View.GONE
        }
    }

    /**
     * Always shows the tab pages and opens the first stored group; when the group table is empty,
     * the pager is left as it was.
     */
    private fun firstInstallLogic() {
        emptyBinding.nsvView.visibility = View.GONE
        binding.llOptional.visibility = View.VISIBLE
        //1.获取数据库中自选分组
        //2.每次append自选数据
        val mutableList =
            ArrayList<OptionalGroupBean>()
        val listBean = AccessDbManager.create(OptionalGroupDao::class.java).listBean
        if (null != listBean) {
            mutableList.addAll(listBean)
        }
        if (mutableList.size > 0) {
            viewpagerInit( mutableList[0].ogId)
        }
    }

    private fun dataLogic(
        chooseList: MutableList<OptionalGroupBean>?
    ) {
        //0.判断登客户点分组结构
        val isLogin = WordUtils.isAppToken(activity)
        if (isLogin) {
            if (null != chooseList && isGotData(chooseList)) {
                emptyBinding.nsvView.visibility = View.GONE
                binding.llOptional.visibility = View.VISIBLE
            } else {
                emptyBinding.nsvView.visibility = View.VISIBLE
                binding.llOptional.visibility = View.GONE
                getAllRecommendCommodity()
            }
        } else {
            val isMergeOption = isGotMergedData()
            if (isMergeOption) {
                emptyBinding.nsvView.visibility = View.GONE
                binding.llOptional.visibility = View.VISIBLE
            } else {
                emptyBinding.nsvView.visibility = View.VISIBLE
                binding.llOptional.visibility = View.GONE
                getAllRecommendCommodity()
            }
        }
    }

    /** 客户端默认分类，不存在时先建一个 */
    private fun defaultGroup(): OptionalGroupBean {
        // Looks up the default group and, if none exists, inserts one named from app resources
        // with defaultv 0, so callers always get a stored row to update.
        var defaultBean =
            AccessDbManager.create(OptionalGroupDao::class.java).defaultBean
        if (null == defaultBean) {
            defaultBean = OptionalGroupBean()
            defaultBean.groupName =
                GlobalBaseApp.getInstance().getString(R.string.text_zixuan)
            defaultBean.defaultv = 0
            AccessDbManager.create(OptionalGroupDao::class.java).add(defaultBean)
        }
        return defaultBean
    }

    private fun isGotMergedData(): Boolean {
        // When AccessConfig.isMergeOption is off, the answer is always true. Otherwise a stored
        // value of one space counts as not merged, and any other non-empty value counts as merged.
        var isMergeOption = true
        if (AccessConfig.isMergeOption) {
            val TAG_MERGE_FLAG = "merged_option"
            val optional = SharePrefUtil.get(activity, TAG_MERGE_FLAG)
            if (TextUtils.equals(" ", optional)) {
                isMergeOption = false
            } else {
                isMergeOption = StringUtils.isNotEmpty(optional)
            }
        }
        return isMergeOption
    }

    /**
     * 判断是否下载过
     */
    private fun isGotData(chooseList: MutableList<OptionalGroupBean>): Boolean {
        // True as soon as one group has non-empty contracts; an empty list or all-empty groups
        // give false.
        if (chooseList.isEmpty()) {
            return false
        }
        for (item in chooseList) {
            if (!CommonUtils.isEmpty(item.contracts)) {
                return true
            }
        }
        return false
    }

    /**
     * 初始化自选合约数据
     * 自选分类也有可能会没有
     */
    private fun judgeFirstInstallAndGotChooseData(): Boolean {
        //首次安装app，并且获取到本地自选数据
        val is_first_install = SharePrefUtil.getBoolean(
            GlobalBaseApp.getInstance(),
            "first_install_and_launch",
            false
        )
        // The flag is false only on the first launch, and it is set to true right away, so this
        // branch never runs again even when it returns false.
        if (!is_first_install) {
            //首次安装launch
            SharePrefUtil.put(
                GlobalBaseApp.getInstance(),
                "first_install_and_launch",
                true
            )
            //1.得到选择的合约
            val list =
                AccessDbManager.create(MyChooseDao::class.java).getMyChooseContractInfoList(
                    null,
                    null
                )
            // With no chosen contracts, the result is false, and because the flag is already set,
            // later calls will not retry.
            if (null != list && list.size > 0) {
                // One key per chosen contract, built from its exchange number and contract number.
                val keys = java.util.ArrayList<String>()
                for (i in 0 until list.size) {
                    val key = StringUtils.combineString(
                        list[i].exchangeNo,
                        list[i].contractNo
                    )
                    keys.add(key)
                }
                if (keys.isNotEmpty()) {
                    //判断默认分类是否存在
                    val defaultBean = defaultGroup()
                    //2.添加到第一个分类
                    defaultBean.contracts = StringUtils.combineString(keys, ",")
                    defaultBean.updateDate =
                        "" + DateUtils.parseLongToDate(System.currentTimeMillis())
                    //更新数据
                    AccessDbManager.create(OptionalGroupDao::class.java)
                        .addOrUpdate(defaultBean)
                    // Marks recommendations as done, which also disables the retry button in stub.
                    SharePrefUtil.put(GlobalBaseApp.getInstance(), "is_recommend", true)
                }
                return true
            }
        }
        return false
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        binding.vpView.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                //当前选中第几页
                val filterBean = filterList?.get(position)
                FirebaseAnalyticsInstance.logEvent("c_q_watchlist_${filterBean?.filterNameEn}")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Keeps two pages on each side of the current one alive.
        binding.vpView.offscreenPageLimit = 2
        binding.tlView.setIndicatorWidthWrapContent(true)
        binding.tlView.setIndicatorCustom(true)
        viewpagerInit(this.ogId)
        binding.v.setBackgroundColor(
            ThemeChangeUtil.getColor(
                "base_line_color",
                true
            )
        )
        // Uses request code 1; onActivityResult rebuilds the pager on RESULT_OK whatever the
        // request code.
        binding.ivTabmenu.setOnClickListener {
            startActivityForResult(
                Intent(context, OptionalClassifyActivity::class.java),
                1
            )
        }
    }


    fun viewpagerInit(ogId: Int) {
        this.ogId = ogId
        // The chosen group id is also published globally for code outside this fragment.
        Global.CURRENT_OPTIONAL_GROUP_ID = ogId
        val titles = ArrayList<String>()
        var position = 0
        val filterDao = AccessDbManager.create(
            FilterDao::class.java
        )
        // Reloads the filter rows so that titles, pages and onPageSelected all use the same
        // snapshot.
        filterList = filterDao?.getListBean(0, 1)
        val fragments = ArrayList<Fragment>()
        val primaryKeys = ArrayList<Int>();
        titles.clear()
        fragments.clear()
        // The English name is used only when the app language is set explicitly to Locale.US; auto
        // mode and every other language use filterName.
        if (null != filterList) for ((index, filterBean) in filterList!!.withIndex()) {
            val currentLanguage = LanguagesManager.getAppLanguage(context)
            if (LanguagesManager.isAuto(context)) {
                titles.add(filterBean.filterName)
            } else if (LanguagesManager.equalsLanguage(
                    currentLanguage,
                    Locale.US
                )
            ) {
                titles.add(filterBean.filterNameEn)
            } else {
                titles.add(filterBean.filterName)
            }
            primaryKeys.add(filterBean.primaryKey)
            fragments.add(MyOptionalFragment.newInstance(filterBean.primaryKey))
            // The page whose primaryKey is 1 opens first. With no match the first page opens, and
            // with several matches the last one wins.
            if (filterBean.primaryKey == 1) {
                position = index
            }
        }
        // A new adapter and new child fragments are built on every call; the field of the same
        // name is not touched.
        val viewpagerAdapter =
            OptionalViewPagerAdapter(
                childFragmentManager,
                context, fragments,
                titles as ArrayList<String>, primaryKeys as ArrayList<Int>
            )
        binding.vpView.adapter = viewpagerAdapter
        binding.tlView.setupWithViewPager(binding.vpView)
        binding.vpView.currentItem = position
    }

    fun stub() {
        // The stub's parent is null once it has inflated, so the rest of this method runs once per
        // view.
        if (binding.vsView.parent == null) return;
        // The listener must be set before inflate() because emptyBinding is assigned inside it and
        // used on the very next line.
        binding.vsView.setOnInflateListener { stub, inflated ->
            emptyBinding = LayoutOptionalEmptyBinding.bind(inflated)
        }
        binding.vsView.inflate()
        // Three columns, so a full page of 6 recommendations fills two rows.
        emptyBinding.rvView.layoutManager = GridLayoutManager(context, 3)
        adapter = RecommendAdapter(context, list)
        emptyBinding.rvView.adapter = adapter
        //开立模拟账号
        emptyBinding.tvOptionalOpen.setOnClickListener {
            startActivity(Intent(context, OpenAccountActivity::class.java))
        }
        //不再提示
        emptyBinding.tvNeverRecommend.setOnClickListener {
            val dialog =
                AccessDialog.getInstance().build(
                    activity
                )
                    .title(
                        activity?.resources?.getString(R.string.option_reminder)
                    )
                    .message(
                        activity?.resources
                            ?.getString(R.string.app_option_recommend_card_dialog_message)
                    )
                    .singleBtn(
                        activity?.resources?.getString(R.string.notice_know)
                    )
                    .setConfirmBtnListener {
                        // Confirming stops recommendations for good: the tabs are shown, the
                        // stored flag makes readOptionalData skip the panel, and a "my_option"
                        // string event is posted.
                        binding.llOptional.visibility = View.VISIBLE
                        emptyBinding.nsvView.visibility = View.GONE
                        SharePrefUtil.put(context, "stop_recommend", true)
                        EventBus.getDefault().post("my_option")
                    }
                    .show()
        }
        //完成添加
        emptyBinding.tvAdd.setOnClickListener {
            // For each checked item, type "0" is looked up in FuturesDao and any other type in
            // StockDao. Items that cannot be resolved are skipped, and each resolved item appends
            // its code followed by a comma.
            infoList.clear()
            var commodityNoList = ""
            list.forEach { item ->
                if (item.isCheck) {//选中
                    var info: ContractInfo? = null
                    if (item.commodityType == "0") {//期货、外汇
                        info =
                            AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(
                                item.exchangeNo + item.commodityNo
                            )
                    } else {//股票
                        info =
                            AccessDbManager.create(StockDao::class.java).getContractInfoByStockNo(
                                item.exchangeNo + item.commodityNo
                            )
                    }
                    if (null != info) {
                        infoList.add(info)
                        commodityNoList += item.exchangeNo + "" + item.commodityNo + ","
                    }
                }
            }

            // With a token, the keys go to the stored groups through ViewDialog.doAddOptionByKeys
            // with index 0. A group is first created if there are none; the groups are then saved
            // and synced.
            val isAppToken = WordUtils.isAppToken(context)
            if (isAppToken) {
                val mySelectList =
                    AccessDbManager.create(OptionalGroupDao::class.java).listBean
                val arrayList = ArrayList<String>()
                infoList.forEach {
                    val keyName =
                        StringUtils.combineString(
                            it.exchangeNo,
                            it.contractNo
                        )
                    arrayList.add(keyName)
                }
                if (mySelectList.isEmpty()) {//分类为空
                    val initialisingOptionalGroup = OptionalGroupBean()
                    // Created only when the user has no groups at all, so the add always has a
                    // target.
                    initialisingOptionalGroup.groupName = "自选"
                    initialisingOptionalGroup.defaultv = 0
                    AccessDbManager.create(OptionalGroupDao::class.java)
                        .add(initialisingOptionalGroup)
                    mySelectList.add(initialisingOptionalGroup)
                }
                ViewDialog.doAddOptionByKeys(arrayList, mySelectList, 0)
                AccessDbManager.create(OptionalGroupDao::class.java).addOrUpdate(mySelectList)
                SharePrefUtil.put(context, "is_recommend", true)
                OptionalHttpAll.updateGroupCommodity(context, mySelectList)
                emptyBinding.nsvView.visibility = View.GONE
                binding.llOptional.visibility = View.VISIBLE
                ChooseUtils.addChoose(infoList, "MyChooseAllFragment")
                // The pager is rebuilt with the first group of the updated list.
                if (mySelectList.isNotEmpty())
                    viewpagerInit(mySelectList[0].ogId)
            } else if (!TextUtils.isEmpty(commodityNoList)) {
                ChooseUtils.addChoose(infoList, "MyChooseAllFragment")
                val arrayList = ArrayList<String>()
                infoList.forEach {
                    arrayList.add(StringUtils.combineString(it.exchangeNo, it.contractNo))
                }
                OptionalHttpAll.addVipMergedKeys(arrayList)
                val defaultBean = defaultGroup()
                //去掉末尾的逗号
                defaultBean.contracts =
                    commodityNoList.substring(0, commodityNoList.length - 1)
                defaultBean.updateDate =
                    "" + DateUtils.parseLongToDate(System.currentTimeMillis())
                AccessDbManager.create(OptionalGroupDao::class.java)
                    .addOrUpdate(defaultBean)
                SharePrefUtil.put(context, "is_recommend", true)
                emptyBinding.nsvView.visibility = View.GONE
                binding.llOptional.visibility = View.VISIBLE
                viewpagerInit(defaultBean.ogId)
            }
        }
        //换一组
        emptyBinding.tvIn.setOnClickListener {
            list.clear()
            index++;
            val startIndex = index * pageSize
            val endIndex = (index + 1) * pageSize
            if (index < divide) {
                for (i in startIndex until endIndex) {
                    // Every item on a newly shown page starts out checked, discarding earlier
                    // unchecks.
                    sumList[i].isCheck = true
                    list.add(sumList[i])
                }
                if (index + 1 == divide && remainder == 0) index = -1
            } else {
                for (i in startIndex until (startIndex + remainder)) {
                    sumList[i].isCheck = true
                    list.add(sumList[i])
                }
                index = -1
            }
            adapter?.notifyDataSetChanged()
        }
        // The retry layout is inflated straight away so that stubEmpty can toggle it;
        // regainBinding is assigned in this listener.
        emptyBinding.vsEmpty.setOnInflateListener { stub, inflated ->
            regainBinding = LayoutEmptyRegainBinding.bind(inflated)
        }
        emptyBinding.vsEmpty.inflate()
        //        点击重试
        regainBinding.tvRegain.setOnClickListener {
            val isRecommend = SharePrefUtil.getBoolean(context, "is_recommend", false)
            // Retry fetches only while recommendations have not yet been completed.
            if (!isRecommend) {
                getAllRecommendCommodity()
            }
        }
    }

    /**
     * true shows the retry layout and hides the grid; false does the opposite. Both bindings must
     * already exist, so stub() has to have run.
     */
    fun stubEmpty(isFlag: Boolean) {
        if (isFlag) {
            regainBinding.llEmpty.visibility = View.VISIBLE
            emptyBinding.llRecommend.visibility = View.GONE
        } else {
            emptyBinding.llRecommend.visibility = View.VISIBLE
            regainBinding.llEmpty.visibility = View.GONE
        }
    }

    /**
     * On success, the paging fields are reset and the first page is shown. On failure, only the
     * retry layout is shown.
     */
    fun getAllRecommendCommodity() {
        RetrofitGenerator
            .generator(HttpAPI::class.java)
            .getAllRecommendCommodity(BaseUrl.HTTP_HOST_LIVE + BaseUrl.ALL_RECOMMEND_COMMODITY)
            .enqueue(object : BaseCallback<BaseBean<List<RecommendBean>>>() {
                override fun onSuccess(data: BaseBean<List<RecommendBean>>) {
                    LogUtils.e("data---" + data)
                    // Resets paging so a new fetch always starts at the first page.
                    index = 0   //上一页回到第一页
                    sumList.clear()
                    sumList.addAll(data.data)
                    // e.g. 14 items give divide 2 and remainder 2.
                    divide = sumList.size / pageSize
                    remainder = sumList.size % pageSize
                    list.clear()
                    // More than one page shows the first 6 items and the change-group button.
                    // Otherwise every item is shown and the button is hidden, since there is
                    // nothing to page to.
                    if (sumList.size > pageSize) {
                        // The literal 6 matches pageSize's initial value.
                        for (i in 0 until 6) {
                            sumList[i].isCheck = true
                            list.add(sumList[i])
                        }
                        emptyBinding.tvIn.visibility = View.VISIBLE
                    } else {
                        for (i in sumList.indices) {
                            sumList[i].isCheck = true
                            list.add(sumList[i])
                        }
                        emptyBinding.tvIn.visibility = View.GONE
                    }
                    adapter?.notifyDataSetChanged()
                    stubEmpty(false)
                }

                override fun onFail(message: String?) {
                    stubEmpty(true)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The classify screen may have changed the groups, so the pages are rebuilt for the
            // current ogId.
            viewpagerInit(ogId = ogId)
        }
    }

    /**
     * Runs on the main thread because it touches views; events with any refresh value other than 1
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOnMainThread(event: RecommendOptionEvent) {
        if (event.refresh == 1) {
            readOptionalData()
        }
    }
}
