/*
 * Four public, mutable String fields with no accessors or checks; port is held as text, not as a
 * number.
 */
package com.dalverix.android.common.businessmodel.http.entity;

import java.io.Serializable;

/**
 * 后台下发的一个服务器地址：serverName 为服务类型(FutureTrade / StockTrade / SynTrade ...)，
 * serverNameZh 为展示名(英文界面只取括号内的部分)。
 */
public class ServerListEntity implements Serializable {
    public String host;
    public String port;
    public String serverName;
    public String serverNameZh;
}
