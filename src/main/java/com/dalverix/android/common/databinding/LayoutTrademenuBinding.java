/*
 * Binds a layout whose root is a LinearLayout holding three ImageViews: iv_menu, iv_switch_account
 * and iv_triger. The inflate overloads inflate the layout resource and hand the root to bind. bind
 * finds the three images by id in that order, treats the root itself as rlMenu, and builds the
 * object only if all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

public final class LayoutTrademenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivSwitchAccount;

  @NonNull
  public final ImageView ivTriger;

  /**
   * Not looked up by id: bind assigns the root itself, so rlMenu and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rlMenu;

  private LayoutTrademenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenu,
      @NonNull ImageView ivSwitchAccount, @NonNull ImageView ivTriger,
      @NonNull LinearLayout rlMenu) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.ivSwitchAccount = ivSwitchAccount;
    this.ivTriger = ivTriger;
    this.rlMenu = rlMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrademenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrademenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for LayoutParams but not attached by the inflater, so root is the
    // layout's own root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_trademenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrademenuBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_switch_account;
      ImageView ivSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchAccount == null) {
        break missingId;
      }

      id = R.id.iv_triger;
      ImageView ivTriger = ViewBindings.findChildViewById(rootView, id);
      if (ivTriger == null) {
        break missingId;
      }

      // The root is cast only after the three lookups succeed, so a missing image is reported
      // before a non-LinearLayout root would throw ClassCastException.
      LinearLayout rlMenu = (LinearLayout) rootView;

      return new LayoutTrademenuBinding((LinearLayout) rootView, ivMenu, ivSwitchAccount, ivTriger,
          rlMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
