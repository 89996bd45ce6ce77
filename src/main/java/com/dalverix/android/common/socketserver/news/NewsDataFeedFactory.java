/*
 * Lazily creates and returns the one news push feed, synchronized so concurrent first calls share
 * it.
 */
package com.dalverix.android.common.socketserver.news;

/**
 * 消息推送数据源工厂（单例，进程内只有一个数据源）
 */
public class NewsDataFeedFactory {

    private static NewsDataFeed instance;

    public static synchronized NewsDataFeed getInstances() {
        if (instance == null) {
            instance = new NewsDataFeed();
        }
        return instance;
    }
}
