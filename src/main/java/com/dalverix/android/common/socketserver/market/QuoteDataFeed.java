/*
 * Builds REQMARKT subscriptions from a code list and splits each MARKET01 push into MarketContract
 * records. Each record is put into the subclass's cache, sent to Observers and then passed to
 * afterQuote. Every request goes through sendReq, which remembers it as lastReq so onConnected can
 * replay it after a reconnect. Subclasses supply the address, the subscription list and the cache,
 * while wrapQuote and afterQuote are optional hooks.
 */
package com.dalverix.android.common.socketserver.market;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.SocketDataFeed;
import com.drateren.beans.NetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情数据源公共部分（期货/股票，实时/延时）。
 * <pre>
 * 订阅 REQMARKT: infoT=合约请求代码（交易所+合约）以 '^' 分隔, todayCanUse=行情类型（""，"+T"）,
 *               systemCode=档位（""，"10" 十档）, localSystemCode=推送间隔（秒）
 * 推送 MARKET01: infoT=MarketContract 记录以 '^' 分隔
 * </pre>
 * 每次订阅替换上一次的订阅；重连后自动重发最后一次订阅。
 * 每条行情放入对应的行情缓存并通知观察者。
 */
public abstract class QuoteDataFeed extends SocketDataFeed {

    /**
     * Replaced on every sendReq, even when send fails because there is no client yet, so the first
     * successful connect replays it.
     */
    private NetInfo lastReq;

    /**
     * 本数据源的订阅列表
     */
    protected abstract List<String> getReqList();

    /**
     * 行情放入缓存
     */
    protected abstract void putQuote(MarketContract mc);

    /**
     * 通知观察者的对象
     */
    protected Object wrapQuote(MarketContract mc) {
        return mc;
    }

    /**
     * 行情已放入缓存后的处理（如更新分时）
     */
    protected void afterQuote(MarketContract mc) {
    }

    /**
     * 按订阅列表请求行情
     */
    public void doreqMarket(int interval) {
        doreqMarketOneType(interval, "");
    }

    /**
     * 按订阅列表请求某一类型的行情
     */
    public void doreqMarketOneType(int interval, String type) {
        // Copying the list means later changes to the global list cannot affect the text being
        // joined.
        sendReq(new ArrayList<>(getReqList()), interval, type, "");
    }

    /**
     * 单个合约的十档行情
     */
    public void doreqMarketTenType(ContractInfo contractInfo, int interval, String type) {
        List<String> codes = new ArrayList<>();
        String code = MarketUtils.getReqContractCode(contractInfo);
        if (code != null && !code.isEmpty()) {
            codes.add(code);
        }
        sendReq(codes, interval, type, "10");
    }

    /**
     * 订阅列表并上持仓合约 holdList（去重）
     */
    protected static List<String> withHold(List<String> list, List<String> holdList) {
        // The order of list is kept, and holdList codes not yet present are appended. Locking
        // holdList keeps reqHoldList's clear-and-refill from being seen half done.
        List<String> all = new ArrayList<>(list);
        synchronized (holdList) {
            for (String code : holdList) {
                if (!all.contains(code)) {
                    all.add(code);
                }
            }
        }
        return all;
    }

    /**
     * 持仓合约 codes（去重）换进持仓订阅 holdList；有变化时按订阅列表重新请求（type 同 doreqMarketOneType），持仓的浮动盈亏随行情
     */
    public void reqHoldList(List<String> holdList, List<String> codes, String type) {
        // Passing codes as the second argument removes duplicates and keeps the first occurrence.
        // For example, ["A","B","A"] becomes ["A","B"].
        List<String> unique = withHold(new ArrayList<>(), codes);
        synchronized (holdList) {
            // The comparison is order-sensitive, so the same codes in a new order still trigger a
            // new request.
            if (holdList.equals(unique)) {
                return;
            }
            holdList.clear();
            holdList.addAll(unique);
        }
        doreqMarketOneType(Global.MARKETTIMEINTERVAL, type);
    }

    protected void sendReq(List<String> codes, int interval, String type, String depth) {
        StringBuilder sb = new StringBuilder();
        // Null and empty codes are skipped and the rest are joined with '^'. For example,
        // ["A",null,"B"] gives "A^B".
        for (String code : codes) {
            if (code == null || code.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('^');
            }
            sb.append(code);
        }
        NetInfo net = new NetInfo();
        net.code = "REQMARKT";
        net.infoT = sb.toString();
        net.todayCanUse = type == null ? "" : type;
        net.systemCode = depth == null ? "" : depth;
        // The push interval travels as a decimal string in localSystemCode.
        net.localSystemCode = String.valueOf(interval);
        lastReq = net;
        send(net);
    }

    @Override
    protected void onConnected() {
        if (lastReq != null) {
            send(lastReq);
        }
    }

    @Override
    protected void onNetInfo(NetInfo netInfo) {
        if (!"MARKET01".equals(netInfo.code) || netInfo.infoT == null) {
            return;
        }
        // The '^' is escaped because split takes a regex.
        for (String record : netInfo.infoT.split("\\^")) {
            if (record.isEmpty()) {
                continue;
            }
            try {
                MarketContract mc = new MarketContract();
                mc.MyReadString(record);
                if (mc.code == null || mc.code.isEmpty()) {
                    continue;
                }
                // The cache is updated first, so Observers and afterQuote already find this quote
                // in it. An exception skips only the current record.
                putQuote(mc);
                notifyData(wrapQuote(mc));
                afterQuote(mc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected static String key(MarketContract mc) {
        // A null exchangeCode yields the bare code. Otherwise the key is exchange and code joined
        // with no separator.
        return (mc.exchangeCode == null ? "" : mc.exchangeCode) + mc.code;
    }
}
