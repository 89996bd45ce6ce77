package com.dalverix.android.common.businessmodel.beans;

/**
 * 还券通知页顶部的数据项，交给 TopViewHolder 显示。
 */
public class MarginHuanQuanTongZhiModel {
}
