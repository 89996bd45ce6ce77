/*
 * One shared registry of named concurrent queues, with one map for borrow order status and one for
 * borrow holdings. Asking for a name returns the same queue each time, creating it on the first
 * request.
 */
package com.dalverix.android.common.base;

import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderStatusInfo;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 按名字保存的数据队列：交易推送往里放，使用方（如 MarginExpiredDialogTask）取出处理。
 * create* 取已有队列，没有就建一个。
 */
public class AccessDataQueueManager {

    private static final AccessDataQueueManager INSTANCE = new AccessDataQueueManager();

    /** 融券委托（待出借） */
    private final Map<String, Queue<BorrowOrderStatusInfo>> statusInfoQueues = new ConcurrentHashMap<>();
    /** 融券持仓（今日到期归还） */
    private final Map<String, Queue<BorrowHoldInfo>> holdInfoQueues = new ConcurrentHashMap<>();

    private AccessDataQueueManager() {
    }

    public static AccessDataQueueManager get() {
        return INSTANCE;
    }

    /**
     * synchronized makes the get-then-put atomic, so two threads asking for a new name share one
     * queue. A null name throws NullPointerException from ConcurrentHashMap.
     */
    public synchronized Queue<BorrowOrderStatusInfo> createStatusInfoQueue(String name) {
        Queue<BorrowOrderStatusInfo> queue = statusInfoQueues.get(name);
        if (queue == null) {
            // Producers and consumers use the returned queue outside this lock, which
            // ConcurrentLinkedQueue allows.
            queue = new ConcurrentLinkedQueue<>();
            statusInfoQueues.put(name, queue);
        }
        return queue;
    }

    public synchronized Queue<BorrowHoldInfo> createHoldInfoQueue(String name) {
        Queue<BorrowHoldInfo> queue = holdInfoQueues.get(name);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            holdInfoQueues.put(name, queue);
        }
        return queue;
    }
}
