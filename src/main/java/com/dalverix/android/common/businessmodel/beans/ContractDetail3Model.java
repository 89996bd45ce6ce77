package com.dalverix.android.common.businessmodel.beans;

/**
 * 合约详情页接口 contractDetail3 的返回(页面只关心请求成功与否)。
 */
public class ContractDetail3Model {
}
