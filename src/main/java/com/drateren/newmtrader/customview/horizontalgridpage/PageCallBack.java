/*
 * Lets the code using PageGridAdapter supply item views and handle taps. The adapter forwards to
 * these methods and adds only item width and click wiring of its own.
 */
package com.drateren.newmtrader.customview.horizontalgridpage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格的条目回调：由使用方创建/绑定 ViewHolder 并处理点击。
 */
public interface PageCallBack {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onItemClickListener(View view, int position);

    /**
     * The adapter always reports the long press as consumed, so no ordinary click follows it.
     */
    void onItemLongClickListener(View view, int position);
}
