/*
 * Binds the five child views of the item_trigger_chedan layout, plus its LinearLayout root, to
 * final fields. inflate builds the layout and passes its root to bind. bind looks up check,
 * checkL, ll_title_futures_guadan, no and sys in that order, and throws an exception naming the id
 * of the first one it cannot find.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ItemTriggerChedanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final LinearLayout checkL;

  /**
   * Named in camel case after the id ll_title_futures_guadan, which is the id bind looks up for
   * this field.
   */
  @NonNull
  public final LinearLayout llTitleFuturesGuadan;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView sys;

  private ItemTriggerChedanBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull LinearLayout checkL, @NonNull LinearLayout llTitleFuturesGuadan,
      @NonNull TextView no, @NonNull TextView sys) {
    this.rootView = rootView;
    this.check = check;
    this.checkL = checkL;
    this.llTitleFuturesGuadan = llTitleFuturesGuadan;
    this.no = no;
    this.sys = sys;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriggerChedanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriggerChedanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, parent only supplies layout params here. The attach happens in the
    // branch below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_trigger_chedan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriggerChedanBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // A break from any check leaves the block with id set to the missing view, so only the first
    // absent view in this order is reported. For example, if the view with id no is absent, the
    // message names it even when sys is missing too.
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.checkL;
      LinearLayout checkL = ViewBindings.findChildViewById(rootView, id);
      if (checkL == null) {
        break missingId;
      }

      id = R.id.ll_title_futures_guadan;
      LinearLayout llTitleFuturesGuadan = ViewBindings.findChildViewById(rootView, id);
      if (llTitleFuturesGuadan == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.sys;
      TextView sys = ViewBindings.findChildViewById(rootView, id);
      if (sys == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a root of another
      // class throws ClassCastException here.
      return new ItemTriggerChedanBinding((LinearLayout) rootView, check, checkL,
          llTitleFuturesGuadan, no, sys);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
