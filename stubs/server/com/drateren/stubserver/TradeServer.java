// Stand-in for the trade servers the app's socket feeds talk to: the stock (HK/US) trade server (LOGINHK),
// the international futures trade server (LOGIN001) and the unified-account server (LOGINM, which then
// pushes the futures and stock sub-logins itself). One TCP port serves all three, as the unified server
// carries both kinds of traffic on one connection. Framing and RSA/AES handshake as in
// com.drateren.core.net.SocketClient and the feeds' sendReqPublicKey / sendAESKeyAndIV.
package com.drateren.stubserver;

import com.dalverix.android.common.business.encrypt.Base64;
import com.drateren.beans.AccountInfo;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.BorrowCancelInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldAggregationInfo;
import com.drateren.beans.BorrowHoldTotalResponseInfo;
import com.drateren.beans.BorrowInterestProportion;
import com.drateren.beans.BorrowOrderInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.CancelResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.ConditionParamInfo;
import com.drateren.beans.ConditionResponseInfo;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.FrozenMoneyInfo;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.MemberLoginResponseInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.NetParent;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.VerifyInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易服务器。每条连接：明文 REQ_PUBLIC_KEY → 回公钥(模数、指数为十进制串)；RSA 加密的 SEND_KEY(AES 密钥、向量的 Base64)
 * → 以后双向 AES/CBC/PKCS5Padding。
 */
public final class TradeServer {

    private final TradeBook book;
    private final KeyPair keyPair;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private Wire.Listener listener;

    TradeServer(TradeBook book) throws Exception {
        this.book = book;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keyPair = gen.generateKeyPair();
    }

    void start(int port) throws IOException {
        listener = new Wire.Listener(port, "stub-trade", s -> {
            Session session = new Session(s);
            sessions.add(session);
            return session;
        });
    }

    int getPort() {
        return listener.getPort();
    }

    void stop() {
        listener.close();
        for (Session s : sessions) {
            s.close();
        }
        sessions.clear();
    }

    /** 断开所有已连上的连接(模拟网络中断，端口仍在监听)，返回断开的连接数 */
    int dropConnections() {
        int n = sessions.size();
        for (Session s : sessions) {
            s.close();
        }
        return n;
    }

    /** 服务器强制登出：向登录了该账户的连接推 LOGIN002，返回推送的连接数 */
    int pushLogout(String account) {
        int n = 0;
        for (Session s : sessions) {
            if (s.pushLogout(account)) {
                n++;
            }
        }
        return n;
    }

    /** 把某账户的挂单按委托价成交并推送(测试用) */
    void fillPending(String account) {
        TradeBook.Account a = book.get(account);
        if (a == null) {
            return;
        }
        List<OrderResponseInfo> pending = new ArrayList<>();
        synchronized (book) {
            for (OrderResponseInfo o : a.orders.values()) {
                if (TradeBook.isPending(o)) {
                    pending.add(o);
                }
            }
        }
        for (OrderResponseInfo o : pending) {
            FilledResponseInfo f = book.fill(a, o, TradeBook.num(o.orderPrice));
            if (f != null) {
                for (Session s : sessions) {
                    s.pushFill(a, o, f);
                }
            }
        }
        boolean borrowed = false;
        synchronized (book) {
            for (BorrowOrderStatusInfo b : a.borrowOrders.values()) {
                if (b.matchVol < b.orderVol && !"5".equals(b.status)) {
                    book.fillBorrow(a, b);
                    borrowed = true;
                }
            }
        }
        if (borrowed) {
            for (Session s : sessions) {
                if (s.stock == a) {
                    s.pushBorrow(a);
                }
            }
        }
    }

    /** 出借方要求还券：委托变为待同意还券并推给账户的连接，返回是否成功 */
    boolean recallBorrow(String account, String systemNo) {
        TradeBook.Account a = book.get(account);
        if (a == null || !book.recall(a, systemNo)) {
            return false;
        }
        for (Session s : sessions) {
            if (s.stock == a) {
                s.pushBorrow(a);
            }
        }
        return true;
    }

    /** 行情变化后，先触发价格条件满足的云条件单(下单)，再按新价格撮合所有账户的挂单 */
    void matchAll() {
        for (TradeBook.Account a : book.all()) {
            triggerCloudOrders(a);
        }
        for (TradeBook.Account a : book.all()) {
            List<OrderResponseInfo> pending = new ArrayList<>();
            synchronized (book) {
                for (OrderResponseInfo o : a.orders.values()) {
                    if (TradeBook.isPending(o)) {
                        pending.add(o);
                    }
                }
            }
            for (OrderResponseInfo o : pending) {
                FilledResponseInfo f = book.tryFill(a, o);
                if (f != null) {
                    for (Session s : sessions) {
                        s.pushFill(a, o, f);
                    }
                }
            }
        }
    }

    /**
     * 云条件单触发：未触发(tjStatus "0")、按价格触发(tjTriggerCondition "1")的单，最新价满足比较
     * (tjTriggerCompare "1" 为 >=，其他 <=)时按单上的方向/类型/价格/数量下单，状态改为 "1" 已触发，
     * 并向登录该账户的连接推 ConditionStatus(App 随即重取条件单列表)。
     */
    private void triggerCloudOrders(TradeBook.Account a) {
        List<ConditionResponseInfo> fired = new ArrayList<>();
        List<String[]> firedDetails = new ArrayList<>();
        List<String> firedDels = new ArrayList<>(); // 各单的撤单部分("撤单~撤单")
        synchronized (book) {
            for (Map.Entry<String, String> e : a.conditions.entrySet()) {
                if (e.getValue().indexOf('|') >= 0) {
                    String[] d = conditionsHold(a, e.getValue());
                    if (d != null) {
                        String rest = e.getValue().substring(e.getValue().indexOf('|'));
                        e.setValue(String.join("@", d) + rest);
                        firedDetails.add(d);
                        firedDels.add(rest.substring(rest.indexOf('|', 1) + 1));
                    }
                    continue;
                }
                ConditionResponseInfo c = new ConditionResponseInfo();
                c.MyReadString(e.getValue());
                Double last = book.lastPrice(c.exchangeNo, c.contractNo);
                if (!"0".equals(c.tjStatus) || !"1".equals(c.tjTriggerCondition) || last == null) {
                    continue;
                }
                double p = TradeBook.num(c.tjTriggerPrice);
                if ("1".equals(c.tjTriggerCompare) ? last < p : last > p) {
                    continue;
                }
                c.tjStatus = "1";
                c.tjRealTriggerTime = TradeBook.now();
                e.setValue(c.MyToString());
                fired.add(c);
            }
        }
        // 触发的条件单按明细下单(6 交易所、7 品种+8 合约、9 方向、10 类型、11 价格、12 数量、13 有效期、4 本地号)
        // 撤单类(15 为 "1")：撤它列出的挂单(ConditionDelOrderInfo 第 1 段为系统单号)
        for (int i = 0; i < firedDetails.size(); i++) {
            String[] d = firedDetails.get(i);
            List<OrderResponseInfo> changed = new ArrayList<>();
            if ("1".equals(d[15])) {
                for (String del : firedDels.get(i).split("~")) {
                    String[] f = del.split("@", -1);
                    if (f.length > 1 && book.cancel(a, f[1])) {
                        changed.add(a.orders.get(f[1]));
                    }
                }
            } else {
                changed.add(book.placeOrder(a, a.id, d[6], d[7] + d[8], d[9], "1", d[12],
                        "1".equals(d[10]) ? d[11] : "0", d[10], "", d[13], d[4]));
            }
            for (Session s : sessions) {
                for (OrderResponseInfo o : changed) {
                    if (o != null) {
                        s.pushStatus(a, o);
                    }
                }
                if (s.futures == a) {
                    NetInfo n = Wire.net(CommandCode.ConditionStatus, ErrorCode.SUCCESS, String.join("@", d));
                    n.accountNo = a.id;
                    s.send(n);
                }
            }
        }
        for (ConditionResponseInfo c : fired) {
            OrderResponseInfo o = book.placeOrder(a, a.id, c.exchangeNo, c.contractNo, c.tjOrderDirect, "1",
                    c.tjOrderQuentity, "1".equals(c.tjOrderType) ? c.tjOrderPrice : "0", c.tjOrderType, "",
                    c.tjOrderValidate, c.tjLocalNo);
            for (Session s : sessions) {
                if (o != null) {
                    s.pushStatus(a, o);
                }
                if (s.futures == a || s.stock == a) {
                    NetInfo n = Wire.net(CommandCode.ConditionStatus, ErrorCode.SUCCESS, c.MyToString());
                    n.accountNo = a.id;
                    s.send(n);
                }
            }
        }
    }

    /**
     * 条件单("明细|条件~条件|撤单")：未触发(14 FState "1")的单(15 FTriggerType "0" 下单、"1" 撤单)，某一组(FGroupID)的
     * 条件全部成立即触发(组内与、组间或)，各条件见 holds。触发后状态改为 "2"、填触发时间(33)，返回明细字段，否则 null。
     */
    private String[] conditionsHold(TradeBook.Account a, String rec) {
        String[] parts = rec.split("\\|", -1);
        String[] d = parts[0].split("@", -1);
        if (d.length < 37 || parts.length < 2 || !"1".equals(d[14]) || !("0".equals(d[15]) || "1".equals(d[15]))) {
            return null;
        }
        Map<String, Boolean> groups = new java.util.HashMap<>();
        for (String p : parts[1].split("~")) {
            if (p.isEmpty()) {
                continue;
            }
            ConditionParamInfo c = new ConditionParamInfo();
            c.MyReadString(p);
            groups.merge(c.FGroupID, holds(a, c), Boolean::logicalAnd);
        }
        if (!groups.containsValue(true)) {
            return null;
        }
        d[14] = "2";
        d[33] = TradeBook.now();
        return d;
    }

    /**
     * 一个条件是否成立(比较位 "1" 为 >=，其他为 <=；FParam1 "交易所,合约")：1 最新价(比较 FParam3，值 FParam4)；
     * 2 涨跌幅 (最新价-昨收)/昨收、3 当日成交量、4 持仓量(比较 FParam2，值 FParam3)；账户的 USD：5 当日盈亏
     * (现金-期初权益+浮动盈亏)、6 保证金占比 保证金/(现金+浮动盈亏)(比较 FParam1，值 FParam2)；7 当前时间
     * (FParam1 "0" 早于、"1" 晚于 FParam2 "yyyy-MM-dd HH:mm:ss")。没有行情的视为不成立。
     */
    private boolean holds(TradeBook.Account a, ConditionParamInfo c) {
        String[] code = String.valueOf(c.FParam1).split(",");
        Double last = code.length == 2 ? book.lastPrice(code[0], code[1]) : null;
        double[] day = code.length == 2 ? book.dayQuote(code[0], code[1]) : null;
        double[] usd = a.cash.getOrDefault("USD", new double[2]);
        double fp = book.floatProfit(a, "USD");
        double v;
        String cmp = c.FParam2, target = c.FParam3;
        switch (String.valueOf(c.FPermitID)) {
            case "1":
                v = last == null ? Double.NaN : last;
                cmp = c.FParam3;
                target = c.FParam4;
                break;
            case "2":
                v = last == null || day == null || day[0] == 0 ? Double.NaN : (last - day[0]) / day[0];
                break;
            case "3":
                v = day == null ? Double.NaN : day[1];
                break;
            case "4":
                v = code.length == 2 ? book.openInterest(code[0], code[1]) : Double.NaN;
                break;
            case "5":
            case "6":
                v = "5".equals(c.FPermitID) ? usd[1] - usd[0] + fp : book.margin(a, "USD") / (usd[1] + fp);
                cmp = c.FParam1;
                target = c.FParam2;
                break;
            case "7":
                v = TradeBook.now().compareTo(String.valueOf(c.FParam2));
                cmp = "1".equals(c.FParam1) ? "1" : "2";
                target = "0";
                break;
            default:
                return false;
        }
        double t = TradeBook.num(target);
        return "1".equals(cmp) ? v >= t : v <= t;
    }

    /**
     * 条件单的条件部分("|条件~条件|撤单")：给带合约的条件(FPermitID 1-4，FParam1 为 "交易所,合约")填上
     * 合约名称与品种名称(合约号去掉月份数字)，App 列表页按它们筛选。
     */
    private static String conditionNames(String rest) {
        String[] parts = rest.split("\\|", -1);
        if (parts.length < 2 || parts[1].isEmpty()) {
            return rest;
        }
        List<String> params = new ArrayList<>();
        for (String p : parts[1].split("~")) {
            ConditionParamInfo c = new ConditionParamInfo();
            c.MyReadString(p);
            String[] code = c.FParam1.split(",");
            if (c.FPermitID.matches("[1-4]") && code.length == 2) {
                c.ContractName = code[1];
                c.ContractEnName = code[1];
                c.CommodityName = code[1].replaceAll("[0-9]+$", "");
                c.CommodityEnName = c.CommodityName;
            }
            params.add(c.MyToString());
        }
        parts[1] = String.join("~", params);
        return String.join("|", parts);
    }

    private static String join(List<? extends NetParent> list) {
        StringBuilder sb = new StringBuilder();
        for (NetParent p : list) {
            if (sb.length() > 0) {
                sb.append('^');
            }
            sb.append(p.MyToString());
        }
        return sb.toString();
    }

    private static String currencyName(String c) {
        switch (c) {
            case "HKD":
                return "港币";
            case "USD":
                return "美元";
            case "RMB":
                return "人民币";
            default:
                return c;
        }
    }

    /** 各币种折成基币(美元)的汇率：1 港币 = 0.128 美元 */
    private static String rate(String c) {
        switch (c) {
            case "HKD":
                return "0.128";
            case "RMB":
                return "0.14";
            default:
                return "1";
        }
    }

    /** 一条连接 */
    private final class Session implements Runnable {
        private final Socket socket;
        private OutputStream out;
        private int stage = 0;
        private Cipher encCipher;
        private SecretKeySpec aesKey;
        private IvParameterSpec aesIv;
        private volatile TradeBook.Account stock;
        private volatile TradeBook.Account futures;
        private volatile TradeBook.Account unified;

        Session(Socket socket) {
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (listener.isOpen()) {
                    byte[] body = Wire.readClientFrame(in);
                    String text = decode(body);
                    if (text == null) {
                        continue;
                    }
                    NetInfo req = Wire.parse(text);
                    try {
                        handle(req);
                    } catch (Exception e) {
                        System.err.println("[stub trade] " + req.code + " failed: " + e);
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                // 连接断开
            } finally {
                sessions.remove(this);
                close();
            }
        }

        private String decode(byte[] body) {
            try {
                if (stage == 0) {
                    String text = Wire.utf8(body);
                    if (text.startsWith("REQ_PUBLIC_KEY")) {
                        return text;
                    }
                    // 已握手的连接重连后直接发 RSA 报文的情况按 RSA 解
                    stage = 1;
                }
                if (stage == 1) {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    int block = (((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() + 7) / 8;
                    StringBuilder sb = new StringBuilder();
                    java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
                    for (int off = 0; off < body.length; off += block) {
                        plain.write(rsa.doFinal(body, off, Math.min(block, body.length - off)));
                    }
                    sb.append(new String(plain.toByteArray(), StandardCharsets.UTF_8));
                    return sb.toString();
                }
                Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
                dec.init(Cipher.DECRYPT_MODE, aesKey, aesIv);
                return new String(dec.doFinal(body), StandardCharsets.UTF_8);
            } catch (Exception e) {
                System.err.println("[stub trade] cannot decode frame: " + e);
                return null;
            }
        }

        private void sendPlain(NetInfo net) throws IOException {
            Wire.writeServerFrame(out, net.MyToString().getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(NetInfo net) {
            try {
                if (encCipher == null) {
                    sendPlain(net);
                    return;
                }
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, aesKey, aesIv);
                Wire.writeServerFrame(out, c.doFinal(net.MyToString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                System.err.println("[stub trade] send " + net.code + " failed: " + e);
            }
        }

        boolean pushLogout(String account) {
            TradeBook.Account s = stock, f = futures, u = unified;
            boolean hit = false;
            if (u != null && u.id.equals(account)) {
                if (f != null) {
                    send(logoutPush(f.id, "0"));
                }
                if (s != null) {
                    send(logoutPush(s.id, "1"));
                }
                unified = null;
                stock = null;
                futures = null;
                return true;
            }
            if (s != null && s.id.equals(account)) {
                send(logoutPush(s.id, "1"));
                stock = null;
                hit = true;
            }
            if (f != null && f.id.equals(account)) {
                send(logoutPush(f.id, "0"));
                futures = null;
                hit = true;
            }
            return hit;
        }

        private NetInfo logoutPush(String id, String userType) {
            LoginInfo li = new LoginInfo();
            li.userId = id;
            li.userType = userType;
            NetInfo n = Wire.net("LOGIN002", ErrorCode.SUCCESS, li.MyToString());
            n.clientNo = id;
            n.accountNo = id;
            n.errorMsg = "您的账号已在其他设备登录";
            return n;
        }

        // ------------------------------------------------------------ 分发

        private void handle(NetInfo req) throws Exception {
            String code = req.code;
            switch (code) {
                case "REQ_PUBLIC_KEY": {
                    RSAPublicKey pub = (RSAPublicKey) keyPair.getPublic();
                    NetInfo r = Wire.reply(req);
                    r.localSystemCode = pub.getModulus().toString();
                    r.systemCode = pub.getPublicExponent().toString();
                    r.infoT = null;
                    encCipher = null;
                    stage = 1;
                    sendPlain(r);
                    return;
                }
                case "SEND_KEY": {
                    byte[] key = Base64.decode(req.localSystemCode);
                    byte[] iv = Base64.decode(req.systemCode);
                    aesKey = new SecretKeySpec(key, "AES");
                    aesIv = new IvParameterSpec(iv);
                    encCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    stage = 2;
                    NetInfo r = Wire.reply(req);
                    r.localSystemCode = ErrorCode.SUCCESS;
                    r.systemCode = "";
                    r.infoT = null;
                    send(r);
                    return;
                }
                case "LOGINHK":
                    stockLogin(req);
                    return;
                case "LOGIN001":
                    futuresLogin(req);
                    return;
                case "LOGINM":
                    unifiedLogin(req);
                    return;
                case "UNLOGIN1":
                    logout(req);
                    return;
                case "MODIFYPW":
                case "ModifyPW":
                    modifyPassword(req);
                    return;
                default:
                    break;
            }
            boolean toFutures = isFuturesCode(code) || ("OverTeminal".equals(code) && "0".equals(req.todayCanUse));
            if (toFutures && futures == null && stock != null) {
                // 只登录了股票的连接发来的期货码(如 SEARCHGD)按股票处理
                toFutures = false;
            } else if (!toFutures && stock == null && futures != null && stockOf(req) == null) {
                toFutures = true;
            }
            if (toFutures) {
                futuresRequest(req);
            } else {
                stockRequest(req);
            }
        }

        private boolean isFuturesCode(String code) {
            switch (code) {
                case "ORDER001":
                case "MODIFY01":
                case "ORDER004":
                case "CANCST01":
                case "SEARCHHT":
                case "SEARCHGD":
                case "ORDERLST":
                case "FILLLIST":
                case "TFLLINFO":
                case "DEPOSTAT":
                case "CRNYLIST":
                case "YSLIST01":
                case "YSSET001":
                case "YSDEL001":
                case "TJLIST01":
                case "TJSETREQ":
                case "TJDELREQ":
                case "GetMarketPermission":
                case "GetCanTrdOrdVol":
                case "GetFrozenDeposit":
                case "GetFeeList":
                case "ConditionStatus":
                case "AUTOSWAP":
                    return true;
                default:
                    return false;
            }
        }

        // ------------------------------------------------------------ 登录

        private LoginResponseInfo loginRecord(TradeBook.Account a, String currency, String userType) {
            LoginResponseInfo r = new LoginResponseInfo();
            r.userId = a.id;
            r.userName = a.name;
            r.userType = userType;
            r.accountNo = a.id;
            r.isSimulation = "0";
            r.frontendPort = "0";
            r.FCurrencyNo = currency;
            r.FState = "0";
            r.FCMEMarket = "1";
            r.FCMECOMEXMarket = "1";
            r.FCMENYMEXMarket = "1";
            r.FCMECBTMarket = "1";
            r.FSHStockMarket = "1";
            r.FSZStockMarket = "1";
            r.FCanTradeStockHK = "1";
            r.FCanTradeStockAM = "1";
            r.FMultiLogin = "0";
            r.isFirstLogin = a.askQuestions ? "1" : "0";
            r.userMobile = a.mobile;
            r.hasSetQA = a.answers.values().stream().anyMatch(s -> !s.isEmpty()) ? "1" : "0";
            r.existMac = "1";
            r.HKEXIsOverMaxTerminal = a.paidQuotes.contains("HKOPT") || a.paidQuotes.contains("HKEX") ? "0" : "1";// 股票(HKOPT)或期货(HKEX)连接买过
            r.HKEXOverMoney = "100";// 只是金额(App 按数字读)
            r.NASDIsOverMaxTerminal = a.paidQuotes.contains("NASD") ? "0" : "1";
            r.NASDOverMoney = "10,USD";
            r.CBOEIsOverMaxTerminal = a.paidQuotes.contains("CBOE") ? "0" : "1";
            r.CBOEOverMoney = "10";
            r.FStockOptionMarket = a.paidQuotes.contains("HKOPT") ? "1" : "0";
            r.FCanTradeStockOptionHK = "1";
            r.FCanTradeStockOptionAM = "1";
            r.FRiskLevel = "M";// 风险等级 H/M/L(账户管理页按它提示)
            r.FIsTradeOption = "1";
            r.FIsTradeBorrow = a.borrowRight;
            r.FIsTradeLoan = a.loanRight;
            r.FIsDeclaration = "1";
            r.FPinkSheet = "1";
            r.IsAutoSwap = "0";
            r.IsAutoAllocate = "0";
            return r;
        }

        private String loginInfoT(TradeBook.Account a, String userType) {
            List<LoginResponseInfo> list = new ArrayList<>();
            for (String c : a.cash.keySet()) {
                list.add(loginRecord(a, c, userType));
            }
            return join(list);
        }

        /** 核对账户密码，错误时返回错误码 */
        /** 请求里的账号、密码对得上该类账户时返回账户；否则回"账号或密码错误"并返回 null */
        private TradeBook.Account checkedLogin(NetInfo req, NetInfo r, String kind) {
            LoginInfo li = new LoginInfo();
            li.MyReadString(req.infoT == null ? "" : req.infoT);
            TradeBook.Account a = book.get(li.userId);
            if (a == null || !a.kind.equals(kind) || !a.password.equals(li.userPwd)) {
                r.errorCode = ErrorCode.ERR_LOGIN_0001;
                r.errorMsg = "账号或密码错误";
                send(r);
                return null;
            }
            r.errorCode = ErrorCode.SUCCESS;
            return a;
        }

        private void stockLogin(NetInfo req) {
            NetInfo r = Wire.reply(req);
            TradeBook.Account a = checkedLogin(req, r, TradeBook.KIND_STOCK);
            if (a == null) {
                return;
            }
            stock = a;
            r.accountNo = a.id;
            r.infoT = loginInfoT(a, "1");
            send(r);
        }

        private void futuresLogin(NetInfo req) {
            NetInfo r = Wire.reply(req);
            TradeBook.Account a = checkedLogin(req, r, TradeBook.KIND_FUTURES);
            if (a == null) {
                return;
            }
            futures = a;
            r.accountNo = a.id;
            r.infoT = loginInfoT(a, "0");
            send(r);
        }

        private void unifiedLogin(NetInfo req) {
            NetInfo r = Wire.reply(req);
            TradeBook.Account u = checkedLogin(req, r, TradeBook.KIND_UNIFIED);
            if (u == null) {
                return;
            }
            unified = u;
            TradeBook.Account f = book.get(u.futuresAccount);
            TradeBook.Account s = book.get(u.stockAccount);
            List<MemberLoginResponseInfo> list = new ArrayList<>();
            if (f != null) {
                MemberLoginResponseInfo m = new MemberLoginResponseInfo();
                m.clientType = "0";
                m.clientNo = f.id;
                m.clientPwd = f.password;
                list.add(m);
            }
            if (s != null) {
                MemberLoginResponseInfo m = new MemberLoginResponseInfo();
                m.clientType = "1";
                m.clientNo = s.id;
                m.clientPwd = s.password;
                list.add(m);
            }
            r.accountNo = u.id;
            r.infoT = join(list);
            send(r);
            // 服务器自己推送子账户登录
            if (f != null) {
                futures = f;
                NetInfo n = Wire.net("LOGIN001", ErrorCode.SUCCESS, loginInfoT(f, "0"));
                n.clientNo = "0";
                n.accountNo = f.id;
                n.todayCanUse = "C";
                send(n);
            }
            if (s != null) {
                stock = s;
                NetInfo n = Wire.net("LOGINHK", ErrorCode.SUCCESS, loginInfoT(s, "1"));
                n.clientNo = "1";
                n.accountNo = s.id;
                n.todayCanUse = "C";
                send(n);
            }
        }

        private void logout(NetInfo req) {
            String id = req.clientNo;
            TradeBook.Account u = unified;
            if (u != null && u.id.equals(id)) {
                unified = null;
                stock = null;
                futures = null;
                return;
            }
            if (stock != null && (stock.id.equals(id) || "1".equals(req.todayCanUse))) {
                stock = null;
            } else if (futures != null && (futures.id.equals(id) || "0".equals(req.todayCanUse))) {
                futures = null;
            }
        }

        private void modifyPassword(NetInfo req) {
            ModifyClientPWS p = new ModifyClientPWS();
            p.MyReadString(req.infoT == null ? "" : req.infoT);
            TradeBook.Account a;
            if ("ModifyPW".equals(req.code)) {
                a = unified;
            } else if (unified != null) {
                a = "1".equals(req.todayCanUse) ? stock : futures;
            } else {
                a = "1".equals(req.todayCanUse) && stock != null ? stock : (futures != null ? futures : stock);
            }
            if (a == null && p.userCode != null) {
                a = book.get(p.userCode);
            }
            NetInfo r = Wire.reply(req);
            r.infoT = p.MyToString();
            if (a == null || !a.password.equals(p.oldPws)) {
                r.errorCode = ErrorCode.ERR_LOGIN_0001;
                r.errorMsg = "原密码错误";
            } else if (p.newPws == null || p.newPws.isEmpty()) {
                r.errorCode = "10002";
                r.errorMsg = "新密码不能为空";
            } else {
                a.password = p.newPws;
            }
            send(r);
        }

        // ------------------------------------------------------------ 股票

        private TradeBook.Account stockOf(NetInfo req) {
            TradeBook.Account a = stock;
            if (a == null) {
                TradeBook.Account x = book.get(req.accountNo);
                if (x != null && TradeBook.KIND_STOCK.equals(x.kind)) {
                    a = x;
                }
            }
            return a;
        }

        private void stockRequest(NetInfo req) throws Exception {
            TradeBook.Account a = stockOf(req);
            boolean verify = "GetVerifyQuestionList".equals(req.code) || "ReqVerifyCode".equals(req.code)
                    || "SafeVerify".equals(req.code) || "SetVerifyQA".equals(req.code);
            if (verify && futures != null && (stock == null || "0".equals(req.clientNo) || "0".equals(req.todayCanUse))) {
                // 一账户按 clientNo / todayCanUse("0" 期货、"1" 股票)区分
                a = futures;
            }
            NetInfo r = Wire.reply(req);
            if (a == null) {
                r.errorCode = "10009";
                r.errorMsg = "未登录";
                send(r);
                return;
            }
            switch (req.code) {
                case "GetAccountListStock":
                    r.clientNo = "1";
                    r.infoT = join(stockFunds(a));
                    send(r);
                    return;
                case "GetHoldListStock":
                    r.clientNo = "1";
                    r.infoT = join(stockHolds(a));
                    send(r);
                    return;
                case "HoldStOptionLs":
                    r.infoT = "";
                    send(r);
                    return;
                case "GetOrderListStock": {
                    List<OrderResponseInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.orders.values());
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetFilledListStock": {
                    List<FilledResponseInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.fills);
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetFeeStLs":
                    r.clientNo = a.id;
                    r.infoT = null;
                    send(r);
                    return;
                case "GetShortSellingDeposit":
                    r.todayCanUse = "0.5";
                    r.infoT = "";
                    send(r);
                    return;
                case "GetBorrowInterestProportion": {
                    BorrowInterestProportion p = new BorrowInterestProportion();
                    p.LenderProportion = "0.5";
                    p.LenderMinLimit = "1000";
                    r.infoT = p.MyToString();
                    send(r);
                    return;
                }
                case "REQUEST_EXPO_CURRENCY":
                    r.infoT = "";
                    send(r);
                    return;
                case "GetVerifyQuestionList": {
                    List<QuestionInfo> list = new ArrayList<>();
                    for (Map.Entry<String, String> e : a.questions.entrySet()) {
                        QuestionInfo q = new QuestionInfo();
                        q.QA = e.getKey();
                        q.question = e.getValue();
                        list.add(q);
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "ReqVerifyCode": {
                    a.smsCode = String.format("%06d", random.nextInt(1000000));
                    System.out.println("[stub trade] SMS code for " + a.id + ": " + a.smsCode);
                    send(r);
                    return;
                }
                case "SafeVerify": {
                    VerifyInfo v = new VerifyInfo();
                    v.MyReadString(req.infoT == null ? "" : req.infoT);
                    boolean ok;
                    if (v.answer != null && !v.answer.isEmpty()) {
                        String expect = a.answers.get(v.QA);
                        ok = expect != null && !expect.isEmpty() && expect.equals(v.answer);
                    } else {
                        ok = a.smsCode != null && a.smsCode.equals(v.verifyCode);
                    }
                    if (ok) {
                        a.askQuestions = false;
                        r.infoT = loginInfoT(a, TradeBook.KIND_STOCK.equals(a.kind) ? "1" : "0");
                    } else {
                        r.errorCode = "10003";
                        r.errorMsg = "验证失败";
                    }
                    send(r);
                    return;
                }
                case "SetVerifyQA": {
                    VerifyInfo v = new VerifyInfo();
                    v.MyReadString(req.infoT == null ? "" : req.infoT);
                    if (v.QA != null && !v.QA.isEmpty() && v.answer != null && !v.answer.isEmpty()) {
                        a.answers.put(v.QA, v.answer);
                        if (!a.questions.containsKey(v.QA)) {
                            a.questions.put(v.QA, v.QA);
                        }
                    } else {
                        r.errorCode = "10004";
                        r.errorMsg = "问题或答案为空";
                    }
                    send(r);
                    return;
                }
                case "StockOverTeminal":
                    a.paidQuotes.add("NASD");
                    send(r);
                    return;
                case "OverTeminal":
                    a.paidQuotes.add("HKOPT");
                    send(r);
                    return;
                case "OrderStockHK":
                    stockOrder(a, req);
                    return;
                case "ModifyStockHK":
                    stockModify(a, req);
                    return;
                case "CancelStockHK":
                    stockCancel(a, req);
                    return;
                case "GetBorrowStatus": {
                    List<BorrowOrderStatusInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.borrowOrders.values());
                    }
                    r.code = CommandCode.BorrowOrderStatusList;
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetBorrowFillList": {
                    List<BorrowFillInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.borrowFills);
                    }
                    r.code = CommandCode.BorrowFillList;
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetBorrowHoldList": {
                    List<BorrowHoldTotalResponseInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.borrowHolds.values());
                    }
                    r.code = CommandCode.BorrowHoldList;
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetBorrowHoldAggregationList":
                    r.code = CommandCode.BorrowHoldAggregationList;
                    r.infoT = join(book.borrowAggregation(a));
                    send(r);
                    return;
                case "BorrowOrder": {
                    BorrowOrderInfo b = new BorrowOrderInfo();
                    b.MyReadString(req.infoT == null ? "" : req.infoT);
                    if (b.loanVol <= 0 || b.commodityNo == null || b.commodityNo.isEmpty()) {
                        r.errorCode = "30001";
                        r.errorMsg = "数量或代码有误";
                        r.infoT = b.MyToString();
                        send(r);
                        return;
                    }
                    BorrowOrderStatusInfo s = book.borrow(a, b.exchangeNo, b.commodityNo, b.direct,
                            Math.max(1, (int) TradeBook.num(b.period)), b.loanVol, b.interestRate, b.validateType);
                    r.systemCode = s.systemNo;
                    b.systemNo = s.systemNo;
                    r.infoT = b.MyToString();
                    send(r);
                    pushBorrow(a);
                    return;
                }
                case "RepayStock": {
                    // infoT 为 BorrowOrderInfo：按持仓单号(没有时按交易所+代码+方向)还 loanVol 股
                    BorrowOrderInfo b = new BorrowOrderInfo();
                    b.MyReadString(req.infoT == null ? "" : req.infoT);
                    String systemNo = b.systemNo;
                    if (systemNo == null || systemNo.isEmpty()) {
                        synchronized (book) {
                            for (BorrowHoldTotalResponseInfo h : a.borrowHolds.values()) {
                                if (h.exchangeNo.equals(b.exchangeNo) && h.commodityNo.equals(b.commodityNo)
                                        && (b.direct == null || b.direct.isEmpty() || h.direct.equals(b.direct))) {
                                    systemNo = h.systemNo;
                                    break;
                                }
                            }
                        }
                    }
                    if (!book.repay(a, systemNo, b.loanVol)) {
                        r.errorCode = "30002";
                        r.errorMsg = "可还数量不足";
                    }
                    send(r);
                    pushBorrow(a);
                    return;
                }
                case "LoanModify": {
                    com.drateren.beans.LoanModiyInfo m = new com.drateren.beans.LoanModiyInfo();
                    m.MyReadString(req.infoT == null ? "" : req.infoT);
                    synchronized (book) {
                        BorrowHoldTotalResponseInfo h = a.borrowHolds.get(m.systemNo);
                        if (h == null) {
                            r.errorCode = "30004";
                            r.errorMsg = "没有该出借记录";
                        } else {
                            if (TradeBook.num(m.modifyInterestRate) > 0) {
                                h.interestRate = TradeBook.num(m.modifyInterestRate);
                            }
                            if (TradeBook.num(m.modifyPeriod) > 0) {
                                h.period = (int) TradeBook.num(m.modifyPeriod);
                            }
                            if (TradeBook.num(m.modifyVol) > 0 && TradeBook.num(m.modifyVol) <= h.holdVol) {
                                h.canTradeVol = (int) TradeBook.num(m.modifyVol);
                            }
                        }
                    }
                    send(r);
                    return;
                }
                case "RepayStockConfirm": {
                    // systemCode 为融入委托的系统号
                    if (!book.confirmReturn(a, req.systemCode)) {
                        r.errorCode = "30005";
                        r.errorMsg = "没有待同意的还券";
                    }
                    send(r);
                    pushBorrow(a);
                    return;
                }
                case "BorrowCancel": {
                    BorrowCancelInfo b = new BorrowCancelInfo();
                    b.MyReadString(req.infoT == null ? "" : req.infoT);
                    if (!book.borrowCancel(a, b.systemNo)) {
                        r.errorCode = "30003";
                        r.errorMsg = "委托已成交，不能撤销";
                    }
                    send(r);
                    return;
                }
                default:
                    send(r);
            }
        }

        private void pushBorrow(TradeBook.Account a) {
            List<BorrowHoldAggregationInfo> agg = book.borrowAggregation(a);
            synchronized (book) {
                for (BorrowOrderStatusInfo s : a.borrowOrders.values()) {
                    NetInfo n = Wire.net(CommandCode.BorrowOrderStatus, ErrorCode.SUCCESS, s.MyToString());
                    n.accountNo = a.id;
                    send(n);
                }
                for (BorrowHoldTotalResponseInfo h : a.borrowHolds.values()) {
                    NetInfo n = Wire.net(CommandCode.BorrowHold, ErrorCode.SUCCESS, h.MyToString());
                    n.accountNo = a.id;
                    send(n);
                }
            }
            for (BorrowHoldAggregationInfo g : agg) {
                NetInfo n = Wire.net(CommandCode.BorrowHoldAggregation, ErrorCode.SUCCESS, g.MyToString());
                n.accountNo = a.id;
                send(n);
            }
        }

        private List<AccountResponseInfo> stockFunds(TradeBook.Account a) {
            List<AccountResponseInfo> list = new ArrayList<>();
            synchronized (book) {
                for (Map.Entry<String, double[]> e : a.cash.entrySet()) {
                    String c = e.getKey();
                    double cash = e.getValue()[1];
                    double frozen = book.frozen(a, c);
                    double mv = KindIsStock(a) ? book.marketValue(a, c) : 0;// 期货持仓没有市值
                    double fp = KindIsStock(a) ? 0 : book.floatProfit(a, c);
                    double margin = book.margin(a, c);
                    AccountResponseInfo r = new AccountResponseInfo();
                    // 股票资金每个币种一个资金账号(App 按资金账号存放各币种资金)
                    r.accountNo = KindIsStock(a) ? a.id + c : a.id;
                    r.currencyNo = c;
                    r.currencyName = currencyName(c);
                    r.currencyRate = rate(c);
                    r.status = a.fundStatus;
                    r.oldBalance = e.getValue()[0];
                    r.oldCanUse = e.getValue()[0];
                    r.oldAmount = e.getValue()[0];
                    r.todayCanUse = TradeBook.r2(cash - frozen - margin + fp);
                    r.canUse = TradeBook.r2(cash - frozen - margin + fp);
                    r.margin = TradeBook.r2(margin);
                    r.freezenMoney = TradeBook.r2(frozen);
                    r.floatingProfit = TradeBook.r2(fp);
                    r.balance = TradeBook.r2(cash);
                    r.todayBalance = TradeBook.r2(cash + mv + fp);
                    r.todayAmount = TradeBook.r2(cash + mv + fp);
                    r.dynamicBalance = TradeBook.r2(cash + mv + fp);
                    r.marketProfit = TradeBook.r2(mv);
                    r.totleFund = TradeBook.r2(cash + mv + fp);
                    r.todayBalance2 = TradeBook.r2(cash + mv + fp);
                    r.investGroupAll = TradeBook.r2(mv);
                    r.FCanCashOut = TradeBook.r2(cash - frozen);
                    list.add(r);
                }
            }
            return list;
        }

        private boolean KindIsStock(TradeBook.Account a) {
            return TradeBook.KIND_STOCK.equals(a.kind);
        }

        private List<HoldResponseInfoStock> stockHolds(TradeBook.Account a) {
            List<HoldResponseInfoStock> list = new ArrayList<>();
            synchronized (book) {
                for (TradeBook.Position p : a.positions.values()) {
                    if (p.buyVol <= 0) {
                        continue;
                    }
                    list.add(stockHold(a, p));
                }
            }
            return list;
        }

        private HoldResponseInfoStock stockHold(TradeBook.Account a, TradeBook.Position p) {
            HoldResponseInfoStock h = new HoldResponseInfoStock();
            h.FClientNo = a.id;
            h.FExchangeNo = p.exchange;
            h.FCommodityNo = p.code;
            h.FDirect = "1";
            h.FStatus = a.fundStatus;
            h.FTotalBuyVol = String.valueOf(p.todayBuy);
            h.FTotalSellVol = String.valueOf(p.todaySell);
            h.FCanTradeVol = String.valueOf(p.buyVol);
            h.FHoldVol = String.valueOf(p.buyVol);
            h.FHoldPrice = TradeBook.fmt(p.buyPrice);
            h.FOpenPrice = TradeBook.fmt(p.buyPrice);
            h.FFrozenVol = "0";
            h.FHkexT1 = "0";
            h.FHkexT2 = "0";
            h.FHkexT3 = "0";
            h.FUnsettleVol = "0";
            h.FSettledVol = String.valueOf(p.buyVol);
            h.FTodayBuyVol = String.valueOf(p.todayBuy);
            h.FTodaySaleVol = String.valueOf(p.todaySell);
            h.FTotalBuyMoney = "0";
            h.FTotalSellMoney = "0";
            h.FSellFrozenMoney = "0";
            h.FFlatProfit = "0";
            h.FOpenDate = TradeBook.today();
            Double last = book.lastPrice(p.exchange, p.code);
            h.currPrice = last == null ? p.buyPrice : last;
            h.loanedVol = "0";
            return h;
        }

        private AccountInfo stockAccountPush(TradeBook.Account a, String currency) {
            AccountInfo i = new AccountInfo();
            double cash = a.cash(currency);
            double frozen = book.frozen(a, currency);
            i.accountNo = a.id + currency;
            i.status = a.fundStatus;
            i.available = TradeBook.fmt(cash - frozen);
            i.deposit = "0";
            i.frozenDeposit = TradeBook.fmt(frozen);
            i.frozenDeposit2 = "0";
            i.deposit2 = "0";
            i.inMoney = "0";
            i.outMoney = "0";
            i.fee = "0";
            i.expiredProfit = "0";
            i.money = TradeBook.fmt(cash);
            i.keepDeposit = "0";
            i.keepDeposit2 = "0";
            i.unaccountProfit = "0";
            i.unexpiredProfit = "0";
            i.royalty = "0";
            i.BorrowValue = "0";
            i.MarginLimit = "0";
            i.todayTotal = TradeBook.fmt(cash + book.marketValue(a, currency));
            i.T1 = "0";
            i.T2 = "0";
            i.tradeLimit = "0";
            i.SellFreezenMoney = "0";
            i.canCashOut = TradeBook.fmt(cash - frozen);
            i.loanInterest = "0";
            i.fundTotalReferenceVal = "0";
            i.ipoTotalReferenceVal = "0";
            i.borrowGatherBreakMoney = "0";
            i.borrowPayBreakMoney = "0";
            return i;
        }

        private OrderStatusInfo statusOf(OrderResponseInfo o) {
            OrderStatusInfo s = new OrderStatusInfo();
            s.accountNo = o.accountNo;
            s.orderNo = o.orderNo;
            s.systemNo = o.systemNo;
            s.status = o.statusSeq;
            s.state = o.orderState;
            s.orderNumber = o.orderNumber;
            s.filledNumber = o.filledNumber;
            s.filledAdvPrice = o.filledPrice;
            s.isCanceled = "4".equals(o.orderState) || "5".equals(o.orderState) ? "1" : "0";
            s.buySale = o.buySale;
            s.contractNo = o.code;
            s.exchangeNo = o.exchangeCode;
            return s;
        }

        private void stockOrder(TradeBook.Account a, NetInfo req) {
            OrderInfo oi = new OrderInfo();
            oi.MyReadString(req.infoT == null ? "" : req.infoT);
            String exchange = oi.exchangeCode == null || oi.exchangeCode.isEmpty() ? req.exchangeCode : oi.exchangeCode;
            OrderResponseInfo o = book.placeOrder(a, oi.userId, exchange, oi.code, oi.buySale, oi.addReduce,
                    oi.orderNumber, oi.orderPrice, oi.priceType, oi.triggerPrice, oi.validDate, req.localSystemCode);
            if (o == null) {
                NetInfo r = Wire.reply(req);
                r.errorCode = ErrorCode.ERR_ORDER_0001;
                r.errorMsg = "资金或持仓不足";
                send(r);
                return;
            }
            NetInfo sys = Wire.reply(req);
            sys.code = CommandCode.SystemNoStockHK;
            sys.systemCode = o.systemNo;
            sys.accountNo = a.id;
            sys.exchangeCode = exchange;
            sys.infoT = "";
            send(sys);
            NetInfo r = Wire.reply(req);
            r.systemCode = o.systemNo;
            r.accountNo = a.id;
            r.infoT = o.MyToString();
            send(r);
            FilledResponseInfo f = book.tryFill(a, o);
            if (f != null) {
                pushFill(a, o, f);
            } else {
                pushStatus(a, o);
            }
        }

        private void stockModify(TradeBook.Account a, NetInfo req) {
            ModifyInfo mi = new ModifyInfo();
            mi.MyReadString(req.infoT == null ? "" : req.infoT);
            String systemNo = mi.systemNo == null || mi.systemNo.isEmpty() ? req.systemCode : mi.systemNo;
            NetInfo r = Wire.reply(req);
            if (!book.modify(a, systemNo, mi.orderNumber, mi.orderPrice, mi.triggerPrice)) {
                r.errorCode = "20002";
                r.errorMsg = "委托不能修改";
                send(r);
                return;
            }
            OrderResponseInfo o = a.orders.get(systemNo);
            r.systemCode = systemNo;
            r.infoT = o.MyToString();
            send(r);
            FilledResponseInfo f = book.tryFill(a, o);
            if (f != null) {
                pushFill(a, o, f);
            } else {
                pushStatus(a, o);
            }
        }

        private void stockCancel(TradeBook.Account a, NetInfo req) {
            CancelInfo ci = new CancelInfo();
            ci.MyReadString(req.infoT == null ? "" : req.infoT);
            String systemNo = ci.systemNo == null || ci.systemNo.isEmpty() ? req.systemCode : ci.systemNo;
            NetInfo r = Wire.reply(req);
            r.systemCode = systemNo;
            if (!book.cancel(a, systemNo)) {
                r.errorCode = "20003";
                r.errorMsg = "委托不能撤销";
                send(r);
                return;
            }
            OrderResponseInfo o = a.orders.get(systemNo);
            CancelResponseInfo cr = new CancelResponseInfo();
            cr.systemNo = systemNo;
            cr.errorCode = "";
            cr.cancelTime = o.cancelTime;
            r.infoT = cr.MyToString();
            send(r);
            pushStatus(a, o);
            pushFunds(a, TradeBook.currencyOf(o.exchangeCode, o.code));
        }

        /** 委托状态推送(发给持有该账户的连接) */
        void pushStatus(TradeBook.Account a, OrderResponseInfo o) {
            if (a == stock) {
                NetInfo n = Wire.net(CommandCode.StatusStockHK, ErrorCode.SUCCESS, statusOf(o).MyToString());
                n.systemCode = o.systemNo;
                n.accountNo = a.id;
                n.localSystemCode = o.localNo;
                send(n);
            } else if (a == futures) {
                NetInfo n = Wire.net("ORDERSTA", ErrorCode.SUCCESS, o.MyToString());
                n.systemCode = o.systemNo;
                n.accountNo = a.id;
                n.localSystemCode = o.localNo;
                send(n);
            }
        }

        void pushFunds(TradeBook.Account a, String currency) {
            if (a == stock) {
                NetInfo n = Wire.net(CommandCode.AccountStockHK, ErrorCode.SUCCESS, stockAccountPush(a, currency).MyToString());
                n.accountNo = a.id;
                n.exchangeCode = currency;
                send(n);
            } else if (a == futures) {
                NetInfo n = Wire.net("ACNTLAST", ErrorCode.SUCCESS, join(stockFunds(a)));
                n.accountNo = a.id;
                send(n);
            }
        }

        /** 成交后的推送：状态、成交、持仓、资金 */
        void pushFill(TradeBook.Account a, OrderResponseInfo o, FilledResponseInfo f) {
            if (a != stock && a != futures) {
                return;
            }
            pushStatus(a, o);
            TradeBook.Position p = a.positions.get(o.exchangeCode + o.code);
            if (a == stock) {
                NetInfo n = Wire.net(CommandCode.FilledStockHK, ErrorCode.SUCCESS, f.MyToString());
                n.accountNo = a.id;
                n.systemCode = o.systemNo;
                send(n);
                if (p != null) {
                    NetInfo h = Wire.net(CommandCode.HoldStockHK, ErrorCode.SUCCESS, stockHold(a, p).MyToString());
                    h.accountNo = a.id;
                    send(h);
                }
            } else {
                NetInfo n = Wire.net("FILCST01", ErrorCode.SUCCESS, f.MyToString());
                n.accountNo = a.id;
                n.systemCode = o.systemNo;
                send(n);
                if (p != null) {
                    NetInfo h = Wire.net("HOLDSTAT", ErrorCode.SUCCESS, futuresHold(a, p).MyToString());
                    h.accountNo = a.id;
                    send(h);
                }
            }
            pushFunds(a, TradeBook.currencyOf(o.exchangeCode, o.code));
        }

        // ------------------------------------------------------------ 期货

        private OrderStatusInfo futuresHold(TradeBook.Account a, TradeBook.Position p) {
            OrderStatusInfo s = new OrderStatusInfo();
            s.accountNo = a.id;
            s.contractNo = p.code;
            s.exchangeNo = p.exchange;
            s.status = a.fundStatus;
            s.buyHoldNumber = String.valueOf(p.buyVol);
            s.buyHoldPrice = TradeBook.fmt(p.buyPrice);
            s.buyHoldOpenPrice = TradeBook.fmt(p.buyPrice);
            s.saleHoldNumber = String.valueOf(p.sellVol);
            s.saleHoldPrice = TradeBook.fmt(p.sellPrice);
            s.saleHoldOpenPrice = TradeBook.fmt(p.sellPrice);
            s.holdMarginBuy = TradeBook.fmt(p.buyVol * 1000.0);
            s.holdMarginSale = TradeBook.fmt(p.sellVol * 1000.0);
            s.currencyNo = TradeBook.currencyOf(p.exchange, p.code);
            Double last = book.lastPrice(p.exchange, p.code);
            s.currPrice = last == null ? 0 : TradeBook.r2(last * 10000) / 10000;
            return s;
        }

        private void futuresRequest(NetInfo req) throws Exception {
            TradeBook.Account a = futures;
            if (a == null) {
                TradeBook.Account x = book.get(req.accountNo);
                if (x != null && TradeBook.KIND_FUTURES.equals(x.kind)) {
                    a = x;
                }
            }
            NetInfo r = Wire.reply(req);
            if (a == null) {
                r.errorCode = "10009";
                r.errorMsg = "未登录";
                send(r);
                return;
            }
            switch (req.code) {
                case "SEARCHHT": {
                    List<OrderStatusInfo> list = new ArrayList<>();
                    synchronized (book) {
                        for (TradeBook.Position p : a.positions.values()) {
                            if (p.buyVol > 0 || p.sellVol > 0) {
                                list.add(futuresHold(a, p));
                            }
                        }
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "SEARCHGD":
                case "ORDERLST": {
                    List<OrderResponseInfo> list = new ArrayList<>();
                    synchronized (book) {
                        for (OrderResponseInfo o : a.orders.values()) {
                            if ("ORDERLST".equals(req.code) || TradeBook.isPending(o)) {
                                list.add(o);
                            }
                        }
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "FILLLIST":
                case "TFLLINFO": {
                    List<FilledResponseInfo> list;
                    synchronized (book) {
                        list = new ArrayList<>(a.fills);
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "DEPOSTAT":
                    r.infoT = join(stockFunds(a));
                    send(r);
                    return;
                case "GetFrozenDeposit": {
                    List<FrozenMoneyInfo> list = new ArrayList<>();
                    synchronized (book) {
                        for (String c : a.cash.keySet()) {
                            FrozenMoneyInfo fm = new FrozenMoneyInfo();
                            fm.ClientNo = a.id;
                            fm.CurrencyNo = c;
                            fm.FrozenDeposit = TradeBook.fmt(book.frozen(a, c));
                            list.add(fm);
                        }
                    }
                    r.infoT = join(list);
                    send(r);
                    return;
                }
                case "GetFeeList":
                    // 没有单独设置的手续费：infoT 为 null，客户号为账户(客户端据此清掉本地旧数据)
                    r.clientNo = a.id;
                    r.infoT = null;
                    send(r);
                    return;
                case "GetCanTrdOrdVol": {
                    com.drateren.beans.ClientCanOrdQuantityInfo q = new com.drateren.beans.ClientCanOrdQuantityInfo();
                    // 请求里可买/可卖两栏为空(split 会丢掉末尾的空栏)，逐栏读
                    String[] qf = (req.infoT == null ? "" : req.infoT).split("@", -1);
                    q.FClientNo = qf[0];
                    q.FExchangeNo = qf.length > 1 ? qf[1] : "";
                    q.FCommodityNo = qf.length > 2 ? qf[2] : "";
                    q.FContractNo = qf.length > 3 ? qf[3] : "";
                    long canOpen;
                    long buyHold = 0;
                    long sellHold = 0;
                    synchronized (book) {
                        String c = TradeBook.currencyOf(q.FExchangeNo, q.FContractNo);
                        double avail = a.cash(c) - book.margin(a, c) - book.frozen(a, c) + book.floatProfit(a, c);
                        canOpen = Math.max(0, (long) Math.floor(avail / TradeBook.FUTURES_MARGIN_PER_LOT));
                        TradeBook.Position p = a.positions.get(q.FExchangeNo + q.FContractNo);
                        if (p != null) {
                            buyHold = p.buyVol;
                            sellHold = p.sellVol;
                        }
                    }
                    q.FClientNo = a.id;
                    q.FBuyVol = String.valueOf(canOpen + sellHold);
                    q.FSellVol = String.valueOf(canOpen + buyHold);
                    r.infoT = q.MyToString();
                    send(r);
                    return;
                }
                case "OverTeminal": {
                    String market = req.infoT == null ? "" : req.infoT;
                    a.paidQuotes.add(market);
                    r.infoT = market;
                    send(r);
                    return;
                }
                case "ORDER001":
                    futuresOrder(a, req);
                    return;
                case "MODIFY01":
                case "ORDER004": {
                    ModifyInfo mi = new ModifyInfo();
                    mi.MyReadString(req.infoT == null ? "" : req.infoT);
                    String systemNo = mi.systemNo == null || mi.systemNo.isEmpty() ? req.systemCode : mi.systemNo;
                    if (!book.modify(a, systemNo, mi.orderNumber, mi.orderPrice, mi.triggerPrice)) {
                        r.errorCode = "20002";
                        r.errorMsg = "委托不能修改";
                        r.infoT = null;
                        send(r);
                        return;
                    }
                    OrderResponseInfo o = a.orders.get(systemNo);
                    r.systemCode = systemNo;
                    r.infoT = o.MyToString();
                    send(r);
                    FilledResponseInfo f = book.tryFill(a, o);
                    if (f != null) {
                        pushFill(a, o, f);
                    }
                    return;
                }
                case "CANCST01": {
                    CancelInfo ci = new CancelInfo();
                    ci.MyReadString(req.infoT == null ? "" : req.infoT);
                    String systemNo = ci.systemNo == null || ci.systemNo.isEmpty() ? req.systemCode : ci.systemNo;
                    r.systemCode = systemNo;
                    if (!book.cancel(a, systemNo)) {
                        r.errorCode = "20003";
                        r.errorMsg = "委托不能撤销";
                        r.infoT = null;
                        send(r);
                        return;
                    }
                    OrderResponseInfo o = a.orders.get(systemNo);
                    r.infoT = o.MyToString();
                    send(r);
                    return;
                }
                case "TJLIST01": {
                    StringBuilder sb = new StringBuilder();
                    synchronized (book) {
                        for (String rec : a.conditions.values()) {
                            if (sb.length() > 0) {
                                sb.append('#');
                            }
                            sb.append(rec);
                        }
                    }
                    r.infoT = sb.toString();
                    send(r);
                    return;
                }
                case "TJSETREQ": {
                    String text = req.infoT == null ? "" : req.infoT;
                    int bar = text.indexOf('|');
                    if (bar < 0) {
                        // 云条件单(ConditionResponseInfo，无 '|')：原样按单号保存，列表里仍不带 '|'
                        ConditionResponseInfo c = new ConditionResponseInfo();
                        c.MyReadString(text);
                        synchronized (book) {
                            if (c.tjSequence.isEmpty() || !a.conditions.containsKey(c.tjSequence)) {
                                c.tjSequence = book.nextNo("TJ");
                                c.tjAcceptTime = TradeBook.now();
                            }
                            c.tjStatus = "0";
                            c.tjRealTriggerTime = "";
                            a.conditions.put(c.tjSequence, c.MyToString());
                        }
                        r.systemCode = c.tjSequence;
                        r.infoT = c.MyToString();
                        send(r);
                        return;
                    }
                    String head = bar < 0 ? text : text.substring(0, bar);
                    String rest = conditionNames(text.substring(bar));
                    // 明细字段(PreactionDetailInfo 的顺序)：0 单号、3 客户号、5 资金账号、14 状态、32 受理时间、36 更新时间、42 日期
                    String[] d = java.util.Arrays.copyOf(head.split("@", -1), Math.max(43, head.split("@", -1).length));
                    for (int i = 0; i < d.length; i++) {
                        if (d[i] == null || "null".equals(d[i])) {
                            d[i] = "";
                        }
                    }
                    synchronized (book) {
                        if ("U".equals(req.todayCanUse)) {
                            if (!a.conditions.containsKey(d[0])) {
                                r.errorCode = "40001";
                                r.errorMsg = "条件单不存在";
                                send(r);
                                return;
                            }
                        } else {
                            d[0] = book.nextNo("TJ");
                            d[32] = TradeBook.now();
                        }
                        d[3] = a.id;
                        d[5] = a.id;
                        d[14] = "1";
                        d[36] = TradeBook.now();
                        d[42] = TradeBook.today();
                        a.conditions.put(d[0], String.join("@", d) + rest);
                    }
                    r.systemCode = d[0];
                    r.infoT = String.join("@", d);
                    send(r);
                    return;
                }
                case "TJDELREQ": {
                    String[] f = (req.infoT == null ? "" : req.infoT).split("@", -1);
                    boolean removed;
                    synchronized (book) {
                        removed = a.conditions.remove(f[0]) != null;
                    }
                    if (!removed) {
                        r.errorCode = "40001";
                        r.errorMsg = "条件单不存在";
                    }
                    r.infoT = f[0] + "@@" + (removed ? "D" : "") + "@" + a.id;
                    send(r);
                    return;
                }
                default:
                    r.infoT = "";
                    send(r);
            }
        }

        /** 委托被拒：错误码与说明，无 infoT */
        private void refuse(NetInfo req, String errorCode, String errorMsg) {
            NetInfo r = Wire.reply(req);
            r.errorCode = errorCode;
            r.errorMsg = errorMsg;
            r.infoT = null;
            send(r);
        }

        private void futuresOrder(TradeBook.Account a, NetInfo req) {
            OrderInfo oi = new OrderInfo();
            oi.MyReadString(req.infoT == null ? "" : req.infoT);
            String exchange = oi.exchangeCode == null || oi.exchangeCode.isEmpty() ? req.exchangeCode : oi.exchangeCode;
            if (TradeBook.num(oi.orderNumber) <= 0) {
                refuse(req, "20004", "委托数量有误");
                return;
            }
            OrderResponseInfo o = book.placeOrder(a, oi.userId, exchange, oi.code, oi.buySale, oi.addReduce,
                    oi.orderNumber, oi.orderPrice, oi.priceType, oi.triggerPrice, oi.validDate, req.localSystemCode);
            if (o == null) {
                refuse(req, "20005", "平仓数量超过持仓");
                return;
            }
            NetInfo sys = Wire.reply(req);
            sys.code = "SYSTEMNO";
            sys.systemCode = o.systemNo;
            sys.accountNo = a.id;
            sys.infoT = "";
            send(sys);
            NetInfo r = Wire.reply(req);
            r.systemCode = o.systemNo;
            r.accountNo = a.id;
            r.infoT = o.MyToString();
            send(r);
            FilledResponseInfo f = book.tryFill(a, o);
            if (f != null) {
                pushFill(a, o, f);
            } else {
                pushStatus(a, o);
            }
        }
    }
}
