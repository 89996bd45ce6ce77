/*
 * Gives typed access to the views of item_caiwu_folder_details: a FrameLayout root holding clRoot,
 * tvTitle, ivCancel and tvContent. An instance comes from inflate, which builds the tree and
 * passes its root on, or from bind on an existing tree. bind checks each child id in turn and
 * fails fast with the name of the first absent one.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;

/**
 * Holds the views of item_caiwu_folder_details; bind sets every field, so none is null once an
 * instance exists.
 */
public final class ItemCaiwuFolderDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvContent;

  private ItemCaiwuFolderDetailsBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull TextView tvTitle, @NonNull ImageView ivCancel, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvTitle = tvTitle;
    this.ivCancel = ivCancel;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout type rather than View, so callers get the root's own type without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ItemCaiwuFolderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaiwuFolderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the value handed to bind is the inflated root and not
    // the parent.
    View root = inflater.inflate(R.layout.item_caiwu_folder_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaiwuFolderDetailsBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Lookups run cl_root, tv_title, iv_cancel, tv_content; if both tv_title and tv_content were
      // absent, the exception would name tv_title, the earlier one.
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemCaiwuFolderDetailsBinding((FrameLayout) rootView, clRoot, tvTitle, ivCancel, tvContent);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
