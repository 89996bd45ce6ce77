package com.dalverix.android.common.jumper.provider;

import android.content.Context;

import com.dalverix.android.common.utils.LogUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 调试后门服务：交易 feed 每收发一帧都交给这里，按 key（如 log_stock_trade）记到调试日志。
 */
@Route(path = "/backdoor/BackdoorImlService")
public class BackdoorImlService implements IBackdoorService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void addMsg(String key, String msg) {
        LogUtils.d(key, msg);
    }
}
