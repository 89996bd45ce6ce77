/*
 * Sorts lending positions by openDate in reverse text order, then by commodityNo in ascending
 * order; nulls count as empty strings.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.BorrowHoldInfo;

import java.util.Comparator;

/**
 * 融券持仓按开仓日期排序（新的在前），同日按证券代码
 */
public class SortByOrderNoHoldSecurities implements Comparator<BorrowHoldInfo> {

    @Override
    public int compare(BorrowHoldInfo o1, BorrowHoldInfo o2) {
        // The arguments are swapped to reverse the date order.
        int r = SortCompareUtil.compareText(o2.openDate, o1.openDate);
        if (r != 0) {
            return r;
        }
        return SortCompareUtil.compareText(o1.commodityNo, o2.commodityNo);
    }
}
