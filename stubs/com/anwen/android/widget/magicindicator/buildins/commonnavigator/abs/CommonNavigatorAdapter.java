// Stand-in for the MagicIndicator library (com.anwen fork): CommonNavigatorAdapter, gives a CommonNavigator its titles and indicator.
package com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** 标题数量、每个标题的 View、指示器；数据变化时 notifyDataSetChanged 让导航器重建标题 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * Unlike the public MagicIndicator adapter, no getTitleWeight (there 1 by default) or
     * notifyDataSetInvalidated exists here.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
