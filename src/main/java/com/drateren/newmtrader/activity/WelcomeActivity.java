/*
 * Runs the launch splash screen and hands off to MainActivity once startup work is done. onCreate
 * copies saved preferences into Global and the URL holders, seeds default table rows one time
 * each, clears expired price alerts and asks the backend for its clock. onResume starts two
 * Handler loops on the main thread: a progress loop and a poll of ReqSqliteDataUtil's finish
 * flags. It also arms a 3-second navigation timer and, after 1 second, starts the six market and
 * chart feeds. Tapping the advert image sets isClickedImg, which stops every timed path from
 * calling startAct. initView must run before onResume, because it creates both runnables and sets
 * isNetAvailable.
 */
package com.drateren.newmtrader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.activity.WebViewActivity;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.market.future.interfuture.DelayMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.StoreConstants;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.business.remind.RemindUtils;
import com.dalverix.android.common.business.zhiwen.ZhiWenUtils;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.PersonalInformation;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.db.beanHelp.TradeSetListHelp;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeAccountDao;
import com.dalverix.android.common.db.beandao.TradeListSetDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PermissionUtils;
import com.dalverix.android.common.utils.ScreenSizeUtil;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drateren.beans.MarketConst;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.adapter.ViewPagerImageAdapter;
import com.drateren.newmtrader.utils.PingNetUtil;
import com.drateren.newmtrader.utils.ReadLogUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import me.pqpo.librarylog4a.Log4a;

import retrofit2.Call;

public class WelcomeActivity extends BaseActivity {

    private TextView tvUse;
    private LinearLayout llView;
    private ViewPager vpView;
    private SeekBar sbLoad;
    private ImageView iv_welcome_bg;
    private RelativeLayout rl_welcome_bg;
    private int partitionIndex;
    private boolean isClickedImg;
    private View mIvWelcomeBg;
    private String marketIp;

    /**
     * Start time in milliseconds, taken at the top of onCreate, so onDestroy can log how long this
     * screen stayed alive.
     */
    long time = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private String TAG = "WelcomeActivity";
    private Call<PersonalInformation> appLoginCall;
    //取得当前服务器时间
    private HttpAPI httpAPI;
    private Call<String> getServerTimeCall;
    private ReqSqliteDataUtil reqSqliteDataUtil;
    private PingNetUtil pingNetUtil;

    /**
     * Both branches of the launch-flag check return before any setup, so a screen brought back by
     * the system does none of the loading below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the app-init state is already 1 when the base class and
        // everything after it run.
        AppManager.getInstance().setAppInit(1);
        time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        LogUtils.e("WelcomeActivity > onCreate");

        //获取Intent中的Flags
        int flags = getIntent().getFlags();
        //判断当前Activity是不是被系统调用的，如果是则结束，这种情况发生在被系统杀死，系统会记录当前Activity的状态，保存在栈中，在进程重启后加载
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Global.hasEnterApp tells the two cases apart. If it is false, the process was
            // rebuilt from saved state without a normal start, so the whole app is restarted. If
            // it is true, the app is already running and this duplicate splash just closes.
            if (!Global.hasEnterApp) {
                LogUtils.e("WelcomeActivity > 应用进程被后台杀死，重启应用");
                Log4a.e("后台杀死监控", "WelcomeActivity > 应用进程被后台杀死，重启应用");
                restartApp(this);
                return;
            } else {
                finish();
                return;
            }
        } else {
            // Picks the fallback backend address from the build-type constant. A value already
            // saved under the same preference key is read back in its place.
            if ("release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)) {
                Global.gBestIpMobileBackgroundServer = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_mobilebackgroundserver", "http://203.0.113.40:56007/zdtd/");
            } else {
                Global.gBestIpMobileBackgroundServer = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_mobilebackgroundserver", "http://192.168.20.231:8057/zdtd/");
            }
        }

        // Order matters: initView creates the Handler runnables and may start the dictionary
        // download. initData then reads preferences and the local dictionary into Global, and
        // initNet fires the asynchronous server-time request.
        initView();
        //设置、行情服务器信息
        initData();
        //网络相关信息
        initNet();
        //初始化本地数据
        initLocal();
        //删除老的日志
        ReadLogUtils.deleteOldTraderLog();
        //删除已过期的数据--价格提醒的
        String nowDate = DateUtils.getCurrentDate2();
        // Takes the current date from DateUtils.getCurrentDate2 and uses it to fetch notifications
        // that are already past it. Only a non-empty result is passed to delete.
        List<NotificationBean> oldNotiList = AccessDbManager.create(NotificationDao.class).getExpireList(nowDate);
        if (oldNotiList != null && oldNotiList.size() > 0) {
            AccessDbManager.create(NotificationDao.class).delete(oldNotiList);
        }
        //加载消息中心是否已读列表
        CommonUtils.initMessageIsReadList();

        pingNetUtil = new PingNetUtil(getApplicationContext());

        // The thread starts with an empty run body, so it ends at once and leaves no state behind.
        new Thread(new Runnable() {
            @Override
            public void run() {
            }


        }).start();

        getWeb();
    }

    /**
     * Reads the userName query parameter from the URI that launched this screen, if any. The
     * result is only logged. A normal launcher start has no data URI, so the block is skipped.
     */
    private void getWeb(){
        Uri data = getIntent().getData();
        if (data != null){
            String userName = data.getQueryParameter("userName");//登录名称
            LogUtils.e("set", userName+"---****");
        }
    }

    /**
     * 设置、行情服务器信息
     */
    private void initData() {
        //委托、成交、撤单提醒
        Global.EntrustSound = SharePrefUtil.getBoolean(getApplicationContext(), "remind_entrust_sound");
        // Each sound flag uses the one-argument getBoolean, while each vibrate flag passes an
        // explicit default of true. With no saved preference, vibration is therefore on for every
        // reminder type.
        Global.EntrustVibrator = (Boolean) SharePrefUtil.get(getApplicationContext(), "remind_entrust_vibrate", true);

        Global.DealSound = SharePrefUtil.getBoolean(getApplicationContext(), "remind_deal_sound");
        Global.DealVibrator = (Boolean) SharePrefUtil.get(getApplicationContext(), "remind_deal_vibrate", true);

        Global.CancleSound = SharePrefUtil.getBoolean(getApplicationContext(), "remind_cancel_sound");
        Global.CancleVibrator = (Boolean) SharePrefUtil.get(getApplicationContext(), "remind_cancel_vibrate", true);

        Global.isYujingSound = SharePrefUtil.getBoolean(getApplicationContext(), "remind_yujing_sound");
        Global.isYujingVibrator = (Boolean) SharePrefUtil.get(getApplicationContext(), "remind_yujing_vibrate", true);

        Global.isGuaDanSound = SharePrefUtil.getBoolean(getApplicationContext(), "remind_guadan_sound");
        Global.isGuaDanVibrator = (Boolean) SharePrefUtil.get(getApplicationContext(), "remind_guadan_vibrate", true);

        //其他
        Global.isScreenBright = (Boolean) SharePrefUtil.get(getApplicationContext(), "systemset_screenbright", true);
        Global.gNeedOrderComfirm = (Boolean) SharePrefUtil.get(getApplicationContext(), "systemset_orderconfirm", true);
        Global.notice_openAccount = (Boolean) SharePrefUtil.get(getApplicationContext(), "notice_optionaccount", true);
        Global.gCanShowBitcoin = (Boolean) SharePrefUtil.get(getApplicationContext(), "flag_show_bitcoin", false);
        Global.isShowNotification = (Boolean) SharePrefUtil.get(getApplicationContext(), "systemset_notification", true);

        // Integer settings are cast straight from the stored object. pointorder_price_sub defaults
        // to 5, and the other three default to 0.
        Global.backhand_selected = (Integer) SharePrefUtil.get(getApplicationContext(), "backhand_selected", 0);
        Global.gRedKlineShowStyle = (Integer) SharePrefUtil.get(getApplicationContext(), "systemset_klinetype", 0);
        Global.pointOrderSubPrice = (Integer) SharePrefUtil.get(getApplicationContext(), "pointorder_price_sub", 5);
        Global.chooseCurrency = (Integer) SharePrefUtil.get(getApplicationContext(), "CHOOSE_CURRENCY", 0);

        //行情记录最后一次数据周期的类型
        Global.gTimeCycle = (String) SharePrefUtil.get(getApplicationContext(), "record_time_type", MarketConst.TIME);
        // The time-chart cycle starts out equal to the last saved time cycle. Only the K-line
        // cycle has its own saved key.
        Global.gTimeKlineCycle = Global.gTimeCycle;
        Global.gKlineCycle = (String) SharePrefUtil.get(getApplicationContext(), "record_kline_type", MarketConst.DAY);
        Global.gShowDealDetails = (Boolean) SharePrefUtil.get(getApplicationContext(), "record_is_show_details", false);
        Global.gBottomDetailTabIndex = (Integer) SharePrefUtil.get(getApplicationContext(), "record_show_details_time_kline", 0);

        //主题模式
        if (Global.gThemeSelectValue == 0) {
            // A theme value of 0 forces day mode, and any other value forces night mode for the
            // app's AppCompat components.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        //线上直播服务器地址
        BaseUrl.HTTP_HOST_LIVE = AccessDbManager.create(SysDictDao.class).getLiveUrl("COMMON");
        //初始化首次进入后的localstore数据
        initFirstTimeData();
        //初始化默认语言(首次进入App)
        if (!LanguagesManager.getIsStart(this)) {
            // The first-start marker is set before the system language is copied in, so the app's
            // language choice is set up only once. Later starts keep what the user picked.
            LanguagesManager.setIsStart(this);
            LanguagesManager.setSystemLanguage(this);
        }
        //判断app是否使用美国英语
        Global.appUseUSLanguage = LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(getApplicationContext()), Locale.US);

        // Restores the best addresses chosen earlier for the backend and each trading service. The
        // literals only apply when no address has been saved yet.
        BaseUrl.HTTP_HOST_BEST_IP = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_server_address", "http://203.0.113.40:56007/");
        Global.gBestIpSynTrade = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_syntrade", "203.0.113.230:7008");
        Global.gBestIpStockTrade = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_stocktrade", "203.0.113.230:7008");
        Global.gBestIpMoniFutureTrade = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_monifuturetrade", "203.0.113.230:7012");
        Global.gBestIpFutureTrade = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_futuretrade", "203.0.113.40:56002");
        Global.gBestIpMoniStockTrade = (String) SharePrefUtil.get(getApplicationContext(), "sp_best_ip_key_monistocktrade", "203.0.113.230:7012");
        PermissionUtils.getDefaultExchangePermission();
        String string = AccessDbManager.create(SysDictDao.class).getDescriptionByType("not_support_moni_login");
        // Only a dictionary value that is present and not "1" changes the flag, and only ever to
        // false. An empty value or "1" leaves AccessConfig.removeMoniAccount as it was.
        if (!CommonUtils.isEmpty(string) && !"1".equals(string)) {
            AccessConfig.removeMoniAccount = false;
        }
        PermissionUtils.getNoMarketExchangeList();
    }

    /**
     * 初始化首次进入后的localstore数据
     */
    private void initFirstTimeData() {
        // Each block below is guarded by its own preference key and clears that key after writing,
        // so each seeding step runs once per install. A new default needs a new key, because
        // reusing an old one would skip it on devices that already ran it.
        boolean isFirstTimeEnterApp = (boolean) SharePrefUtil.get(getApplicationContext(), "isFirstTimeEnterApp2", true);
        if (isFirstTimeEnterApp) {
            //添加默认的交易列表设置到数据库
            AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.Companion.getTradeSetlist());
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "isFirstTimeEnterApp2", false);
        }

        //行情-筛选列表
        long listNumber = AccessDbManager.create(FilterDao.class).getListNumber();
        // Unlike the flag-guarded blocks, the filter list is seeded by row count, so it is written
        // again whenever the table is found empty.
        if (listNumber <= 0) {
            AccessDbManager.create(FilterDao.class).add(TradeSetListHelp.Companion.getFilterList());
        }

        //首次添加沪深融资融券相关设置
        boolean isFirstTimeAddHSMargin = (boolean) SharePrefUtil.get(getApplicationContext(), "sp_is_first_time_add_hs_margin", true);
        if (isFirstTimeAddHSMargin) {
            //添加融资融券交易列表设置
            AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.Companion.getMarginTradeSetList());
            // addOrUpdate is used for the fund rows, so rows that already exist are updated in
            // place rather than added a second time.
            AccessDbManager.create(TradeListSetDao.class).addOrUpdate(TradeSetListHelp.Companion.addOrUpdateFundTradeSetList());
            //添加沪深筛选列表
            AccessDbManager.create(FilterDao.class).add(TradeSetListHelp.Companion.getFilterListHS());
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_is_first_time_add_hs_margin", false);
        }

        boolean isFirstTimeAddHSMargin2 = (boolean) SharePrefUtil.get(getApplicationContext(), "sp_is_first_time_add_hs_margin2", true);
        if (isFirstTimeAddHSMargin2) {
            //更新融资融券交易列表设置
            AccessDbManager.create(TradeListSetDao.class).addOrUpdate(TradeSetListHelp.Companion.updateMarginTradeSetList());
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_is_first_time_add_hs_margin2", false);
            //根据已保存的账号更新期货、股票、统一登录信息中是否记住名称
            List<String> accountNameList = AccessDbManager.create(TradeAccountDao.class).getAccountNameList();
            Gson gson = new Gson();
            String futureLoginInfoListString = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "trade_login_info_future");
            // Gson returns null for a null JSON string, which is why the null check follows before
            // the loop.
            List<ZhiWenUtils.LoginInfo> futureLoginInfoList = gson.fromJson(futureLoginInfoListString, new TypeToken<List<ZhiWenUtils.LoginInfo>>() {
            }.getType());
            if (futureLoginInfoList != null && !futureLoginInfoList.isEmpty()) {
                for (ZhiWenUtils.LoginInfo loginInfo : futureLoginInfoList) {
                    if (accountNameList.contains(loginInfo.getUserName())) {
                        loginInfo.setIsRemeberName(true);
                    } else {
                        loginInfo.setIsRemeberName(false);
                    }
                }
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "trade_login_info_future", gson.toJson(futureLoginInfoList));
            }

            String stockLoginInfoListString = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "trade_login_info_stock");
            List<ZhiWenUtils.LoginInfo> stockLoginInfoList = gson.fromJson(stockLoginInfoListString, new TypeToken<List<ZhiWenUtils.LoginInfo>>() {
            }.getType());
            if (stockLoginInfoList != null && !stockLoginInfoList.isEmpty()) {
                for (ZhiWenUtils.LoginInfo loginInfo : stockLoginInfoList) {
                    if (accountNameList.contains(loginInfo.getUserName())) {
                        loginInfo.setIsRemeberName(true);
                    } else {
                        loginInfo.setIsRemeberName(false);
                    }
                }
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "trade_login_info_stock", gson.toJson(stockLoginInfoList));
            }

            String unifiedLoginInfoListString = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "trade_login_info_unified");
            List<ZhiWenUtils.LoginInfo> unifiedLoginInfoList = gson.fromJson(unifiedLoginInfoListString, new TypeToken<List<ZhiWenUtils.LoginInfo>>() {
            }.getType());
            if (unifiedLoginInfoList != null && !unifiedLoginInfoList.isEmpty()) {
                for (ZhiWenUtils.LoginInfo loginInfo : unifiedLoginInfoList) {
                    if (accountNameList.contains(loginInfo.getUserName())) {
                        loginInfo.setIsRemeberName(true);
                    } else {
                        loginInfo.setIsRemeberName(false);
                    }
                }
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "trade_login_info_unified", gson.toJson(unifiedLoginInfoList));
            }
        }

        boolean isFirstTimeAddStockVALIDDATE = (boolean) SharePrefUtil.get(getApplicationContext(), "sp_is_first_time_add_stock_validdate", true);
        if (isFirstTimeAddStockVALIDDATE) {
            //添加股票有效期的交易列表设置
            AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.Companion.addStockValidDateTradeSetList());
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_is_first_time_add_stock_validdate", false);
        }

        boolean isFirstTimeAddOPUL = (boolean) SharePrefUtil.get(getApplicationContext(), "sp_is_first_time_add_1", true);
        // The key name carries a numeric suffix instead of a description. Its flag works the same
        // way as the others.
        if (isFirstTimeAddOPUL) {
            //添加期货期权上限的交易列表设置
            AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.Companion.addFutureOPUpperLimitTradeSetList());
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_is_first_time_add_1", false);
        }
    }

    /**
     * 初始化本地数据
     */
    private void initLocal() {

        //行情-行情页面的提醒列表
        RemindUtils.initGlobalRemindMap();

    }

    /**
     * 网络相关信息
     */
    private void initNet() {
        //获取后台的服务器时间
        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        // The request is asynchronous, so onCreate does not wait for it. Until a reply arrives,
        // Global.isBeiJingTime and Global.timeMinus keep their earlier values.
        getServerTimeCall = httpAPI.getServiceCurrTime();
        getServerTimeCall.enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                long serverTime = DateUtils.parseStringToLong(s);
                long clientTime = System.currentTimeMillis();

                // The clock is trusted only within one hour (3,600,000 ms). Example: server
                // 10:00:00 and client 08:00:00 differ by 7,200,000 ms, so isBeiJingTime becomes
                // false and timeMinus becomes +7,200,000, the amount to add to local time. Within
                // the hour, timeMinus is left untouched.
                if (Math.abs(clientTime - serverTime) > 60 * 60 * 1000) {
                    Global.isBeiJingTime = false;
                    Global.timeMinus = serverTime - clientTime;
                } else {
                    Global.isBeiJingTime = true;
                }
            }

            // On failure, the time flags keep the values they had.
            @Override
            public void onFail(String errorMessage) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only progressCount is reset here. progress keeps its value, so a second onResume resumes
        // the bar from where it stopped.
        progressCount = 0;
        // Both loops start at once on the main-thread Handler. Each keeps itself going by posting
        // itself again until its own stop condition is met.
        handler.post(dataUpdateRunnable);
        handler.post(progressRunnable);
        // The two exchange lists are fetched and their return values are not used here.
        AccessDbManager.create(FuturesDao.class).getExchangeNoList();
        AccessDbManager.create(FuturesDao.class).getCFuturesExchangeNoList();
        // Fallback navigation after 3 seconds. Each progress tick is posted 20 ms later and two
        // full passes are needed, so this timer normally fires before the progress loop finishes.
        // It does nothing once the advert image has been tapped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isClickedImg) {
                    startAct();
                }
            }
        }, 3000L);

        // The one-second delay means the feeds first connect with whatever addresses the local
        // dictionary already holds. afterSysDictUpdateFinish restarts them when fresh rows arrive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化行情连接
                startMarketChartSocket();
                //读取后台重启周期
                startFetchBackgroundPeriod();
                //读取隐私政策地址和客服电话
                startFetchPrivacyPolicyAddr();
            }
        }, 1000L);
    }

    /**
     * 从字典表读取隐私政策地址和客服电话
     */
    private void startFetchPrivacyPolicyAddr() {
        // Each value overrides its Global default only when the dictionary row is non-empty.
        // Otherwise the previous URL or phone number stays.
        String privacyPolicyUrlContent = AccessDbManager.create(SysDictDao.class).getDescriptionByType("privacy_policy_addr");
        if (StringUtils.isNotEmpty(privacyPolicyUrlContent)) {
            LogUtils.i("testcoffee", "后台隐私政策链接：" + privacyPolicyUrlContent);
            Global.PRIVACY_POLICY_URL = privacyPolicyUrlContent;
        }

        String customerServicePhone = AccessDbManager.create(SysDictDao.class).getDescriptionByType("yewu_hotline_number");
        if (StringUtils.isNotEmpty(customerServicePhone)) {
            LogUtils.i("testcoffee", "客服电话：" + customerServicePhone);
            Global.gCustomServicePhone = customerServicePhone;
        }
    }

    /**
     * 从字典表读取后台重启周期（分钟），换算为毫秒
     */
    private void startFetchBackgroundPeriod() {
        String restartPeriodContent = AccessDbManager.create(SysDictDao.class).getDescriptionByType("background_restart_period");
        if (StringUtils.isNotEmpty(restartPeriodContent)) {
            // The dictionary stores minutes and DIFFER stores milliseconds. For example, "30"
            // becomes 30 × 60 × 1000 = 1,800,000. An empty value leaves DIFFER unchanged.
            StoreConstants.DIFFER = Long.parseLong(restartPeriodContent) * 60 * 1000;
        }
    }

    /**
     * 1.开启行情连接
     */
    private void startMarketChartSocket() {
        // Addresses are set before any feed starts, so each feed connects with the current Global
        // host and port. Of the six feeds, only four get addresses here, and the two chart feeds
        // start with what Global already holds.
        setMarketChartIp();
        MarketDataFeedFactory.getInstances().start();
        StockMarketDataFeedFactory.getInstances().start();
        DelayMarketDataFeedFactory.getInstances().start();
        StockDelayMarketDataFeedFactory.getInstances().start();
        ChartsDataFeedFactory.getInstances().start();
        StockChartsDataFeedFactory.getInstances().start();
    }

    /**
     * 2. 设置行情连接的IP地址和端口号
     */
    private void setMarketChartIp() {
        // 服务器列表（HttpAll.initServerListMap）里各行情服务的第一个地址；没有时保留现值
        String[] market = splitIpPort(CommonUtils.getReconnectIPByTypeAndCount("Market", 1));
        if (market != null) {
            Global.gMarketIp = market[0];
            Global.gMarketPort = market[1];
        }
        String[] stockMarket = splitIpPort(CommonUtils.getReconnectIPByTypeAndCount("StockMarket", 1));
        if (stockMarket != null) {
            Global.gStockMarketIp = stockMarket[0];
            Global.gStockMarketPort = stockMarket[1];
        }
        String[] delayMarket = splitIpPort(CommonUtils.getReconnectIPByTypeAndCount("DelayMarket", 1));
        if (delayMarket != null) {
            Global.gDelayMarketIp = delayMarket[0];
            Global.gDelayMarketPort = delayMarket[1];
        }
        String[] stockDelayMarket = splitIpPort(CommonUtils.getReconnectIPByTypeAndCount("StockDelayMarket", 1));
        if (stockDelayMarket != null) {
            Global.gStockDelayMarketIp = stockDelayMarket[0];
            Global.gStockDelayMarketPort = stockDelayMarket[1];
        }
    }

    /**
     * Splits at the last colon, so "a:b:80" gives ["a:b", "80"]. Null, a string with no colon, or
     * a colon at index 0 (for example ":80") gives null, and the caller then keeps the current
     * Global value.
     */
    private static String[] splitIpPort(String ipPort) {
        int index = ipPort == null ? -1 : ipPort.lastIndexOf(':');
        return index > 0 ? new String[]{ipPort.substring(0, index), ipPort.substring(index + 1)} : null;
    }

    /**
     * 记录耗时并移除所有待执行的任务
     */
    @Override
    protected void onDestroy() {
        // Logs the lifetime measured from the time field before tearing down.
        LogUtils.d("耗时", "time->=" + (System.currentTimeMillis() - time));
        super.onDestroy();
        // Passing null removes every pending runnable and message on this Handler. This includes
        // the delayed startAct timer and both loops, so none of them can run after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvUse = findViewById(R.id.tv_use);
        llView = findViewById(R.id.ll_view);
        vpView = findViewById(R.id.vp_view);
        sbLoad = findViewById(R.id.sb_load);
        iv_welcome_bg = findViewById(R.id.iv_welcome_bg);
        rl_welcome_bg = findViewById(R.id.rl_welcome_bg);
        // Looks up the same view id as iv_welcome_bg. The click handler is attached through this
        // reference.
        mIvWelcomeBg = findViewById(R.id.iv_welcome_bg);

        mIvWelcomeBg.setOnClickListener(v -> onViewClicked());

        ViewPagerImageAdapter viewPagerImageAdapter = new ViewPagerImageAdapter(this);

        vpView.setAdapter(viewPagerImageAdapter);

        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page index 3 is the only one that shows the tvUse button. Swiping away from it
                // hides the button again.
                if (position == 3) {
                    tvUse.setVisibility(View.VISIBLE);
                } else {
                    tvUse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct();
            }
        });

        // The dictionary can only turn the default image off, never on. Any non-empty value other
        // than "1", after trimming, clears gIsUseDefaultWelcomeImg, and an empty value keeps the
        // current setting.
        String isUseDefaultImgStr = AccessDbManager.create(SysDictDao.class).getDescriptionByType("is_use_default_welcome_img");
        //使用后台配置关于引导图的配置
        if (StringUtils.isNotEmpty(isUseDefaultImgStr)) {
            if (!"1".equals(isUseDefaultImgStr.trim())) {
                Global.gIsUseDefaultWelcomeImg = false;
            }
        }

        // When the default is kept, this block sets no image, so the image view keeps whatever the
        // layout gives it.
        if (!Global.gIsUseDefaultWelcomeImg) {
            //获取保存欢迎图的地址 如果存在则使用
            String welcomeImageUrl;
            // Tablets and phones read separate saved image paths. If the path is empty or the file
            // is missing, the flavor's bundled image is used.
            if (ScreenSizeUtil.isPad(this)) {
                welcomeImageUrl = (String) SharePrefUtil.get(this, "welcome_image_pad_path");//判断设备
            } else {
                welcomeImageUrl = (String) SharePrefUtil.get(this, "welcome_image_path");
            }

            LogUtils.d(TAG, "welcomeImageUrl->=" + welcomeImageUrl);

            if (!CommonUtils.isEmpty(welcomeImageUrl)) {
                File file = new File(welcomeImageUrl);
                if (file != null && file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    iv_welcome_bg.setImageURI(uri);
                } else {
                    //默认图片
                    if ("zhnew".equals(Constant.FLAVOR_JINSHANG)) {
                        iv_welcome_bg.setImageResource(R.mipmap.image_welcome_jinshang);
                    } else {
                        iv_welcome_bg.setImageResource(R.mipmap.image_welcome);
                    }
                }
            } else {
                //默认图片
                if ("zhnew".equals(Constant.FLAVOR_JINSHANG)) {
                    iv_welcome_bg.setImageResource(R.mipmap.image_welcome_jinshang);
                } else {
                    iv_welcome_bg.setImageResource(R.mipmap.image_welcome);
                }
            }
        }

        reqSqliteDataUtil = ReqSqliteDataUtil.getInstance(getApplicationContext());
        reqSqliteDataUtil.initView();
        // The bar is for display only and cannot be dragged. Its maximum of 100 matches the
        // threshold the progress runnable counts to.
        sbLoad.setEnabled(false);
        sbLoad.setMax(100);

        // Both checks must pass. Only then is the dictionary download started, and isNetAvailable
        // decides which branch dataUpdateRunnable takes.
        if (ConnectionUtils.isNetworkConnected(getApplicationContext()) && ConnectionUtils.isNetworkAvailable(getApplicationContext())) {
            isNetAvailable = true;
            reqSqliteDataUtil.requestSqliteData();
        } else {
            isNetAvailable = false;
        }

        // Every 20 ms, progress goes up by one. Reaching 100 completes a pass. After the first
        // pass progress resets to 0, and after the second (about 200 ticks, so at least four
        // seconds) the loop stops and navigates. Between ticks, a finished data request stops the
        // loop early and navigates.
        progressRunnable = new Runnable() {

            @Override
            public void run() {
                progress++;
                if (progress >= 100) {
                    progressCount++;

                    // progressCount counts completed passes since the last onResume. Only the
                    // value 2 ends the loop.
                    if (progressCount == 2) {
                        handler.removeCallbacks(progressRunnable);
                        LogUtils.i("WelcomeActivity", " 5秒后++++progressCount:" + progressCount);

                        if (!isClickedImg) {
                            startAct();
                        }
                    } else {
                        progress = 0;
                        handler.postDelayed(progressRunnable, 20L);
                    }
                } else {

                    // isReqFinished is read on every tick below 100, so a quick download can end
                    // the splash before even the first pass is done.
                    if (reqSqliteDataUtil.isReqFinished) {
                        handler.removeCallbacks(progressRunnable);
                        LogUtils.i("WelcomeActivity", "更新完+++progressCount:" + progressCount + "  progress:" + progress);
                        if (!isClickedImg) {
                            startAct();
                        }
                    } else {
                        handler.postDelayed(progressRunnable, 20L);
                    }
                }
            }
        };

        // Polls the download flags every 100 ms. Without network it does one feed restart and
        // stops, since no dictionary update will come.
        dataUpdateRunnable = new Runnable() {

            @Override
            public void run() {

                if (isNetAvailable) {
                    if (reqSqliteDataUtil.isSysDictReqFinished) {

                        //重置标记位
                        reqSqliteDataUtil.isSysDictReqFinished = false;
                        //字典表更新完后的处理
                        afterSysDictUpdateFinish();
                    }

                    // Polling stops only when the whole request has finished. Until then the
                    // runnable posts itself again.
                    if (reqSqliteDataUtil.isReqFinished) {
                        handler.removeCallbacks(dataUpdateRunnable);
                        LogUtils.i(TAG, "数据更新完。。。Thread:" + Thread.currentThread().getName());
                    } else {
                        handler.postDelayed(dataUpdateRunnable, 100);
                    }
                } else {
                    //如果没有网络，直接关闭dataUpdateRunnable
                    restartMarketChartSocket();
                    handler.removeCallbacks(dataUpdateRunnable);
                }
            }
        };
    }

    /**
     * 字典表更新完后，更新相关配置
     */
    private void afterSysDictUpdateFinish() {

        // Restarting first makes the feeds re-read their addresses after the dictionary rows
        // change.
        restartMarketChartSocket();

        Global.openStockMarketPermission = AccessDbManager.create(SysDictDao.class).getOpenStockMarketFlag();
        BaseUrl.HTTP_HOST_LIVE = AccessDbManager.create(SysDictDao.class).getLiveUrl("COMMON");
        //更新选股IP
        BaseUrl.httpHost_StockPick = AccessDbManager.create(SysDictDao.class).getStockPickIP("SH");
        //更新推送IP
        BaseUrl.httpHost_TuiSong = AccessDbManager.create(SysDictDao.class).getTuiSongIP();
        //股票申购
        Constant.IpoBaseUrl = AccessDbManager.create(SysDictDao.class).getIpoBaseUrl("SH");

        //行情订阅说明页地址
        String subscribeAddr = AccessDbManager.create(SysDictDao.class).getDescriptionByType("market_subscribe_addr", "COMMON");
        if (!CommonUtils.isEmpty(subscribeAddr)) {
            BaseUrl.HTTPHOST_SUBSCRIBE = subscribeAddr;
        }

        //现金理财地址
        String cashTreasureBaseUrl = AccessDbManager.create(SysDictDao.class).getCashTreasureBaseUrl();
        if (!CommonUtils.isEmpty(cashTreasureBaseUrl)) {
            Constant.CashTreasureUrl = cashTreasureBaseUrl;
        }

        //如果字典表中最优IP有更新的
        if (AccessConfig.cancelGateway) {
            String bestIPUrlMobileServer = AccessDbManager.create(SysDictDao.class).getBestIPUrl("COMMON");
            // Only runs when AccessConfig.cancelGateway is set. A new, non-empty, trimmed best
            // address that differs from the current one replaces it and is saved, so the next
            // launch restores it in initData.
            if (!CommonUtils.isEmpty(bestIPUrlMobileServer) && !BaseUrl.HTTP_HOST_BEST_IP.equals(bestIPUrlMobileServer.trim())) {
                BaseUrl.HTTP_HOST_BEST_IP = bestIPUrlMobileServer.trim();
                SharePrefUtil.put(GlobalBaseApp.getInstance(), "sp_best_ip_key_server_address", BaseUrl.HTTP_HOST_BEST_IP);
            }
        }

        //如果字典表中 保活的时间有更新
        String maxKeepTime = AccessDbManager.create(SysDictDao.class).getMaxKeepTime("COMMON");
        if (!CommonUtils.isEmpty(maxKeepTime)) {
            try {
                // The dictionary stores minutes and the keep-alive time is given in milliseconds.
                // For example, "15" becomes 900,000. A non-numeric value is caught and ignored,
                // which keeps the previous keep-alive time.
                int time = Integer.valueOf(maxKeepTime);
                RemeberPasswordUtils.INSTANCE.setKeepaliveTime(time * 60 * 1000);
            } catch (Exception e) {
            }
        }
        // Runs the same permission and sim-login steps as initData again, this time against the
        // freshly updated dictionary rows.
        PermissionUtils.getDefaultExchangePermission();

        String string = AccessDbManager.create(SysDictDao.class).getDescriptionByType("not_support_moni_login");
        if (!CommonUtils.isEmpty(string) && !"1".equals(string)) {
            AccessConfig.removeMoniAccount = false;
        }
        PermissionUtils.getNoMarketExchangeList();
    }

    /**
     * 重启行情连接
     */
    private void restartMarketChartSocket() {
        // Every feed is stopped before any is started again, so all six reconnect with the
        // addresses chosen by startMarketChartSocket.
        MarketDataFeedFactory.getInstances().stop();
        StockMarketDataFeedFactory.getInstances().stop();
        DelayMarketDataFeedFactory.getInstances().stop();
        StockDelayMarketDataFeedFactory.getInstances().stop();
        ChartsDataFeedFactory.getInstances().stop();
        StockChartsDataFeedFactory.getInstances().stop();
        startMarketChartSocket();
    }


    private void onViewClicked() {
        // Nothing happens without a configured advert URL. When one exists, isClickedImg is set
        // before opening the web page, which keeps the 3-second timer and the progress loop from
        // navigating meanwhile.
        String descriptionByType = AccessDbManager.create(SysDictDao.class).getDescriptionByType("advertise_click_url");
        if (!CommonUtils.isEmpty(descriptionByType)) {
            isClickedImg = true;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", descriptionByType);
            intent.putExtra("from", "WelcomeActivity");
            intent.putExtra("WebActivityTitle", getString(R.string.app_article_details));
            // Request code 1 is matched in onActivityResult to continue to the main screen when
            // the page closes.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 1 leads on to MainActivity. Any other result leaves
        // the user on this screen, where tvUse can still navigate.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            startAct();
        }
    }

    /**
     * startAct can be reached from the timer, the progress loop, the tvUse button and the advert
     * result. It does not finish this activity.
     */
    private void startAct() {

        //MainActivity不在栈中或已同意隐私政策时进入MainActivity
        boolean isAgreePrivacyPolicy = SharePrefUtil.getBoolean(GlobalBaseApp.getInstance(), "privacy_policy_agreed", false);
        // MainActivity is started when it is not yet on the AppManager stack. If it is already
        // there, it is started again only once the privacy policy has been agreed.
        if (!AppManager.getInstance().isContains(MainActivity.class) || isAgreePrivacyPolicy) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * progress runs from 0 to 100 within one pass. progressCount counts completed passes and is
     * reset in onResume.
     */
    private int progress, progressCount;
    private boolean isNetAvailable = false;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and every posted runnable runs on the UI thread.
     */
    private Handler handler = new Handler();

    private Runnable progressRunnable;
    private Runnable dataUpdateRunnable;
}
