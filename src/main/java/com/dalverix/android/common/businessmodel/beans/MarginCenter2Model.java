package com.dalverix.android.common.businessmodel.beans;

/**
 * 融券中心页顶部的数据项，交给 TopViewHolder 显示。
 */
public class MarginCenter2Model {
}
