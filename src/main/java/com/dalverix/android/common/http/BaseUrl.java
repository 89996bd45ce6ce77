/*
 * Keeps mutable static host strings, empty until assigned at runtime, beside constant path
 * fragments; a full URL is a host plus a path. None of the paths start with a slash. Retrofit
 * resolves such a path under the base URL's own path, so a base ending in .../zdtd/ keeps that
 * segment, while a leading slash would replace the whole path.
 */
package com.dalverix.android.common.http;

/**
 * 接口地址。
 * 主机地址运行时从字典/设置读入（WelcomeActivity）；路径为常量。
 * 后台服务接口（RetrofitGenerator 的 baseUrl = Global.gBestIpMobileBackgroundServer，.../zdtd/）用相对路径；
 * 会员、资讯接口用完整地址 HTTP_HOST_LIVE + 路径。
 */
public class BaseUrl {

    // ------------------------------------------------------------------ 主机（运行时赋值）
    /** 会员/资讯服务地址，字典 live url（COMMON） */
    public static String HTTP_HOST_LIVE = "";
    /** 后台服务最优地址，设置 sp_best_ip_key_server_address */
    public static String HTTP_HOST_BEST_IP = "";
    /** 选股服务地址 */
    public static String httpHost_StockPick = "";
    /** 推送服务地址 */
    public static String httpHost_TuiSong = "";
    /** 行情订阅说明页所在地址，字典 market_subscribe_addr（COMMON） */
    public static String HTTPHOST_SUBSCRIBE = "";

    // ------------------------------------------------------------------ 后台服务（相对 baseUrl）
    /** 服务器当前时间（文本 yyyy-MM-dd HH:mm:ss） */
    public static final String SERVICE_CURR_TIME = "getServiceCurrTime";
    /** 交易/消息服务器地址列表 */
    public static final String SERVER_LIST = "getServerList";
    /** 合约详情页数据 */
    public static final String CONTRACT_DETAIL = "contract/detail";
    /** 停牌信息 */
    public static final String STOP_PAI = "contract/stopPai";
    /** 融券详情 */
    public static final String MARGIN_STANDALONE = "margin/standalone";

    // ------------------------------------------------------------------ 会员/资讯（HTTP_HOST_LIVE + 路径）
    public static final String SEND_SMS_CODE = "member/sendSmsCode";
    /**
     * These are concatenated directly with HTTP_HOST_LIVE, so that host must end with "/" or the
     * joined URL has no separator.
     */
    public static final String REGISTER = "member/register";
    public static final String PASSWORD_VALIDATE = "member/passwordValidate";
    public static final String RESET_PASSWORD = "member/resetPassword";
    public static final String THIRD_BIND = "member/thirdBind";
    /** 登录取 token（密码、短信验证码、第三方） */
    public static final String TOKEN = "oauth/token";
    /** 推荐自选合约 */
    public static final String ALL_RECOMMEND_COMMODITY = "commodity/allRecommend";
    /** 服务页轮播图 */
    public static final String BANNER_LIST = "banner/list";
}
