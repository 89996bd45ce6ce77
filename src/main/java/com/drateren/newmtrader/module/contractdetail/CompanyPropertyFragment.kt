/*
 * Shows a contract's company web page (finance or briefing, chosen by the "from_type" argument)
 * inside an AgentWeb-based fragment, with a native header view above it. The host activity's
 * shared view model drives it. Each contract update rebuilds the page URL from a system dictionary
 * entry, reloads the page only when the contract number changes, and redraws the header. Changes
 * to market data and RemindEvent posts redraw the header as well. The page can call the
 * "openFinanceDetail" bridge handler to open a link in a child web activity.
 */
package com.drateren.newmtrader.module.contractdetail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.RemindEvent
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.loadsir.callback.SuccessCallback
import com.just.agentweb.AgentWebConfig
import com.drateren.loadSir.EmptyCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppFragmentCompanyIntroduceBinding
import com.drateren.newmtrader.module.contractdetail.agentwebview.AgentWebViewFragment
import com.drateren.newmtrader.module.contractdetail.agentwebview.H5Util
import com.drateren.newmtrader.module.contractdetail.view.FixHorizontalScrollSwipeToRefresh
import com.drateren.newmtrader.module.contractdetail.viewholder.FolderDetailsViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CompanyPropertyFragment : AgentWebViewFragment() {

    private var _binding: AppFragmentCompanyIntroduceBinding? = null
    /**
     * Throws if used before layoutView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!

    private var contractInfo: ContractInfo? = null
    private lateinit var activityViewModel: ContractDetail3Activity.VM
    private var lastCommodityNo: String? = null

    override fun layoutView(container: ViewGroup?): View {
        _binding =
            AppFragmentCompanyIntroduceBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }


    override fun layoutId(): Int {
        return 0
    }

    override fun getAgentWebParentId(): Int {
        return R.id.container
    }


    override fun getRefreshLayout(): FixHorizontalScrollSwipeToRefresh {
        return binding.refreshLayout
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // The payload is parsed as JSON for "link" and "title". A null payload is ignored, and the
        // reply callback is never invoked.
        webView?.registerHandler("openFinanceDetail") { data, function ->
            data ?: return@registerHandler
            val jo = JSONObject("$data")
            val link = jo.optString("link")
            val title = jo.optString("title")
            jo.optString("commodityNo")
            var code = contractInfo?.contractNo
            // "LX" contracts ending in "0000" are passed on without that suffix
            if (code?.endsWith("0000") == true) {
                // For example, contract "AB0000" of type "LX" becomes "AB", while a non-LX
                // contract keeps "AB0000".
                code = if (contractInfo!!.contractType == "LX") {
                    code.substring(0, code.length - 4)
                } else {
                    code
                }
            }
            val intent = Intent(context, ChildWebviewActivity::class.java)
            // If the context is null, the intent is still navigated to but carries no extras.
            context?.let {
                intent.putExtra(
                    "url_key", H5Util.addCommonParasToUrl(
                        link,
                        it
                    )
                )
                intent.putExtra("key_title", title)
                intent.putExtra("strCode", code)
                intent.putExtra("contractName", contractInfo?.contractName)
            }
            ActivityUtils.navigateTo(intent)
        }
        // Sends a fixed JSON request to the page, and the page's reply is only logged.
        webView?.callHandler(
            "getAppDemo",
            "{\"name\":\"getAppDemo\" }"
        ) { value: Any? -> Log.d(TAG, "HHH") }

        initData()
    }

    private fun initData() {
        // The host must be ContractDetail3Activity; any other activity makes this cast throw.
        activityViewModel =
            ViewModelProvider(activity as ContractDetail3Activity).get(ContractDetail3Activity.VM::class.java)
        activityViewModel.contractInfoLiveData
            .observe(this) { info: ContractInfo? ->
                contractInfo = info
                AgentWebConfig.DEBUG = true

                // Posted so the load state changes run on the web view's queue. Contracts without
                // F10 folder info get the empty state with a "no data" tip.
                webView?.post {
                    if (FolderDetailsViewHolder.hasF10MarketContractFolderInfo(contractInfo)) {
                        baseLoadService?.let { ls ->
                            ls.showCallback(SuccessCallback::class.java)
                        }
                    } else {
                        showCover = true
                        baseLoadService?.let { ls ->
                            ls.showCallback(EmptyCallback::class.java)
                            ls.loadLayout
                                ?.findViewById<TextView?>(R.id.emptyStateTipTv)
                                ?.setText(context?.getText(R.string.app_stock_no_data))
                        }
                    }
                }

                // The stored base address has a path appended directly, so it must end with "/".
                // Any other from_type value leaves the base unchanged.
                var url = AccessDbManager
                    .create(SysDictDao::class.java)
                    .getDescriptionByType("stock_f10_addr")
                when (arguments?.getString("from_type")) {
                    TYPE_CAIWU -> {
                        url = url?.plus("mobile/finance")
                    }
                    TYPE_JIANJIE -> {
                        url = url?.plus("mobile/briefing")
                    }
                }


                // A missing or empty address skips loading and also leaves lastCommodityNo
                // unchanged.
                if (!url.isNullOrEmpty()) {
                    url = H5Util.replaceOrAppendQueryValue(url, "commodityNo", contractInfo?.contractNo)
                    // Reloads only when the contract number differs from the last loaded one, so a
                    // re-emitted identical contract does not reload the page.
                    if (!TextUtils.equals(lastCommodityNo, contractInfo?.contractNo))
                        context?.let { loadUrl(H5Util.addCommonParasToUrl(url, it)) }
                    lastCommodityNo = contractInfo?.contractNo
                }

                setData()
            }
        // A market data update redraws only the header, not the web page.
        activityViewModel.mcLiveData.observe(this) {
            setData()
        }
    }


    private fun setData() {
        // Reads from the view model rather than the fragment field, so the event path gets current
        // values too.
        val contractInfo = activityViewModel.contractInfo
        val mc = activityViewModel.mc
        if (contractInfo == null) return
        // Maps "00" to 0, "10" to 1 and "01" to 2, and any other or null type falls back to 0.
        val commodityType = when (contractInfo.commodityType) {
            "00" -> {
                0
            }

            "01" -> {
                2
            }

            "10" -> {
                1
            }

            else -> {
                0
            }
        }
        binding.headerView.setData(contractInfo, mc, commodityType)
    }

    /**
     * EventBus calls this on the main thread for each RemindEvent, so the header binding is
     * touched safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needUpdate(event: RemindEvent?) {
        setData()
    }

    companion object {

        const val TYPE_JIANJIE = "TYPE_JIANJIE"
        const val TYPE_CAIWU = "TYPE_CAIWU"

        /**
         * With a null bundle, arguments stay unset, from_type reads as null, and the page path is
         * not extended.
         */
        fun create(bundle: Bundle?): CompanyPropertyFragment {
            val fragment = CompanyPropertyFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
