/*
 * Inflates or wraps fragment_home and exposes its frame container, a RadioGroup, four RadioButtons
 * and a FloatingActionButton as typed fields. Both inflate overloads feed bind, which fetches the
 * seven children by id in declaration order. At the first absent one it throws a
 * NullPointerException whose message carries that id's resource name. Only a layout that has all
 * seven under a RelativeLayout root yields an instance.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views of fragment_home; bind sets every field, so none is null once an
 * instance exists.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flView;

  /**
   * Looked up from the root like the buttons, not through this group, so bind does not check that
   * rb_market and the other buttons sit inside it.
   */
  @NonNull
  public final RadioGroup rgHomeTab;

  @NonNull
  public final RadioButton rbMarket;

  @NonNull
  public final RadioButton rbTrad;

  @NonNull
  public final RadioButton rbService;

  @NonNull
  public final RadioButton rbMy;

  @NonNull
  public final FloatingActionButton fabKaihu;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flView, @NonNull RadioGroup rgHomeTab, @NonNull RadioButton rbMarket, @NonNull RadioButton rbTrad, @NonNull RadioButton rbService, @NonNull RadioButton rbMy, @NonNull FloatingActionButton fabKaihu) {
    this.rootView = rootView;
    this.flView = flView;
    this.rgHomeTab = rgHomeTab;
    this.rbMarket = rbMarket;
    this.rbTrad = rbTrad;
    this.rbService = rbService;
    this.rbMy = rbMy;
    this.fabKaihu = fabKaihu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent and is
    // left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching happens here rather than inside inflate, so bind always receives the layout root.
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // The order of these steps only decides which id the error names when several are absent.
      // Each lookup searches below rootView on its own.
      id = R.id.fl_view;
      FrameLayout flView = ViewBindings.findChildViewById(rootView, id);
      if (flView == null) {
        break missingId;
      }

      id = R.id.rg_home_tab;
      RadioGroup rgHomeTab = ViewBindings.findChildViewById(rootView, id);
      if (rgHomeTab == null) {
        break missingId;
      }

      id = R.id.rb_market;
      RadioButton rbMarket = ViewBindings.findChildViewById(rootView, id);
      if (rbMarket == null) {
        break missingId;
      }

      id = R.id.rb_trad;
      RadioButton rbTrad = ViewBindings.findChildViewById(rootView, id);
      if (rbTrad == null) {
        break missingId;
      }

      id = R.id.rb_service;
      RadioButton rbService = ViewBindings.findChildViewById(rootView, id);
      if (rbService == null) {
        break missingId;
      }

      id = R.id.rb_my;
      RadioButton rbMy = ViewBindings.findChildViewById(rootView, id);
      if (rbMy == null) {
        break missingId;
      }

      id = R.id.fab_kaihu;
      FloatingActionButton fabKaihu = ViewBindings.findChildViewById(rootView, id);
      if (fabKaihu == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. The RelativeLayout cast can still
      // fail with ClassCastException if the root is another class.
      return new FragmentHomeBinding((RelativeLayout) rootView, flView, rgHomeTab, rbMarket, rbTrad, rbService, rbMy, fabKaihu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
