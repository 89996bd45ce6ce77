/*
 * Lets the user pick which columns of one trade list are shown or hidden, and in what order, and
 * saves that through TradeListSetDao. listType selects the row (holding, suspend, delegate, deal
 * and, outside margin mode, cash). setListDate maps listType and the selected tablayout2 tab to a
 * list key and reloads showList and hideList from the DAO. Tapping tv_edit toggles edit mode:
 * entering it enables dragging in rvShow, and leaving it renumbers sort and saves both lists.
 * Switching row or tab leaves edit mode and reloads from the DAO.
 */
package com.drateren.newmtrader.fragment.kotlin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper

import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.businessmodel.db.TradeListSetBean
import com.dalverix.android.common.db.beandao.TradeListSetDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.view.revyclerview.MyRvItemTouchHelper
import com.dalverix.android.common.view.tablayout.TabLayout
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.tradelistset.TradeListSetHideAdapter
import com.drateren.newmtrader.adapter.tradelistset.TradeListSetShowAdapter
import com.drateren.newmtrader.databinding.FragmentTradeListSetBinding

import org.greenrobot.eventbus.EventBus

class TradeListSetFragment : BaseFragment(), View.OnClickListener, TradeListSetShowAdapter.IDeleteClickListener, TradeListSetHideAdapter.IHideItemClickListener {
    private var _binding: FragmentTradeListSetBinding? = null
    private lateinit var tradeListSetShowAdapter: TradeListSetShowAdapter
    private lateinit var tradeListSetHideAdapter: TradeListSetHideAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * These are the backing lists handed to the two adapters, so each change to them is followed
     * by notifyDataSetChanged.
     */
    private val showList = ArrayList<TradeListSetBean>()
    private val hideList = ArrayList<TradeListSetBean>()
    /**
     * rootViewList, tabTvList and dotList are filled in parallel in init, so an index in any of
     * them equals the listType of that row; margin mode leaves out index 4.
     */
    private val rootViewList = java.util.ArrayList<RelativeLayout>()
    private val tabTvList = java.util.ArrayList<TextView>()
    private val dotList = java.util.ArrayList<View>()
    /**
     * Set from tradeType in init; in margin mode setListDate also overwrites tradeType with
     * "stock_margin" before querying.
     */
    private var isMargin = false
    private var tradeType: String? = null
    /**
     * Stays null only when the fragment has no arguments; a missing "param2" key reads back as 0.
     */
    private var listType: Int? = null
    /**
     * True while the shown list can be dragged and hidden items can be restored.
     */
    private var isEditState = false

    companion object {
        @JvmStatic
        fun newInstance(tradeType: String, listType: Int): TradeListSetFragment {
            val fragment = TradeListSetFragment()
            val args = Bundle()
            args.putString("param1", tradeType)
            args.putInt("param2", listType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            tradeType = requireArguments().getString("param1")
            listType = requireArguments().getInt("param2")
        }
    }

    /**
     * Throws when used before layoutView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    override fun layoutView(container: ViewGroup?): View {
        _binding = FragmentTradeListSetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        // isMargin must be set before the row lists are filled, because the lists below depend on
        // it.
        isMargin = isMargin || tradeType == "margin"

        rootViewList.add(0, binding.fragmentTradeListSetRoomHolding)
        rootViewList.add(1, binding.fragmentTradeListSetRoomSuspend)
        rootViewList.add(2, binding.fragmentTradeListSetRoomDelegate)
        rootViewList.add(3, binding.fragmentTradeListSetRoomDeal)
        if (!isMargin) {
            rootViewList.add(4, binding.fragmentTradeListSetRoomCash)
        } else {
            // In margin mode the cash row is hidden and never added, so indices stop at 3 in all
            // three lists.
            binding.fragmentTradeListSetRoomCash.visibility = View.GONE
        }

        tabTvList.add(0, binding.fragmentTradeListSetTvHolding)
        tabTvList.add(1, binding.fragmentTradeListSetTvSuspend)
        tabTvList.add(2, binding.fragmentTradeListSetTvDelegate)
        tabTvList.add(3, binding.fragmentTradeListSetTvDeal)
        if (!isMargin) {
            tabTvList.add(4, binding.fragmentTradeListSetTvCash)
        }

        dotList.add(0, binding.fragmentTradeListSetDotHolding)
        dotList.add(1, binding.fragmentTradeListSetDotSuspend)
        dotList.add(2, binding.fragmentTradeListSetDotDelegate)
        dotList.add(3, binding.fragmentTradeListSetDotDeal)
        if (!isMargin) {
            dotList.add(4, binding.fragmentTradeListSetDotCash)
        }

        // Tab position 0 is this first tab; setListDate reads selectedTabPosition to pick the
        // first key of a pair, such as "fill_heji", or the second.
        val tabFirst = binding.tablayout2.newTab().setText(getString(R.string.tradelistset_text14))
        val tabSecond = binding.tablayout2.newTab().setText(getString(R.string.tradelistset_text13))
        binding.tablayout2.addTab(tabFirst)
        binding.tablayout2.addTab(tabSecond)

        ActivityUtils.setRecyclerViewHorizontal3(activity, binding.rvShow, 3)
        ActivityUtils.setRecyclerViewHorizontal3(activity, binding.rvHide, 3)

        binding.tvEdit.setOnClickListener(this)
        tradeListSetShowAdapter = TradeListSetShowAdapter(activity, R.layout.item_tradelistset_show, showList)
        tradeListSetHideAdapter = TradeListSetHideAdapter(activity, R.layout.item_tradelistset_hide, hideList)
        // 事件监听
        tradeListSetShowAdapter.setIDeleteClickListener(this)
        tradeListSetHideAdapter.setIHideItemClick(this)

        binding.rvShow.adapter = tradeListSetShowAdapter
        binding.rvHide.adapter = tradeListSetHideAdapter

        // Item拖拽移动
        val myRvItemTouchHelper = MyRvItemTouchHelper()
        // Drag moves are reported to the show adapter; the helper stays detached until edit mode
        // attaches it to rvShow.
        myRvItemTouchHelper.setIAfterMoveFinish(tradeListSetShowAdapter)
        itemTouchHelper = ItemTouchHelper(myRvItemTouchHelper)
        // viewListener and setListDate both use itemTouchHelper and the adapters, so those are
        // created first.
        viewListener()
        setListDate()
        setSelectedIndex()

        if (isMargin) {
            // The tab pair only matters for the row whose key depends on the tab: row 0 in margin
            // mode, row 3 otherwise.
            binding.tablayout2.visibility = if (listType != null && listType == 0) View.VISIBLE else View.GONE
        } else {
            binding.tablayout2.visibility = if (listType != null && listType == 3) View.VISIBLE else View.GONE
        }
    }

    private fun setSelectedIndex() {
        // Both branches set the same text size, so only the dot marks the selected row; dotList
        // must be at least as long as tabTvList.
        tabTvList.forEachIndexed { index, textView ->
            if (listType != null && index == listType) {
                textView.textSize = 14f
                dotList[index].visibility = View.VISIBLE
            } else {
                textView.textSize = 14f
                dotList[index].visibility = View.GONE
            }
        }
    }

    private fun viewListener() {
        rootViewList.forEachIndexed { index, view ->
            view.setOnClickListener {
                // A row click leaves edit mode without calling afterFinishEdit, and setListDate
                // then reloads from the DAO, so unsaved moves are dropped.
                listType = index
                isEditState = false
                binding.tvEdit.text = getString(R.string.tradelistset_text6)
                tradeListSetShowAdapter.setEditState(isEditState)
                // Passing null detaches the drag helper, so rvShow cannot be reordered outside
                // edit mode.
                itemTouchHelper.attachToRecyclerView(null)
                setListDate()
                if (isMargin) {
                    binding.tablayout2.visibility = if (index != 0) View.GONE else View.VISIBLE
                } else {
                    binding.tablayout2.visibility = if (index != 3) View.GONE else View.VISIBLE
                }
                setSelectedIndex()
            }
        }

        binding.tablayout2.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // This is the same reset as a row click, then a reload with the key for the newly
                // selected tab.
                isEditState = false
                binding.tvEdit.text = getString(R.string.tradelistset_text6)
                tradeListSetShowAdapter.setEditState(isEditState)
                itemTouchHelper.attachToRecyclerView(null)
                setListDate()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun setListDate() {
        // Clearing first means a query that returns nothing usable leaves both lists empty,
        // instead of keeping rows from the previous list.
        showList.clear()
        hideList.clear()

        var list: String? = null
        if (!isMargin) {
            // Example: non-margin, listType 3 with the second tab selected gives "fill_mingxi"; a
            // listType outside these cases leaves list null, and null is still passed to the DAO.
            when (listType) {
                0 -> list = "hold"
                1 -> list = "guadan"
                2 -> list = "weituo"
                3 -> list = if (binding.tablayout2.selectedTabPosition == 0) "fill_heji" else "fill_mingxi"
                4 -> list = "fund"
            }
        } else {
            when (listType) {
                0 -> list = if (binding.tablayout2.selectedTabPosition == 0) "fill_heji2" else "fill_mingxi2"
                1 -> list = "guadan"
                2 -> list = "weituo"
                3 -> list = "chengjiao"
            }
            // Margin queries use tradeType "stock_margin", and the field keeps that value
            // afterwards.
            tradeType = "stock_margin"
        }

        // 显示的数据
        val showData = AccessDbManager.create(TradeListSetDao::class.java).getListBean(tradeType, list, true, true)
        (showData as? java.util.ArrayList<TradeListSetBean>)?.let { showList.addAll(it) }
        // 隐藏的数据
        val hideData = AccessDbManager.create(TradeListSetDao::class.java).getListBean(tradeType, list, false, true)
        (hideData as? java.util.ArrayList<TradeListSetBean>)?.let { hideList.addAll(it) }

        tradeListSetShowAdapter.notifyDataSetChanged()
        tradeListSetHideAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_edit->{
                // Entering edit mode attaches dragging to rvShow; leaving it detaches dragging and
                // saves through afterFinishEdit.
                isEditState = !isEditState
                tradeListSetShowAdapter.setEditState(isEditState)
                tradeListSetShowAdapter.notifyDataSetChanged()
                if (isEditState) {
                    binding.tvEdit.text = getString(R.string.tradelistset_text7)
                    itemTouchHelper.attachToRecyclerView(binding.rvShow)
                } else {
                    binding.tvEdit.text = getString(R.string.tradelistset_text6)
                    itemTouchHelper.attachToRecyclerView(null)
                    afterFinishEdit()
                }
            }
        }
    }

    override fun onDeleteClick(position: Int) {
        // At least one column must stay shown, so with a single shown item the delete is ignored.
        if (showList.size <= 1) {
            return
        }

        // The bean is flagged hidden and appended to the end of hideList; nothing is stored until
        // edit mode ends.
        val bean = showList[position]
        bean.setIsShow(false)
        showList.remove(bean)
        hideList.add(bean)

        tradeListSetShowAdapter.notifyDataSetChanged()
        tradeListSetHideAdapter.notifyDataSetChanged()
    }

    override fun onHideItemClick(position: Int) {
        // Hidden items can be restored only in edit mode; the bean goes to the end of showList.
        if (isEditState) {
            val bean = hideList[position]
            bean.setIsShow(true)
            hideList.remove(bean)
            showList.add(bean)

            tradeListSetShowAdapter.notifyDataSetChanged()
            tradeListSetHideAdapter.notifyDataSetChanged()
        }
    }

    override fun layoutId(): Int {
        return 0
    }

    private fun afterFinishEdit() {
        // sort becomes the position within each list, counted separately: showList [A, B, C] gets
        // 0, 1, 2, and hideList starts again at 0.
        for (i in showList.indices) {
            showList[i].sort = i
        }
        AccessDbManager.create(TradeListSetDao::class.java).addOrUpdate(showList)
        for (i in hideList.indices) {
            hideList[i].sort = i
        }
        AccessDbManager.create(TradeListSetDao::class.java).addOrUpdate(hideList)

        // Only margin mode posts the list key, as a plain String, on the default EventBus; for row
        // 0 the key is "fill_heji" or "fill_mingxi", depending on the selected tab.
        if (isMargin) {
            var list: String? = null
            when (listType) {
                0 -> list = if (binding.tablayout2.selectedTabPosition == 0) "fill_heji" else "fill_mingxi"
                1 -> list = "guadan"
                2 -> list = "weituo"
                3 -> list = "chengjiao"
            }
            EventBus.getDefault().post(list)
        }
    }

}
