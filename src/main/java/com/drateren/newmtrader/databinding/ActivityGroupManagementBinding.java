/*
 * Holds typed references to the views of the activity_group_management layout: an included action
 * bar, three LinearLayouts, an ImageView and a RecyclerView under a LinearLayout root. inflate
 * creates the layout and hands its root to bind. bind resolves the six children in a fixed order,
 * delegating the included action bar to Commonactionbar3Binding.bind, and throws with the resource
 * name of the first child that is missing.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ActivityGroupManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding that wraps the view found under R.id.actionbar rather than exposing it as a raw
   * View.
   */
  @NonNull
  public final Commonactionbar3Binding actionbar;

  @NonNull
  public final LinearLayout flDelete;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llEditor;

  @NonNull
  public final RecyclerView rvView;

  private ActivityGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull Commonactionbar3Binding actionbar, @NonNull LinearLayout flDelete,
      @NonNull ImageView ivAll, @NonNull LinearLayout llAll, @NonNull LinearLayout llEditor,
      @NonNull RecyclerView rvView) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.flDelete = flDelete;
    this.ivAll = ivAll;
    this.llAll = llAll;
    this.llEditor = llEditor;
    this.rvView = rvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand below, so the view passed to bind is
    // always the layout root; a null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The action bar is first looked up as a plain View, so a missing ID is reported here before
      // Commonactionbar3Binding.bind is ever called.
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the nested binding is built even if a later ID
      // turns out to be missing and this method then throws.
      Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);

      id = R.id.fl_delete;
      LinearLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      id = R.id.iv_all;
      ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_editor;
      LinearLayout llEditor = ViewBindings.findChildViewById(rootView, id);
      if (llEditor == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      return new ActivityGroupManagementBinding((LinearLayout) rootView, binding_actionbar,
          flDelete, ivAll, llAll, llEditor, rvView);
    }
    // Reached only through a break, when id names the first absent view; for example, with
    // fl_delete missing, the exception carries the resource name of R.id.fl_delete and no later
    // IDs are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
