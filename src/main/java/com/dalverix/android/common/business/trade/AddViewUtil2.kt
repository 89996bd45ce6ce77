/*
 * Returns the display field name for a TradeListSetBean by passing it to
 * AddViewUtil.getFieldNameById, and turns a null result into an empty string.
 */
package com.dalverix.android.common.business.trade

import android.content.Context
import com.dalverix.android.common.businessmodel.db.TradeListSetBean

/**
 * 资金明细表(行为字段)的行名，与交易列表的列名同一规则。
 */
class AddViewUtil2 {
    companion object {
        fun getFieldNameById(context: Context, bean: TradeListSetBean?): String {
            return AddViewUtil.getFieldNameById(context, bean) ?: ""
        }
    }
}
