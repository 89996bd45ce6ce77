/*
 * Binds the views of one layout: the root plus ten children looked up by id in a fixed order.
 * inflate creates the layout and hands it to bind. bind stops at the first id it cannot find and
 * throws NullPointerException naming it; otherwise it builds an instance whose public fields give
 * direct access to each view. The lookups search the views under the root, so the ids may sit at
 * any depth below it.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalverix.android.common.view.ListenedHorizontalScrollView;
import com.drateren.newmtrader.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of app_activity_account_money_detail; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppActivityAccountMoneyDetailBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final ImageView ivTitleDownArrow;

  /**
   * Typed only as View, so callers must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View viewSplash;

  @NonNull
  public final LinearLayout llPagerTitleAccount;

  /**
   * The lookup is generic and unchecked, so a view of another type under this id fails with
   * ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final ListenedHorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout llHorizontalTitleHolder;

  @NonNull
  public final LinearLayout llBellowContentHolder;

  /**
   * SmartRefreshLayout from the SmartRefreshLayout library; only the lookup happens here, and no
   * refresh behaviour is set up.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private AppActivityAccountMoneyDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvAccount, @NonNull ImageView ivTitleDownArrow, @NonNull View viewSplash, @NonNull LinearLayout llPagerTitleAccount, @NonNull ListenedHorizontalScrollView horizontalScrollView, @NonNull LinearLayout llHorizontalTitleHolder, @NonNull LinearLayout llBellowContentHolder, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAccount = tvAccount;
    this.ivTitleDownArrow = ivTitleDownArrow;
    this.viewSplash = viewSplash;
    this.llPagerTitleAccount = llPagerTitleAccount;
    this.horizontalScrollView = horizontalScrollView;
    this.llHorizontalTitleHolder = llHorizontalTitleHolder;
    this.llBellowContentHolder = llBellowContentHolder;
    this.refreshLayout = refreshLayout;
    this.rvView = rvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityAccountMoneyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityAccountMoneyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout's own root. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.app_activity_account_money_detail, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityAccountMoneyDetailBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the block with id still set to the
      // missing view.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.iv_title_down_arrow;
      ImageView ivTitleDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleDownArrow == null) {
        break missingId;
      }

      id = R.id.view_splash;
      View viewSplash = ViewBindings.findChildViewById(rootView, id);
      if (viewSplash == null) {
        break missingId;
      }

      id = R.id.ll_pager_title_account;
      LinearLayout llPagerTitleAccount = ViewBindings.findChildViewById(rootView, id);
      if (llPagerTitleAccount == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      ListenedHorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ll_horizontal_title_holder;
      LinearLayout llHorizontalTitleHolder = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalTitleHolder == null) {
        break missingId;
      }

      // The id spelling bellow is used as it stands in the layout; the lookup must match it
      // exactly.
      id = R.id.ll_bellow_content_holder;
      LinearLayout llBellowContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (llBellowContentHolder == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AppActivityAccountMoneyDetailBinding((LinearLayout) rootView, ivBack, tvAccount, ivTitleDownArrow, viewSplash, llPagerTitleAccount, horizontalScrollView, llHorizontalTitleHolder, llBellowContentHolder, refreshLayout, rvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name (package, type and entry), so the message names the
    // absent id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
