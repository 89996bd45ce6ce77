/*
 * Sorts lending fills by matchNo in descending order through compareNoDesc; all-digit numbers
 * compare by value and blank numbers go last.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.BorrowFillInfo;

import java.util.Comparator;

/**
 * 融券成交按成交号排序，新的在前
 */
public class SortByOrderNoFillSecuritites implements Comparator<BorrowFillInfo> {

    @Override
    public int compare(BorrowFillInfo o1, BorrowFillInfo o2) {
        return SortCompareUtil.compareNoDesc(o1.matchNo, o2.matchNo);
    }
}
