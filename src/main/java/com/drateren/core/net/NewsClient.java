/*
 * Connects to the push server with SocketClient's framing and reconnecting, and is named
 * "NewsClient" in its logs and thread.
 */
package com.drateren.core.net;

/**
 * 消息推送服务器连接。帧格式见 {@link SocketClient}。
 */
public class NewsClient extends SocketClient {

    public NewsClient(String ip, String port, NetLogWriter logWriter) {
        super("NewsClient", ip, port, logWriter);
    }
}
