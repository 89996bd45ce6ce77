/*
 * Saves and loads a remembered password, one entry per type and account, as Gson JSON in the
 * encrypted store behind SharePrefUtil.
 */
package com.dalverix.android.common.business.password

import com.dalverix.android.common.businessmodel.beans.RemeberPasswordBean
import com.dalverix.android.common.utils.SharePrefUtil
import com.google.gson.Gson

/**
 * 记住交易密码：按 类型 + 账号 存在加密的 MMKV 里(SharePrefUtil.putEncryptedData)。
 * keepaliveTime 为记住的有效时长(毫秒)，字典表 max keep time 更新时由 WelcomeActivity 改写。
 */
object RemeberPasswordUtils {

    private const val KEY_PREFIX = "remeber_password_"

    /** 默认保活 7 天 */
    var keepaliveTime: Long = 7L * 24 * 60 * 60 * 1000

    private val gson = Gson()

    fun setRemeberPassword(type: String, account: String?, password: String?, loginTime: Long) {
        if (account.isNullOrEmpty()) return
        val bean = RemeberPasswordBean(type, account, password ?: "", loginTime)
        // The key is prefix, type and account joined with no separator; a null password is stored
        // as an empty string.
        SharePrefUtil.putEncryptedData(KEY_PREFIX + type + account, gson.toJson(bean))
    }

    fun getRemeberPassword(type: String, account: String?): RemeberPasswordBean? {
        if (account.isNullOrEmpty()) return null
        val json = SharePrefUtil.getEncryptedData(KEY_PREFIX + type + account)
        if (json.isNullOrEmpty()) return null
        // Unparsable JSON yields null, the same result as an empty account or no stored entry.
        return try {
            gson.fromJson(json, RemeberPasswordBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
