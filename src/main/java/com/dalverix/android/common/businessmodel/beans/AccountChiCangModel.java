package com.dalverix.android.common.businessmodel.beans;

/**
 * 账户页 持仓/挂单 列表的页面数据(下拉刷新状态 LiveData 的载体)；列表内容直接来自交易数据源。
 */
public class AccountChiCangModel {
}
