package com.drateren.core.net;

/**
 * 连接状态回调。state 取值：1 连接断开，2 已连接(含重连成功)，3 创建连接失败。
 */
public interface ConnectionStateListener {

    int CONNECTION_LOST = 1;

    int RECONNECTED = 2;

    int CREATE_FAILED = 3;

    void onConnectStateChange(int state, String msg);
}
