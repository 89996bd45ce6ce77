/*
 * Wrapper with one public field, giving delayed quotes a type distinct from MarketInfo.
 */
package com.dalverix.android.common.businessmodel.beans;

import com.drateren.beans.MarketInfo;

/**
 * 延时行情推送：包一层以便观察者与实时行情(MarketInfo)区分，内容为 MarketContract。
 */
public class DelayMarketInfo {
    public MarketInfo marketInfo;
}
