/*
 * Drives a login screen for four account kinds, which the index field tracks as 0 unified, 1
 * futures, 2 stock and 3 CF, following the labels beside the account-type list. Setup calls
 * bindView, initView (which reads the arguments and calls init), initIPData and viewListener in
 * that order. After that, the account-type spinner listener reloads the server list, the
 * fingerprint presenter and the saved credentials whenever the kind changes. A login click fills
 * the matching Global address and credentials, registers this fragment as an Observer on the
 * matching feed, starts a timeout countdown and restarts the feed. Feed results reach update,
 * which turns them into messages for MyHandler. On success the account is saved, login events are
 * posted and the activity finishes with RESULT_OK. Fingerprint login uses the same path, except
 * the password comes from etZhiwenPassword.
 */
package com.drateren.newmtrader.fragment.trade;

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
import com.drateren.newmtrader.activity.SystemSetActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer to receive feed results. It implements ZhiWenUtils.View so the fingerprint
 * presenter can switch this screen between modes, and the account pop listener so a saved account
 * picked from the drop-down fills the form.
 */
public class UnifiedAccountTradeLoginFragment extends BaseFragment implements Observer, ZhiWenUtils.View, SelTradeAccountPopAdapter.IAccountPopClickedListener {

    private AppCompatTextView atvAccounttype;
    private AppCompatTextView atvTradetype;
    private AppCompatTextView atvUsername;
    private AppCompatTextView atvPassword;
    private ImageView ivTradetype;
    private ImageView ivShowAccount;
    private TextView tvRememberAccount;
    private TextView tvSimulationAccount;
    private Spinner spAccountType;
    private ImageView ivAccountType;
    private LinearLayout llTradeTypeRoot;
    private RelativeLayout rlTradeType;
    private Spinner spTradeType;
    private TextView tvAccountType;
    private LinearLayout llUsername;
    private EditText etUsername;
    private LinearLayout llPassword;
    private EditText etPassword;
    private EditText etZhiwenPassword;
    private ImageView ivShowPw;
    private Button btnLogin;
    private CheckBox cbRememberAccount;
    private CheckBox cbRememberPw;
    private boolean isShowPw;
    private ArrayAdapter<String> accountTypeAdapter;
    private ArrayAdapter<String> tradeTypeAdapter;
    private LinearLayout llZhiwenLogin;
    private TextView tvZhiwenLogin;
    /**
     * Entry mode read from the arguments. Value 0 leaves the account-type spinner enabled so the
     * user can switch kinds, while 1 to 4 disable it. pickType also keys the saved last-login
     * record off this value.
     */
    private int loginType;
    /**
     * Caller tag from the arguments. The values twoStock, PersonalActivityTwoStock and
     * PersonalActivity shorten the account-type list in init. The first two also turn a position-1
     * pick into a stock login in the spinner listener.
     */
    private String from;
    /**
     * Servers for the current account kind, replaced on every kind change. tradeTypeList is filled
     * from it in the same loop order, and spTradeType positions are used directly as indexes into
     * it.
     */
    private List<TradeIpBean> tradeIpBeanList;
    private List<TradeAccountBean> tradeAccountBeanList;
    /**
     * Currently selected server. afterClickLogin copies its address into Global, and the
     * spare-address event handler overwrites its address in place before retrying.
     */
    private TradeIpBean tradeIpBean;
    /**
     * Saved account shown in the form: either the first match from getTradeAccountBean or the one
     * picked in the account pop. When it is null, setIpAndAccountData blanks the user name and
     * password.
     */
    private TradeAccountBean tradeAccountBean;
    private List<String> accountTypeList;
    private List<String> tradeTypeList;
    /**
     * Normalized account kind, as above. It need not equal the spinner position. For example, with
     * onlyFutureAccount, position 0 becomes index 1 and position 1 becomes index 3.
     */
    private int index;
    private TraderDataFeed traderDataFeed;
    private StockTraderDataFeed stockTraderDataFeed;
    private ChinaFuturesTradeDataFeed chinaFuturesTradeDataFeed;
    private UnifiedTraderDataFeed unifiedTraderDataFeed;

    /**
     * Request code for the CF company picker, which opens from tv_accounttype and is matched in
     * onActivityResult.
     */
    private static final int REQUESTCODE_ONE = 0;
    private boolean isMoni;
    private LinearLayout llIpRoot;
    private LinearLayout llLoginpager;
    private LinearLayout llLoginview;
    /**
     * Second references to the clickable views, used in bindView only to attach the shared
     * onViewClicked listener.
     */
    private View mIvAccounttype;
    private View mTvAccounttype;
    private View mIvTradetype;
    private View mIvShowAccount;
    private View mIvShowPw;
    private View mBtnLogin;
    private View mLlRememberAccount;
    private View mLlRememberPw;
    private View mTvSimulationAccount;
    /**
     * Created lazily by TimeOut. It is cancelled after every MyHandler message, on the terminal
     * tags in update, when no spare address exists, and in onDestroy.
     */
    private LoginOutCountdownUtil loginOutCountdownUtil;
    /**
     * Rebuilt by initZhiWen with the current generalType each time the account kind changes, so
     * fingerprint data follows the chosen kind.
     */
    private ZhiWenPresenter zhiWenPresenter;
    /**
     * Market category that goes with index. It is passed to the fingerprint presenter, the
     * verification dialog and the countdown.
     */
    private MarketTpye.GeneralType generalType;
    private TextView tvTip;
    /**
     * Recreated on each account-type pick. MyHandler shows it for verification-code tags and
     * dismisses it when a login fails.
     */
    private DoubleVerificationDialog verificationDialog;
    private Spinner spIpType;
    /**
     * Position of the chosen server in tradeIpBeanList. It starts from the value saved for the
     * kind (getIpIndex) and changes when the user picks another server.
     */
    private int ipIndex;
    /**
     * Drop-down of saved accounts. It is built on the first open and refilled with setList on
     * later opens.
     */
    private SelTradeAccountPop accountPop;
    private LinearLayout llRememberPw;

    /**
     * True while the password form is shown and false in fingerprint mode. While false,
     * afterClickLogin reads etZhiwenPassword, and a wrong-password failure reopens the password
     * dialog.
     */
    boolean showPasswordLogin = true;

    /**
     * Cleared by initIPData when no fastest-server broker id is known yet. While false,
     * SelectBastNetTradeIP events are shown as a toast.
     */
    private boolean isPingFinished = true;

    /**
     * Returns the normalized account kind, not the spinner position.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Creates the fragment with no arguments. initView reads getArguments() directly, so the
     * caller must attach a Bundle with loginType, and optionally from and isMoni, before the view
     * is created.
     */
    public static UnifiedAccountTradeLoginFragment newInstance() {
        UnifiedAccountTradeLoginFragment fragment = new UnifiedAccountTradeLoginFragment();
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_synthesize_trade_login_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keep this order. Views must be bound before init touches them. initView sets index,
        // ipIndex and tradeIpBeanList, which initIPData reads. Listeners are attached last.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bindView(v);
        initView();
        initIPData();
        setViewsColor();
        viewListener();
        return v;
    }


    /**
     * Creates the lists and the weak-reference handler, gets the four feed instances from their
     * factories, reads the arguments, then configures the account kind and the fingerprint mode.
     */
    private void initView() {
        accountTypeList = new ArrayList<>();
        tradeTypeList = new ArrayList<>();
        baseHandler = new MyHandler(this);
        traderDataFeed = TraderDataFeedFactory.getInstances(getActivity());
        stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(getActivity());
        chinaFuturesTradeDataFeed = ChinaFuturesTradeDataFeedFactory.getInstances(getActivity());
        unifiedTraderDataFeed = UnifiedTraderDataFeedFactory.getInstances(getActivity());
        Bundle bundle = getArguments();
        // A missing loginType reads as 0, the switchable mode.
        loginType = bundle.getInt("loginType");
        from = bundle.getString("from");
        // isMoni defaults to true when the caller leaves it out.
        isMoni = bundle.getBoolean("isMoni", true);
        init(loginType);
        initZhiWen();
    }

    /**
     * Public way to pick an account-type position. An index past the end of the current list falls
     * back to 0; for example, select(3) on the two-entry twoStock list selects position 0. The
     * spinner listener then redoes the server and account setup for that position.
     */
    public void select(int index) {
        if (!ZhiWenUtils.isCanZhiWen()) {
            hideLoginSwitchButton();
        }
        if (accountTypeAdapter.getCount() > index) {
            spAccountType.setSelection(index);
        } else {
            spAccountType.setSelection(0);
        }
    }

    /**
     * Builds the account-type list. Then, per loginType, it sets the visible rows, generalType,
     * the server list, the trade-type adapter, index and ipIndex. Finally it binds the
     * account-type adapter and selects index.
     */
    private void init(int loginType) {
        // With onlyFutureAccount the list has only two entries, so spinner positions 0 and 1 stand
        // for futures and CF. The spinner listener later normalizes them to index 1 and 3.
        if (AccessConfig.onlyFutureAccount) {
            accountTypeList.clear();
            accountTypeList.add(getString(R.string.tab1fragment_futures));
            accountTypeList.add(getString(R.string.tab1fragment_cfutures));
        } else {
            accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));// 0-综合账号
            accountTypeList.add(getString(R.string.tab1fragment_futures));   //1-期货账号
            accountTypeList.add(getString(R.string.tab1fragment_stock));   //2-证券账号
            accountTypeList.add(getString(R.string.tab1fragment_cfutures));   //3-CF账号
        }

        // Default caption for the server row. Only the CF branch replaces it.
        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));//区分大类
        switch (loginType) {
            case 0:// 综合账号
                // Fills the IP-type spinner. The third argument is 3 here and for loginType 4, 1
                // for futures and 2 for stock.
                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 3);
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
                // Restores the kind that afterClickLogin saved under login_account_type,
                // defaulting to 0. The saved value is a normalized index, so the code below maps
                // it back to a valid spinner position where the list is shorter.
                index = (int) SharePrefUtil.get(getActivity(), "login_account_type", 0);

                if (AccessConfig.onlyFutureAccount) {
                    // In two-entry mode a saved 3 maps to position 1 and anything else to position
                    // 0. For example, a saved 1 gives position 0, which the listener turns back
                    // into index 1.
                    if (index == 3) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                } else {
                    // These callers get a shorter list, so the saved kind is dropped and position
                    // 0 is used to stay inside the list.
                    if ("twoStock".equals(from) || "PersonalActivityTwoStock".equals(from)) {
                        accountTypeList.clear();
                        accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));// 0-综合账号
                        accountTypeList.add(getString(R.string.tab1fragment_stock));   //2-证券账号
                        index = 0;
                    } else if ("PersonalActivity".equals(from)) {
                        accountTypeList.clear();
                        accountTypeList.add(getString(R.string.tab1fragment_omnibusaccount));// 0-综合账号
                        accountTypeList.add(getString(R.string.tab1fragment_futures));   //1-期货账号
                        accountTypeList.add(getString(R.string.tab1fragment_stock));   //2-证券账号
                        index = 0;
                    }
                }

                // The trade-type entries are display names built from each server's broker name.
                // The theme value picks the light or dark spinner layouts.
                tradeTypeList.clear();
                for (int i = 0; i < tradeIpBeanList.size(); i++) {
                    WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                }
                if (Global.gThemeSelectValue == 0) {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                } else {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                }
                spTradeType.setAdapter(tradeTypeAdapter);

                // Takes the saved server position for this kind so that initIPData can preselect
                // it.
                ipIndex=getIpIndex(index);
                break;
            case 1://期货
                ivAccountType.setVisibility(View.GONE);
                if (AccessConfig.cancelGateway) {
                    llTradeTypeRoot.setVisibility(View.GONE);
                } else {
                    llTradeTypeRoot.setVisibility(View.VISIBLE);
                }
                rlTradeType.setVisibility(View.VISIBLE);
                tvAccountType.setVisibility(View.GONE);
                spAccountType.setEnabled(false);

                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 1);
                llIpRoot.setVisibility(View.VISIBLE);
                generalType = MarketTpye.GeneralType.FUTURE;
                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");
                // Futures sits at position 0 of the two-entry list but at position 1 of the full
                // list.
                if (AccessConfig.onlyFutureAccount) {
                    index = 0;
                } else {
                    index = 1;
                }
                ipIndex=getIpIndex(index);
                tradeTypeList.clear();
                for (int i = 0; i < tradeIpBeanList.size(); i++) {
                    WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                }
                if (Global.gThemeSelectValue == 0) {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                } else {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                }
                spTradeType.setAdapter(tradeTypeAdapter);
                break;
            case 2://证券
                ivAccountType.setVisibility(View.GONE);
                if (AccessConfig.cancelGateway) {
                    llTradeTypeRoot.setVisibility(View.GONE);
                } else {
                    llTradeTypeRoot.setVisibility(View.VISIBLE);
                }
                rlTradeType.setVisibility(View.VISIBLE);
                tvAccountType.setVisibility(View.GONE);
                spAccountType.setEnabled(false);

                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 2);
                llIpRoot.setVisibility(View.VISIBLE);

                generalType = MarketTpye.GeneralType.STOCK;
                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");
                index = 2;
                ipIndex=getIpIndex(index);
                tradeTypeList.clear();
                for (int i = 0; i < tradeIpBeanList.size(); i++) {
                    WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                }
                if (Global.gThemeSelectValue == 0) {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                } else {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                }
                spTradeType.setAdapter(tradeTypeAdapter);
                break;
            case 3://中国期货
                // CF hides the server spinners and shows tvAccountType, which opens the company
                // picker. No trade-type adapter is built and ipIndex is left as is, because the
                // server comes from the saved cfuture_login_ip value or from the picker.
                llIpRoot.setVisibility(View.GONE);
                atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));
                ivAccountType.setVisibility(View.GONE);
                if (AccessConfig.cancelGateway) {
                    llTradeTypeRoot.setVisibility(View.VISIBLE);
                }
                rlTradeType.setVisibility(View.GONE);
                tvAccountType.setVisibility(View.VISIBLE);
                generalType = MarketTpye.GeneralType.CFUTURE;
                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");
                spAccountType.setEnabled(false);
                tradeTypeList.clear();
                // Position of the CF entry: 1 in the two-entry list, 3 in the full one.
                if (AccessConfig.onlyFutureAccount) {
                    index = 1;
                } else {
                    index = 3;
                }
                break;
            // Unified-only mode with the spinner locked. It uses the same server list as case 0
            // and always starts at account position 0.
            case 4://统一
                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 3);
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
                    WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                }
                if (Global.gThemeSelectValue == 0) {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                } else {
                    tradeTypeAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                    tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                }
                spTradeType.setAdapter(tradeTypeAdapter);

                index = 0;
                ipIndex=getIpIndex(index);
                break;
        }

        // The account-type adapter is built after the switch because the branches above may have
        // replaced the list contents.
        if (Global.gThemeSelectValue == 0) {
            accountTypeAdapter = new ArrayAdapter<>(
                    getActivity(), R.layout.sp_cloudorder_add_new, accountTypeList.toArray(new String[]{}));
            accountTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
        } else {
            accountTypeAdapter = new ArrayAdapter<>(
                    getActivity(), R.layout.sp_cloudorder_add_black_new, accountTypeList.toArray(new String[]{}));
            accountTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
        }
        spAccountType.setAdapter(accountTypeAdapter);
        // Android delivers this selection to the listener that viewListener attaches later. That
        // listener repeats the kind-specific setup and normalizes index.
        spAccountType.setSelection(index);
    }

    /**
     * Hides the mode-switch tip on devices that cannot use fingerprints and builds a fresh
     * presenter for the current generalType. It switches to fingerprint mode only when the device
     * supports it, a fingerprint is set up and the switch is on.
     */
    private void initZhiWen() {
        if (!ZhiWenUtils.isCanZhiWen()) {
            hideLoginSwitchButton();
        }
        zhiWenPresenter = new ZhiWenPresenter(getContext(), this, new SharePrefModel(), generalType);
        zhiWenPresenter.init();
        if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() &&
                ZhiWenUtils.getZhiWenSwitchStatus() && zhiWenPresenter != null) {
            showZhiWenLogin();
        }
    }

    /**
     * Flag 1 re-initializes the presenter and may switch to fingerprint mode. Any other flag shows
     * the tip that links to fingerprint settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFingerPrintEvent(RefreshFingerPrintEvent msg) {
        if (1 == msg.flag) {
            if (zhiWenPresenter != null) {
                zhiWenPresenter.init();
                if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() &&
                        ZhiWenUtils.getZhiWenSwitchStatus()) {
                    showZhiWenLogin();
                }
            }
        } else {// = 0
            showGoToZhiWenSetting();
        }
    }

    /**
     * Puts the current server and its saved account into the form with isChange true, so the user
     * name from the last successful login can override the saved account.
     */
    private void initIPData() {
        if (index == 0 || index == 1 || index == 2) {//统一、期货、证券
            // A saved ipIndex can exceed a shorter server list. In that case no server is selected
            // and the form keeps its previous contents.
            if (tradeIpBeanList != null && tradeIpBeanList.size() > ipIndex) {

                tradeIpBean = tradeIpBeanList.get(ipIndex);
                spTradeType.setSelection(ipIndex);
                getTradeAccountBean(tradeIpBean);
                setIpAndAccountData(true);

                // No fastest-server result yet, so later SelectBastNetTradeIP events are let
                // through to the toast.
                if(Global.pingBastTradeIPBrokerId==null){
                    isPingFinished=false;
                }
            }
        } else {
            // 保存格式为 "brokerName,brokerId"
            String cfLoginInfo = SharePrefUtil.get(GlobalBaseApp.getInstance(), "cfuture_login_ip");
            LogUtils.i("initIPData...cf...", cfLoginInfo);
            // The saved value is split at its first comma. For example, Alpha,X1 gives broker name
            // Alpha and broker id X1, which are used to look up the server bean.
            if (cfLoginInfo != null) {
                tradeIpBean = AccessDbManager.create(TradeIpDao.class).getTradeIpBean(cfLoginInfo.substring(0, cfLoginInfo.indexOf(",")), cfLoginInfo.substring(cfLoginInfo.indexOf(",") + 1));
                getTradeAccountBean(tradeIpBean);
                setIpAndAccountData(true);
            } else {
                // Nothing saved yet, so a placeholder is shown. The fingerprint click and
                // afterClickLogin treat "--" as no CF company chosen.
                if (null != tvAccountType)
                    tvAccountType.setText("--");
            }
        }
    }
    /**
     * Public reload. Type 0 swaps in the list that the futures branch loads and type 1 the list
     * that the stock branch loads; other values keep the current list. It reuses the current
     * ipIndex and refreshes the form only when that position exists.
     */
    public void  initIPData2(int type){
        if(type == 0){
            tradeIpBeanList.clear();
            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");//期货

        }else if(type == 1){
            tradeIpBeanList.clear();
            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");//证券

        }

        if (tradeIpBeanList != null && spTradeType!=null && tradeIpBeanList.size() > ipIndex) {
            spTradeType.setSelection(ipIndex);
            tradeIpBean = tradeIpBeanList.get(ipIndex);
            getTradeAccountBean(tradeIpBean);
            setIpAndAccountData(true);
        }

    }
    private void viewListener() {

        // Runs on every account-type pick, including the one triggered by init. Each case rebuilds
        // the server data for the chosen kind and sets index. After the switch, the code recreates
        // the verification dialog and presenter and reloads the form.
        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://综合
                        LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 3);
                        llIpRoot.setVisibility(View.VISIBLE);
                        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype3));
                        if (AccessConfig.cancelGateway) {
                            llTradeTypeRoot.setVisibility(View.GONE);
                        } else {
                            llTradeTypeRoot.setVisibility(View.VISIBLE);
                        }
                        rlTradeType.setVisibility(View.VISIBLE);
                        tvAccountType.setVisibility(View.GONE);
                        // Two-entry mode: position 0 is futures, so this loads the futures list,
                        // and index is forced to 1 below.
                        if (AccessConfig.onlyFutureAccount) {
                            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 1);
                            generalType = MarketTpye.GeneralType.FUTURE;
                            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("21");
                        } else {
                            generalType = MarketTpye.GeneralType.UNIFIED;
                            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("23");
                        }
                        tradeTypeList.clear();
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                        }
                        if (Global.gThemeSelectValue == 0) {
                            tradeTypeAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                        } else {
                            tradeTypeAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                        }
                        spTradeType.setAdapter(tradeTypeAdapter);
                        index = position;
                        if (AccessConfig.onlyFutureAccount) {
                            index = 1;
                        }
                        ipIndex=getIpIndex(index);
                        break;
                    case 1://期货
                        // Two-entry mode: position 1 is CF, set up as in case 3 but with index
                        // forced to 3.
                        if (AccessConfig.onlyFutureAccount) {
                            atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));//区分大类
                            if (AccessConfig.cancelGateway) {
                                llTradeTypeRoot.setVisibility(View.VISIBLE);
                            }
                            rlTradeType.setVisibility(View.GONE);
                            llIpRoot.setVisibility(View.GONE);
                            tvAccountType.setVisibility(View.VISIBLE);
                            // The user name is blanked here. initIPData below refills it only if a
                            // saved CF server with a saved account exists.
                            etUsername.setText(null);
                            generalType = MarketTpye.GeneralType.CFUTURE;
                            tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");//取的是CF
                            tradeTypeList.clear();
                            index = 3;
                        } else {
                            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 1);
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
                            // Short caller lists put stock at position 1, so this turns the pick
                            // into a stock login. For example, from=twoStock at position 1 ends
                            // with index 2 and the stock server list.
                            if ("twoStock".equals(from) || "PersonalActivityTwoStock".equals(from)) {
                                generalType = MarketTpye.GeneralType.STOCK;
                                tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("22");
                                index = 2;

                            }
                            ipIndex=getIpIndex(index);

                            tradeTypeList.clear();
                            for (int i = 0; i < tradeIpBeanList.size(); i++) {

                                WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                            }
                            if (Global.gThemeSelectValue == 0) {
                                tradeTypeAdapter = new ArrayAdapter<>(
                                        getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                            } else {
                                tradeTypeAdapter = new ArrayAdapter<>(
                                        getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                                tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                            }
                            spTradeType.setAdapter(tradeTypeAdapter);

                        }
                        break;
                    case 2://证券
                        LoginSelectIpUtil.Companion.initFutureSpinner(spIpType, getActivity(), 2);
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
                            WordUtils.addTradeTypeList(getContext(), tradeTypeList, tradeIpBeanList.get(i).getBrokerName());
                        }
                        if (Global.gThemeSelectValue == 0) {
                            tradeTypeAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.sp_cloudorder_add_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_new);
                        } else {
                            tradeTypeAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.sp_cloudorder_add_black_new, tradeTypeList.toArray(new String[]{}));
                            tradeTypeAdapter.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new);
                        }
                        spTradeType.setAdapter(tradeTypeAdapter);
                        index = position;
                        ipIndex=getIpIndex(index);
                        break;
                    case 3://CF
                        llIpRoot.setVisibility(View.GONE);
                        atvTradetype.setText(getString(R.string.tab2fragment_loginpage_accounttype2));
                        if (AccessConfig.cancelGateway) {
                            llTradeTypeRoot.setVisibility(View.VISIBLE);
                        }
                        rlTradeType.setVisibility(View.GONE);
                        tvAccountType.setVisibility(View.VISIBLE);
                        etUsername.setText(null);
                        generalType = MarketTpye.GeneralType.CFUTURE;
                        tradeIpBeanList = AccessDbManager.create(TradeIpDao.class).getTradeIpBeanListNoMoni("01");
                        tradeTypeList.clear();
                        index = position;
                        break;
                }

                // 验证身份
                verificationDialog = DoubleVerificationDialog.getInstances(getContext(), generalType);

                initZhiWen();
                // 初始化服务器IP和登录账号
                initIPData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A server change loads that server's first saved account with isChange false, so the
        // last-login user name is not reapplied. Empty lists are skipped.
        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (tradeIpBeanList != null && tradeIpBeanList.size() != 0) {
                    tradeIpBean = tradeIpBeanList.get(position);
                    ipIndex = position;
                    getTradeAccountBean(tradeIpBean);
                    setIpAndAccountData(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fingerprint login needs a chosen server. For CF it also needs a company name other than
        // empty or the "--" placeholder; otherwise it shows the choose-type toast.
        llZhiwenLogin.setOnClickListener(v -> {
            if (index == 3) {// 中国期货
                String tvType = tvAccountType != null ? tvAccountType.getText().toString() : "";
                if (CommonUtils.isEmpty(tvType) || "--".equals(tvType) || tradeIpBean==null) {
                    // 提示请选择账号类型
                    ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                    return;
                }
            }
            if (tradeIpBean == null) {
                return;
            }
            // Passes the broker name, typed user name and remember flag to the presenter. The
            // presenter reports back through the ZhiWenUtils.View methods of this fragment.
            zhiWenPresenter.startVerify(
                    tradeIpBean.getBrokerName(), etUsername.getText().toString(), cbRememberAccount.isChecked());

        });
    }

    /**
     * Reloads the saved accounts for the server's broker id. The account-type code depends on
     * index: 11, 00, 10 and 01 for index 0 to 3, the same codes afterLoginSuccess saves under. A
     * null server leaves both fields unchanged.
     */
    private void getTradeAccountBean(TradeIpBean tradeIpBean) {
        if (tradeIpBean == null) {
            return;
        }
        if (tradeAccountBeanList != null && tradeAccountBeanList.size() != 0) {
            tradeAccountBeanList.clear();
        }
        if (index == 0) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class)
                    .getAccountListByType("11", tradeIpBean.getBrokerId(), false);
        } else if (index == 1) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class)
                    .getAccountListByType("00", tradeIpBean.getBrokerId(), false);
        } else if (index == 2) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class)
                    .getAccountListByType("10", tradeIpBean.getBrokerId(), false);
        } else if (index == 3) {
            tradeAccountBeanList = AccessDbManager.create(TradeAccountDao.class)
                    .getAccountListByType("01", tradeIpBean.getBrokerId(), false);
        }

        // No saved account for this server gives null, which makes setIpAndAccountData blank the
        // form.
        if (tradeAccountBeanList != null && tradeAccountBeanList.size() > 0) {
            tradeAccountBean = tradeAccountBeanList.get(0);
        } else {
            tradeAccountBean = null;
        }
    }

    /**
     * Fills the form from tradeAccountBean. With isChange true it then reads the last-login record
     * stored under pickType() and, if that record qualifies, prefers its user name.
     */
    private void setIpAndAccountData(boolean isChange) {
        if (index == 3) {
            if (tradeIpBean != null) {
                tvAccountType.setText(tradeIpBean.getBrokerName());
            }
        }
        if (tradeAccountBean != null) {
            cbRememberAccount.setChecked(true);
            String account = tradeAccountBean.getAccountName();
            String pw = tradeAccountBean.getPassword();
            // Stored passwords are decoded first. If decoding throws, the stored text is used as
            // is.
            if (!CommonUtils.isEmpty(pw)) {
                try {
                    pw = Des3Encrypt.decode(pw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            etUsername.setText(account);
            etUsername.setSelection(account.length());
            // With the fingerprint switch on, the password field stays empty and remember-password
            // is left untouched.
            if (ZhiWenUtils.getZhiWenSwitchStatus()) { // 如果是指纹登陆
                etPassword.setText(null);
            } else {
                if (tradeAccountBean.isRememberPw()) { // 如果记住密码
                    etPassword.setText(pw);
                    etPassword.setSelection(pw.length());
                    cbRememberPw.setChecked(true);
                } else {
                    etPassword.setText(null);
                    cbRememberPw.setChecked(false);
                }
            }
        } else {
            cbRememberAccount.setChecked(false);
            etUsername.setText(null);
            etPassword.setText(null);
            cbRememberPw.setChecked(false);
        }
        // 如果是登陆服务器界面，那么判断上次登陆的账号，是否自动填写该上次账号
        if (isChange) {
            // The JSON under this key is read as a LoginInfo. Only records typed
            // login_type_firm_offer, the type afterLoginSuccess passes to saveLoginInfo, are
            // applied.
            String json = SharePrefUtil.get(getActivity(), pickType());
            ZhiWenUtils.LoginInfo lastLoginInfo = new Gson().fromJson(json, new TypeToken<ZhiWenUtils.LoginInfo>() {
            }.getType());
            if (lastLoginInfo != null && TextUtils.equals(
                    "login_type_firm_offer", lastLoginInfo.getLoginType())) {
                String lastUserName = lastLoginInfo.getUserName();
                etUsername.setText(lastUserName);
                // Remember-account is ticked only when the last name matches a saved account for
                // this server, compared after trimming. For example, a last name of " u1" matches
                // a saved "u1".
                cbRememberAccount.setChecked(false);
                // 如果之前记录了账号，则选中
                if (tradeAccountBeanList != null) {
                    for (TradeAccountBean bean : tradeAccountBeanList) {
                        if (TextUtils.equals(lastUserName.trim(), bean.getAccountName().trim())) {
                            cbRememberAccount.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the preference key for the last-login record. It is fixed for each loginType, except
     * loginType 0, where it follows the current index through pickTradeType.
     */
    private String pickType() {
        switch (loginType) {
            case 0:
                return pickTradeType(index);
            case 1:
                return "trade_login_info_future_last_time";
            case 2:
                return "trade_login_info_stock_last_time";
            case 3:
                return "trade_login_info_cfuture_last_time";
            case 4:
                return "trade_login_info_unified_last_time";
            default:
                return "trade_login_info_last_time";
        }
    }

    /**
     * Same keys as pickType but chosen by index; for example, index 2 gives the stock key, and
     * anything outside 0 to 3 gives the generic key.
     */
    private String pickTradeType(int index) {
        switch (index) {
            case 0:
                return "trade_login_info_unified_last_time";
            case 1:
                return "trade_login_info_future_last_time";
            case 2:
                return "trade_login_info_stock_last_time";
            case 3:
                return "trade_login_info_cfuture_last_time";
            default:
                return "trade_login_info_last_time";
        }
    }

    /**
     * Single click handler for the views wired in bindView, chosen by view id.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_accounttype://账号类别
                startActivityForResult(new Intent(getActivity(), CfSelCompanyActivity.class),REQUESTCODE_ONE );
                break;
            case R.id.iv_show_account:
                // Reloads the accounts for the current server, which also resets tradeAccountBean
                // to the first match. An empty list opens nothing.
                getTradeAccountBean(tradeIpBean);
                if (tradeAccountBeanList == null || tradeAccountBeanList.size() == 0) {
                    return;
                }
                if (accountPop == null) {
                    accountPop = new SelTradeAccountPop(getActivity(), tradeAccountBeanList, this,
                            llUsername.getWidth());
                } else {
                    accountPop.setList(tradeAccountBeanList);
                }
                accountPop.showAsDropDown(llUsername);
                break;
            case R.id.ll_remember_account:
                if (cbRememberAccount.isChecked()) {
                    cbRememberAccount.setChecked(false);
                } else {
                    cbRememberAccount.setChecked(true);
                }
                break;
            case R.id.btn_login:
                // Passes the normalized index, not the spinner position.
                afterClickLogin(index);

                break;
            case R.id.iv_show_pw:
                if (isShowPw) {
                    // Changing the input type turns masking on or off, and isShowPw records which
                    // state is shown.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  //关闭眼睛时输入文字不可见
                    ivShowPw.setImageResource(R.mipmap.icon_close_eye);
                    isShowPw = false;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //打开眼睛时输入文字可见
                    ivShowPw.setImageResource(R.mipmap.icon_open_eye);
                    isShowPw = true;
                }
                break;
            case R.id.tv_simulation_account:
                ActivityUtils.navigateTo(new Intent(getActivity(), OpenAccountActivity.class));
                break;
            case R.id.ll_remember_pw:
                if (cbRememberPw.isChecked()) {
                    cbRememberPw.setChecked(false);
                } else {
                    cbRememberPw.setChecked(true);
                }
                break;
        }
    }

    /**
     * Shared login entry for the login button, the fingerprint password path and spare-address
     * retries. It validates the input, fills Global for the chosen kind, registers observers,
     * starts the countdown and restarts the feed. Any early return leaves the feed as it was.
     */
    private void afterClickLogin(int index) {
        SharePrefUtil.put(getActivity(), "login_account_type", index); // 记下所选账户类型，下次登录页据此预选
        // The kind above is saved even if a check below ends the login. Each kind needs its feed
        // and a server; only CF shows a toast when the server is missing.
        if (index == 0) {
            if (unifiedTraderDataFeed == null || tradeIpBean == null) {
                return;
            }
        } else if (index == 1) {
            if (traderDataFeed == null || tradeIpBean == null) {
                return;
            }
        } else if (index == 2) {
            if (stockTraderDataFeed == null || tradeIpBean == null) {
                return;
            }
        } else if (index == 3) {
            if (chinaFuturesTradeDataFeed == null) {
                return;
            } else if (tradeIpBean == null) {
                ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                return;
            }
        }
        // Without a network, only a toast is shown.
        if (ConnectionUtils.isNetworkAvailable(getActivity())) {

            if (index == 0) {
                // A kind that is already logged in is not logged in again, and nothing in Global
                // changes.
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

                String brokerId = tradeIpBean.getBrokerId();
                // Only the part before the first hyphen is used to look up the CF parameters; for
                // example, ABC-2 looks up ABC.
                if (brokerId.contains("-")) {
                    brokerId = brokerId.substring(0, brokerId.indexOf("-"));
                }
                SysDictBean sysDictBean = AccessDbManager.create(SysDictDao.class).getCFLoginMsg(brokerId);
                SysDictBean sysDictBean2 = AccessDbManager.create(SysDictDao.class).getCFLoginMsg2(brokerId);
                if (sysDictBean == null || sysDictBean2 == null) {// 缺少CF登录参数
                    ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck3));
                    return;
                } else {
                    // Both dictionary rows must exist. Together they fill the CF address, broker
                    // id, app id and auth code in Global.
                    Global.cfTradeIp = sysDictBean2.getDescription();
                    Global.cfBorkerId = sysDictBean.getValue();
                    Global.cfAppId = sysDictBean.getLabel();
                    Global.cfAuthCode = sysDictBean.getDescription();
                }
            }

            final String account = etUsername.getText().toString();
            String tempPassword;
            // In fingerprint mode the password is the one continueLogin put into etZhiwenPassword.
            if (showPasswordLogin) {
                tempPassword = etPassword.getText().toString();
            } else {
                tempPassword = etZhiwenPassword.getText().toString();
            }

            final String password = tempPassword;

            if (index == 3) {// 中国期货
                String tvType = tvAccountType != null ? tvAccountType.getText().toString() : "";
                if (CommonUtils.isEmpty(tvType) || "--".equals(tvType)) {
                    // 提示请选择账号类型
                    ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck2));
                    return;
                }
            }
            if (CommonUtils.isEmpty(account) || CommonUtils.isEmpty(password)) {
                ToastUtil.showShort(getString(R.string.tab2fragment_toast_logincheck));
                return;
            }
            // The format is checked only after both fields are non-empty, and each check has its
            // own toast.
            if (!RegexUtils.checkPassWord(password)) {
                ToastUtil.showShort(getString(R.string.errorcode_50008));
                return;
            }
            // Observers are added before the feed restarts so the login result reaches update.
            // onPause removes them again.
            if (index == 0) {
                unifiedTraderDataFeed.addObserver(this);
                unifiedTraderDataFeed.getUnifiedFloatingProfit().addObserver(this);
                Global.unifiedUserAccount = account;
                Global.unifiedUserPassWd = password;
                Global.isUnifiedNeedTradeTip = true;
            } else if (index == 1) {
                traderDataFeed.addObserver(this);
                traderDataFeed.getFloatingProfit().addObserver(this);
                Global.userAccount = account;
                Global.userPassWd = password;
                if (AccessConfig.cancelGateway) {
                    Global.isMoniAccount = false;
                } else {
                    // isMoniAccount is true when the broker id ends in MONI; with cancelGateway it
                    // is forced to false.
                    Global.isMoniAccount = tradeIpBean.getBrokerId().endsWith("MONI");//重赋值
                }

                Global.isNeedTradeTip = true;
            } else if (index == 2) {
                stockTraderDataFeed.addObserver(this);
                stockTraderDataFeed.getFloatingProfit().addObserver(this);
                Global.stockUserAccount = account;
                Global.stockUserPassWd = password;
                if (AccessConfig.cancelGateway) {
                    Global.isMoniAccount_stock = false;
                    Global.isShipanAccount_stock = true;
                } else {
                    Global.isMoniAccount_stock = tradeIpBean.getBrokerId().endsWith("MONI");//重赋值
                    Global.isShipanAccount_stock = tradeIpBean.getBrokerName().startsWith("实盘-");
                }

                Global.isStockNeedTradeTip = true;
            } else if (index == 3) {
                chinaFuturesTradeDataFeed.addObserver(this);
                chinaFuturesTradeDataFeed.getFloatingProfit().addObserver(this);
                Global.cfUserAccount = account;
                Global.cfUserPassWd = password;
                Global.isCFNeedTradeTip = true;
            }
            // The countdown starts before the feed restarts. MyHandler cancels it after any result
            // message.
            TimeOut();
            if (index == 0) {
                // Each feed is stopped and then started so the login begins a new session, and the
                // serial-order maps for that kind are cleared. Unified login clears both the
                // futures and the stock maps.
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
        } else {
            ToastUtil.showShort(getString(R.string.app_netfail));
        }

    }

    /**
     * Reattaches the observers that onPause removed, but only when the current kind is already
     * logged in. It then rebroadcasts the login flags.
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
     * Reuses one countdown and points it at the current server before each start.
     */
    private void TimeOut() {
        if (loginOutCountdownUtil == null) {
            loginOutCountdownUtil = new LoginOutCountdownUtil(getContext(), generalType);
        }
        loginOutCountdownUtil.setTradeIpBean(tradeIpBean);
        loginOutCountdownUtil.start();
    }

    /**
     * Shows the tip that switches between the password and fingerprint forms. Its text and tap
     * action depend on showPasswordLogin, calling showZhiWenLogin or hideZhiWenLogin.
     */
    @Override
    public void showLoginSwitchButton() {
        // 切换到帐号登录底栏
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
        // 隐藏底栏
        LogUtils.d(TAG, "hideLoginSwitchButton()");
        tvTip.setVisibility(View.GONE);
    }

    /**
     * Clears and unticks the password, hides the password form, the remember-password row and the
     * button, and shows the fingerprint row. Setting showPasswordLogin to false then makes
     * afterClickLogin read etZhiwenPassword.
     */
    @Override
    public void showZhiWenLogin() {
        // 切换到指纹界面
        LogUtils.d(TAG, "showZhiWenLogin()");
        tvTip.setText(getString(R.string.zhiwenlogin_alert13));

        etPassword.setText("");
        cbRememberPw.setChecked(false);

        btnLogin.setVisibility(View.GONE);
        llRememberPw.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        llZhiwenLogin.setVisibility(View.VISIBLE);
        showPasswordLogin = false;
    }

    /**
     * Restores the password form and calls showLoginSwitchButton to reinstall the toggle listener,
     * which showGoToZhiWenSetting replaces.
     */
    @Override
    public void hideZhiWenLogin() {
        // 切换到帐号登录界面
        LogUtils.d(TAG, "hideZhiWenLogin()");
        tvTip.setText(getString(R.string.zhiwenlogin_alert12));

        btnLogin.setVisibility(View.VISIBLE);
        llPassword.setVisibility(View.VISIBLE);
        llZhiwenLogin.setVisibility(View.GONE);
        showPasswordLogin = true;

        showLoginSwitchButton();
    }

    /**
     * Order matters here. hideZhiWenLogin installs the toggle listener first, and the lines below
     * then replace its text and listener with the settings link.
     */
    @Override
    public void showGoToZhiWenSetting() {
        // 去指纹设置界面
        LogUtils.d(TAG, "showGoToZhiWenSetting()");
        hideZhiWenLogin();
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(getString(R.string.zhiwenlogin_alert14));
        tvTip.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SystemSetActivity.class);
            intent.putExtra("clickType","2");
            startActivity(intent);
        });
    }

    /**
     * Asks for the password after a fingerprint check, with the server name and user name filled
     * in. Confirm passes the typed password to continueLogin.
     */
    @Override
    public void showPasswordInput() {
        LogUtils.d(TAG, "showPasswordInput()");
        PasswordInputDialog inputDialog = PasswordInputDialog.getInstances(getContext());


        String MServerName =LoginSelectIpUtil.Companion.getMServerListEntity() != null && !CommonUtils.isEmpty(LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh) ? (LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh) : "";

        // In English UI only the text inside the first parentheses is kept; for example, "Main
        // (Primary)" becomes "Primary". A name without both brackets, or with nothing between
        // them, stays whole.
        if (Global.appUseUSLanguage) {
            int index01 = -1;
            int index02 = -1;
            if (!CommonUtils.isEmpty(MServerName)) {
                index01 = MServerName.indexOf("(");
                index02 = MServerName.indexOf(")");
                if (!TextUtils.isEmpty(MServerName) && index01 != -1 && index02 != -1) {

                    if (index01 + 1 < index02) {
                        MServerName = MServerName.substring(index01 + 1, index02);
                    }
                }
            }
        }

        if (!CommonUtils.isEmpty(MServerName)) {
            inputDialog.tvType.setText(MServerName);
        }else {
            inputDialog.tvType.setText("");
        }

        inputDialog.tvUsername.setText(etUsername.getText().toString());

        inputDialog.tvCancel.setOnClickListener(v -> {
            inputDialog.dismiss();
        });
        inputDialog.tvConfirm.setOnClickListener(v -> {
            // The password is read before dismiss, and continueLogin starts the login right away.
            continueLogin(inputDialog.etPassword.getText().toString());
            inputDialog.dismiss();
        });
        inputDialog.show();
    }

    @Override
    public void zhiWenVerifyFail(String msg) {
        // 指纹验证失败
        ToastUtil.showShort(msg);
    }

    /**
     * Returns false with a toast when no user name is entered, so the fingerprint result is not
     * used for a login.
     */
    @Override
    public boolean zhiWenVerifySuccess() {
        // 指纹验证成功
        if (etUsername.getText().toString().length() == 0) {
            ToastUtil.showShort(getString(R.string.zhiwenlogin_alert15));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Puts the password into the fingerprint password field, which afterClickLogin reads while
     * showPasswordLogin is false, and runs the normal login.
     */
    @Override
    public void continueLogin(String pw) {
        etZhiwenPassword.setText(pw);
        afterClickLogin(index);
    }


    /**
     * Routes feed tags to baseHandler by mType: 201, 301, 501 and 600 to what 1; 202, 302 and 502
     * to what 2 with arg1 set; 229 and 329 to 3; 530 to 4; 611 to 5. Tags 225, 325, 525 and 612
     * close the activity directly.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TraderTag) {
            TraderTag traderTag = (TraderTag) data;

            // what 1 goes to afterLoginSuccess, which treats a null obj as success. obj takes the
            // error-text field for the current index; for example, index 2 uses
            // STOCK_TRADER_TYPE_ERROR_MSG.
            if (traderTag.mType == 201 || traderTag.mType == 301 || traderTag.mType == 501 || traderTag.mType == 600) {
                if (baseHandler != null) {
                    Message message = baseHandler.obtainMessage();
                    message.what = 1;
                    if (index == 0) {//综合
                        message.obj = traderTag.TRADER_TYPE_ERROR_MSG;
                    } else if (index == 1) {
                        message.obj = traderTag.TRADER_TYPE_ERROR_MSG;
                    } else if (index == 2) {
                        message.obj = traderTag.STOCK_TRADER_TYPE_ERROR_MSG;
                    } else if (index == 3) {
                        message.obj = traderTag.CF_TRADER_TYPE_ERROR_MSG;
                    }
                    baseHandler.sendMessage(message);
                }
            } else if (traderTag.mType == 202 || traderTag.mType == 302 || traderTag.mType == 502) {
                Message message = new Message();
                message.what = 2;
                // The first true test wins. For example, index 2 with type 302 fails the first
                // test and gets the stock text; index 1 always gets the futures text.
                if (index == 1 || traderTag.mType == 202) {
                    message.obj = traderTag.TRADER_TYPE_ERROR_MSG;
                } else if (index == 2 || traderTag.mType == 302) {
                    message.obj = traderTag.STOCK_TRADER_TYPE_ERROR_MSG;
                } else if (index == 3 || traderTag.mType == 502) {
                    message.obj = traderTag.CF_TRADER_TYPE_ERROR_MSG;
                }
                // arg1 lets MyHandler stop and detach only the feed that reported the failure.
                message.arg1 = traderTag.mType;
                if (baseHandler != null) {
                    baseHandler.sendMessage(message);
                }
            } else if (traderTag.mType == 229 || traderTag.mType == 329) {
                baseHandler.sendEmptyMessage(3);
            } else if (traderTag.mType == 530) {
                if (baseHandler != null) {
                    baseHandler.sendEmptyMessage(4);
                }
            } else if (traderTag.mType == 611) {
                Message message = new Message();
                message.what = 5;
                if (index == 0) {
                    message.obj = traderTag.TRADER_TYPE_ERROR_MSG;
                }
                if (baseHandler != null) {
                    baseHandler.sendMessage(message);
                }
            } else if (traderTag.mType == 225 || traderTag.mType == 325 || traderTag.mType == 525 || traderTag.mType == 612) {
                if (loginOutCountdownUtil != null) {
                    loginOutCountdownUtil.cancel();
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Holds the fragment through a weak reference so a queued message does not keep it in memory.
     * Messages that arrive after the fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UnifiedAccountTradeLoginFragment> weakReference;

        MyHandler(UnifiedAccountTradeLoginFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }
            UnifiedAccountTradeLoginFragment fragment = weakReference.get();
            switch (msg.what) {
                case 1:// 登陆成功
                    fragment.afterLoginSuccess(msg);
                    break;
                case 2:// 登陆失败
                    // A failure clears the typed password. arg1 then picks which feed to stop and
                    // detach and which title the error dialog uses.
                    fragment.etPassword.setText("");
                    int titleRes = 0;
                    if (msg.arg1 == 202 && fragment.traderDataFeed != null) {
                        fragment.traderDataFeed.stop();
                        fragment.deleteObserverFuture();
                        titleRes = R.string.accounts_futures;
                    }
                    if (msg.arg1 == 302 && fragment.stockTraderDataFeed != null) {
                        fragment.stockTraderDataFeed.stop();
                        fragment.deleteObserverStock();
                        titleRes = R.string.accounts_stock;
                    }
                    if (msg.arg1 == 502 && fragment.chinaFuturesTradeDataFeed != null) {
                        fragment.chinaFuturesTradeDataFeed.stop();
                        fragment.deleteObserverChinaFuture();
                        titleRes = R.string.accounts_futures;
                    }
                    fragment.verificationDialog.dismiss();
                    String errorTip = (String) msg.obj;
                    // In fingerprint mode a wrong-password result reopens the password dialog
                    // instead of showing the error dialog.
                    if (errorTip != null && errorTip.equals("登录密码错误") && !fragment.showPasswordLogin) {//提示输入密码
                        fragment.showPasswordInput();
                    } else {
                        if (errorTip != null && errorTip.equals(ErrorCode.ERR_LOGIN_0001)) {
                            ViewDialog.hintPass(fragment.getActivity(),
                                    fragment.getString(R.string.errorcode_10001), Html.fromHtml(fragment.getString(titleRes)));
                        }
                    }
                    break;
                case 3:// 提示输入验证码
                    fragment.verificationDialog.show();
                    break;
                case 4:
                    CfSettleInfoDialog settleInfoDialog = new CfSettleInfoDialog(fragment.getActivity());
                    StringBuilder sb = new StringBuilder("");
                    // Joins all settlement entries into one text, or shows a fixed message when
                    // the list is empty.
                    if (fragment.chinaFuturesTradeDataFeed.getSettleInfoList().size() > 0) {
                        for (int i = 0; i < fragment.chinaFuturesTradeDataFeed.getSettleInfoList().size(); i++) {
                            sb.append(((SettleInfoBean.RequestDataBean) fragment.chinaFuturesTradeDataFeed.getSettleInfoList().get(i)).getContent());
                        }
                        settleInfoDialog.getTextViewContent().setText(sb.toString());
                    } else {
                        settleInfoDialog.getTextViewContent().setText(fragment.getString(R.string.orderpage_alert10));
                    }
                    settleInfoDialog.show();
                    break;
                case 5:
                    fragment.etPassword.setText("");
                    // A unified failure stops and detaches the unified feed only while the screen
                    // is still on the unified kind.
                    if (fragment.index == 0 && fragment.unifiedTraderDataFeed != null) {
                        fragment.unifiedTraderDataFeed.stop();
                        fragment.deleteObserverUnified();
                    }

                    String errorTip_unified = (String) msg.obj;
                    if (errorTip_unified != null && errorTip_unified.equals(ErrorCode.ERR_LOGIN_0001)) {
                        ViewDialog.hintPass(fragment.getActivity(),
                                fragment.getString(R.string.errorcode_10001), Html.fromHtml(fragment.getString(R.string.accounts_integrated)));
                    }
                    break;
            }

            // Any handled message ends the wait for a login result, so the countdown is cancelled
            // after every case, including what 1.
            if (fragment.loginOutCountdownUtil != null) {
                fragment.loginOutCountdownUtil.cancel();
            }

        }
    }

    /**
     * Looks up every view and sends clicks on the m-prefixed views to onViewClicked. It must run
     * before init, which uses these fields.
     */
    private void bindView(View v) {
        llLoginpager = (LinearLayout) v.findViewById(R.id.ll_loginpager);
        llLoginview = (LinearLayout) v.findViewById(R.id.ll_loginview);
        atvAccounttype = (AppCompatTextView) v.findViewById(R.id.atv_accounttype);
        atvTradetype = (AppCompatTextView) v.findViewById(R.id.atv_tradetype);
        atvUsername = (AppCompatTextView) v.findViewById(R.id.atv_username);
        atvPassword = (AppCompatTextView) v.findViewById(R.id.atv_password);
        ivTradetype = (ImageView) v.findViewById(R.id.iv_tradetype);
        ivShowAccount = (ImageView) v.findViewById(R.id.iv_show_account);
        tvRememberAccount = (TextView) v.findViewById(R.id.tv_remember_account);
        tvSimulationAccount = (TextView) v.findViewById(R.id.tv_simulation_account);
        spAccountType = (Spinner) v.findViewById(R.id.sp_accounttype);
        ivAccountType = (ImageView) v.findViewById(R.id.iv_accounttype);
        llTradeTypeRoot = (LinearLayout) v.findViewById(R.id.ll_tradetype_root);
        rlTradeType = (RelativeLayout) v.findViewById(R.id.rl_tradetype);
        spTradeType = (Spinner) v.findViewById(R.id.sp_tradetype);
        tvAccountType = (TextView) v.findViewById(R.id.tv_accounttype);
        llUsername = (LinearLayout) v.findViewById(R.id.ll_username);
        etUsername = (EditText) v.findViewById(R.id.et_username);
        llPassword = (LinearLayout) v.findViewById(R.id.ll_password);
        etPassword = (EditText) v.findViewById(R.id.et_password);
        etZhiwenPassword = (EditText) v.findViewById(R.id.et_zhiwen_password);
        ivShowPw = (ImageView) v.findViewById(R.id.iv_show_pw);
        btnLogin = (Button) v.findViewById(R.id.btn_login);
        cbRememberAccount = (CheckBox) v.findViewById(R.id.cb_remember_account);
        llRememberPw = (LinearLayout) v.findViewById(R.id.ll_remember_pw);
        cbRememberPw = (CheckBox) v.findViewById(R.id.cb_remember);
        llZhiwenLogin = (LinearLayout) v.findViewById(R.id.ll_zhiwen_login);
        tvZhiwenLogin = (TextView) v.findViewById(R.id.tv_zhiwen_login);
        tvTip = (TextView) v.findViewById(R.id.tv_tip);
        mIvAccounttype = v.findViewById(R.id.iv_accounttype);
        mIvTradetype = v.findViewById(R.id.iv_tradetype);
        mTvAccounttype = v.findViewById(R.id.tv_accounttype);
        mIvShowAccount = v.findViewById(R.id.iv_show_account);
        mIvShowPw = v.findViewById(R.id.iv_show_pw);
        mBtnLogin = v.findViewById(R.id.btn_login);
        mLlRememberAccount = v.findViewById(R.id.ll_remember_account);
        mLlRememberPw= v.findViewById(R.id.ll_remember_pw);
        mTvSimulationAccount = v.findViewById(R.id.tv_simulation_account);

        spIpType = (Spinner) v.findViewById(R.id.sp_ip_type);
        llIpRoot = (LinearLayout) v.findViewById(R.id.ll_ip_root);

        mIvAccounttype.setOnClickListener(v1 -> onViewClicked(v1));
        mIvTradetype.setOnClickListener(v1 -> onViewClicked(v1));
        mTvAccounttype.setOnClickListener(v1 -> onViewClicked(v1));
        mIvShowAccount.setOnClickListener(v1 -> onViewClicked(v1));
        mIvShowPw.setOnClickListener(v1 -> onViewClicked(v1));
        mBtnLogin.setOnClickListener(v1 -> onViewClicked(v1));
        mLlRememberAccount.setOnClickListener(v1 -> onViewClicked(v1));
        mLlRememberPw.setOnClickListener(v1 -> onViewClicked(v1));
        mTvSimulationAccount.setOnClickListener(v1 -> onViewClicked(v1));

    }

    /**
     * Detaches this fragment from the futures feed and its floating-profit observable. The stock,
     * CF and unified helpers below do the same for their feeds.
     */
    private void deleteObserverFuture() {
        if ((traderDataFeed) != null) {
            traderDataFeed.deleteObserver(this);
            traderDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    private void deleteObserverStock() {
        if ((stockTraderDataFeed) != null) {
            stockTraderDataFeed.deleteObserver(this);
            stockTraderDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    private void deleteObserverChinaFuture() {
        if ((chinaFuturesTradeDataFeed) != null) {
            chinaFuturesTradeDataFeed.deleteObserver(this);
            chinaFuturesTradeDataFeed.getFloatingProfit().deleteObserver(this);
        }
    }

    private void deleteObserverUnified() {
        if ((unifiedTraderDataFeed) != null) {
            unifiedTraderDataFeed.deleteObserver(this);
            unifiedTraderDataFeed.getUnifiedFloatingProfit().deleteObserver(this);
        }
    }

    /**
     * 登录成功的处理(msg.obj为空表示登录成功)
     * 保存账号信息，更新Global中的密码，通知登录状态并关闭页面
     */
    private void afterLoginSuccess(Message msg) {
        // Messages whose obj holds error text are ignored here, so only a null obj counts as a
        // successful login.
        if (msg.obj == null) { //登录成功
            // 记录实盘/模拟登录事件
            if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")) {
                FirebaseAnalyticsInstance.logEvent("logins_live");
            } else {
                FirebaseAnalyticsInstance.logEvent("logins_demo");
            }
            // 保存登陆账号信息
            // 如果账号登陆，不保存指纹字段相关信息
            if (!showPasswordLogin) {
                // Fingerprint credentials are stored only in fingerprint mode and only with
                // remember-account ticked.
                if (cbRememberAccount.isChecked()) {
                    // 保存指纹账号信息
                    zhiWenPresenter.loginSuccess(
                            tradeIpBean.getBrokerName(),
                            etUsername.getText().toString(), etZhiwenPassword.getText().toString());
                }
            }
            // This record, typed login_type_firm_offer, is what setIpAndAccountData later reads to
            // refill the user name.
            zhiWenPresenter.saveLoginInfo(tradeIpBean.getBrokerName(), etUsername.getText().toString(),
                    etZhiwenPassword.getText().toString(), "login_type_firm_offer", cbRememberAccount.isChecked());
            // 密码框有输入时更新全局密码
            if (!CommonUtils.isEmpty(etPassword.getText().toString())) {
                // In password mode this repeats what afterClickLogin set. In fingerprint mode
                // etPassword was emptied by showZhiWenLogin, so Global keeps the etZhiwenPassword
                // value.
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

            // Account-type code for the saved account. Index 0 to 3 give 11, 00, 10 and 01, the
            // same codes getTradeAccountBean queries.
            String tradeType = "11";

            if (index == 0) {//综合账号登陆成功
                // TradeLogin codes differ from index: 0 gives 3, 1 gives 0, 2 gives 1 and 3 gives
                // 2. tradeType_index below uses the same mapping.
                EventBusUtil.TradeLogin tradeLogin = new EventBusUtil.TradeLogin(3);
                EventBus.getDefault().post(tradeLogin);
                tradeType = "11";
            } else if (index == 1) {//期货账号登陆成功
                // A futures login on a 实盘 broker also turns on the bitcoin flag and stores it in
                // preferences.
                if (tradeIpBean.getBrokerName().contains("实盘") && !Global.gCanShowBitcoin) {
                    Global.gCanShowBitcoin = true;
                    SharePrefUtil.put(GlobalBaseApp.getInstance(), "flag_show_bitcoin", true);
                }
                EventBusUtil.TradeLogin tradeLogin = new EventBusUtil.TradeLogin(0);
                EventBus.getDefault().post(tradeLogin);
                tradeType = "00";
            } else if (index == 2) {
                EventBusUtil.TradeLogin tradeLogin = new EventBusUtil.TradeLogin(1);
                EventBus.getDefault().post(tradeLogin);
                tradeType = "10";
            } else if (index == 3) {
                EventBusUtil.TradeLogin tradeLogin = new EventBusUtil.TradeLogin(2);
                EventBus.getDefault().post(tradeLogin);
                tradeType = "01";
            }
            // 即使不保存密码 也需要记住其他信息
            if (cbRememberAccount.isChecked()) {//记住账号 or 记住密码
                // For a 实盘 broker the account is saved against every server in the list whose name
                // has that prefix. Other brokers save only the current server.
                if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")) {
                    if (tradeIpBeanList != null) {
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            TradeIpBean bean = tradeIpBeanList.get(i);
                            if (bean.getBrokerName().startsWith("实盘")) {

                                TradeLoginUtil.saveToTradeAccount(getActivity(), true, tradeType, bean, AccessDbManager.create(TradeAccountDao.class), cbRememberPw, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                            }
                        }
                    }
                } else {
                    TradeLoginUtil.saveToTradeAccount(getActivity(), true, tradeType, tradeIpBean, AccessDbManager.create(TradeAccountDao.class), cbRememberPw, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                }
            } else {// 不记住账号
                if (tradeIpBean != null && tradeIpBean.getBrokerName().startsWith("实盘")) {
                    if (tradeIpBeanList != null) {
                        for (int i = 0; i < tradeIpBeanList.size(); i++) {
                            TradeIpBean bean = tradeIpBeanList.get(i);
                            if (bean.getBrokerName().startsWith("实盘")) {
                                TradeLoginUtil.saveToTradeAccount(getActivity(), false, tradeType, bean, AccessDbManager.create(TradeAccountDao.class), cbRememberPw, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);
                            }

                        }
                    }
                } else {
                    TradeLoginUtil.saveToTradeAccount(getActivity(), false, tradeType, tradeIpBean, AccessDbManager.create(TradeAccountDao.class), cbRememberPw, showPasswordLogin, etPassword.getText().toString(), etZhiwenPassword.getText().toString(), ipIndex);

                    if (index == 3) {//中国期货
                        if(tradeIpBean!=null&&tradeIpBean.getBrokerName()!=null){
                            // Stored as name,id, the format that initIPData splits at the first
                            // comma.
                            SharePrefUtil.put(GlobalBaseApp.getInstance(), "cfuture_login_ip", tradeIpBean.getBrokerName() + "," + tradeIpBean.getBrokerId());
                        }
                    }
                }
            }
            TradeLoginUtil.checkMarketIp(tradeType, tradeIpBean);

            int tradeType_index = 0;
            if (index == 0) {// 综合
                tradeType_index = 3;
            } else if (index == 1) {// 期货
                tradeType_index = 0;
            } else if (index == 2) {// 证券
                tradeType_index = 1;
            } else if (index == 3) {// 中国期货
                tradeType_index = 2;
            }
            // Announces the logged-in kind before the activity closes with RESULT_OK.
            EventBusUtil.OutLoginEvent outLoginEvent = new EventBusUtil.OutLoginEvent(tradeType_index, true);
            EventBus.getDefault().post(outLoginEvent);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Posts a snapshot of the four Global login flags. It is called from onResume and after a
     * successful login.
     */
    public void setLoginEventBus() {
        CheckTradeLoginEvent checkTradeLoginEvent = new CheckTradeLoginEvent();
        if (Global.isUnifiedLogin) {
            checkTradeLoginEvent.setUnifiedLogin(true);
        } else {
            checkTradeLoginEvent.setUnifiedLogin(false);
        }
        if (Global.isLogin) {
            checkTradeLoginEvent.setFuturesLogin(true);
        } else {
            checkTradeLoginEvent.setFuturesLogin(false);
        }
        if (Global.isStockLogin) {
            checkTradeLoginEvent.setStockLogin(true);
        } else {
            checkTradeLoginEvent.setStockLogin(false);
        }
        if (Global.isChinaFuturesLogin) {
            checkTradeLoginEvent.setChinaFuturesLogin(true);
        } else {
            checkTradeLoginEvent.setChinaFuturesLogin(false);
        }

        EventBus.getDefault().post(checkTradeLoginEvent);
    }

    /**
     * Drops the feed references and cancels any running countdown. Observers were already removed
     * in onPause.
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
     * Detaches from all four feeds whatever the index, so none of them calls update while the
     * screen is paused. onResume reattaches only the current kind, and only if it is logged in.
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
        if (unifiedTraderDataFeed != null) {
            unifiedTraderDataFeed.deleteObserver(this);
            unifiedTraderDataFeed.getUnifiedFloatingProfit().deleteObserver(this);
        }

    }

    /**
     * Shows the fastest-server broker id as a toast, but only while isPingFinished is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtil.SelectBastNetTradeIP event) {
        if(isPingFinished){
            return;
        }

        ToastUtil.showLong(event.getBrokerId());

    }

    //使用备用地址进行登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtil.UseSpareTradeIP event) {
        // A null bean means there is no spare address, so the running countdown is cancelled and
        // no retry happens.
        TradeIpBean tradeIpBean_spare = event.getTradeIpBean();
        if (tradeIpBean_spare == null) {
            if (loginOutCountdownUtil != null) {
                loginOutCountdownUtil.cancel();
            }

            return;
        }

        // Overwrites the selected bean's address in place; when the bean came from
        // tradeIpBeanList, that list entry changes too. It then retries the login, which
        // afterClickLogin skips if that kind is already logged in.
        tradeIpBean.setTradeIp(tradeIpBean_spare.getTradeIp());
        tradeIpBean.setTradePort(tradeIpBean_spare.getTradePort());

        afterClickLogin(index);
    }

    /**
     * Shows an account picked from the drop-down with isChange false, so the last-login name is
     * not reapplied.
     */
    @Override
    public void onAccountPopClicked(TradeAccountBean tradeAccountBean) {
        this.tradeAccountBean = tradeAccountBean;
        setIpAndAccountData(false);
    }

    /**
     * Only a RESULT_OK from the CF company picker is used. The chosen server arrives as a
     * serializable inside the tradeIpBean bundle extra, and its first saved account then fills the
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUESTCODE_ONE) {
            Bundle extras = data.getBundleExtra("tradeIpBean");
            TradeIpBean tradeIpBean_cf = (TradeIpBean) extras.getSerializable("tradeIpBean");

            LogUtils.i("onActivityResult..."+"...tradeIpBean:" + tradeIpBean_cf);
            tradeIpBean = tradeIpBean_cf;
            getTradeAccountBean(tradeIpBean);
            setIpAndAccountData(false);
        }
    }

    /**
     * 获取对应板块的缓存的位置
     */
    private int getIpIndex(int index) {
        // Each kind has its own saved key, defaulting to 0. An index outside 0 to 3 returns 0.
        int ipindex = 0;
        if (index == 0) {
            ipindex = (int) SharePrefUtil.get(getActivity(), "unifiedIpIndex", 0);
        } else if (index == 1) {
            ipindex = (int) SharePrefUtil.get(getActivity(), "ipIndex", 0);
        } else if (index == 2) {
            ipindex = (int) SharePrefUtil.get(getActivity(), "stockIpIndex", 0);
        } else if (index == 3) {
            ipindex = (int) SharePrefUtil.get(getActivity(), "CFipIndex", 0);
        }
        return ipindex;
    }

    private void setViewsColor() {
    }

}
