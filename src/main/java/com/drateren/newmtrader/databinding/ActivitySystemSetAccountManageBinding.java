/*
 * Gives typed access to the activity_system_set_account_manage layout: a LinearLayout root with
 * one nested LinearLayout and five TextViews. Callers get an instance from either inflate overload
 * or from bind on a root that is already inflated, and every path ends in bind. bind resolves the
 * six child views in field order and builds the holder only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first absent ID. An instance holds nothing
 * beyond these final references.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ActivitySystemSetAccountManageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout houtaiTime;

    @NonNull
    public final TextView timeShow;

    @NonNull
    public final TextView tvModifypw;

    @NonNull
    public final TextView tvRiskassessment;

    @NonNull
    public final TextView tvTradeMarketSet;

    @NonNull
    public final TextView tvUnsubscribeAccount;

    private ActivitySystemSetAccountManageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout houtaiTime, @NonNull TextView timeShow,
            @NonNull TextView tvModifypw, @NonNull TextView tvRiskassessment,
            @NonNull TextView tvTradeMarketSet, @NonNull TextView tvUnsubscribeAccount) {
        this.rootView = rootView;
        this.houtaiTime = houtaiTime;
        this.timeShow = timeShow;
        this.tvModifypw = tvModifypw;
        this.tvRiskassessment = tvRiskassessment;
        this.tvTradeMarketSet = tvTradeMarketSet;
        this.tvUnsubscribeAccount = tvUnsubscribeAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemSetAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for an unparented, unattached inflation; the caller decides where the root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemSetAccountManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout params but never attached by the
        // inflater; the explicit addView below does that, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_system_set_account_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemSetAccountManageBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still identifies the view that could not be
        // found.
        int id;
        missingId: {
            // Lookups stop at the first gap: if houtaiTime is present but timeShow and tv_modifypw
            // are both absent, the loop breaks at timeShow, and only that ID appears in the
            // message.
            id = R.id.houtaiTime;
            LinearLayout houtaiTime = ViewBindings.findChildViewById(rootView, id);
            if (houtaiTime == null) {
                break missingId;
            }

            id = R.id.timeShow;
            TextView timeShow = ViewBindings.findChildViewById(rootView, id);
            if (timeShow == null) {
                break missingId;
            }

            id = R.id.tv_modifypw;
            TextView tvModifypw = ViewBindings.findChildViewById(rootView, id);
            if (tvModifypw == null) {
                break missingId;
            }

            id = R.id.tv_riskassessment;
            TextView tvRiskassessment = ViewBindings.findChildViewById(rootView, id);
            if (tvRiskassessment == null) {
                break missingId;
            }

            id = R.id.tv_trade_market_set;
            TextView tvTradeMarketSet = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeMarketSet == null) {
                break missingId;
            }

            id = R.id.tv_unsubscribe_account;
            TextView tvUnsubscribeAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvUnsubscribeAccount == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast needs the layout root
            // to be a LinearLayout.
            return new ActivitySystemSetAccountManageBinding((LinearLayout) rootView, houtaiTime,
                    timeShow, tvModifypw, tvRiskassessment, tvTradeMarketSet, tvUnsubscribeAccount);
        }
        // getResourceName turns the int ID into its package:type/entry form, so the message shows
        // a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
