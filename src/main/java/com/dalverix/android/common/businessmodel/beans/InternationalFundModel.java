package com.dalverix.android.common.businessmodel.beans;

/**
 * 综合/国际期货/股票/国内期货 资金页的页面数据(下拉刷新状态 LiveData 的载体)。
 */
public class InternationalFundModel {
}
