/*
 * Ignores any loginType extra by overriding the parent's getter.
 */
package com.drateren.newmtrader.activity

/**
 * 国内期货账户登录页（loginType 固定为 3）。
 */
class TradeLoginCFActivity : TraderLoginActivity() {
    override fun loginType(): Int = 3
}
