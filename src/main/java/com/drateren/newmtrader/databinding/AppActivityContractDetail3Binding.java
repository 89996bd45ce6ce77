/*
 * Connects the app_activity_contract_detail3 layout to typed, final fields, so callers reach each
 * view directly instead of searching the view tree. Callers can use one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each required id below the root in a fixed order and stops at the first one it cannot find.
 * It then turns that id into a resource name for the thrown error. Only when every lookup succeeds
 * does it call the private constructor, which stores the views once and never reassigns them.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.anwen.android.widget.magicindicator.MagicIndicator;
import com.drateren.newmtrader.R;

public final class AppActivityContractDetail3Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot; the public
   * field llRootview points at the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTraditionBuyHolder;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivShare2;

  @NonNull
  public final View linebottom;

  @NonNull
  public final View linebottom1;

  @NonNull
  public final LinearLayout llActionbar;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Not found by id lookup: bind fills it with the root view itself, so it is always the same
   * object that getRoot returns.
   */
  @NonNull
  public final FrameLayout llRootview;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView pop;

  @NonNull
  public final ImageView pop2;

  @NonNull
  public final RelativeLayout rlActionbar2;

  @NonNull
  public final ImageView rlNext;

  @NonNull
  public final ImageView rlPrev;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvEx;

  @NonNull
  public final TextView tvEx2;

  @NonNull
  public final TextView tvEx3;

  @NonNull
  public final TextView tvKlineSwitch;

  /**
   * Declared as AppCompatTextView rather than TextView, so bind's assignment fails with a
   * ClassCastException if the view under tv_name is not an AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTimeSwitch;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. Many
   * parameters share a type, so swapping two of them at the call in bind would still compile but
   * wire the wrong views to the fields.
   */
  private AppActivityContractDetail3Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTraditionBuyHolder, @NonNull ImageView ivBack,
      @NonNull ImageView ivBack2, @NonNull ImageView ivRefresh, @NonNull ImageView ivSearch,
      @NonNull ImageView ivShare, @NonNull ImageView ivShare2, @NonNull View linebottom,
      @NonNull View linebottom1, @NonNull LinearLayout llActionbar,
      @NonNull LinearLayout llContainer, @NonNull FrameLayout llRootview,
      @NonNull MagicIndicator magicIndicator, @NonNull ImageView pop, @NonNull ImageView pop2,
      @NonNull RelativeLayout rlActionbar2, @NonNull ImageView rlNext, @NonNull ImageView rlPrev,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvCode2, @NonNull TextView tvDelay,
      @NonNull TextView tvEx, @NonNull TextView tvEx2, @NonNull TextView tvEx3,
      @NonNull TextView tvKlineSwitch, @NonNull AppCompatTextView tvName, @NonNull TextView tvName2,
      @NonNull TextView tvTimeSwitch, @NonNull ViewPager2 viewPager) {
    // Plain assignments with no checks of their own; all validation happens in bind before this
    // constructor runs.
    this.rootView = rootView;
    this.flTraditionBuyHolder = flTraditionBuyHolder;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivRefresh = ivRefresh;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.ivShare2 = ivShare2;
    this.linebottom = linebottom;
    this.linebottom1 = linebottom1;
    this.llActionbar = llActionbar;
    this.llContainer = llContainer;
    this.llRootview = llRootview;
    this.magicIndicator = magicIndicator;
    this.pop = pop;
    this.pop2 = pop2;
    this.rlActionbar2 = rlActionbar2;
    this.rlNext = rlNext;
    this.rlPrev = rlPrev;
    this.rlTitle = rlTitle;
    this.tvCode2 = tvCode2;
    this.tvDelay = tvDelay;
    this.tvEx = tvEx;
    this.tvEx2 = tvEx2;
    this.tvEx3 = tvEx3;
    this.tvKlineSwitch = tvKlineSwitch;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvTimeSwitch = tvTimeSwitch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the exact FrameLayout that bind received, the same reference stored in llRootview.
    return rootView;
  }

  @NonNull
  public static AppActivityContractDetail3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not turned into LayoutParams
    // until the view is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityContractDetail3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets LayoutParams suited to it; attachToRoot stays false so
    // the inflater returns the inflated root, not the parent, and bind gets the view it expects.
    View root = inflater.inflate(R.layout.app_activity_contract_detail3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the root is added as the
      // parent's last child.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view still throws even though the root may
    // already sit inside the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, but the root itself must be a
   * FrameLayout because it is cast twice below. Lookups follow a fixed order, so if both iv_back
   * and pop are absent, the error names iv_back because it is checked first.
   */
  @NonNull
  public static AppActivityContractDetail3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step writes id before the lookup; that ordering is what lets the code after the block
      // report exactly the view that was missing.
      id = R.id.flTraditionBuyHolder;
      // The generic lookup returns the type of the receiving variable, so a view of the wrong
      // class under this id fails with ClassCastException, not with the missing-view error.
      FrameLayout flTraditionBuyHolder = ViewBindings.findChildViewById(rootView, id);
      if (flTraditionBuyHolder == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_share2;
      ImageView ivShare2 = ViewBindings.findChildViewById(rootView, id);
      if (ivShare2 == null) {
        break missingId;
      }

      id = R.id.linebottom;
      View linebottom = ViewBindings.findChildViewById(rootView, id);
      if (linebottom == null) {
        break missingId;
      }

      id = R.id.linebottom1;
      View linebottom1 = ViewBindings.findChildViewById(rootView, id);
      if (linebottom1 == null) {
        break missingId;
      }

      id = R.id.ll_actionbar;
      LinearLayout llActionbar = ViewBindings.findChildViewById(rootView, id);
      if (llActionbar == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // No lookup and no null check, since this is the root itself rather than a descendant. A
      // root that is not a FrameLayout throws ClassCastException here, before any of the later ids
      // are checked.
      FrameLayout llRootview = (FrameLayout) rootView;

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.pop;
      ImageView pop = ViewBindings.findChildViewById(rootView, id);
      if (pop == null) {
        break missingId;
      }

      id = R.id.pop2;
      ImageView pop2 = ViewBindings.findChildViewById(rootView, id);
      if (pop2 == null) {
        break missingId;
      }

      id = R.id.rl_actionbar2;
      RelativeLayout rlActionbar2 = ViewBindings.findChildViewById(rootView, id);
      if (rlActionbar2 == null) {
        break missingId;
      }

      id = R.id.rl_next;
      ImageView rlNext = ViewBindings.findChildViewById(rootView, id);
      if (rlNext == null) {
        break missingId;
      }

      id = R.id.rl_prev;
      ImageView rlPrev = ViewBindings.findChildViewById(rootView, id);
      if (rlPrev == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_code2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_ex;
      TextView tvEx = ViewBindings.findChildViewById(rootView, id);
      if (tvEx == null) {
        break missingId;
      }

      id = R.id.tv_ex2;
      TextView tvEx2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEx2 == null) {
        break missingId;
      }

      id = R.id.tv_ex3;
      TextView tvEx3 = ViewBindings.findChildViewById(rootView, id);
      if (tvEx3 == null) {
        break missingId;
      }

      id = R.id.tv_kline_switch;
      TextView tvKlineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvKlineSwitch == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_time_switch;
      TextView tvTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSwitch == null) {
        break missingId;
      }

      // Last required lookup; getting past this check means every view below the root was found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again instead of reusing llRootview, so the first argument and llRootview
      // end up as the same object.
      return new AppActivityContractDetail3Binding((FrameLayout) rootView, flTraditionBuyHolder,
          ivBack, ivBack2, ivRefresh, ivSearch, ivShare, ivShare2, linebottom, linebottom1,
          llActionbar, llContainer, llRootview, magicIndicator, pop, pop2, rlActionbar2, rlNext,
          rlPrev, rlTitle, tvCode2, tvDelay, tvEx, tvEx2, tvEx3, tvKlineSwitch, tvName, tvName2,
          tvTimeSwitch, viewPager);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName gives
    // the package:type/entry form, so an absent iv_back yields
    // "com.drateren.newmtrader:id/iv_back" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
