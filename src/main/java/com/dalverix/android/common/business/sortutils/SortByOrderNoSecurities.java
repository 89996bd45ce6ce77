/*
 * Sorts lending orders by systemNo in descending order through compareNoDesc; all-digit numbers
 * compare by value, and blank or null numbers go last.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.BorrowOrderStatusInfo;

import java.util.Comparator;

/**
 * 融券委托/挂单按委托号排序，新的在前
 */
public class SortByOrderNoSecurities implements Comparator<BorrowOrderStatusInfo> {

    @Override
    public int compare(BorrowOrderStatusInfo o1, BorrowOrderStatusInfo o2) {
        return SortCompareUtil.compareNoDesc(o1.systemNo, o2.systemNo);
    }
}
