/*
 * Declares the single call used to push one keyed message into the debug record.
 */
package com.dalverix.android.common.jumper.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 调试后门服务（ARouter "/backdoor/BackdoorImlService"）：收集交易通讯记录。
 */
public interface IBackdoorService extends IProvider {

    void addMsg(String key, String msg);
}
