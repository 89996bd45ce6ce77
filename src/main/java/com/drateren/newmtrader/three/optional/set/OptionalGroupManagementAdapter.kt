/*
 * Renders a checkable list of contracts for group management and keeps the names of checked
 * contracts in mSelectedList. convert lays out each row's code and exchange badge by commodity
 * type and sets the checkbox from mSelectedList. It sends top, bottom and drag gestures to the
 * StartListener. A checkbox or row click that adds or removes a name posts a
 * ContractGroupSelectedEvent on EventBus, with flag 1 for an add and 0 for a removal, and then
 * tells the CheckListener whether isAll holds. setAllChcke and unCheckItem change the selection in
 * bulk without posting events, then redraw all rows.
 */
package com.drateren.newmtrader.three.optional.set

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.ContractGroupSelectedEvent
import com.dalverix.android.common.listener.StartListener
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.WordUtils
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.newmtrader.R

import org.greenrobot.eventbus.EventBus

/**
 * 分组管理适配器
 */
class OptionalGroupManagementAdapter(
    context: Context?,
    datas: MutableList<ContractInfo?>,
    var recyclerView: RecyclerView,
    contractNameFrom: String?
) : CommonAdapter<ContractInfo?>(context, R.layout.item_group_management, datas) {
    /**
     * Receives sortItemTop, sortItemBottom and startDragItem from rows; while null those gestures
     * do nothing.
     */
    private var listener: StartListener? = null

    fun setStartListener(listener: StartListener) {
        this.listener = listener
    }

    private var checkListener: CheckListener? = null

    fun setCheckListener(listener: CheckListener) {
        checkListener = listener
        // Reports isAll at once, so the listener's select-all state already counts the name
        // preselected in init before any click.
        if (listener != null) {
            listener.isAll(this.isAll)
        }
    }

    /**
     * Names of checked contracts; each row's checkbox is set from this list on every bind, so
     * recycled views show the right state. Items that share a contractName are checked and
     * unchecked together.
     */
    var mSelectedList = ArrayList<String>()

    init {
        // Preselects the contract passed in and posts the same flag-1 event a click would, so
        // subscribers count it as selected.
        if (contractNameFrom != null) {
            mSelectedList.add(contractNameFrom)
            val contractGroupSelectedEvent = ContractGroupSelectedEvent()
            contractGroupSelectedEvent.flag = 1
            contractGroupSelectedEvent.name = contractNameFrom
            EventBus.getDefault().post(contractGroupSelectedEvent)
        }
    }

    override fun convert(holder: ViewHolder?, item: ContractInfo?, position: Int, payloads: MutableList<Any>?) {
        val tvFlag = holder?.getView<TextView>(R.id.tv_flag)
        val tvFlag2 = holder?.getView<TextView>(R.id.tv_flag2)
        val tvFlag3 = holder?.getView<TextView>(R.id.tv_flag3)
        val tvCode = holder?.getView<TextView>(R.id.tv_code)
        val tvDelay = holder?.getView<TextView>(R.id.tv_delay)
        WordUtils.getContractCode(mContext, tvDelay, item)
        tvDelay?.visibility = View.GONE
        holder?.setText(R.id.tv_title, item?.contractName)
        // Type "00" shows exchangeNo as the badge and splits long contract codes over two lines.
        if (item?.commodityType == "00") {
            tvFlag?.text = item.exchangeNo
            tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorWaipan))
            tvFlag?.setBackgroundDrawable(
                mContext.resources.getDrawable(
                    R.drawable.bg_list_code_waipan_new
                )
            )
            tvFlag?.visibility = View.VISIBLE
            tvFlag2?.visibility = View.GONE
            tvFlag3?.visibility = View.GONE

            // 较长的合约代码分两行显示
            var contractNo = item.contractNo
            // Splits after the eighth character; for example "ABCDEFGHIJ" (10 chars) becomes
            // "ABCDEFGH" and "IJ" on separate lines, and trimIndent removes the template's indent.
            // Codes of 8 or fewer characters are left unchanged.
            if (contractNo != null && contractNo.length > 8) {
                val code1 = contractNo.substring(0, 8)
                val code2 = contractNo.substring(8)
                contractNo = """
        $code1
        $code2
        """.trimIndent()
            }

            tvCode?.text = contractNo
        } else if (item?.commodityType == "01") {
            tvCode?.text = item.contractNo
            tvFlag?.text = item.exchangeNo
            tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorWaipan))
            tvFlag?.setBackgroundDrawable(
                mContext.resources.getDrawable(
                    R.drawable.bg_list_code_waipan_new
                )
            )
            tvFlag2?.visibility = View.GONE
            tvFlag3?.visibility = View.GONE
        } else if (item?.commodityType == "10") {
            // Type "10" takes the badge text from the code (or "HK") and the badge colour and
            // background from the exchangeNo suffix.
            val exchangeNo = item.exchangeNo
            val contractNo = item.contractNo

            if (MarketUtils.isHKStockOption(item)) {
                var contractNo = item.contractNo
                // Long option codes put each space-separated part on its own line; for example
                // "TCH 230330 C" (12 chars) shows as three lines.
                if (contractNo.length > 10 && contractNo.contains(" ")) {
                    contractNo = contractNo.replace(" ", "\n")
                }
                tvCode?.text = contractNo
                tvFlag?.text = "HK"
            } else {
                // Expects a dot in contractNo: "AAPL.US" shows code "AAPL" and badge "US". Without
                // a dot, indexOf returns -1 and substring(0, -1) throws.
                val index = contractNo.indexOf(".")
                tvCode?.text = contractNo.substring(0, index)
                tvFlag?.text = contractNo.substring(index + 1)
            }
            if (exchangeNo.endsWith("HKEX")) {
                tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorHK))
                tvFlag?.setBackgroundDrawable(
                    mContext.resources.getDrawable(
                        R.drawable.bg_list_code_hk_new
                    )
                )
                tvFlag2?.visibility = View.GONE
                tvFlag3?.visibility = View.GONE
            } else if (exchangeNo.endsWith("NASD")) {
                tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorUS))
                tvFlag?.setBackgroundDrawable(
                    mContext.resources.getDrawable(
                        R.drawable.bg_list_code_us_new
                    )
                )
                //校验是否可以卖空
                val varInfoDao = AccessDbManager.create(StockDao::class.java)
                // Short-sell lookup in StockDao, keyed by exchangeNo combined with contractNo;
                // tvFlag2 is shown only when the stored value is "1".
                val sell = varInfoDao.getCanSellByKey(
                    StringUtils.combineString(
                        item.exchangeNo,
                        item.contractNo
                    )
                )

                if (sell == "1") {
                    tvFlag2?.visibility = View.VISIBLE
                } else {
                    tvFlag2?.visibility = View.GONE
                }
                tvFlag3?.visibility = View.GONE
            } else if (exchangeNo.endsWith("KRX")) {
                tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorKR))
                tvFlag?.setBackgroundDrawable(
                    mContext.resources.getDrawable(
                        R.drawable.bg_list_code_kr_new
                    )
                )
                tvFlag2?.visibility = View.GONE
                tvFlag3?.visibility = View.GONE
            } else if (exchangeNo.endsWith("SGXQ")) {
                tvFlag?.setTextColor(mContext.resources.getColor(R.color.colorSG))
                tvFlag?.setBackgroundDrawable(
                    mContext.resources.getDrawable(
                        R.drawable.bg_list_code_sg_new
                    )
                )
                tvFlag2?.visibility = View.GONE
                tvFlag3?.visibility = View.GONE
            }
        }
        val cbCheck = holder?.getView<AppCompatCheckBox>(R.id.cb_check)
        // The checked state comes from mSelectedList, not from item.isSelect.
        cbCheck?.isChecked = mSelectedList.contains(item?.contractName)
        // Mirrors the check state into item.isSelect, which isAll reads.
        cbCheck?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            item?.isSelect = isChecked
            this.isAll
        }
        // When onClick runs, the CheckBox has already toggled itself, so isChecked is the new
        // state. A name is added or removed, and an event posted, only when its membership
        // actually changes.
        cbCheck?.setOnClickListener { v: View? ->
            cbCheck?.isChecked = cbCheck.isChecked
            item?.isSelect = cbCheck.isChecked
            if (cbCheck.isChecked) {
                //点击选中
                if (!mSelectedList.contains(item?.contractName) && item != null) {
                    item.contractName?.let {
                        mSelectedList.add(it)
                        val contractGroupSelectedEvent = ContractGroupSelectedEvent()
                        contractGroupSelectedEvent.flag = 1
                        contractGroupSelectedEvent.name = it
                        EventBus.getDefault().post(contractGroupSelectedEvent)
                    }
                }
            } else {
                //点击未选中
                if (mSelectedList.contains(item?.contractName) && item != null) {
                    item.contractName?.let {
                        mSelectedList.remove(it)
                        val contractGroupSelectedEvent = ContractGroupSelectedEvent()
                        contractGroupSelectedEvent.flag = 0
                        contractGroupSelectedEvent.name = it
                        EventBus.getDefault().post(contractGroupSelectedEvent)
                    }
                }
            }
            if (checkListener != null) checkListener!!.isAll(this.isAll)
        }
        // A click on the row area toggles the checkbox by hand, then applies the same add, remove
        // and post steps as a direct checkbox click.
        holder?.setOnClickListener(
            R.id.rl_1
        ) { v: View? ->
            cbCheck?.isChecked = cbCheck != null && !cbCheck.isChecked
            item?.isSelect = cbCheck != null && cbCheck.isChecked
            if (cbCheck != null && cbCheck.isChecked) {
                //点击选中
                if (!mSelectedList.contains(item?.contractName) && item != null) {
                    item.contractName?.let {
                        mSelectedList.add(it)
                        val contractGroupSelectedEvent = ContractGroupSelectedEvent()
                        contractGroupSelectedEvent.flag = 1
                        contractGroupSelectedEvent.name = it
                        EventBus.getDefault().post(contractGroupSelectedEvent)
                    }
                }
            } else {
                //点击未选中
                if (mSelectedList.contains(item?.contractName) && item != null) {
                    item.contractName?.let {
                        mSelectedList.remove(it)
                        val contractGroupSelectedEvent = ContractGroupSelectedEvent()
                        contractGroupSelectedEvent.flag = 0
                        contractGroupSelectedEvent.name = it
                        EventBus.getDefault().post(contractGroupSelectedEvent)
                    }
                }
            }
            if (checkListener != null) checkListener!!.isAll(this.isAll)
        }
        holder?.setOnClickListener(
            R.id.fl_zhiding
        ) { v: View? ->
            if (item != null) {
                // Pinning to the top is left to the StartListener; the adapter does not reorder
                // mDatas itself.
                listener?.sortItemTop(item)
            }
        }
        holder?.setOnClickListener(
            R.id.fl_zhidi
        ) { v: View? ->
            if (item != null) {
                listener?.sortItemBottom(item)
            }
        }
        // ACTION_DOWN on the drag handle starts a drag through the listener. Returning false
        // leaves the touch unconsumed.
        holder?.setOnTouchListener(
            R.id.fl_drag
        ) { v: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN && item != null) {
                listener?.startDragItem(holder, item)
            }
            false
        }
    }

    /**
     * Counts items whose name is in mSelectedList and compares the count with mDatas.size. For
     * example, 5 items with 4 selected gives false. An empty list gives true (0 == 0). The
     * collected booleans are not inspected; only their count matters.
     */
    val isAll: Boolean
        get() {
            val items = ArrayList<Boolean>()
            for (i in mDatas) {
                if (mSelectedList.contains(i?.contractName)) {
                    items.add(i!!.isSelect)
                }
            }
            return items.size == mDatas.size
        }

    /**
     * Sets isSelect on every item and adds or removes every name, then redraws all rows. It posts
     * no ContractGroupSelectedEvent and does not call CheckListener. Every element of mDatas must
     * be non-null, because of the !!.
     */
    fun setAllChcke(check: Boolean) {
        for (stock in mDatas) {
            stock!!.isSelect = check
            if (check) {
                if (!mSelectedList.contains(stock?.contractName)) {
                    mSelectedList.add(stock.contractName)
                }
            } else {
                if (mSelectedList.contains(stock?.contractName)) {
                    mSelectedList.remove(stock.contractName)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the name silently: no event, no CheckListener call, and item.isSelect is left as it
     * was. notifyDataSetChanged then rebinds rows so their checkboxes follow mSelectedList.
     */
    fun unCheckItem(contractName: String) {
        if (mSelectedList.contains(contractName)) {
            mSelectedList.remove(contractName)
        }
        notifyDataSetChanged()
    }

    /**
     * Delegates per name, so the whole list is redrawn once for each entry in nameList.
     */
    fun unCheckItem(nameList: List<String>) {
        for (i in nameList) {
            unCheckItem(i)
        }
    }

    /**
     * Receives whether isAll holds after each click toggle and once when the listener is set.
     */
    interface CheckListener {
        fun isAll(check: Boolean)
    }
}
