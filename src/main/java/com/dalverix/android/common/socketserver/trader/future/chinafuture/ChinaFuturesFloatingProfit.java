/*
 * Holds the latest domestic futures position and fund lists as pushed by the trading feed, and
 * tells observers which one changed. Each setter replaces its whole list under that list's lock,
 * then marks the object changed and notifies outside the lock. Readers get copies taken under the
 * same lock.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture;

import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfFundsResponceInfo;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo;
import com.dalverix.android.common.tag.TraderTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 国内期货持仓和资金（服务器已算好浮动盈亏）。通知：505 持仓，507 资金。
 */
public class ChinaFuturesFloatingProfit extends Observable {

    private final ArrayList<CfHoldResponceInfo.RequestDataBean> chicangList = new ArrayList<>();
    private final ArrayList<CfFundsResponceInfo.RequestDataBean> zijinList = new ArrayList<>();

    void setChicangList(List<CfHoldResponceInfo.RequestDataBean> list) {
        synchronized (chicangList) {
            chicangList.clear();
            // A null list simply leaves the stored list empty.
            if (list != null) {
                chicangList.addAll(list);
            }
        }
        // Without setChanged, Observable.notifyObservers would do nothing; observers run on the
        // calling thread.
        setChanged();
        notifyObservers(new TraderTag(505));
    }

    void setZijinList(List<CfFundsResponceInfo.RequestDataBean> list) {
        synchronized (zijinList) {
            zijinList.clear();
            if (list != null) {
                zijinList.addAll(list);
            }
        }
        setChanged();
        notifyObservers(new TraderTag(507));
    }

    public ArrayList<CfHoldResponceInfo.RequestDataBean> getChicangList() {
        synchronized (chicangList) {
            return new ArrayList<>(chicangList);
        }
    }

    public ArrayList<CfFundsResponceInfo.RequestDataBean> getZijinList() {
        synchronized (zijinList) {
            return new ArrayList<>(zijinList);
        }
    }

    /**
     * 当前显示的资金（第一条）
     */
    public CfFundsResponceInfo.RequestDataBean getZijinValue() {
        synchronized (zijinList) {
            // Returns the stored element itself rather than a copy, or null while no fund data has
            // arrived.
            return zijinList.isEmpty() ? null : zijinList.get(0);
        }
    }
}
