package com.dalverix.android.common.businessmodel.beans;

/**
 * 融券权限页顶部的数据项，交给 TopViewHolder 显示。
 */
public class MarginCenterAuthorityModel {
}
