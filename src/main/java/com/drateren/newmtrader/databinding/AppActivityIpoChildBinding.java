/*
 * Binds the views of one layout: the root plus four children looked up by id in a fixed order.
 * inflate creates the layout and passes it to bind. bind throws NullPointerException naming the
 * first id it cannot find, or otherwise returns an instance whose public fields hold each view.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;

/**
 * Holds the views of app_activity_ipo_child; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppActivityIpoChildBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActionbarLeft;

  @NonNull
  public final TextView tvActionbarTitle;

  @NonNull
  public final ImageView ivActionbar2;

  /**
   * FrameLayout under the camel-case flWebViewHolder id, the same id name the other web view
   * bindings look up.
   */
  @NonNull
  public final FrameLayout flWebViewHolder;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private AppActivityIpoChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivActionbarLeft, @NonNull TextView tvActionbarTitle, @NonNull ImageView ivActionbar2, @NonNull FrameLayout flWebViewHolder) {
    this.rootView = rootView;
    this.ivActionbarLeft = ivActionbarLeft;
    this.tvActionbarTitle = tvActionbarTitle;
    this.ivActionbar2 = ivActionbar2;
    this.flWebViewHolder = flWebViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityIpoChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityIpoChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout's own root. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.app_activity_ipo_child, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityIpoChildBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // The lookups search the views under the root in field order, and the first null ends the
      // block.
      id = R.id.iv_actionbar_left;
      ImageView ivActionbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbarLeft == null) {
        break missingId;
      }

      id = R.id.tv_actionbar_title;
      TextView tvActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionbarTitle == null) {
        break missingId;
      }

      id = R.id.iv_actionbar2;
      ImageView ivActionbar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbar2 == null) {
        break missingId;
      }

      id = R.id.flWebViewHolder;
      FrameLayout flWebViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (flWebViewHolder == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AppActivityIpoChildBinding((LinearLayout) rootView, ivActionbarLeft, tvActionbarTitle, ivActionbar2, flWebViewHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name (package, type and entry), so the message names the
    // absent id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
