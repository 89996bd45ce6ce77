/*
 * Shows the saved FilterBean records in a list that can be reordered, and stores the new order
 * when the user goes back. onCreate loads the records from FilterDao into `list` and passes that
 * list to OptionalClassifyAdapter. It also attaches an ItemTouchHelper built with a callback that
 * receives the adapter. The adapter's start listener hands drag starts on to that helper. On back,
 * saving only happens if the adapter reports isOperation; otherwise the default back handling
 * runs.
 */
package com.drateren.newmtrader.three.optional.set

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.businessmodel.db.FilterBean
import com.dalverix.android.common.db.beandao.FilterDao
import com.dalverix.android.common.listener.StartListener
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.view.RecycleViewDivider
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ActivityOptionalClassifyBinding

class OptionalClassifyActivity : BaseActivity() {
    private lateinit var binding: ActivityOptionalClassifyBinding

    /**
     * Records in display order; onBackPressed turns each position here into that record's sort
     * value.
     */
    var list: ArrayList<FilterBean> = ArrayList()
    var dao: FilterDao? = null
    var adapter: OptionalClassifyAdapter? = null

    override fun layoutView(): View {
        // binding is lateinit, so onCreate can only read it after super.onCreate, on the
        // assumption that layoutView has run by then.
        binding = ActivityOptionalClassifyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.actionbar.tvActionbarTitle.text = getString(R.string.option_filter_settings)
        binding.actionbar.ivActionbarLeft.visibility = View.VISIBLE
        binding.actionbar.ivActionbarLeft.setOnClickListener { v: View? ->
            onBackPressed()
        }
        binding.rvView.layoutManager = LinearLayoutManager(this)
        binding.rvView.addItemDecoration(
            RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL,
                DensityUtil.dip2px(this, 0.5f), ThemeChangeUtil.getColor("base_line_color", true)
            )
        )
        dao = FilterDao(this)
        val listBean = dao!!.listBean
        // If the dao gives null, the list stays empty and no rows are shown.
        if (listBean != null) {
            list.addAll(listBean)
        }
        adapter = OptionalClassifyAdapter(this, list)
        binding.rvView.adapter = adapter
        val callback = RecyItemTouchHelperCallback(adapter, this)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.rvView)
        // Dragging an item's handle starts the touch helper's drag
        adapter?.setStartListener(object : StartListener {
            override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }
        })
    }

    override fun onBackPressed() {
        // Comparing with true lets a null adapter fall through to the default back handling.
        if (adapter?.isOperation == true) {
            //如果数据有改变，保存并关闭
            for (i in list.indices) {
                // Sort values become 0 to size-1 with no gaps; for example, the third row gets
                // sort 2.
                list[i].sort = i
            }
            dao?.addOrUpdate(list)
            // The caller only gets RESULT_OK when the order was saved.
            setResult(RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
