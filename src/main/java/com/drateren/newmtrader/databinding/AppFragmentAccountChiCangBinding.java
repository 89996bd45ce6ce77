/*
 * Connects the view tree of layout app_fragment_account_chi_cang to typed fields. Either inflate
 * call builds a new view tree from the layout and hands its root to bind. bind looks up four
 * descendant views by id in a fixed order and passes them, with the root cast to LinearLayout, to
 * the private constructor. A caller that already holds an inflated root can call bind directly,
 * and getRoot later returns that same root.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;

/**
 * Holds the views of app_fragment_account_chi_cang; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentAccountChiCangBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind cast to LinearLayout, so bind throws
   * ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitleProfit;

  @NonNull
  public final TextView tvTitleDeposit;

  @NonNull
  public final FrameLayout recyclerViewL;

  @NonNull
  public final RecyclerView recyclerView;

  private AppFragmentAccountChiCangBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitleProfit, @NonNull TextView tvTitleDeposit, @NonNull FrameLayout recyclerViewL, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvTitleProfit = tvTitleProfit;
    this.tvTitleDeposit = tvTitleDeposit;
    this.recyclerViewL = recyclerViewL;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentAccountChiCangBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve layout params against, so the
    // layout_ attributes on the layout's root tag are not applied and the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentAccountChiCangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent, when given, only supplies layout params, and
    // attaching is left to the addView below so it follows the attachToParent flag; attachToParent
    // true with a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.app_fragment_account_chi_cang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentAccountChiCangBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.tv_title_profit;
      // findChildViewById searches the views below rootView, not rootView itself; a null result
      // for any of the four ids ends the block.
      TextView tvTitleProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleProfit == null) {
        break missingId;
      }

      id = R.id.tv_title_deposit;
      TextView tvTitleDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeposit == null) {
        break missingId;
      }

      id = R.id.recycler_view_l;
      FrameLayout recyclerViewL = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewL == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AppFragmentAccountChiCangBinding((LinearLayout) rootView, tvTitleProfit, tvTitleDeposit, recyclerViewL, recyclerView);
    }
    // Reached only through a break; for example, if recycler_view_l is absent, id still holds
    // R.id.recycler_view_l, the recycler_view lookup never runs, and the message names
    // recycler_view_l.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
