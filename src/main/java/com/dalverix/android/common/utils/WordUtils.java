/*
 * Decides whether market-data subscription prompts and delay markers appear for exchanges, tab
 * labels and contracts, using PermissionUtils together with the static flags in AccessConfig and
 * Global. It also maps trade-type labels to string resources and adds or removes contracts in
 * watchlist groups. The isSubscribe and isSubscribeStock overloads all end in the private
 * getSubscribe. That method reads two dismissal flags from SharePrefUtil, fills the prompt's link
 * text and hint text, and wires close buttons that write those flags back. Results depend on the
 * login and permission state at the moment of each call. The single-contract addGroupChoose
 * overloads either open a group editor dialog or toggle the contract directly, persist the group
 * and post "my_option" on EventBus.
 */
package com.dalverix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.encrypt.DesEncrypt;
import com.dalverix.android.common.business.mychoose.ChooseUtils;
import com.dalverix.android.common.business.mychoose.OptionalHttpAll;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.view.AccessLinkTextView;
import com.dalverix.android.common.view.RoundBackgroundColorSpan;
import com.dalverix.android.common.view.dialog.ViewDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Only static methods and no fields, so every call works purely from its arguments plus the shared
 * Global, AccessConfig, preference and database state.
 */
public class WordUtils {
    /**
     * 市场权限+ 实盘 切换
     */
    public static void addTradeTypeList(Context context, List<String> tradeTypeList, String tradeType) {
        // Live and demo variants of the same region map to the same resource string. Matching uses
        // equals on tradeType, so a null tradeType throws NullPointerException.
        if (tradeType.equals("实盘-香港") || tradeType.equals("模拟-香港")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_live_hk));
        } else if (tradeType.equals("实盘-上海") || tradeType.equals("模拟-上海")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_live_sh));
        } else if (tradeType.equals("实盘-北京")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_live_bj));
        } else if (tradeType.equals("实盘-新加坡")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_live_sg));
        } else if (tradeType.equals("模拟")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_demoaccount));
        } else if (tradeType.equals("香港UAT")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_hkUAT));
        } else if (tradeType.equals("期货回归测试")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_features_regression_demo));
        } else if (tradeType.equals("期货1.0分账户")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_featuresversion));
        } else if (tradeType.equals("内部测试")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_inner_demo));
        } else if (tradeType.equals("股票回归测试")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_stock_regression_demo));
        } else if (tradeType.equals("测试前置2.0")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_pre_demo));
        } else if (tradeType.equals("一账户内部测试")) {
            tradeTypeList.add(context.getString(R.string.tab2fragment_loginpage_unified_inner_demo));
        } else {
            // Unmatched labels are appended unchanged, so each call adds exactly one entry to
            // tradeTypeList.
            tradeTypeList.add(tradeType);
        }
    }

    /**
     * 判断是否已添加行情权限
     *
     * @param iv
     * @param exchangeNos 判断多个交易所
     */
    public static void isSubscribeStock(Context context, View iv, String... exchangeNos) {
        // A null view ends the call before any permission lookup.
        if (iv == null) return;
        // Every listed exchange must pass; with no exchangeNos at all, checkPermission returns
        // true and the prompt is hidden.
        if (checkPermission(exchangeNos)) {
            iv.setVisibility(View.GONE);
        } else {
            // Neither hgt nor sgt is set here, so only the delay row can appear, and the generic
            // quotes_delayed text is used because no contract or index is passed.
            getSubscribe(context, iv, false, false, true);
        }
    }

    /**
     * 判断是否已添加行情权限
     *
     * @param exchangeNos 是否有交易所权限，全部有权限才返回true
     * @return
     */
    public static boolean checkPermission(String... exchangeNos) {
        // For an empty varargs array the loop does not run and the method returns true.
        List list = Arrays.asList(exchangeNos);
        for (int i = 0; i < list.size(); i++) {
            // Only undelayed permission counts (isDelayed false); the first exchange that fails
            // ends the scan.
            if (!PermissionUtils.havePermission((String) list.get(i), false)) {
                return false;// 一个没有行情权限直接返回false
            }
        }
        return true;
    }

    /**
     * 判断是否已添加行情权限(非港股通的)
     *
     * @param iv
     */
    public static void isSubscribeStock(Context context, String exchangeNo, View iv) {
        // Same as isSubscribe with isDelayed fixed to false.
        isSubscribe(context, exchangeNo, false, iv);
    }

    /**
     * 判断是否已添加行情权限(非港股通的)
     *
     * @param exchangeNo
     * @param isDelayed
     * @param iv
     */
    public static void isSubscribe(Context context, String exchangeNo, boolean isDelayed, View iv) {
        // true 有权限 不展示 false 无权限 展示
        if (iv == null) return;
        // With permission the prompt is hidden and getSubscribe is never reached, so the dismissal
        // preferences are not read.
        if (PermissionUtils.havePermission(exchangeNo, isDelayed)) {
            iv.setVisibility(View.GONE);
        } else {
            // When AccessConfig.noMarketPermission is on, exchanges listed in
            // Global.gNoMarketExchangeList hide the prompt even without permission.
            if (AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(exchangeNo)) {
                iv.setVisibility(View.GONE);
            } else {
                //港股通是否使用延时行情
                if (AccessConfig.hsStockNotUseDelayMarket) {
                    //港交所 -沪港通权限
                    if ("XSSC".equals(exchangeNo)) {
                        // Under hsStockNotUseDelayMarket, "XSSC" passes hgt=true and "XSEC" passes
                        // sgt=true, both with delay false, so only the hint row can show. Any
                        // other exchange gets the delay row only.
                        getSubscribe(context, iv, true, false, false);
                    } else if ("XSEC".equals(exchangeNo)) {
                        //港交所 -深港通权限
                        getSubscribe(context, iv, false, true, false);
                    } else {
                        //港交所 -港股通权限
                        getSubscribe(context, iv, false, false, true);
                    }
                } else {
                    //港交所 -港股通权限
                    getSubscribe(context, iv, false, false, true);
                }
            }
        }
    }

    /**
     * 判断是否已延时行情
     *
     * @param exchangeNo
     * @param iv
     */
    public static void isDelay(String exchangeNo, View iv) {
        // Delegates with isDelayed false. Unlike isSubscribe there is no null guard, so iv must be
        // non-null.
        isDelay(exchangeNo, false, iv);
    }

    /**
     * 判断是否已延时行情
     *
     * @param exchangeNo
     * @param isDelayed
     * @param iv
     */
    public static void isDelay(String exchangeNo, boolean isDelayed, View iv) {
        // Visibility here depends only on PermissionUtils. The no-market list and the dismissal
        // preferences play no part.
        if (PermissionUtils.havePermission(exchangeNo, isDelayed)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否已添加合约行情权限
     *
     * @param contractList
     * @param iv
     */
    public static void isSubscribe(Context context, List<ContractInfo> contractList, View iv, TextView delayIcon) {
        // Scans the list for two results: the first contract that should trigger the prompt
        // (tempContract) and the index of the first permitted contract (c).
        if (contractList == null || iv == null) return;
        // tempContract stays null and c stays -1 when no contract qualifies, which later switches
        // the text to quotes_delayed and turns delay off.
        ContractInfo tempContract = null;
        int c = -1;
        boolean hgt = false, sgt = false;
        if (AccessConfig.hsStockNotUseDelayMarket) {
            // Permitted contracts and "XSSC"/"XSEC" contracts are skipped. The loop breaks at the
            // first other contract. If that contract is on the no-market list, tempContract stays
            // null. Example: [A permitted, B unpermitted and no-market, C unpermitted] stops at B,
            // leaving tempContract null even though C lacks permission.
            for (int i = 0; i < contractList.size(); i++) {
                String tempExchangeNo = contractList.get(i).getExchangeNo();
                //有权限、港股通权限 继续遍历  无权限找到交易所
                if (PermissionUtils.havePermission(contractList.get(i))
                        || "XSSC".equals(tempExchangeNo)
                        || "XSEC".equals(tempExchangeNo)) {
                    continue;
                } else {
                    //没有港股通权限 没有港股通延时行情权限才行
                    PermissionUtils.getNoMarketExchangeList();
                    if (AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(tempExchangeNo)) {
                        //存在list里边
                    } else {
                        tempContract = contractList.get(i);
                    }
                    break;
                }
            }

            //找到有权限的交易所,如果有港股通权限 继续遍历  无港股通权限还是按照之前逻辑
            for (int i = 0; i < contractList.size(); i++) {
                String tempExchangeNo = contractList.get(i).getExchangeNo();
                if (PermissionUtils.havePermission(contractList.get(i))
                        && !"XSSC".equals(tempExchangeNo)
                        && !"XSEC".equals(tempExchangeNo)) {
                    //没有港股通权限 没有港股通延时行情权限才行
                    PermissionUtils.getNoMarketExchangeList();
                    if (!(AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(tempExchangeNo))) {
                        c = i;
                    }
                    break;
                }
            }
        } else {
            // Without hsStockNotUseDelayMarket, both scans use plain permission only: tempContract
            // is the first unpermitted contract, and c is the index of the first permitted one.
            for (int i = 0; i < contractList.size(); i++) {
                if (!PermissionUtils.havePermission(contractList.get(i))) {
                    tempContract = contractList.get(i);
                    break;
                }
            }
            for (int i = 0; i < contractList.size(); i++) {
                if (PermissionUtils.havePermission(contractList.get(i))) {
                    c = i;
                    break;
                }
            }
        }

        // hgt and sgt only record that an "XSSC" or "XSEC" contract is present. Whether it is
        // permitted is checked later, inside getSubscribe.
        if (AccessConfig.hsStockNotUseDelayMarket) {
            //港交所 -沪港通权限 -深港通权限
            for (int i = 0; i < contractList.size(); i++) {
                String exchange = contractList.get(i).getExchangeNo();
                if ("XSSC".equals(exchange)) {
                    hgt = true;
                }
                if ("XSEC".equals(exchange)) {
                    sgt = true;
                }
            }
        }
        //默认展示港股通权限
        isSubscribe(context, tempContract, iv, c, hgt, sgt, true);
    }

    /**
     * 判断是否显示港股通权限
     *
     * @param contractInfo
     * @param iv
     */
    public static void isSubscribe(Context context, ContractInfo contractInfo, View iv) {
        // No index and no hgt/sgt, so only the delay row can show, and only when contractInfo is
        // non-null.
        isSubscribe(context, contractInfo, iv, -1, false, false, true);
    }

    /**
     * 判断是否显示港股通权限
     *
     * @param contractInfo
     * @param iv
     * @param position     第一个有权限数据下标
     * @param hgt          是否存在沪港通
     * @param sgt          是否存在深港通
     */
    public static void isSubscribe(Context context, ContractInfo contractInfo, View iv, int position, boolean hgt, boolean sgt, boolean delay) {
        if (iv == null) return;
        // A null contract forces delay false, so only the hint row can remain.
        getSubscribe(context, iv, contractInfo, position, hgt, sgt, contractInfo == null ? false : delay);
    }

    /**
     * @param iv
     * @param hgt    是否存在沪港通
     * @param sgt    是否存在深港通
     * @param delay  是否需要显示延时行情
     */
    private static void getSubscribe(Context context, View iv, boolean hgt, boolean sgt, boolean delay) {
        // Passing a null contract and position -1 selects the quotes_delayed text rather than
        // quotes_delayed2.
        getSubscribe(context, iv, null, -1, hgt, sgt, delay);
    }

    /**
     * @param iv
     * @param contractInfo
     * @param position     第一个有权限数据下标
     * @param hgt          是否存在沪港通
     * @param sgt          是否存在深港通
     * @param delay        是否需要显示延时行情
     */
    private static void getSubscribe(Context context, View iv, ContractInfo contractInfo, int position, boolean hgt, boolean sgt, boolean delay) {
        // "subscribe" is set by the delay row's close button and "subscribe_hs" by the hint row's
        // close button. Both default to false.
        boolean hs = (Boolean) SharePrefUtil.get(context, "subscribe", false);
        boolean yan = (Boolean) SharePrefUtil.get(context, "subscribe_hs", false);
        // Once both rows have been dismissed, the whole container is hidden and the method returns
        // before any child lookup or listener binding.
        if (hs && yan) {
            if (iv.getVisibility() == View.VISIBLE)
                iv.setVisibility(View.GONE);
            return;
        } else {
            // Otherwise a GONE container is shown again; a container that is INVISIBLE keeps that
            // state.
            if (iv.getVisibility() == View.GONE)
                iv.setVisibility(View.VISIBLE);
        }

        // iv must contain all these ids; any lookup that returns null makes the following calls
        // throw NullPointerException.
        View v_subscribe_yan_gap = iv.findViewById(R.id.v_subscribe_yan_gap);
        View v_subscribe_hs_gap = iv.findViewById(R.id.v_subscribe_hs_gap);
        LinearLayout ll_subscribe_yan = iv.findViewById(R.id.ll_subscribe_yan);
        LinearLayout ll_subscribe_hs = iv.findViewById(R.id.ll_subscribe_hs);
        ImageView close_ = iv.findViewById(R.id.iv_close);
        ImageView close_hs = iv.findViewById(R.id.iv_close_hs);
        AccessLinkTextView subTv = iv.findViewById(R.id.layout_subscribe_text);
        // Colour, size and left gravity are applied on every call, before the link text is built.
        subTv.setTextColor(GlobalBaseApp.getInstance().getResources().getColor(R.color.colorGray_333333));
        subTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTv.setGravity(Gravity.LEFT);
        List<String> strings = new ArrayList<>();
        // quotes_delayed2 is used only when both a contract and a permitted index were supplied,
        // as from the list overload when c is not -1.
        if (position != -1 && contractInfo != null) {
            strings.add(GlobalBaseApp.getInstance().getString(R.string.quotes_delayed2));
        } else {
            strings.add(GlobalBaseApp.getInstance().getString(R.string.quotes_delayed));
        }
        // The two entries, the message and a trailing ".", go to buildSingleAgreement together
        // with the quotes_real_time link set below.
        strings.add(".");
        subTv.setFormat("", GlobalBaseApp.getInstance().getString(R.string.quotes_real_time))
                .setLinkClickTextColor(R.color.new_text_optional)
                .setOnLinkClickListener(new AccessLinkTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(AccessLinkTextView linkTextView, int position) {
                        // The target address comes from the SysDictDao description for type
                        // "market_subscribe_addr" in "COMMON"; without one, the click does
                        // nothing.
                        String url = AccessDbManager.create(SysDictDao.class).getDescriptionByType("market_subscribe_addr", "COMMON");
                        if (url == null) return;
                        StringBuilder subUrl = new StringBuilder(url);
                        // urlOfData starts empty. The first parameter group begins with "?" and
                        // any later group with "&".
                        String urlOfData = "";
                        // Futures login adds fClientNo, the DesEncrypt-encrypted password and
                        // fIsSimulate, which is "1" only when Global.isMoniAccount is set.
                        if (Global.isLogin) {
                            //是否模拟登录
                            String isMoni = "0";
                            if (Global.isMoniAccount) {
                                isMoni = "1";
                            }
                            urlOfData = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd) + "&fIsSimulate=" + isMoni;
                        }

                        // Stock parameters use "?" or "&" depending on whether futures parameters
                        // exist. Example: both logins give
                        // "?fClientNo=..&fPassword=..&fIsSimulate=0&sClientNo=..&sPassword=..&sIsSimulate=0".
                        if (Global.isStockLogin) {
                            //是否模拟登录
                            String isMoni = "0";
                            if (Global.isMoniAccount_stock) {
                                isMoni = "1";
                            }
                            if (CommonUtils.isEmpty(urlOfData)) {
                                urlOfData = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&sIsSimulate=" + isMoni;
                            } else {
                                urlOfData = urlOfData + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&sIsSimulate=" + isMoni;
                            }
                        }

                        // With unified login, non-empty futures credentials reassign urlOfData,
                        // discarding anything added above. Both simulate flags are fixed at "0" in
                        // this block.
                        if (Global.isUnifiedLogin) {
                            if (!CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                                urlOfData = "?fClientNo=" + Global.userAccount + "&fPassword=" + DesEncrypt.encrypt(Global.userPassWd) + "&fIsSimulate=" + "0";
                            }

                            if (!CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                                if (CommonUtils.isEmpty(urlOfData)) {
                                    urlOfData = "?sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&sIsSimulate=" + "0";
                                } else {
                                    urlOfData = urlOfData + "&sClientNo=" + Global.stockUserAccount + "&sPassword=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&sIsSimulate=" + "0";
                                }
                            }
                        }

                        // The assembled query is appended to the dictionary address, which then
                        // opens in the "/common/MyWebViewActivity" route with showbottomlayout
                        // "1".
                        subUrl.append(urlOfData);

                        //行情
                        ARouter.getInstance().build("/common/MyWebViewActivity").withString("url",
                                subUrl.toString()).withString("showbottomlayout", "1"
                        ).navigation();
                    }
                })
                .buildSingleAgreement(strings);

        //增加文字提示
        AccessLinkTextView tv_subscribe_hs = iv.findViewById(R.id.layout_subscribe_text_hs);
        // Hint text view for the "XSSC"/"XSEC" row, styled the same way as the link text above.
        tv_subscribe_hs.setTextColor(GlobalBaseApp.getInstance().getResources().getColor(R.color.colorGray_333333));
        tv_subscribe_hs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_subscribe_hs.setGravity(Gravity.LEFT);
        String text = "";
        //港股通标识
        if (!Global.isStockLogin && !Global.isUnifiedLogin) {
            // Without stock or unified login, the login-prompt string is chosen by presence alone:
            // both hgt and sgt, then hgt, then sgt, else the generic one.
            text = GlobalBaseApp.getInstance().getString(R.string.currently_no_data_access_login);
            if (hgt && sgt) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_hgt_sgt_no_data_access_login);
            } else if (hgt) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_hgt_no_data_access_login);
            } else if (sgt) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_sgt_no_data_access_login);
            }
        } else {
            // When logged in, contact strings end with Global.gCustomServicePhone, and a variant
            // is picked only for exchanges still lacking permission. Example: hgt and sgt true
            // with "XSSC" permitted and "XSEC" not selects the sgt contact text.
            text = GlobalBaseApp.getInstance().getString(R.string.currently_no_data_access_contact) + Global.gCustomServicePhone;
            if (hgt && !PermissionUtils.havePermission("XSSC", false) && sgt && !PermissionUtils.havePermission("XSEC", false)) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_hgt_sgt_no_data_access_contact) + Global.gCustomServicePhone;
            } else if (hgt && !PermissionUtils.havePermission("XSSC", false)) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_hgt_no_data_access_contact) + Global.gCustomServicePhone;
            } else if (sgt && !PermissionUtils.havePermission("XSEC", false)) {
                text = GlobalBaseApp.getInstance().getString(R.string.currently_sgt_no_data_access_contact) + Global.gCustomServicePhone;
            }
        }
        // The Chinese login word is searched first, then "login". Only the first occurrence is
        // coloured. Example: "Please login" puts the span on the five characters of "login".
        String login = "登录";
        int loginIndex = text.indexOf(login);
        if (loginIndex == -1) {
            login = "login";
            loginIndex = text.indexOf(login);
        }
        if (loginIndex == -1) {
            // If neither word appears, the text is set without spans.
            tv_subscribe_hs.setText(text);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#3599FF")), loginIndex, loginIndex + login.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_subscribe_hs.setText(style);
        }
        // A tap opens the trader login route only while neither stock nor unified login is active;
        // otherwise the tap does nothing.
        tv_subscribe_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Global.isStockLogin && !Global.isUnifiedLogin) {
                    ARouter.getInstance().build("/shell/TraderLoginActivity")
                            .withString("from", "twoStock")
                            .withInt("showType", 1)
                            .withInt("loginType", 0)
                            .navigation();
                }
            }
        });

        // The delay row appears only when delay is requested and it has not been dismissed through
        // "subscribe".
        if (delay && !hs) {
            v_subscribe_yan_gap.setVisibility(View.VISIBLE);
            ll_subscribe_yan.setVisibility(View.VISIBLE);
        } else {
            v_subscribe_yan_gap.setVisibility(View.GONE);
            ll_subscribe_yan.setVisibility(View.GONE);
        }
        // 存在沪港通或深港通且无对应权限，并且提示未被关闭过
        if (((hgt && !PermissionUtils.havePermission("XSSC", false)) || (sgt && !PermissionUtils.havePermission("XSEC", false)))
                && !yan) {
            // Because permission is checked again here, a present "XSSC" or "XSEC" that is already
            // permitted does not bring up the hint row.
            v_subscribe_hs_gap.setVisibility(View.VISIBLE);
            ll_subscribe_hs.setVisibility(View.VISIBLE);
        } else {
            v_subscribe_hs_gap.setVisibility(View.GONE);
            ll_subscribe_hs.setVisibility(View.GONE);
        }
        // Closing hides the row and stores "subscribe"; once "subscribe_hs" is also stored, the
        // next call hides the entire container at the top.
        close_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_subscribe_yan_gap.setVisibility(View.GONE);
                ll_subscribe_yan.setVisibility(View.GONE);
                SharePrefUtil.put(context, "subscribe", true);
            }
        });

        // Stores "subscribe_hs", which hides the hint row on later calls. Listeners are set again
        // on every call that reaches this point.
        close_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_subscribe_hs_gap.setVisibility(View.GONE);
                ll_subscribe_hs.setVisibility(View.GONE);
                SharePrefUtil.put(context, "subscribe_hs", true);
            }
        });
    }

    public static void getContractName(Context context, TextView tvName, ContractInfo contractInfo) {
        // Sets the contract name without any permission check.
        tvName.setText(contractInfo.getContractName());
    }

    /**
     * 无行情权限时在标签名后追加延时标识
     */
    public static void getContractName(Context context, String exchangeNo, boolean isDelayed, TabLayout.Tab tab, String name) {
        // With permission the tab shows the plain name. Otherwise the name is followed by a space
        // and quotes_d.
        if (PermissionUtils.havePermission(exchangeNo, isDelayed)) {
            tab.setText(name);
        } else {
            String text = name + " " + context.getString(R.string.quotes_d);
            SpannableString spannable = new SpannableString(text);
            // Both spans cover only the final character. Example: "HSI" plus a one-character
            // marker gives a five-character text styled at index 4; with a longer marker only its
            // last character would be styled.
            spannable.setSpan(new RelativeSizeSpan(0.8f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RoundBackgroundColorSpan(context, Color.parseColor("#FDCFAC"),
                    Color.parseColor("#FF5919")), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tab.setText(spannable);
        }
    }

    public static void getContractName(Context context, String exchangeNo, boolean isDelayed, TextView tvName, String name, View delayIcon) {
        tvName.setText(name);
        // No-market exchanges always hide the icon, whatever their permission.
        if (AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(exchangeNo)) {
            delayIcon.setVisibility(View.GONE);
        } else {
            delayIcon.setVisibility(!PermissionUtils.havePermission(exchangeNo, isDelayed) ? View.VISIBLE : View.GONE);
        }
    }

    public static void getContractName(Context context, String exchangeNo, boolean isDelayed, TextView tvName, String name, View delayIcon,
            String... exchangeNos) {
        tvName.setText(name);
        // Visibility depends only on checkPermission over exchangeNos: the icon is hidden when
        // every listed exchange is permitted.
        delayIcon.setVisibility(checkPermission(exchangeNos) ? View.GONE : View.VISIBLE);
    }

    public static void getContractCode(Context context, TextView delayIcon, ContractInfo contractInfo) {
        // Permission is checked per contract. Without it, "XSEC"/"XSSC" under
        // hsStockNotUseDelayMarket and no-market exchanges still hide the icon.
        if (PermissionUtils.havePermission(contractInfo)) {
            delayIcon.setVisibility(View.GONE);
        } else {
            PermissionUtils.getNoMarketExchangeList();
            if (AccessConfig.hsStockNotUseDelayMarket
                    && ("XSEC".equals(contractInfo.getExchangeNo()) || "XSSC".equals(contractInfo.getExchangeNo()))) {
                delayIcon.setVisibility(View.GONE);
            } else if (AccessConfig.noMarketPermission && Global.gNoMarketExchangeList.contains(contractInfo.getExchangeNo())) {
                delayIcon.setVisibility(View.GONE);
            } else {
                delayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public static boolean delayFlag(String exchangeNo) {
        // True when the exchange lacks undelayed permission.
        return !PermissionUtils.havePermission(exchangeNo, false);
    }

    public static void setSubscribe(Context context, View iv) {
    }

    public static String ziXuanEn(String s, Context context) {
        Locale appLanguage = LanguagesManager.getAppLanguage(context);
        // Converts between the two watchlist label spellings to match the app language. Any other
        // string, or any other language, is returned unchanged. Example: "自选" under Locale.US
        // becomes "Watchlist".
        if ("自选".equals(s) && LanguagesManager.equalsLanguage(appLanguage, Locale.US))
            return "Watchlist";
        if ("Watchlist".equals(s) && LanguagesManager.equalsLanguage(appLanguage, Locale.SIMPLIFIED_CHINESE))
            return "自选";
        return s;
    }

    public static void addGroupChoose(Context context, List<ContractInfo> contractInfo, View.OnClickListener listener, String activityName) {
        // Uses hidePleaceIndex 0.
        addGroupChoose(context, contractInfo, 0, listener, activityName);
    }

    public static void addGroupChoose(Context context, List<ContractInfo> contractInfo, int hidePleaceIndex, View.OnClickListener listener, String activityName) {
        // The choice is recorded before the contract keys are built, so it is recorded even when
        // the list is empty and the method returns early.
        ChooseUtils.addChoose(contractInfo, activityName);
        if (isAppToken(context)) {//登录状态
            // Keys are StringUtils.combineString(exchangeNo, contractNo), one per contract, in
            // list order.
            List<String> contracts = new ArrayList<>();
            for (int i = 0; i < contractInfo.size(); i++) {
                contracts.add(StringUtils.combineString(contractInfo.get(i).getExchangeNo(), contractInfo.get(i).getContractNo()));
            }
            if (contracts.isEmpty())
                return;
            //选择多个分组对合约进行登录状态的添加或删除功能
            ViewDialog.editorGrou(context, contracts, hidePleaceIndex, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's view is forwarded to the caller's listener.
                    listener.onClick(view);
                }
            });
        } else {
            // Builds the same keys as the branch above and opens the same dialog.
            List<String> contracts = new ArrayList<>();
            String exchangeNo;
            String contractNo;
            for (int i = 0; i < contractInfo.size(); i++) {
                exchangeNo = contractInfo.get(i).getExchangeNo();
                contractNo = contractInfo.get(i).getContractNo();
                String contract = StringUtils.combineString(exchangeNo, contractNo);//您的合约
                contracts.add(contract);
            }
            if (contracts.isEmpty()) return;

            ViewDialog.editorGrou(context, contracts, hidePleaceIndex, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
    }

    /**
     * 判断是否APP登录
     *
     * @param context
     * @return
     */
    public static boolean isAppToken(Context context) {
        return true;
    }

    /**
     * APP登录
     *
     * @param context
     */
    public static boolean isAppLogin(Context context) {
        // context is cast to Activity, so it must be one; the login route is started for a result
        // with request code 100.
        if (!isAppToken(context)) {
            ARouter.getInstance().build("/me/AppLoginActivity")
                    .withBoolean("isLogin", true)
                    .navigation((Activity) context, 100);
            return false;
        } else {
            return true;
        }
    }

    public static void addGroupChoose(Context context, ContractInfo contractInfo, View.OnClickListener listener) {
        // Uses hidePlaceIndex 0.
        addGroupChoose(context, contractInfo, 0, listener);
    }

    public static void addGroupChoose(Context context, ContractInfo contractInfo, int hidePlaceIndex, View.OnClickListener listener) {
        // Records the choice through ChooseUtils.addNewChoose before any group lookup.
        ChooseUtils.addNewChoose(contractInfo);
        if (isAppToken(context)) {//登录状态
            List<String> contracts = new ArrayList<>(Collections.singletonList(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo())));
            if (contracts.isEmpty())
                return;

            // groupsWithContract holds the groups already containing this key, and groupBeans
            // holds every group. A null groupBeans ends the call without calling the listener.
            List<OptionalGroupBean> groupsWithContract = AccessDbManager.create(OptionalGroupDao.class).selectBean(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo()));
            List<OptionalGroupBean> groupBeans = AccessDbManager.create(OptionalGroupDao.class).getListBean();
            if (null != groupBeans) {

                // With more than one group, the dialog lets the user choose. Otherwise the group
                // at index 0 is toggled: the key is removed if any group holds it, and added if
                // none does.
                if (groupBeans.size() > 1) {
                    //选择多个分组对合约进行登录状态的添加或删除功能
                    ViewDialog.editorGrou(context, contracts, hidePlaceIndex, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onClick(view);
                        }
                    });
                } else {
                    if (groupsWithContract != null && groupsWithContract.size() > 0) {
                        ViewDialog.doDeleteOptionByKeys(contracts, groupBeans, 0, hidePlaceIndex);
                    } else {
                        ViewDialog.doAddOptionByKeys(contracts, groupBeans, 0);
                    }
                    // The order is persist, mark "is_recommend", sync via OptionalHttpAll, then
                    // notify. The listener receives a null view, so it must accept one.
                    AccessDbManager.create(OptionalGroupDao.class).addOrUpdate(groupBeans);
                    SharePrefUtil.put(context, "is_recommend", true);

                    OptionalHttpAll.updateGroupCommodity(context, groupBeans); // 操作

                    listener.onClick(null);
                    EventBus.getDefault().post("my_option");
                    ToastUtil.showShort(R.string.app_option_operate_tips);
                }
            }
        } else {
            //未登录状态下，添加或删除自选合约
            List<OptionalGroupBean> exitBean = AccessDbManager.create(OptionalGroupDao.class).selectBean(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo()));
            List<String> contracts = new ArrayList<>(Collections.singletonList(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo())));//您的合约
            if (contracts.isEmpty()) return;
            // A null exitBean means no change, no listener call and no toast.
            if (exitBean != null) {
                // The default group's contracts are a comma-separated string of combined keys.
                OptionalGroupBean defaultBean = AccessDbManager.create(OptionalGroupDao.class).getDefaultBean();

                String combineString = defaultBean.getContracts();
                String exchangeNo = contractInfo.getExchangeNo();
                String contractNo = contractInfo.getContractNo();

                // Exactly one containing group means removal: the default list is split on commas,
                // the key is taken out, and the result is rejoined. The VIP cache entry is deleted
                // only if present.
                if (exitBean.size() == 1) {
                    //仅被一个分组包含，执行删除操作
                    //获取默认分组下的合约分割集合
                    String[] split = combineString.split(",");
                    String removeItem = StringUtils.removeItem(split, StringUtils.combineString(exchangeNo, contractNo));
                    String s1 = StringUtils.combineString(removeItem, ",");
                    defaultBean.setContracts(s1);

                    if (OptionalHttpAll.judgeIsLocalVipDataHasContract(contractInfo)) {
                        OptionalHttpAll.deleteMergedVipData(contractInfo);
                    }

                } else {
                    //VIP 临时缓存中已有则删除，否则添加
                    if (OptionalHttpAll.judgeIsLocalVipDataHasContract(contractInfo)) {
                        // Otherwise (zero groups or several), the VIP cache decides: if the
                        // contract is present, it is deleted and the default group is left
                        // unchanged; if absent, it is added to both.
                        OptionalHttpAll.deleteMergedVipData(contractInfo);
                    } else {
                        OptionalHttpAll.addMergedVipData(contractInfo);
                        //这里是增加操作，所以如果默认分组里已经有了，就不用在增加了
                        if (TextUtils.isEmpty(combineString)) {
                            //第一次就直接添加它作为默认分组的合约
                            defaultBean.setContracts(StringUtils.combineString(exchangeNo,contractNo));
                        }else {
                            // The key is appended and the list is deduplicated, so a key already
                            // in the default group is not listed twice.
                            String contract = StringUtils.combineString(exchangeNo, contractNo);//您的合约
                            String s = StringUtils.combineString(combineString, contract, ",");
                            String[] filter = StringUtils.removeDuplicateItem(s.split(","));
                            String s1 = StringUtils.combineString(filter, ",");
                            defaultBean.setContracts(s1);
                        }
                    }
                }
                // The default group is saved by id before the "is_recommend" flag, the "my_option"
                // event and the listener call with a null view.
                AccessDbManager.create(OptionalGroupDao.class).updateById(defaultBean);

                SharePrefUtil.put(context, "is_recommend", true);
                EventBus.getDefault().post("my_option");
                listener.onClick(null);

                ToastUtil.showShort(R.string.app_option_operate_tips);
            }


        }
    }

}
