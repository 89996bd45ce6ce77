/*
 * Inflates or wraps fragment_main_trader_login, a LinearLayout root, and exposes five children as
 * typed fields: a RadioGroup, the shipan and moni buttons, a FrameLayout and a HorizontalGridPage.
 * Both inflate overloads end in bind, which looks up the five children in order. It throws a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.customview.horizontalgridpage.HorizontalGridPage;

/**
 * Holds the views of fragment_main_trader_login; bind sets every field, so none is null once an
 * instance exists.
 */
public final class FragmentMainTraderLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the inflated layout root, not a parent passed to inflate.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup selectGroup;

  @NonNull
  public final RadioButton shipan;

  @NonNull
  public final RadioButton moni;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final HorizontalGridPage hgpPage;

  private FragmentMainTraderLoginBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup selectGroup, @NonNull RadioButton shipan, @NonNull RadioButton moni, @NonNull FrameLayout flLayout, @NonNull HorizontalGridPage hgpPage) {
    this.rootView = rootView;
    this.selectGroup = selectGroup;
    this.shipan = shipan;
    this.moni = moni;
    this.flLayout = flLayout;
    this.hgpPage = hgpPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainTraderLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTraderLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. When attachToParent is true, the next step adds the root to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_main_trader_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainTraderLoginBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.select_group;
      RadioGroup selectGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectGroup == null) {
        break missingId;
      }

      // Example: if select_group is present but shipan is absent, id holds R.id.shipan when the
      // break runs. The message then names shipan even if moni is absent too.
      id = R.id.shipan;
      RadioButton shipan = ViewBindings.findChildViewById(rootView, id);
      if (shipan == null) {
        break missingId;
      }

      id = R.id.moni;
      RadioButton moni = ViewBindings.findChildViewById(rootView, id);
      if (moni == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.hgp_page;
      // A view with id hgp_page of any class other than HorizontalGridPage ends in
      // ClassCastException at this assignment, not in the missing-view error.
      HorizontalGridPage hgpPage = ViewBindings.findChildViewById(rootView, id);
      if (hgpPage == null) {
        break missingId;
      }

      return new FragmentMainTraderLoginBinding((LinearLayout) rootView, selectGroup, shipan, moni, flLayout, hgpPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
