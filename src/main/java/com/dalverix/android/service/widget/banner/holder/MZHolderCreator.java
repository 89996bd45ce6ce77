package com.dalverix.android.service.widget.banner.holder;

/**
 * 为 Banner 每一页创建一个 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
