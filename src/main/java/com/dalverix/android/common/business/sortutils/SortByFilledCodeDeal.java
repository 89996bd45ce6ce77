/*
 * Orders merged fills by exchange code plus contract code in ascending text order, and breaks ties
 * by the buy/sell field in text order; nulls count as empty strings.
 */
package com.dalverix.android.common.business.sortutils;

import com.drateren.beans.FilledResponseInfo;

import java.util.Comparator;

/**
 * 合并后的成交（同品种同方向）按代码排序，同代码按买卖方向
 */
public class SortByFilledCodeDeal implements Comparator<FilledResponseInfo> {

    @Override
    public int compare(FilledResponseInfo o1, FilledResponseInfo o2) {
        int r = SortCompareUtil.compareText(o1.exchangeCode + o1.code, o2.exchangeCode + o2.code);
        if (r != 0) {
            return r;
        }
        return SortCompareUtil.compareText(o1.buySale, o2.buySale);
    }
}
