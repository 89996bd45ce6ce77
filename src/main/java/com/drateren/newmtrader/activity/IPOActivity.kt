/*
 * Hosts a web page of new share offerings inside an AgentWebViewFragment and links that page to
 * native screens. initView styles the title bar and the sign-up prompt. It then calls
 * showWebViewFragment, which builds the page address through getUrl, attaches the fragment and
 * installs the JavaScript handlers from registerJs once. onStart shows or hides the prompt from
 * the global login state. Login events push the account into the page through a JavaScript call,
 * and back presses from the key or the title-bar arrow go to the fragment first.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager

import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.business.encrypt.DesEncrypt
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.ToastUtil
import com.google.gson.Gson
import com.just.agentweb.AgentWebConfig
import com.drateren.arouter.launchActivity
import com.drateren.beans.IKeepProguard
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityIpoActivityBinding
import com.drateren.newmtrader.module.contractdetail.ChildWebviewActivity
import com.drateren.newmtrader.module.contractdetail.agentwebview.AgentWebViewFragment
import com.drateren.newmtrader.module.contractdetail.agentwebview.H5Util
import com.drateren.newmtrader.module.contractdetail.view.ScrollWVJBWebView

import me.pqpo.librarylog4a.Log4a

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/shell/IPOActivity")
class IPOActivity : BaseActivity() {
    private lateinit var binding: AppActivityIpoActivityBinding
    /**
     * Null until showWebViewFragment first runs; every later use goes through safe calls, so
     * before then the back arrow, the back key and login events reach no page.
     */
    private var webViewFragment: AgentWebViewFragment? = null
    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(): View {
        binding = AppActivityIpoActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.tvActionbarTitle.text = getString(R.string.tab1fragment_futures_newstock2)
        binding.ivActionbarLeft.setOnClickListener {
            // The arrow does not call finish here; what happens is left to the fragment's
            // onBackPressed.
            webViewFragment?.onBackPressed()
        }

        binding.ivActionbar2.setOnClickListener {
            startActivity(Intent(this, NewsActivity::class.java).putExtra(
                "showPage",
                1
            ))
        }

        val tvSubscribe = binding.layoutSubscribeText
        tvSubscribe.setTextColor(
            GlobalBaseApp.getInstance().resources.getColor(R.color.colorGray_666666)
        )
        tvSubscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tvSubscribe.gravity = Gravity.LEFT
        // The list holds the plain lead-in text and an empty second entry; buildSingleAgreement
        // lays these out with the format set just below, and any link click opens
        // OpenAccountActivity.
        val textLinkList: MutableList<String?> = ArrayList()
        val textWithoutKeyWord =
            GlobalBaseApp.getInstance().getString(R.string.subscribe_ipo_open_part1)
        textLinkList.add(textWithoutKeyWord)
        textLinkList.add("")
        val keyWord = ""
        tvSubscribe.setFormat(
            keyWord,
            GlobalBaseApp.getInstance().getString(R.string.subscribe_ipo_open_part2)
        )
            .setLinkClickTextColor(R.color.new_text_optional)
            .setOnLinkClickListener { _, _ -> ActivityUtils.navigateTo(
                Intent(
                    this,
                    OpenAccountActivity::class.java
                )
            ) }
            .buildSingleAgreement(textLinkList)
        showWebViewFragment()
    }

    override fun onStart() {
        super.onStart()
        // The prompt is hidden only when a stock or unified login exists and an account number is
        // present; a login without an account also shows a toast. This runs on every onStart, so
        // it picks up login changes made while another screen was on top.
        if (Global.isStockLogin || Global.isUnifiedLogin) {
            if (CommonUtils.isEmpty(Global.stockUserAccount)) {
                ToastUtil.showShort(getString(R.string.tab1fragment_hk_remind))
                binding.layoutSubscribeText.visibility = View.VISIBLE
            } else {
                binding.layoutSubscribeText.visibility = View.GONE
            }
        } else {
            binding.layoutSubscribeText.visibility = View.VISIBLE
        }
    }

    private fun showWebViewFragment() {
        // 开始事务
        val transaction = supportFragmentManager.beginTransaction()

        // 创建 Bundle
        val bundle = Bundle()
        bundle.putLong("clickTime", System.currentTimeMillis())
        val hkIpoUrl = getUrl()
        bundle.putString("url_key", hkIpoUrl)

        if (webViewFragment == null) {
            // After recreation the fragment manager may already hold a fragment in
            // flWebViewHolder, so that one is reused; only when none is found is a new one built
            // from the bundle. The title listener is set on either one, so page titles replace the
            // bar text.
            webViewFragment = supportFragmentManager.findFragmentById(R.id.flWebViewHolder) as? AgentWebViewFragment
                ?: AgentWebViewFragment.getInstance(bundle)
            webViewFragment?.onReceiveTitleListener = (object : AgentWebViewFragment.OnReceiveTitleListener {
                override fun onReceiveTitle(title: String?) {
                    //收到并且更新标题
                    binding.tvActionbarTitle.text = title
                }
            })
            webViewFragment?.let {
                // The isAdded check keeps a restored fragment from being added a second time.
                if (!it.isAdded) transaction.add(R.id.flWebViewHolder, it)
            }
            // registerJs runs only on this first-time branch, so the handlers are installed once
            // per activity instance.
            registerJs()

        } else {
            transaction.show(webViewFragment as AgentWebViewFragment)
        }
        // 提交事务
        transaction.commitAllowingStateLoss()
        // loadUrl runs on both branches, so each call loads a freshly built URL that carries the
        // current login parameters.
        webViewFragment?.loadUrl(hkIpoUrl)
    }

    /**
     * Takes the base from the system dictionary entry new_edition_ipo_addr, or a built-in default
     * when that entry is empty. It then appends mobile and a tab path chosen by the selection
     * extra, which defaults to 1. For example, a base ending in a slash with selection 2 gives
     * base + mobile/newipo/wait, while a selection outside 1..3 leaves only base + mobile. Common
     * parameters and exchangeNo=HKEX are added next, followed by the login-dependent values.
     */
    private fun getUrl(): String {
        var hkIpoUrl = AccessDbManager.create(SysDictDao::class.java).getDescriptionByType("new_edition_ipo_addr")
        if (CommonUtils.isEmpty(hkIpoUrl)) {
            hkIpoUrl = "https://ipo.directaccess.cn:20443/"
            Log4a.e("IPOActivity", "IPO url is null, set to default")
        }
        hkIpoUrl?.let {
            val selection = intent.getIntExtra("selection", 1)
            // The base needs a trailing slash, because mobile is appended directly.
            hkIpoUrl += "mobile"
            when (selection) {
                1 -> hkIpoUrl += "/newipo/subscribe"
                2 -> hkIpoUrl += "/newipo/wait"
                3 -> hkIpoUrl += "/newipo/marketed"
            }
            hkIpoUrl = H5Util.overriderOrAddCommonParas(hkIpoUrl, this)
            hkIpoUrl = H5Util.replaceOrAppendQueryValue(hkIpoUrl, "exchangeNo", "HKEX")
            // With a stock or unified login, the account number and the DesEncrypt output of the
            // password go into the query, and isMemberAccount is T only for a unified login.
            // Without a login, a cookie is synced for the host instead.
            if (Global.isStockLogin || Global.isUnifiedLogin) {
                hkIpoUrl = H5Util.replaceOrAppendQueryValue(hkIpoUrl, "clientNo", Global.stockUserAccount)
                hkIpoUrl = H5Util.replaceOrAppendQueryValue(hkIpoUrl, "pwd", DesEncrypt.encrypt(Global.stockUserPassWd))
                hkIpoUrl = if (Global.isUnifiedLogin)
                    H5Util.replaceOrAppendQueryValue(hkIpoUrl, "isMemberAccount", "T")
                else
                    H5Util.replaceOrAppendQueryValue(hkIpoUrl, "isMemberAccount", "F")
            } else {
                AgentWebConfig.syncCookie(H5Util.getHost(hkIpoUrl), "authToken=")
            }
            // This only logs the cookie now stored for the host; the value is used nowhere else.
            val cookieManager = CookieManager.getInstance()
            cookieManager?.let {
                LogUtils.d("getCookie" + it.getCookie(H5Util.getHost(hkIpoUrl)) + " url" + H5Util.getHost(hkIpoUrl))
            }


        }
        return hkIpoUrl

    }

    /**
     * Stores a callback on the fragment that registers three bridge handlers on its
     * ScrollWVJBWebView; the fragment decides when to invoke it. Each handler ignores a null
     * payload and parses any other payload as a JSON object.
     */
    private fun registerJs() {
        webViewFragment?.registerJs = { webView: ScrollWVJBWebView? ->
                //新股详情
                webView?.registerHandler(
                    "openFinanceDetail"
                ) { data, _ ->
                    data?.let {
                        // For openFinanceDetail, this opens ChildWebviewActivity with the link
                        // (after common parameters are added), the title, strCode and
                        // contractName; optString turns any missing key into an empty string.
                        val json = JSONObject(it.toString());
                        //地址
                        val link = json.optString("link");
                        //标题
                        val title = json.optString("title");
                        //融合协议需要用
                        val contractName = json.optString("contractName");
                        val strCode = json.optString("strCode");

                        val intent = Intent(
                            this@IPOActivity,
                            ChildWebviewActivity::class.java
                        )
                        intent.putExtra("url_key", H5Util.addCommonParasToUrl(link, this@IPOActivity));
                        intent.putExtra("key_title", title)
                        intent.putExtra("strCode", strCode)
                        intent.putExtra("contractName", contractName)
                        ActivityUtils.navigateTo(intent)
                    }
                }
                //点击列表item 进入合约详情
                webView?.registerHandler(
                    "marketedDetial"
                ) { data, _ ->
                    data?.let {
                        // For marketedDetial, the shared Global.gContractInfoList is cleared and
                        // refilled with one entry per list element, each resolved through
                        // MarketUtils, and the tapped index is stored. index must be a numeric
                        // string, because toInt parses it. When list is absent, the global list
                        // and index stay as they were, yet the detail screen still opens.
                        val json = JSONObject(it.toString());
                        val currentIndex = json.optString("index");
                        val childRecommends = json.optJSONArray("list");
                        childRecommends?.let { jsonArray ->
                            Global.gContractInfoList.clear()
                            for (i in 0 until jsonArray.length()) {
                                val contractShortInfo = Gson().fromJson(jsonArray.get(i).toString(), ContractShortInfo::class.java)
                                contractShortInfo?.let {
                                    val contractInfo = MarketUtils.getContractInfo(it.commodityType, it.exchangeNo, it.commodityNo)
                                    Global.gContractInfoList.add(contractInfo)
                                }
                            }
                            Global.gContractInfoIndex = currentIndex.toInt()
                        }
                        var reqParas: MutableMap<String, Any> = ArrayMap<String, Any>()
                        // PARA_NO_LOGIN = true is passed to the contract detail route through
                        // launchActivity.
                        reqParas.put("PARA_NO_LOGIN", true)
                        launchActivity(
                            this@IPOActivity,
                            "/shell/ContractDetail3Activity",
                            reqParas
                        )
                    }

                }

                webView?.registerHandler("ipoGoRegister") { _, _ ->
                    ActivityUtils.navigateTo(Intent(this@IPOActivity, OpenAccountActivity::class.java))
                }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns whatever the fragment's onBackPressed returns; with no fragment
            // it returns false without calling super.
            return webViewFragment?.onBackPressed() ?: false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Only an event with isType true, arriving while a stock or unified login is active, reaches
     * the page. The page's login handler then receives a JSON string with clientNo and the
     * DesEncrypt output of the password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutLoginEvent(event: EventBusUtil.OutLoginEvent) {
        // 实盘登录成功
        if (event.isType && (Global.isStockLogin || Global.isUnifiedLogin)) {
            webViewFragment?.webView?.callHandler("login","{\"clientNo\":\"${Global.stockUserAccount}\",\"pwd\":\"${DesEncrypt.encrypt(Global.stockUserPassWd)}\"}")
        }
    }

    fun goRenGouJiLu() {
    }



    /**
     * Gson maps each element of the marketedDetial list into this class; any field absent from the
     * JSON stays null.
     */
    data class ContractShortInfo(var commodityNo: String?, var exchangeNo: String?, var commodityType: String?) : IKeepProguard
}
