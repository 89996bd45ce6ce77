/*
 * Merges futures and US/HK stock positions, pending orders and funds into combined lists for the
 * unified account. The constructor registers this object as an observer of both trader feeds and
 * of their floating-profit objects, so every change in either market arrives at update. There, a
 * TraderTag code picks which combined lists to rebuild, and this object then notifies its own
 * observers with 606, 607 or 610. Each list is rebuilt outside its lock and swapped in under it,
 * and the getters return copies, so readers on other threads never see a half-filled list.
 */
package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.UnifiedResponseInfoHold;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 一账户浮动盈亏：把期货和美港股的持仓、挂单、资金合在一起。
 * 观察两个交易数据源及其浮动盈亏，只在一账户登录时整理。
 * 通知：606 持仓，607 挂单，610 持仓和资金。
 */
public class UnifiedTraderFloatingProfit extends Observable implements Observer {

    private final Context context;
    private final UnifiedTraderDataFeed unifiedTraderDataFeed;
    private final TraderDataFeed traderDataFeed;
    private final StockTraderDataFeed stockTraderDataFeed;

    private final List<UnifiedResponseInfoHold> holdList = new ArrayList<>();//综合持仓
    private final List<OrderResponseInfo> guadanList = new ArrayList<>();//综合挂单
    /**
     * Guarded by the guadanList lock, not its own, so it always matches the futures part of
     * guadanList.
     */
    private final List<OrderResponseInfo> futuresGuadanList = new ArrayList<>();//期货挂单
    private final List<AccountResponseInfo> fundList = new ArrayList<>();//综合资金
    /**
     * Null when neither feed has base-currency info; written after fundList is swapped in, outside
     * any lock.
     */
    private AccountResponseInfo jibiInfoUnified;//综合基币

    public UnifiedTraderFloatingProfit(Context context, UnifiedTraderDataFeed unifiedTraderDataFeed) {
        this.context = context;
        this.unifiedTraderDataFeed = unifiedTraderDataFeed;
        this.traderDataFeed = TraderDataFeedFactory.getInstances(context);
        this.stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(context);
        // Four registrations share the one update method, so the tag switch must cover codes from
        // both feeds and both floating-profit objects.
        traderDataFeed.addObserver(this);
        traderDataFeed.getFloatingProfit().addObserver(this);
        stockTraderDataFeed.addObserver(this);
        stockTraderDataFeed.getFloatingProfit().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other arguments, and all updates while the unified login flag is off, are dropped, so
        // the lists keep their last contents, or stay empty after clearList.
        if (!(arg instanceof TraderTag) || !Global.isClickUnifiedLoginFlag) {
            return;
        }
        int type = ((TraderTag) arg).mType;
        // 205/305 rebuild positions and send 606; 207/307 rebuild positions and funds and send
        // 610; the listed order codes rebuild pending orders and send 607; any other code is
        // ignored.
        switch (type) {
            case 205:
            case 305:
                updateHoldList();
                notifyTag(606);
                break;
            case 207:
            case 307:
                updateHoldList();
                updateFundList();
                notifyTag(610);
                break;
            case 203:
            case 208:
            case 209:
            case 210:
            case 212:
            case 213:
            case 214:
            case 303:
            case 308:
            case 309:
            case 310:
            case 312:
            case 314:
                updateGuadanList();
                notifyTag(607);
                break;
            default:
                break;
        }
    }

    private void updateHoldList() {
        List<UnifiedResponseInfoHold> list = new ArrayList<>();
        // Each futures position gets infoType "0" set on the object returned by the futures
        // floating profit; futures rows come first, then the stock rows unchanged.
        for (UnifiedResponseInfoHold hold : traderDataFeed.getFloatingProfit().getChicangList()) {
            hold.infoType = "0";//期货
            list.add(hold);
        }
        list.addAll(stockTraderDataFeed.getFloatingProfit().getChicangList2());
        // Only the clear and refill run under the lock, so readers wait for the swap, not for the
        // merge.
        synchronized (holdList) {
            holdList.clear();
            holdList.addAll(list);
        }
    }

    private void updateGuadanList() {
        List<OrderResponseInfo> futures = traderDataFeed.getGuadanInfoList();
        List<OrderResponseInfo> stock = stockTraderDataFeed.getGuadanInfoList();
        // Both order lists are replaced under one lock, so getGuadanList and getFuturesGuadanList
        // taken back to back agree on the futures orders.
        synchronized (guadanList) {
            futuresGuadanList.clear();
            futuresGuadanList.addAll(futures);
            guadanList.clear();
            guadanList.addAll(futures);
            // A null stock list leaves only futures orders in the combined list.
            if (stock != null) {
                guadanList.addAll(stock);
            }
        }
    }

    /**
     * 资金列表，基币为期货基币与美港股基币之和
     */
    private void updateFundList() {
        // Futures funds come first, then stock funds, in the order each floating profit returns
        // them.
        List<AccountResponseInfo> list = new ArrayList<>(traderDataFeed.getFloatingProfit().getZijinList());
        list.addAll(stockTraderDataFeed.getFloatingProfit().getZijinList());
        AccountResponseInfo futuresJibi = traderDataFeed.getFloatingProfit().getJibiInfo();
        AccountResponseInfo stockJibi = stockTraderDataFeed.getFloatingProfit().getJibiInfo();
        AccountResponseInfo jibi = null;
        // Each non-null base-currency entry is summed into a fresh object labelled with the
        // orderpage_jibi string; for example futures 1000/800/20 (total, usable, floating) plus no
        // stock entry gives 1000/800/20, and both null leaves jibi null.
        if (futuresJibi != null || stockJibi != null) {
            jibi = new AccountResponseInfo();
            jibi.currencyNo = context.getString(R.string.orderpage_jibi);
            for (AccountResponseInfo each : new AccountResponseInfo[]{futuresJibi, stockJibi}) {
                if (each != null) {
                    jibi.totleFund += each.totleFund;
                    jibi.canUse += each.canUse;
                    jibi.floatingProfit += each.floatingProfit;
                }
            }
        }
        synchronized (fundList) {
            fundList.clear();
            fundList.addAll(list);
        }
        // Assigned after fundList is swapped in, so a reader may briefly see new funds with the
        // previous base-currency total.
        jibiInfoUnified = jibi;
    }

    /**
     * 退出一账户时清空
     */
    public void clearList() {
        // The three locks are taken one after another, never nested, matching the update methods.
        synchronized (holdList) {
            holdList.clear();
        }
        synchronized (guadanList) {
            guadanList.clear();
            futuresGuadanList.clear();
        }
        synchronized (fundList) {
            fundList.clear();
        }
        jibiInfoUnified = null;
    }

    private void notifyTag(int type) {
        // java.util.Observable only notifies when setChanged was called first, so without it
        // observers would get nothing.
        setChanged();
        notifyObservers(new TraderTag(type));
    }

    /** 持仓、挂单返回副本（页面按新列表刷新） */
    public List<UnifiedResponseInfoHold> getHoldList() {
        // A copy lets pages keep and refresh from their own list while later updates clear and
        // refill this one.
        synchronized (holdList) {
            return new ArrayList<>(holdList);
        }
    }

    public List<OrderResponseInfo> getGuadanList() {
        synchronized (guadanList) {
            return new ArrayList<>(guadanList);
        }
    }

    public List<OrderResponseInfo> getFuturesGuadanList() {
        synchronized (guadanList) {
            return new ArrayList<>(futuresGuadanList);
        }
    }

    public List<AccountResponseInfo> getFundList() {
        synchronized (fundList) {
            return new ArrayList<>(fundList);
        }
    }

    public AccountResponseInfo getJibiInfoUnified() {
        return jibiInfoUnified;
    }
}
