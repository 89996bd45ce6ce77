/*
 * Inflates or wraps fragment_market_type and exposes ten children of its LinearLayout root as
 * typed fields: three TextView and plain View pairs, three ImageViews and a FrameLayout. Both
 * inflate overloads end in bind. bind looks up the ten ids in the order the fields are declared
 * and stops at the first null, turning that id into a resource name for a NullPointerException.
 * Nothing is cached or shared between calls, and each bind builds a new instance from the given
 * root.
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
 * Holds the views of fragment_market_type; bind sets every field, so none is null once an
 * instance exists.
 */
public final class FragmentMarketTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStock;

  /**
   * Typed only as View, so bind accepts any view class for v_stock. The same holds for vFutures
   * and vInformation.
   */
  @NonNull
  public final View vStock;

  @NonNull
  public final TextView tvFutures;

  @NonNull
  public final View vFutures;

  @NonNull
  public final TextView tvInformation;

  @NonNull
  public final View vInformation;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivNews;

  /**
   * Bound as an ImageView, so a view with id iv_news_count of another class fails the lookup's
   * assignment with ClassCastException.
   */
  @NonNull
  public final ImageView ivNewsCount;

  /**
   * Uses the id fl_view, the same name FragmentHomeBinding binds. Each binding resolves it only
   * below its own root, so the two do not clash.
   */
  @NonNull
  public final FrameLayout flView;

  private FragmentMarketTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStock, @NonNull View vStock, @NonNull TextView tvFutures, @NonNull View vFutures, @NonNull TextView tvInformation, @NonNull View vInformation, @NonNull ImageView ivSearch, @NonNull ImageView ivNews, @NonNull ImageView ivNewsCount, @NonNull FrameLayout flView) {
    this.rootView = rootView;
    this.tvStock = tvStock;
    this.vStock = vStock;
    this.tvFutures = tvFutures;
    this.vFutures = vFutures;
    this.tvInformation = tvInformation;
    this.vInformation = vInformation;
    this.ivSearch = ivSearch;
    this.ivNews = ivNews;
    this.ivNewsCount = ivNewsCount;
    this.flView = flView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to take layout params from and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketTypeBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.tv_stock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.v_stock;
      // Because the target type is View, this lookup can fail only through an absent id, never
      // through a class mismatch.
      View vStock = ViewBindings.findChildViewById(rootView, id);
      if (vStock == null) {
        break missingId;
      }

      id = R.id.tv_futures;
      TextView tvFutures = ViewBindings.findChildViewById(rootView, id);
      if (tvFutures == null) {
        break missingId;
      }

      id = R.id.v_futures;
      View vFutures = ViewBindings.findChildViewById(rootView, id);
      if (vFutures == null) {
        break missingId;
      }

      id = R.id.tv_information;
      TextView tvInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvInformation == null) {
        break missingId;
      }

      id = R.id.v_information;
      View vInformation = ViewBindings.findChildViewById(rootView, id);
      if (vInformation == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_news;
      ImageView ivNews = ViewBindings.findChildViewById(rootView, id);
      if (ivNews == null) {
        break missingId;
      }

      id = R.id.iv_news_count;
      ImageView ivNewsCount = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsCount == null) {
        break missingId;
      }

      id = R.id.fl_view;
      FrameLayout flView = ViewBindings.findChildViewById(rootView, id);
      if (flView == null) {
        break missingId;
      }

      return new FragmentMarketTypeBinding((LinearLayout) rootView, tvStock, vStock, tvFutures, vFutures, tvInformation, vInformation, ivSearch, ivNews, ivNewsCount, flView);
    }
    // getResourceName gives the id in its full package:type/entry form, which becomes the tail of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
