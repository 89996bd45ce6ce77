/*
 * Shows the page whose address arrives in the url_key extra inside an AgentWebViewFragment,
 * without the JavaScript handlers or login parameters that IPOActivity adds. initView wires the
 * title-bar buttons and calls showWebViewFragment, which reuses or creates the fragment, commits
 * it and loads the URL. The back key walks the web view's history before the activity finishes.
 */
package com.drateren.newmtrader.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.dalverix.android.common.base.BaseActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityIpoChildBinding
import com.drateren.newmtrader.module.contractdetail.agentwebview.AgentWebViewFragment

class IpoChildActivity : BaseActivity() {
    private lateinit var binding: AppActivityIpoChildBinding
    private var webViewFragment: AgentWebViewFragment? = null

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(): View {
        binding = AppActivityIpoChildBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        binding.ivActionbarLeft.setOnClickListener {
            // Unlike IPOActivity, the arrow here finishes the screen at once and skips web
            // history.
            finish()
        }

        binding.ivActionbar2.setOnClickListener {
            startActivity(Intent(this, NewsActivity::class.java).putExtra(
                "showPage",
                1
            ))
        }
        showWebViewFragment()
    }

    private fun showWebViewFragment() {
        // 开始事务
        val transaction = supportFragmentManager.beginTransaction()

        // 创建 Bundle
        val bundle = Bundle()
        bundle.putLong("clickTime", System.currentTimeMillis())
        // url is null when the extra is missing, and it is passed unchanged to both the bundle and
        // loadUrl.
        val url = intent.getStringExtra("url_key")
        bundle.putString("url_key", url)

        if (webViewFragment == null) {
            // A fragment already held in flWebViewHolder, as after recreation, is reused so that
            // no second copy is added; page titles replace the bar text.
            webViewFragment = supportFragmentManager.findFragmentById(R.id.flWebViewHolder) as? AgentWebViewFragment
                ?: AgentWebViewFragment.getInstance(bundle)
            webViewFragment?.onReceiveTitleListener = (object : AgentWebViewFragment.OnReceiveTitleListener {
                override fun onReceiveTitle(title: String?) {
                    //收到并且更新标题
                    binding.tvActionbarTitle.text = title
                }
            })
            webViewFragment?.let {
                if (!it.isAdded) {
                    transaction.add(R.id.flWebViewHolder, it)
                }
            }

        } else {
            transaction.show(webViewFragment as AgentWebViewFragment)
        }
        // 提交事务
        transaction.commitAllowingStateLoss()
        webViewFragment?.loadUrl(url)
    }

    /**
     * For the back key, the web view steps one page back and the event is consumed if it can go
     * back; otherwise the activity finishes, including when the fragment or its web view is null.
     * Any other key returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewFragment?.webView?.let {
                if (it.canGoBack()) {
                    webViewFragment?.webView?.goBack()
                    return true
                }
            }
            finish()
        }
        return false
    }
}
