/*
 * Connects the view tree of layout app_fragment_account_gua_dan to typed fields. inflate builds a
 * new tree from the layout and passes its root to bind. bind treats that root as both the
 * LinearLayout root and llGuadan, looks up three descendants by id, and wraps the one with id
 * v_guadan_line1 in a LineHBinding before handing everything to the private constructor. The first
 * absent descendant stops bind with a NullPointerException naming its id.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalverix.android.common.databinding.LineHBinding;
import com.drateren.newmtrader.R;

/**
 * Holds the views of app_fragment_account_gua_dan; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentAccountGuaDanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the cast root rather than from a lookup, so no id
   * check guards it.
   */
  @NonNull
  public final LinearLayout llGuadan;

  @NonNull
  public final LinearLayout llTitleUnifiedGuadan;

  @NonNull
  public final TextView tvBuyOrSellTitle;

  /**
   * Holds the LineHBinding that bind builds over the view found with id v_guadan_line1, not that
   * view itself.
   */
  @NonNull
  public final LineHBinding vGuadanLine1;

  @NonNull
  public final RecyclerView recyclerView;

  private AppFragmentAccountGuaDanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGuadan, @NonNull LinearLayout llTitleUnifiedGuadan, @NonNull TextView tvBuyOrSellTitle, @NonNull LineHBinding vGuadanLine1, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llGuadan = llGuadan;
    this.llTitleUnifiedGuadan = llTitleUnifiedGuadan;
    this.tvBuyOrSellTitle = tvBuyOrSellTitle;
    this.vGuadanLine1 = vGuadanLine1;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentAccountGuaDanBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root is detached and any layout_ attributes on the
    // layout's root tag are not applied until it is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentAccountGuaDanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is left to the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_fragment_account_gua_dan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentAccountGuaDanBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException before any id is
      // looked up.
      LinearLayout llGuadan = (LinearLayout) rootView;

      id = R.id.ll_title_unified_guadan;
      LinearLayout llTitleUnifiedGuadan = ViewBindings.findChildViewById(rootView, id);
      if (llTitleUnifiedGuadan == null) {
        break missingId;
      }

      id = R.id.tv_buy_or_sell_title;
      TextView tvBuyOrSellTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyOrSellTitle == null) {
        break missingId;
      }

      id = R.id.v_guadan_line1;
      // Looked up as a plain View because only LineHBinding.bind consumes it; the null check comes
      // first so that bind is never handed null.
      View vGuadanLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuadanLine1 == null) {
        break missingId;
      }
      LineHBinding binding_vGuadanLine1 = LineHBinding.bind(vGuadanLine1);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AppFragmentAccountGuaDanBinding((LinearLayout) rootView, llGuadan, llTitleUnifiedGuadan, tvBuyOrSellTitle, binding_vGuadanLine1, recyclerView);
    }
    // Only a break gets here; if tv_buy_or_sell_title is absent, id holds
    // R.id.tv_buy_or_sell_title and the two later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
