package com.drateren.newmtrader.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.utils.StringUtils
import com.drateren.newmtrader.R
import com.drateren.newmtrader.fragment.trade.unifiedaccount.FuturesTradeOneMarketFragment

/**
 * 合约详情底部"买卖"：对参数 contractinfo 的合约下普通委托（下单表单 FuturesTradeOneMarketFragment）。
 */
open class TraditionOrderTabFragment : BaseFragment() {

    protected var orderFragment: FuturesTradeOneMarketFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(): TraditionOrderTabFragment = TraditionOrderTabFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        val frameLayout = FrameLayout(requireContext())
        frameLayout.id = R.id.fl_order_tab_content
        return frameLayout
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        val contractInfo = arguments?.getSerializable("contractinfo") as ContractInfo?
        orderFragment = FuturesTradeOneMarketFragment.newInstance(contractInfo)
        childFragmentManager.beginTransaction()
            .add(R.id.fl_order_tab_content, orderFragment!!)
            .commitAllowingStateLoss()
    }

    /** 详情页切换了合约：表单换成新合约并带上它的行情 */
    fun setContractInfoFromDetail(contractInfo: ContractInfo?) {
        val form = orderFragment ?: return
        if (contractInfo == null || form.view == null) return
        form.setContractInfo(contractInfo)
        form.setMarketInfo(
            Global.contractMarketMap[StringUtils.combineString(contractInfo.exchangeNo, contractInfo.contractNo)] as MarketContract?
        )
    }

    /** 页面重新显示：按当前合约刷新表单 */
    fun onPageResume() {
        setContractInfoFromDetail(arguments?.getSerializable("contractinfo") as ContractInfo?)
    }
}
