/*
 * Base for URL-driven jump actions: subclasses implement executeAction and can call checkLogin to
 * gate an action on a real trading login. checkLogin reads global login flags, sends users with no
 * session to the login page, and for simulated-only sessions shows a dialog that can log them out
 * and reopen login. The Context for dialogs and resources comes from the Activity stored
 * statically in URLInfoImpl.
 */
package com.dalverix.android.common.jumper.bridge;

import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.view.dialog.AccessBottomTextDialog;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public abstract class BaseUrlJumper {


    /**
     * Returns whatever Activity was last stored in URLInfoImpl.activity; if none was set this is
     * null, and the resource lookups in checkLogin would throw.
     */
    public Context getContext() {


        return URLInfoImpl.activity;

    }

    /**
     * 判断登录
     *
     * @return true登录  false未登录
     */
    public boolean checkLogin() {
        // Passing needs any one of the six futures, stock or unified login and simulated flags;
        // otherwise the login page opens with loginType 0 and false is returned.
        if (Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin || Global.isMoniAccount
                || Global.isMoniAccount_stock || Global.isUnifiedMoniAccount) {
        } else {
            Postcard postcard = ARouter.getInstance().build("/shell/TraderLoginActivity")
                    .withString("from", "PersonalActivity")
                    .withInt("showType", 1)
                    .withInt("loginType", 0);
            postcard.navigation();
            return false;
        }

        // Catches sessions where every logged-in futures or stock account is simulated; a mix such
        // as a simulated futures login plus a real stock login, or a unified login alone, skips
        // the dialog and returns true.
        if ((Global.isLogin && Global.isMoniAccount && !Global.isStockLogin) || (Global.isStockLogin && Global.isMoniAccount_stock && !Global.isLogin) ||
                (Global.isLogin && Global.isMoniAccount && Global.isStockLogin && Global.isMoniAccount_stock)) {
            AccessBottomTextDialog.getInstance().build(getContext())
                    .title(getContext().getResources().getString(R.string.conditionorder_remind11))
                    .message(getContext().getResources().getString(R.string.accounts_from_moni_login_shipan))
                    .setBottomTextShowListener(getContext().getResources().getString(R.string.no_shipan_accounts), getContext().getResources().getString(R.string.tab2fragment_loginpage_goopenaccount), R.color._336fff_336fff, new AccessBottomTextDialog.BottomLinkCallback() {
                        @Override
                        public void onClickLink() {
                            ARouter.getInstance().build("/shell/OpenAccountActivity").navigation();

                        }
                    })
                    .setCancelBtnListener(new AccessBottomTextDialog.CancelBtnListener() {
                        // Cancel takes no action; the caller has already received false.
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setConfirmBtnListener(new AccessBottomTextDialog.ConfirmBtnListener() {
                        @Override
                        public void onConfirm() {
                            // Flags are read again at click time; e.g. isLogin and isMoniAccount
                            // true with isStockLogin false logs out futures, clears its saved
                            // keep-login info and sets loginType 1. If none of the three cases
                            // match by then, nothing is logged out and loginType stays 0.
                            int loginType = 0;
                            if (Global.isLogin && Global.isMoniAccount && !Global.isStockLogin) {
                                TraderDataFeedFactory.getInstances(getContext()).loginOut();
                                AutoLoginUtils.saveFutureKeepLoginInfo(null);
                                loginType = 1;
                            } else if (Global.isStockLogin && Global.isMoniAccount_stock && !Global.isLogin) {
                                StockTraderDataFeedFactory.getInstances(getContext()).loginOut();
                                AutoLoginUtils.saveStockKeepLoginInfo(null);
                                loginType = 2;
                            } else if (Global.isLogin && Global.isMoniAccount && Global.isStockLogin && Global.isMoniAccount_stock) {
                                TraderDataFeedFactory.getInstances(getContext()).loginOut();
                                AutoLoginUtils.saveFutureKeepLoginInfo(null);
                                StockTraderDataFeedFactory.getInstances(getContext()).loginOut();
                                AutoLoginUtils.saveStockKeepLoginInfo(null);
                                loginType = 0;
                            }

                            Postcard postcard = ARouter.getInstance().build("/shell/TraderLoginActivity")
                                    .withString("from", "PersonalActivity")
                                    .withInt("showType", 1)
                                    .withInt("loginType", loginType);
                            postcard.navigation();
                        }
                    }).show();
            // Returns at once while the dialog is still showing; any logout happens later in
            // onConfirm.
            return false;
        }

        return true;

    }

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    public abstract void executeAction(URLInfoModel urlInfoModel);
}
