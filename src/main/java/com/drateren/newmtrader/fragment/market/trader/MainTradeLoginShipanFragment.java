/*
 * Drives the trading-account login screen for four account types, held in index as 0 unified, 1
 * futures, 2 stock and 3 China futures. onCreateView builds the spinners and fills the broker and
 * saved-account data from the local database and SharedPreferences, and the account-type and
 * broker spinners rebuild that state on each selection. A login click validates the form, writes
 * the chosen server and credentials into Global, registers this fragment as an Observer on the
 * matching data feed, starts a countdown and restarts the feed. Feed results arrive in update() as
 * TraderTag codes and become MyHandler messages, and the handler then runs afterLoginSuccess or
 * the failure, verification and settlement dialogs.
 */
package com.drateren.newmtrader.fragment.market.trader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.android.common.adapter.SelTradeAccountPopAdapter;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.encrypt.Des3Encrypt;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.business.trade.TradeLoginUtil;
import com.dalverix.android.common.business.zhiwen.SharePrefModel;
import com.dalverix.android.common.business.zhiwen.ZhiWenPresenter;
import com.dalverix.android.common.business.zhiwen.ZhiWenUtils;
import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeAccountDao;
import com.dalverix.android.common.db.beandao.TradeIpDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.CheckTradeLoginEvent;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.event.RefreshFingerPrintEvent;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeed;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.SettleInfoBean;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.ActivityUtils;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.LoginOutCountdownUtil;
import com.dalverix.android.common.utils.LoginSelectIpUtil;
import com.dalverix.android.common.utils.RegexUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.utils.WordUtils;
import com.dalverix.android.common.view.dialog.CfSettleInfoDialog;
import com.dalverix.android.common.view.dialog.DoubleVerificationDialog;
import com.dalverix.android.common.view.dialog.PasswordInputDialog;
import com.dalverix.android.common.view.dialog.ViewDialog;
import com.dalverix.android.common.view.popup.SelTradeAccountPop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drateren.beans.ErrorCode;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.CfSelCompanyActivity;
import com.drateren.newmtrader.activity.OpenAccountActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer for the trade feeds, the ZhiWenUtils.View callbacks used by ZhiWenPresenter,
 * and the account popup's click listener; all three route back into the same form fields and
 * index.
 */
public class MainTradeLoginShipanFragment extends BaseFragment implements Observer, ZhiWenUtils.View, SelTradeAccountPopAdapter.IAccountPopClickedListener {
    /**
     * Request code for the broker picker; onActivityResult reads the returned bean only when the
     * code matches.
     */
    private static final int                  REQUESTCODE_ONE     = 0;
    /**
     * Selected account-type code: 0 unified, 1 futures, 2 stock, 3 China futures. It picks the
     * feed, the DB type code, the prefs keys and the event numbers throughout. Inside init() it
     * can briefly hold a spinner position instead.
     */
    private              int                  index;
    /**
     * Position of tradeIpBean within tradeIpBeanList and spTradeType; restored from prefs by
     * getIpIndex and passed on to saveToTradeAccount.
     */
    private              int                  ipIndex;
    /**
     * Fragment argument that chooses which account types the screen offers; see init().
     */
    private              int                  loginType;
    private              List<String>         accountTypeList;
    private              ArrayAdapter<String> accountTypeAdapter;
    private              List<String>         tradeTypeList;
    private              ArrayAdapter<String> tradeTypeAdapter;
    /**
     * Saved accounts for the current broker and account type, reloaded by getTradeAccountBean; its
     * first entry becomes tradeAccountBean.
     */
    private              List<TradeAccountBean> tradeAccountBeanList;
    private              TradeAccountBean     tradeAccountBean;
    /**
     * Brokers for the current account type, read by DB type code; spTradeType positions index
     * straight into this list.
     */
    private              List<TradeIpBean>    tradeIpBeanList;
    private              TradeIpBean          tradeIpBean;
    /**
     * Per-type feed singletons from their factories; the field matching index is the one started,
     * observed and stopped.
     */
    private              TraderDataFeed       traderDataFeed;
    private              StockTraderDataFeed  stockTraderDataFeed;
    /**
     * Market family that matches index; it is handed to ZhiWenPresenter, the countdown and the
     * verification dialog when they are created.
     */
    private              MarketTpye.GeneralType              generalType;
    /**
     * True while the plain password field is shown. False in ZhiWen mode, where afterClickLogin
     * reads the password from etZhiwenPassword instead.
     */
    boolean               showPasswordLogin = true;

    public int getIndex() {
        return index;
    }

    /**
     * Cleared by initIPData when no best broker has been pinged yet; while it is false,
     * SelectBastNetTradeIP events are shown as a toast.
     */
    private boolean isPingFinished = true;

    public static MainTradeLoginShipanFragment newInstance() {
        return new MainTradeLoginShipanFragment();
    }



    private ChinaFuturesTradeDataFeed chinaFuturesTradeDataFeed;
    private UnifiedTraderDataFeed     unifiedTraderDataFeed;
    private SelTradeAccountPop        accountPop;
    private DoubleVerificationDialog  verificationDialog;
    /**
     * Runs feed results on the handler's looper. The WeakReference lets a pending message outlive
     * the fragment without holding it, and messages for a collected fragment are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainTradeLoginShipanFragment> weakReference;

        MyHandler(MainTradeLoginShipanFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }

            // A set gIsFromTradeDialog flag consumes one message: the flag is reset and that
            // message is skipped, including the countdown cancel at the end.
            if (Global.gIsFromTradeDialog) {
                Global.gIsFromTradeDialog = false;
                return;
            }
            MainTradeLoginShipanFragment fragment = weakReference.get();
            int text = 0;
            switch (msg.what) {
                // what 1 comes from the login-success tags; afterLoginSuccess itself returns early
                // unless obj is null.
                case 1:
                    fragment.afterLoginSuccess(msg);
                    break;
                // what 2 carries the failing tag code in arg1. Code 202 stops the futures feed,
                // 302 the stock feed and 502 the China futures feed; each also removes this
                // observer and picks the account label used in the hint dialog.
                case 2:
                    fragment.etPassword.setText("");
                    if (msg.arg1 == 202 && fragment.traderDataFeed != null) {
                        fragment.traderDataFeed.stop();
                        fragment.deleteObserverFuture();
                        text = R.string.accounts_futures;
                    }
                    if (msg.arg1 == 302 && fragment.stockTraderDataFeed != null) {
                        fragment.stockTraderDataFeed.stop();
                        fragment.deleteObserverStock();
                        text = R.string.accounts_stock;
                    }
                    if (msg.arg1 == 502 && fragment.chinaFuturesTradeDataFeed != null) {
                        fragment.chinaFuturesTradeDataFeed.stop();
                        fragment.deleteObserverChinaFuture();
                        text = R.string.accounts_futures;
                    }
                    if (fragment != null) {
                        fragment.hideDoubleVerificationDialog();
                    }
                    // In ZhiWen mode, a reply equal to the fixed wrong-password text opens the
                    // manual password dialog. Otherwise ERR_LOGIN_0001 shows a hint built from the
                    // account label chosen above.
                    if (msg.obj != null && ((String) msg.obj).equals("登录密码错误") && !fragment.showPasswordLogin)
                        fragment.showPasswordInput();
                    else if (msg.obj != null && ((String) msg.obj).equals(ErrorCode.ERR_LOGIN_0001)) {
                        ViewDialog.hintPass(fragment.getActivity(), fragment.getString(R.string.errorcode_10001), Html.fromHtml(fragment.getString(text)));
                    }
                    break;

                // what 3 comes from tags 229 and 329 and asks for the second verification step.
                case 3:
                    if (fragment != null) {
                        fragment.showDoubleVerificationDialog();
                    }
                    break;
                // what 4 (tag 530) shows the China futures settlement text: the content of every
                // entry joined in order, or a fixed notice when the list is empty.
                case 4:
                    CfSettleInfoDialog settleInfoDialog = new CfSettleInfoDialog(fragment.getActivity());
                    StringBuilder content = new StringBuilder("");
                    if (fragment.chinaFuturesTradeDataFeed.getSettleInfoList().size() > 0) {
                        for (int i = 0; i < fragment.chinaFuturesTradeDataFeed.getSettleInfoList().size(); i++) {
                            content.append(((SettleInfoBean.RequestDataBean) fragment.chinaFuturesTradeDataFeed.getSettleInfoList().get(i)).getContent());
                        }
                        settleInfoDialog.getTextViewContent().setText(content.toString());
                    } else {
                        settleInfoDialog.getTextViewContent().setText(fragment.getString(R.string.orderpage_alert10));
                    }
                    settleInfoDialog.show();
                    break;
                // what 5 (tag 611) is the unified-account failure; the unified feed is stopped
                // only while the unified type is still selected.
                case 5:
                    fragment.etPassword.setText("");
                    if (fragment.index == 0 && fragment.unifiedTraderDataFeed != null) {
                        fragment.unifiedTraderDataFeed.stop();
                        fragment.deleteObserverUnified();
                    }
                    if (msg.obj != null && ((String) msg.obj).equals(ErrorCode.ERR_LOGIN_0001)) {
                        ViewDialog.hintPass(fragment.getActivity(), fragment.getString(R.string.errorcode_10001), Html.fromHtml(fragment.getString(R.string.accounts_integrated)));
                    }
                default:
                    break;
            }
            // Every message that gets this far ends the login countdown.
            if (fragment.loginOutCountdownUtil != null) {
                fragment.loginOutCountdownUtil.cancel();
            }
        }
    }

    /**
     * Order matters here. bindView must run before init touches the views, initIPData needs the
     * broker list and ipIndex that init sets, and the listeners are attached last, after the
     * spinners hold their first adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindView(view);
        initView();
        initIPData();
        setViewsColor();
        viewListener();
        return view;
    }
    private LoginOutCountdownUtil loginOutCountdownUtil;
    /**
     * Builds the shared state: the handler that update() posts to, the four feed singletons, and
     * the fragment arguments. getArguments() must be non-null and carry loginType.
     */
    private void initView() {
        accountTypeList = new ArrayList<>();
        tradeTypeList = new ArrayList<>();
        baseHandler = new MyHandler(this);
        traderDataFeed = TraderDataFeedFactory.getInstances(getActivity());
        stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(getActivity());
        chinaFuturesTradeDataFeed = ChinaFuturesTradeDataFeedFactory.getInstances(getActivity());
        unifiedTraderDataFeed = UnifiedTraderDataFeedFactory.getInstances(getActivity());
        Bundle arguments = getArguments();
        loginType = arguments.getInt("loginType");
        from = arguments.getString("from");
        isMoni = arguments.getBoolean("isMoni",true);
        init(loginType);
        initZhiWen();
    }
    /**
     * Selects an account-type position from outside. A position past the adapter's end, such as 3
     * when only two types are listed, falls back to 0.
     */
    public void select(int index){
        if (accountTypeAdapter.getCount()>index){
            spAccountType.setSelection(index);
        }else {
            spAccountType.setSelection(0);
        }
    }
    /**
     * Sets up the form for loginType. 0 lets the user pick any type, 1 and 2 fix futures or stock,
     * 3 fixes China futures with a picked broker, and 4 fixes unified. Each branch sets
     * generalType, the broker list by DB type code ("23" unified, "21" futures, "22" stock, "01"
     * China futures), the starting index and, except 3, ipIndex. The account-type adapter is built
     * last from whatever list the branch left.
     */
    private void init(int loginType) {

        // The default list order matches the index codes, so position equals index unless a branch
        // below replaces the list.
        accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));
        accountTypeList.add(getString(R.string.tab1fragment_futures));
        accountTypeList.add(getString(R.string.tab1fragment_stock));
        accountTypeList.add(getString(R.string.tab1fragment_cfutures));

        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));

        if (loginType == 0) {
            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),3);
            llIpRoot.setVisibility(View.VISIBLE);
            ivAccountType.setVisibility(View.VISIBLE);
            if (AccessConfig.cancelGateway) {
                llTradeTypeRoot.setVisibility(View.GONE);
            } else {
                llTradeTypeRoot.setVisibility(View.VISIBLE);
            }
            rlTradeType.setVisibility(View.VISIBLE);
            tvAccountType.setVisibility(View.GONE);
            generalType = MarketTpye.GeneralType.UNIFIED;
            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("23");
            spAccountType.setEnabled(true);
            // Restores the type saved by afterClickLogin; with the default four-entry list it is
            // both the position and the code.
            index = (int) SharePrefUtil.get(getActivity(), "login_account_type", 0);

            // With only two entries, a saved China futures code 3 maps to position 1 and every
            // other code to position 0. Here index holds a position until the account-type
            // listener converts it.
            if (AccessConfig.onlyFutureAccount){
                accountTypeList.clear();
                accountTypeList.add(getString(R.string.tab1fragment_futures));
                accountTypeList.add(getString(R.string.tab1fragment_cfutures));
                if (index == 3){
                    index = 1;
                }else {
                    index = 0;
                }
            }

            // These callers get only unified and stock, starting on unified.
            if ("twoStock".equals(from)||"PersonalActivityTwoStock".equals(from)){
                accountTypeList.clear();
                accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));
                accountTypeList.add(getString(R.string.tab1fragment_stock));
                index = 0;
            }
            if ("PersonalActivity".equals(from)){
                accountTypeList.clear();
                accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));
                accountTypeList.add(getString(R.string.tab1fragment_futures));
                accountTypeList.add(getString(R.string.tab1fragment_stock));
                index = 0;
            }
            // spTradeType positions are used as indices into tradeIpBeanList, so tradeTypeList has
            // to stay aligned with it.
            tradeTypeList.clear();
            for (int i = 0; i < tradeIpBeanList.size(); i++) {
                WordUtils.addTradeTypeList(getContext(),tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
            }
            // Theme 0 uses the light item layouts; any other theme value uses the black ones.
            if (Global.gThemeSelectValue == 0) {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
            } else {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
            }
            spTradeType.setAdapter(tradeTypeAdapter);
            // For loginType 0 the broker position comes from the prefs key of the restored type.
            ipIndex = getIpIndex(index);

        } else if (loginType == 1 || loginType == 2) {
            ivAccountType.setVisibility(View.GONE);
            if (AccessConfig.cancelGateway) {
                llTradeTypeRoot.setVisibility(View.GONE);
            } else {
                llTradeTypeRoot.setVisibility(View.VISIBLE);
            }
            rlTradeType.setVisibility(View.VISIBLE);
            tvAccountType.setVisibility(View.GONE);
            // The account type is fixed in these modes, so the spinner is disabled and index is
            // set directly.
            spAccountType.setEnabled(false);
            if (loginType == 1) {
                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),1);
                llIpRoot.setVisibility(View.VISIBLE);
                generalType = MarketTpye.GeneralType.FUTURE;
                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");
                index = 1;
                ipIndex = getIpIndex(index);
            } else {
                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),2);
                llIpRoot.setVisibility(View.VISIBLE);
                generalType = MarketTpye.GeneralType.STOCK;
                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");
                index = 2;
                ipIndex = getIpIndex(index);
            }
            tradeTypeList.clear();
            for (int i = 0; i < tradeIpBeanList.size(); i++) {
                WordUtils.addTradeTypeList(getContext(), tradeTypeList,tradeIpBeanList.get(i).getBrokerName());
            }
            if (Global.gThemeSelectValue == 0) {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
            } else {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
            }
            spTradeType.setAdapter(tradeTypeAdapter);
        } else if (loginType == 3) {
            // China futures has no IP spinner or broker spinner. The broker is shown in
            // tvAccountType and picked through CfSelCompanyActivity, and ipIndex is left
            // unchanged.
            llIpRoot.setVisibility(View.GONE);
            atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));
            ivAccountType.setVisibility(View.GONE);
            // With cancelGateway the trade-type row is shown here, the reverse of the other
            // branches; without it, the row's visibility is not touched.
            if (AccessConfig.cancelGateway) {
                llTradeTypeRoot.setVisibility(View.VISIBLE);
            }
            rlTradeType.setVisibility(View.GONE);
            tvAccountType.setVisibility(View.VISIBLE);
            generalType = MarketTpye.GeneralType.CFUTURE;
            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");
            spAccountType.setEnabled(false);
            tradeTypeList.clear();
            index = 3;
        }else if (loginType == 4) {
            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),3);
            llIpRoot.setVisibility(View.VISIBLE);

            ivAccountType.setVisibility(View.GONE);
            if (AccessConfig.cancelGateway) {
                llTradeTypeRoot.setVisibility(View.GONE);
            } else {
                llTradeTypeRoot.setVisibility(View.VISIBLE);
            }
            rlTradeType.setVisibility(View.VISIBLE);
            tvAccountType.setVisibility(View.GONE);
            generalType = MarketTpye.GeneralType.UNIFIED;
            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("23");
            spAccountType.setEnabled(false);
            tradeTypeList.clear();
            for (int i = 0; i < tradeIpBeanList.size(); i++) {
                WordUtils.addTradeTypeList(getContext(),tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
            }
            if (Global.gThemeSelectValue == 0) {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
            } else {
                tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
            }
            spTradeType.setAdapter(tradeTypeAdapter);
            index = 0;
            ipIndex = getIpIndex(index);
        }

        if (Global.gThemeSelectValue == 0) {
            accountTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, accountTypeList.toArray(new String[]{}));
            accountTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
        } else {
            accountTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, accountTypeList.toArray(new String[]{}));
            accountTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
        }
        spAccountType.setAdapter(accountTypeAdapter);
        // No listener is attached yet, so this only sets the starting item; viewListener runs
        // later.
        spAccountType.setSelection(index);
    }

    /**
     * Creates a new presenter for the current generalType. It switches straight into ZhiWen mode
     * when ZhiWen is available, has been set up and its switch is on. It runs again on each
     * account-type change and replaces the previous presenter.
     */
    private void initZhiWen() {
        zhiWenPresenter = new ZhiWenPresenter(getContext(), this, new SharePrefModel(),generalType);
        zhiWenPresenter.init();
        if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus()) {
            if (zhiWenPresenter != null) {
                showZhiWenLogin();
            }
        }
    }

    /**
     * Flag 1 re-initialises the presenter and re-enters ZhiWen mode if all three conditions now
     * hold. Any other flag falls back to the password form with a tip that opens settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFingerPrintEvent(RefreshFingerPrintEvent event) {
        if (1 == event.flag) {
            if (zhiWenPresenter != null) {
                zhiWenPresenter.init();
                if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus()) {
                    showZhiWenLogin();
                }
            }
        } else {
            showGoToZhiWenSetting();
        }
    }

    /**
     * View references filled by bindView. The m-prefixed fields point at some of the same ids and
     * are used only to register clicks.
     */
    private LinearLayout                     llLoginpager;
    private LinearLayout                     llLoginview;
    private AppCompatTextView                atvAccounttype;
    private AppCompatTextView                atvTradetype;
    private AppCompatTextView                atvUsername;
    private AppCompatTextView                atvPassword;
    private ImageView                        ivTradetype;
    private ImageView                        ivShowAccount;
    private TextView                         tvRememberAccount;
    private TextView                         tvSimulationAccount;
    private Spinner                          spAccountType;
    private ImageView                        ivAccountType;
    private LinearLayout                     llTradeTypeRoot;
    private RelativeLayout                   rlTradeType;
    private Spinner                          spTradeType;
    private TextView                         tvAccountType;
    private LinearLayout                     llUsername;
    private EditText                         etUsername;
    private LinearLayout                     llPassword;
    private EditText                         etPassword;
    private EditText                         etZhiwenPassword;
    private ImageView                        ivShowPw;
    private Button                           btnLogin;
    private CheckBox                         cbRememberAccount;
    private LinearLayout                     llRememberPw;
    private CheckBox                         cbRemember;
    private LinearLayout                     llZhiwenLogin;
    private TextView                         tvZhiwenLogin;
    private TextView                         tvTip;
    /**
     * Replaced by initZhiWen; afterLoginSuccess, the ZhiWen button and the refresh event all use
     * whichever instance is current.
     */
    private ZhiWenPresenter zhiWenPresenter;
    private View                             mIvAccounttype;
    private View                             mIvTradetype;
    private View                             mIvShowAccount;
    private View                             mIvShowPw;
    private View                             mBtnLogin;
    private View                             mLlRememberAccount;
    private View                             mLlRememberPw;
    private View                             mTvSimulationAccount;
    private Spinner spIpType;
    private LinearLayout llIpRoot;

    /**
     * Loads the starting broker and saved account for the current index. For types 0 to 2 it uses
     * tradeIpBeanList[ipIndex] only when ipIndex is in range: with 3 brokers and a saved ipIndex
     * of 5, nothing is selected and the form keeps its previous contents. It passes true so the
     * last-login record may override the username.
     */
    private void initIPData() {
        if (index == 0 || index == 1 || index == 2) {
            if (tradeIpBeanList != null) {
                if (tradeIpBeanList.size() > ipIndex) {
                    tradeIpBean = tradeIpBeanList.get(ipIndex);
                    spTradeType.setSelection(ipIndex);
                    getTradeAccountBean(tradeIpBean);
                    setIpAndAccountData(true);
                    // pingBastTradeIPBrokerId is still null, so a later SelectBastNetTradeIP
                    // result is shown to the user.
                    if (Global.pingBastTradeIPBrokerId == null) {
                        isPingFinished = false;
                    }
                }
            }
        } else {
            // China futures restores its broker from the pref that afterLoginSuccess writes as
            // brokerName + "," + brokerId, split at the first comma. For example "BrokerA,123-X"
            // gives the name "BrokerA" and the id "123-X", and both are used to look the bean up
            // in the DB.
            String getIP = SharePrefUtil.get(GlobalBaseApp.getInstance(), "cfuture_login_ip");
            LogUtils.i("initIPData...cf...", getIP);
            if (getIP != null) {
                String brokerName = getIP.substring(0, getIP.indexOf(","));
                String brokerID = getIP.substring(getIP.indexOf(",") + 1);
                tradeIpBean = AccessDbManager.create(TradeIpDao.class).getTradeIpBean(brokerName, brokerID);
                getTradeAccountBean(tradeIpBean);
                setIpAndAccountData(true);
            } else {
                // With no stored broker, "--" marks the field as unset; the login and ZhiWen
                // checks reject that value.
                if (tvAccountType != null) {
                    tvAccountType.setText("--");
                }
            }
        }
    }

    private void viewListener() {
        // Each account-type selection rebuilds generalType, the broker list and spinner, and
        // index, then refreshes the verification dialog, the presenter and the form. Positions are
        // mapped to index codes because the list can be shortened: with onlyFutureAccount,
        // position 0 is futures (1) and position 1 is China futures (3); for the twoStock callers,
        // position 1 is stock (2).
        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),3);
                    llIpRoot.setVisibility(View.VISIBLE);
                    atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));
                    if (AccessConfig.cancelGateway) {
                        llTradeTypeRoot.setVisibility(View.GONE);
                    } else {
                        llTradeTypeRoot.setVisibility(View.VISIBLE);
                    }
                    rlTradeType.setVisibility(View.VISIBLE);
                    tvAccountType.setVisibility(View.GONE);
                    // With onlyFutureAccount, position 0 is the futures entry, so the futures IP
                    // spinner and broker list "21" replace the unified ones, and index becomes 1
                    // below.
                    if (AccessConfig.onlyFutureAccount){
                        LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),1);
                        generalType = MarketTpye.GeneralType.FUTURE;
                        tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");
                    }else {
                        generalType = MarketTpye.GeneralType.UNIFIED;
                        tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("23");
                    }
                    tradeTypeList.clear();
                    for (int i = 0; i < tradeIpBeanList.size(); i++) {
                        WordUtils.addTradeTypeList(getContext(),tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                    }
                    if (Global.gThemeSelectValue == 0) {
                        tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                        tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                    } else {
                        tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                        tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                    }
                    spTradeType.setAdapter(tradeTypeAdapter);
                    index = position;
                    if (AccessConfig.onlyFutureAccount){
                        index = 1;
                    }
                    ipIndex = getIpIndex(index);
                } else if (position == 1) {
                    if (AccessConfig.onlyFutureAccount){
                        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));
                        if (AccessConfig.cancelGateway){
                            llTradeTypeRoot.setVisibility(View.VISIBLE);
                        }
                        rlTradeType.setVisibility(View.GONE);
                        llIpRoot.setVisibility(View.GONE);
                        tvAccountType.setVisibility(View.VISIBLE);
                        // The China futures username is cleared; initIPData below refills it from
                        // the broker saved in prefs, if there is one.
                        etUsername.setText(null);
                        generalType = MarketTpye.GeneralType.CFUTURE;
                        tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");
                        tradeTypeList.clear();
                        index = 3;
                    }else {
                        LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),1);

                        llIpRoot.setVisibility(View.VISIBLE);
                        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));
                        if (AccessConfig.cancelGateway) {
                            llTradeTypeRoot.setVisibility(View.GONE);
                        } else {
                            llTradeTypeRoot.setVisibility(View.VISIBLE);
                        }
                        rlTradeType.setVisibility(View.VISIBLE);
                        tvAccountType.setVisibility(View.GONE);
                        generalType = MarketTpye.GeneralType.FUTURE;
                        tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");
                        index = position;

                        // twoStock lists only unified and stock, so position 1 means stock here
                        // and overrides the futures setup above.
                        if ("twoStock".equals(from)||"PersonalActivityTwoStock".equals(from)) {
                            generalType = MarketTpye.GeneralType.STOCK;
                            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");
                            index = 2;
                        }
                        ipIndex = getIpIndex(index);
                        // tradeTypeList is rebuilt after the twoStock override so it matches the
                        // final tradeIpBeanList.
                        tradeTypeList.clear();
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            WordUtils.addTradeTypeList(getContext(),tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                        }
                        if (Global.gThemeSelectValue == 0) {
                            tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                        } else {
                            tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                        }
                        spTradeType.setAdapter(tradeTypeAdapter);
                    }

                } else if (position == 2) {
                    LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getActivity(),2);
                    llIpRoot.setVisibility(View.VISIBLE);

                    atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));
                    if (AccessConfig.cancelGateway) {
                        llTradeTypeRoot.setVisibility(View.GONE);
                    } else {
                        llTradeTypeRoot.setVisibility(View.VISIBLE);
                    }
                    rlTradeType.setVisibility(View.VISIBLE);
                    tvAccountType.setVisibility(View.GONE);
                    generalType = MarketTpye.GeneralType.STOCK;
                    tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");
                    tradeTypeList.clear();
                    for (int i = 0; i < tradeIpBeanList.size(); i++) {
                        WordUtils.addTradeTypeList(getContext(),tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                    }
                    if (Global.gThemeSelectValue == 0) {
                        tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                        tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                    } else {
                        tradeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                        tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                    }
                    spTradeType.setAdapter(tradeTypeAdapter);
                    index = position;
                    ipIndex = getIpIndex(index);
                } else if (position == 3) {
                    llIpRoot.setVisibility(View.GONE);
                    atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));
                    if (AccessConfig.cancelGateway) {
                        llTradeTypeRoot.setVisibility(View.VISIBLE);
                    }
                    rlTradeType.setVisibility(View.GONE);
                    tvAccountType.setVisibility(View.VISIBLE);
                    // Same clearing as the onlyFutureAccount branch; the username comes back only
                    // through initIPData's stored broker.
                    etUsername.setText(null);
                    generalType = MarketTpye.GeneralType.CFUTURE;
                    tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");
                    tradeTypeList.clear();
                    index = position;
                }
                // The dialog is fetched again with the new generalType, so a later verification
                // request uses the selected market.
                verificationDialog = DoubleVerificationDialog.getInstances(getContext(),generalType);
                initZhiWen();
                initIPData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Broker choice: the position indexes tradeIpBeanList directly. Passing false keeps this
        // broker's saved account rather than applying the last-login record. An empty list is
        // ignored.
        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (tradeIpBeanList == null || tradeIpBeanList.size() == 0) {
                    return;
                }
                tradeIpBean = tradeIpBeanList.get(position);
                ipIndex = position;
                getTradeAccountBean(tradeIpBean);
                setIpAndAccountData(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // China futures needs a picked broker (text neither empty nor "--"), and every type needs
        // tradeIpBean. The presenter then starts verification with the broker name, the typed
        // username and the remember-account flag.
        llZhiwenLogin.setOnClickListener(v -> {
            if (index == 3){
                String text = tvAccountType != null ? tvAccountType.getText().toString() : "";
                if(CommonUtils.isEmpty(text)||"--".equals(text)||tradeIpBean==null){
                    ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                    return;
                }
            }
            if (tradeIpBean == null) {
                return;
            }
            zhiWenPresenter.startVerify(tradeIpBean.getBrokerName(), etUsername.getText().toString(), cbRememberAccount.isChecked());
        });
    }

    /**
     * Reloads the saved accounts for the broker under the DB type code of index (0 "11", 1 "00", 2
     * "10", 3 "01") and makes the first one current, or null when there are none. A null broker
     * returns early and leaves both fields unchanged.
     */
    private void getTradeAccountBean(TradeIpBean tradeIpBean) {
        if (tradeIpBean == null) {
            return;
        }
        if (tradeAccountBeanList != null && tradeAccountBeanList.size() != 0) {
            tradeAccountBeanList.clear();
        }
        if (index == 0) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class).getAccountListByType("11", tradeIpBean.getBrokerId(),false);
        } else if (index == 1) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class).getAccountListByType("00", tradeIpBean.getBrokerId(),false);
        } else if (index == 2) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class).getAccountListByType("10", tradeIpBean.getBrokerId(),false);
        } else if (index == 3) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class).getAccountListByType("01", tradeIpBean.getBrokerId(),false);
        }
        if (tradeAccountBeanList != null && tradeAccountBeanList.size() > 0) {
            tradeAccountBean = tradeAccountBeanList.get(0);
        } else {
            tradeAccountBean = null;
        }
    }

    /**
     * Copies tradeAccountBean into the form: the username, the remember-account box and, unless
     * the ZhiWen switch is on, the decoded password when it was saved with remember-password. With
     * no saved account every field is cleared. With isGetLastTime, the last login record for this
     * type can then override the username.
     */
    private void setIpAndAccountData(boolean isGetLastTime) {
        if (index == 3) {
            if (tradeIpBean != null) {
                tvAccountType.setText(tradeIpBean.getBrokerName());

            }
        }
        if (tradeAccountBean != null) {
            cbRememberAccount.setChecked(true);

            String account = tradeAccountBean.getAccountName();
            String password = tradeAccountBean.getPassword();
            // Stored passwords are Des3Encrypt-encoded and decoded before display; an empty one
            // skips decoding.
            if (!CommonUtils.isEmpty(password)) {
                //解密
                try {
                    password = Des3Encrypt.decode(password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            etUsername.setText(account);
            etUsername.setSelection(account.length());
            // With the ZhiWen switch on, the password field is never prefilled, even for
            // remembered passwords.
            if (ZhiWenUtils.getZhiWenSwitchStatus()) {
                etPassword.setText(null);
            } else {
                if (tradeAccountBean.isRememberPw()) {
                    etPassword.setText(password);
                    etPassword.setSelection(password.length());
                    cbRemember.setChecked(true);
                } else {
                    etPassword.setText(null);
                    cbRemember.setChecked(false);
                }
            }
        } else {
            cbRememberAccount.setChecked(false);
            etUsername.setText(null);
            etPassword.setText(null);
            cbRemember.setChecked(false);
        }
        if (isGetLastTime) {//获取上一次交易记录信息
            // Per-type keys are 0 unified, 1 future, 2 stock and 3 cfuture; the generic key stays
            // only for an index outside 0 to 3.
            String key = "trade_login_info_last_time";
            if (index == 0) {
                key = "trade_login_info_unified_last_time";
            } else if (index == 1) {
                key = "trade_login_info_future_last_time";
            } else if (index == 2) {
                key = "trade_login_info_stock_last_time";
            } else if (index == 3) {
                key = "trade_login_info_cfuture_last_time";
            }
            String json = SharePrefUtil.get(getActivity(), key);
            Gson gson = new Gson();
            // Gson returns null for a missing pref, which the check below handles. Only records
            // whose login type is "login_type_firm_offer", the type afterLoginSuccess passes to
            // saveLoginInfo, are applied.
            ZhiWenUtils.LoginInfo info = gson.fromJson(json, new TypeToken<ZhiWenUtils.LoginInfo>() {
            }.getType());
            if (info != null && TextUtils.equals("login_type_firm_offer", info.getLoginType())) {
                String username = info.getUserName();
                etUsername.setText(username);
                // The remember box is ticked only if the recorded username matches a saved account
                // after trimming both, so " user1 " matches "user1".
                cbRememberAccount.setChecked(false);
                if (tradeAccountBeanList != null) {
                    for (TradeAccountBean tradeAccountBean : tradeAccountBeanList) {
                        if (TextUtils.equals(username.trim(), tradeAccountBean.getAccountName().trim())) {
                            cbRememberAccount.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Click handling for the login form views.
     *
     * @param v the clicked view
     */
    private void onViewClicked(View v) {
        // All click targets share this switch on the view id.
        switch (v.getId()) {
            case R.id.tv_accounttype:
                // Opens the broker picker for China futures; the chosen bean comes back through
                // onActivityResult with REQUESTCODE_ONE.
                Intent intent = new Intent(getActivity(), CfSelCompanyActivity.class);

                startActivityForResult(intent,
                        REQUESTCODE_ONE);
                break;
            case R.id.iv_show_account:
                // Reloads from the DB first, so accounts saved by a recent login appear; with none
                // saved, nothing opens. The popup is created once at the username row's width and
                // then reused with the new list.
                getTradeAccountBean(tradeIpBean);
                if (tradeAccountBeanList == null || tradeAccountBeanList.size() == 0) {
                    return;
                }
                if (accountPop == null) {
                    accountPop = new SelTradeAccountPop(getActivity(), tradeAccountBeanList, this, llUsername.getWidth());
                } else {
                    accountPop.setList(tradeAccountBeanList);
                }
                accountPop.showAsDropDown(llUsername);
                break;
            case R.id.tv_simulation_account:
                //跳转到模拟开户界面
                ActivityUtils.navigateTo(new Intent(getActivity(), OpenAccountActivity.class));
                break;
            case R.id.iv_show_pw:
                // isShowPw tracks the current mode; the input type and the eye icon are swapped
                // together so they stay in step.
                if (isShowPw) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPw.setImageResource(R.mipmap.icon_close_eye);
                    isShowPw = false;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPw.setImageResource(R.mipmap.icon_open_eye);
                    isShowPw = true;
                }
                break;
            // Login uses the current index, not the spinner position.
            case R.id.btn_login:
                afterClickLogin(index);
                break;
            case R.id.ll_remember_account:
                // Tapping the whole row toggles its checkbox.
                if (cbRememberAccount.isChecked()) {
                    cbRememberAccount.setChecked(false);
                } else {
                    cbRememberAccount.setChecked(true);
                }
                break;
            case R.id.ll_remember_pw:
                if (cbRemember.isChecked()) {
                    cbRemember.setChecked(false);
                } else {
                    cbRemember.setChecked(true);
                }
                break;
        }
    }

    /**
     * True while the password is shown as visible text; it starts false.
     */
    private boolean isShowPw;

    /**
     * @param index
     *            0--统一交易 1--期货 2--证券 3--中国期货
     */
    private void afterClickLogin(int index) {
        // Validates the form and the global state for the chosen type, then restarts its feed; the
        // result comes back through update().
        SharePrefUtil.put(getActivity(), "login_account_type", index); // 记下所选账户类型，下次登录页据此预选
        // Each type needs its feed and a broker. China futures tells the user when no broker is
        // picked; the other types return without a message.
        if (index == 0) {
            if ((unifiedTraderDataFeed == null)||(tradeIpBean == null)) {
                return;
            }
        } else if (index == 1) {
            if ((traderDataFeed == null)||(tradeIpBean == null)) {
                return;
            }
        } else if (index == 2) {
            if ((stockTraderDataFeed == null)||(tradeIpBean == null)) {
                return;
            }
        } else if (index == 3) {
            if (chinaFuturesTradeDataFeed == null) {
                return;
            }
            if (tradeIpBean == null){
                ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                return;
            }

        }
        // Connectivity is checked before any global state is written.
        if (!ConnectionUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getString(R.string.app_netfail));
            return;
        }
        // An existing login for this type ends the attempt here. Otherwise the broker's address
        // goes into that type's Global IP and port fields.
        if (index == 0) {
            if (Global.isUnifiedLogin) {
                return;
            }
            Global.gUnifiedTraderIp = tradeIpBean.getTradeIp();
            Global.gUnifiedTraderPort = tradeIpBean.getTradePort();
        } else if (index == 1) {
            if (Global.isLogin) {
                return;
            }
            Global.gTraderIp = tradeIpBean.getTradeIp();
            Global.gTraderPort = tradeIpBean.getTradePort();
        } else if (index == 2) {
            if (Global.isStockLogin) {
                return;
            }
            Global.gStockTraderIp = tradeIpBean.getTradeIp();
            Global.gStockTraderPort = tradeIpBean.getTradePort();
        } else if (index == 3) {
            if (Global.isChinaFuturesLogin) {
                return;
            }
            Global.CFTraderIp = tradeIpBean.getTradeIp();
            Global.CFTraderPort = tradeIpBean.getTradePort();

            // Only the part before the first "-" keys the SysDict lookups, so "1234-A" becomes
            // "1234". Both rows must exist or login stops with a toast. bean2's description goes
            // to cfTradeIp, and bean's value, label and description go to cfBorkerId, cfAppId and
            // cfAuthCode.
            String brokerId = tradeIpBean.getBrokerId();
            if (brokerId.contains("-")) {
                brokerId = brokerId.substring(0, brokerId.indexOf("-"));
            }
            SysDictBean bean = AccessDbManager.create(SysDictDao.class).getCFLoginMsg(brokerId);
            SysDictBean bean2 = AccessDbManager.create(SysDictDao.class).getCFLoginMsg2(brokerId);
            if (bean != null && bean2 != null) {
                Global.cfTradeIp = bean2.getDescription();
                Global.cfBorkerId = bean.getValue();
                Global.cfAppId = bean.getLabel();
                Global.cfAuthCode = bean.getDescription();
            } else {
                ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck3));
                return;
            }
        }
        String userName = etUsername.getText().toString();
        // In ZhiWen mode the password comes from etZhiwenPassword, which continueLogin fills.
        String password = showPasswordLogin ? etPassword.getText().toString() : etZhiwenPassword.getText().toString();

        // Same "--" check as the ZhiWen button, since tvAccountType shows that value when no
        // broker is stored.
        if (index == 3){
            String text = tvAccountType != null ? tvAccountType.getText().toString() : "";
            if(CommonUtils.isEmpty(text)||"--".equals(text)){
                ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                return;
            }
        }

        if (CommonUtils.isEmpty(userName) || CommonUtils.isEmpty(password)) {
            ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck));
            return;
        }
        // Format check by RegexUtils after the empty check; a failure shows errorcode_50008.
        if(!RegexUtils.checkPassWord(password)){
            ToastUtil.showShort(getString(R.string.errorcode_50008));
            return;
        }
        // Observers are registered before the feed restarts, so the login result tags reach
        // update(). The credentials for the type are also copied into Global.
        if (index == 0) {
            unifiedTraderDataFeed.addObserver(this);
            unifiedTraderDataFeed.getUnifiedFloatingProfit().addObserver(this);
            Global.unifiedUserAccount = userName;
            Global.unifiedUserPassWd = password;
            Global.isUnifiedNeedTradeTip = true;
        } else if (index == 1) {
            traderDataFeed.addObserver(this);
            traderDataFeed.getFloatingProfit().addObserver(this);
            Global.userAccount = userName;
            Global.userPassWd = password;
            // isMoniAccount is true when the broker id ends in "MONI"; with cancelGateway it is
            // forced to false.
            if(AccessConfig.cancelGateway){
                Global.isMoniAccount = false;
            }else {
                Global.isMoniAccount = tradeIpBean.getBrokerId().endsWith("MONI");
            }
            Global.isNeedTradeTip = true;
        } else if (index == 2) {
            stockTraderDataFeed.addObserver(this);
            stockTraderDataFeed.getFloatingProfit().addObserver(this);
            Global.stockUserAccount = userName;
            Global.stockUserPassWd = password;
            // For stock, isShipanAccount_stock follows the broker-name prefix 实盘-, or is forced
            // true with cancelGateway.
            if(AccessConfig.cancelGateway){
                Global.isMoniAccount_stock = false;
                Global.isShipanAccount_stock = true;
            }else {
                Global.isMoniAccount_stock = tradeIpBean.getBrokerId().endsWith("MONI");
                Global.isShipanAccount_stock = tradeIpBean.getBrokerName().startsWith("实盘-");
            }
            Global.isStockNeedTradeTip = true;
        } else if (index == 3) {
            chinaFuturesTradeDataFeed.addObserver(this);
            chinaFuturesTradeDataFeed.getFloatingProfit().addObserver(this);
            Global.cfUserAccount = userName;
            Global.cfUserPassWd = password;
            Global.isCFNeedTradeTip = true;
        }
        // Starts the login countdown for this broker. It is cancelled by every message MyHandler
        // gets past its early returns, by tags 225, 325, 525 and 612, by a missing spare IP, and
        // in onDestroy.
        TimeOut();

        // Each feed is stopped before it starts again. A unified login clears both the futures and
        // the stock serial-order maps; the other types clear only their own.
        if (index == 0) {
            unifiedTraderDataFeed.stop();
            unifiedTraderDataFeed.start(true);
            Global.gFutureSerialOrderMap.clear();
            Global.gStockSerialOrderMap.clear();
        } else if (index == 1) {
            traderDataFeed.stop();
            traderDataFeed.start(true);
            Global.gFutureSerialOrderMap.clear();
        } else if (index == 2) {
            stockTraderDataFeed.stop();
            stockTraderDataFeed.start(true);
            Global.gStockSerialOrderMap.clear();
        } else if (index == 3) {
            chinaFuturesTradeDataFeed.stop();
            chinaFuturesTradeDataFeed.start();
            Global.gCFutureSerialOrderMap.clear();
        }
    }

    /**
     * Re-attaches to the current type's feed only while that type is logged in, undoing onPause,
     * then broadcasts the login state of all four types.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (index == 0) {
            if (unifiedTraderDataFeed == null || !Global.isUnifiedLogin) {
                return;
            }
            unifiedTraderDataFeed.addObserver(this);
            unifiedTraderDataFeed.getUnifiedFloatingProfit().addObserver(this);
        } else if (index == 1) {
            if (traderDataFeed == null || !Global.isLogin) {
                return;
            }
            traderDataFeed.addObserver(this);
            traderDataFeed.getFloatingProfit().addObserver(this);
        } else if (index == 2) {
            if (stockTraderDataFeed == null || !Global.isStockLogin) {
                return;
            }
            stockTraderDataFeed.addObserver(this);
            stockTraderDataFeed.getFloatingProfit().addObserver(this);
        } else if (index == 3) {
            if (chinaFuturesTradeDataFeed == null || !Global.isChinaFuturesLogin) {
                return;
            }
            chinaFuturesTradeDataFeed.addObserver(this);
            chinaFuturesTradeDataFeed.getFloatingProfit().addObserver(this);
        }
        setLoginEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates the countdown once, with the generalType current at that moment; later calls only
     * update its broker and restart it.
     */
    private void TimeOut() {
        if (loginOutCountdownUtil == null) {
            loginOutCountdownUtil = new LoginOutCountdownUtil(getContext(),generalType);
        }
        loginOutCountdownUtil.setTradeIpBean(tradeIpBean);
        loginOutCountdownUtil.start();
    }


    /**
     * Shows the tip that switches modes: text alert12 in password mode and alert13 in ZhiWen mode.
     * The click reads showPasswordLogin at click time and runs the matching switch.
     */
    @Override
    public void showLoginSwitchButton() {
        LogUtils.d(TAG, "showLoginSwitchButton()");
        tvTip.setVisibility(View.VISIBLE);
        if (showPasswordLogin) {
            tvTip.setText(getString(R.string.zhiwenlogin_alert12));
        } else {
            tvTip.setText(getString(R.string.zhiwenlogin_alert13));
        }
        tvTip.setOnClickListener(v -> {
            if (showPasswordLogin) {
                showZhiWenLogin();
            } else {
                hideZhiWenLogin();
            }
        });
    }

    @Override
    public void hideLoginSwitchButton() {
        LogUtils.d(TAG, "hideLoginSwitchButton()");
        tvTip.setVisibility(View.GONE);
    }

    /**
     * Switches to ZhiWen mode. It clears and hides the password field and the remember-password
     * row, hides the login button and shows the ZhiWen button, so login then goes through the
     * presenter and continueLogin.
     */
    @Override
    public void showZhiWenLogin() {
        LogUtils.d(TAG, "showZhiWenLogin()");
        tvTip.setText(getString(R.string.zhiwenlogin_alert13));
        etPassword.setText("");
        cbRemember.setChecked(false);
        btnLogin.setVisibility(View.GONE);

        llRememberPw.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        llZhiwenLogin.setVisibility(View.VISIBLE);
        showPasswordLogin = false;
    }

    /**
     * Back to password mode; showLoginSwitchButton re-binds the tip's click so that the next tap
     * switches into ZhiWen mode.
     */
    @Override
    public void hideZhiWenLogin() {
        LogUtils.d(TAG, "hideZhiWenLogin()");
        tvTip.setText(getString(R.string.zhiwenlogin_alert12));
        btnLogin.setVisibility(View.VISIBLE);

        llPassword.setVisibility(View.VISIBLE);
        llZhiwenLogin.setVisibility(View.GONE);
        showPasswordLogin = true;
        showLoginSwitchButton();
    }

    /**
     * hideZhiWenLogin runs first because it rebinds tvTip; the text and click set afterwards
     * replace that binding with a jump to the settings screen through an in-app schema.
     */
    @Override
    public void showGoToZhiWenSetting() {
        LogUtils.d(TAG, "showGoToZhiWenSetting()");
        hideZhiWenLogin();
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(getString(R.string.zhiwenlogin_alert14));
        tvTip.setOnClickListener(v1 -> AccessJumper.innerJumpBySchema(getActivity(), "zdgj://systemSet?type=trade"));
    }

    @Override
    public void showPasswordInput() {
        LogUtils.d(TAG, "showPasswordInput()");
        PasswordInputDialog dialog = PasswordInputDialog.getInstances(getContext());
        // For the server label with US language on, only the text between the first "(" and the
        // first ")" is kept, so "Alpha (Beta)" gives "Beta". With no such pair, or "()" with
        // nothing inside, the whole label stays.
        if (LoginSelectIpUtil.Companion.getMServerListEntity()!=null&&!CommonUtils.isEmpty(LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh)) {
            String text = LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh;
            if (Global.appUseUSLanguage) {
                int start = text.indexOf("(");
                int end = text.indexOf(")");
                if (!TextUtils.isEmpty(text) && start != -1 && end != -1) {
                    int subNameStart = start + 1;

                    if (subNameStart < end) {
                        text = text.substring(subNameStart, end);
                    }
                }
            }
            dialog.tvType.setText(text);
        } else {
            dialog.tvType.setText("");
        }
        dialog.tvUsername.setText(etUsername.getText().toString());
        dialog.tvCancel.setOnClickListener(v -> dialog.dismiss());
        // Confirm hands the typed password to continueLogin, which retries the login through
        // etZhiwenPassword.
        dialog.tvConfirm.setOnClickListener(v -> {
            continueLogin(dialog.etPassword.getText().toString());
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void zhiWenVerifyFail(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * Lets the presenter proceed only when a username has been entered.
     */
    @Override
    public boolean zhiWenVerifySuccess() {
        if (etUsername.getText().toString().length() == 0) {
            ToastUtil.showShort(getString(R.string.zhiwenlogin_alert15));
            return false;
        }

        return true;
    }

    /**
     * Entry point for ZhiWen logins: the password is put in the hidden field that afterClickLogin
     * reads while showPasswordLogin is false.
     */
    @Override
    public void continueLogin(String password) {
        etZhiwenPassword.setText(password);
        afterClickLogin(index);
    }



    /**
     * Translates TraderTag codes from any feed into MyHandler messages: 201/301/501/600 success
     * (1), 202/302/502 failure (2), 229/329 verification (3), 530 settlement (4) and 611 unified
     * failure (5). Codes 225/325/525/612 only cancel the countdown. Other codes and non-tag
     * arguments are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof TraderTag) {
            TraderTag modelTradetag = (TraderTag) arg;
            if (modelTradetag.mType == 201 || modelTradetag.mType == 301 || modelTradetag.mType == 501 || modelTradetag.mType == 600) {
                if (baseHandler != null) {
                    Message message = baseHandler.obtainMessage();
                    message.what = 1;
                    // obj is the tag's error text for the current type, and afterLoginSuccess
                    // proceeds only when it is null. Types 0 and 1 share the futures field.
                    if (index == 0) {
                        message.obj = modelTradetag.TRADER_TYPE_ERROR_MSG;
                    } else if (index == 1) {
                        message.obj = modelTradetag.TRADER_TYPE_ERROR_MSG;
                    } else if (index == 2) {
                        message.obj = modelTradetag.STOCK_TRADER_TYPE_ERROR_MSG;
                    } else if (index == 3) {
                        message.obj = modelTradetag.CF_TRADER_TYPE_ERROR_MSG;
                    }
                    baseHandler.sendMessage(message);
                }
            } else if ((modelTradetag.mType == 202) || (modelTradetag.mType == 302)
                    || (modelTradetag.mType == 502)) {
                Message msg = new Message();
                msg.what = 2;
                // The first true test wins, so index 1 always takes the futures text. For example,
                // index 2 with code 302 gets the stock text, while index 1 with code 302 gets the
                // futures text.
                if (index == 1 || modelTradetag.mType == 202) {
                    msg.obj = modelTradetag.TRADER_TYPE_ERROR_MSG;
                } else if (index == 2 || modelTradetag.mType == 302) {
                    msg.obj = modelTradetag.STOCK_TRADER_TYPE_ERROR_MSG;
                } else if (index == 3 || modelTradetag.mType == 502) {
                    msg.obj = modelTradetag.CF_TRADER_TYPE_ERROR_MSG;
                }
                // arg1 carries the code so the handler can stop the matching feed.
                msg.arg1 = modelTradetag.mType;
                if (baseHandler != null) {
                    baseHandler.sendMessage(msg);
                }
            } else if (modelTradetag.mType == 229 || modelTradetag.mType == 329) {
                baseHandler.sendEmptyMessage(3);
            } else if(modelTradetag.mType == 530) {
                if (baseHandler != null) {
                    baseHandler.sendEmptyMessage(4);
                }
            }else if (modelTradetag.mType == 225||modelTradetag.mType == 325||modelTradetag.mType == 525||modelTradetag.mType == 612) {
                if (loginOutCountdownUtil != null) {
                    loginOutCountdownUtil.cancel();
                }
            }else if (modelTradetag.mType == 611) {
                Message msg = new Message();
                msg.what = 5;
                // Only the unified type gets the error text; for any other index obj stays null
                // and no hint dialog is shown.
                if (index == 0) {
                    msg.obj = modelTradetag.TRADER_TYPE_ERROR_MSG;
                }
                if (baseHandler != null)
                    baseHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Looks up every view by id and funnels each click target into onViewClicked.
     */
    private void bindView(View view) {
        llLoginpager = (LinearLayout) view.findViewById(R.id.ll_loginpager);
        llLoginview = (LinearLayout) view.findViewById(R.id.ll_loginview);
        atvAccounttype = (AppCompatTextView) view.findViewById(R.id.atv_accounttype);
        atvTradetype = (AppCompatTextView) view.findViewById(R.id.atv_tradetype);
        atvUsername = (AppCompatTextView) view.findViewById(R.id.atv_username);
        atvPassword = (AppCompatTextView) view.findViewById(R.id.atv_password);
        ivTradetype = (ImageView) view.findViewById(R.id.iv_tradetype);
        ivShowAccount = (ImageView) view.findViewById(R.id.iv_show_account);
        tvRememberAccount = (TextView) view.findViewById(R.id.tv_remember_account);
        tvSimulationAccount = (TextView) view.findViewById(R.id.tv_simulation_account);
        spAccountType = (Spinner) view.findViewById(R.id.sp_accounttype);
        ivAccountType = (ImageView) view.findViewById(R.id.iv_accounttype);
        llTradeTypeRoot = (LinearLayout) view.findViewById(R.id.ll_tradetype_root);
        rlTradeType = (RelativeLayout) view.findViewById(R.id.rl_tradetype);
        spTradeType = (Spinner) view.findViewById(R.id.sp_tradetype);
        tvAccountType = (TextView) view.findViewById(R.id.tv_accounttype);
        llUsername = (LinearLayout) view.findViewById(R.id.ll_username);
        etUsername = (EditText) view.findViewById(R.id.et_username);
        llPassword = (LinearLayout) view.findViewById(R.id.ll_password);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        etZhiwenPassword = (EditText) view.findViewById(R.id.et_zhiwen_password);
        ivShowPw = (ImageView) view.findViewById(R.id.iv_show_pw);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        cbRememberAccount = (CheckBox) view.findViewById(R.id.cb_remember_account);
        llRememberPw = (LinearLayout) view.findViewById(R.id.ll_remember_pw);
        cbRemember = (CheckBox) view.findViewById(R.id.cb_remember);
        llZhiwenLogin = (LinearLayout) view.findViewById(R.id.ll_zhiwen_login);
        tvZhiwenLogin = (TextView) view.findViewById(R.id.tv_zhiwen_login);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);



        mIvAccounttype = view.findViewById(R.id.iv_accounttype);
        mIvTradetype = view.findViewById(R.id.iv_tradetype);
        mIvShowAccount = view.findViewById(R.id.iv_show_account);
        mIvShowPw = view.findViewById(R.id.iv_show_pw);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mLlRememberAccount = view.findViewById(R.id.ll_remember_account);
        mLlRememberPw = view.findViewById(R.id.ll_remember_pw);
        mTvSimulationAccount = view.findViewById(R.id.tv_simulation_account);
        spIpType = (Spinner) view.findViewById(R.id.sp_ip_type);
        llIpRoot = (LinearLayout) view.findViewById(R.id.ll_ip_root);
        //注册onclick回调的代码

        mIvAccounttype.setOnClickListener(v -> onViewClicked(v));
        mIvTradetype.setOnClickListener(v -> onViewClicked(v));
        tvAccountType.setOnClickListener(v -> onViewClicked(v));
        mIvShowAccount.setOnClickListener(v -> onViewClicked(v));
        mIvShowPw.setOnClickListener(v -> onViewClicked(v));
        mBtnLogin.setOnClickListener(v -> onViewClicked(v));
        mLlRememberAccount.setOnClickListener(v -> onViewClicked(v));
        mLlRememberPw.setOnClickListener(v -> onViewClicked(v));
        mTvSimulationAccount.setOnClickListener(v -> onViewClicked(v));

    }


    /**
     * Detaches from the futures feed and its floating-profit observable, both of which
     * afterClickLogin attached.
     */
    private void deleteObserverFuture() {
        if (traderDataFeed != null) {
            traderDataFeed.deleteObserver(this);
            traderDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    /**
     * Stock counterpart of deleteObserverFuture.
     */
    private void deleteObserverStock() {
        if (stockTraderDataFeed != null) {
            stockTraderDataFeed.deleteObserver(this);
            stockTraderDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    /**
     * China futures counterpart of deleteObserverFuture.
     */
    private void deleteObserverChinaFuture() {
        if (chinaFuturesTradeDataFeed != null) {
            chinaFuturesTradeDataFeed.deleteObserver(this);
            chinaFuturesTradeDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    /**
     * Unified counterpart, using the unified floating-profit observable.
     */
    private void deleteObserverUnified() {
        if (unifiedTraderDataFeed != null) {
            unifiedTraderDataFeed.deleteObserver(this);
            unifiedTraderDataFeed.getUnifiedFloatingProfit().deleteObserver(this);
        }
    }
    /**
     * Caller tag from the arguments; "twoStock", "PersonalActivityTwoStock" and "PersonalActivity"
     * trim the account-type list.
     */
    private String from;
    private boolean isMoni;
    /**
     * Finishes a successful login: analytics, the ZhiWen record, the global password, the login
     * events, saved accounts and the market IP check, then clears the form. A non-null obj,
     * meaning the tag carried error text, skips all of it.
     */
    private void afterLoginSuccess(Message message) {
        if (message.obj == null) {
            // The analytics event depends on whether the broker name starts with 实盘.
            if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")){
                FirebaseAnalyticsInstance.logEvent("logins_live");
            }else {
                FirebaseAnalyticsInstance.logEvent("logins_demo");
            }
            // The presenter's loginSuccess gets the credentials only in ZhiWen mode with
            // remember-account ticked. saveLoginInfo runs on every success with the type
            // "login_type_firm_offer".
            if (!showPasswordLogin&&cbRememberAccount.isChecked())
                zhiWenPresenter.loginSuccess(tradeIpBean.getBrokerName(), etUsername.getText().toString(), etZhiwenPassword.getText().toString());
            zhiWenPresenter.saveLoginInfo(tradeIpBean.getBrokerName(), etUsername.getText().toString(), etZhiwenPassword.getText().toString(), "login_type_firm_offer", cbRememberAccount.isChecked());

            // When etPassword is empty, as after showZhiWenLogin clears it, the global keeps the
            // password that afterClickLogin set.
            if (!CommonUtils.isEmpty(etPassword.getText().toString())) {
                if (index == 0) {
                    Global.unifiedUserPassWd = etPassword.getText().toString();
                } else if (index == 1) {
                    Global.userPassWd = etPassword.getText().toString();
                } else if (index == 2) {
                    Global.stockUserPassWd = etPassword.getText().toString();
                } else if (index == 3) {
                    Global.cfUserPassWd = etPassword.getText().toString();
                }
            }
            setLoginEventBus();
            // accountType is the DB type code for index, the same mapping getTradeAccountBean
            // uses; the TradeLogin number is 3, 0, 1 and 2 for index 0 to 3.
            String accountType = "11";
            if (index == 0) {
                accountType = "11";
                EventBusUtil.TradeLogin tradeLogin =new EventBusUtil.TradeLogin(3);
                EventBus.getDefault().post(tradeLogin);


            } else if (index == 1) {
                accountType = "00";
                // A futures login at a broker whose name contains 实盘 turns gCanShowBitcoin on once
                // and stores it in prefs.
                if (tradeIpBean.getBrokerName().contains("实盘")&&!Global.gCanShowBitcoin){
                    Global.gCanShowBitcoin = true;
                    SharePrefUtil.put(GlobalBaseApp.getInstance(),"flag_show_bitcoin",true);
                }
                EventBusUtil.TradeLogin tradeLogin =new EventBusUtil.TradeLogin(0);
                EventBus.getDefault().post(tradeLogin);
            } else if (index == 2) {
                accountType = "10";
                EventBusUtil.TradeLogin tradeLogin =new EventBusUtil.TradeLogin(1);
                EventBus.getDefault().post(tradeLogin);
            } else if (index == 3) {
                accountType = "01";
                EventBusUtil.TradeLogin tradeLogin =new EventBusUtil.TradeLogin(2);
                EventBus.getDefault().post(tradeLogin);
            }

            // For a broker whose name starts with 实盘, the account is saved against every such
            // broker in the list; otherwise only the current broker is saved. The boolean passed
            // says whether the account is remembered.
            if (cbRememberAccount.isChecked()) {
                if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")){//缓存所有实盘账户
                    if (tradeIpBeanList != null){
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            TradeIpBean ipBean = tradeIpBeanList.get(i);
                            if (ipBean.getBrokerName().startsWith("实盘")) {
                                TradeLoginUtil.saveToTradeAccount(getActivity(), true, accountType, ipBean, AccessDbManager.create(TradeAccountDao.class), cbRemember, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                            }
                        }
                    }
                }else {
                    TradeLoginUtil.saveToTradeAccount(getActivity(), true, accountType, tradeIpBean, AccessDbManager.create(TradeAccountDao.class), cbRemember, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                }
            } else {
                if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")){//缓存所有实盘账户
                    if (tradeIpBeanList != null){
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            TradeIpBean ipBean = tradeIpBeanList.get(i);
                            if (ipBean.getBrokerName().startsWith("实盘")) {
                                TradeLoginUtil.saveToTradeAccount(getActivity(), false, accountType, ipBean, AccessDbManager.create(TradeAccountDao.class), cbRemember, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                            }
                        }
                    }
                }else {
                    TradeLoginUtil.saveToTradeAccount(getActivity(), false, accountType, tradeIpBean, AccessDbManager.create(TradeAccountDao.class), cbRemember, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);

                    // Only on this path is the China futures broker written, as name,id, to the
                    // pref that initIPData reads.
                    if (index == 3) {
                        if (tradeIpBean != null && tradeIpBean.getBrokerName() != null)
                            SharePrefUtil.put(GlobalBaseApp.getInstance(), "cfuture_login_ip", tradeIpBean.getBrokerName() + "," + tradeIpBean.getBrokerId());
                    }
                }
            }

            TradeLoginUtil.checkMarketIp(accountType, tradeIpBean);


            // The local loginType shadows the field, which keeps the fragment argument;
            // OutLoginEvent uses 3, 0, 1 and 2 for index 0 to 3.
            int loginType = 0;
            if (index == 0) {
                loginType = 3;
            } else if(index == 1){
                loginType = 0;
            }else if (index == 2){
                loginType = 1;
            }else if (index == 3){
                loginType = 2;
            }
            EventBusUtil.OutLoginEvent outLoginEvent = new EventBusUtil.OutLoginEvent(loginType,true);
            EventBus.getDefault().post(outLoginEvent);
            // The password field is always emptied; the username stays only when it is remembered.
            if (!cbRememberAccount.isChecked()) {
                etUsername.setText(null);
            }

            etPassword.setText(null);

        }
    }
    /**
     * Posts the login state of all four types, copied from the Global flags; used on resume and
     * after each successful login.
     */
    public void setLoginEventBus(){
        CheckTradeLoginEvent loginEvent = new CheckTradeLoginEvent();
        if (Global.isUnifiedLogin){
            loginEvent.setUnifiedLogin(true);
        }else {
            loginEvent.setUnifiedLogin(false);
        }
        if (Global.isLogin){
            loginEvent.setFuturesLogin(true);
        }else {
            loginEvent.setFuturesLogin(false);
        }
        if (Global.isStockLogin){
            loginEvent.setStockLogin(true);
        }else {
            loginEvent.setStockLogin(false);
        }
        if (Global.isChinaFuturesLogin){
            loginEvent.setChinaFuturesLogin(true);
        }else {
            loginEvent.setChinaFuturesLogin(false);
        }
        EventBus.getDefault().post(loginEvent);
    }

    /**
     * Drops this fragment's references to the feeds and cancels a running countdown; the observers
     * were already removed in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (traderDataFeed != null) {
            traderDataFeed = null;
        }
        if (stockTraderDataFeed != null) {
            stockTraderDataFeed = null;
        }

        if (chinaFuturesTradeDataFeed != null) {
            chinaFuturesTradeDataFeed = null;
        }
        if (unifiedTraderDataFeed != null) {
            unifiedTraderDataFeed = null;
        }
        if (loginOutCountdownUtil != null) {
            loginOutCountdownUtil.cancel();
        }
    }

	/**
	 * Detaches from all four feeds whatever the current type, so tags produced while paused are
	 * not delivered here; onResume re-attaches only the current type, and only when it is logged
	 * in.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (traderDataFeed != null) {
			traderDataFeed.deleteObserver(this);
			traderDataFeed.getFloatingProfit().deleteObserver(this);
		}
		if (stockTraderDataFeed != null) {
			stockTraderDataFeed.deleteObserver(this);
			stockTraderDataFeed.getFloatingProfit().deleteObserver(this);
		}
		if (chinaFuturesTradeDataFeed != null) {
			chinaFuturesTradeDataFeed.deleteObserver(this);
			chinaFuturesTradeDataFeed.getFloatingProfit().deleteObserver(this);
		}
		if (unifiedTraderDataFeed != null){
			unifiedTraderDataFeed.deleteObserver(this);
			unifiedTraderDataFeed.getUnifiedFloatingProfit().deleteObserver(this);
		}
    }

    /**
     * Shows the broker id of the best-ping result only while isPingFinished is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtil.SelectBastNetTradeIP event) {
        if (!isPingFinished) {
            ToastUtil.showLong(event.getBrokerId());
        }
    }

    /**
     * 平台可用的负载IP
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtil.UseSpareTradeIP event) {
        // With no spare address, the attempt ends by cancelling the countdown. Otherwise the
        // current broker bean is updated in place with the spare IP and port and login is retried.
        // afterClickLogin returns early if the type is already logged in.
        TradeIpBean spareTradeIpBean = event.getTradeIpBean();
        if (spareTradeIpBean == null) {
            if (loginOutCountdownUtil != null) {
                loginOutCountdownUtil.cancel();
            }
            return;
        }
        tradeIpBean.setTradeIp(spareTradeIpBean.getTradeIp());
        tradeIpBean.setTradePort(spareTradeIpBean.getTradePort());
        afterClickLogin(index);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_main_trader_login_content;
    }

    /**
     * Choosing a saved account from the popup fills the form from it without the last-login
     * override.
     */
    @Override
    public void onAccountPopClicked(TradeAccountBean accountBean) {
        tradeAccountBean = accountBean;
        setIpAndAccountData(false);
    }
    /**
     * Only a RESULT_OK reply to REQUESTCODE_ONE is read; the picker must return a Bundle extra
     * "tradeIpBean" holding a Serializable TradeIpBean under the same key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == REQUESTCODE_ONE){
            Bundle bundle = data.getBundleExtra("tradeIpBean");
            tradeIpBean = (TradeIpBean) bundle.getSerializable("tradeIpBean");
            LogUtils.i("onActivityResult...tradeIpBean:"+tradeIpBean);
            getTradeAccountBean(tradeIpBean);
            setIpAndAccountData(false);
        }
    }

    /**
     * Public refill of the form for the current broker, including the last-login override.
     */
    public void fillInAccountInfo(){
        getTradeAccountBean(tradeIpBean);// 登录时可能刚记住了账号：按库里现有的重填
        setIpAndAccountData(true);
    }
    /**
     * Reads the saved broker position for a type code from prefs (unifiedIpIndex, ipIndex,
     * stockIpIndex, CFipIndex); missing keys and codes outside 0 to 3 give 0.
     */
    private int getIpIndex(int index){
        int index2 = 0;
        if (index == 0){
            index2 = (int) SharePrefUtil.get(getActivity(),"unifiedIpIndex",0);
        }else if(index==1){
            index2 = (int) SharePrefUtil.get(getActivity(),"ipIndex",0);
        }else if(index==2){
            index2 = (int) SharePrefUtil.get(getActivity(),"stockIpIndex",0);
        }else if(index==3){
            index2 = (int) SharePrefUtil.get(getActivity(),"CFipIndex",0);
        }
        return index2;
    }
    /**
     * Reuses the dialog fetched on the last account-type change, or fetches one for the current
     * generalType.
     */
    private void showDoubleVerificationDialog() {
        if (verificationDialog == null) {
            verificationDialog = DoubleVerificationDialog.getInstances(getActivity(),generalType);
        }
        verificationDialog.show();
    }
    /**
     * Dismisses the verification dialog on a failed login, if one was ever created.
     */
    private void hideDoubleVerificationDialog() {
        if (verificationDialog != null) {
            verificationDialog.dismiss();
        }
    }


    private void setViewsColor(){
    }
}
