/*
 * Creates the web page fragment and attaches the given bundle as its arguments; a null bundle
 * leaves the arguments unset. Everything else comes from AgentWebViewFragment.
 */
package com.drateren.newmtrader.module.contractdetail.agentwebview

import android.os.Bundle

/**
 * 合约详情里的其他网页页签：按参数 url_key 打开网页（与 AgentWebViewFragment 相同的网页容器）。
 */
class VasSonicFragment : AgentWebViewFragment() {

    companion object {
        @JvmStatic
        fun create(bundle: Bundle?): VasSonicFragment {
            val fragment = VasSonicFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
