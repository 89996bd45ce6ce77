/*
 * Callbacks receive only the adapter position of the tapped item.
 */
package com.dalverix.android.common.listener;

/**
 * 列表项点击/长按。
 */
public interface OnRecyclerViewItemClickListener {

    void OnRvItemClickListener(int position);

    void OnRvItemLongClickListener(int position);
}
