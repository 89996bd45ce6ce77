/*
 * Shows an authority screen whose list holds one header row; that row's two buttons reflect the
 * status strings Global.gIsTradeBorrow and Global.gIsTradeLoan. onCreate runs initView and then
 * loadData(true). initView wires the back button, pull-to-refresh and the ViewModel, registers
 * TopViewHolder with the adapter helper, and seeds the list through setData(null). loadData
 * forwards an empty parameter map to VM.loadData. Rows report taps through ItemEventInterface
 * using the companion's event codes, and a logout event rebuilds the list.
 */
package com.drateren.newmtrader.module.margincenter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.MarginCenterAuthorityModel
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityMarginCenterAuthorityBinding
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import com.drateren.utils.ShapeDrawableUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarginCenterAuthorityActivity : BaseActivity() {

	/**
	 * Obtained in initView through ViewModelProvider, scoped to this activity.
	 */
	class VM : ViewModel() {
		/**
		 * Created on first access only; every value it holds is wrapped in DataState.
		 */
		val VariableLiveData: WithPullRefreshStateLiveData<DataState<MarginCenterAuthorityModel>> by lazy {
			WithPullRefreshStateLiveData<DataState<MarginCenterAuthorityModel>>()
		}

		fun loadData(param: Map<String, Any>, pullToRefresh: Boolean) {
		}

	}

	/**
	 * Stays null until initView assigns it; loadData uses a safe call, so a call made earlier is
	 * silently skipped.
	 */
	private var viewModel: VM? = null
	private lateinit var binding: AppActivityMarginCenterAuthorityBinding
	/**
	 * Built in initView; setData and hasData treat null as having no adapter.
	 */
	private var mSimpleRecyclerViewAdapterHelper : SimpleRecyclerViewAdapterHelper?= null

	/**
	 * Codes passed to dealItemEvent: ITEM_CLICK for a tap on the whole row, CLICK_JIHUA for cl1
	 * and CLICK_MAIKONG for cl2.
	 */
	companion object {
		/**itemClick*/
		const val ITEM_CLICK = 1
		const val CLICK_JIHUA = 2
		const val CLICK_MAIKONG = 3
	}

	/**
	 * binding is lateinit and assigned only in layoutView, so initView depends on layoutView
	 * having run first.
	 */
	override fun layoutId(): Int = 0
	override fun layoutView(): View? {
		binding = AppActivityMarginCenterAuthorityBinding.inflate(layoutInflater)
		return binding.root
	}

	/**
	 * Order matters: initView creates viewModel before loadData(true) uses it. Otherwise the safe
	 * call would drop the request.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initView()
		loadData(true)
	}

	private fun initView() {
		binding.actionbar.ivActionbarLeft.visibility = View.VISIBLE
		GlobalViewConfig.setSafeClick(  binding.actionbar.ivActionbarLeft, this) {
			onBackPressed()
		}
		binding.actionbar.tvActionbarTitle.text = getString(R.string.margin_center_quanxian_kaitong)
		// Pull-to-refresh reissues the same request as the first load.
		binding.refreshLayout.let {
			it.setOnRefreshListener { loadData(true) }
		}
		viewModel = ViewModelProvider(this).get(VM::class.java)

		// Maps TypeObject items to TopViewHolder and its layout; this is the only registered row
		// type.
		val headAdapter = SimpleRecyclerViewAdapterHelper.itemViewHolder(
			::TopViewHolder,
			TopViewHolder.getItemLayoutId(),
			TopViewHolder.TypeObject::class.java
		)
		mSimpleRecyclerViewAdapterHelper = SimpleRecyclerViewAdapterHelper(
			this, binding.recyclerView,
			listOf(headAdapter), object : SimpleRecyclerViewAdapterHelper.ItemEventInterface {
				override fun dealItemEvent(eventType: Int, param: Any?) {
				}
			}, null,
		)
		binding.recyclerView.let {
			it.layoutManager = LinearLayoutManager(this)
		}
		// The retry callback calls loadData(true); showSuccess below shows the list at once.
		val loadService = LoadService.register(binding.recyclerView) { loadData(true) }

		// Seeds one header row with null data, so the list already has a row before any load.
		setData(null)

		loadService.showSuccess()
	}

	private fun hasData(): Boolean {
		// A null helper counts as zero items. Elvis binds tighter than the comparison, so this
		// reads (itemCount ?: 0) > 0.
		return mSimpleRecyclerViewAdapterHelper?.itemCount ?: 0 > 0
	}

	class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {
		private lateinit var tvGangGuMaiKongBtn: TextView
		private lateinit var tvShouyijihuaBtn: TextView
		private lateinit var cl1: View
		private lateinit var cl2: View
		/**
		 * This marker class picks TopViewHolder for a row; mItemData carries the row's payload.
		 */
		class TypeObject {
			var mItemData: Any? = null
		}

		override fun initViewHolder(
			typeObj: Any?,
			presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
			position: Int,
			payloads: MutableList<Any>
		) {
			// Items of any other type leave the row untouched.
			if (typeObj !is TypeObject) return
			// Any payload that is not a String becomes null, and the click params then carry null.
			val mData = typeObj.mItemData as? String
			// Views are looked up again on every bind, so the lateinit fields are valid only after
			// the first bind.
			tvGangGuMaiKongBtn = (itemView.findViewById(R.id.tvGangGuMaiKongBtn))
			tvShouyijihuaBtn = (itemView.findViewById(R.id.tvShouyijihuaBtn))
			cl1 = (itemView.findViewById(R.id.cl1))
			cl2 = (itemView.findViewById(R.id.cl2))
			tvGangGuMaiKongBtn.setText(itemView.resources?.getString(android.R.string.VideoView_error_button));
			tvShouyijihuaBtn.setText(itemView.resources?.getString(android.R.string.VideoView_error_button));
			// Status string mapping: "0" gets the shaped background and margin_center_kaitong. "2"
			// gets margin_center_yishenqing with no background. Any other value, such as "1",
			// falls to the last branch and gets margin_center_yikaitong.
			if (Global.gIsTradeBorrow == "0"){
				tvGangGuMaiKongBtn.background = ShapeDrawableUtil.getShapeDrawable(itemView.context, Color.parseColor("#1a3599FF"), 16);
				tvGangGuMaiKongBtn.setText(itemView.resources?.getString(R.string.margin_center_kaitong));
			}else if (Global.gIsTradeBorrow == "2"){
				tvGangGuMaiKongBtn.background = null
				tvGangGuMaiKongBtn.setText(itemView.resources?.getString(R.string.margin_center_yishenqing));
			}else{
				tvGangGuMaiKongBtn.background=null
				tvGangGuMaiKongBtn.setText(itemView.resources?.getString(R.string.margin_center_yikaitong));
			}
			// Same three-way mapping as above, driven by gIsTradeLoan for tvShouyijihuaBtn.
			if (Global.gIsTradeLoan == "0"){
				tvShouyijihuaBtn.background = ShapeDrawableUtil.getShapeDrawable(itemView.context, Color.parseColor("#1a3599FF"), 16);
				tvShouyijihuaBtn.setText(itemView.resources?.getString(R.string.margin_center_kaitong));
			}else if (Global.gIsTradeLoan == "2"){
				tvShouyijihuaBtn.background=null
				tvShouyijihuaBtn.setText(itemView.resources?.getString(R.string.margin_center_yishenqing));
			}else{
				tvShouyijihuaBtn.background=null
				tvShouyijihuaBtn.setText(itemView.resources?.getString(R.string.margin_center_yikaitong));
			}
			(itemView.context as? LifecycleOwner)?.let {
				GlobalViewConfig.setSafeClick(cl1, it) {
					// Each tap builds a fresh map under the key data; with no presenter the event
					// is dropped.
					val param: MutableMap<String, Any?> = LinkedHashMap()
					param["data"] = mData
					presenter?.dealItemEvent(CLICK_JIHUA, param)
				}
				GlobalViewConfig.setSafeClick(cl2, it) {
					val param: MutableMap<String, Any?> = LinkedHashMap()
					param["data"] = mData
					presenter?.dealItemEvent(CLICK_MAIKONG, param)
				}
			}
			itemView.setOnClickListener {
				val param: MutableMap<String, Any?> = LinkedHashMap()
				param["data"] = mData;
				presenter?.dealItemEvent(ITEM_CLICK, param)
			}
		}

		/**
		 * These overrides only delegate to the interface's super implementations.
		 */
		@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
		override fun onPauseListener() {
			super.onPauseListener()
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
		override fun onResumeListener() {
			super.onResumeListener()
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		override fun onDestroyListener() {
			super.onDestroyListener()
		}

		override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
			super.onViewRecycled(holder)
		}

		override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
			super.onViewDetachedFromWindow(holder)
		}

		companion object {
			fun getItemLayoutId(): Int = R.layout.item_margin_center_authority_top
		}
	}

	/**
	 * Replaces the whole list with a single header row and stores the model as that row's payload.
	 */
	private fun setData(data: MarginCenterAuthorityModel?) {
		val list = ArrayList<Any>()
		val typeObject = TopViewHolder.TypeObject()
		typeObject.mItemData = data
		list.add(typeObject)
		mSimpleRecyclerViewAdapterHelper?.setData(list)
	}

	/**
	 * Always sends an empty parameter map; pullToRefresh is passed through unchanged.
	 */
	private fun loadData(pullToRefresh: Boolean) {
		val param: MutableMap<String, Any> = LinkedHashMap<String, Any>()
		viewModel?.loadData(param, pullToRefresh)
	}

	/**
	 * Rebuilding the list makes the header bind again, so it reads the current Global flags.
	 * Delivery happens on the main thread, where RecyclerView updates must run.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onOutLoginEvent(event: EventBusUtil.OutLoginEvent) {
		setData(null)
	}


}
