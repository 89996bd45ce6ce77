/*
 * Acts as the application object. onCreate sets up routing, analytics, crash reporting, logging,
 * theme, per-process WebView data directories and push-page routes, and registers a lifecycle
 * callback; the class also supplies the startup dialog task list. The callback counts started
 * activities. When the count leaves zero, it restores saved logins into Global and restarts the
 * market, chart, news and logged-in trader feeds. When the count returns to zero, it stops those
 * feeds and stores the background time in shared preferences. The static context field is assigned
 * first in onCreate because many later steps read it.
 */
package com.drateren.newmtrader.appbase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.CrashHandler;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.base.dialog.IDialogTaskList;
import com.dalverix.android.common.base.dialog.job.AnniversaryDialogTask;
import com.dalverix.android.common.base.dialog.job.DailyBuyDialogTask;
import com.dalverix.android.common.base.dialog.job.MarginPlanDialogTask;
import com.dalverix.android.common.base.dialog.job.PrivacyPolicyDialogTask;
import com.dalverix.android.common.base.dialog.job.TradeLoginDialogTask;
import com.dalverix.android.common.base.dialog.job.UpdateDialogTask;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.event.FrontBackSwitchEvent;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.http.HttpAll;
import com.dalverix.android.common.jumper.PushJumpPageReader;
import com.dalverix.android.common.jumper.page.CommonWebJumppage;
import com.dalverix.android.common.jumper.page.ContractListJumpPage;
import com.dalverix.android.common.jumper.page.DLCListJumpPage;
import com.dalverix.android.common.jumper.page.OptionJumpPage;
import com.dalverix.android.common.jumper.page.ScreenerJumpPage;
import com.dalverix.android.common.jumper.page.SecurityStockListJumpPage;
import com.dalverix.android.common.jumper.page.StockFutureJumpPage;
import com.dalverix.android.common.jumper.page.StockMarketRankListJunpPage;
import com.dalverix.android.common.jumper.page.StockOptionJumpPage;
import com.dalverix.android.common.jumper.page.TurbineJumpPage;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.market.future.interfuture.DelayMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.dalverix.android.common.utils.AndroidRomUtil;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.FloatWindowUtils;
import com.dalverix.android.common.utils.FrescoUtils;
import com.dalverix.android.common.utils.Log4aInit;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PreferenceManager;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.UUIDUtils;
import com.dalverix.android.common.view.toast.Toaster;
import com.dalverix.android.me.bridge.jumppage.AboutUsJumppage;
import com.dalverix.android.me.bridge.jumppage.CloudOrderJumpPage;
import com.dalverix.android.me.bridge.jumppage.CloudZhiSunJumpPage;
import com.dalverix.android.me.bridge.jumppage.CommonFaqJumpPage;
import com.dalverix.android.me.bridge.jumppage.FeedbackAdviceJumppage;
import com.dalverix.android.me.bridge.jumppage.FutureShopJumpPage;
import com.dalverix.android.me.bridge.jumppage.MyChooseJumpPage;
import com.dalverix.android.me.bridge.jumppage.PasswordModifiedJumpPage;
import com.dalverix.android.me.bridge.jumppage.PreAlarmJumpPage;
import com.dalverix.android.me.bridge.jumppage.QuitAppJumppage;
import com.dalverix.android.me.bridge.jumppage.RiskAssessmentJumpPage;
import com.dalverix.android.me.bridge.jumppage.ServiceOnlineJumppage;
import com.dalverix.android.me.bridge.jumppage.StockShopJumpPage;
import com.dalverix.android.me.bridge.jumppage.SystemSetAccountManageJumpPage;
import com.dalverix.android.me.bridge.jumppage.SystemSetJumpPage;
import com.dalverix.android.me.bridge.jumppage.UseInstructionsJumpPage;
import com.dalverix.android.service.bridge.jumppage.CashInAndOutJumpPage;
import com.dalverix.android.service.bridge.jumppage.CashTreasureJumpPage;
import com.dalverix.android.service.bridge.jumppage.ContractDetailJumppage;
import com.dalverix.android.service.bridge.jumppage.IntegratedQueryJumppage;
import com.dalverix.android.service.bridge.jumppage.MarginCenterJumpPage;
import com.dalverix.android.service.bridge.jumppage.NewStockJumpPage;
import com.dalverix.android.service.bridge.jumppage.OpenAccountJumpPage;
import com.dalverix.android.service.bridge.jumppage.OptionSubscribeJumpPage;
import com.dalverix.android.service.bridge.jumppage.OverseaCardJumppage;
import com.dalverix.android.service.bridge.jumppage.PermissionApplyJumpPage;
import com.dalverix.android.service.bridge.jumppage.ProgressCheckJumppage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.drateren.beans.ErrorCode;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.WelcomeActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import me.pqpo.librarylog4a.Log4a;

import org.greenrobot.eventbus.EventBus;

/**
 * getAllDialogTask fulfils IDialogTaskList. The remaining work is driven by the Application
 * callbacks attachBaseContext, onCreate and onTerminate.
 */
public class BaseApp extends GlobalBaseApp implements IDialogTaskList {
    public static final String MIPUSH_TAG = "MIPUSH";
    private static final String MIPUSH_APP_ID = "MIPUSH_APP_ID_PLACEHOLDER";
    private static final String MIPUSH_APP_KEY = "MIPUSH_APP_KEY_PLACEHOLDER";
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, which is two hours.
     */
    private static final long FORCE_RESTART_TIME = 2 * 3600 * 1000;
    /**
     * 4 * 3600 * 1000 = 14,400,000 ms, which is four hours. The factors are int, but the product
     * stays below Integer.MAX_VALUE (about 2.147 billion), so nothing overflows before it is
     * widened to long.
     */
    private static final long FORCE_LOGINOUT_TIME = 4 * 3600 * 1000;

    private static boolean showDialogNextTime;

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs each time a header is built, so every layout given the default header gets
                // these background and text colours.
                layout.setPrimaryColorsId(R.color.new_base_bg_theme_color, R.color.new_base_text_color);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                layout.setPrimaryColorsId(R.color.new_base_bg_theme_color, R.color.new_base_text_color);//全局设置主题颜色
                // Mirrors the header creator, so pull-up footers share the same colours and
                // spinner style as the headers.
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Wall-clock time of the last move to the background. setBaseMeg seeds it with the start time,
     * and onActivityStopped overwrites it when the started count drops to zero.
     */
    private long toBackTime = 0;
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped. A value of 0
     * means no activity is visible, which is how foreground and background switches are detected.
     */
    private int count;

    /**
     * Call order matters: context is assigned first because Firebase, PreferenceManager, initSDK
     * and setBaseMeg read it, and handleWebviewDir must run before the first WebView is
     * constructed.
     */
    public void onCreate() {
        super.onCreate();
        // The static context is used throughout the class and by the lifecycle callbacks through
        // BaseApp.context, so it has to hold the application context before anything else uses it.
        context = getApplicationContext();

        // The log and debug switches are set only when the build-type constant is not "release".
        // They are set before ARouter.init so they apply to the router that init builds.
        if (!"release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(this);

        initJob();

        FirebaseAnalyticsInstance.init(context);

        // In non-release builds, each market, trader and delay-market host and port is loaded from
        // preferences keyed "temp_" plus the field name, and the value is written to both the live
        // Global field and its temp_ copy.
        if (!"release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)) {
            // 测试模式的通道地址
            Global.temp_gStockMarketIp = Global.gStockMarketIp = SharePrefUtil.get(this, "temp_gStockMarketIp");
            Global.temp_gStockMarketPort = Global.gStockMarketPort = SharePrefUtil.get(this, "temp_gStockMarketPort");

            Global.temp_gStockTraderIp = Global.gStockTraderIp = SharePrefUtil.get(this, "temp_gStockTraderIp");
            Global.temp_gStockTraderPort = Global.gStockTraderPort = SharePrefUtil.get(this, "temp_gStockTraderPort");

            Global.temp_gMarketIp = Global.gMarketIp = SharePrefUtil.get(this, "temp_gMarketIp");
            Global.temp_gMarketPort = Global.gMarketPort = SharePrefUtil.get(this, "temp_gMarketPort");

            Global.temp_gTraderIp = Global.gTraderIp = SharePrefUtil.get(this, "temp_gTraderIp");
            Global.temp_gTraderPort = Global.gTraderPort = SharePrefUtil.get(this, "temp_gTraderPort");

            Global.temp_gStockDelayMarketIp = Global.gStockDelayMarketIp = SharePrefUtil.get(this, "temp_gStockDelayMarketIp");
            Global.temp_gStockDelayMarketPort = Global.gStockDelayMarketPort = SharePrefUtil.get(this, "temp_gStockDelayMarketPort");

            Global.temp_gDelayMarketIp = Global.gDelayMarketIp = SharePrefUtil.get(this, "temp_gDelayMarketIp");
            Global.temp_gDelayMarketPort = Global.gDelayMarketPort = SharePrefUtil.get(this, "temp_gDelayMarketPort");

            Global.temp_gUnifiedTraderIp = Global.gUnifiedTraderIp = SharePrefUtil.get(this, "temp_gUnifiedTraderIp");
            Global.temp_gUnifiedTraderPort = Global.gUnifiedTraderPort = SharePrefUtil.get(this, "temp_gUnifiedTraderPort");

        }

        // The gateway is cancelled unless the stored "gate_preference" flag is true. For example,
        // if no flag has been saved yet, getBoolean returning false makes cancelGateway true.
        AccessConfig.cancelGateway = !SharePrefUtil.getBoolean(getApplicationContext(), "gate_preference");
        // Theme index, defaulting to 0 when nothing is stored. Only 0 selects the day theme; any
        // other value selects night.
        Global.gThemeSelectValue = (int) SharePrefUtil.get(getApplicationContext(), "theme_select_value", 0);
        try {
            // Android only allows the WebView data-directory suffix to be set before the first
            // WebView is created in the process, so this call must come before the new WebView
            // below.
            handleWebviewDir(this);
            // Constructing a WebView here loads the WebView provider once at startup. Any failure
            // is caught together with the directory handling, so a missing provider does not stop
            // onCreate.
            new WebView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a stored 1 takes the else branch: the market price colour becomes white and
        // AppCompat is forced into night mode.
        if (Global.gThemeSelectValue == 0) {
            //白天
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            //黑夜
            Global.gMarketPriceBlack = Color.WHITE;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        }
        MobConfig.init();

        // Must run before setBaseMeg and registerPages, which come later in onCreate, so
        // preference-backed helpers are ready when those steps run.
        PreferenceManager.init(context);
        // Initialises storage state, crash reporting, image loading, file logging, language and
        // floating windows in a fixed order; see initSDK.
        initSDK();

        // Hides the hidden-API warning on Android 9 and later before any further reflective
        // library work runs.
        closeAndroidPDialog();

        // Sets the default time zone and version globals that later code reads.
        setBaseMeg();

        // Populates the push jump-page table so that routes arriving through notifications can be
        // resolved by key.
        registerPages();

        Toaster.init(this);

        // Started/stopped counting is used rather than resumed/paused so that moving between two
        // of the app's own activities never registers as leaving the app.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The check runs before count is incremented, so only the transition from 0 to 1
                // triggers the foreground work. For example, if A is started (0 to 1) and then B
                // is started (1 to 2), the work runs once.
                if (count == 0) {//后台切换到前台
                    LogUtils.e("viclee", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    Log4a.i("用户操作监控。。。", "用户把应用后台切回前台。。。。。BaseApp");

                    // The server list is rebuilt only if it was emptied, for example after the
                    // process was recreated while in the background.
                    if (Global.serverListMap.isEmpty()) {
                        HttpAll.initServerListMap();
                    }

                    // Cleared before the feeds restart so that their code sees the app as being in
                    // the foreground.
                    Global.gIsInBackGround = false;

                    // Resets the process-wide default zone to GMT+8 on each return, because the
                    // default can drift while the app is in the background.
                    TimeZone tz = TimeZone.getTimeZone("GMT+8");
                    TimeZone.setDefault(tz);


                    // Each public feed is stopped before it is started so that any connection left
                    // from before the background switch is dropped and a fresh one opened.
                    ChartsDataFeedFactory.getInstances().stop();
                    ChartsDataFeedFactory.getInstances().start();

                    StockChartsDataFeedFactory.getInstances().stop();
                    StockChartsDataFeedFactory.getInstances().start();

                    MarketDataFeedFactory.getInstances().stop();
                    MarketDataFeedFactory.getInstances().start();


                    StockMarketDataFeedFactory.getInstances().stop();
                    StockMarketDataFeedFactory.getInstances().start();

                    DelayMarketDataFeedFactory.getInstances().stop();
                    DelayMarketDataFeedFactory.getInstances().start();

                    StockDelayMarketDataFeedFactory.getInstances().stop();
                    StockDelayMarketDataFeedFactory.getInstances().start();

                    NewsDataFeedFactory.getInstances().stop();
                    NewsDataFeedFactory.getInstances().start();

                    // Saved logins are restored into Global before the isLogin and isStockLogin
                    // checks below, so those flags decide which trader feeds restart. A stored
                    // unified login takes precedence: when present, the futures and stock records
                    // are not read at all.
                    LoginStoreInfo storeUnifiedInfo = AutoLoginUtils.getUnifiedKeepLoginInfo();
                    if (null != storeUnifiedInfo) {
                        // A unified session is treated as a real account, so both
                        // simulated-account flags are cleared.
                        Global.isUnifiedLogin = true;
                        Global.isMoniAccount = false;
                        Global.isMoniAccount_stock = false;
                        Global.unifiedUserAccount = storeUnifiedInfo.getClientNo();
                        Global.unifiedUserPassWd = storeUnifiedInfo.getPassword();
                    } else {
                        // The futures and stock logins are restored independently, so either, both
                        // or neither may be set.
                        LoginStoreInfo storeFutureInfo = AutoLoginUtils.getFutureKeepLoginInfo();
                        if (null != storeFutureInfo) {
                            Global.isLogin = true;

                            // A login type of "M" marks a simulated account. Any other value,
                            // including null, marks a real account.
                            if ("M".equals(storeFutureInfo.getLoginType())) {
                                Global.isMoniAccount = true;
                            } else {
                                Global.isMoniAccount = false;
                            }

                            Global.userAccount = storeFutureInfo.getClientNo();
                            Global.userPassWd = storeFutureInfo.getPassword();
                        }

                        LoginStoreInfo storeStockInfo = AutoLoginUtils.getStockKeepLoginInfo();
                        if (null != storeStockInfo) {
                            Global.isStockLogin = true;

                            if ("M".equals(storeStockInfo.getLoginType())) {
                                Global.isMoniAccount_stock = true;
                            } else {
                                Global.isMoniAccount_stock = false;
                            }

                            Global.stockUserAccount = storeStockInfo.getClientNo();
                            Global.stockUserPassWd = storeStockInfo.getPassword();
                        }
                    }

                    // Trader feeds restart only for sessions marked as logged in. The trade tip
                    // flag is cleared first so that the reconnect does not prompt again.
                    if (Global.isLogin) {
                        Global.isNeedTradeTip = false;
                        TraderDataFeedFactory.getInstances(BaseApp.context).stop();
                        TraderDataFeedFactory.getInstances(BaseApp.context).start(false);
                        Log4a.i("用户操作监控。。。", "登录期货并从后台返回。。。。。BaseApp");
                    }

                    if (Global.isStockLogin) {
                        Global.isStockNeedTradeTip = false;
                        StockTraderDataFeedFactory.getInstances(BaseApp.context).stop();
                        StockTraderDataFeedFactory.getInstances(BaseApp.context).start(false);
                    }

                    // isChinaFuturesLogin is not restored from saved login data above, so this
                    // branch runs only if the flag stayed set in memory across the background
                    // period.
                    if (Global.isChinaFuturesLogin) {
                        Global.isCFNeedTradeTip = false;
                        ChinaFuturesTradeDataFeedFactory.getInstances(BaseApp.context).stop();
                        ChinaFuturesTradeDataFeedFactory.getInstances(BaseApp.context).start();
                    }

                    if (Global.isUnifiedLogin) {
                        Global.isUnifiedNeedTradeTip = false;
                        UnifiedTraderDataFeedFactory.getInstances(BaseApp.context).stop();
                        UnifiedTraderDataFeedFactory.getInstances(BaseApp.context).start(false);
                    }

                    // true marks the move to the foreground. Subscribers receive it only after
                    // every feed has been restarted.
                    EventBus.getDefault().post(new FrontBackSwitchEvent(true));
                }
                // The increment happens after the zero check, so the matching decrement in
                // onActivityStopped is balanced.
                count++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The decrement happens before the check, so the background work runs on the
                // transition from 1 to 0. For example, with two started activities, stopping one
                // leaves 1 and nothing happens.
                count--;
                if (count == 0) {//前台切换到后台
                    LogUtils.e("viclee", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    Log4a.i("用户操作监控。。。", "用户把应用切到后台。。。。。BaseApp");
                    Global.gIsInBackGround = true;

                    // All public feeds are stopped unconditionally. Trader feeds below are stopped
                    // only if the matching login flag is set, mirroring the restart rules.
                    MarketDataFeedFactory.getInstances().stop();
                    StockMarketDataFeedFactory.getInstances().stop();
                    DelayMarketDataFeedFactory.getInstances().stop();
                    StockDelayMarketDataFeedFactory.getInstances().stop();
                    ChartsDataFeedFactory.getInstances().stop();
                    StockChartsDataFeedFactory.getInstances().stop();
                    NewsDataFeedFactory.getInstances().stop();

                    if (Global.isLogin) {
                        TraderDataFeedFactory.getInstances(BaseApp.context).stop();
                    }
                    if (Global.isStockLogin) {
                        StockTraderDataFeedFactory.getInstances(BaseApp.context).stop();
                    }
                    if (Global.isChinaFuturesLogin) {
                        ChinaFuturesTradeDataFeedFactory.getInstances(BaseApp.context).stop();
                    }
                    if (Global.isUnifiedLogin) {
                        UnifiedTraderDataFeedFactory.getInstances(BaseApp.context).stop();
                    }

                    // The same moment is kept in memory in toBackTime and written under
                    // "goback_time" and "stop_time", with "goback_time_falg" set to true. Other
                    // code can read these after a process restart to find out how long the app was
                    // away.
                    toBackTime = System.currentTimeMillis();
                    SharePrefUtil.put(context, "goback_time", System.currentTimeMillis());
                    SharePrefUtil.put(context, "goback_time_falg", true);

                    // 记录切到后台的时间
                    long stop_time = System.currentTimeMillis();
                    SharePrefUtil.put(context, "stop_time", stop_time);
                    // false marks the move to the background. It is posted after the feeds are
                    // stopped and the timestamps are saved.
                    EventBus.getDefault().post(new FrontBackSwitchEvent(false));
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    //切换图标，慎用！
    public void switchAppIcon(Context context) {
        // The launcher icon is switched by enabling one launcher activity component and disabling
        // the other. DONT_KILL_APP keeps the process alive while the change is made.
        PackageManager pm = getPackageManager();
        String oldIconName = (String) SharePrefUtil.get(context, "app_icon", "normal");
        // Both arms of the conditional give "normal", so iconName is "normal" whenever this runs.
        String iconName = TextUtils.isEmpty("0") ? "normal" : "normal";
        LogUtils.e("switchIcon-----normal");
        // Work is done only when the stored icon is not already "normal". With the default
        // "normal" stored, nothing changes.
        if (!oldIconName.equals("normal")) {
            if (iconName.equals("anniversary")) {
                LogUtils.e("switchIcon-----anniversary-----switch");
                SharePrefUtil.put(context, "app_icon", "anniversary");
                // Disables the current launcher entry before enabling the other one, so the two
                // entries are not enabled at the same moment.
                pm.setComponentEnabledSetting(new ComponentName(context, "com.drateren.newmtrader.activity.WelcomeActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                pm.setComponentEnabledSetting(new ComponentName(context, "com.drateren.newmtrader.activity.AnniversaryActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (iconName.equals("normal")) {
                // Records "normal" first, so the next call sees that the icon already matches and
                // skips the component changes.
                LogUtils.e("switchIcon-----normal-----switch");
                SharePrefUtil.put(context, "app_icon", "normal");
                pm.setComponentEnabledSetting(new ComponentName(context, "com.drateren.newmtrader.activity.AnniversaryActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                pm.setComponentEnabledSetting(new ComponentName(context, "com.drateren.newmtrader.activity.WelcomeActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }

        }
    }

    /**
     * 重启app
     *
     * @param activity
     */
    public void restartApp(Context activity) {
        // Starts WelcomeActivity as the root of a fresh task and then kills this process, so a new
        // process is created for the restart.
        Log4a.e("后台杀死监控", "BaseApp > restartApp");
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // NEW_TASK is needed because startActivity is called on the Application rather than on an
        // Activity. CLEAR_TASK removes every existing activity from the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The kill comes after startActivity has returned, so the launch request has already been
        // handed to the system.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The time zone is set here for the whole process at startup. The version globals come from
     * the installed package info.
     */
    private void setBaseMeg() {
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        TimeZone.setDefault(tz);

        // Starts the background timer at launch, so toBackTime is never left at 0 after onCreate.
        toBackTime = System.currentTimeMillis();

        try {
            PackageManager pm = context.getPackageManager();
            LogUtils.i("context.getPackageName():" + context.getPackageName());
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the legacy int version field. A later call would overwrite it with
            // the same value.
            Global.VERSION_CODE = pi.versionCode;
            Global.VERSION_NAME = pi.versionName;
            // The server type is passed as the fixed string "release" in every build, whatever the
            // build-type constant holds.
            String serverType = "release";
            ErrorCode.setTypeAndName(serverType, Global.VERSION_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * setBugly runs before CrashHandler.init, so the crash reporter is configured before the app
     * installs its own handler.
     */
    private void initSDK() {
        CommonUtils.updateExternalStorageState(context);

        setBugly();

        CrashHandler.getInstance().init(getApplicationContext());


        // Images must be initialised before any screen that loads images through the Fresco
        // helpers is created.
        FrescoUtils.initialize(context);

        Log4aInit.init(context);

        LanguagesManager.init(this);

        FloatWindowUtils.init(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the router that ARouter.init set up in onCreate.
        ARouter.getInstance().destroy(); //销毁路由
    }

    /**
     * The device id, when one is available, is used both as the crash report device id and as the
     * device model, so reports can be grouped by install.
     */
    private void setBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context); // App的策略Bean
        // An empty id leaves both strategy fields unset, and the library's own values apply.
        String deviceId = UUIDUtils.getUniqueID();
        //自定义策略进行初始化：
        if (!CommonUtils.isEmpty(deviceId)) {
            strategy.setDeviceID(deviceId);
            strategy.setDeviceModel(deviceId);
        }
        // The channel string is fixed to "zhnew" for all builds.
        strategy.setAppChannel("zhnew");

        // In debug mode, ANR traces and main-thread stacks are captured, and all-thread stacks are
        // attached to reports through setAllThreadStackEnable.
        if (AccessConfig.buglyDebug) {
            strategy.setEnableCatchAnrTrace(true);
            strategy.setEnableRecordAnrMainStack(true);
            // The third argument is the library's debug switch, turned on here together with the
            // separate debug app id.
            CrashReport.initCrashReport(context, "BUGLY_DEBUG_APP_ID", true, strategy);
            CrashReport.setAllThreadStackEnable(
                    context,
                    true,
                    true
            );
        } else {
            // Outside debug mode, the debug switch is true except when the build-type constant
            // equals "release".
            if ("release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)) {
                CrashReport.initCrashReport(context, "BUGLY_APP_ID", false, strategy);
            } else {
                CrashReport.initCrashReport(context, "BUGLY_APP_ID", true, strategy);
            }
        }
    }

    /**
     * Exposes the Application's registration method to code that holds a BaseApp reference.
     */
    public void registerActivityLifecycleCallback(ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Builds a single string from the throwable's own stack trace followed by one trace per step
     * of its getCause chain, then logs it under the tag "crash".
     */
    private void crashLog(Throwable e) {
        StringWriter stackTrace = new StringWriter();
        // 打印日志到输出流
        PrintWriter writer = new PrintWriter(stackTrace);
        e.printStackTrace(writer);
        // 循环打印出每个 "Caused by: " 的原因
        Throwable cause = e.getCause();
        // The loop stops when getCause returns null. A throwable with no cause writes just one
        // trace.
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes everything into the StringWriter before toString is
        // read.
        writer.close();
        LogUtils.e("crash", stackTrace.toString());
    }

    /**
     * Finishes every activity tracked by AppManager and then terminates the JVM with status 0.
     */
    public static void exitApp() {
        AppManager.getInstance().popAllActivity();
        System.exit(0);
        // System.exit normally does not return, so this kill runs only if exit returned without
        // ending the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LanguagesManager before it reaches super, so the
        // application's resources use the locale that LanguagesManager picks.
        super.attachBaseContext(LanguagesManager.attach(base));
        // MultiDex must be installed after super.attachBaseContext has attached the context, and
        // before onCreate loads classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Returns true only when a running-process entry has this process's pid and a process name
     * equal to the package name, which means this is the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // If no entry matches, for example in a :suffix child process, the method falls through
        // and returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // 关闭Android P上的隐藏API警告弹窗
    private static void closeAndroidPDialog() {
        // SDK 28 is Android P. On older versions nothing is touched.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // Each reflective step has its own try, so a failure here does not prevent the
                // ActivityThread flag from being set below.
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // currentActivityThread is static, so invoke is called with a null receiver and
                // returns the process's ActivityThread.
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Setting mHiddenApiWarningShown to true makes the framework behave as if the
                // warning had already been shown for this process.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call maps a string key to a jump-page class in the PushJumpPageReader singleton. Keys
     * are used exactly as written, for example "contractlist" and "dlcList".
     */
    private void registerPages() {
        PushJumpPageReader.getInstance().registerJumpPage("openAccount", OpenAccountJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("cashInAndOut", CashInAndOutJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("newStock", NewStockJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("cashTreasure", CashTreasureJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("permissionApply", PermissionApplyJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("progressCheck", ProgressCheckJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("integratedQuery", IntegratedQueryJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("contractDetail", ContractDetailJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("optionSubscribe", OptionSubscribeJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("overseaCard", OverseaCardJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("commonWeb", CommonWebJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("myChooseManage", MyChooseJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("preAlarmManage", PreAlarmJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("cloudZhiSun", CloudZhiSunJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("cloudOrder", CloudOrderJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("futureShop", FutureShopJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("stockShop", StockShopJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("riskAssessment", RiskAssessmentJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("passwordModified", PasswordModifiedJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("systemSet", SystemSetJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("commonFaq", CommonFaqJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("useInstructions", UseInstructionsJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("serviceOnline", ServiceOnlineJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("feedbackAdvice", FeedbackAdviceJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("aboutUs", AboutUsJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("quit", QuitAppJumppage.class);
        PushJumpPageReader.getInstance().registerJumpPage("contractlist", ContractListJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("optionList", OptionJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("stockFutureList", StockFutureJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("screenerList", ScreenerJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("turbineList", TurbineJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("stockMarketRankList", StockMarketRankListJunpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("stockOptionList", StockOptionJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("dlcList", DLCListJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("securityStockList", SecurityStockListJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("marginCenter", MarginCenterJumpPage.class);
        PushJumpPageReader.getInstance().registerJumpPage("systemSetAccountManage", SystemSetAccountManageJumpPage.class);
    }

    /**
     * 需要 App 启动后弹出的 Dialog 可以放置在这里
     */
    @Override
    public List<AccessDialogTask> getAllDialogTask() {
        // A new list is built on every call, so callers can change it freely. Tasks appear in the
        // order they are added, starting with the privacy policy task.
        List<AccessDialogTask> resultList = new ArrayList<>();
        resultList.add(new PrivacyPolicyDialogTask());
        resultList.add(new UpdateDialogTask());
        resultList.add(new AnniversaryDialogTask());
        resultList.add(new MarginPlanDialogTask());
        resultList.add(new DailyBuyDialogTask());
        resultList.add(new TradeLoginDialogTask());

        return resultList;
    }

    private static void handleWebviewDir(Context context) {
        // Per-process WebView data directories and their lock files exist only from Android P on,
        // so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { //小于安卓9 不需要处理
            return;
        }
        try {
            final Set<String> dirPaths = new HashSet<>();
            String packageName = context.getPackageName();
            // Application.getProcessName is available from API 28, which the version check above
            // guarantees.
            String processName = getProcessName();
            String dataPath = context.getDataDir().getAbsolutePath();
            // In a secondary process, WebView gets its own data directory. If the process name is
            // empty, the package name is used as the suffix instead.
            if (!TextUtils.equals(context.getPackageName(), processName)) { //判断不等于默认进程名称
                String suffix = TextUtils.isEmpty(processName) ? packageName : processName;
                // For example, a process named "<package>:remote" stores WebView data under
                // app_webview_<package>:remote. That directory's lock file is the one added to the
                // set below.
                WebView.setDataDirectorySuffix(suffix);
                final String newSuffix = "_" + suffix;
                dirPaths.add(dataPath + "/app_webview" + newSuffix + "/webview_data.lock");
                // EMUI devices are given an extra app_hws_webview directory as a candidate.
                if (AndroidRomUtil.isEmui()) {
                    dirPaths.add(dataPath + "/app_hws_webview" + newSuffix + "/webview_data.lock");
                }
            } else {
                // In the main process, both the default app_webview lock file and the suffixed one
                // are candidates, since either may exist.
                final String suffix = "_" + processName;
                dirPaths.add(dataPath + "/app_webview/webview_data.lock");
                dirPaths.add(dataPath + "/app_webview" + suffix + "/webview_data.lock");
                if (AndroidRomUtil.isEmui()) {
                    dirPaths.add(dataPath + "/app_hws_webview/webview_data.lock");
                    dirPaths.add(dataPath + "/app_hws_webview" + suffix + "/webview_data.lock");
                }
            }
            // 只处理第一个存在的锁文件
            for (String path : dirPaths) {
                // HashSet does not keep insertion order, so when several lock files exist, which
                // one is handled first depends on hash order.
                File file = new File(path);
                if (file.exists()) {
                    // Only one lock file is handled; the loop stops after the first existing file.
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param file webview_data.lock 文件
     */
    private static void tryLockOrRecreateFile(File file) {
        // Tries to take an exclusive lock on the WebView lock file. If the lock is free it is
        // released at once. If the lock cannot be taken, or opening the file fails, the file is
        // deleted and then recreated.
        try {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                // tryLock returns null when another program holds an overlapping lock, instead of
                // blocking.
                FileLock fileLock = randomAccessFile.getChannel().tryLock();
                if (fileLock != null) {
                    // Releasing the lock straight away leaves the file free for WebView.
                    // try-with-resources then closes the RandomAccessFile.
                    fileLock.close();
                } else {
                    // The delete result decides whether createFile makes a replacement. If the
                    // delete fails, no new file is created.
                    boolean result = file.delete();
                    createFile(file, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, a file that no longer exists counts as not deleted, so createFile
            // does nothing for it.
            boolean result = file.exists() ? file.delete() : false;
            createFile(file, result);
        }
    }

    /**
     * Creates the file again only when the preceding delete succeeded and nothing has recreated
     * the path in the meantime. Any I/O error is printed and ignored.
     */
    private static void createFile(File file, boolean result) {
        try {
            // For example, if result is false because the delete failed, or the file has already
            // reappeared, no file is created.
            if (result && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
