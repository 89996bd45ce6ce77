/*
 * Sorts fills by filledNo in descending order through compareNoDesc: all-digit numbers compare by
 * value, others by reverse text, and blank numbers go last.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.FilledResponseInfo;

import java.util.Comparator;

/**
 * 成交列表按成交编号排序，新的在前
 */
public class SortByFilledNoDeal implements Comparator<FilledResponseInfo> {

    @Override
    public int compare(FilledResponseInfo o1, FilledResponseInfo o2) {
        return SortCompareUtil.compareNoDesc(o1.filledNo, o2.filledNo);
    }
}
