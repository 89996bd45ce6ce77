package com.dalverix.android.common.businessmodel.beans;

/**
 * 合约详情 融券 页接口 marginStandalone 的返回(页面只关心请求成功与否)。
 */
public class MarginStandaloneModel {
}
