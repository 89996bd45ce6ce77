/*
 * Maps the activity_trade_list_set layout to typed references: an included action bar held as its
 * own binding, three TextView tabs, a LinearLayout top bar and a ViewPager. Inflation in either
 * overload hands the root to bind, so there is one lookup path whichever way the binding is built.
 * bind checks the action bar first and builds its nested binding, then finds the remaining five
 * views in field order. When one is missing it throws a NullPointerException carrying that view's
 * resource name. Fields are final and set once by the private constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.drateren.newmtrader.R;

public final class ActivityTradeListSetBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding built from the found view, not the raw View, so the action bar's own
     * children are reached through it.
     */
    @NonNull
    public final Commonactionbar3Binding actionbar;

    @NonNull
    public final TextView activityTradeListSetCommonTab;

    @NonNull
    public final TextView activityTradeListSetFuturesTab;

    @NonNull
    public final TextView activityTradeListSetStockTab;

    @NonNull
    public final LinearLayout activityTradeListSetTopBar;

    @NonNull
    public final ViewPager vpTradelistset;

    private ActivityTradeListSetBinding(@NonNull LinearLayout rootView,
            @NonNull Commonactionbar3Binding actionbar,
            @NonNull TextView activityTradeListSetCommonTab,
            @NonNull TextView activityTradeListSetFuturesTab,
            @NonNull TextView activityTradeListSetStockTab,
            @NonNull LinearLayout activityTradeListSetTopBar, @NonNull ViewPager vpTradelistset) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.activityTradeListSetCommonTab = activityTradeListSetCommonTab;
        this.activityTradeListSetFuturesTab = activityTradeListSetFuturesTab;
        this.activityTradeListSetStockTab = activityTradeListSetStockTab;
        this.activityTradeListSetTopBar = activityTradeListSetTopBar;
        this.vpTradelistset = vpTradelistset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTradeListSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTradeListSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root;
        // addView then attaches it by hand, which fails if attachToParent is true and parent is
        // null.
        View root = inflater.inflate(R.layout.activity_trade_list_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTradeListSetBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so the error after the labelled block names the right
        // view.
        int id;
        missingId: {
            View actionbar;
            id = R.id.actionbar;
            actionbar = ViewBindings.findChildViewById(rootView, id);
            // Unlike the other children, the action bar is tested for non-null so its nested
            // binding can be made before the other lookups; a null falls through to the throw with
            // id equal to R.id.actionbar.
            if (actionbar != null) {
                // Runs before any tab lookup, so an exception from the nested bind propagates
                // before missing tabs could be reported.
                Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);
                id = R.id.activity_trade_list_set_common_tab;
                TextView activityTradeListSetCommonTab = ViewBindings.findChildViewById(rootView, id);
                if (activityTradeListSetCommonTab == null) {
                    break missingId;
                }

                id = R.id.activity_trade_list_set_futures_tab;
                TextView activityTradeListSetFuturesTab = ViewBindings.findChildViewById(rootView, id);
                if (activityTradeListSetFuturesTab == null) {
                    break missingId;
                }

                id = R.id.activity_trade_list_set_stock_tab;
                TextView activityTradeListSetStockTab = ViewBindings.findChildViewById(rootView, id);
                if (activityTradeListSetStockTab == null) {
                    break missingId;
                }

                id = R.id.activity_trade_list_set_top_bar;
                LinearLayout activityTradeListSetTopBar = ViewBindings.findChildViewById(rootView, id);
                if (activityTradeListSetTopBar == null) {
                    break missingId;
                }

                // Last lookup: if only vp_tradelistset is absent, the five earlier lookups
                // succeed, id ends as R.id.vp_tradelistset, and the message names it.
                id = R.id.vp_tradelistset;
                ViewPager vpTradelistset = ViewBindings.findChildViewById(rootView, id);
                if (vpTradelistset == null) {
                    break missingId;
                }

                // The cast requires the layout root to be a LinearLayout; any other root type
                // throws ClassCastException here.
                return new ActivityTradeListSetBinding((LinearLayout) rootView, binding_actionbar,
                        activityTradeListSetCommonTab, activityTradeListSetFuturesTab,
                        activityTradeListSetStockTab, activityTradeListSetTopBar, vpTradelistset);
            }
        }
        // The int ID is turned into its resource name so the message shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
