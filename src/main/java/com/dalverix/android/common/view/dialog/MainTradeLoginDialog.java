/*
 * Builds and runs a modal trade-login dialog. A radio group switches between the real (index 0)
 * and simulated (index 1) account modes. select() refills the account-category spinner for that
 * mode, and its selection handler changes which rows are visible and tells both
 * TradeLoginModelUtil and ZhiWenPresenter which account kind is active. The actual login always
 * goes through TradeLoginModelUtil.afterClickLogin, which works on the username, password and
 * checkbox views handed to it in init. Fingerprint login runs through the ZhiWenUtils.View
 * callbacks, which swap the password row for a fingerprint row. init() must run once before the
 * dialog is used, because it binds the views and registers with EventBus; cancel() unregisters and
 * tears down the model util.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.adapter.ArrayAdapterMainLoginDialog;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.business.zhiwen.SharePrefModel;
import com.dalverix.android.common.business.zhiwen.ZhiWenPresenter;
import com.dalverix.android.common.business.zhiwen.ZhiWenUtils;
import com.dalverix.android.common.businessmodel.beans.RemeberPasswordBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.event.RefreshFingerPrintEvent;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.LoginSelectIpUtil;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.utils.TradeLoginModelUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易模块Dialog
 */
public class MainTradeLoginDialog extends Dialog implements ZhiWenUtils.View {
    /**
     * Request code used when the company search screen is opened from ivSearch.
     * onActivityResult(Intent) takes no request code, so matching this value is left to whoever
     * forwards the result.
     */
    private final int REQUESTCODE_TWO = 2;
    private RadioGroup selectGroup;
    /**
     * Cast to Activity for company-search navigation and for the settings jump in
     * showGoToZhiWenSetting, so those clicks need an Activity context.
     */
    private Context context;
    LinearLayout llTradelogin;
    LinearLayout llAccounttype;
    TextView tvAccounttype;
    Spinner spAccounttype;
    ImageView ivAccounttriangle;
    LinearLayout llTradetype;
    TextView tvTradetype;
    Spinner spTradetype;
    ImageView ivTradetriangle;
    TextView tvCfuturesName;
    ImageView ivSearch;
    LinearLayout llUsername;
    TextView tvUsername;
    LinearLayout llEtUsername;
    EditText etUsername;
    ImageView ivShowAccount;
    LinearLayout llPassword;
    TextView tvPassword;
    EditText etPassword;
    ImageView ivShowPw;
    LinearLayout llRememberAccount;
    CheckBox cbRememberAccount;
    TextView tvRememberAccount;
    LinearLayout llRememberPw;
    CheckBox cbRemember;
    Button btnLogin;
    LinearLayout llZhiwenLogin;
    TextView tvZhiwenLogin;
    ImageView ivCancel;
    TextView tvSimulationAccount;
    TextView tvLoginSwitch;
    RelativeLayout rlDialog;
    View viewLine;
    private ZhiWenPresenter zhiWenPresenter;
    private int shipanIndex = 0;//在制定即将选择实盘账号时，记住上一次选择的实盘账号
    /**
     * moniIndex holds 4 or 5, which is the simulated-list position plus 4; select(1) converts it
     * back with moniIndex - 4. shipanIndex holds a position in the real-mode list, 0 to 3.
     */
    private int moniIndex = 0;//在制定即将选择模拟账号时，记住上一次选择的模拟账号
    /**
     * Read by the category handler to choose the real or simulated branch, and passed to every
     * updateLoginInfo call. Only select() and autoLogin write it.
     */
    private int index;//保存选择实盘还是模拟的位置

    /**
     * Backing list of accountTypeAdapter. select() clears and refills it in place and then calls
     * notifyDataSetChanged, so the spinner shows the new entries.
     */
    private List<String> accountTypeList;
    private ArrayAdapter<String> accountTypeAdapter;
    /**
     * Only cleared in this class. The spinner itself, spTradetype, is handed to
     * TradeLoginModelUtil.
     */
    private List<String> tradeTypeList;
    private List<TradeIpBean>  tradeIpBeanList;
    private ArrayAdapter<String> tradeTypeAdapter;
    /**
     * Whether the password is currently shown in plain text. It starts false, so the first tap on
     * ivShowPw reveals the password.
     */
    private boolean isShowPw;
    private boolean isFuturesLogin;
    private LinearLayout llIpRoot;
    private TradeLoginModelUtil tradeLoginModelUtil;
    //用户名Item和模拟盘或实盘Item的详细名称
    private String fromType, accountGeneralType, accountType, accountName;
    /**
     * Password that autoLogin types into etPassword. It comes from the bean or from the String
     * constructor argument.
     */
    private String mPassword;
    /**
     * Its stored password and login time decide in autoLogin whether to log in silently or just
     * show the dialog. It stays null when no bean is given.
     */
    private RemeberPasswordBean passwordBean;

    /**
     * Filled by LoginSelectIpUtil.initFutureSpinner with a mode number (1, 2 or 3) that depends on
     * the selected account category.
     */
    private Spinner spIpType;


    /**
     * Does not call init() and sets the global flag to false. The setters must be chained and
     * init() called before show(); until then no views are bound and no listeners exist.
     */
    public MainTradeLoginDialog(Context context) {
        super(context);
        this.context = context;
        Global.gIsFromTradeDialog = false;
    }

    /**
     * Runs init() right away, so fromType and the account fields must be passed here. A null bean
     * leaves passwordBean null, and autoLogin then only shows the dialog.
     */
    public MainTradeLoginDialog(Context context, String fromType, String generalType, String accountType, String accountName, RemeberPasswordBean bean) {
        super(context);
        this.context = context;
        this.fromType = fromType;
        this.accountGeneralType = generalType;
        this.accountType = accountType;
        this.accountName = accountName;
        if (bean != null) {
            passwordBean = bean;
            mPassword = bean.getPassword();
        }
        Global.gIsFromTradeDialog = true;
        init();
    }

    /**
     * Like the bean constructor, but passwordBean stays null. autoLogin therefore always falls
     * through to show() for dialogs built this way.
     */
    public MainTradeLoginDialog(Context context, String fromType, String generalType, String accountType, String accountName, String password) {
        super(context);
        this.context = context;
        this.fromType = fromType;
        this.accountGeneralType = generalType;
        this.accountType = accountType;
        this.accountName = accountName;
        this.mPassword = password;
        Global.gIsFromTradeDialog = true;
        init();
    }

    /**
     * The setters only store values. init() reads fromType, accountGeneralType and accountType
     * once, so calling these after init() does not re-run autoCompleteGeneralType, although
     * autoLogin reads the current values.
     */
    public MainTradeLoginDialog setFromType(String fromType){
        this.fromType = fromType;
        return this;
    }
    public MainTradeLoginDialog setGeneralType(String generalType){
        this.accountGeneralType = generalType;
        return this;
    }

    public MainTradeLoginDialog setAccountType(String accountType){
        this.accountType = accountType;
        return this;
    }

    public MainTradeLoginDialog setAccountName(String accountName){
        this.accountName = accountName;
        return this;
    }

    /**
     * Global.gIsFromTradeDialog is static state shared across the app; the cancel icon also resets
     * it to false.
     */
    public MainTradeLoginDialog setIsFromTradeDialog(boolean isFromTradeDialog){
        Global.gIsFromTradeDialog = isFromTradeDialog;
        return this;
    }

    /**
     * A null bean is ignored, and any earlier passwordBean and mPassword stay as they were.
     */
    public MainTradeLoginDialog setPwdBean(RemeberPasswordBean bean){
        if (bean != null) {
            passwordBean = bean;
            mPassword = bean.getPassword();
        }
        return this;
    }
    /**
     * Must be called only once per instance: greenrobot EventBus throws if the same subscriber
     * registers twice. cancel() is the only place that unregisters.
     */
    public MainTradeLoginDialog init() {
        setContentView(R.layout.dialog_tradelogin);
        bindView();
        EventBus.getDefault().register(this);

        setCanceledOnTouchOutside(false);
        // getWindow() may return null. Making the window background transparent lets rlDialog's
        // own layout provide the visible frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.full_transparent);

        }
        ViewGroup.LayoutParams layoutParams = rlDialog.getLayoutParams();
        // The dialog body takes 90% of the window width; for example, a 1080 px wide window gives
        // 972 px.
        layoutParams.width = (int) (DensityUtil.getWindowWidth(context) * 0.9);
        rlDialog.setLayoutParams(layoutParams);
        selectGroup = findViewById(R.id.selectGroup);
        // Checking a radio button rebuilds the category list through select(). The IP selection
        // row is shown only in real mode.
        selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.shipan) {
                    select(0);
                    llIpRoot.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.moni) {
                    select(1);
                    llIpRoot.setVisibility(View.GONE);
                }
            }
        });

        ////////////////////////////////////////////////初始化账户类型Spanner_begin//////////////////////////////////////////////////
        accountTypeList = new ArrayList<>();
        tradeTypeList = new ArrayList<>();
        // Both adapters wrap the field lists directly, so changes made by select() reach the
        // spinners after notifyDataSetChanged.
        accountTypeAdapter = new ArrayAdapterMainLoginDialog(context, R.layout.sp_cloudorder_add, accountTypeList);
        spAccounttype.setAdapter(accountTypeAdapter);
        tradeTypeList.clear();
        tradeTypeAdapter = new ArrayAdapterMainLoginDialog(context, R.layout.sp_cloudorder_add, tradeTypeList);
        spTradetype.setAdapter(tradeTypeAdapter);

        // index and shipanIndex are ints passed by value, so the util gets their values at this
        // moment (0 and 0). Later changes reach it only through updateLoginInfo or
        // autoLoginUpdateLoginInfo.
        tradeLoginModelUtil = new TradeLoginModelUtil(context, index, shipanIndex, spTradetype, etUsername, etPassword, cbRemember, cbRememberAccount);
        tradeLoginModelUtil.setDialog(this);
        tradeLoginModelUtil.setIsAutoLogin(false);

        // Positions depend on the mode. In real mode the list is [futures, cfutures] when
        // onlyFutureAccount is set, and [omnibus, futures, stock, cfutures] otherwise; in
        // simulated mode it is [futures, stock]. The type codes given to updateLoginInfo pair with
        // GeneralType as 0 FUTURE, 1 STOCK, 2 CFUTURE, 3 UNIFIED.
        spAccounttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (index == 0) {
                    switch (position) {
                        case 0:
                            // The IP spinner is first set up in mode 3. When onlyFutureAccount is
                            // set, position 0 is futures rather than omnibus, and it is
                            // re-initialised below in mode 1.
                            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getContext(),3);
                            llIpRoot.setVisibility(View.VISIBLE);
                            shipanIndex = 0;
                            if (AccessConfig.cancelGateway) {
                                llTradetype.setVisibility(View.GONE);
                            } else {
                                llTradetype.setVisibility(View.VISIBLE);
                            }
                            tvTradetype.setText(context.getString(R.string.tab2fragment_loginpage_accounttype3));
                            ivTradetriangle.setVisibility(View.VISIBLE);
                            ivSearch.setVisibility(View.GONE);
                            spTradetype.setVisibility(View.VISIBLE);
                            tvCfuturesName.setVisibility(View.GONE);
                            tvSimulationAccount.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            if (AccessConfig.onlyFutureAccount) {
                                zhiWenPresenter.setType(MarketTpye.GeneralType.FUTURE);
                                tradeLoginModelUtil.updateLoginInfo(0, index);
                                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getContext(),1);
                            } else {
                                zhiWenPresenter.setType(MarketTpye.GeneralType.UNIFIED);
                                tradeLoginModelUtil.updateLoginInfo(3, index);
                            }
                            break;
                        // With onlyFutureAccount, position 1 is cfutures, which shows the company
                        // name and search icon and hides the IP row. Otherwise position 1 is
                        // futures in the four-entry list.
                        case 1:
                            shipanIndex = 1;
                            if (AccessConfig.onlyFutureAccount) {
                                // With cancelGateway, the trade-type row is hidden for other
                                // categories, so it is shown again here to display the company
                                // name. Without cancelGateway its visibility is left unchanged.
                                if (AccessConfig.cancelGateway) {
                                    llTradetype.setVisibility(View.VISIBLE);
                                }
                                tvTradetype.setText(context.getString(R.string.tab2fragment_loginpage_accounttype2));
                                ivTradetriangle.setVisibility(View.GONE);
                                ivSearch.setVisibility(View.VISIBLE);
                                spTradetype.setVisibility(View.GONE);
                                tvCfuturesName.setVisibility(View.VISIBLE);
                                tvSimulationAccount.setVisibility(View.GONE);
                                viewLine.setVisibility(View.GONE);
                                llIpRoot.setVisibility(View.GONE);
                                zhiWenPresenter.setType(MarketTpye.GeneralType.CFUTURE);
                                // The util fills tvCfuturesName with the company name, which the
                                // search screen result can later change through onActivityResult.
                                tradeLoginModelUtil.getTvCfCompanyName(tvCfuturesName);
                                tradeLoginModelUtil.updateLoginInfo(2, index);
                            } else {
                                LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getContext(),1);
                                llIpRoot.setVisibility(View.VISIBLE);
                                if (AccessConfig.cancelGateway) {
                                    llTradetype.setVisibility(View.GONE);
                                } else {
                                    llTradetype.setVisibility(View.VISIBLE);
                                }
                                tvTradetype.setText(context.getString(R.string.tab2fragment_loginpage_accounttype3));
                                ivTradetriangle.setVisibility(View.VISIBLE);
                                ivSearch.setVisibility(View.GONE);
                                spTradetype.setVisibility(View.VISIBLE);
                                tvCfuturesName.setVisibility(View.GONE);
                                tvSimulationAccount.setVisibility(View.GONE);
                                viewLine.setVisibility(View.GONE);
                                zhiWenPresenter.setType(MarketTpye.GeneralType.FUTURE);
                                tradeLoginModelUtil.updateLoginInfo(0, index);
                            }
                            break;
                        // Reached only through the four-entry list, where position 2 is stock.
                        case 2:
                            LoginSelectIpUtil.Companion.initFutureSpinner(spIpType,getContext(),2);
                            llIpRoot.setVisibility(View.VISIBLE);
                            shipanIndex = 2;
                            if (AccessConfig.cancelGateway) {
                                llTradetype.setVisibility(View.GONE);
                            } else {
                                llTradetype.setVisibility(View.VISIBLE);
                            }
                            tvTradetype.setText(context.getString(R.string.tab2fragment_loginpage_accounttype3));
                            ivTradetriangle.setVisibility(View.VISIBLE);
                            ivSearch.setVisibility(View.GONE);
                            spTradetype.setVisibility(View.VISIBLE);
                            tvCfuturesName.setVisibility(View.GONE);
                            tvSimulationAccount.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            zhiWenPresenter.setType(MarketTpye.GeneralType.STOCK);
                            tradeLoginModelUtil.updateLoginInfo(1, index);
                            break;
                        // Cfutures in the four-entry list. Like the two-entry cfutures case, it
                        // hides the IP row and uses type code 2.
                        case 3:
                            llIpRoot.setVisibility(View.GONE);
                            shipanIndex = 3;
                            if (AccessConfig.cancelGateway) {
                                llTradetype.setVisibility(View.VISIBLE);
                            }
                            tvTradetype.setText(context.getString(R.string.tab2fragment_loginpage_accounttype2));
                            ivTradetriangle.setVisibility(View.GONE);
                            ivSearch.setVisibility(View.VISIBLE);
                            spTradetype.setVisibility(View.GONE);
                            tvCfuturesName.setVisibility(View.VISIBLE);
                            tvSimulationAccount.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            zhiWenPresenter.setType(MarketTpye.GeneralType.CFUTURE);
                            tradeLoginModelUtil.getTvCfCompanyName(tvCfuturesName);
                            tradeLoginModelUtil.updateLoginInfo(2, index);
                            break;
                    }
                } else {
                    // In simulated mode the IP row is always hidden. The position is recorded as
                    // moniIndex 4 (futures) or 5 (stock) so that select(0) can map it back to the
                    // real list.
                    llIpRoot.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            moniIndex = 4;
                            if (AccessConfig.cancelGateway) {
                                llTradetype.setVisibility(View.GONE);
                            } else {
                                llTradetype.setVisibility(View.VISIBLE);
                            }
                            ivTradetriangle.setVisibility(View.VISIBLE);
                            ivSearch.setVisibility(View.GONE);
                            spTradetype.setVisibility(View.VISIBLE);
                            tvCfuturesName.setVisibility(View.GONE);
                            tvSimulationAccount.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            zhiWenPresenter.setType(MarketTpye.GeneralType.FUTURE);
                            tradeLoginModelUtil.updateLoginInfo(0, index);
                            break;
                        case 1:
                            moniIndex = 5;
                            if (AccessConfig.cancelGateway) {
                                llTradetype.setVisibility(View.GONE);
                            } else {
                                llTradetype.setVisibility(View.VISIBLE);
                            }
                            ivTradetriangle.setVisibility(View.VISIBLE);
                            ivSearch.setVisibility(View.GONE);
                            spTradetype.setVisibility(View.VISIBLE);
                            tvCfuturesName.setVisibility(View.GONE);
                            tvSimulationAccount.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            zhiWenPresenter.setType(MarketTpye.GeneralType.STOCK);
                            tradeLoginModelUtil.updateLoginInfo(1, index);
                            break;
                    }
                }
                // Fingerprint support is checked again after every category change, and the switch
                // button is hidden when the device cannot use it.
                if (!ZhiWenUtils.isCanZhiWen()) {
                    hideLoginSwitchButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spTradetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (null != view) {
                    TextView tv = (TextView) view;
                }
                // The trade-type choice is forwarded only by position; the util decides what each
                // position means.
                tradeLoginModelUtil.afterSpinnerItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Creates zhiWenPresenter before the branch below runs select() or the selection methods,
        // so the category handler always has a presenter to call setType on.
        initZhiwen();

        // With fromType "trade", the mode and category are filled in and locked from the given
        // account. Otherwise the last real category saved in preferences is restored.
        if (TextUtils.equals(fromType, "trade")) {
            tradeLoginModelUtil.setIsFromTrade(true);
            tradeLoginModelUtil.setAccountName(accountName);
            autoCompleteGeneralType();
        } else {
            tradeLoginModelUtil.setIsFromTrade(false);
            // The saved "login_account_type" is a position in the four-entry list. With
            // onlyFutureAccount it is mapped to the two-entry list: 3 (cfutures) becomes 1 and any
            // other value becomes 0. For example, a saved 2 becomes 0.
            shipanIndex = (int) SharePrefUtil.get(GlobalBaseApp.getInstance(), "login_account_type", 0);
            if (AccessConfig.onlyFutureAccount) {
                if (shipanIndex == 3) {
                    shipanIndex = 1;
                } else {
                    shipanIndex = 0;
                }
            }
            // select(0) fills the real list and calls setSelection(shipanIndex), which restores
            // the saved category.
            select(0);
        }

        if (AccessConfig.removeMoniAccount) {
            // INVISIBLE rather than GONE keeps the radio group's space in the layout.
            selectGroup.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * Some click listeners here read fields that are assigned later in this method or in init
     * (cbRememberAccount, cbRemember, tradeLoginModelUtil). That is fine because the listeners
     * only run on user clicks, after init has finished.
     */
    private void bindView() {
        llTradelogin = findViewById(R.id.ll_tradelogin);

        llAccounttype = findViewById(R.id.ll_accounttype);
        tvAccounttype = findViewById(R.id.tv_accounttype);
        spAccounttype = findViewById(R.id.sp_accounttype);
        ivAccounttriangle = findViewById(R.id.iv_accounttriangle);
        llTradetype = findViewById(R.id.ll_tradetype);
        tvTradetype = findViewById(R.id.tv_tradetype);
        spTradetype = findViewById(R.id.sp_tradetype);
        ivTradetriangle = findViewById(R.id.iv_tradetriangle);
        tvCfuturesName = findViewById(R.id.tv_cfutures_name);
        ivSearch = findViewById(R.id.iv_search);
        spIpType = findViewById(R.id.sp_ip_type);
        llIpRoot = findViewById(R.id.ll_ip_root);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 期货公司搜索
                ARouter.getInstance()
                        .build("/shell/CfSelCompanyActivity")
                        .navigation(((Activity) context), REQUESTCODE_TWO); //第二个参数需为int值
            }
        });
        llUsername = findViewById(R.id.ll_username);
        tvUsername = findViewById(R.id.tv_username);
        llEtUsername = findViewById(R.id.ll_et_username);
        etUsername = findViewById(R.id.dialog_tradelogin_et_username);
        // Opening the saved-account list clears the util's from-trade state. The null check covers
        // clicks after cancel() has destroyed the util.
        findViewById(R.id.iv_show_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeLoginModelUtil != null) {
                    tradeLoginModelUtil.setIsFromTrade(false);
                    tradeLoginModelUtil.showAccountList(llEtUsername);
                }
            }
        });
        llPassword = findViewById(R.id.ll_password);
        tvPassword = findViewById(R.id.tv_password);
        etPassword = findViewById(R.id.et_password);
        ivShowPw = findViewById(R.id.iv_show_pw);
        ivShowPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between masked and visible password input types, and the eye icon
                // follows the state.
                if (isShowPw) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPw.setImageResource(R.mipmap.icon_close_eye);
                    isShowPw = false;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPw.setImageResource(R.mipmap.icon_open_eye);
                    isShowPw = true;
                }
            }
        });
        // Tapping anywhere on the row toggles the checkbox; the same pattern is used for the
        // remember-password row below.
        findViewById(R.id.ll_remember_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbRememberAccount.isChecked()) {
                    cbRememberAccount.setChecked(false);
                } else {
                    cbRememberAccount.setChecked(true);
                }
            }
        });
        cbRememberAccount = findViewById(R.id.cb_remember_account);
        tvRememberAccount = findViewById(R.id.tv_remember_account);
        llRememberPw = findViewById(R.id.ll_remember_pw);
        llRememberPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbRemember.isChecked()) {
                    cbRemember.setChecked(false);
                } else {
                    cbRemember.setChecked(true);

                }
            }
        });
        cbRemember = findViewById(R.id.cb_remember);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The util reads the username, password and checkbox views it was given in init,
                // and uses the account type set by the last updateLoginInfo call.
                tradeLoginModelUtil.afterClickLogin();
            }
        });
        llZhiwenLogin = findViewById(R.id.ll_zhiwen_login);
        tvZhiwenLogin = findViewById(R.id.tv_zhiwen_login);
        tvSimulationAccount = findViewById(R.id.tv_simulation_account);
        tvSimulationAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开户
                ARouter.getInstance().build("/shell/OpenAccountActivity").navigation();
            }
        });
        viewLine = findViewById(R.id.view_line);
        tvLoginSwitch = findViewById(R.id.tv_login_switch);
        // Clears the shared global flag first, then calls the cancel() override, which unregisters
        // from EventBus and destroys the util.
        findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            Global.gIsFromTradeDialog = false;
            cancel();
        });
        rlDialog = findViewById(R.id.rl_dialog);
    }

    /**
     * 自动补齐账户类型,
     */
    private void autoCompleteGeneralType() {
        // Does nothing unless both the general type and the account type are non-empty. After
        // filling, the category spinner is disabled and its arrow hidden, so the user cannot
        // change the account kind.
        if (StringUtils.isNotEmpty(accountGeneralType) && StringUtils.isNotEmpty(accountType)) {
            // In the simulated case, check(R.id.moni) fires the radio listener, which runs
            // select(1). The first radio child is then disabled so the user cannot go back to real
            // mode.
            if (accountType.contains("模拟")) {//模拟账户
                selectGroup.check(R.id.moni);
                View childAt = selectGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.setEnabled(false);
                }
                // An unknown general type keeps whatever position select(1) chose.
                if (TextUtils.equals("trade_login_info_future", accountGeneralType)) {
                    spAccounttype.setSelection(0);
                } else if (TextUtils.equals("trade_login_info_stock", accountGeneralType)) {
                    spAccounttype.setSelection(1);
                }
            } else {//实盘
                // select(0) is called directly instead of checking a radio button, and the second
                // radio child is disabled.
                select(0);
                View childAt = selectGroup.getChildAt(1);
                if (childAt != null) {
                    childAt.setEnabled(false);
                }
                // Maps the general type to a real-list position. In the two-entry list only
                // cfutures (1) differs from futures (0); in the four-entry list cfutures is 3,
                // futures 1, stock 2, and anything else falls back to omnibus at 0.
                if (AccessConfig.onlyFutureAccount) {
                    if (TextUtils.equals("trade_login_info_cfuture", accountGeneralType)) {
                        spAccounttype.setSelection(1);
                    } else {
                        spAccounttype.setSelection(0);
                    }
                } else {
                    if (TextUtils.equals("trade_login_info_cfuture", accountGeneralType)) {
                        spAccounttype.setSelection(3);
                    } else if (TextUtils.equals("trade_login_info_future", accountGeneralType)) {
                        spAccounttype.setSelection(1);
                    } else if (TextUtils.equals("trade_login_info_stock", accountGeneralType)) {
                        spAccounttype.setSelection(2);
                    } else {
                        spAccounttype.setSelection(0);
                    }
                }
            }
            spAccounttype.setEnabled(false);
            ivAccounttriangle.setVisibility(View.GONE);
        }
    }

    /**
     * 自动补齐用户名，延迟500ms填入
     */
    private void autoCompleteName() {
        // Does nothing when accountName is empty. Otherwise the text is set 500 ms later through
        // etUsername's message queue.
        if (StringUtils.isNotEmpty(accountName)) {
            etUsername.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etUsername.setText(accountName);
                }
            }, 500);
        }
    }

    /**
     * Rebuilds the category list for mode i and keeps the category equivalent across mode
     * switches. For example, simulated stock (moniIndex 5) switching to real selects shipanIndex
     * 2, which is stock in the four-entry list.
     */
    private void select(int i) {
        index = i;
        switch (i) {
            case 0:
                accountTypeList.clear();
                if (AccessConfig.onlyFutureAccount) {
                    accountTypeList.add(context.getString(R.string.tab1fragment_futures));
                    accountTypeList.add(context.getString(R.string.tab1fragment_cfutures));
                } else {
                    accountTypeList.add(context.getString(R.string.tab1fragment_omnibusaccount));
                    accountTypeList.add(context.getString(R.string.tab1fragment_futures));
                    accountTypeList.add(context.getString(R.string.tab1fragment_stock));
                    accountTypeList.add(context.getString(R.string.tab1fragment_cfutures));
                }
                accountTypeAdapter.notifyDataSetChanged();
                spAccounttype.setAdapter(accountTypeAdapter);
                // Simulated futures (4) maps to the futures position, which is 0 in the two-entry
                // list and 1 in the four-entry list.
                if (moniIndex == 4) {
                    if (AccessConfig.onlyFutureAccount) {
                        shipanIndex = 0;
                    } else {
                        shipanIndex = 1;
                    }
                } else if (moniIndex == 5) {
                    shipanIndex = 2;// 第2位是股票  第3位是商品期货
                }
                spAccounttype.setSelection(shipanIndex);
                break;
            case 1:
                accountTypeList.clear();
                accountTypeList.add(context.getString(R.string.tab1fragment_futures));
                accountTypeList.add(context.getString(R.string.tab1fragment_stock));
                accountTypeAdapter.notifyDataSetChanged();
                spAccounttype.setAdapter(accountTypeAdapter);
                // Going from real to simulated, only real stock (shipanIndex 2) maps to simulated
                // stock. Any other category, such as cfutures at 3, maps to 4, which is futures at
                // position 0.
                if (shipanIndex == 2) {
                    moniIndex = 5;
                } else {
                    moniIndex = 4;
                }
                spAccounttype.setSelection(moniIndex - 4);
                // With onlyFutureAccount, the simulated category is locked after selection and its
                // arrow hidden.
                if (AccessConfig.onlyFutureAccount) {
                    spAccounttype.setEnabled(false);
                    ivAccounttriangle.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 指纹登录
     */
    private void initZhiwen() {
        // The fingerprint row is shown only when the device supports it, a fingerprint is enrolled
        // and the switch is on. The presenter starts with the FUTURE type, which the category
        // handler then replaces.
        if (!ZhiWenUtils.isCanZhiWen()) {
            hideLoginSwitchButton();
        }
        if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus()) {
            showZhiWenLogin();
        }
        zhiWenPresenter = new ZhiWenPresenter(context, this, new SharePrefModel(), MarketTpye.GeneralType.FUTURE);
        zhiWenPresenter.init();
        llZhiwenLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification uses the util's current account type, the typed username and the
                // remember-account state.
                zhiWenPresenter.startVerify(tradeLoginModelUtil.getAccountType(), etUsername.getText().toString(), cbRememberAccount.isChecked());
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        //注销事件
        EventBus.getDefault().unregister(this);
        if (tradeLoginModelUtil != null) {
            tradeLoginModelUtil.destroy();
            tradeLoginModelUtil = null;
        }
    }

    @Override
    public void showLoginSwitchButton() {
        // The remember-password row is hidden while the switch is visible. The label shows which
        // mode a tap will switch to, based on the util's showPasswordLogin flag.
        llRememberPw.setVisibility(View.GONE);
        tvLoginSwitch.setVisibility(View.VISIBLE);
        if (tradeLoginModelUtil.getShowPasswordLogin()) {
            tvLoginSwitch.setText(context.getString(R.string.zhiwenlogin_alert12));
        } else {
            tvLoginSwitch.setText(context.getString(R.string.zhiwenlogin_alert13));
        }
        tvLoginSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeLoginModelUtil.getShowPasswordLogin()) {
                    showZhiWenLogin();
                } else {
                    hideZhiWenLogin();
                }

            }
        });
    }

    @Override
    public void hideLoginSwitchButton() {
        viewLine.setVisibility(View.GONE);
        tvLoginSwitch.setVisibility(View.GONE);
    }

    @Override
    public void showZhiWenLogin() {
        tvLoginSwitch.setText(context.getString(R.string.zhiwenlogin_alert13));
        etPassword.setText("");
        cbRemember.setChecked(false);
        btnLogin.setVisibility(View.GONE);
        llRememberPw.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        llZhiwenLogin.setVisibility(View.VISIBLE);
        tradeLoginModelUtil.setShowPasswordLogin(false);
    }

    @Override
    public void hideZhiWenLogin() {
        tvLoginSwitch.setText(context.getString(R.string.zhiwenlogin_alert12));
        btnLogin.setVisibility(View.VISIBLE);
        llPassword.setVisibility(View.VISIBLE);
        llZhiwenLogin.setVisibility(View.GONE);
        tradeLoginModelUtil.setShowPasswordLogin(true);
        showLoginSwitchButton();
    }

    @Override
    public void showGoToZhiWenSetting() {
        // hideZhiWenLogin runs first so password login stays usable. The click listener that
        // showLoginSwitchButton set is then replaced with a jump to the settings screen.
        hideZhiWenLogin();
        tvLoginSwitch.setVisibility(View.VISIBLE);
        tvLoginSwitch.setText(context.getString(R.string.zhiwenlogin_alert14));
        tvLoginSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessJumper.innerJumpBySchema((Activity) context, "zdgj://systemSet?type=trade");
            }
        });
    }

    @Override
    public void showPasswordInput() {
        final PasswordInputDialog dialog = PasswordInputDialog.getInstances(context);
        if(LoginSelectIpUtil.Companion.getMServerListEntity() != null && !CommonUtils.isEmpty(LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh)){
            String loginSpinnerContent = LoginSelectIpUtil.Companion.getMServerListEntity().serverNameZh;

            // With US language on, only the text between the first "(" and the first ")" is kept.
            // For example, "Name(Alt)" gives "Alt". When the parentheses are out of order or
            // empty, as in "X()", the whole name is kept.
            if (Global.appUseUSLanguage) {
                int location = loginSpinnerContent.indexOf("(");
                int location1 = loginSpinnerContent.indexOf(")");
                if (!TextUtils.isEmpty(loginSpinnerContent) && location != -1 && location1 != -1) {
                    location = location + 1;
                    if (location < location1) {
                        loginSpinnerContent =  loginSpinnerContent.substring(location, location1);
                    }
                }
            }
            dialog.tvType.setText(loginSpinnerContent);
        }else{
            dialog.tvType.setText("");
        }
        dialog.tvUsername.setText(etUsername.getText().toString());
        dialog.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed password is passed into continueLogin before the password dialog is
                // dismissed.
                continueLogin(dialog.etPassword.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void zhiWenVerifyFail(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public boolean zhiWenVerifySuccess() {
        if (etUsername.getText().toString().length() == 0) {
            ToastUtil.showShort(context.getString(R.string.zhiwenlogin_alert15));
            return false;
        }
        return true;
    }

    @Override
    public void continueLogin(String password) {
        // The password is written into etPassword so that afterClickLogin reads it the same way as
        // a typed one.
        etPassword.setText(password);
        if (tradeLoginModelUtil != null) {
            tradeLoginModelUtil.afterClickLogin();
        }
    }

    public ZhiWenPresenter getZhiWenPresenter() {
        return zhiWenPresenter;
    }

    /**
     * Re-initialises the presenter and shows the fingerprint row if it is now available. Before
     * init() runs, zhiWenPresenter is null and this does nothing.
     */
    public void checkZhiwen() {
        if (zhiWenPresenter != null) {
            zhiWenPresenter.init();
            if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus()) {
                showZhiWenLogin();
            }
        }
    }

    /**
     * Reads the company chosen on the search screen from a bundle extra and a serializable, both
     * keyed "tradeIpBean", and passes it to the util. After cancel() the result is ignored.
     */
    public void onActivityResult(Intent intent) {
        if (tradeLoginModelUtil != null) {
            Bundle bundle = intent.getBundleExtra("tradeIpBean");
            TradeIpBean obtainSelectCompanyName = (TradeIpBean) bundle.getSerializable("tradeIpBean");
            tradeLoginModelUtil.updateCfLogin(obtainSelectCompanyName);
        }
    }


    /**
     * Delivered on the main thread because the handler changes views. Flag 1 re-checks fingerprint
     * availability; any other flag shows the go-to-settings prompt.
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
     * The dialog is shown for manual login when there is no bean, the saved password is empty, or
     * the time since the saved login exceeds the keepalive window. For example, a 600000 ms window
     * and a login 700000 ms ago give show().
     */
    public void autoLogin() {
        if (passwordBean == null || CommonUtils.isEmpty(passwordBean.getPassword()) ||
                (System.currentTimeMillis() - passwordBean.getLoginTime() > RemeberPasswordUtils.INSTANCE.getKeepaliveTime())) {
            show();
        } else {
            // new Handler() binds to the calling thread's Looper, so autoLogin must be called from
            // a thread that has one; the delayed task then changes views on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotEmpty(accountName) && StringUtils.isNotEmpty(mPassword)) {
                        etUsername.setText(accountName);
                        etPassword.setText(mPassword);
                        if (tradeLoginModelUtil != null) {
                            tradeLoginModelUtil.setIsAutoLogin(true);
                            // type defaults to 1 (stock). For simulated accounts, futures or
                            // unknown types give 0. For real accounts, cfutures gives 2, futures
                            // 0, stock keeps 1, and unknown types give 3 (unified). index is set
                            // here instead of through select(), so the spinners are not changed.
                            int type = 1;
                            if (accountType.contains("模拟")) {
                                index = 1;
                                if (TextUtils.equals("trade_login_info_future", accountGeneralType)) {
                                    type = 0;
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.FUTURE);
                                } else if (TextUtils.equals("trade_login_info_stock", accountGeneralType)) {
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.STOCK);
                                } else {
                                    type = 0;
                                }
                            } else {
                                index = 0;
                                if (TextUtils.equals("trade_login_info_cfuture", accountGeneralType)) {
                                    type = 2;
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.CFUTURE);
                                } else if (TextUtils.equals("trade_login_info_future", accountGeneralType)) {
                                    type = 0;
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.FUTURE);
                                } else if (TextUtils.equals("trade_login_info_stock", accountGeneralType)) {
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.STOCK);
                                } else {
                                    type = 3;
                                    zhiWenPresenter.setType(MarketTpye.GeneralType.UNIFIED);
                                }
                            }
                            // The util receives the derived type and mode directly, then logs in
                            // without the dialog being shown by this path.
                            tradeLoginModelUtil.autoLoginUpdateLoginInfo(type,index);
                            tradeLoginModelUtil.afterClickLogin();
                        }
                    }
                }
            }, 300);
        }
    }
}
