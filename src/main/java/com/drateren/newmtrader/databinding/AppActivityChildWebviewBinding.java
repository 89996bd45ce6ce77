/*
 * Binds the views of one layout: the root plus eight children looked up by id in a fixed order.
 * inflate creates the layout and passes it to bind. bind throws NullPointerException naming the
 * first id it cannot find, or otherwise returns an instance whose public fields hold each view.
 * The lookups search below the root, so the ids may sit at any depth.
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
 * Holds the views of app_activity_child_webview; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppActivityChildWebviewBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameLeft;

  @NonNull
  public final TextView tvEx;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivShare;

  /**
   * FrameLayout under the flWebViewHolder id; that id is camel case, unlike the underscore ids
   * above it.
   */
  @NonNull
  public final FrameLayout flWebViewHolder;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private AppActivityChildWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout llContainer, @NonNull TextView tvName, @NonNull TextView tvNameLeft, @NonNull TextView tvEx, @NonNull ImageView ivSearch, @NonNull ImageView ivShare, @NonNull FrameLayout flWebViewHolder) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llContainer = llContainer;
    this.tvName = tvName;
    this.tvNameLeft = tvNameLeft;
    this.tvEx = tvEx;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.flWebViewHolder = flWebViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityChildWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityChildWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout's own root. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.app_activity_child_webview, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityChildWebviewBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Each lookup sets id before searching, so a break reports exactly the view that was not
      // found.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_left;
      TextView tvNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLeft == null) {
        break missingId;
      }

      id = R.id.tv_ex;
      TextView tvEx = ViewBindings.findChildViewById(rootView, id);
      if (tvEx == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // The camel-case id here must match the layout exactly, or bind fails at this step.
      id = R.id.flWebViewHolder;
      FrameLayout flWebViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (flWebViewHolder == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AppActivityChildWebviewBinding((LinearLayout) rootView, ivBack, llContainer, tvName, tvNameLeft, tvEx, ivSearch, ivShare, flWebViewHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name (package, type and entry), so the message names the
    // absent id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
