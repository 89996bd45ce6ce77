/*
 * Specializes MultiItemTypeAdapter for lists where every row uses the one layout passed to the
 * constructor; subclasses only implement convert.
 */
package com.dalverix.android.common.view.rvadapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的通用适配器：构造时给出条目布局，子类实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
