/*
 * Holds typed references to the views of the activity_contractlist layout: a LinearLayout root
 * containing a MarketListView and a SmartRefreshLayout. Both inflate overloads funnel into bind,
 * which looks each child up by ID and either builds the binding or throws with the name of the
 * first ID it could not find.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.view.MarketListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drateren.newmtrader.R;

public final class ActivityContractlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarketListView mlvContractinfo;

  @NonNull
  public final SmartRefreshLayout smartrefreshlayout;

  private ActivityContractlistBinding(@NonNull LinearLayout rootView,
      @NonNull MarketListView mlvContractinfo, @NonNull SmartRefreshLayout smartrefreshlayout) {
    this.rootView = rootView;
    this.mlvContractinfo = mlvContractinfo;
    this.smartrefreshlayout = smartrefreshlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs, while a
    // given parent still supplies layout parameters; the root is added by hand afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contractlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractlistBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that after a break it still holds the missing view's
    // ID; for example, if only smartrefreshlayout is absent, the exception message names that ID.
    missingId: {
      id = R.id.mlv_contractinfo;
      MarketListView mlvContractinfo = ViewBindings.findChildViewById(rootView, id);
      if (mlvContractinfo == null) {
        break missingId;
      }

      id = R.id.smartrefreshlayout;
      SmartRefreshLayout smartrefreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (smartrefreshlayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ActivityContractlistBinding((LinearLayout) rootView, mlvContractinfo,
          smartrefreshlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
