/*
 * Keeps position and fund lists from the stock trading feed, with live prices and profit for each
 * position. A 315 tag in update() rebuilds chicangList2, starts the one-second timer and
 * re-notifies 305. A 316 tag rebuilds both lists, takes jibiInfo from the feed and notifies 307.
 * Prices come from Global.contractMarketMap, which the stock market feed fills once reqHoldList
 * subscribes the held contracts. chicangList2 is rebuilt on the feed's notifying thread and walked
 * by the io-scheduler timer, both under a lock on the list.
 */
package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.DataCastUtil;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.UnifiedResponseInfoHold;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 股票浮动盈亏：观察股票交易数据源，持仓（315）、资金（316）到达后整理成列表，
 * 持仓合约向行情数据源订阅，并按行情缓存中的最新价每秒刷新持仓现价。
 * 通知：305 只有持仓变化，307 持仓和资金。
 */
public class StockTraderFloatingProfit extends Observable implements Observer {

    private final Context context;
    private final StockTraderDataFeed stockTraderDataFeed;
    /**
     * Holds the feed map's own entry objects, so price and profit updates made here also change
     * what the feed stores.
     */
    private final List<UnifiedResponseInfoHold> chicangList2 = new ArrayList<>();
    private final ArrayList<AccountResponseInfo> zijinList = new ArrayList<>();
    private AccountResponseInfo jibiInfo;
    /**
     * Handle of the refresh timer; null or disposed means no timer is running.
     */
    private Disposable profitDisposable;

    public StockTraderFloatingProfit(Context context, StockTraderDataFeed stockTraderDataFeed) {
        this.context = context;
        this.stockTraderDataFeed = stockTraderDataFeed;
        stockTraderDataFeed.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other argument types, and tags other than 315 and 316, are ignored.
        if (!(arg instanceof TraderTag)) {
            return;
        }
        int type = ((TraderTag) arg).mType;
        if (type == 315) {
            updateChicangList();
            startProfitDisposable();
            notifyTag(305);
        } else if (type == 316) {
            updateChicangList();
            updateZijinList();
            notifyTag(307);
        }
    }

    /**
     * 持仓列表（取自数据源的持仓表，现价取行情缓存）
     */
    private void updateChicangList() {
        HashMap<String, UnifiedResponseInfoHold> map = stockTraderDataFeed.getChicangInfoMap();
        List<UnifiedResponseInfoHold> list = new ArrayList<>();
        // A null map yields an empty list, which clears the positions.
        if (map != null) {
            synchronized (map) {
                list.addAll(map.values());
            }
        }
        // Every held entry adds its code, whether or not a quote exists yet.
        List<String> codes = new ArrayList<>();
        for (UnifiedResponseInfoHold hold : list) {
            updateCurrPrice(hold);
            codes.add(hold.exchangeNo + hold.contractNo);
        }
        // Unlike the futures path, the suffix is always empty.
        StockMarketDataFeedFactory.getInstances().reqHoldList(Global.reqStockMarketHoldList, codes, "");
        // The swap happens under the list lock, so the timer never walks a half-cleared list.
        synchronized (chicangList2) {
            chicangList2.clear();
            chicangList2.addAll(list);
        }
    }

    /**
     * Fund entries are copied as they are; no currency conversion happens here, and the base total
     * is whatever the feed holds.
     */
    private void updateZijinList() {
        HashMap<String, AccountResponseInfo> map = stockTraderDataFeed.getZijinInfoMap();
        ArrayList<AccountResponseInfo> list = new ArrayList<>();
        if (map != null) {
            synchronized (map) {
                list.addAll(map.values());
            }
        }
        synchronized (zijinList) {
            zijinList.clear();
            zijinList.addAll(list);
        }
        // Overwrites any value set through setJibiInfo.
        jibiInfo = stockTraderDataFeed.getJibiInfo();
    }

    /**
     * 用行情缓存的最新价更新持仓现价、浮动盈亏、盈亏比例（盈亏占持仓成本）与市值（按持仓币种），返回现价是否有变化
     */
    private boolean updateCurrPrice(UnifiedResponseInfoHold hold) {
        MarketContract mc = Global.contractMarketMap.get(hold.exchangeNo + hold.contractNo);
        boolean changed = false;
        double price = mc == null ? 0 : DataCastUtil.stringToDouble(mc.currPrice);
        if (price > 0 && price != hold.currPrice) {
            hold.currPrice = price;
            changed = true;
        }
        // Once a price is known, profit and market value are recomputed on every call, even when
        // the return value is false; holds that are not HoldResponseInfoStock only get currPrice.
        if (hold instanceof HoldResponseInfoStock && hold.currPrice > 0) {
            HoldResponseInfoStock stock = (HoldResponseInfoStock) hold;
            //买：(现价-持仓价)x持仓量，卖(空)反之
            double holdPrice = DataCastUtil.stringToDouble(stock.FHoldPrice);
            // Example: FHoldPrice 10, current 12, FHoldVol 100 and FDirect other than "2" give
            // floatProfit 200, profitPercent 20 and marketValues 1200; with FDirect "2" the profit
            // is -200.
            double diff = "2".equals(stock.FDirect) ? holdPrice - hold.currPrice : hold.currPrice - holdPrice;
            hold.floatProfit = diff * DataCastUtil.stringToDouble(stock.FHoldVol);
            hold.profitPercent = holdPrice == 0 ? 0 : diff / holdPrice * 100;
            hold.marketValues = hold.currPrice * DataCastUtil.stringToDouble(stock.FHoldVol);
        }
        return changed;
    }

    /**
     * 每秒按行情刷新持仓现价，有变化时通知 305
     */
    private synchronized void startProfitDisposable() {
        if (profitDisposable != null && !profitDisposable.isDisposed()) {
            return;
        }
        // Ticks every second on an io thread, starting one second after the call; an error ends
        // the stream after it is printed, and the next 315 tag then starts a new timer.
        profitDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(aLong -> {
                    boolean changed = false;
                    synchronized (chicangList2) {
                        for (UnifiedResponseInfoHold hold : chicangList2) {
                            // The non-short-circuit |= still calls updateCurrPrice for every entry
                            // after the first change.
                            changed |= updateCurrPrice(hold);
                        }
                    }
                    if (changed) {
                        notifyTag(305);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Only the timer stops; the lists stay as they are, and the next 315 tag starts a new timer.
     */
    public synchronized void stopProfitDisposable() {
        if (profitDisposable != null) {
            profitDisposable.dispose();
            profitDisposable = null;
        }
    }

    private void notifyTag(int type) {
        // Observable delivers notifications only while its changed flag is set.
        setChanged();
        notifyObservers(new TraderTag(type));
    }

    /**
     * Returns the live list, not a copy; rebuilds and the timer change it while holding its lock.
     */
    public List<UnifiedResponseInfoHold> getChicangList2() {
        return chicangList2;
    }

    public ArrayList<AccountResponseInfo> getZijinList() {
        return zijinList;
    }

    public AccountResponseInfo getJibiInfo() {
        return jibiInfo;
    }

    /**
     * The next 316 tag replaces this value with the feed's.
     */
    public void setJibiInfo(AccountResponseInfo jibiInfo) {
        this.jibiInfo = jibiInfo;
    }
}
