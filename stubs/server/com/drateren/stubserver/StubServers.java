// Entry point of the stand-in servers (the app's trade, China-futures, market/chart, news-push and HTTP servers,
// which can't be had here). start() starts them all on 127.0.0.1 with ephemeral ports and a small starting
// state; applySettings(Context) points the app at them through its own saved server settings.
package com.drateren.stubserver;

import android.content.Context;

import com.dalverix.android.common.utils.SharePrefUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动/停止全部替身服务器，并提供测试驱动它们的方法。
 * <pre>
 * StubServers s = StubServers.start();
 * s.applySettings(context);   // 写入 App 自己读取的服务器地址设置
 * ...
 * s.stop();
 * </pre>
 * 初始账户(账号/密码)：国际期货 F10001/111111，股票 S20001/222222，
 * 一账户 U30001/333333(绑定期货 F10002/111111、股票 S20002/222222)，国内期货 C40001/444444；
 * App 会员 13800000000/abc123。
 */
public final class StubServers {

    public static final String HOST = "127.0.0.1";
    /** 国内期货券商号(字典 cf_login_msg 的 value，交易地址表的 brokerId) */
    public static final String CF_BROKER_ID = "STUBCF";

    private final TradeBook book = new TradeBook();
    private final TradeServer trade;
    private final ChinaFuturesServer chinaFutures;
    private final MarketServer market;
    private final NewsServer news;
    private final HttpApiServer http;

    private StubServers() throws Exception {
        trade = new TradeServer(book);
        chinaFutures = new ChinaFuturesServer(book);
        market = new MarketServer(book);
        news = new NewsServer();
        http = new HttpApiServer(market);
    }

    /** 启动全部服务器(端口由系统分配) */
    public static StubServers start() {
        try {
            StubServers s = new StubServers();
            s.trade.start(0);
            s.chinaFutures.start(0);
            s.market.start(0);
            s.news.start(0);
            s.http.start(0);
            s.market.setOnTrade(s.trade::matchAll);
            s.seed();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub servers failed to start", e);
        }
    }

    public void stop() {
        trade.stop();
        chinaFutures.stop();
        market.stop();
        news.stop();
        http.stop();
    }

    /** 初始状态 */
    private void seed() {
        book.addAccount("F10001", "111111", TradeBook.KIND_FUTURES);
        book.addAccount("S20001", "222222", TradeBook.KIND_STOCK).mobile = "13800000001";
        book.addAccount("F10002", "111111", TradeBook.KIND_FUTURES);
        book.addAccount("S20002", "222222", TradeBook.KIND_STOCK);
        TradeBook.Account u = book.addAccount("U30001", "333333", TradeBook.KIND_UNIFIED);
        u.futuresAccount = "F10002";
        u.stockAccount = "S20002";
        book.addAccount("C40001", "444444", TradeBook.KIND_CHINA_FUTURES);

        contract("CME", "CL", "CL2502", "原油2502", "00", "USD", 70.00, 0.01, 2, 1000);
        contract("CME", "GC", "GC2502", "黄金2502", "00", "USD", 2650.0, 0.1, 1, 100);
        contract("HKEX", "HSI", "HSI2501", "恒指2501", "00", "HKD", 19800, 1, 0, 50);
        // 股票代码带市场后缀(代码.市场)，品种即代码
        contract("HKEX", "00700.HK", "00700.HK", "腾讯控股", "10", "HKD", 380.0, 0.2, 2, 1);
        contract("NASD", "AAPL.US", "AAPL.US", "苹果", "10", "USD", 190.00, 0.01, 2, 1);
        contract("SHFE", "rb", "rb2505", "螺纹钢2505", "01", "RMB", 3500, 1, 0, 10);
        // 黄金 2502 的期权(品种同标的期货)、腾讯的窝轮
        contract("CME", "GC", "GC2502C2650", "黄金2502购2650", "00", "USD", 40.0, 0.1, 1, 100).underlying = "GC2502";
        contract("CME", "GC", "GC2502P2650", "黄金2502沽2650", "00", "USD", 38.0, 0.1, 1, 100).underlying = "GC2502";
        contract("HKEX", "12345.HK", "12345.HK", "腾讯认购证", "10", "HKD", 0.5, 0.01, 2, 1).underlying = "00700.HK";

        http.addUser("13800000000", "abc123");
        http.addBanner(http.liveUrl() + "page/banner1.png", "zdgj://futureShop", "1", "期货商城");
        http.addBanner(http.liveUrl() + "page/banner2.png", http.liveUrl() + "page/school.html", "0", "学堂");
        // 网页地址的参数里有转义，标题带 & 和 %；没有 ? 的 commonWeb 链接
        http.addBanner(http.liveUrl() + "page/banner3.png", http.liveUrl()
                + "page/go.html?to=%2Fpage%2Fipo%3Fcode%3D02015%26lang%3Dzh&from=banner", "1", "黄金&白银周报");
        http.addBanner(http.liveUrl() + "page/banner4.png", "zdgj://commonWeb&url=" + http.liveUrl()
                + "page/cl-weekly.html?week=51&lang=zh", "1", "恒指夜盘 保证金5%优惠");

        String live = http.liveUrl();
        http.putDict("live_url", "COMMON", "资讯服务", live);
        http.putDict("privacy_policy_addr", "", "隐私政策", live + "page/privacy.html?rev=7&name=A%26B&lang=en");
        http.putDict("yewu_hotline_number", "", "客服电话", "400-800-0000");
        http.putDict("background_restart_period", "", "后台重启周期(分钟)", "30");
        http.putDict("max_keep_time", "COMMON", "记住密码时长(分钟)", "30");
        http.putDict("is_use_default_welcome_img", "", "欢迎图", "1");
        http.putDict("not_support_moni_login", "", "模拟登录", "1");
        http.putDict("open_stock_market_permission", "", "股票行情", "1");
        http.putDict("official_website", "", "官网", live + "page/official.html");
        for (String t : new String[]{"anniversary_addr", "app_download_addr", "apply_permission_addr",
                "auto_allocate_risk_disclosure_addr", "auto_exchange_currency_risk_disclosure_addr", "cash_in_out_addr",
                "check_progress", "common_faq_addr", "feedback_advice_addr", "future_shop_addr",
                "hk_stock_id_gather_web_url", "integrated_query_addr", "oversea_card_addr",
                "pink_stock_risk_disclosure_addr", "pre_alarm_addr", "school_addr", "service_online_addr",
                "stock_shop_addr", "trading_account_unsubscribe_addr", "use_instructions_addr"}) {
            http.putDict(t, "COMMON", t, live + "page/" + t + ".html");
        }
        http.putDict("margin_permission_addr", "", "margin_permission_addr", live + "page/margin_permission_addr.html");
        // F10 基础地址：App 在后面接 mobile/finance、mobile/briefing
        http.putDict("stock_f10_addr", "", "stock_f10_addr", live + "page/f10/");
        http.putDict("short_permission_addr", "COMMON", "卖空权限", live + "page/short_permission.html");
        http.putDict("add_stock_income_plan_addr", "COMMON", "出借计划", live + "page/income_plan.html");
        http.putDict("ipo_base_url", "SH", "新股申购", live + "page/ipo.html");
        // 新股、现金宝地址是基础地址，App 在后面接页面路径(mobile/newipo/...、index.html?...)
        http.putDict("new_edition_ipo_addr", "", "新股", live + "page/ipo/");
        http.putDict("cash_treasure_base_url", "", "现金宝", live + "page/cash/");
        // 行情订阅地址是基础地址，App 在后面接 mobileGuide.html
        http.putDict("market_subscribe_addr", "COMMON", "行情订阅", live + "page/subscribe/");
        http.putDict("exchange_name", "CME", "芝加哥商业交易所", "");
        http.putDict("exchange_name", "HKEX", "香港交易所", "");
        http.putDict("exchange_name", "NASD", "纳斯达克", "");
        http.putDict("exchange_name", "SHFE", "上海期货交易所", "");
        http.putDict("cf_login_msg", CF_BROKER_ID, "stub_app_id", "stub_auth_code");
        http.putDict("cf_login_msg2", CF_BROKER_ID, "", "tcp://" + HOST + ":" + chinaFutures.getPort());

        String tp = String.valueOf(trade.getPort());
        http.addTradeIp("23", "STUB", "实盘-一账户", HOST, tp);
        http.addTradeIp("21", "STUB", "实盘-国际期货", HOST, tp);
        http.addTradeIp("22", "STUB", "实盘-证券", HOST, tp);
        http.addTradeIp("01", CF_BROKER_ID, "实盘-国内期货", HOST, String.valueOf(chinaFutures.getPort()));
        http.addServer("FutureTrade", "期货交易", HOST, tp);
        http.addServer("StockTrade", "证券交易", HOST, tp);
        http.addServer("MoniStockTrade", "证券模拟交易", HOST, tp);
        http.addServer("SynTrade", "一账户交易", HOST, tp);
        http.addServer("Message", "消息推送", HOST, String.valueOf(news.getPort()));
        String mp = String.valueOf(market.getPort());
        http.addServer("Market", "期货行情", HOST, mp);
        http.addServer("StockMarket", "股票行情", HOST, mp);
        http.addServer("DelayMarket", "期货延时行情", HOST, mp);
        http.addServer("StockDelayMarket", "股票延时行情", HOST, mp);
    }

    private MarketServer.Contract contract(String exchange, String commodity, String code, String name, String type, String currency,
                          double oldClose, double tick, int dotNum, double productDot) {
        MarketServer.Contract c = market.addContract(exchange, commodity, code, oldClose, tick, 240);
        c.name = name;
        c.commodityType = type;
        c.currency = currency;
        c.dotNum = dotNum;
        c.productDot = productDot;
        return c;
    }

    // ------------------------------------------------------------------ 地址

    public int tradePort() {
        return trade.getPort();
    }

    public int chinaFuturesPort() {
        return chinaFutures.getPort();
    }

    public int marketPort() {
        return market.getPort();
    }

    public int newsPort() {
        return news.getPort();
    }

    public int httpPort() {
        return http.getPort();
    }

    /** 后台接口地址(.../zdtd/) */
    public String backendUrl() {
        return http.backendUrl();
    }

    /** 会员/资讯地址(HTTP_HOST_LIVE) */
    public String liveUrl() {
        return http.liveUrl();
    }

    /** applySettings 写入的设置(键 -> 值) */
    public Map<String, Object> settings() {
        String trade = HOST + ":" + tradePort();
        String market = String.valueOf(marketPort());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sp_best_ip_key_mobilebackgroundserver", backendUrl());
        m.put("sp_best_ip_key_server_address", "http://" + HOST + ":" + httpPort() + "/");
        m.put("sp_best_ip_key_futuretrade", trade);
        m.put("sp_best_ip_key_monifuturetrade", trade);
        m.put("sp_best_ip_key_stocktrade", trade);
        m.put("sp_best_ip_key_monistocktrade", trade);
        m.put("sp_best_ip_key_syntrade", trade);
        m.put("sp_best_ip_key_message", HOST + ":" + newsPort());
        // 测试通道地址(BaseApp 在非 release 构建时读取)
        m.put("temp_gMarketIp", HOST);
        m.put("temp_gMarketPort", market);
        m.put("temp_gStockMarketIp", HOST);
        m.put("temp_gStockMarketPort", market);
        m.put("temp_gDelayMarketIp", HOST);
        m.put("temp_gDelayMarketPort", market);
        m.put("temp_gStockDelayMarketIp", HOST);
        m.put("temp_gStockDelayMarketPort", market);
        m.put("temp_gTraderIp", HOST);
        m.put("temp_gTraderPort", String.valueOf(tradePort()));
        m.put("temp_gStockTraderIp", HOST);
        m.put("temp_gStockTraderPort", String.valueOf(tradePort()));
        m.put("temp_gUnifiedTraderIp", HOST);
        m.put("temp_gUnifiedTraderPort", String.valueOf(tradePort()));
        return m;
    }

    /**
     * 通过 App 自己的 SharePrefUtil 写入它读取的服务器地址设置(WelcomeActivity、Global、各数据源读取的
     * sp_best_ip_key_* 与 temp_g*)，见 settings()。
     */
    public void applySettings(Context context) {
        for (Map.Entry<String, Object> e : settings().entrySet()) {
            SharePrefUtil.put(context, e.getKey(), e.getValue());
        }
    }

    // ------------------------------------------------------------------ 状态与驱动

    public TradeBook book() {
        return book;
    }

    public MarketServer market() {
        return market;
    }

    public NewsServer news() {
        return news;
    }

    public HttpApiServer http() {
        return http;
    }

    public TradeBook.Account addFuturesAccount(String id, String password) {
        return book.addAccount(id, password, TradeBook.KIND_FUTURES);
    }

    public TradeBook.Account addStockAccount(String id, String password) {
        return book.addAccount(id, password, TradeBook.KIND_STOCK);
    }

    public TradeBook.Account addChinaFuturesAccount(String id, String password) {
        return book.addAccount(id, password, TradeBook.KIND_CHINA_FUTURES);
    }

    public TradeBook.Account addUnifiedAccount(String id, String password, String futuresAccount, String stockAccount) {
        TradeBook.Account u = book.addAccount(id, password, TradeBook.KIND_UNIFIED);
        u.futuresAccount = futuresAccount;
        u.stockAccount = stockAccount;
        return u;
    }

    /** 让账户在下次登录时要求二次认证(密保问题 qa 的答案为 answer) */
    public void setAskQuestions(String account, boolean ask, String qa, String question, String answer) {
        TradeBook.Account a = book.get(account);
        a.askQuestions = ask;
        if (qa != null) {
            a.questions.put(qa, question == null ? qa : question);
            a.answers.put(qa, answer == null ? "" : answer);
        }
    }

    /** 交易服务器推送登出(LOGIN002)，返回推送到的连接数 */
    public int pushLogout(String account) {
        return trade.pushLogout(account);
    }

    /** 推送一条消息(SNDMSG01)；account 为空时推给所有连接，返回推送到的连接数 */
    public int pushNews(String msgType, String title, String detail, String account) {
        NewsServer.Message m = new NewsServer.Message();
        m.msgType = msgType;
        m.title = title;
        m.detail = detail;
        m.account = account == null ? "" : account;
        return news.push(m);
    }

    public int pushNews(NewsServer.Message m) {
        return news.push(m);
    }

    /** 行情成交一笔(推送行情，并按新价撮合挂单) */
    public void trade(String exchange, String code, double price, long vol) {
        market.trade(exchange, code, price, vol);
    }

    /** 出借方要求归还账户 account 的融入委托 systemNo(委托变为待同意还券 P 并推送) */
    public boolean recallBorrow(String account, String systemNo) {
        return trade.recallBorrow(account, systemNo);
    }

    /** 交易服务器断开所有连接(模拟断网；App 的连接自行重连) */
    public int dropTradeConnections() {
        return trade.dropConnections();
    }

    /** 把账户的挂单都按委托价成交 */
    public void fillPending(String account) {
        trade.fillPending(account);
    }

    /** 命令行启动：打印端口，直到进程被结束 */
    public static void main(String[] args) throws Exception {
        StubServers s = start();
        System.out.println("trade " + HOST + ":" + s.tradePort());
        System.out.println("chinaFutures " + HOST + ":" + s.chinaFuturesPort());
        System.out.println("market/chart " + HOST + ":" + s.marketPort());
        System.out.println("news " + HOST + ":" + s.newsPort());
        System.out.println("http " + s.backendUrl() + " live " + s.liveUrl());
        for (Map.Entry<String, Object> e : s.settings().entrySet()) {
            System.out.println("setting " + e.getKey() + " = " + e.getValue());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
