package com.dalverix.android.common.event;

/**
 * 分组管理里勾选/取消合约：flag 1 选中，0 取消；name 为合约名。
 */
public class ContractGroupSelectedEvent {

    public int flag;
    public String name;
}
