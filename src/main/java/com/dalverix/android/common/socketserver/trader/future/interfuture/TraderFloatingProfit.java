/*
 * Turns the future trading feed's position and fund maps into lists that readers can use, and
 * keeps position prices and profit up to date. The feed calls update(). A 215 tag rebuilds
 * chicangList, starts the one-second timer and re-notifies 205. A 216 tag rebuilds both lists and
 * the base-currency total, then notifies 207. Prices come from Global.contractMarketMap, which the
 * market feed fills once reqHoldList subscribes the held contracts. Within this class, chicangList
 * is changed or walked only while locked on itself, because both the notifying thread and the
 * io-scheduler timer use it.
 */
package com.dalverix.android.common.socketserver.trader.future.interfuture;

import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.DataCastUtil;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.OrderStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 国际期货浮动盈亏：观察期货交易数据源，持仓（215）、资金（216）到达后整理成列表，
 * 持仓按买、卖方向各成一条（带 buySale），持仓合约向行情数据源订阅，按行情缓存的最新价每秒刷新持仓现价与浮动盈亏；
 * 资金按汇率折成基币合计（风险率为保证金占总权益，并更新 Global 的可用资金、当日盈亏、持仓比例）。
 * 通知：205 只有持仓变化，207 持仓和资金。
 */
public class TraderFloatingProfit extends Observable implements Observer {

    private final Context context;
    private final TraderDataFeed traderDataFeed;
    /**
     * One entry per held side; each rebuild replaces all of it.
     */
    private final ArrayList<OrderStatusInfo> chicangList = new ArrayList<>();
    private final ArrayList<AccountResponseInfo> zijinList = new ArrayList<>();
    /**
     * Base-currency sum of all fund entries; null before the first 216 tag, after clear(), or when
     * the feed has no fund entries.
     */
    private AccountResponseInfo jibiInfo;
    /**
     * Handle of the refresh timer; null or disposed means no timer is running.
     */
    private Disposable profitDisposable;

    public TraderFloatingProfit(Context context, TraderDataFeed traderDataFeed) {
        this.context = context;
        this.traderDataFeed = traderDataFeed;
        // After this, every feed notification reaches update() on whatever thread the feed
        // notifies from.
        traderDataFeed.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other argument types, and tags other than 215 and 216, are ignored.
        if (!(arg instanceof TraderTag)) {
            return;
        }
        int type = ((TraderTag) arg).mType;
        if (type == 215) {
            updateChicangList();
            startProfitDisposable();
            notifyTag(205);
        } else if (type == 216) {
            // A 216 tag rebuilds positions too but does not start the timer; only 215 does that.
            updateChicangList();
            updateZijinList();
            notifyTag(207);
        }
    }

    private void updateChicangList() {
        HashMap<String, OrderStatusInfo> map = traderDataFeed.getChicangInfoMap();
        ArrayList<OrderStatusInfo> list = new ArrayList<>();
        // Only copying happens under the feed map's lock, so the lock is held briefly.
        synchronized (map) {
            for (OrderStatusInfo hold : map.values()) {
                addSide(list, hold, Constants.TRADE_BUYSALE_BUY);
                addSide(list, hold, Constants.TRADE_BUYSALE_SALE);
            }
        }
        // Prices and profit are set on the new copies before they are swapped in. A contract held
        // on both sides adds its code twice.
        ArrayList<String> codes = new ArrayList<>();
        for (OrderStatusInfo hold : list) {
            updateCurrPrice(hold);
            updateFloatProfit(hold);
            codes.add(hold.exchangeNo + hold.contractNo);
        }
        // Subscribes the held contracts so the market feed keeps their quotes in
        // Global.contractMarketMap for the timer to read; the suffix depends on
        // Global.userNewMarket.
        MarketDataFeedFactory.getInstances().reqHoldList(Global.reqMarketHoldList, codes, Global.userNewMarket ? "+T" : "");
        // The swap happens under the list lock, so the timer never walks a half-cleared list.
        synchronized (chicangList) {
            chicangList.clear();
            chicangList.addAll(list);
        }
    }

    /**
     * 该方向有持仓时，复制出一条只带该方向手数的持仓（数据源一条记录带买卖两个方向）
     */
    private static void addSide(ArrayList<OrderStatusInfo> list, OrderStatusInfo hold, String buySale) {
        boolean buy = Constants.TRADE_BUYSALE_BUY.equals(buySale);
        // Skips a side whose hold number parses to zero or less. Example: buyHoldNumber "2" and
        // saleHoldNumber "3" give a buy entry with saleHoldNumber "0" and a sale entry with
        // buyHoldNumber "0".
        if (DataCastUtil.stringToDouble(buy ? hold.buyHoldNumber : hold.saleHoldNumber) <= 0) {
            return;
        }
        OrderStatusInfo side = new OrderStatusInfo();
        // The string round trip fills a new object, so price and profit updates never touch the
        // feed's own record.
        side.MyReadString(hold.MyToString());
        side.currencyNo = hold.currencyNo;
        side.buySale = buySale;
        if (buy) {
            side.saleHoldNumber = "0";
        } else {
            side.buyHoldNumber = "0";
        }
        list.add(side);
    }

    /**
     * 资金列表，并按各币种汇率合计成基币
     */
    private void updateZijinList() {
        HashMap<String, AccountResponseInfo> map = traderDataFeed.getZijinInfoMap();
        ArrayList<AccountResponseInfo> list;
        synchronized (map) {
            list = new ArrayList<>(map.values());
        }
        AccountResponseInfo jibi = null;
        // With no fund entries jibi stays null and the Global figures keep their previous values.
        if (!list.isEmpty()) {
            jibi = new AccountResponseInfo();
            jibi.currencyNo = context.getString(R.string.orderpage_jibi);
            for (AccountResponseInfo info : list) {
                double rate = DataCastUtil.stringToDouble(info.currencyRate);
                // A missing or non-positive rate counts as 1, so that currency is added at face
                // value.
                if (rate <= 0) {
                    rate = 1;
                }
                //基币币种：汇率为 1 的首个币种
                if (jibi.currencyNo.equals(context.getString(R.string.orderpage_jibi)) && rate == 1) {
                    // Only the first rate-1 currency is appended, because after that the label no
                    // longer equals the plain base string.
                    jibi.currencyNo += "-" + info.currencyNo;
                }
                // Each field adds amount times rate. Example: fund 1000 at rate 1 plus fund 2000
                // at rate 0.5 gives totleFund 2000.
                jibi.totleFund += info.totleFund * rate;
                jibi.todayBalance += info.todayBalance * rate;
                jibi.todayCanUse += info.todayCanUse * rate;
                jibi.balance += info.balance * rate;
                jibi.oldBalance += info.oldBalance * rate;
                jibi.oldCanUse += info.oldCanUse * rate;
                jibi.todayAmount += info.todayAmount * rate;
                jibi.dynamicBalance += info.dynamicBalance * rate;
                jibi.marketProfit += info.marketProfit * rate;
                jibi.canUse += info.canUse * rate;
                jibi.floatingProfit += info.floatingProfit * rate;
                jibi.margin += info.margin * rate;
                // If both an RMB and a CNH entry exist, whichever the map yields last sets the
                // value.
                if ("RMB".equals(info.currencyNo) || "CNH".equals(info.currencyNo)) {
                    Global.gNYTodayCanUse = info.canUse;//能源类交易所用人民币可用资金
                }
            }
            //基币可用、当日盈亏、持仓比例，供可下单手数和条件单使用
            Global.gTodayCanUse = jibi.canUse;
            Global.gTodayProfit = jibi.floatingProfit;
            // A zero total yields 0 instead of dividing. Example: floatingProfit 500 and totleFund
            // 10000 give 5; margin 2000 gives gPositionRatio 0.2 and riskRate 20.
            Global.gTodayProfitPercent = jibi.totleFund == 0 ? 0 : jibi.floatingProfit / jibi.totleFund * 100;
            Global.gPositionRatio = jibi.totleFund == 0 ? 0 : jibi.margin / jibi.totleFund;
            jibi.riskRate = Global.gPositionRatio * 100;
        }
        // The list is replaced even when it is empty, so stale fund entries disappear.
        synchronized (zijinList) {
            zijinList.clear();
            zijinList.addAll(list);
        }
        jibiInfo = jibi;
    }

    /**
     * Returns true only when the cached quote parses to a positive price that differs from the
     * stored one; a missing quote or a zero price leaves currPrice alone.
     */
    private boolean updateCurrPrice(OrderStatusInfo hold) {
        MarketContract mc = Global.contractMarketMap.get(hold.exchangeNo + hold.contractNo);
        if (mc == null) {
            return false;
        }
        double price = DataCastUtil.stringToDouble(mc.currPrice);
        if (price > 0 && price != hold.currPrice) {
            hold.currPrice = price;
            return true;
        }
        return false;
    }

    /**
     * 浮动盈亏：买 (现价-持仓价)/最小变动价位x每跳价值(合约表 FProductDot)x手数，卖反之；盈亏比例为盈亏占持仓成本（持仓价）之比
     */
    private void updateFloatProfit(OrderStatusInfo hold) {
        ContractInfo info = MarketUtils.getContractInfo("00", hold.exchangeNo, hold.contractNo);
        // Without a positive current price, contract info and a positive getFUpperTick, profit and
        // percent keep their old values, which also avoids dividing by zero.
        if (hold.currPrice > 0 && info != null && info.getFUpperTick() > 0) {
            boolean buy = Constants.TRADE_BUYSALE_BUY.equals(hold.buySale);
            double price = DataCastUtil.stringToDouble(buy ? hold.buyHoldPrice : hold.saleHoldPrice);
            double diff = buy ? hold.currPrice - price : price - hold.currPrice;
            // Example: buy at 100, current 101, getFUpperTick 0.5, getFProductDot 10 and 2 lots
            // give 1 / 0.5 x 10 x 2 = 40 and profitPercent 1.
            hold.floatProfit = diff / info.getFUpperTick() * info.getFProductDot() * DataCastUtil.stringToDouble(buy ? hold.buyHoldNumber : hold.saleHoldNumber);
            hold.profitPercent = price == 0 ? 0 : diff / price * 100;
        }
    }

    /**
     * Synchronized together with the guard, so repeated 215 tags keep a single timer running.
     */
    private synchronized void startProfitDisposable() {
        if (profitDisposable != null && !profitDisposable.isDisposed()) {
            return;
        }
        // Ticks every second on an io thread, starting one second after the call; an error ends
        // the stream after it is printed, and the disposable then reports disposed, so the next
        // 215 tag starts a new timer.
        profitDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(aLong -> {
                    boolean changed = false;
                    // Holding the list lock makes a concurrent rebuild wait until this pass ends;
                    // profit is recomputed only for entries whose price moved.
                    synchronized (chicangList) {
                        for (OrderStatusInfo hold : chicangList) {
                            if (updateCurrPrice(hold)) {
                                updateFloatProfit(hold);
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        // Observers are notified from the io thread, not from the feed's thread.
                        notifyTag(205);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 退出登录时清空
     */
    synchronized void clear() {
        // The timer is disposed first so no tick touches the lists while they are emptied; the
        // next 215 tag starts it again.
        if (profitDisposable != null) {
            profitDisposable.dispose();
            profitDisposable = null;
        }
        synchronized (chicangList) {
            chicangList.clear();
        }
        synchronized (zijinList) {
            zijinList.clear();
        }
        jibiInfo = null;
    }

    private void notifyTag(int type) {
        // Observable delivers notifications only while its changed flag is set.
        setChanged();
        notifyObservers(new TraderTag(type));
    }

    /**
     * Returns the live list, not a copy; rebuilds and the timer change it while holding its lock.
     */
    public ArrayList<OrderStatusInfo> getChicangList() {
        return chicangList;
    }

    public ArrayList<AccountResponseInfo> getZijinList() {
        return zijinList;
    }

    /**
     * Null until a 216 tag arrives with fund entries.
     */
    public AccountResponseInfo getJibiInfo() {
        return jibiInfo;
    }
}
