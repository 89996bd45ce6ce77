/*
 * Runs the account-management settings screen, which opens password change, risk assessment, trade
 * market settings and account unsubscription, and sets how long the back end stays online.
 * onCreate binds the views and then wires their handlers, and setCanClick greys out the login-only
 * controls. The field seleIndex is shared between the stored preference, the radio picker built by
 * generatePointSetView and the dialog's confirm handler. Each action reads the static login and
 * simulated-account flags on Global to choose which screen or dialog to show. A TradeQuitLogin
 * event re-runs setCanClick so the controls follow the login state.
 */
package com.drateren.newmtrader.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.encrypt.DesEncrypt;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.ActivityUtils;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ThemeChangeUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.dalverix.android.common.view.dialog.AccessDialogV1;
import com.dalverix.android.common.view.dialog.CashTreasureAccountCheckDialog;
import com.dalverix.android.common.view.dialog.RiskAssessmentDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.newmtrader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/shell/SystemSetAccountManageActivity")
public class SystemSetAccountManageActivity extends BaseActivity{
    private ImageView ivActionbarLeft;
    private TextView tvActionbarTitle;
    private TextView tvModifypw;
    private TextView tvRiskAssessment;
    private TextView tvTradeMarketSet;
    private TextView tvUnsubscribeAccount;
    /**
     * Created the first time a simulated stock or unified account asks for risk assessment, then
     * reused, so its click listener is attached only once.
     */
    private CashTreasureAccountCheckDialog checkDialog;
    /**
     * Created lazily and reused; its content and confirm callback are replaced each time a stored
     * risk level is shown.
     */
    private RiskAssessmentDialog riskAssessmentDialog;
    /**
     * Shows the current online duration as text, such as "8 " plus the localized hour string, or
     * the hint string for option "5".
     */
    private TextView timeShow;
    private LinearLayout houtaiTime;
    // index ("0".."5") of the selected background online duration option
    String seleIndex="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_system_set_account_manage;
    }

    private void bindView() {
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        tvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        tvModifypw = (TextView) findViewById(R.id.tv_modifypw);
        tvRiskAssessment = (TextView) findViewById(R.id.tv_riskassessment);
        tvTradeMarketSet = (TextView) findViewById(R.id.tv_trade_market_set);
        tvUnsubscribeAccount = (TextView) findViewById(R.id.tv_unsubscribe_account);

        timeShow = (TextView) findViewById(R.id.timeShow);
        houtaiTime = (LinearLayout) findViewById(R.id.houtaiTime);
    }

    private void initView() {
        tvActionbarTitle.setText(R.string.systemset_account_manage);

        ivActionbarLeft.setVisibility(View.VISIBLE);
        ivActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvModifypw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClickModifyPw();
            }
        });
        tvRiskAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClickRiskAssessment();
            }
        });
        tvTradeMarketSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SystemSetAccountManageActivity.this, SystemSetTradeActivity.class);
                startActivity(intent);
            }
        });
        tvUnsubscribeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClickUnsubscribeAccount();
            }
        });
        // Reads the stored option with default "3", so a fresh install shows 8 hours. A value
        // outside "0".."5" matches no case and leaves the layout's text unchanged.
        seleIndex = SharePrefUtil.get(this, "BACK_END_ONLINE_DURATION", "3").toString();
        switch (seleIndex) {
            case "0":timeShow.setText("2 "+getString(R.string.hour));break;
            case "1":timeShow.setText("4 "+getString(R.string.hour));break;
            case "2":timeShow.setText("6 "+getString(R.string.hour));break;
            case "3":timeShow.setText("8 "+getString(R.string.hour));break;
            case "4":timeShow.setText("12 "+getString(R.string.hour));break;
            case "5":timeShow.setText(getString(R.string.dialog_sys_set_time_hint2));break;
        }
        // The row opens a six-option picker dialog, and the choice is saved only when the dialog
        // is confirmed.
        houtaiTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is also ignored when no account is logged in, in addition to
                // setCanClick making the row unclickable.
                if ((Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin)) {
                    // Re-reads the saved value before building the picker. A radio tapped in an
                    // earlier dialog that was closed without confirming may have changed seleIndex
                    // in memory only, and this resets the preselected option to what is stored.
                    seleIndex = SharePrefUtil.get(null, "BACK_END_ONLINE_DURATION", "3").toString();
                    AccessDialogV1.getInstance().build(SystemSetAccountManageActivity.this)
                            .title(getString(R.string.dialog_sys_set_time_hint1))
                            .setCustomView(generatePointSetView())
                            .setConfirmBtnListener(new AccessDialogV1.ConfirmBtnListener() {
                                @Override
                                public void onConfirm() {
                                    // Saves the index the radio rows last wrote into seleIndex,
                                    // then refreshes the label with the same index-to-hours
                                    // mapping that initView uses.
                                    SharePrefUtil.put(SystemSetAccountManageActivity.this, "BACK_END_ONLINE_DURATION", seleIndex);
                                    switch (seleIndex) {
                                        case "0":
                                            timeShow.setText("2 " + getString(R.string.hour));
                                            break;
                                        case "1":
                                            timeShow.setText("4 " + getString(R.string.hour));
                                            break;
                                        case "2":
                                            timeShow.setText("6 " + getString(R.string.hour));
                                            break;
                                        case "3":
                                            timeShow.setText("8 " + getString(R.string.hour));
                                            break;
                                        case "4":
                                            timeShow.setText("12 " + getString(R.string.hour));
                                            break;
                                        case "5":
                                            timeShow.setText(getString(R.string.dialog_sys_set_time_hint2));
                                            break;
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        setCanClick();
    }

    /**
     * Inflates the picker content and returns it for use as the dialog's custom view. Tapping any
     * of the six row layouts sets seleIndex to that row's position.
     */
    private View generatePointSetView() {
        View view = LayoutInflater.from(SystemSetAccountManageActivity.this).inflate(R.layout.dialog_sys_set_time, null);
        RadioButton pointSet1 = (RadioButton) view.findViewById(R.id.radio);
        RadioButton pointSet2 = (RadioButton) view.findViewById(R.id.radio1);
        RadioButton pointSet3 = (RadioButton) view.findViewById(R.id.radio2);
        RadioButton pointSet4 = (RadioButton) view.findViewById(R.id.radio3);
        RadioButton pointSet5 = (RadioButton) view.findViewById(R.id.radio4);
        RadioButton pointSet6 = (RadioButton) view.findViewById(R.id.radio5);

        // Kept in the same order as the row layouts below, so position i in one array matches
        // position i in the other.
        RadioButton[] allRadios = new RadioButton[]{pointSet1, pointSet2, pointSet3, pointSet4, pointSet5, pointSet6};

        LinearLayout pointLayout1 = (LinearLayout) view.findViewById(R.id.layout_radio);
        LinearLayout pointLayout2 = (LinearLayout) view.findViewById(R.id.layout_radio1);
        LinearLayout pointLayout3 = (LinearLayout) view.findViewById(R.id.layout_radio2);
        LinearLayout pointLayout4 = (LinearLayout) view.findViewById(R.id.layout_radio3);
        LinearLayout pointLayout5 = (LinearLayout) view.findViewById(R.id.layout_radio4);
        LinearLayout pointLayout6 = (LinearLayout) view.findViewById(R.id.layout_radio5);
        LinearLayout[] optionsRadioAry = new LinearLayout[]{pointLayout1, pointLayout2, pointLayout3, pointLayout4, pointLayout5, pointLayout6};

        for (int i = 0; i < optionsRadioAry.length; i++) {
            // Java lambdas can capture only effectively final locals, so the loop counter is
            // copied before the listener closes over it.
            int index = i;
            // Each row enforces single choice by itself: it checks the radio at its own position
            // and unchecks the other five. For example, tapping the third row checks radio2 and
            // sets seleIndex to "2", which is 6 hours after confirm.
            optionsRadioAry[index].setOnClickListener((view1) -> {
                for (int count = 0; count < allRadios.length; count++) {
                    allRadios[count].setChecked(count == index);
                }
                seleIndex = String.valueOf(index);
            });
        }
        // Preselects the radio for the current seleIndex. An index outside "0".."5" leaves every
        // radio unchecked.
        switch (seleIndex) {
            case "0": pointSet1.setChecked(true);break;
            case "1": pointSet2.setChecked(true);break;
            case "2": pointSet3.setChecked(true);break;
            case "3": pointSet4.setChecked(true);break;
            case "4": pointSet5.setChecked(true);break;
            case "5": pointSet6.setChecked(true);break;
        }

        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        TextView textView2 = (TextView) view.findViewById(R.id.textView2);
        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        TextView textView4 = (TextView) view.findViewById(R.id.textView4);
        TextView textView5 = (TextView) view.findViewById(R.id.textView5);

        // Sets the five hour labels with the same 2/4/6/8/12 mapping used for timeShow, so the
        // option text and the saved display agree.
        textView1.setText("2 "+getString(R.string.hour));
        textView2.setText("4 "+getString(R.string.hour));
        textView3.setText("6 "+getString(R.string.hour));
        textView4.setText("8 "+getString(R.string.hour));
        textView5.setText("12 "+getString(R.string.hour));

        return view;
    }

    /**
     * Sends a "from" extra that tells the password screen which login is active. The cases are
     * checked in order, so futures plus stock gives "futureOrderFrag", futures alone gives
     * "futureOrder", stock alone gives "stockOrder" and unified gives "unifiedOrder". With no
     * login, no extra is added.
     */
    private void afterClickModifyPw() {
        Intent intent = new Intent(SystemSetAccountManageActivity.this, UpdateTraderPasswordActivity.class);
        if (Global.isLogin && Global.isStockLogin) {
            intent.putExtra("from", "futureOrderFrag");
        } else if (Global.isLogin) {
            intent.putExtra("from", "futureOrder");
        } else if (Global.isStockLogin) {
            intent.putExtra("from", "stockOrder");
        }else if (Global.isUnifiedLogin) {
            intent.putExtra("from", "unifiedOrder");
        }
        ActivityUtils.navigateTo(intent);
    }

    /**
     * Takes one of three paths. A logged-in simulated stock or unified account gets a check
     * dialog. When neither stock nor unified is logged in, the user goes to the trader login
     * screen. Otherwise the user sees the assessment screen or the stored level.
     */
    private void afterClickRiskAssessment() {
        if ((Global.isStockLogin && Global.isMoniAccount_stock) || (Global.isUnifiedLogin && Global.isUnifiedMoniAccount)) {
            if (checkDialog == null) {
                checkDialog = new CashTreasureAccountCheckDialog(this);
                checkDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the stock/unified data feed out and posts OutLoginEvent(1, false).
                        // The flags are then read again, so the login screen opens only if they
                        // have been cleared by the time the second check runs.
                        if (Global.isStockLogin || Global.isUnifiedLogin) {
                            StockTraderDataFeedFactory.getInstances(getBaseContext()).loginOut();
                            EventBusUtil.OutLoginEvent outLoginEvent = new EventBusUtil.OutLoginEvent(1, false);
                            EventBus.getDefault().post(outLoginEvent);
                        }
                        if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                            Intent intent = new Intent(getBaseContext(), TraderLoginActivity.class);
                            intent.putExtra("from", "twoStock");
                            intent.putExtra("showType", 1);
                            intent.putExtra("loginType", 0);
                            // Request code 1 is used for every login launched from this method.
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }
            checkDialog.show();
        } else {
            // Neither stock nor unified is logged in here. A futures-only login asks for loginType
            // 2. With no login at all, the "twoStock" stock login with loginType 0 is used
            // instead.
            if (!Global.isUnifiedLogin && !Global.isStockLogin) {
                if (Global.isLogin) {
                    Intent intent = new Intent(SystemSetAccountManageActivity.this, TraderLoginActivity.class);
                    intent.putExtra("showType", 1);
                    intent.putExtra("loginType", 2);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(SystemSetAccountManageActivity.this, TraderLoginActivity.class);
                    intent.putExtra("from", "twoStock");
                    intent.putExtra("showType", 1);
                    intent.putExtra("loginType", 0);
                    startActivityForResult(intent, 1);
                }
            } else {
                // With no stored level, the user goes straight to the questionnaire. With a stored
                // level, the dialog shows the level's tip and offers to redo the assessment.
                if (CommonUtils.isEmpty(Global.RiskAssessmentLevel)) {
                    Intent intent = new Intent(SystemSetAccountManageActivity.this, RiskAssessmentActivity.class);
                    startActivity(intent);
                } else {
                    if (riskAssessmentDialog == null) {
                        riskAssessmentDialog = new RiskAssessmentDialog(this);
                    }
                    String tips = "";
                    // Maps the level codes H, M and L to their tip strings. Any other code leaves
                    // tips empty, and the dialog still shows.
                    switch (Global.RiskAssessmentLevel) {
                        case "H":
                            tips = LanguagesManager.getLanguageString(this, R.string.stockoption_alert7_3);
                            break;
                        case "M":
                            tips = LanguagesManager.getLanguageString(this, R.string.stockoption_alert7_2);
                            break;
                        case "L":
                            tips = LanguagesManager.getLanguageString(this, R.string.stockoption_alert7);
                            break;
                    }
                    riskAssessmentDialog.setContentShow(tips, null, new RiskAssessmentDialog.AfterClickDialog() {
                        @Override
                        protected void onClickConfirm() {
                            Intent intent = new Intent(SystemSetAccountManageActivity.this, RiskAssessmentActivity.class);
                            startActivity(intent);
                            riskAssessmentDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the cases in order. With no real or simulated account flag set, it routes to login. A
     * simulated futures or stock session gets a notice. Otherwise it opens the unsubscribe web
     * page with the logged-in credentials added.
     */
    private void afterClickUnsubscribeAccount() {
        if (!Global.isLogin && !Global.isStockLogin && !Global.isUnifiedLogin && !Global.isChinaFuturesLogin && !Global.isMoniAccount && !Global.isMoniAccount_stock && !Global.isUnifiedMoniAccount) {
            ARouter.getInstance()
                    .build("/shell/TraderLoginActivity")
                    .withInt("showType", 1)
                    .withInt("loginType", 0)
                    .navigation();
            return;
        }
        // Only simulated futures or simulated stock sessions are stopped here. A simulated unified
        // account passes through to the URL building below.
        if ((Global.isLogin && Global.isMoniAccount) || (Global.isStockLogin && Global.isMoniAccount_stock)) {
            AccessDialog.getInstance()
                    .build(this)
                    .singleBtn(getResources().getString(R.string.notice_know))
                    .message(getResources().getString(R.string.stockoption_alert19))
                    .show();
            return;
        }
        // The page address comes from the local dictionary table entry of type
        // "trading_account_unsubscribe_addr" in group "COMMON". If there is no entry, the method
        // returns and nothing happens.
        SysDictDao sysDictDao = AccessDbManager.create(SysDictDao.class);
        String penetrateUrl = sysDictDao.getDescriptionByType("trading_account_unsubscribe_addr", "COMMON");
        if (penetrateUrl == null)
            return;
        StringBuilder url = new StringBuilder(penetrateUrl);
        String extraParams = "";

        // The first parameter starts the query with "?" and later ones use "&". With futures and
        // stock both logged in, the result is
        // "?fClientNo=A&fPassword=E1&sClientNo=B&sPassword=E2", where each password has been
        // passed through DesEncrypt.encrypt.
        if (Global.isLogin) {
            extraParams = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
        }
        if (Global.isStockLogin) {
            if (CommonUtils.isEmpty(extraParams))
                extraParams = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
            else
                extraParams = extraParams + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
        }

        // For a unified login, the futures pair replaces whatever extraParams holds, but only when
        // both the futures account and password are non-empty. The stock pair is then added with
        // "?" or "&" depending on whether anything came before it.
        if (Global.isUnifiedLogin) {
            if (!CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                extraParams = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd);
            }
            if (!CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                if (CommonUtils.isEmpty(extraParams))
                    extraParams = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
                else
                    extraParams = extraParams + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd);
            }
        }
        // Opens the assembled URL in the web view route with showbottomlayout set to "1".
        ARouter.getInstance().build("/common/MyWebViewActivity")
                .withString("url", url.append(extraParams).toString())
                .withString("showbottomlayout", "1")
                .navigation();
    }

    /**
     * Runs on the main thread, because setCanClick changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeQuitLogin(EventBusUtil.TradeQuitLogin outLoginEvent) {
        setCanClick();
    }

    /**
     * Each control starts disabled, with grey text or half alpha, and is enabled again only if a
     * futures, stock or unified login is active. This runs at the end of initView and again on
     * TradeQuitLogin. The null checks let it run safely before bindView has set the fields.
     */
    private void setCanClick() {
        if (tvModifypw != null) {
            tvModifypw.setClickable(false);
            tvModifypw.setTextColor(ThemeChangeUtil.getColor("colorGray_999999",false));
            if (Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin) {
                tvModifypw.setClickable(true);
                tvModifypw.setTextColor(ThemeChangeUtil.getColor("base_text_color",true));
            }
        }
        if (tvUnsubscribeAccount != null) {
            tvUnsubscribeAccount.setClickable(false);
            tvUnsubscribeAccount.setTextColor(ThemeChangeUtil.getColor("colorGray_999999",false));
            if (Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin) {
                tvUnsubscribeAccount.setClickable(true);
                tvUnsubscribeAccount.setTextColor(ThemeChangeUtil.getColor("base_text_color",true));
            }
        }
        if (houtaiTime != null){
            houtaiTime.setClickable(false);
            houtaiTime.setAlpha((float) 0.5);
            if (Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin) {
                houtaiTime.setClickable(true);
                houtaiTime.setAlpha((float) 1);
            }
        }
    }
}
