/*
 * Connects the view tree of layout app_fragment_account_tab to typed fields: a MagicIndicator, a
 * FrameLayout and a ViewPager2 under a LinearLayout root. The inflate overloads build a new tree
 * and pass its root to bind. bind finds the three views by id in that order, stops at the first
 * one absent with a NullPointerException, and otherwise builds the binding with the root cast to
 * LinearLayout.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.anwen.android.widget.magicindicator.MagicIndicator;
import com.drateren.newmtrader.R;

/**
 * Holds the views of app_fragment_account_tab; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentAccountTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout flAlertTradeError;

  @NonNull
  public final ViewPager2 viewPager;

  private AppFragmentAccountTabBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout flAlertTradeError, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.flAlertTradeError = flAlertTradeError;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentAccountTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached root and decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentAccountTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the explicit addView below does that, and it needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_fragment_account_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentAccountTabBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.magic_indicator;
      // The search covers only the views below rootView; if magic_indicator is missing, the block
      // ends here and the message names magic_indicator even if the other two are also missing.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.fl_alert_trade_error;
      FrameLayout flAlertTradeError = ViewBindings.findChildViewById(rootView, id);
      if (flAlertTradeError == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if a caller passes bind a root that is not a
      // LinearLayout.
      return new AppFragmentAccountTabBinding((LinearLayout) rootView, magicIndicator, flAlertTradeError, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
