/*
 * Binds the service-tab layout, whose root is a LinearLayout, to ten typed child views, so a
 * fragment can use them without its own findViewById calls. The children are a banner and its
 * container, a grid, three image views, a drawee placeholder, a refresh layout, a tab layout and a
 * view pager. Both inflate overloads inflate the layout and hand the root to bind. bind resolves
 * every child by ID in a fixed order and only then calls the private constructor. Because bind
 * refuses to build a binding with any child missing, every public field is non-null once an
 * instance exists.
 */
package com.dalverix.android.service.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.view.MyViewPager;
import com.dalverix.android.common.view.tablayout.TabLayout;
import com.dalverix.android.service.R;
import com.dalverix.android.service.widget.banner.MZBannerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A view binding for tab_service_fragment.xml
 */
public final class TabServiceFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

@NonNull
public final MZBannerView tabServiceFragmentBanner;

@NonNull
public final LinearLayout tabServiceFragmentBannerRoom;

@NonNull
public final GridLayout tabServiceFragmentGrid;

@NonNull
public final ImageView tabServiceFragmentIvNews;

@NonNull
public final ImageView tabServiceFragmentIvNewsCount;

@NonNull
public final ImageView tabServiceFragmentIvSearch;

@NonNull
public final SimpleDraweeView tabServiceFragmentPlaceholder;

@NonNull
public final SmartRefreshLayout tabServiceFragmentRefresh;

@NonNull
public final TabLayout tabServiceFragmentTlView;

@NonNull
public final MyViewPager tabServiceFragmentVpView;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private TabServiceFragmentBinding(@NonNull 
LinearLayout rootView,
     @NonNull 
MZBannerView tabServiceFragmentBanner, @NonNull 
LinearLayout tabServiceFragmentBannerRoom, @NonNull 
GridLayout tabServiceFragmentGrid, @NonNull 
ImageView tabServiceFragmentIvNews, @NonNull 
ImageView tabServiceFragmentIvNewsCount, @NonNull 
ImageView tabServiceFragmentIvSearch, @NonNull 
SimpleDraweeView tabServiceFragmentPlaceholder,
     @NonNull 
SmartRefreshLayout tabServiceFragmentRefresh, @NonNull 
TabLayout tabServiceFragmentTlView, @NonNull 
MyViewPager tabServiceFragmentVpView
) {
        this.rootView = rootView;
        this.tabServiceFragmentBanner = tabServiceFragmentBanner;
        this.tabServiceFragmentBannerRoom = tabServiceFragmentBannerRoom;
        this.tabServiceFragmentGrid = tabServiceFragmentGrid;
        this.tabServiceFragmentIvNews = tabServiceFragmentIvNews;
        this.tabServiceFragmentIvNewsCount = tabServiceFragmentIvNewsCount;
        this.tabServiceFragmentIvSearch = tabServiceFragmentIvSearch;
        this.tabServiceFragmentPlaceholder = tabServiceFragmentPlaceholder;
        this.tabServiceFragmentRefresh = tabServiceFragmentRefresh;
        this.tabServiceFragmentTlView = tabServiceFragmentTlView;
        this.tabServiceFragmentVpView = tabServiceFragmentVpView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root comes back detached, and the
        // caller adds it to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root from it, while
        // false keeps the inflater from attaching. The manual addView below attaches only on
        // request, and a null parent with attachToParent true throws a NullPointerException.
        View root = inflater.inflate(R.layout.tab_service_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabServiceFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path, with id still
        // naming the view that was not found. All ten checks share one throw instead of repeating
        // it.
        missingId: {
            // Lookups run in this order, so when several views are missing the error names the
            // earliest one in this sequence.
            id = R.id.tab_service_fragment_banner;
            // findChildViewById is generic, so each result is cast to the declared type on
            // assignment. A view with the right ID but a different class fails here with a
            // ClassCastException rather than with the missing-view error.
            MZBannerView tabServiceFragmentBanner = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentBanner == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_banner_room;
            LinearLayout tabServiceFragmentBannerRoom = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentBannerRoom == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_grid;
            GridLayout tabServiceFragmentGrid = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentGrid == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_iv_news;
            ImageView tabServiceFragmentIvNews = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentIvNews == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_iv_news_count;
            ImageView tabServiceFragmentIvNewsCount = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentIvNewsCount == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_iv_search;
            ImageView tabServiceFragmentIvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentIvSearch == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_placeholder;
            SimpleDraweeView tabServiceFragmentPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentPlaceholder == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_refresh;
            SmartRefreshLayout tabServiceFragmentRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentRefresh == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_tl_view;
            TabLayout tabServiceFragmentTlView = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentTlView == null) {
                break missingId;
            }

            id = R.id.tab_service_fragment_vp_view;
            MyViewPager tabServiceFragmentVpView = ViewBindings.findChildViewById(rootView, id);
            if (tabServiceFragmentVpView == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The root cast throws a
            // ClassCastException if bind was given a view that is not a LinearLayout.
            return new TabServiceFragmentBinding((LinearLayout) rootView, tabServiceFragmentBanner,
                    tabServiceFragmentBannerRoom, tabServiceFragmentGrid, tabServiceFragmentIvNews,
                    tabServiceFragmentIvNewsCount, tabServiceFragmentIvSearch,
                    tabServiceFragmentPlaceholder, tabServiceFragmentRefresh, tabServiceFragmentTlView,
                    tabServiceFragmentVpView);
        }
        // getResourceName turns the failed id into its full package:type/entry name for the
        // message. It throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
