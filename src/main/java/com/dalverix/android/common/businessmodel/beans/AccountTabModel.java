package com.dalverix.android.common.businessmodel.beans;

/**
 * 账户 Tab 页的页面数据(下拉刷新状态 LiveData 的载体)。
 */
public class AccountTabModel {
}
