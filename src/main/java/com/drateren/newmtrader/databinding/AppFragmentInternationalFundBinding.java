/*
 * Connects the view tree of layout app_fragment_international_fund to typed fields. The
 * SmartRefreshLayout root doubles as refreshLayout. bind looks up four descendants by id,
 * top_view, magic_indicator, iv_future_nav_point and view_pager, in that order, and builds the
 * binding only when all four are found. The inflate overloads create a new tree from the layout
 * and hand its root to bind, and the first missing id ends bind with a NullPointerException that
 * names it.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.anwen.android.widget.magicindicator.MagicIndicator;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.module.accounttab.view.InternationalFuturesTopViewViewGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of app_fragment_international_fund; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentInternationalFundBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * One object with rootView: bind casts the root into it instead of searching for it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final InternationalFuturesTopViewViewGroup topView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView ivFutureNavPoint;

  @NonNull
  public final ViewPager2 viewPager;

  private AppFragmentInternationalFundBinding(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull InternationalFuturesTopViewViewGroup topView, @NonNull MagicIndicator magicIndicator, @NonNull ImageView ivFutureNavPoint, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.topView = topView;
    this.magicIndicator = magicIndicator;
    this.ivFutureNavPoint = ivFutureNavPoint;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentInternationalFundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without layout params from its layout_
    // attributes; the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentInternationalFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on every call; addView below attaches only when asked, and in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.app_fragment_international_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentInternationalFundBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Throws ClassCastException for a root that is not a SmartRefreshLayout, before any lookup
      // runs.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.top_view;
      InternationalFuturesTopViewViewGroup topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.iv_future_nav_point;
      // Each lookup searches only beneath rootView; if several views share an id, it returns the
      // first match it reaches and the others stay unbound.
      ImageView ivFutureNavPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivFutureNavPoint == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AppFragmentInternationalFundBinding((SmartRefreshLayout) rootView, refreshLayout, topView, magicIndicator, ivFutureNavPoint, viewPager);
    }
    // For example, if iv_future_nav_point is absent, the two earlier lookups succeed, id holds
    // R.id.iv_future_nav_point and view_pager is never searched; the message carries the name from
    // getResourceName, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
