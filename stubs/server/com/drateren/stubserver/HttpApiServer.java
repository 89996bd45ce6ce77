// Stand-in for the app's HTTP back end and member/news host: the Retrofit calls of
// com.dalverix.android.common.http.HttpAPI and business.RxJavaHttpApi, the table sync of ReqSqliteDataUtil
// (dictionary, trade-IP table, contract tables), the watchlist group sync of OptionalHttpAll, and the full-URL
// calls on the dictionary's live host (HTTP_HOST_LIVE): SMS codes, register, password reset, login/token,
// third-party bind and login, banners, recommendations, the captcha page and the web pages the dictionary names.
package com.drateren.stubserver;

import com.dalverix.android.common.http.BaseUrl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * HTTP 接口服务器。后台接口在 /zdtd/ 下(Global.gBestIpMobileBackgroundServer)，会员/资讯接口在 /live/ 下
 * (字典 live_url = BaseUrl.HTTP_HOST_LIVE)。回包按请求与服务器内的状态(用户、短信验证码、分组……)计算。
 */
public final class HttpApiServer {

    /** 会员 */
    public static final class User {
        public final long userId;
        public final String phone;
        public String areaCode = "86";
        public String username;
        public String nickname;
        public volatile String password = "";
        /** 第三方类型(wechat、qq、weibo、google、facebook) -> openid */
        public final Map<String, String> openids = new ConcurrentHashMap<>();

        User(long userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.username = phone;
            this.nickname = phone;
        }
    }

    /** 轮播图 */
    public static final class Banner {
        public String picUrl;
        public String jumpUrl;
        public String jumpType;
        public String advertTopic;
        public String advertId;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicLong userIds = new AtomicLong(10000);
    private final AtomicInteger groupIds = new AtomicInteger(100);
    /** 手机号 -> 用户 */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** 手机号 -> {验证码, 用途} */
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** 图形验证票据 -> 随机串 */
    private final Map<String, String> captchaTickets = new ConcurrentHashMap<>();
    /** token -> 用户 */
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** 自选分组 id -> {名称, 合约} */
    private final Map<Integer, String[]> groups = new ConcurrentHashMap<>();
    private final List<Banner> banners = new CopyOnWriteArrayList<>();
    /** 推荐合约：交易所、品种、类型 */
    private final List<String[]> recommends = new CopyOnWriteArrayList<>();
    /** 停牌：交易所+代码 */
    private final List<String> suspended = new CopyOnWriteArrayList<>();
    /** 字典：type、value、label、description */
    private final List<String[]> dict = new CopyOnWriteArrayList<>();
    /** 交易地址表：tradeType、brokerId、brokerName、ip、port */
    private final List<String[]> tradeIps = new CopyOnWriteArrayList<>();
    /** 服务器列表：serverName、serverNameZh、host、port */
    private final List<String[]> serverList = new CopyOnWriteArrayList<>();
    /** 服务器时间与本机时间之差(毫秒)，测试可改 */
    private volatile long clockOffset = 0;

    private final MarketServer market;
    private HttpServer server;

    HttpApiServer(MarketServer market) {
        this.market = market;
    }

    void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    int getPort() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    public String backendUrl() {
        return "http://127.0.0.1:" + getPort() + "/zdtd/";
    }

    public String liveUrl() {
        return "http://127.0.0.1:" + getPort() + "/live/";
    }

    // ------------------------------------------------------------------ 测试可用的状态

    public User addUser(String phone, String password) {
        User u = new User(userIds.incrementAndGet(), phone);
        u.password = password == null ? "" : password;
        users.put(phone, u);
        return u;
    }

    public User getUser(String phone) {
        return users.get(phone);
    }

    /** 最近发给该手机号的短信验证码(没有为 null) */
    public String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** 出一张图形验证票据，返回 {ticket, randstr}(验证码页面也用它) */
    public String[] issueCaptcha() {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        String rand = Integer.toHexString(random.nextInt(0xFFFFF) + 0x10000);
        captchaTickets.put(ticket, rand);
        return new String[]{ticket, rand};
    }

    public void addBanner(String picUrl, String jumpUrl, String jumpType, String topic) {
        Banner b = new Banner();
        b.picUrl = picUrl;
        b.jumpUrl = jumpUrl;
        b.jumpType = jumpType;
        b.advertTopic = topic;
        b.advertId = String.valueOf(banners.size() + 1);
        banners.add(b);
    }

    public void addRecommend(String exchangeNo, String commodityNo, String commodityType) {
        recommends.add(new String[]{exchangeNo, commodityNo, commodityType});
    }

    public void setSuspended(String exchangeNo, String code, boolean on) {
        suspended.remove(exchangeNo + code);
        if (on) {
            suspended.add(exchangeNo + code);
        }
    }

    public void putDict(String type, String value, String label, String description) {
        dict.removeIf(d -> d[0].equals(type) && d[1].equals(value));
        dict.add(new String[]{type, value, label, description});
    }

    public void addTradeIp(String tradeType, String brokerId, String brokerName, String ip, String port) {
        tradeIps.add(new String[]{tradeType, brokerId, brokerName, ip, port});
    }

    public void addServer(String serverName, String serverNameZh, String host, String port) {
        serverList.add(new String[]{serverName, serverNameZh, host, port});
    }

    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public Map<Integer, String[]> groups() {
        return groups;
    }

    // ------------------------------------------------------------------ 分发

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path;
            if (rel.startsWith("/zdtd/")) {
                rel = rel.substring(6);
            } else if (rel.startsWith("/live/")) {
                rel = rel.substring(6);
            } else if (rel.startsWith("/")) {
                rel = rel.substring(1);
            }
            Map<String, String> p = params(ex);
            switch (rel) {
                case BaseUrl.SERVICE_CURR_TIME: {
                    SimpleDateFormat f = Wire.dateFormat("yyyy-MM-dd HH:mm:ss");
                    f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    text(ex, 200, f.format(new Date(System.currentTimeMillis() + clockOffset)), "text/plain");
                    return;
                }
                case BaseUrl.SERVER_LIST: {
                    JsonArray arr = new JsonArray();
                    for (String[] s : serverList) {
                        JsonObject o = new JsonObject();
                        o.addProperty("serverName", s[0]);
                        o.addProperty("serverNameZh", s[1]);
                        o.addProperty("host", s[2]);
                        o.addProperty("port", s[3]);
                        arr.add(o);
                    }
                    ok(ex, arr);
                    return;
                }
                case BaseUrl.CONTRACT_DETAIL:
                    json(ex, contractDetail(p));
                    return;
                case BaseUrl.STOP_PAI: {
                    String exch = first(p, "exchangeNo");
                    String code = first(p, "stockNo", "contractNo", "commodityNo");
                    for (MarketServer.Contract c : market.all()) {
                        // 只给了代码时，交易所取行情里同代码的合约
                        if (exch.isEmpty() && c.code.equals(code)) {
                            exch = c.exchange;
                        }
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("exchangeNo", exch);
                    d.addProperty("stockNo", code);
                    d.addProperty("enabled", suspended.contains(exch + code) ? "S" : "0");
                    ok(ex, d);
                    return;
                }
                case BaseUrl.MARGIN_STANDALONE:
                    json(ex, marginStandalone(p));
                    return;
                case BaseUrl.SEND_SMS_CODE:
                    sendSmsCode(ex, p);
                    return;
                case BaseUrl.REGISTER:
                    register(ex, p);
                    return;
                case BaseUrl.PASSWORD_VALIDATE: {
                    String phone = p.getOrDefault("phone", "");
                    if (!checkCode(phone, p.get("code"), false)) {
                        fail(ex, 1, "验证码错误");
                    } else if (!users.containsKey(phone)) {
                        fail(ex, 2, "该手机号未注册");
                    } else {
                        ok(ex, null);
                    }
                    return;
                }
                case BaseUrl.RESET_PASSWORD: {
                    String phone = p.getOrDefault("phone", "");
                    User u = users.get(phone);
                    String pwd = p.getOrDefault("password", "");
                    if (u == null) {
                        fail(ex, 2, "该手机号未注册");
                    } else if (!checkCode(phone, p.get("code"), pwd.length() >= 6)) {// 新密码太短时验证码留着再用
                        fail(ex, 1, "验证码错误");
                    } else if (pwd.length() < 6) {
                        fail(ex, 3, "密码至少 6 位");
                    } else {
                        u.password = pwd;
                        ok(ex, null);
                    }
                    return;
                }
                case BaseUrl.THIRD_BIND:
                    thirdBind(ex, p);
                    return;
                case BaseUrl.TOKEN:
                    token(ex, p);
                    return;
                case BaseUrl.ALL_RECOMMEND_COMMODITY: {
                    JsonArray arr = new JsonArray();
                    List<String[]> list = new ArrayList<>(recommends);
                    if (list.isEmpty()) {
                        // App 以 交易所+commodityNo 查合约表(键为交易所+合约代码)；类型 "0" 期货(外汇)，其它为股票
                        for (MarketServer.Contract c : market.all()) {
                            if (c.underlying == null) {// 期权、窝轮不推荐
                                list.add(new String[]{c.exchange, c.code, "10".equals(c.commodityType) ? "1" : "0"});
                            }
                        }
                    }
                    for (String[] r : list) {
                        JsonObject o = new JsonObject();
                        o.addProperty("exchangeNo", r[0]);
                        o.addProperty("commodityNo", r[1]);
                        o.addProperty("commodityType", r[2]);
                        arr.add(o);
                    }
                    ok(ex, arr);
                    return;
                }
                case BaseUrl.BANNER_LIST:
                    json(ex, gson.toJsonTree(new ArrayList<>(banners)));
                    return;
                case "tjcaptcha.html": {
                    String[] t = issueCaptcha();
                    String page = "<html><head><meta charset=\"utf-8\"><title>captcha</title></head><body>"
                            + "<button id=\"ok\" onclick=\"done()\">验证</button><script>function done(){"
                            + "window.TJCaptcha.getData('{\"ret\":0,\"ticket\":\"" + t[0] + "\",\"randstr\":\"" + t[1] + "\"}');}"
                            + "</script></body></html>";
                    text(ex, 200, page, "text/html");
                    return;
                }
                case "optional/updateGroup": {
                    int id = (int) TradeBook.num(p.get("groupId"));
                    String name = p.getOrDefault("groupName", "");
                    if (name.isEmpty()) {
                        fail(ex, 1, "分组名称为空");
                        return;
                    }
                    if (id <= 0 || !groups.containsKey(id)) {
                        id = groupIds.incrementAndGet();
                    }
                    groups.put(id, new String[]{name, p.getOrDefault("contracts", "")});
                    ok(ex, new com.google.gson.JsonPrimitive(id));
                    return;
                }
                case "optional/deleteGroup": {
                    int id = (int) TradeBook.num(p.get("groupId"));
                    if (groups.remove(id) == null) {
                        fail(ex, 1, "分组不存在");
                    } else {
                        ok(ex, null);
                    }
                    return;
                }
                default:
                    break;
            }
            if (rel.startsWith("sqlite/")) {
                ok(ex, table(rel.substring(7)));
                return;
            }
            if (rel.startsWith("page/")) {
                String name = rel.substring(5);
                text(ex, 200, "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>" + ex.getRequestURI() + "</p></body></html>", "text/html");
                return;
            }
            text(ex, 404, "{\"code\":404,\"msg\":\"no such path " + rel + "\"}", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            text(ex, 500, "{\"code\":500,\"msg\":\"" + e + "\"}", "application/json");
        }
    }

    // ------------------------------------------------------------------ 会员

    private void sendSmsCode(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.getOrDefault("phone", "");
        String type = p.getOrDefault("type", "");
        String ticket = p.getOrDefault("ticket", "");
        String rand = captchaTickets.remove(ticket);
        if (rand == null || !rand.equals(p.getOrDefault("randStr", ""))) {
            fail(ex, 4, "图形验证失败");
            return;
        }
        if (!phone.matches("\\d{5,15}")) {
            fail(ex, 5, "手机号格式错误");
            return;
        }
        if (("findPassWord".equals(type) || "login".equals(type)) && !users.containsKey(phone)) {
            fail(ex, 2, "该手机号未注册");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, type});
        System.out.println("[stub http] SMS code for " + phone + ": " + code);
        ok(ex, null);
    }

    private boolean checkCode(String phone, String code, boolean consume) {
        String[] c = smsCodes.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())) {
            return false;
        }
        if (consume) {
            smsCodes.remove(phone);
        }
        return true;
    }

    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.getOrDefault("phone", "");
        if (users.containsKey(phone)) {
            fail(ex, 6, "该手机号已注册");
            return;
        }
        if (!checkCode(phone, p.get("code"), true)) {
            fail(ex, 1, "验证码错误");
            return;
        }
        User u = addUser(phone, "");
        String name = p.get("username");
        if (name != null && !name.isEmpty()) {
            u.username = name;
            u.nickname = name;
        }
        ok(ex, null);
    }

    private static final String[][] THIRD_FIELDS = {{"wxOpenid", "wechat"}, {"qqOpenid", "qq"}, {"wbOpenid", "weibo"},
            {"googleOpenid", "google"}, {"faceBookOpenid", "facebook"}};

    private void thirdBind(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.getOrDefault("phone", "");
        if (!checkCode(phone, p.get("code"), true)) {
            fail(ex, 1, "验证码错误");
            return;
        }
        User u = users.get(phone);
        if (u == null) {
            u = addUser(phone, "");
        }
        int bound = 0;
        for (String[] f : THIRD_FIELDS) {
            String openid = p.get(f[0]);
            if (openid != null && !openid.isEmpty()) {
                u.openids.put(f[1], openid);
                bound++;
            }
        }
        if (bound == 0) {
            fail(ex, 7, "缺少第三方账号");
            return;
        }
        ok(ex, null);
    }

    private void token(HttpExchange ex, Map<String, String> p) throws IOException {
        String grant = p.getOrDefault("grant_type", "");
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        String openid = p.get("openid");
        User u = null;
        if (openid != null && !openid.isEmpty()) {
            // 第三方：username = app_ + 类型
            String type = username.startsWith("app_") ? username.substring(4) : username;
            for (User x : users.values()) {
                if (openid.equals(x.openids.get(type))) {
                    u = x;
                }
            }
            if (u == null) {
                userBean(ex, -3, "该第三方账号未绑定手机号", null);
                return;
            }
        } else if ("sms_code".equals(grant)) {
            u = findUser(username);
            if (u == null || !checkCode(u.phone, password, true)) {
                userBean(ex, 1, "验证码错误", null);
                return;
            }
        } else {
            u = findUser(username);
            if (u == null || u.password.isEmpty() || !u.password.equals(password)) {
                userBean(ex, 1, "账号或密码错误", null);
                return;
            }
        }
        userBean(ex, 0, "", u);
    }

    /** 按手机号或用户名找会员 */
    private User findUser(String account) {
        User u = users.get(account);
        if (u == null) {
            for (User x : users.values()) {
                if (x.username.equals(account)) {
                    u = x;
                }
            }
        }
        return u;
    }

    private void userBean(HttpExchange ex, int code, String msg, User u) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (u != null) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, u);
            o.addProperty("username", u.username);
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", "");
            o.addProperty("access_token", token);
            o.addProperty("refresh_token", UUID.randomUUID().toString());
            o.addProperty("user_id", u.userId);
        }
        json(ex, o);
    }

    // ------------------------------------------------------------------ 合约数据

    private JsonObject contractDetail(Map<String, String> p) {
        String exch = first(p, "exchangeNo");
        String code = first(p, "contractNo", "stockNo", "commodityNo");
        MarketServer.Contract c = market.get(exch, code);
        JsonObject d = new JsonObject();
        d.addProperty("code", c == null ? 1 : 0);
        d.addProperty("msg", c == null ? "没有该合约" : "");
        if (c != null) {
            JsonObject data = new JsonObject();
            synchronized (c) {
                data.addProperty("exchangeNo", c.exchange);
                data.addProperty("commodityNo", c.commodity);
                data.addProperty("contractNo", c.code);
                data.addProperty("contractName", c.name);
                data.addProperty("open", c.open);
                data.addProperty("high", c.high);
                data.addProperty("low", c.low);
                data.addProperty("lastPrice", c.last);
                data.addProperty("preClose", c.oldClose);
                data.addProperty("volume", c.totalVol);
                data.addProperty("amplitude", c.oldClose == 0 ? 0 : Math.round((c.high - c.low) / c.oldClose * 10000) / 100.0);
                data.addProperty("turnover", Math.round(c.last * c.totalVol * c.productDot * 100) / 100.0);
                data.addProperty("suspended", suspended.contains(c.exchange + c.code) ? "1" : "0");
            }
            d.add("data", data);
        }
        return d;
    }

    private JsonObject marginStandalone(Map<String, String> p) {
        String exch = first(p, "exchangeNo");
        String code = first(p, "stockNo", "contractNo", "commodityNo");
        MarketServer.Contract c = market.get(exch, code);
        JsonObject d = new JsonObject();
        d.addProperty("code", c == null ? 1 : 0);
        d.addProperty("msg", c == null ? "不支持融券" : "");
        if (c != null) {
            JsonObject data = new JsonObject();
            data.addProperty("exchangeNo", c.exchange);
            data.addProperty("stockNo", c.code);
            data.addProperty("marginRatio", 0.5);
            data.addProperty("lastPrice", c.last);
            d.add("data", data);
        }
        return d;
    }

    /** 本地表同步的整表数据 */
    private JsonArray table(String table) {
        JsonArray arr = new JsonArray();
        int id = 1;
        switch (table) {
            case "sysDict":
                for (String[] d : dict) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id++);
                    o.addProperty("type", d[0]);
                    o.addProperty("value", d[1]);
                    o.addProperty("label", d[2]);
                    o.addProperty("description", d[3]);
                    o.addProperty("sort", id);
                    arr.add(o);
                }
                break;
            case "tradeIp":
                for (String[] t : tradeIps) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id++);
                    o.addProperty("tradeType", t[0]);
                    o.addProperty("brokerId", t[1]);
                    o.addProperty("brokerName", t[2]);
                    o.addProperty("tradeIp", t[3]);
                    o.addProperty("tradePort", t[4]);
                    o.addProperty("sort", id);
                    arr.add(o);
                }
                break;
            case "futures":
            case "stock":
            case "mainContract":
            case "options":
            case "turbine":
                for (MarketServer.Contract c : market.all()) {
                    boolean isStock = "10".equals(c.commodityType);
                    // 期权、窝轮(有标的)只进期权表、窝轮表
                    if (("stock".equals(table) || "turbine".equals(table)) != isStock
                            || ("options".equals(table) || "turbine".equals(table)) != (c.underlying != null)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    if ("stock".equals(table)) {
                        o.addProperty("exchange_Contract", c.exchange + c.code);
                        o.addProperty("exchangeNo", c.exchange);
                        o.addProperty("stockNo", c.code);
                        o.addProperty("stockName", c.name);
                        o.addProperty("stockType", "0");
                        o.addProperty("currencyNo", c.currency);
                        o.addProperty("lotSize", "100");
                        o.addProperty("canSell", "1");
                        o.addProperty("marginAble", true);
                        o.addProperty("dotNum", c.dotNum);
                        o.addProperty("upperTickCode", c.exchange + c.code);// 价位表(upperTick 表)代码：每只股票一张
                    } else if ("mainContract".equals(table)) {
                        o.addProperty("primaryKey", c.exchange + c.commodity);
                        o.addProperty("exchangeNo", c.exchange);
                        o.addProperty("commodityNo", c.commodity);
                        o.addProperty("contractNo", c.code);
                    } else {
                        o.addProperty("exchange_Contract", c.exchange + c.code);
                        o.addProperty("exchangeNo", c.exchange);
                        o.addProperty("contractNo", c.code);
                        o.addProperty("contractName", c.name);
                        o.addProperty("commodityNo", isStock ? c.underlying : c.commodity);// 窝轮的品种为正股代码
                        o.addProperty("commodityType", c.commodityType);
                        o.addProperty("contractType", "options".equals(table) ? "O" : "1");
                        o.addProperty("optionStyle", "");// 非期权为空串(App 直接 trim)
                        o.addProperty("currencyNo", c.currency);
                        o.addProperty("FDotNum", c.dotNum);
                        o.addProperty("FUpperTick", c.tick);
                        o.addProperty("FLowerTick", c.lowerTick > 0 ? c.lowerTick : (int) Math.pow(10, c.dotNum));// 十进制报价：10^小数位(变动单位 1)
                        o.addProperty("FTickPrice", c.tick * c.productDot);
                        o.addProperty("FProductDot", c.tick * c.productDot);// 每跳价值：每点价值 x 最小变动价位
                    }
                    arr.add(o);
                }
                break;
            case "upperTick":
                // 每只股票的价位表一档：从 0 起，变动价位、小数位取自该股票
                for (MarketServer.Contract c : market.all()) {
                    if ("10".equals(c.commodityType)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("upperTickCode", c.exchange + c.code);
                        o.addProperty("FPriceFrom", "0");
                        o.addProperty("FUpperTick", c.tick);
                        o.addProperty("FDotNum", c.dotNum);
                        arr.add(o);
                    }
                }
                break;
            case "optionCommodity":
                // 有期权的期货合约各一行：期权品种号为期权合约的品种(标的合约代码以它开头)
                for (MarketServer.Contract f : market.all()) {
                    for (MarketServer.Contract c : market.all()) {
                        if (f.code.equals(c.underlying) && f.exchange.equals(c.exchange) && !"10".equals(c.commodityType)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("code", f.exchange + f.code);
                            o.addProperty("commodityName", f.name);// 期权品种名用标的名，App 在后面接“期权链”
                            o.addProperty("exchangeNo", f.exchange);
                            o.addProperty("futuresCode", f.code);
                            o.addProperty("optionCommodityNo", c.commodity);
                            o.addProperty("updateTime", Wire.dateFormat("yyyy-MM-dd").format(new Date()));
                            arr.add(o);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return arr;
    }

    // ------------------------------------------------------------------ 收发

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** 查询串、表单、JSON 体里的参数(JSON 只取第一层的标量) */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        map.put(e.getKey(), e.getValue().getAsString());
                    } else if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("openid")) {
                        map.put(e.getKey() + ".openid", e.getValue().getAsJsonObject().get("openid").getAsString());
                    }
                }
            } else {
                parseForm(text, map);
            }
        }
        return map;
    }

    private static void parseForm(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void ok(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        json(ex, o);
    }

    private void fail(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        json(ex, o);
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException {
        text(ex, 200, gson.toJson(e), "application/json");
    }

    private static void text(HttpExchange ex, int status, String body, String type) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
