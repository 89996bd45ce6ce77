/*
 * Sorts orders by systemNo in descending order through compareNoDesc; all-digit numbers compare by
 * value and blank numbers go last.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.OrderResponseInfo;

import java.util.Comparator;

/**
 * 委托/挂单列表按委托号排序，新的在前
 */
public class SortByOrderNo implements Comparator<OrderResponseInfo> {

    @Override
    public int compare(OrderResponseInfo o1, OrderResponseInfo o2) {
        return SortCompareUtil.compareNoDesc(o1.systemNo, o2.systemNo);
    }
}
