/*
 * A read-only value object: the constructor is the only place its three fields are set, since
 * there are no setters. groupId is a primitive int, so it is never null and must always be passed
 * in.
 */
package com.dalverix.android.common.businessmodel.http.entity;

import java.io.Serializable;

/**
 * 同步到后台的一个自选分组：组名、合约串(交易所+代码，逗号分隔)、服务端分组号。
 */
public class SynchGroupEntity implements Serializable {

    private String groupName;
    private String contracts;
    private int groupId;

    public SynchGroupEntity(String groupName, String contracts, int groupId) {
        this.groupName = groupName;
        this.contracts = contracts;
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContracts() {
        return contracts;
    }

    public int getGroupId() {
        return groupId;
    }
}
