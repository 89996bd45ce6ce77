/*
 * Lets the user manage the contracts of one saved watch group: it lists them, selects them one at
 * a time or all at once, edits or deletes the selected ones, and reorders them by dragging or with
 * move-to-top and move-to-bottom buttons. The group is read from the database row for ogId, or
 * from the "merged_option" preference when merging is on and there is no app token, then narrowed
 * by filterId and stripped of repeated contract names in groupAll. The screen and its adapter
 * share one ArrayList, so each change refills that list in place with list.addAll(groupAll()) and
 * then notifies the adapter. The selection is kept as contract names in contractNameList, which is
 * fed by clicks here and by ContractGroupSelectedEvent. Every edit builds a comma-joined string of
 * exchangeNo + contractNo keys and hands it to update or updateDelete, which save and sync it only
 * when an app token exists, then post "my_option" and reload.
 */
package com.drateren.newmtrader.three.optional.set

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.business.mychoose.ChooseUtils
import com.dalverix.android.common.business.mychoose.OptionalHttpAll
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.businessmodel.http.entity.SynchGroupEntity
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.ContractGroupSelectedEvent
import com.dalverix.android.common.listener.StartListener
import com.dalverix.android.common.utils.DateUtils
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.WordUtils
import com.dalverix.android.common.view.RecycleViewDivider
import com.dalverix.android.common.view.dialog.ViewDialog
import com.dalverix.android.common.view.rvadapter.MultiItemTypeAdapter
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ActivityGroupManagementBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routed screen opened with the extras ogId (database id of the group, default 0), filterId (which
 * subset to show, default FILTER_ALL) and contractName (one name to preselect).
 */
@Route(path = "/shell/GroupManagementActivity")
class GroupManagementActivity : BaseActivity() {

    /**
     * Only assigned in layoutView; every use in onCreate assumes that has already run.
     */
    private lateinit var binding: ActivityGroupManagementBinding
    /**
     * The contracts on screen. The same object is handed to the adapter, so it is never replaced,
     * only cleared and refilled.
     */
    var list = ArrayList<ContractInfo>()
    /**
     * Names of the checked contracts. Selection is tracked by contractName, which is why groupAll
     * keeps one entry per name.
     */
    var contractNameList = ArrayList<String>()
    /**
     * True when every shown contract is checked; it drives the select-all icon through all().
     */
    var isAll = false
    var adapter: OptionalGroupManagementAdapter? = null
    var contractNameFrom: String? = null
    var ogId = 0
    var filterId = 0
    /**
     * The group row last read by groupAll. delete, startDragSort and sortTopButton take the full
     * contract string from it.
     */
    var bean: OptionalGroupBean? = null
    override fun layoutView(): View {
        binding = ActivityGroupManagementBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ogId falls back to 0 when the extra is missing; the database is then queried with that
        // id.
        ogId = intent.getIntExtra("ogId", 0)
        filterId = intent.getIntExtra("filterId", ChooseUtils.FILTER_ALL)
        contractNameFrom = intent.getStringExtra("contractName")
        binding.actionbar.tvActionbarTitle.text = getString(R.string.option_management)
        binding.actionbar.ivActionbarLeft.visibility = View.VISIBLE
        binding.actionbar.ivActionbarLeft.setOnClickListener { finish() }
        val layoutManager = LinearLayoutManager(this)
        binding.rvView.layoutManager = layoutManager
        binding.rvView.addItemDecoration(
            RecycleViewDivider(
                this,
                0,
                DensityUtil.dip2px(this, 0.5f),
                ThemeChangeUtil.getColor("base_line_color", true)
            )
        )
        // The receiver list is evaluated before groupAll runs, and groupAll clears that same list
        // first, so this line empties the list and then fills it with fresh rows.
        list.addAll(groupAll())
        // The contract the screen was opened from starts out selected.
        if (contractNameFrom != null) {
            contractNameList.add(contractNameFrom!!)
        }
        // Passes the same list object, so later in-place reloads change the adapter's data without
        // handing it a new list.
        adapter = OptionalGroupManagementAdapter(this, list as MutableList<ContractInfo?>, binding.rvView, contractNameFrom)
        binding.rvView.adapter = adapter
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        adapter?.setCheckListener(object : OptionalGroupManagementAdapter.CheckListener {
            // Ignores the check flag and recomputes from counts. For example, 3 shown and 3
            // selected names gives true; 2 of 3 gives false.
            override fun isAll(check: Boolean) {
                isAll = contractNameList.size == list.size
                all(isAll)
            }
        })
        // The drag callback works on the adapter, and its listener below fires with the holder at
        // the drop position.
        val callback = RecyItemTouchHelperCallback(adapter, this)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.rvView)
        var contractInfo: ContractInfo? = null
        // -1 means no drag has started yet; the drop listener does nothing until startDrag sets a
        // real position.
        var oldPosition = -1
        adapter?.setStartListener(object : StartListener {
            override fun startDrag(holder: RecyclerView.ViewHolder) {
                // remember the dragged item and where the drag started
                oldPosition = holder.adapterPosition
                // Captured before the drag begins, so the moved contract is known even after
                // positions change.
                contractInfo = list[holder.adapterPosition]
                itemTouchHelper.startDrag(holder)
            }

            // Move-to-top and move-to-bottom buttons share sortTopButton, with type 0 for top and
            // 1 for bottom.
            override fun sortItemTop(item: ContractInfo) = sortTopButton(item, 0)

            override fun sortItemBottom(item: ContractInfo) = sortTopButton(item, 1)
        })
        // Compares the start position with the drop position. For example, a start at 4 and a drop
        // at 1 is a move up and gives type 0; a start at 1 and a drop at 4 gives type 1. An equal
        // position saves nothing.
        callback.setListener { holder ->
            if (oldPosition > -1 && oldPosition > holder.adapterPosition) {
                contractInfo?.let { startDragSort(it, 0) }
            } else if (oldPosition > -1 && oldPosition < holder.adapterPosition) {
                contractInfo?.let { startDragSort(it, 1) }
            }
        }
        binding.llAll.setOnClickListener {
            // Toggles the select-all state, updates the icon and the adapter's check boxes, then
            // syncs contractNameList to match.
            isAll = !isAll
            all(isAll)
            adapter?.setAllChcke(isAll)
            if (isAll) {
                list.forEach {
                    if (!contractNameList.contains(it.contractName)) {
                        contractNameList.add(it.contractName)
                    }
                }
            } else {
                // Clearing also drops the contract preselected from the intent.
                contractNameList.clear()
            }
        }
        binding.llEditor.setOnClickListener {
            // values holds exchangeNo + contractNo keys for the dialog; names holds the matching
            // names, so they can be unchecked afterwards.
            val values = arrayListOf<String>()
            val names = arrayListOf<String>()
            list.forEach {
                if (contractNameList.contains(it.contractName)) {
                    values.add(it.exchangeNo + it.contractNo)
                    names.add(it.contractName)
                }
            }
            // With nothing selected the dialog is not opened.
            if (values.isEmpty()) return@setOnClickListener
            // The callback runs after the dialog has applied its change. It reloads the group,
            // clears those names from both the adapter and the selection, and resets the
            // select-all icon.
            ViewDialog.editorGrou(this, values, ogId) {
                list.addAll(groupAll())
                adapter?.unCheckItem(names)
                contractNameList.removeAll(names)
                adapter?.notifyDataSetChanged()
                all(false)
            }
        }
        // Only checks that something is selected; delete() recomputes the keys itself.
        binding.flDelete.setOnClickListener {
            val values = arrayListOf<String>()
            list.forEach {
                if (contractNameList.contains(it.contractName)) {
                    values.add(it.exchangeNo + it.contractNo)
                }
            }
            if (values.isEmpty()) return@setOnClickListener
        delete()
        }
    }

    /**
     * Removes the selected contracts from the list and the selection, rebuilds the group's
     * contract string without them, then saves it through updateDelete.
     */
    private fun delete() {
        //删除选中
        val deleteList = ArrayList<String>()
        // Walks backwards so that removing an item does not shift the items still to be visited.
        for (i in list.size - 1 downTo 0) {
            if (contractNameList.contains(list[i].contractName)) {
                deleteList.add(list[i].exchangeNo + list[i].contractNo)
                contractNameList.remove(list[i].contractName)
                list.remove(list[i])
            }
        }
        //删除之后数据库的数据
        var result = ""
        // With no filter the list holds the whole group, so the remaining rows give the new string
        // directly, each key followed by a comma.
        if (filterId == ChooseUtils.FILTER_ALL) {
            if (list != null) {
                for (info in list) {
                    result += info.exchangeNo + info.contractNo + ","
                }
            }
        } else {
            // With a filter the list shows only part of the group, so the full string is edited
            // instead. A string without a comma leaves result empty, and updateDelete then stores
            // null.
            if (bean != null && bean!!.contracts != null && bean!!.contracts.contains(
                    ","
                )
            ) {
                // Example: "A1,B2,C3" with B2 deleted splits to [A1, B2, C3], becomes [A1, C3],
                // and yields "A1,C3,".
                val split = bean!!.contracts.split(",") as MutableList<String>
                split.removeAll(deleteList)
                for (s in split) {
                    result += "$s,"
                }
            }
        }
        OptionalHttpAll.deleteVipMergedKeys(deleteList)
        updateDelete(result)
        // Runs after updateDelete has set the icon from its recount, so the select-all icon always
        // ends unchecked here.
        all(false)
    }

    /**
     * Saves a comma-terminated contract string to the group row, syncs it to the server when an
     * app token exists, then reloads the screen.
     */
    private fun updateDelete(contracts: String) {
        val dao = AccessDbManager.create(OptionalGroupDao::class.java)
        val bean = dao.selectBean(ogId)
        if (!TextUtils.isEmpty(contracts)) {
            // Drops the trailing comma the callers append, so "A1,C3," is stored as "A1,C3". An
            // empty string stores null.
            bean.contracts = contracts.substring(0, contracts.length - 1)
        } else {
            bean.contracts = null
        }
        bean.updateDate = "" + DateUtils.parseLongToDate(System.currentTimeMillis())
        dao.updateById(bean)
        // The database row is always written here; only the server sync needs the token.
        if (WordUtils.isAppToken(this)) {
            OptionalHttpAll.updateGroupCommodity(
                this, SynchGroupEntity(
                    bean.groupName, bean.contracts,
                    bean.getsGroupId()
                )
            )
        }
        // Announces that the group changed, then rebuilds the list from the row just saved.
        EventBus.getDefault().post("my_option")
        list.addAll(groupAll())
        adapter?.notifyDataSetChanged()
        isAll = contractNameList.size == list.size
        all(isAll)
    }

    /**
     * Shows the checked or unchecked select-all icon. Only the image changes, not the selection.
     */
    private fun all(flag: Boolean) {
        if (flag) {
            binding.ivAll.setImageResource(R.mipmap.ic_management_true)

        } else {
            binding.ivAll.setImageResource(R.mipmap.ic_recommend_false)
        }

    }

    /**
     * Keeps contractNameList in step with check changes reported through the event bus. flag 0
     * removes the name and flag 1 adds it, and each is skipped if already done, so the list holds
     * no repeats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventOnMainThread(event: ContractGroupSelectedEvent) {
        if (event.flag === 0) {
            if (contractNameList.contains(event.name)) {
                contractNameList.remove(event.name)
            }
        } else if (event.flag === 1) {
            if (!contractNameList.contains(event.name)) {
                contractNameList.add(event.name)
            }
        }
    }

    /**
     * Saves the order after a drag. type 0 means the contract moved up and 1 means it moved down.
     * The source string is bean.contracts with a token and the "merged_option" preference without
     * one.
     */
    private fun startDragSort(contractInfo: ContractInfo, type: Int) {
        if (WordUtils.isAppToken(this)) {
            if (bean != null && bean!!.contracts != null) {
                val result: MutableList<String> = ArrayList()
                var contracts = ""
                // Unfiltered: the list already shows the whole group, so its current order is
                // written as-is and sortNo is renumbered 0, 1, 2, and so on. result stays empty,
                // so contracts is left unchanged below.
                if (filterId == ChooseUtils.FILTER_ALL) {
                    var i = 0
                    for (info in list) {
                        contracts += info.exchangeNo + info.contractNo + ","
                        info.sortNo = i++
                    }
                } else {
                    // Filtered: the moved contract is placed in the full string next to the
                    // visible neighbour it was dropped beside. This needs at least two entries,
                    // shown by a comma.
                    if (bean != null && bean!!.contracts != null && bean!!.contracts.contains(
                            ","
                        )
                    ) {
                        val split = bean!!.contracts.split(",").toTypedArray()
                        // Moved down: the anchor is the row just above the contract's current
                        // place in the list.
                        if (type != 0) {
                            var oldPos = -1
                            for ((i, info) in list.withIndex()) {
                                if (info.exchangeNo == contractInfo.exchangeNo && info.contractNo == contractInfo.contractNo) {
                                    // The last match wins, so oldPos is one before the contract's
                                    // final index in the list.
                                    oldPos = i - 1
                                }
                            }
                            var lastPos = -1
                            val from: MutableList<String> = ArrayList()
                            // Searches from the end, so lastPos is the anchor's last position in
                            // the full string.
                            for (i in split.indices.reversed()) {
                                if (split!![i] == list[oldPos].exchangeNo + list[oldPos].contractNo) {
                                    lastPos = i
                                    break
                                }
                            }
                            // Copies the string without the moved contract and without repeats.
                            // Entries after the contract's old slot shift left by one, so
                            // inserting at lastPos lands just after the anchor.
                            split?.forEach {
                                if (it != contractInfo.exchangeNo + contractInfo.contractNo && !from.contains(
                                        it
                                    )
                                ) {
                                    from.add(it)
                                }
                            }
                            // Example: [A, B, C, D] with A dragged below C, so C is the anchor and
                            // lastPos is 2. from is [B, C, D], and the insert gives [B, C, A, D].
                            from.add(lastPos, contractInfo.exchangeNo + contractInfo.contractNo)
                            for (s in from) {
                                if (!result.contains(s)) {
                                    result.add(s)
                                }
                            }
                        } else {
                            // Moved up: the anchor is the row just below the contract's current
                            // place in the list.
                            var oldPos = -1
                            for ((i, info) in list.withIndex()) {
                                if (info.exchangeNo == contractInfo.exchangeNo && info.contractNo == contractInfo.contractNo) {
                                    oldPos = i + 1
                                }
                            }
                            var lastPos = -1
                            val contractList: MutableList<String> = ArrayList()
                            var i = 0
                            // There is no break, so lastPos ends at the anchor's last match. The
                            // moved contract is kept here and dropped by the dedupe after the
                            // insert.
                            split.forEach {
                                if (it == list[oldPos]!!.exchangeNo + list[oldPos]!!.contractNo) {
                                    lastPos = i
                                }
                                if (!contractList.contains(it)) {
                                    contractList.add(it)
                                }
                                i++
                            }
                            // Example: [A, B, C, D] with D dragged above B, so the anchor is B and
                            // lastPos is 1. The insert gives [A, D, B, C, D], and deduping keeps
                            // the first D: [A, D, B, C].
                            contractList.add(lastPos, contractInfo.exchangeNo + contractInfo.contractNo)
                            for (s in contractList) {
                                if (!result.contains(s)) {
                                    result.add(s)
                                }
                            }
                        }
                    }
                }
                // Appends a comma after each key, matching the unfiltered branch, so both reach
                // the next lines in the same form.
                for (s in result) {
                    contracts += s + ","
                }
                // The copy sent to resetVipData has the trailing comma cut off. update() is given
                // the comma-terminated string and trims it itself.
                OptionalHttpAll.resetVipData(contracts.substring(0, contracts.length - 1))
                update(contracts)
            }
        } else {
            // Without a token, the same steps run on the locally stored "merged_option" string,
            // and nothing happens if it is missing.
            val vip = SharePrefUtil.get(this, "merged_option")
            if (vip != null) {
                val result: MutableList<String> = ArrayList()
                var contracts = ""
                if (filterId == ChooseUtils.FILTER_ALL) {
                    var i = 0
                    for (info in list) {
                        contracts += info.exchangeNo + info.contractNo + ","
                        info.sortNo = i++
                    }
                } else {
                    if (vip.contains(",")) {
                        val split = vip.split(",").toTypedArray()
                        if (type != 0) {
                            var oldPos = -1
                            for ((i, info) in list.withIndex()) {
                                if (info.exchangeNo == contractInfo.exchangeNo && info.contractNo == contractInfo.contractNo) {
                                    oldPos = i - 1
                                }
                            }
                            var lastPos = -1
                            val from: MutableList<String> = ArrayList()
                            for (i in split.indices.reversed()) {
                                if (split!![i] == list!![oldPos]!!.exchangeNo + list!![oldPos]!!.contractNo) {
                                    lastPos = i
                                    break
                                }
                            }
                            split?.forEach {
                                if (it != contractInfo.exchangeNo + contractInfo.contractNo && !from.contains(
                                        it
                                    )
                                ) {
                                    from.add(it)
                                }
                            }
                            from.add(lastPos, contractInfo.exchangeNo + contractInfo.contractNo)
                            for (s in from) {
                                if (!result.contains(s)) {
                                    result.add(s)
                                }
                            }
                        } else {
                            var oldPos = -1
                            for ((i, info) in list.withIndex()) {
                                if (info.exchangeNo == contractInfo.exchangeNo && info.contractNo == contractInfo.contractNo) {
                                    oldPos = i + 1
                                }
                            }
                            var lastPos = -1
                            val contractList: MutableList<String> = ArrayList()
                            split.forEachIndexed { index, s ->
                                if (s == list.get(oldPos).exchangeNo + list.get(oldPos).contractNo) {
                                    lastPos = index
                                }
                                if (!contractList.contains(s)) {
                                    contractList.add(s)
                                }
                            }
                            contractList.add(lastPos, contractInfo.exchangeNo + contractInfo.contractNo)
                            for (s in contractList) {
                                if (!result.contains(s)) {
                                    result.add(s)
                                }
                            }
                        }
                    }
                }
                for (s in result) {
                    contracts += s + ","
                }
                OptionalHttpAll.resetVipData(contracts.substring(0, contracts.length - 1))
                update(contracts)
            }
        }
    }

    /**
     * Moves one contract to the top (type 0) or the bottom (type 1) of the group string, then
     * saves it through update(). The group needs at least two entries.
     */
    internal fun sortTopButton(contractInfo: ContractInfo, type: Int) {
        if (WordUtils.isAppToken(this)) {
            if (bean != null && bean!!.contracts != null) {
                if (bean != null && bean!!.contracts.contains(",")) {
                    val contractList: MutableList<String> = ArrayList()
                    val split = bean?.contracts?.split(",")?.toTypedArray()
                    if (filterId == ChooseUtils.FILTER_ALL) {
                        // Top, unfiltered: the key goes first and every other key follows once, in
                        // its existing order.
                        if (type === 0) {
                            contractList.add(contractInfo.exchangeNo + contractInfo.contractNo)
                            split?.forEach {
                                if (!contractList.contains(it)) {
                                    contractList.add(it)
                                }

                            }
                        } else if (type === 1) {
                            // Bottom, unfiltered: every other key is copied once and the moved key
                            // is appended last.
                            split?.forEach {
                                if (it != contractInfo.exchangeNo + contractInfo.contractNo && !contractList.contains(
                                        it
                                    )
                                ) {
                                    contractList.add(it)
                                }
                            }
                            contractList.add(contractInfo.exchangeNo + contractInfo.contractNo)
                        }
                    } else {
                        if (bean != null) {
                            if (bean?.contracts != null && bean?.contracts?.contains(",") == true) {
                                var result: MutableList<String> = ArrayList()
                                var lastPos = 0
                                // Top, filtered: the contract is inserted just before the first
                                // visible row, so it leads within the filter and hidden entries
                                // keep their places. Example: [X, A, Y, B] showing [A, B] with B
                                // moved to top gives lastPos 1, then [X, B, A, Y, B], deduped to
                                // [X, B, A, Y].
                                if (type === 0) {//置顶
                                    split?.forEachIndexed { index, s ->
                                        if (s == list[0]!!.exchangeNo + list[0]!!.contractNo) {
                                            lastPos = index
                                        }
                                        if (!result.contains(split[index])) {
                                            result.add(split[index])
                                        }
                                    }

                                } else if (type === 1) { //置底
                                    // Bottom, filtered: the contract goes right after the last
                                    // visible row. Example: [X, A, Y, B, Z] showing [A, B] with A
                                    // moved to bottom finds B at 3. Without A that is [X, Y, B,
                                    // Z], and the insert gives [X, Y, B, A, Z].
                                    for (i in split?.indices?.reversed()!!) {
                                        if (split?.get(i) == list[list.size - 1]!!.exchangeNo + list[list!!.size - 1]!!.contractNo) {
                                            lastPos = i
                                            break
                                        }
                                    }

                                    split?.forEach {
                                        if (it != contractInfo.exchangeNo + contractInfo.contractNo && !result.contains(
                                                it
                                            )
                                        ) {
                                            result.add(it)
                                        }
                                    }
                                }
                                result.add(
                                    lastPos,
                                    StringUtils.combineString(
                                        contractInfo.exchangeNo,
                                        contractInfo.contractNo
                                    )
                                )
                                // contractList keeps the first copy of each key, which drops the
                                // moved contract's old slot after a top move.
                                result?.forEach {
                                    if (!contractList.contains(it)) {
                                        contractList.add(it)
                                    }
                                }

                            }
                        }
                    }
                    var keycontracts = ""
                    for (i in 0 until contractList.size ) {

                        keycontracts += contractList[i] + ","
                    }
                    // The copy sent to resetVipData is trimmed of its trailing comma, while
                    // update() receives the comma-terminated form.
                    OptionalHttpAll.resetVipData(keycontracts.substring(0, keycontracts.length - 1))
                    update(keycontracts)
                }
            }
        } else {
            // Without a token, the same reordering is applied to the locally stored
            // "merged_option" string.
            val vip = SharePrefUtil.get(this, "merged_option")
            if (vip != null) {
                if (vip.contains(",")) {
                    val contractList: MutableList<String> = ArrayList()
                    val split = vip.split(",").toTypedArray()
                    if (filterId == ChooseUtils.FILTER_ALL) {
                        if (type === 0) {
                            contractList.add(contractInfo.exchangeNo + contractInfo.contractNo)
                            split?.forEach {
                                if (!contractList.contains(it)) {
                                    contractList.add(it)
                                }

                            }
                        } else if (type === 1) {
                            split?.forEach {
                                if (it != contractInfo.exchangeNo + contractInfo.contractNo && !contractList.contains(
                                        it
                                    )
                                ) {
                                    contractList.add(it)
                                }
                            }
                            contractList.add(contractInfo.exchangeNo + contractInfo.contractNo)
                        }
                    } else {
                        if (vip.contains(",")) {
                            var result: MutableList<String> = ArrayList()
                            var lastPos = 0
                            if (type === 0) {//置顶
                                split?.forEachIndexed { index, s ->
                                    if (s == list[0]!!.exchangeNo + list[0]!!.contractNo) {
                                        lastPos = index
                                    }
                                    if (!result.contains(split[index])) {
                                        result.add(split[index])
                                    }
                                }

                            } else if (type === 1) { //置底
                                for (i in split.indices.reversed()) {
                                    if (split?.get(i) == list[list.size - 1]!!.exchangeNo + list[list!!.size - 1]!!.contractNo) {
                                        lastPos = i
                                        break
                                    }
                                }

                                split?.forEach {
                                    if (it != contractInfo.exchangeNo + contractInfo.contractNo && !result.contains(
                                            it
                                        )
                                    ) {
                                        result.add(it)
                                    }
                                }
                            }
                            result.add(
                                lastPos,
                                StringUtils.combineString(
                                    contractInfo.exchangeNo,
                                    contractInfo.contractNo
                                )
                            )
                            result?.forEach {
                                if (!contractList.contains(it)) {
                                    contractList.add(it)
                                }
                            }


                        }
                    }
                    var keycontracts = ""
                    for (i in 0 until contractList.size) {

                        keycontracts += contractList[i] + ","
                    }
                    keycontracts.substring(0, keycontracts.length - 1)
                    OptionalHttpAll.resetVipData(StringUtils.combineString(contractList, ","))
                    update(keycontracts)
                }
            }
        }
    }

    /**
     * Saves a new order. With a token it writes the group row, minus the trailing comma or as null
     * when empty, and pushes it to the server. Without one only the reload happens, and groupAll
     * then reads "merged_option".
     */
    private fun update(contracts: String) {
        if (WordUtils.isAppToken(this)) {
            val dao = AccessDbManager.create(OptionalGroupDao::class.java)
            val bean = dao.selectBean(ogId)
            if (!TextUtils.isEmpty(contracts)) {
                bean.contracts = contracts.substring(0, contracts.length - 1)
            } else {
                bean.contracts = null
            }
            bean.updateDate = "" + DateUtils.parseLongToDate(System.currentTimeMillis())
            dao.updateById(bean)
            OptionalHttpAll.updateGroupCommodity(
                this, SynchGroupEntity(
                    bean.groupName,
                    bean.contracts, bean.getsGroupId()
                )
            )
        }

        EventBus.getDefault().post("my_option")
        // Refills the shared list in place and recounts the selection, so the select-all icon
        // matches the new data.
        list.addAll(groupAll())
        adapter?.notifyDataSetChanged()
        isAll = contractNameList.size == list.size
        all(isAll)
    }

    /***
     * 获取我的选保分组
     */
    private fun groupAll(): List<ContractInfo> {
        // Empties the shared list before the caller's addAll refills it with the returned rows.
        list.clear()
        var contracts = ""
        val dao = AccessDbManager.create(OptionalGroupDao::class.java)
        // Refreshes the bean field on every load, so later edits start from the latest saved
        // string.
        bean = dao.selectBean(ogId)
        if (bean != null && bean!!.contracts != null) {
            val inflateRemoteIntoLocal = StringUtils.inflateRemoteIntoLocal(bean!!.contracts)
            if (inflateRemoteIntoLocal != null) {
                contracts = inflateRemoteIntoLocal
            }
        }
        // Logged-out users with merging on read the preference string; everyone else reads the
        // database row, which comes back empty if the row or its contracts are missing.
        val list = if (AccessConfig.isMergeOption && !WordUtils.isAppToken(this)) {
            val vip = SharePrefUtil.get(this, "merged_option")
            Log.i("testcoffee", "logout vipdata = $vip")
            ChooseUtils.getGroupAllChoose(vip, filterId) as ArrayList<ContractInfo>
        } else {
            ChooseUtils.getGroupAllChoose(contracts, filterId) as ArrayList<ContractInfo>
        }
        val list2 = ArrayList<ContractInfo>()
        val listName = ArrayList<String>()
        // Keeps the first row for each contract name. Selection works by name, so two rows with
        // one name could not be told apart.
        list.forEach {
            if (!listName.contains(it.contractName)) {
                listName.add(it.contractName)
                list2.add(it)
            }

        }
        return list2
    }

    /**
     * Splits on commas, lets removeDuplicateItem handle repeats, and joins the result again
     * without a trailing comma. A string with no comma is returned unchanged.
     */
    private fun destroyDupicate(contracts: String): String {
        var contracts = contracts
        if (contracts.contains(",")) {
            val array = contracts.split(",").toTypedArray()
            val list = StringUtils.removeDuplicateItem(array)
            val sb = StringBuilder()
            for (i in list.indices) {
                sb.append(list[i])
                if (i < list.size - 1) {
                    sb.append(",")
                }
            }
            contracts = sb.toString()
        }
        return contracts
    }


}
