/*
 * Fetches the trade and message server list and rebuilds the shared Global.serverListMap from it.
 * Retrofit runs the request asynchronously, so the method returns before the map changes. The
 * callback numbers servers per name and swaps the new entries in only after the whole list has
 * been processed.
 */
package com.dalverix.android.common.http;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用级的 HTTP 请求。
 */
public class HttpAll {

    /**
     * 取交易/消息服务器地址列表，放进 Global.serverListMap：
     * key = serverName + 同类中的序号（从 1 起），如 FutureTrade1、SynTrade2，
     * 断线重连（CommonUtils.getReconnectIPByTypeAndCount）和登录页的服务器选择都从这里取。
     */
    public static void initServerListMap() {
        // enqueue returns at once, so callers cannot expect the map to be filled when this method
        // returns.
        RetrofitGenerator.generator(HttpAPI.class).getServerList()
                .enqueue(new BaseCallback<BaseBean<List<ServerListEntity>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<ServerListEntity>> bean) {
                        List<ServerListEntity> list = bean.getData();
                        // A non-zero code or missing data leaves the previous map untouched.
                        if (bean.getCode() != 0 || list == null) {
                            LogUtils.e("HttpAll", "initServerListMap " + bean.getCode() + " " + bean.getMsg());
                            return;
                        }
                        // counts tracks how many entries each serverName has had so far, so list
                        // order decides the numbers: FutureTrade, SynTrade, FutureTrade gives
                        // FutureTrade1, SynTrade1, FutureTrade2.
                        Map<String, Integer> counts = new HashMap<>();
                        Map<String, ServerListEntity> map = new HashMap<>();
                        for (ServerListEntity entity : list) {
                            // Nameless entries are skipped and do not use up a number.
                            if (entity == null || entity.serverName == null) {
                                continue;
                            }
                            Integer count = counts.get(entity.serverName);
                            count = count == null ? 1 : count + 1;
                            counts.put(entity.serverName, count);
                            map.put(entity.serverName + count, entity);
                        }
                        // The map is built locally first, so the shared map is cleared only once a
                        // full replacement exists.
                        Global.serverListMap.clear();
                        Global.serverListMap.putAll(map);
                    }
                });
    }
}
