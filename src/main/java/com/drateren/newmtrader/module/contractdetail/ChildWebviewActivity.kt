/*
 * Hosts one AgentWebViewFragment in a screen whose header shows names passed in as intent extras,
 * and routes back navigation to that fragment. onCreate first builds or recovers the fragment and
 * loads url_key. It then fills the header and wires the buttons, and finally reads url_key again
 * to set fromOptionDialog. The page title reported by the fragment replaces the header title. Both
 * the back icon and the hardware back key ask the fragment to handle back.
 */
package com.drateren.newmtrader.module.contractdetail

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.view.popup.ScreenShotPopup
import com.dalverix.android.search.mvvm.view.activity.SearchActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityChildWebviewBinding
import com.drateren.newmtrader.module.contractdetail.agentwebview.AgentWebViewFragment

class ChildWebviewActivity : BaseActivity() {

    /**
     * Set in showTraditionBuyFragment; null before that runs.
     */
    private var tab2Fragment: AgentWebViewFragment? = null
    private var from: String? = null
    /**
     * True only when the url_key extra equals OptionalDialog, as checked in initData.
     */
    private var fromOptionDialog = false

    private lateinit var binding: AppActivityChildWebviewBinding

    override fun layoutView(): View {
        binding = AppActivityChildWebviewBinding.inflate(layoutInflater)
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

    private fun initView() {
        showTraditionBuyFragment()
        initTitle()
        dealClick()
    }

    /**
     * Created on the first share tap and reused after that.
     */
    private var screenShotPopup: ScreenShotPopup? = null

    private fun initTitle() {
        val title: String? = intent.getStringExtra("key_title")
        val contractName: String? = intent.getStringExtra("contractName")
        val strCode: String? = intent.getStringExtra("strCode")

        binding.tvNameLeft.text = contractName
        // Starts with the key_title extra. The fragment's onReceiveTitle overwrites it once the
        // page reports its own title.
        binding.tvName.text = title
        binding.tvEx.text = strCode
    }

    private fun dealClick() {
        binding.ivBack.setOnClickListener {
            // The result of the fragment's back handling is discarded here.
            tab2Fragment?.onBackPressed()
        }

        binding.llContainer.setOnClickListener {
            // A tap on the container behaves like a tap on the back icon.
            binding.ivBack.performClick()
        }

        binding.ivShare.setOnClickListener {
            if (screenShotPopup == null) {
                screenShotPopup = ScreenShotPopup(this@ChildWebviewActivity)
            }
            screenShotPopup?.showPopup(
                binding.ivBack,
                null
            )
        }

        binding.ivSearch.setOnClickListener {
            ActivityUtils.navigateTo(SearchActivity::class.java)
        }
    }

    private fun initData() {
        from = intent.getStringExtra("url_key")
        if (from != null && from == "OptionalDialog") {
            fromOptionDialog = true
        }
    }

    private fun showTraditionBuyFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The bundle reaches only a newly created fragment; a recovered one keeps its own
        // arguments.
        val bundle = Bundle()
        bundle.putLong("clickTime", System.currentTimeMillis())
        val url_key = intent.getStringExtra("url_key")
        bundle.putString("url_key", url_key)
        if (tab2Fragment == null) {
            // After the activity is recreated, the manager may already hold a fragment in
            // flWebViewHolder. Reusing it keeps a second web fragment from being stacked in the
            // same container.
            tab2Fragment = supportFragmentManager.findFragmentById(R.id.flWebViewHolder) as? AgentWebViewFragment
                ?: AgentWebViewFragment.getInstance(bundle)
            // Set on new and recovered fragments alike, so title updates reach this activity's
            // header after recreation too.
            tab2Fragment?.onReceiveTitleListener = (object :
                AgentWebViewFragment.OnReceiveTitleListener {
                override fun onReceiveTitle(title: String?) {
                    binding.tvName.text = title
                }
            })
            // A recovered fragment is already added, so only a new one goes into the transaction.
            if (tab2Fragment?.isAdded == false) {
                tab2Fragment?.let {
                    transaction.add(
                        R.id.flWebViewHolder,
                        it
                    )
                }
            }

        } else if (tab2Fragment != null) {
            tab2Fragment?.let { transaction.show(it) }
        }
        // The commit is queued rather than run at once, so loadUrl on the next line can run before
        // a new fragment's view is created.
        transaction.commitAllowingStateLoss()
        tab2Fragment?.loadUrl(url_key)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key only the fragment decides the result, and super.onKeyDown is not
            // called. With no fragment, the result is false.
            return tab2Fragment?.onBackPressed() ?: false
        }

        return super.onKeyDown(keyCode, event)
    }

    companion object
}
