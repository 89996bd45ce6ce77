/*
 * Connects the app_activity_margin_center_authority layout to typed fields with the same shape as
 * a list screen: a LinearLayout root, an included action bar reached through its own binding, a
 * RecyclerView and a SmartRefreshLayout. Both inflate overloads pass the inflated root to bind.
 * bind checks actionbar, recyclerView and refreshLayout in that order and throws at the first one
 * that is absent, so a binding object exists only when all three are present.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drateren.newmtrader.R;

public final class AppActivityMarginCenterAuthorityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the nested binding of the included action bar, so callers use its fields instead of
   * searching inside the included view.
   */
  @NonNull
  public final Commonactionbar3Binding actionbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private AppActivityMarginCenterAuthorityBinding(@NonNull LinearLayout rootView,
      @NonNull Commonactionbar3Binding actionbar, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityMarginCenterAuthorityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityMarginCenterAuthorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root; any attaching is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.app_activity_margin_center_authority, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityMarginCenterAuthorityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // Anything thrown by this nested bind happens before recyclerView or refreshLayout is looked
      // up.
      Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new AppActivityMarginCenterAuthorityBinding((LinearLayout) rootView, binding_actionbar,
          recyclerView, refreshLayout);
    }
    // For example, an absent refresh layout produces the name
    // "com.drateren.newmtrader:id/refreshLayout", which is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
