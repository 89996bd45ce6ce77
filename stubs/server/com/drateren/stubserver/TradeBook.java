// Stand-in for the trade servers' back office (shared by the stand-in stock, international-futures, unified
// and China-futures trade servers): the accounts, funds, orders, fills, positions, condition orders and
// securities-lending records they keep in memory.
package com.drateren.stubserver;

import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldAggregationInfo;
import com.drateren.beans.BorrowHoldTotalResponseInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.OrderResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 交易后台的内存账本。所有改动在 synchronized(this) 下进行。
 */
public final class TradeBook {

    public static final String KIND_FUTURES = "F";
    public static final String KIND_STOCK = "S";
    public static final String KIND_UNIFIED = "U";
    public static final String KIND_CHINA_FUTURES = "C";

    /** 账户 */
    public static final class Account {
        public final String id;
        public volatile String password;
        public final String kind;
        public String name;
        public String mobile = "";
        /** 登录时要求做密保/短信二次认证(首次登录) */
        public volatile boolean askQuestions;
        /** 密保问题编号 -> 问题 / 答案 */
        public final Map<String, String> questions = new LinkedHashMap<>();
        public final Map<String, String> answers = new LinkedHashMap<>();
        /** 最近一次发出的短信验证码 */
        public volatile String smsCode;
        /** 一账户绑定的期货、股票账户 */
        public String futuresAccount;
        public String stockAccount;
        /** 已购买的收费行情(NASD、HKEX、HKOPT、CBOE) */
        public final List<String> paidQuotes = new ArrayList<>();
        /** 币种 -> {期初权益, 现金} */
        public final Map<String, double[]> cash = new LinkedHashMap<>();
        public final LinkedHashMap<String, OrderResponseInfo> orders = new LinkedHashMap<>();
        public final List<FilledResponseInfo> fills = new ArrayList<>();
        public final LinkedHashMap<String, Position> positions = new LinkedHashMap<>();
        /** 条件单：单号 -> 报文记录 */
        public final LinkedHashMap<String, String> conditions = new LinkedHashMap<>();
        public final LinkedHashMap<String, BorrowOrderStatusInfo> borrowOrders = new LinkedHashMap<>();
        /** 借券/贷券交易权限(登录回报 FIsTradeBorrow/FIsTradeLoan)："0" 未开通、"1" 已开通、"2" 已申请 */
        public volatile String borrowRight = "1", loanRight = "1";
        public final List<BorrowFillInfo> borrowFills = new ArrayList<>();
        public final LinkedHashMap<String, BorrowHoldTotalResponseInfo> borrowHolds = new LinkedHashMap<>();
        /** 资金推送序号(客户端只收递增的) */
        public int fundStatus = 0;
        public int orderStatusSeq = 0;

        Account(String id, String password, String kind) {
            this.id = id;
            this.password = password;
            this.kind = kind;
            this.name = id;
        }

        public double cash(String currency) {
            double[] c = cash.get(currency);
            return c == null ? 0 : c[1];
        }
    }

    /** 持仓(股票只用买方向) */
    public static final class Position {
        public final String exchange;
        public final String code;
        public long buyVol;
        public double buyPrice;
        public long sellVol;
        public double sellPrice;
        public long todayBuy;
        public long todaySell;

        Position(String exchange, String code) {
            this.exchange = exchange;
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** 交易所+合约 -> 最新价，由行情服务器更新 */
    private final Map<String, Double> lastPrices = new ConcurrentHashMap<>();
    private final Map<String, double[]> dayQuotes = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);

    public synchronized Account addAccount(String id, String password, String kind) {
        Account a = new Account(id, password, kind);
        if (!KIND_UNIFIED.equals(kind)) {
            if (KIND_STOCK.equals(kind)) {
                a.cash.put("HKD", new double[]{1000000, 1000000});
                a.cash.put("USD", new double[]{200000, 200000});
            } else if (KIND_CHINA_FUTURES.equals(kind)) {
                a.cash.put("RMB", new double[]{500000, 500000});
            } else {
                a.cash.put("USD", new double[]{200000, 200000});
                a.cash.put("HKD", new double[]{500000, 500000});
            }
        }
        a.questions.put("1", "您的出生地是？");
        a.answers.put("1", "");
        accounts.put(id, a);
        return a;
    }

    public Account get(String id) {
        return id == null ? null : accounts.get(id);
    }

    public List<Account> all() {
        return new ArrayList<>(accounts.values());
    }

    /** 行情服务器更新最新价，并记下昨收与当日成交量(条件单的涨跌幅、成交量条件用) */
    public void setLastPrice(String exchange, String code, double price, double oldClose, long dayVolume) {
        lastPrices.put(exchange + code, price);
        dayQuotes.put(exchange + code, new double[]{oldClose, dayVolume});
    }

    /** {昨收, 当日成交量}，没有行情时 null */
    public double[] dayQuote(String exchange, String code) {
        return dayQuotes.get(exchange + code);
    }

    /** 持仓量：各账户在该合约上的多空持仓之和 */
    public synchronized long openInterest(String exchange, String code) {
        long n = 0;
        for (Account a : accounts.values()) {
            Position p = a.positions.get(exchange + code);
            if (p != null) {
                n += p.buyVol + p.sellVol;
            }
        }
        return n;
    }

    public Double lastPrice(String exchange, String code) {
        return lastPrices.get(exchange + code);
    }

    public String nextNo(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static String now() {
        return Wire.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return Wire.dateFormat("yyyy-MM-dd").format(new Date());
    }

    static String nowTime() {
        return Wire.dateFormat("HH:mm:ss").format(new Date());
    }

    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 金额保留两位 */
    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String fmt(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return String.valueOf(Math.round(d * 1e6) / 1e6);
    }

    /** 交易所对应的结算币种 */
    static String currencyOf(String exchange, String code) {
        String e = exchange == null ? "" : exchange.toUpperCase(Locale.US);
        if (e.equals("HKEX") || e.equals("HKFE") || e.equals("SEHK")) {
            return "HKD";
        }
        if (e.equals("SH") || e.equals("SZ") || e.equals("SSE") || e.equals("SZSE") || e.equals("SHFE") || e.equals("DCE")
                || e.equals("CZCE") || e.equals("CFFEX") || e.equals("INE") || e.equals("GFEX")) {// 中国期货交易所也以人民币结算
            return "RMB";
        }
        return "USD";
    }

    static boolean isPending(OrderResponseInfo o) {
        return "0".equals(o.orderState) || "1".equals(o.orderState) || "2".equals(o.orderState)
                || "8".equals(o.orderState) || "9".equals(o.orderState);
    }

    /**
     * 收下一笔委托，返回委托；资金不足时返回 null(股票买入按价格×数量检查现金)，期货平仓多于反方向持仓时也返回 null。
     */
    public synchronized OrderResponseInfo placeOrder(Account a, String userId, String exchange, String code, String buySale,
                                                     String addReduce, String qty, String price, String priceType,
                                                     String triggerPrice, String validDate, String localNo) {
        if (KIND_STOCK.equals(a.kind) && Constants.TRADE_BUYSALE_BUY.equals(buySale)) {
            double cost = num(price) * num(qty);
            if (cost > a.cash(currencyOf(exchange, code))) {
                return null;
            }
        }
        if (KIND_STOCK.equals(a.kind) && Constants.TRADE_BUYSALE_SALE.equals(buySale)) {
            Position p = a.positions.get(exchange + code);
            if (p == null || p.buyVol < num(qty)) {
                return null;
            }
        }
        if (!KIND_STOCK.equals(a.kind) && "2".equals(addReduce)) {
            Position p = a.positions.get(exchange + code);
            if ((p == null ? 0 : Constants.TRADE_BUYSALE_BUY.equals(buySale) ? p.sellVol : p.buyVol) < num(qty)) {
                return null;
            }
        }
        OrderResponseInfo o = new OrderResponseInfo();
        o.userId = userId == null ? a.id : userId;
        o.systemNo = nextNo("");
        o.orderNo = o.systemNo;
        o.localNo = localNo == null ? "" : localNo;
        o.accountNo = a.id;
        o.exchangeCode = exchange;
        o.code = code;
        o.buySale = buySale;
        o.addReduce = addReduce == null ? "" : addReduce;
        o.orderNumber = qty;
        o.orderPrice = price;
        o.filledNumber = "0";
        o.filledPrice = "0";
        o.orderState = "1";
        o.priceType = priceType == null ? "" : priceType;
        o.triggerPrice = triggerPrice == null ? "" : triggerPrice;
        o.validDate = validDate == null ? "" : validDate;
        o.orderDate = today();
        o.orderTime = now();
        o.statusSeq = ++a.orderStatusSeq;
        a.orders.put(o.systemNo, o);
        return o;
    }

    /**
     * 限价单按行情判断能否成交(买价不低于最新价、卖价不高于最新价；市价单有最新价即成交)，
     * 能成交则以委托价全部成交，返回成交；否则 null。
     */
    public synchronized FilledResponseInfo tryFill(Account a, OrderResponseInfo o) {
        if (!isPending(o)) {
            return null;
        }
        Double last = lastPrice(o.exchangeCode, o.code);
        if (last == null) {
            return null;
        }
        double price = num(o.orderPrice);
        boolean buy = Constants.TRADE_BUYSALE_BUY.equals(o.buySale);
        boolean market = price <= 0;
        if (!market && (buy ? price < last : price > last)) {
            return null;
        }
        return fill(a, o, market ? last : price);
    }

    /** 以给定价格把委托余量全部成交 */
    public synchronized FilledResponseInfo fill(Account a, OrderResponseInfo o, double price) {
        long qty = (long) (num(o.orderNumber) - num(o.filledNumber));
        if (qty <= 0) {
            return null;
        }
        boolean buy = Constants.TRADE_BUYSALE_BUY.equals(o.buySale);
        FilledResponseInfo f = new FilledResponseInfo();
        f.filledNo = nextNo("F");
        f.systemNo = o.systemNo;
        f.orderNo = o.orderNo;
        f.accountNo = a.id;
        f.exchangeCode = o.exchangeCode;
        f.code = o.code;
        f.buySale = o.buySale;
        f.addReduce = o.addReduce;
        f.filledNumber = String.valueOf(qty);
        f.filledPrice = fmt(price);
        double amount = price * qty;
        double fee = KIND_STOCK.equals(a.kind) ? Math.max(3, Math.round(amount * 0.0003 * 100) / 100.0) : 2.5 * qty;
        f.commsion = fmt(fee);
        String currency = currencyOf(o.exchangeCode, o.code);
        f.feeCurrencyNo = currency;
        f.filledDate = today();
        f.filledTime = nowTime();
        a.fills.add(f);
        o.filledNumber = fmt(num(o.filledNumber) + qty);
        o.filledPrice = fmt(price);
        o.orderState = "3";
        o.statusSeq = ++a.orderStatusSeq;

        double[] c = a.cash.get(currency);
        if (c == null) {
            c = new double[]{0, 0};
            a.cash.put(currency, c);
        }
        Position p = a.positions.get(o.exchangeCode + o.code);
        if (p == null) {
            p = new Position(o.exchangeCode, o.code);
            a.positions.put(o.exchangeCode + o.code, p);
        }
        if (KIND_STOCK.equals(a.kind)) {
            if (buy) {
                p.buyPrice = (p.buyPrice * p.buyVol + amount) / (p.buyVol + qty);
                p.buyVol += qty;
                p.todayBuy += qty;
                c[1] -= amount + fee;
            } else {
                p.buyVol -= qty;
                p.todaySell += qty;
                c[1] += amount - fee;
            }
        } else {
            // 期货：平仓("2")先减反方向持仓，否则开仓
            boolean close = "2".equals(o.addReduce);
            if (buy) {
                if (close && p.sellVol > 0) {
                    long q = Math.min(qty, p.sellVol);
                    c[1] += (p.sellPrice - price) * q * pointValue(o.exchangeCode, o.code);
                    p.sellVol -= q;
                } else {
                    p.buyPrice = (p.buyPrice * p.buyVol + amount) / (p.buyVol + qty);
                    p.buyVol += qty;
                }
                p.todayBuy += qty;
            } else {
                if (close && p.buyVol > 0) {
                    long q = Math.min(qty, p.buyVol);
                    c[1] += (price - p.buyPrice) * q * pointValue(o.exchangeCode, o.code);
                    p.buyVol -= q;
                } else {
                    p.sellPrice = (p.sellPrice * p.sellVol + amount) / (p.sellVol + qty);
                    p.sellVol += qty;
                }
                p.todaySell += qty;
            }
            c[1] -= fee;
        }
        if (p.buyVol <= 0 && p.sellVol <= 0) {
            p.buyVol = 0;
            p.sellVol = 0;
        }
        a.fundStatus++;
        return f;
    }

    /** 撤单：未成交的委托变为已撤单("5")或已撤余单("4")；不能撤时返回 false */
    public synchronized boolean cancel(Account a, String systemNo) {
        OrderResponseInfo o = a.orders.get(systemNo);
        if (o == null || !isPending(o)) {
            return false;
        }
        o.orderState = num(o.filledNumber) > 0 ? "4" : "5";
        o.cancelTime = now();
        o.statusSeq = ++a.orderStatusSeq;
        return true;
    }

    /** 改单：改数量/价格，不能改时返回 false */
    public synchronized boolean modify(Account a, String systemNo, String qty, String price, String triggerPrice) {
        OrderResponseInfo o = a.orders.get(systemNo);
        if (o == null || !isPending(o)) {
            return false;
        }
        if (qty != null && !qty.trim().isEmpty()) {
            if (num(qty) < num(o.filledNumber)) {
                return false;
            }
            o.orderNumber = qty.trim();
        }
        if (price != null && !price.trim().isEmpty()) {
            o.orderPrice = price.trim();
        }
        if (triggerPrice != null && !triggerPrice.trim().isEmpty()) {
            o.triggerPrice = triggerPrice.trim();
        }
        o.statusSeq = ++a.orderStatusSeq;
        return true;
    }

    /** 某币种的持仓市值(按最新价，无行情按成本) */
    public synchronized double marketValue(Account a, String currency) {
        double v = 0;
        for (Position p : a.positions.values()) {
            if (!currency.equals(currencyOf(p.exchange, p.code))) {
                continue;
            }
            Double last = lastPrice(p.exchange, p.code);
            v += p.buyVol * (last == null ? p.buyPrice : last);
        }
        return v;
    }

    /** 交易所+合约 -> 合约，行情服务器的合约表 */
    Map<String, MarketServer.Contract> contracts = new ConcurrentHashMap<>();

    /** 每点价值(合约乘数)，没有合约时为 1 */
    double pointValue(String exchange, String code) {
        MarketServer.Contract c = contracts.get(exchange + code);
        return c == null ? 1 : c.productDot;
    }

    /** 期货某币种的浮动盈亏(价差 x 手数 x 每点价值) */
    public synchronized double floatProfit(Account a, String currency) {
        double v = 0;
        for (Position p : a.positions.values()) {
            if (!currency.equals(currencyOf(p.exchange, p.code))) {
                continue;
            }
            Double last = lastPrice(p.exchange, p.code);
            if (last == null) {
                continue;
            }
            v += ((last - p.buyPrice) * p.buyVol + (p.sellPrice - last) * p.sellVol) * pointValue(p.exchange, p.code);
        }
        return v;
    }

    /** 期货每手保证金 */
    public static final double FUTURES_MARGIN_PER_LOT = 1000;

    /** 期货某币种持仓占用的保证金 */
    public synchronized double margin(Account a, String currency) {
        if (KIND_STOCK.equals(a.kind)) {
            return 0;
        }
        double v = 0;
        for (Position p : a.positions.values()) {
            if (currency.equals(currencyOf(p.exchange, p.code))) {
                v += (p.buyVol + p.sellVol) * FUTURES_MARGIN_PER_LOT;
            }
        }
        return v;
    }

    /** 某币种挂单冻结的资金(股票买单冻结价格 x 数量；期货开仓单冻结成交后要占的保证金，每手 FUTURES_MARGIN_PER_LOT) */
    public synchronized double frozen(Account a, String currency) {
        double v = 0;
        for (OrderResponseInfo o : a.orders.values()) {
            if (!isPending(o) || !currency.equals(currencyOf(o.exchangeCode, o.code))) {
                continue;
            }
            double left = num(o.orderNumber) - num(o.filledNumber);
            if (!KIND_STOCK.equals(a.kind)) {
                v += "2".equals(o.addReduce) ? 0 : left * FUTURES_MARGIN_PER_LOT;
            } else if (Constants.TRADE_BUYSALE_BUY.equals(o.buySale)) {
                v += num(o.orderPrice) * left;
            }
        }
        return v;
    }

    // ---------- 融券 ----------

    /** 可借券池：交易所+代码 -> 数量(没有设过的按 10000) */
    private final Map<String, Integer> lendable = new ConcurrentHashMap<>();

    public void setLendable(String exchange, String code, int vol) {
        lendable.put(exchange + code, vol);
    }

    public int lendable(String exchange, String code) {
        Integer v = lendable.get(exchange + code);
        return v == null ? 10000 : v;
    }

    /** 融券委托：券池够时立即全部成交并记入持仓，否则挂单(可撤) */
    public synchronized BorrowOrderStatusInfo borrow(Account a, String exchange, String commodity, String direct,
                                                     int period, int vol, double rate, String validateType) {
        BorrowOrderStatusInfo s = new BorrowOrderStatusInfo();
        s.systemNo = nextNo("B");
        s.orderNo = s.systemNo;
        s.statusNo = "1";
        s.status = "1";
        s.accountNo = a.id;
        s.clientNo = a.id;
        s.exchangeNo = exchange;
        s.commodityNo = commodity;
        s.direct = direct;
        s.period = period;
        s.interestRate = rate;
        s.orderVol = vol;
        s.matchVol = 0;
        s.validateType = validateType == null ? "" : validateType;
        s.orderTime = now();
        a.borrowOrders.put(s.systemNo, s);
        if (vol <= lendable(exchange, commodity)) {
            fillBorrow(a, s);
        }
        return s;
    }

    /** 融券委托成交 */
    public synchronized void fillBorrow(Account a, BorrowOrderStatusInfo s) {
        if (s.matchVol >= s.orderVol || "5".equals(s.status)) {
            return;
        }
        int vol = s.orderVol - s.matchVol;
        lendable.put(s.exchangeNo + s.commodityNo, Math.max(0, lendable(s.exchangeNo, s.commodityNo) - vol));
        s.matchVol = s.orderVol;
        s.status = "6";// 6 成交(App 把 2/3/8/9 当作挂单)
        s.statusNo = "3";
        s.matchTime = now();

        BorrowFillInfo f = new BorrowFillInfo();
        f.matchNo = nextNo("BF");
        f.systemNo = s.systemNo;
        f.exchangeNo = s.exchangeNo;
        f.commodityNo = s.commodityNo;
        f.direct = s.direct;
        f.period = s.period;
        f.matchVol = vol;
        f.orderVol = s.orderVol;
        f.interestRate = s.interestRate;
        f.matchTime = now();
        f.status = "3";
        a.borrowFills.add(f);

        BorrowHoldTotalResponseInfo h = new BorrowHoldTotalResponseInfo();
        h.clientNo = a.id;
        h.systemNo = s.systemNo;
        h.exchangeNo = s.exchangeNo;
        h.commodityNo = s.commodityNo;
        h.direct = s.direct;
        h.period = s.period;
        h.interestRate = s.interestRate;
        h.holdVol = vol;
        h.canTradeVol = vol;
        h.openDate = today();
        h.expiryDate = Wire.dateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() + s.period * 24L * 3600 * 1000));
        Double last = lastPrice(s.exchangeNo, s.commodityNo);
        h.cashGuaranty = last == null ? 0 : last * vol;
        a.borrowHolds.put(h.systemNo, h);
    }

    /** 还券/收回：减少持仓，返回是否成功 */
    public synchronized boolean repay(Account a, String systemNo, int vol) {
        BorrowHoldTotalResponseInfo h = a.borrowHolds.get(systemNo);
        if (h == null) {
            for (BorrowHoldTotalResponseInfo x : a.borrowHolds.values()) {
                if (x.systemNo.equals(systemNo)) {
                    h = x;
                }
            }
        }
        if (h == null || vol <= 0 || vol > h.holdVol) {
            return false;
        }
        h.holdVol -= vol;
        h.canTradeVol = Math.max(0, h.canTradeVol - vol);
        if (h.holdVol == 0) {
            a.borrowHolds.remove(h.systemNo);
        }
        return true;
    }

    /** 出借方要求还券：已成交的融入(B)委托变为待同意还券(P)，返回是否成功 */
    public synchronized boolean recall(Account a, String systemNo) {
        BorrowOrderStatusInfo s = a.borrowOrders.get(systemNo);
        if (s == null || !"B".equals(s.direct) || s.matchVol < s.orderVol) {
            return false;
        }
        s.status = "P";
        s.statusNo = "4";
        return true;
    }

    /** 同意还券：归还该委托借入的股数，委托回到成交状态 */
    public synchronized boolean confirmReturn(Account a, String systemNo) {
        BorrowOrderStatusInfo s = a.borrowOrders.get(systemNo);
        if (s == null || !"P".equals(s.status) || !repay(a, systemNo, s.matchVol)) {
            return false;
        }
        s.status = "6";
        s.statusNo = "5";
        return true;
    }

    /** 撤融券委托(只有未成交的能撤) */
    public synchronized boolean borrowCancel(Account a, String systemNo) {
        BorrowOrderStatusInfo s = a.borrowOrders.get(systemNo);
        if (s == null || s.matchVol >= s.orderVol) {
            return false;
        }
        s.status = "5";
        s.statusNo = "5";
        return true;
    }

    /** 按交易所+品种+方向合计融券持仓 */
    public synchronized List<BorrowHoldAggregationInfo> borrowAggregation(Account a) {
        Map<String, BorrowHoldAggregationInfo> map = new LinkedHashMap<>();
        for (BorrowHoldTotalResponseInfo h : a.borrowHolds.values()) {
            String k = h.exchangeNo + h.commodityNo + h.direct;
            BorrowHoldAggregationInfo g = map.get(k);
            if (g == null) {
                g = new BorrowHoldAggregationInfo();
                g.clientNo = a.id;
                g.exchangeNo = h.exchangeNo;
                g.commodityNo = h.commodityNo;
                g.direct = h.direct;
                Double last = lastPrice(h.exchangeNo, h.commodityNo);
                g.currPrice = last == null ? 0 : last;
                map.put(k, g);
            }
            g.borrowHoldVol += h.holdVol;
            g.canRepayVol += h.canTradeVol;
        }
        return new ArrayList<>(map.values());
    }
}
