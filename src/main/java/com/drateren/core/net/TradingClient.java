/*
 * Trading-server connection: passes the name "TradingClient", ip, port and log writer up to
 * SocketClient.
 */
package com.drateren.core.net;

/**
 * 交易服务器连接(股票、一账户、期货交易共用)。帧格式见 {@link SocketClient}。
 */
public class TradingClient extends SocketClient {

    public TradingClient(String ip, String port, NetLogWriter logWriter) {
        super("TradingClient", ip, port, logWriter);
    }
}
