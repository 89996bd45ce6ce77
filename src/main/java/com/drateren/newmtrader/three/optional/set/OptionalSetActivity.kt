/*
 * Builds both ViewPager pages in code as two RecyclerViews and serves them through an inline
 * PagerAdapter, with tab titles taken from the pager. Groups are reloaded from OptionalGroupDao on
 * every onResume and after adapter edits, so changes made in GroupManagementActivity show on
 * return. Filters are read once from FilterDao in onCreate. A drag on the filter page goes from
 * the handle touch through StartListener and ItemTouchHelper to the callback, which reorders the
 * adapter's data and sets isOperation. onBackPressed saves the order only when that flag is set.
 */
package com.drateren.newmtrader.three.optional.set

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.business.mychoose.ChooseUtils
import com.dalverix.android.common.business.mychoose.OptionalHttpAll
import com.dalverix.android.common.businessmodel.db.FilterBean
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.db.beandao.FilterDao
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.listener.StartListener
import com.dalverix.android.common.view.rvadapter.MultiItemTypeAdapter
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ActivityOptionalSetBinding

/**
 * 自选设置：第一页"编辑分组"（删除、改名分组，点一个分组管理其合约），第二页"筛选设置"（拖动调整筛选顺序，返回时保存）。
 */
class OptionalSetActivity : BaseActivity() {

    private lateinit var binding: ActivityOptionalSetBinding
    /**
     * Passed by reference to the group adapter, so loadGroups refills it in place and then only
     * notifies.
     */
    private val groups = ArrayList<OptionalGroupBean>()
    private val filters = ArrayList<FilterBean>()
    private var groupAdapter: OptionalGroupSetAdapter? = null
    private var classifyAdapter: OptionalClassifyAdapter? = null

    override fun layoutView(): View {
        binding = ActivityOptionalSetBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.actionbar.tvActionbarTitle.text = getString(R.string.option_management)
        // The toolbar back arrow goes through onBackPressed, so it also saves a changed filter
        // order.
        binding.actionbar.ivActionbarLeft.setOnClickListener { onBackPressed() }
        binding.actionbar.ivActionbarRight.visibility = View.GONE

        val groupList = RecyclerView(this)
        groupList.layoutManager = LinearLayoutManager(this)
        groupAdapter = OptionalGroupSetAdapter(this, groups)
        // notifyData reloads groups from the database; syncLocalData passes the adapter-edited
        // groups list to OptionalHttpAll.updateGroupCommodity.
        groupAdapter?.setUpdateListener(object : OptionalGroupSetAdapter.UpdateListener {
            override fun notifyData() {
                loadGroups()
            }

            override fun syncLocalData() {
                OptionalHttpAll.updateGroupCommodity(this@OptionalSetActivity, groups)
            }
        })
        groupAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Ignores a position that no longer exists after the list was reloaded.
                if (position !in groups.indices) return
                val intent = Intent(this@OptionalSetActivity, GroupManagementActivity::class.java)
                intent.putExtra("ogId", groups[position].ogId)
                // Opens the group's contract management with ChooseUtils.FILTER_ALL as the filter.
                intent.putExtra("filterId", ChooseUtils.FILTER_ALL)
                startActivity(intent)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
        })
        groupList.adapter = groupAdapter

        val filterList = RecyclerView(this)
        filterList.layoutManager = LinearLayoutManager(this)
        classifyAdapter = OptionalClassifyAdapter(this, filters)
        filterList.adapter = classifyAdapter
        // The callback gets this same adapter so its onMove reorders the data shown here and can
        // set isOperation.
        val itemTouchHelper = ItemTouchHelper(RecyItemTouchHelperCallback(classifyAdapter, this))
        itemTouchHelper.attachToRecyclerView(filterList)
        // Connects the handle touch in OptionalClassifyAdapter to this ItemTouchHelper; long-press
        // drag is off in the callback, so this is how a drag starts.
        classifyAdapter?.setStartListener(object : StartListener {
            override fun startDrag(holder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(holder)
            }
        })

        val pages = listOf(groupList, filterList)
        val titles = listOf(getString(R.string.option_edit_group), getString(R.string.option_filter_settings))
        // Each page is one view kept in pages, so destroyItem only detaches it and a later
        // instantiateItem re-adds the same instance with its adapter intact; the identity check
        // matches that view returned as the key.
        binding.vpView.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            override fun getPageTitle(position: Int): CharSequence = titles[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        binding.tlView.setupWithViewPager(binding.vpView)
        // The adapter was built around the empty list, so the notify on the next line is needed; a
        // null DAO result leaves the page empty.
        filters.addAll(AccessDbManager.create(FilterDao::class.java).listBean ?: emptyList())
        classifyAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first show, so groups load after onCreate without a separate call.
        loadGroups()
    }

    private fun loadGroups() {
        groups.clear()
        groups.addAll(AccessDbManager.create(OptionalGroupDao::class.java).listBean ?: emptyList())
        groupAdapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        if (classifyAdapter?.isOperation == true) {
            // Writes each filter's list position as its sort; for example, dragging the third of
            // three filters to the top gives it 0 and the former first two 1 and 2.
            for (i in filters.indices) {
                filters[i].sort = i
            }
            AccessDbManager.create(FilterDao::class.java).addOrUpdate(filters)
            // RESULT_OK tells a caller that started this for a result that the order changed;
            // without a drag, back falls through to the default handling and no result is set.
            setResult(RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
