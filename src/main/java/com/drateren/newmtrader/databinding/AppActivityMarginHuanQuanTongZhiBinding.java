/*
 * Connects the app_activity_margin_huan_quan_tong_zhi layout to typed fields: a LinearLayout root,
 * two included layouts wrapped in their own binding classes (actionbar and tongzhitop), a custom
 * horizontal scroll view, a RecyclerView with a SmartRefreshLayout, and title, divider and holder
 * views. Both inflate overloads end in bind, which checks the ids in the order the fields are
 * declared. bind wraps each included view in its binding as soon as that view is found. The first
 * missing id ends the block and is thrown by resource name; otherwise the private constructor
 * stores every reference once.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.view.ListenedHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drateren.newmtrader.R;

public final class AppActivityMarginHuanQuanTongZhiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Commonactionbar3Binding actionbar;

  @NonNull
  public final ListenedHorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout llBellowContentHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Second nested binding; like actionbar, it is built from the view found under the tongzhitop
   * id, not from the root.
   */
  @NonNull
  public final ItemMarginHuanQuanTongZhiTopBinding tongzhitop;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so any view class under v_guadan_line1 satisfies the lookup.
   */
  @NonNull
  public final View vGuadanLine1;

  private AppActivityMarginHuanQuanTongZhiBinding(@NonNull LinearLayout rootView,
      @NonNull Commonactionbar3Binding actionbar,
      @NonNull ListenedHorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout llBellowContentHolder, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlTitle,
      @NonNull ItemMarginHuanQuanTongZhiTopBinding tongzhitop, @NonNull TextView tvTitle,
      @NonNull View vGuadanLine1) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.horizontalScrollView = horizontalScrollView;
    this.llBellowContentHolder = llBellowContentHolder;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlTitle = rlTitle;
    this.tongzhitop = tongzhitop;
    this.tvTitle = tvTitle;
    this.vGuadanLine1 = vGuadanLine1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityMarginHuanQuanTongZhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityMarginHuanQuanTongZhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.app_activity_margin_huan_quan_tong_zhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityMarginHuanQuanTongZhiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The two nested bind calls sit between the lookups, so anything either of them throws comes
    // before the later ids are checked. For example, a failure inside tongzhitop's binding is
    // raised before tv_title is searched for.
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);

      id = R.id.horizontalScrollView;
      // If a different view class is found under this id, the assignment fails with
      // ClassCastException instead of reaching the missing-view error.
      ListenedHorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.llBellowContentHolder;
      LinearLayout llBellowContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (llBellowContentHolder == null) {
        break missingId;
      }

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

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tongzhitop;
      View tongzhitop = ViewBindings.findChildViewById(rootView, id);
      if (tongzhitop == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding always receives a non-null
      // view; its own required views are checked inside that call.
      ItemMarginHuanQuanTongZhiTopBinding binding_tongzhitop = ItemMarginHuanQuanTongZhiTopBinding.bind(tongzhitop);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_guadan_line1;
      View vGuadanLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuadanLine1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after every
      // child lookup has succeeded.
      return new AppActivityMarginHuanQuanTongZhiBinding((LinearLayout) rootView, binding_actionbar,
          horizontalScrollView, llBellowContentHolder, recyclerView, refreshLayout, rlTitle,
          binding_tongzhitop, tvTitle, vGuadanLine1);
    }
    // id still holds the value set just before the failed lookup, so the message names that view,
    // such as "com.drateren.newmtrader:id/tv_title" when the title text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
