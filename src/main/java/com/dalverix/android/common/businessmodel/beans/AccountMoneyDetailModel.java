package com.dalverix.android.common.businessmodel.beans;

/**
 * 资金明细页的页面数据(下拉刷新状态 LiveData 的载体)；表格内容直接来自交易数据源。
 */
public class AccountMoneyDetailModel {
}
