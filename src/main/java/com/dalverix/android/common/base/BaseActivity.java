/*
 * Serves as the shared base for the app's screens, wiring each one into window setup, app-wide
 * services and a few global pop-ups. onCreate sets the content from layoutId or layoutView, goes
 * fullscreen in landscape or edge-to-edge with inset padding otherwise, registers the screen with
 * AppManager, EventBus and the news feed, and applies the saved language. onResume may block the
 * screen behind a password dialog when a kept login exists and the app stayed in the background
 * longer than the lock interval. News notifications reach update(), wait two seconds and then
 * split into two queues: notice or filled-mail types are shown one at a time, each dismissal
 * opening the next, while other types are gathered for three seconds and shown together in one
 * popup. EventBus handlers react to trade disconnects, condition-order results and trade logins.
 */
package com.dalverix.android.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.dialog.job.MarginExpiredDialogTask;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.business.password.PasswordUtils;
import com.dalverix.android.common.business.trade.TradeLoginUtil;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.businessmodel.http.BaseModel;
import com.dalverix.android.common.event.BaseEvent;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.FloatWindowUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.utils.gsonutils.NullStringToEmptyAdapterFactory;
import com.dalverix.android.common.view.dialog.AccessDialogV1;
import com.dalverix.android.common.view.dialog.FilledMailDialog;
import com.dalverix.android.common.view.popup.CloudOrderTouchedNoticePop;
import com.dalverix.android.common.view.popup.KnowPopupWindow;
import com.dalverix.android.common.view.popup.NewsPopupWindow;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import me.pqpo.librarylog4a.Log4a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract screen base: subclasses supply a layout and can override keyboardShowOrHide, which the
 * inset listener calls whenever the soft keyboard opens or closes.
 */
public abstract class BaseActivity extends AppCompatActivity implements Observer, KeyboardShowOrHideCallback {

    /**
     * Simple name of the concrete subclass, so log tags differ per screen without any subclass
     * setting it.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * Optional model set through setBaseModel; when present, onStart, onStop and onDestroy are
     * forwarded to it.
     */
    private BaseModel baseModel;

    protected AppManager mAppManager;

    /**
     * Several branches compare this result with literal names such as "WelcomeActivity" or
     * "MainActivity", so renaming a subclass changes which branches apply to it.
     */
    public String getActivityName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Built in onCreate with NullStringToEmptyAdapterFactory registered; it stays null when
     * onCreate returns early to restart the app.
     */
    public Gson mGson;

    /**
     * Holds the delayed timers from update and EventBusMainThread; onDestroy clears and nulls it
     * so pending timers do not fire after the screen is gone.
     */
    private CompositeDisposable mCompositeDisposable;


    /**
     * Static pointer to the screen most recently created or resumed, assigned in both onCreate and
     * onResume; getBaseActivity and getInstance return it.
     */
    public static BaseActivity baseActivity;
    /**
     * Screen-bright wake lock built in onCreate, taken in onResume when Global.isScreenBright is
     * set and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;
    private PowerManager pm;
    /**
     * Non-null while a three-second batching thread for ordinary notifications is pending;
     * handleMsg starts a new one only when this is null.
     */
    private Thread thread;
    /**
     * Time of the last back press that showed the quit toast; exit() measures the two-second
     * window from it.
     */
    private long time = 0;
    private NewsPopupWindow mNewsPopupWindow;
    private CloudOrderTouchedNoticePop touchedNoticePop;
    /**
     * Ordinary notifications gathered during the current three-second window; message 1 shows them
     * and then empties the list.
     */
    List<NotificationBean> beanList = new LinkedList<>();
    /**
     * Queue of notice and filled-mail notifications, kept free of repeated msgID values; putKnow
     * walks it with count.
     */
    List<NotificationBean> knowList = new LinkedList<>();
    /**
     * Static, so the index of the next notice to show and the running flag are shared by every
     * BaseActivity instance, not held per screen.
     */
    static int count = 0;
    private KnowPopupWindow knowPopupWindow;
    private Activity activity;
    /**
     * True while a notice chain is running; it stops message 0 from starting a second chain on top
     * of the current one.
     */
    static boolean isKonw = false;

    public static BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * Handler meant for subclasses; onDestroy removes its callbacks and messages and nulls it.
     */
    protected Handler baseHandler;

    /**
     * Created without an explicit Looper while the activity is constructed, so it runs on the main
     * thread; message 0 starts the notice chain and message 1 shows the batched news popup.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the first message 0 starts a chain, one second later; notices queued while it
            // runs are still shown because putKnow rereads knowList.size() on every step.
            if (msg.what == 0 && !isKonw) {
                LogUtils.e("NewsDataFeed-----putKnow-----" + 4);
                isKonw = true;
                postDelayed(() -> putKnow(), 1000);
            } else if (msg.what == 1) {
                // The batch is empty when every bean in the window had isShow set, since handleMsg
                // skips those.
                if (beanList.size() == 0) {
                    return;
                }
                LogUtils.i("baseActivity...news.", AppManager.getInstance().currentActivity());
                // The popup is bound to the screen in front, and it is rebuilt when a different
                // screen is now current.
                if (mNewsPopupWindow == null) {
                    activity = AppManager.getInstance().currentActivity();
                    mNewsPopupWindow = new NewsPopupWindow(activity);
                } else {
                    if (AppManager.getInstance().currentActivity() != activity) {
                        mNewsPopupWindow = new NewsPopupWindow(AppManager.getInstance().currentActivity());
                    }
                }
                // A single bean shows its own content; several show only a count, for example four
                // beans give setView(true, 4, null).
                if (beanList.size() == 1) {
                    mNewsPopupWindow.setView(false, 0, beanList.get(0));
                } else {
                    mNewsPopupWindow.setView(true, beanList.size(), null);
                }
                mNewsPopupWindow.showPopupWindow();
                // Emptying the list and nulling thread lets the next ordinary notification open a
                // fresh three-second window.
                beanList.clear();
                thread = null;
            }

        }
    };
    /**
     * Set in onCreate when the screen starts in landscape; it makes onCreate and onNewIntent skip
     * the edge-to-edge inset setup.
     */
    private boolean isLandScreen;
    /**
     * Views of the lock-password dialog, assigned by generateIntputPassSetView and read by the
     * dialog's confirm callback.
     */
    TextView hint;
    AppCompatEditText textPass;

    /**
     * True between onResume and onPause; the trade-login handler shows its alerts only while this
     * is set.
     */
    protected boolean isOnResume;
    /**
     * Last keyboard state seen by the inset listener, kept so keyboardShowOrHide fires only when
     * the state changes and not on every insets pass.
     */
    private boolean lastImeVisible = false;
    public boolean ImeVisible = false;
    /**
     * Bottom inset of the navigation bar, refreshed on every insets pass of the root view once
     * settingImmer has run.
     */
    public int navigationBarHeight = 0;

    /**
     * Must be called before onStart runs for the model to receive the onStart forward.
     */
    protected void setBaseModel(BaseModel baseModel) {
        this.baseModel = baseModel;
    }

    /**
     * A non-zero result wins over layoutView, which is then never consulted.
     */
    @Deprecated
    protected int layoutId() {
        return 0;
    }

    /**
     * Consulted only when layoutId returns 0, and called twice: once for the null check and once
     * for setContentView.
     */
    protected View layoutView() {
        return null;
    }


    /**
     * Order matters here: the route-parameter injection runs before the layout so layoutId or
     * layoutView can use the injected values, and the window feature request must come before
     * setContentView, or Android throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //路由参数注入
        ARouter.getInstance().inject(this);

        LogUtils.i(getActivityName(), "onCreate");

        //横屏时全屏显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The flag also picks the branch further down that skips the edge-to-edge setup for
            // landscape screens.
            isLandScreen = true;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        //设置布局
        if (layoutId() != 0) {
            setContentView(layoutId());
        } else if (layoutView() != null) {
            setContentView(layoutView());
        }
        // Created after the layout so every path out of onCreate, including the early restart
        // return, already has a container.
        mCompositeDisposable = new CompositeDisposable();

        //设置沉浸式模式
        if (isLandScreen) {
            LogUtils.i("baseActivity...news...MainActivity");
        } else {
            // The welcome screen alone goes fullscreen and, on API 28 and above, draws into the
            // display-cutout short edges; below API 28 it gets no special handling.
            if (TextUtils.equals(getActivityName(), "WelcomeActivity")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            } else {
                defaultImmersiveMode();
            }
        }


        mAppManager = AppManager.getInstance();

        // When AppManager reports an abnormal state, the app restarts and the return skips the
        // stack push, the EventBus and news registration and the rest of the setup.
        if (!mAppManager.isNormal()) {
            Log4a.e("后台杀死监控", "BaseActivity > 强杀运行");
            restartApp(this);//强杀后重启App
            return;
        }
        mAppManager.pushActivity(this);

        // Registered only after the restart check has passed.
        baseActivity = this;
        mGson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();

        // The wake lock is only created here; onResume decides whether to hold it.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        }

        // Registration makes every @Subscribe method of this class and its subclasses live;
        // onDestroy unregisters it, and the news observer uses the same WelcomeActivity exclusion
        // in both places.
        EventBus.getDefault().register(this);
        if (!TextUtils.equals(getActivityName(), "WelcomeActivity")) {
            NewsDataFeedFactory.getInstances().addObserver(this);
        }

        // 设置头部文字
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.header_pulldown);
        // These are static fields of the refresh library, shared by every refresh view, so each
        // onCreate overwrites them with strings in the current language.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.header_lasttime);
        // 设置底部文字
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.footer_pullup);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.footer_allfinish);
        /**
         * 设置应用语言
         */
        Locale appLanguage = LanguagesManager.getAppLanguage(this);
        // Applies the saved locale to the resource configuration and to the JVM default, then lets
        // DensityUtil pick up the updated resources.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = appLanguage;
        Locale.setDefault(appLanguage);
        getBaseContext().getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
        DensityUtil.resetGetResources(resources);

        // The playback observer follows this screen's lifecycle and passes 1 for playing and 2 for
        // paused to the float window; any exception is swallowed so onCreate still completes.
        try {
            StarrySky.with().playbackState().observe(this, new androidx.lifecycle.Observer<PlaybackStage>() {
                @Override
                public void onChanged(PlaybackStage playbackStage) {
                    if ("PLAYING".equals(playbackStage.getStage())) {
                        LogUtils.e("StarrySky----------PlaybackStage.PLAYING");
                        FloatWindowUtils.updatePlayState(1);
                    } else if ("PAUSE".equals(playbackStage.getStage())) {
                        LogUtils.e("StarrySky----------PlaybackStage.PAUSE");
                        FloatWindowUtils.updatePlayState(2);
                    } else if ("ERROR".equals(playbackStage.getStage())) {
                        LogUtils.e("StarrySky----------PlaybackStage.ERROR");
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(getActivityName(), "onStart");
        // Forwarded only when setBaseModel was called earlier.
        if (baseModel != null) baseModel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointing the static field makes the resumed screen the one returned by getInstance.
        baseActivity = this;
        LogUtils.i(getActivityName(), "onResume");
        // The lock is taken without a timeout and is held until onPause releases it; when
        // screen-bright is off, a held lock is dropped here.
        if (mWakeLock != null) {
            if (Global.isScreenBright) {
                mWakeLock.acquire();
            } else {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            }
        }

        isOnResume = true;
        LoginStoreInfo unifiedLoginStoreInfo = AutoLoginUtils.getUnifiedKeepLoginInfo();
        LoginStoreInfo futureLoginStoreInfo = AutoLoginUtils.getFutureKeepLoginInfo();
        LoginStoreInfo stockLoginStoreInfo = AutoLoginUtils.getStockKeepLoginInfo();

        // Lock check, which runs only off the welcome screen and only when at least one kept login
        // exists. Example: interval 300000 ms, background time T, resume at T + 400000 gives
        // 400000 > 300000, so the password dialog appears; resuming at T + 200000 instead clears
        // both keys.
        if (!TextUtils.equals(getActivityName(), "WelcomeActivity") && (unifiedLoginStoreInfo != null || futureLoginStoreInfo != null || stockLoginStoreInfo != null)) {

            // This class only reads these two keys and resets them; a zero time or a false flag
            // skips the dialog.
            boolean time_falg = (Boolean) SharePrefUtil.get(this, "goback_time_falg", false);
            long aLong = (Long) SharePrefUtil.get(this, "goback_time", 0L);
            long timeInterval = AutoLoginUtils.getLockAppTimeInterval();
            if (time_falg && aLong > 0 && timeInterval > 0) {//超过锁屏间隔需输入密码
                long userTime = System.currentTimeMillis();
                long temp_time = userTime - aLong;
                if (temp_time > timeInterval) {

                    // setCustomView inflates the input layout and assigns textPass and hint before
                    // the callbacks can run.
                    AccessDialogV1.getInstance().build(BaseActivity.this)
                            .title(getString(R.string.dialog_sys_set_time_hint8))
                            .setCustomView(generateIntputPassSetView())
                            .setConfirmCallback(new AccessDialogV1.ConfirmBtnCallback() {
                                @Override
                                public boolean onConfirm() {
                                    // Returning true closes the dialog only when the typed text
                                    // equals one of the stored passwords; a unified login offers
                                    // its three passwords, otherwise the future and stock ones are
                                    // used when present.
                                    if (textPass != null && textPass.getText() != null) {
                                        String s = textPass.getText().toString();
                                        List<String> passList = new ArrayList<>();
                                        if (unifiedLoginStoreInfo != null) {
                                            passList.add(unifiedLoginStoreInfo.getPassword());
                                            passList.add(unifiedLoginStoreInfo.getUnifiedFuturePwd());
                                            passList.add(unifiedLoginStoreInfo.getUnifiedStockPwd());
                                        } else {
                                            if (futureLoginStoreInfo != null) {
                                                passList.add(futureLoginStoreInfo.getPassword());
                                            }
                                            if (stockLoginStoreInfo != null) {
                                                passList.add(stockLoginStoreInfo.getPassword());
                                            }
                                        }
                                        if (!CommonUtils.isEmpty(s) && passList.contains(s)) {
                                            hint.setVisibility(View.INVISIBLE);
                                            // Clearing both keys stops the next resume from asking
                                            // again until a new background time is stored.
                                            SharePrefUtil.put(null, "goback_time", 0L);
                                            SharePrefUtil.put(null, "goback_time_falg", false);
                                            return true;
                                        } else {
                                            // A wrong or empty entry keeps the dialog open and
                                            // shows the hint.
                                            hint.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (hint != null) {
                                            hint.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return false;
                                }
                            })
                            .setConfirmBtnListener(getString(R.string.dialog_sys_set_time_hint6), new AccessDialogV1.ConfirmBtnListener() {
                                @Override
                                public void onConfirm() {

                                }
                            })
                            .setCancelBtnListener(getString(R.string.dialog_sys_set_time_hint7), new AccessDialogV1.CancelBtnListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling the lock exits the whole app, which also clears
                                    // every kept login.
                                    textPass = null;
                                    exitApp();
                                }
                            })
                            .show();

                } else {
                    // Back within the interval, so the stored time is cleared without prompting.
                    SharePrefUtil.put(this, "goback_time", 0L);
                    SharePrefUtil.put(this, "goback_time_falg", false);
                }
            } else {
                SharePrefUtil.put(this, "goback_time", 0L);
                SharePrefUtil.put(this, "goback_time_falg", false);
            }
        } else if (unifiedLoginStoreInfo == null && futureLoginStoreInfo == null && stockLoginStoreInfo == null) {
            // 无保持登录的回到前台也清掉切到后台的时间，免得之后新登录后打开的第一页按旧时间锁屏
            SharePrefUtil.put(this, "goback_time", 0L);
            SharePrefUtil.put(this, "goback_time_falg", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(getActivityName(), "onPause");
        // Pairs with the acquire in onResume so the screen-bright lock is never kept while the
        // screen is paused.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        isOnResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(getActivityName(), "onStop");

        // ToastUtil is reset when notifications are off.
        if (!ToastUtil.areNotificationsEnabled()) {
            ToastUtil.reset();
        }
        if (baseModel != null) baseModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the onCreate registrations: the stack entry, EventBus, the news observer, the
        // timers and the subclass handler.
        mAppManager.popActivity(this);
        LogUtils.i(getActivityName(), "onDestroy");
        EventBus.getDefault().unregister(this);
        if (!TextUtils.equals(getActivityName(), "WelcomeActivity")) {
            NewsDataFeedFactory.getInstances().deleteObserver(this);
        }
        clearDisposable();

        //移除handler消息
        if (baseHandler != null) {
            baseHandler.removeCallbacksAndMessages(null);
            baseHandler = null;
        }

        if (baseModel != null) baseModel.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i(getActivityName(), "onRestart");
    }

    /**
     * Recreates the container when clearDisposable has already nulled it.
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * clear() disposes every pending timer, and nulling the field marks the container as finished.
     */
    private void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity itself, not a child view that consumed it, hides
        // the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommonUtils.hideInputMethod(this);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 双击两次结束
     */
    public void exit() {
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            ToastUtil.showLong(R.string.mainactivity_quitapp);
        } else {
            exitApp();
        }
    }

    /**
     * Empty handler for plain String events; subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }

    /**
     * Wipes all three kept logins and the background-time keys, so no lock prompt or kept session
     * survives, saves the current market index, closes every screen, flushes the log and ends the
     * process.
     */
    public void exitApp(){
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        SharePrefUtil.put(BaseActivity.this, "goback_time", 0L);
        SharePrefUtil.put(BaseActivity.this, "goback_time_falg", false);
        SharePrefUtil.put(GlobalBaseApp.getInstance(), "current_market_index", Global.CURRENT_MARKET_INDEX);

        mAppManager.popAllActivity();
        Log4a.release();
        System.exit(0);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent event) {
        // A matching sender class and payload show the disconnect toast; screens are popped only
        // when the current order contract belongs to that market or, for futures, when this is the
        // ZhiYingSunSetActivity screen.
        if (event.getSendName().equals(StockTraderDataFeed.class.getName()) && event.getObject().equals("10")) {
            ToastUtil.showShort(R.string.systemset_stock_out);
            if (MarketUtils.isStock(Global.gContractInfoForOrder_stock)) {
                popUntillOne();
            }
        } else if (event.getSendName().equals(TraderDataFeed.class.getName()) && event.getObject().equals("00")) {
            ToastUtil.showShort(R.string.systemset_futures_out);
            if (MarketUtils.isGlobalFuture(Global.gContractInfoForOrder) || TextUtils.equals(getActivityName(), "ZhiYingSunSetActivity")) {
                popUntillOne();
            }
        }
    }

    /**
     * Global.OUT_FUTURES chooses which screen is spared: 1 keeps MainActivity, 2 keeps
     * ContractDetail3Activity, and any other value leaves the stack alone.
     */
    private void popUntillOne() {
        if (Global.OUT_FUTURES == 1) {
            if (!TextUtils.equals(getActivityName(), "MainActivity")) {
                AppManager.getInstance().popAllActivity();
            }
        } else if (Global.OUT_FUTURES == 2) {
            if (!TextUtils.equals(getActivityName(), "ContractDetail3Activity")) {
                AppManager.getInstance().popAllActivity();
            }
        }
    }

    /**
     * Starts the launcher intent in a cleared new task and then kills this process, so the app
     * comes back in a fresh process.
     */
    public void restartApp(Context context) {
        Log4a.e("后台杀死监控", "BaseActivity > restartApp");
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called by the news feed for every registered non-welcome screen, so each live screen gets
     * the bean; only NotificationBean payloads are handled, after a two-second timer that delivers
     * on the main thread.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof NotificationBean) {
            addDisposable(io.reactivex.Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> handleMsg(o)));
        }
    }

    /**
     * Does nothing on the trader-login and welcome screens; notice and filled-mail types go to the
     * one-by-one queue, and every other type goes to the three-second batch.
     */
    private void handleMsg(Object o) {
        LogUtils.e("NewsDataFeed-----putKnow-----" + 1);
        if (TextUtils.equals(getActivityName(), "TraderLoginActivity") || TextUtils.equals(getActivityName(), "WelcomeActivity")) {
            return;
        }
        LogUtils.e("NewsDataFeed-----putKnow-----" + 2);
        NotificationBean bean = (NotificationBean) o;
        if (bean.getMsgType().equals(Constant.KNOW) || bean.getMsgType().equals(Constant.FILLED_MAIL)) {
            // A msgID already in knowList is not added again. For example, the same notice
            // arriving twice leaves one entry, but message 0 is still sent, and the isKonw flag
            // makes it harmless.
            synchronized (this) {
                boolean check = false;
                for (int i = 0; i < knowList.size(); i++) {
                    if (knowList.get(i).getMsgID().equals(bean.getMsgID())) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    knowList.add(bean);
                }
                LogUtils.e("NewsDataFeed-----putKnow-----" + 3);
                handler.sendEmptyMessage(0);
            }
        } else {
            // Beans flagged isShow are not batched, but they can still start the three-second
            // window.
            if (!bean.getIsShow()) {
                beanList.add(bean);
            }
            // Beans that arrive while the thread sleeps join the same batch; after 3000 ms,
            // message 1 shows them on the main thread.
            if (thread == null) {
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }
        }

    }

    /**
     * Each call shows knowList[count] and advances count, and each dismissal calls it again.
     * Example with two notices: show index 0 (count 1), dismiss, show index 1 (count 2), dismiss,
     * then 2 is not below size 2, so everything resets.
     */
    private void putKnow() {
        LogUtils.e("NewsDataFeed-----putKnow-----" + "knowList.size() = " + knowList.size());
        if (count < knowList.size()) {
            showKnow(knowList.get(count));
            count++;
        } else {
            knowList.clear();
            knowPopupWindow = null;
            count = 0;
            isKonw = false;
        }
    }

    /**
     * knowList holds only the two types handled here, so every step opens something whose
     * dismissal continues the chain.
     */
    private void showKnow(NotificationBean bean) {
        if (bean.getMsgType().equals(Constant.KNOW)) {
            showKnowNews(bean);
        } else if (bean.getMsgType().equals(Constant.FILLED_MAIL)) {
            showFilledMailNews(bean);
        }
    }

    /**
     * Shown on whichever screen is in front; its dismissal moves the chain to the next notice.
     */
    private void showFilledMailNews(NotificationBean bean) {
        FilledMailDialog dialog = new FilledMailDialog(AppManager.getInstance().currentActivity(), bean);
        dialog.setOnDismissListener(dialog1 -> {
            putKnow();
        });
        dialog.show();
    }

    /**
     * Reuses the popup while the same screen is current, otherwise builds one on the new current
     * screen.
     */
    private void showKnowNews(NotificationBean bean) {
        if (knowPopupWindow == null) {
            activity = AppManager.getInstance().currentActivity();
            knowPopupWindow = new KnowPopupWindow(activity);
        } else {
            if (AppManager.getInstance().currentActivity() != activity) {
                knowPopupWindow = null;
                knowPopupWindow = new KnowPopupWindow(AppManager.getInstance().currentActivity());
            }
        }
        knowPopupWindow.setChecked();
        knowPopupWindow.setNotificationBean(bean);
        // The close button is shown only when getConfirmed() equals "2".
        if (bean.getConfirmed().equals("2")) {
            knowPopupWindow.getCloseButton().setVisibility(View.VISIBLE);
        } else {
            knowPopupWindow.getCloseButton().setVisibility(View.GONE);
        }
        // Outside touches and the back key are disabled, so the popup closes only through its own
        // controls, whose Dismiss call continues the chain.
        knowPopupWindow.setDismissWhenTouchOutside(false);
        knowPopupWindow.setOnBeforeShowCallback((popupWindow, anchorView, contentView) -> {
            knowPopupWindow.setBackPressEnable(false);
            return true;
        });
        knowPopupWindow.setCall(new KnowPopupWindow.Call() {
            @Override
            public void Dismiss() {
                putKnow();
            }
        });
        knowPopupWindow.showPopupWindow();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionFilledEvent(EventBusUtil.ConditionFilledEvent conditionFilledEvent) {
        // Skipped once the screen is finishing or destroyed, so the popup is not attached to a
        // dying window.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        if (touchedNoticePop == null) {
            touchedNoticePop = new CloudOrderTouchedNoticePop(this);
        }

        NetInfo netInfo = conditionFilledEvent.getNetInfo();
        // On success the order is parsed from infoT into "code  side  price  quantity+suffix".
        // buySale "1" picks remind9, otherwise remind10, and priceType "2" shows the
        // orderpage_shijia text instead of orderPrice. On failure the event's own message is
        // shown.
        if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
            touchedNoticePop.setTvStart(getString(R.string.conditionorder_remind7) + "  ");

            OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
            orderResponseInfo.MyReadString(netInfo.infoT);

            String bsStr = getString(orderResponseInfo.buySale.equals("1") ? R.string.conditionorder_remind9 : R.string.conditionorder_remind10);
            touchedNoticePop.setTvContent(orderResponseInfo.code + "  " + bsStr + "  " + (orderResponseInfo.priceType.equals("2") ? getString(R.string.orderpage_shijia) : orderResponseInfo.orderPrice) + "  " +
                    orderResponseInfo.orderNumber + getString(R.string.orderpage_zhiyingsun_dialog_show4));
        } else {
            touchedNoticePop.setTvStart(getString(R.string.conditionorder_remind8) + "  ");
            touchedNoticePop.setTvContent(conditionFilledEvent.getFilledMsg());
        }

        // A popup already on screen is refreshed in place instead of being shown a second time.
        if (touchedNoticePop.isShowing()) {
            touchedNoticePop.update();
        } else {
            touchedNoticePop.showPop();
        }
    }


    /**
     * Returns the same static screen as getBaseActivity.
     */
    public static BaseActivity getInstance() {
        return baseActivity;
    }

    /**
     * Reads the raw language preference string.
     */
    protected String getAppLanguage() {
        return SharePrefUtil.get(this, "app_language_pref_key");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language is applied to the base context before the activity uses it, and DensityUtil
        // is reset from the resources of the original base.
        super.attachBaseContext(LanguagesManager.attach(base));
        DensityUtil.resetGetResources(base.getResources());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-applies the portrait edge-to-edge setup when the screen is brought back with a new
        // intent.
        if (isLandScreen) {
            LogUtils.i("baseActivity...news...MainActivity");
        } else {
            //设置沉浸式模式
            defaultImmersiveMode();
        }
    }


    /**
     * Uses the decor root and passes false, so the root is padded only for the system bars and the
     * keyboard inset is ignored.
     */
    protected void defaultImmersiveMode() {
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        View rootView = contentView.getRootView();
        settingImmer(rootView, false);
    }

    /**
     * Draws behind the system bars, sets light-appearance bar icons only when gThemeSelectValue is
     * 0, and pads the root view from the insets.
     */
    protected void settingImmer(View rootView, boolean isImmer) {
        // 允许应用内容占用整个屏幕，包括系统栏区域
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), rootView);
        // 配置系统栏按钮/图标颜色
        if (Global.gThemeSelectValue == 0) {
            windowInsetsController.setAppearanceLightNavigationBars(true);
            windowInsetsController.setAppearanceLightStatusBars(true);
        } else {
            windowInsetsController.setAppearanceLightNavigationBars(false);
            windowInsetsController.setAppearanceLightStatusBars(false);
        }

        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // 获取所有系统栏的插图（状态栏、导航栏）
                int shouldType = WindowInsetsCompat.Type.systemBars();
                // With isImmer the keyboard is added to the mask, and the padding takes the larger
                // inset per side. For example, a 48 px navigation bar and an 800 px keyboard give
                // 800 px bottom padding.
                if (isImmer) {
                    shouldType = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime();
                }

                androidx.core.graphics.Insets insetsNavigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                //保存导航栏高度
                navigationBarHeight = insetsNavigation.bottom;

                androidx.core.graphics.Insets shouldInsets = insets.getInsets(shouldType);


                // 将系统栏的插图应用为布局的内边距
                v.setPadding(shouldInsets.left, shouldInsets.top, shouldInsets.right, shouldInsets.bottom);

                // 检查键盘可见性并处理状态变化
                boolean currentImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());

                // Only a change in keyboard visibility reaches keyboardShowOrHide, and the
                // unconsumed insets are returned so child views still receive them.
                if (currentImeVisible != lastImeVisible) {
                    // 键盘状态刚刚发生变化
                    lastImeVisible = currentImeVisible;
                    ImeVisible = currentImeVisible;
                    if (ImeVisible) {
                        keyboardShowOrHide(true);
                    } else {
                        keyboardShowOrHide(false);
                    }
                }
                return insets;
            }
        });

    }

    /**
     * Runs one second after a trade-login event. Type 0 covers futures, 1 stock and 3 unified
     * login, and alerts appear only while the screen is resumed. The margin-expiry check for types
     * 1 and 3 runs even when the screen is not resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMainThread(EventBusUtil.TradeLogin eventBus) {


        addDisposable(io.reactivex.Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {

                    if (isOnResume) {
                        if (eventBus.getTradeType() == 0) {
                            //先判断交易密码是否要过期   期货
                            if (Global.ispasswdOverdue && Global.isLogin && PasswordUtils.needShow(MarketTpye.GeneralType.FUTURE)) {
                                TradeLoginUtil.showPwOverdurAlert(this, true);
                            }

                            if (Global.isLogin) {

                                TradeLoginUtil.showHKEXMutilLoginAlert(this, TraderDataFeedFactory.getInstances(this));
                                TradeLoginUtil.showCBOEMutilLoginAlert(this, TraderDataFeedFactory.getInstances(this));

                            }
                            LogUtils.i("baseactivity...", "行情收费。。。");
                        } else if (eventBus.getTradeType() == 1) {
                            //股票
                            if (Global.isStockpasswdOverdue && Global.isStockLogin && PasswordUtils.needShow(MarketTpye.GeneralType.STOCK)) {
                                TradeLoginUtil.showPwOverdurAlert(this, false);
                            }
                            if (Global.isStockLogin) {
                                TradeLoginUtil.showNASDMutilLoginAlert(this, StockTraderDataFeedFactory.getInstances(this));
                                TradeLoginUtil.showTraderIdWebActivity(this);

                            }
                        } else if (eventBus.getTradeType() == 3) {
                            if (Global.isUnifiedLogin) {

                                TradeLoginUtil.showHKEXMutilLoginAlert(this, TraderDataFeedFactory.getInstances(this));

                                TradeLoginUtil.showCBOEMutilLoginAlert(this, TraderDataFeedFactory.getInstances(this));

                                TradeLoginUtil.showNASDMutilLoginAlert(this, StockTraderDataFeedFactory.getInstances(this));
                                TradeLoginUtil.showTraderIdWebActivity(this);
                            }
                        }
                    }
                    //查询保证金截止日期过期时间
                    if (eventBus.getTradeType() == 1 || eventBus.getTradeType() == 3) {
                        if (MarginExpiredDialogTask.getInstance().checkHandle(this)) {
                            MarginExpiredDialogTask.getInstance().execute(this, null);
                        }
                    }
                }));


    }


    /**
     * Default does nothing; subclasses override it to react to the keyboard.
     */
    @Override
    public void keyboardShowOrHide(boolean isShow) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When debug is on, volume-down opens the backdoor list route and reports the key as
        // unhandled.
        if (AccessConfig.isDebugOn && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ARouter.getInstance().build("/backdoor/BackdoorListActivity").navigation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the theme-less Resources.getDrawable(int) call.
     */
    public Drawable generateDrawable(int id) {
        return getResources().getDrawable(id);
    }


    /**
     * Each build reassigns textPass and hint, so the confirm callback always reads the views of
     * the dialog now on screen.
     */
    private View generateIntputPassSetView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sys_set_intput_pass, null);
        textPass = view.findViewById(R.id.inputPass);
        hint = view.findViewById(R.id.hint);
        return view;
    }


}
