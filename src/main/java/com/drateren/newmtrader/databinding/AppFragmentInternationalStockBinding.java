/*
 * Connects the view tree of layout app_fragment_international_stock to typed fields. bind reuses
 * the SmartRefreshLayout root as refreshLayout, then finds top_view, magic_indicator,
 * iv_stock_nav_point and view_pager beneath it in that order and passes all of them to the private
 * constructor. The inflate overloads create a new tree from the layout and delegate to bind, so
 * the first id missing from the tree surfaces as a NullPointerException that names it.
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
import com.drateren.newmtrader.module.accounttab.view.InternationalStockTopViewViewGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of app_fragment_international_stock; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentInternationalStockBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Not a separate view: bind fills it by casting the root, so it is the object getRoot returns.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final InternationalStockTopViewViewGroup topView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView ivStockNavPoint;

  @NonNull
  public final ViewPager2 viewPager;

  private AppFragmentInternationalStockBinding(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull InternationalStockTopViewViewGroup topView, @NonNull MagicIndicator magicIndicator, @NonNull ImageView ivStockNavPoint, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.topView = topView;
    this.magicIndicator = magicIndicator;
    this.ivStockNavPoint = ivStockNavPoint;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentInternationalStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the returned root is detached and the inflater does
    // not apply its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentInternationalStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does that only when attachToParent is true,
    // which makes a non-null parent a precondition for that case.
    View root = inflater.inflate(R.layout.app_fragment_international_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentInternationalStockBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Throws ClassCastException for any root that is not a SmartRefreshLayout, before the first
      // id is searched.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.top_view;
      // The generic lookup is cast to InternationalStockTopViewViewGroup on assignment, so a view
      // of another class with id top_view throws ClassCastException instead of reaching the break.
      InternationalStockTopViewViewGroup topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.iv_stock_nav_point;
      ImageView ivStockNavPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivStockNavPoint == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AppFragmentInternationalStockBinding((SmartRefreshLayout) rootView, refreshLayout, topView, magicIndicator, ivStockNavPoint, viewPager);
    }
    // For example, with top_view found but magic_indicator absent, id holds R.id.magic_indicator,
    // the last two lookups never run, and only magic_indicator is named even if others are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
