// Stand-in for the market-data and chart servers that the quote feeds (MarketDataFeed, StockMarketDataFeed and
// the delay feeds, through QuoteDataFeed) and ChartsDateFeed / MarketMinute talk to: plain NetInfo text frames;
// REQMARKT subscriptions answered with MARKET01 quote pushes, KLINE001 bar requests and DEALDETL trade ticks,
// SECMARKT securities-lending quotes from the TradeBook's borrow orders; all computed from the contracts, trades and bars this server holds.
package com.drateren.stubserver;

import com.drateren.beans.ErrorCode;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.TransactionDetailInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 行情/图表服务器。每个合约保存昨收、成交(逐笔)、按分钟汇总的 K 线和买卖一档。
 */
public final class MarketServer {

    /** 一个合约 */
    public static final class Contract {
        public final String exchange;
        public final String commodity;
        public final String code;
        public double oldClose;
        public double last;
        public double open;
        public double high;
        public double low;
        public long totalVol;
        /** 当日成交额(价 x 量) */
        public double turnover;
        public double tick;
        /** 名称、类型(00 国际期货、01 国内期货、10 股票)、币种、小数位、每点价值 */
        public String name;
        public String commodityType = "00";
        public String currency = "USD";
        public int dotNum = 2;
        public double productDot = 1;
        /** 分数报价的分母基数(如 32)；0 为十进制报价 */
        public int lowerTick;
        /** 期权的标的期货合约、窝轮的正股代码(同交易所)；其它合约为 null */
        public String underlying;
        /** 逐笔：时间、价格、量 */
        final List<Object[]> ticks = new ArrayList<>();
        /** 分钟(毫秒, 整分) -> {开, 高, 低, 收, 量} */
        final TreeMap<Long, double[]> bars = new TreeMap<>();

        Contract(String exchange, String commodity, String code, double oldClose, double tick) {
            this.exchange = exchange;
            this.commodity = commodity;
            this.code = code;
            this.oldClose = oldClose;
            this.tick = tick;
            this.name = code;
        }
    }

    private final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile List<String> subscribed = new ArrayList<>();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    private final Map<String, Contract> contracts = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final TradeBook book;
    private volatile Runnable onTrade;
    private Wire.Listener listener;

    MarketServer(TradeBook book) {
        this.book = book;
        book.contracts = contracts;
    }

    void setOnTrade(Runnable r) {
        onTrade = r;
    }

    void start(int port) throws IOException {
        listener = new Wire.Listener(port, "stub-market", s -> {
            Conn c = new Conn(s);
            conns.add(c);
            return () -> serve(c);
        });
    }

    int getPort() {
        return listener.getPort();
    }

    void stop() {
        listener.close();
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    /**
     * 加一个合约；以昨收为起点，按固定规则(整数次正弦摆动)补出此前 minutes 分钟的成交，使分时和逐笔有数据。
     */
    public Contract addContract(String exchange, String commodity, String code, double oldClose, double tick, int minutes) {
        Contract c = new Contract(exchange, commodity, code, oldClose, tick);
        contracts.put(exchange + code, c);
        long nowMin = System.currentTimeMillis() / 60000 * 60000;
        for (int i = minutes; i > 0; i--) {
            double price = oldClose + Math.round(Math.sin(i / 7.0) * 5) * tick + Math.round((minutes - i) % 3 - 1) * tick;
            record(c, nowMin - i * 60000L, price, 1 + (i % 5));
        }
        book.setLastPrice(exchange, code, c.last == 0 ? oldClose : c.last, oldClose, c.totalVol);
        return c;
    }

    public List<Contract> all() {
        return new ArrayList<>(contracts.values());
    }

    public Contract get(String exchange, String code) {
        return contracts.get(exchange + code);
    }

    private void record(Contract c, long time, double rawPrice, long vol) {
        // 价格按最小变动价位取整
        double price = c.tick > 0 ? Math.round(Math.round(rawPrice / c.tick) * c.tick * 1e6) / 1e6 : rawPrice;
        synchronized (c) {
            if (c.open == 0) {
                c.open = price;
                c.high = price;
                c.low = price;
            }
            c.last = price;
            c.high = Math.max(c.high, price);
            c.low = Math.min(c.low, price);
            c.totalVol += vol;
            c.turnover += price * vol;
            c.ticks.add(new Object[]{time, price, vol});
            long minute = time / 60000 * 60000 + 60000; // 1 分钟线以结束时刻标记(09:31 为 09:30-09:31 的线)
            double[] bar = c.bars.get(minute);
            if (bar == null) {
                c.bars.put(minute, new double[]{price, price, price, price, vol});
            } else {
                bar[1] = Math.max(bar[1], price);
                bar[2] = Math.min(bar[2], price);
                bar[3] = price;
                bar[4] += vol;
            }
        }
    }

    /** 成交一笔：更新合约，推送行情给订阅者，通知交易服务器撮合 */
    public void trade(String exchange, String code, double price, long vol) {
        Contract c = contracts.get(exchange + code);
        if (c == null) {
            return;
        }
        record(c, System.currentTimeMillis(), price, vol);
        book.setLastPrice(exchange, code, c.last, c.oldClose, c.totalVol);
        for (Conn conn : conns) {
            if (matches(conn.subscribed, c)) {
                send(conn, quotes(List.of(c)));
            }
        }
        Runnable r = onTrade;
        if (r != null) {
            r.run();
        }
    }

    private static boolean matches(List<String> reqs, Contract c) {
        for (String r : reqs) {
            if (matchOne(r, c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchOne(String r, Contract c) {
        String req = r.trim();
        return req.equals(c.exchange + c.code) || req.equals(c.exchange + "_" + c.code) || req.equals(c.code)
                || req.equals(c.exchange + c.commodity);
    }

    private NetInfo quotes(List<Contract> list) {
        StringBuilder sb = new StringBuilder();
        for (Contract c : list) {
            // MarketContract 的报文：MarketInfo 的 13 个字段，之后 open@high@low@fallrise@rose@stockFallrise@stockRose@
            // holdNum@limitUpPrice@limitDownPrice(其余字段留空)
            MarketInfo m = new MarketInfo();
            String extra;
            synchronized (c) {
                m.exchangeCode = c.exchange;
                m.code = c.code;
                m.currPrice = px(c, c.last);// 价格都按合约小数位(逐笔明细也是)
                Object[] lastTick = c.ticks.isEmpty() ? null : c.ticks.get(c.ticks.size() - 1);
                m.currNumber = lastTick == null ? "0" : String.valueOf(lastTick[2]);
                m.buyPrice = px(c, c.last - c.tick);
                m.buyNumber = String.valueOf(depthVol(c, c.last - c.tick));
                m.salePrice = px(c, c.last + c.tick);
                m.saleNumber = String.valueOf(depthVol(c, c.last + c.tick));
                m.time = Wire.dateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(lastTick == null ? System.currentTimeMillis() : (Long) lastTick[0]));
                m.filledNum = String.valueOf(c.totalVol);
                m.totalVol = String.valueOf(c.totalVol);
                m.oldClose = px(c, c.oldClose);
                m.productRefRate = "";
                String fallrise = px(c, c.last - c.oldClose);
                String rose = String.format(Locale.US, "%.2f", c.oldClose == 0 ? 0 : Math.round((c.last - c.oldClose) / c.oldClose * 10000) / 100.0);
                // 持仓量一栏：股票为成交额
                String hold = "10".equals(c.commodityType) ? TradeBook.fmt(Math.round(c.turnover * 100) / 100.0) : String.valueOf(book.openInterest(c.exchange, c.code));
                extra = px(c, c.open) + "@" + px(c, c.high) + "@" + px(c, c.low) + "@" + fallrise
                        + "@" + rose + "@" + fallrise + "@" + rose + "@" + hold + "@" + px(c, c.oldClose * 1.1) + "@"
                        + px(c, c.oldClose * 0.9) + "@@@@@@";
                // 买卖 2~10 档：最新价上下各 k 个最小变动价位，量为当日在该价位的成交量
                for (int k = 2; k <= 10; k++) {
                    extra += "@" + px(c, c.last - k * c.tick) + "@" + depthVol(c, c.last - k * c.tick)
                            + "@" + px(c, c.last + k * c.tick) + "@" + depthVol(c, c.last + k * c.tick);
                }
            }
            if (sb.length() > 0) {
                sb.append('^');
            }
            sb.append(m.MyToString().replace("null", "")).append("@").append(extra);
        }
        return Wire.net("MARKET01", ErrorCode.SUCCESS, sb.toString());
    }

    /** 价格按合约小数位(先取整到 1e-6，免得 -0.00) */
    private static String px(Contract c, double v) {
        return String.format(Locale.US, "%." + c.dotNum + "f", Math.round(v * 1e6) / 1e6);
    }

    /** 当日在该价位(按最小变动价位)的成交量 */
    private static long depthVol(Contract c, double price) {
        long v = 0;
        for (Object[] t : c.ticks) {
            if (Math.abs((Double) t[1] - price) < c.tick / 2) {
                v += (Long) t[2];
            }
        }
        return v;
    }

    private void send(Conn c, NetInfo n) {
        try {
            Wire.writeServerFrame(c.out, n.MyToString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private static long parseTime(String s, long dflt) {
        if (s == null || s.trim().isEmpty()) {
            return dflt;
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                SimpleDateFormat f = Wire.dateFormat(p);
                f.setLenient(false);
                return f.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return dflt;
    }

    /** 周期换成分钟数(DAY/WEEK/MONTH 按 1440/10080/43200) */
    private static int periodMinutes(String period) {
        if (period == null || period.isEmpty()) {
            return 1;
        }
        switch (period) {
            case "DAY":
                return 1440;
            case "WEEK":
                return 10080;
            case "MONTH":
                return 43200;
            default:
                try {
                    return Math.max(1, Integer.parseInt(period.replaceAll("\\D", "")));
                } catch (NumberFormatException e) {
                    return 1;
                }
        }
    }

    private String klines(Contract c, String period, long from, long to, int count) {
        int minutes = periodMinutes(period);
        TreeMap<Long, double[]> agg = new TreeMap<>();
        synchronized (c) {
            for (Map.Entry<Long, double[]> e : c.bars.subMap(from, true, to, true).entrySet()) {
                // 按北京时间对齐(日线从北京时间 0 点起)
                long span = minutes * 60000L;
                long bj = 8 * 3600000L;
                // 分钟线以结束时刻为键：按开始时刻分组，日内周期仍以结束时刻标记，日线及以上以开始日标记
                long start = (e.getKey() - 60000 + bj) / span * span - bj;
                long key = minutes < 1440 ? start + span : start;
                double[] b = e.getValue();
                double[] a = agg.get(key);
                if (a == null) {
                    agg.put(key, b.clone());
                } else {
                    a[1] = Math.max(a[1], b[1]);
                    a[2] = Math.min(a[2], b[2]);
                    a[3] = b[3];
                    a[4] += b[4];
                }
            }
        }
        List<String> points = new ArrayList<>();
        SimpleDateFormat f = Wire.dateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<Long, double[]> e : agg.entrySet()) {
            double[] b = e.getValue();
            points.add(f.format(new Date(e.getKey())) + "," + TradeBook.fmt(b[0]) + "," + TradeBook.fmt(b[1]) + ","
                    + TradeBook.fmt(b[2]) + "," + TradeBook.fmt(b[3]) + "," + (long) b[4]);
        }
        if (count > 0 && points.size() > count) {
            points = points.subList(points.size() - count, points.size());
        }
        return String.join(";", points);
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (listener.isOpen()) {
                NetInfo req = Wire.parse(Wire.utf8(Wire.readClientFrame(in)));
                switch (req.code) {
                    case "REQMARKT": {
                        List<String> codes = new ArrayList<>();
                        if (req.infoT != null) {
                            for (String s : req.infoT.split("\\^")) {
                                if (!s.trim().isEmpty()) {
                                    codes.add(s.trim());
                                }
                            }
                        }
                        c.subscribed = codes;
                        List<Contract> list = new ArrayList<>();
                        for (Contract ct : contracts.values()) {
                            if (matches(codes, ct)) {
                                list.add(ct);
                            }
                        }
                        if (!list.isEmpty()) {
                            send(c, quotes(list));
                        }
                        break;
                    }
                    case "SECMARKT": {
                        // 融券明细行情：<代码>_TD 券池余量；<代码>_<期限>_D 该期限最近成交利率、成交量、最高未成交融入利率
                        NetInfo r = Wire.reply(req);
                        String code = req.infoT == null ? "" : req.infoT;
                        MarketInfo td = new MarketInfo();
                        td.exchangeCode = req.exchangeCode;
                        td.code = code + "_TD";
                        td.totalVol = String.valueOf(book.lendable(req.exchangeCode, code));
                        Map<Integer, MarketInfo> periods = new TreeMap<>();
                        synchronized (book) {
                            for (TradeBook.Account a : book.all()) {
                                for (com.drateren.beans.BorrowOrderStatusInfo b : a.borrowOrders.values()) {
                                    if (!req.exchangeCode.equals(b.exchangeNo) || !code.equals(b.commodityNo) || "5".equals(b.status)) {
                                        continue;
                                    }
                                    MarketInfo m = periods.computeIfAbsent(b.period, p -> new MarketInfo());
                                    m.exchangeCode = req.exchangeCode;
                                    m.code = code + "_" + b.period + "_D";
                                    if (b.matchVol > 0) {
                                        m.currPrice = TradeBook.fmt(b.interestRate);
                                        m.filledNum = String.valueOf((long) TradeBook.num(m.filledNum) + b.matchVol);
                                        td.productRefRate = m.currPrice;
                                    } else if ("B".equals(b.direct) && b.interestRate > TradeBook.num(m.buyPrice)) {
                                        m.buyPrice = TradeBook.fmt(b.interestRate);
                                        m.buyNumber = String.valueOf(b.orderVol);
                                    }
                                }
                            }
                        }
                        StringBuilder sb = new StringBuilder(td.MyToString());
                        for (MarketInfo m : periods.values()) {
                            sb.append("^").append(m.MyToString());
                        }
                        r.infoT = sb.toString();
                        send(c, r);
                        break;
                    }
                    case "KLINE001": {
                        String[] f = (req.infoT == null ? "" : req.infoT).split("@", -1);
                        String contract = f.length > 1 ? f[1] : "";
                        Contract ct = contracts.get(req.exchangeCode + contract);
                        NetInfo r = Wire.reply(req);
                        if (ct == null) {
                            r.errorCode = "50001";
                            r.errorMsg = "no contract " + req.exchangeCode + contract;
                        } else {
                            long from = parseTime(f.length > 3 ? f[3] : "", 0);
                            long to = parseTime(f.length > 4 ? f[4] : "", Long.MAX_VALUE - 1);
                            int count = f.length > 5 ? (int) TradeBook.num(f[5]) : 0;
                            r.infoT = klines(ct, f.length > 2 ? f[2] : "", from, to, count);
                        }
                        send(c, r);
                        break;
                    }
                    case "DEALDETL": {
                        Contract ct = contracts.get(req.exchangeCode + (req.infoT == null ? "" : req.infoT));
                        NetInfo r = Wire.reply(req);
                        StringBuilder sb = new StringBuilder();
                        if (ct != null) {
                            SimpleDateFormat f = Wire.dateFormat("yyyy-MM-dd HH:mm:ss");
                            synchronized (ct) {
                                int start = Math.max(0, ct.ticks.size() - 50);
                                for (Object[] t : ct.ticks.subList(start, ct.ticks.size())) {
                                    TransactionDetailInfo d = new TransactionDetailInfo();
                                    d.tradeDate = f.format(new Date((Long) t[0]));
                                    d.price = String.format(Locale.US, "%." + ct.dotNum + "f", (Double) t[1]);
                                    d.tradeVol = String.valueOf(t[2]);
                                    d.exchangeNo = ct.exchange;
                                    d.contractNo = ct.code;
                                    if (sb.length() > 0) {
                                        sb.append(';');
                                    }
                                    sb.append(d.MyToString());
                                }
                            }
                        }
                        r.infoT = sb.toString();
                        send(c, r);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // 断开
        } finally {
            conns.remove(c);
        }
    }
}
