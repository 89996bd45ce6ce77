/*
 * Reads loginType, from and isMoni from the intent and passes them into a new login fragment
 * placed in the page's container; the title bar only offers going back. Subclasses change the
 * login type by overriding loginType.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.BaseActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.Commonactionbar3Binding
import com.drateren.newmtrader.fragment.trade.TraderLoginFragment

/**
 * 交易账户登录页：承载 TraderLoginFragment。
 * extras：loginType（0 统一+选择，1 国际期货，2 国际股票，3 国内期货，4 统一），from（来源页），showType。
 * 登录成功时由登录表单 setResult(RESULT_OK) 并关闭本页。
 */
@Route(path = "/shell/TraderLoginActivity")
open class TraderLoginActivity : BaseActivity() {

    /**
     * Defaults to 0 when the extra is missing.
     */
    protected open fun loginType(): Int = intent.getIntExtra("loginType", 0)

    override fun layoutId(): Int {
        return R.layout.activity_trader_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        actionbar.tvActionbarTitle.setText(R.string.app_trader_login_title)
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE
        // On recreation the fragment manager restores the fragment already added, so adding
        // another would stack a second form.
        if (savedInstanceState == null) {
            val fragment = TraderLoginFragment.newInstance(
                loginType(),
                intent.getStringExtra("from"),
                intent.getBooleanExtra("isMoni", false)
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_trader_login, fragment)
                .commit()
        }
    }
}
