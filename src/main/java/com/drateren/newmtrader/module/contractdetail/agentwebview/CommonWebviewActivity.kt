/*
 * Shows a web page in an embedded fragment, using the URL and initial title from the launching
 * intent. The fragment is set up before the title extra is applied, and its title callback later
 * replaces that text with the page's own title. The back key and the left action-bar icon both
 * pass back navigation to the fragment, while the close icon finishes the activity.
 */
package com.drateren.newmtrader.module.contractdetail.agentwebview

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.dalverix.android.common.base.BaseActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityCommonWebviewBinding

class CommonWebviewActivity : BaseActivity() {

    private var from: String? = null
    private var fromOptionDialog = false

    private var tab2Fragment: AgentWebViewFragment? = null

    private lateinit var binding: AppActivityCommonWebviewBinding

    companion object {}


    override fun layoutView(): View {
        binding = AppActivityCommonWebviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        showTraditionBuyFragment()
        initTitle()
        dealClick()
    }

    private fun initTitle() {
        val title = intent.getStringExtra("key_title")
        binding.tvActionbarTitle.text = title
    }

    private fun dealClick() {
        binding.ivClose.setOnClickListener(View.OnClickListener { v: View ->
            finish()
        })
        binding.ivActionbarLeft.setOnClickListener(View.OnClickListener { v: View? ->
            tab2Fragment?.onBackPressed()
        })
    }

    private fun showTraditionBuyFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putLong("clickTime", System.currentTimeMillis())
        val url = intent.getStringExtra("url_key")
        bundle.putString("url_key", url)
        if (tab2Fragment == null) {
            // A fragment already held by the manager in the container, such as one restored after
            // recreation, is reused; a new one is built from the bundle only when none exists.
            tab2Fragment = supportFragmentManager.findFragmentById(R.id.flWebViewHolder) as? AgentWebViewFragment
                ?: AgentWebViewFragment.getInstance(bundle)
            tab2Fragment?.onReceiveTitleListener = (object : AgentWebViewFragment.OnReceiveTitleListener {
                override fun onReceiveTitle(title: String?) {
                    binding.tvActionbarTitle.text = title
                }
            })
            tab2Fragment?.let {
                // The isAdded check keeps a reused fragment from being added to the container
                // twice.
                if (!it.isAdded) ft.add(com.drateren.newmtrader.R.id.flWebViewHolder, it)
            }
        } else {
            // Reuse the existing fragment instead of adding a new one
            tab2Fragment?.let {
                ft.show(it)
            }
        }

        // Unlike commit, this does not throw if state was already saved, but the transaction may
        // be lost on restore.
        ft.commitAllowingStateLoss()
        // The URL is loaded explicitly, so a reused fragment also gets the intent's URL.
        tab2Fragment?.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no fragment, false reports the back key as unhandled.
            if (tab2Fragment != null) tab2Fragment!!.onBackPressed() else false
        } else super.onKeyDown(keyCode, event)
    }

}
