/*
 * Connects a TimesView to a chart data feed. show picks the stock or futures feed from the
 * contract, moves this observer onto that feed and sends a minute-line request through the shared
 * MarketMinute. When the feed reports a minute-line change, update posts updateTimesView to the
 * main thread. updateTimesView copies the cached data for the contract and cycle into the view.
 * setContractInfo must come before show, and hide drops the registration.
 */
package com.dalverix.android.common.business.klinetime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed;
import com.dalverix.android.common.socketserver.chart.future.interfuture.MarketMinute;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockMarketMinute;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.view.ktimesview.time.TimesView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 分时图控制：显示时向图表数据源请求当前合约的分时数据（期货用 Global.gMarketMinute，股票用 Global.gStockMarketMinute），
 * 数据源通知更新后把分时数据交给 TimesView 重画。
 */
public class TimesViewUtils2 implements Observer {

    private final Context context;
    private final TimesView timesView;
    private final boolean isLandscape;
    /**
     * update can be called on whatever thread notifies the feed, so redraws are posted here to run
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContractInfo contractInfo;
    private ViewGroup viewGroup;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts true and is sent with each request. Every redraw clears it, and setIsFirst(true)
     * makes the next data arrival redraw in full.
     */
    private boolean isFirst = true;
    /**
     * The feed this object is registered with, or null after hide. Switching between stock and
     * futures contracts uses it to unregister from the old feed, so updates are not received from
     * both.
     */
    private ChartsDateFeed observedFeed;

    public TimesViewUtils2(Context context, TimesView timesView, boolean isLandscape) {
        this.context = context;
        this.timesView = timesView;
        this.isLandscape = isLandscape;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public ContractInfo getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }

    /**
     * 下一次数据到来时按新合约整体重画
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * 退出十字线查看状态
     */
    public void resetTimesViewTouchMode() {
        if (timesView != null) {
            timesView.resetTouchMode();
        }
    }

    /**
     * 显示分时：观察图表数据源并请求数据
     *
     * @param isUpdate 只更新最后一个点
     */
    public void show(boolean isUpdate) {
        if (contractInfo == null) {
            return;
        }
        boolean isStock = MarketUtils.isStock(contractInfo);
        ChartsDateFeed feed = isStock ? StockChartsDataFeedFactory.getInstances() : ChartsDataFeedFactory.getInstances();
        // Compared by identity, so repeated show calls for the same market type register only
        // once.
        if (observedFeed != feed) {
            if (observedFeed != null) {
                observedFeed.deleteObserver(this);
            }
            feed.addObserver(this);
            observedFeed = feed;
        }
        MarketMinute minute = getMarketMinute(isStock);
        // The shared MarketMinute is pointed at the feed chosen above before each request, because
        // the same Global instance serves every view of that market type.
        minute.setChartsListener(feed);
        minute.sendMinuteLineMarketDataReq(context, contractInfo.getExchangeNo(), contractInfo.getCommodityNo(),
                contractInfo.getContractNo(), isUpdate, isFirst);
        if (timesView != null) {
            timesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏：不再观察数据源
     */
    public void hide() {
        if (observedFeed != null) {
            observedFeed.deleteObserver(this);
            observedFeed = null;
        }
    }

    /**
     * Creates the stock or futures MarketMinute in Global on first use and reuses it afterwards.
     */
    private MarketMinute getMarketMinute(boolean isStock) {
        if (isStock) {
            if (Global.gStockMarketMinute == null) {
                Global.gStockMarketMinute = new StockMarketMinute();
            }
            return Global.gStockMarketMinute;
        }
        if (Global.gMarketMinute == null) {
            Global.gMarketMinute = new MarketMinute();
        }
        return Global.gMarketMinute;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications with any other argument are ignored.
        if (ChartsDateFeed.TIMES_UPDATE.equals(arg)) {
            handler.post(this::updateTimesView);
        }
    }

    /**
     * 用缓存的分时数据重画
     */
    public void updateTimesView() {
        if (contractInfo == null || timesView == null) {
            return;
        }
        MarketMinute minute = getMarketMinute(MarketUtils.isStock(contractInfo));
        // The cache key joins exchange, contract code and Global.gTimeCycle with no separator, for
        // example "EX" + "C1" + cycle.
        List<List<MarketDataForAly>> groups = minute.getMinuteLineDataMap(
                contractInfo.getExchangeNo() + contractInfo.getContractNo() + Global.gTimeCycle);
        List<MarketDataForAly> data = new ArrayList<>();
        if (groups != null) {
            for (List<MarketDataForAly> group : groups) {
                // Each group is locked while it is copied, so code that changes it under the same
                // lock cannot alter it halfway through. The view receives a separate list.
                synchronized (group) {
                    data.addAll(group);
                }
            }
        }
        // A missing previous close is passed as 0.
        float oldClose = CommonUtils.isEmpty(minute.getOldClose()) ? 0f : CommonUtils.getFloat(minute.getOldClose());
        timesView.setData(data, minute.getStartTime(), minute.getEndTime(), minute.getRestTime(),
                minute.getTraderMinuteCount(contractInfo.getExchangeNo()), oldClose, contractInfo.getFDotNum());
        // Later requests go out with isFirst false until setIsFirst resets it.
        isFirst = false;
    }
}
