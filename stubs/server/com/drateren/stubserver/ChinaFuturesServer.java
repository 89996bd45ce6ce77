// Stand-in for the China-futures trade gateway that ChinaFuturesTradeDataFeed talks to: plain NetInfo text
// frames (no handshake), infoT JSON: CFLOGIN, CFSETTLE, CFHOLD, CFFUNDS, CFORDERS, UNLOGIN1.
package com.drateren.stubserver;

import com.drateren.beans.ErrorCode;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 国内期货交易网关：账户、资金、持仓、委托取自 TradeBook 中类型为 C 的账户。
 */
final class ChinaFuturesServer {

    private final TradeBook book;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private Wire.Listener listener;

    ChinaFuturesServer(TradeBook book) {
        this.book = book;
    }

    void start(int port) throws IOException {
        listener = new Wire.Listener(port, "stub-cf", s -> {
            sockets.add(s);
            return () -> serve(s);
        });
    }

    int getPort() {
        return listener.getPort();
    }

    void stop() {
        listener.close();
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket s) {
        TradeBook.Account account = null;
        try {
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (listener.isOpen()) {
                NetInfo req = Wire.parse(Wire.utf8(Wire.readClientFrame(in)));
                NetInfo r = Wire.reply(req);
                switch (req.code) {
                    case "CFLOGIN": {
                        JsonObject o = JsonParser.parseString(req.infoT == null || req.infoT.isEmpty() ? "{}" : req.infoT).getAsJsonObject();
                        String user = o.has("userId") ? o.get("userId").getAsString() : "";
                        String pwd = o.has("password") ? o.get("password").getAsString() : "";
                        TradeBook.Account a = book.get(user);
                        if (a == null || !TradeBook.KIND_CHINA_FUTURES.equals(a.kind) || !a.password.equals(pwd)) {
                            r.errorCode = ErrorCode.ERR_LOGIN_0001;
                            r.errorMsg = "账号或密码错误";
                        } else {
                            account = a;
                            r.clientNo = a.id;
                        }
                        r.infoT = "";
                        break;
                    }
                    case "UNLOGIN1":
                        account = null;
                        continue;
                    case "CFSETTLE":
                    case "CFHOLD":
                    case "CFFUNDS":
                    case "CFORDERS":
                        if (account == null) {
                            r.errorCode = "10009";
                            r.errorMsg = "未登录";
                            r.infoT = "";
                        } else {
                            r.infoT = answer(account, req.code).toString();
                        }
                        break;
                    default:
                        r.infoT = "";
                }
                Wire.writeServerFrame(out, r.MyToString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // 断开
        } finally {
            sockets.remove(s);
        }
    }

    private JsonObject answer(TradeBook.Account a, String code) {
        JsonObject root = new JsonObject();
        JsonArray data = new JsonArray();
        synchronized (book) {
            switch (code) {
                case "CFSETTLE": {
                    StringBuilder sb = new StringBuilder();
                    sb.append("结算单 ").append(TradeBook.today()).append(" 客户 ").append(a.id).append('\n');
                    for (java.util.Map.Entry<String, double[]> e : a.cash.entrySet()) {
                        sb.append(e.getKey()).append(" 期初权益 ").append(TradeBook.fmt(e.getValue()[0]))
                                .append(" 当前权益 ").append(TradeBook.fmt(e.getValue()[1])).append('\n');
                    }
                    sb.append("成交笔数 ").append(a.fills.size());
                    JsonObject o = new JsonObject();
                    o.addProperty("content", sb.toString());
                    data.add(o);
                    break;
                }
                case "CFHOLD":
                    for (TradeBook.Position p : a.positions.values()) {
                        Double last = book.lastPrice(p.exchange, p.code);
                        if (p.buyVol > 0) {
                            data.add(hold(p, 50, p.buyVol, p.buyPrice, last, 1));
                        }
                        if (p.sellVol > 0) {
                            data.add(hold(p, 51, p.sellVol, p.sellPrice, last, -1));
                        }
                    }
                    break;
                case "CFFUNDS":
                    for (double[] c : a.cash.values()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("quanYi", c[1] + book.floatProfit(a, "RMB"));
                        double margin = 0;
                        for (TradeBook.Position p : a.positions.values()) {
                            margin += (p.buyVol * p.buyPrice + p.sellVol * p.sellPrice) * 0.1;
                        }
                        o.addProperty("currMargin", margin);
                        data.add(o);
                    }
                    break;
                case "CFORDERS":
                    for (OrderResponseInfo ord : a.orders.values()) {
                        if (TradeBook.isPending(ord)) {
                            data.add(gson.toJsonTree(ord));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        root.add("requestData", data);
        return root;
    }

    private JsonObject hold(TradeBook.Position p, int dir, long vol, double price, Double last, int sign) {
        JsonObject o = new JsonObject();
        o.addProperty("instrumentID", p.code);
        o.addProperty("instrumentName", p.code);
        o.addProperty("exchangeID", p.exchange);
        o.addProperty("posiDirection", dir);
        o.addProperty("position", vol);
        o.addProperty("useMargin", vol * price * 0.1);
        o.addProperty("openAveragePrice", price);
        double cur = last == null ? price : last;
        o.addProperty("currPrice", cur);
        double fp = (cur - price) * vol * sign * book.pointValue(p.exchange, p.code);
        o.addProperty("floatProfit", fp);
        o.addProperty("profitPercent", price == 0 ? 0 : (cur - price) * sign / price * 100);
        return o;
    }
}
