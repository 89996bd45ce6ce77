/*
 * Binds the views of one layout. inflate creates the layout and hands it to bind; bind looks up
 * each required child by id and throws NullPointerException naming the first one absent, or
 * otherwise returns an instance holding them. The included action bar is bound in turn through its
 * own binding class, so its views are reached through the actionbar field.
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
import com.drateren.newmtrader.R;

/**
 * Holds the views of activity_optional_classify; bind sets every field, so none is null once an
 * instance exists.
 */
public final class ActivityOptionalClassifyBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included layout found under the actionbar id, built by
   * Commonactionbar3Binding.bind on that child.
   */
  @NonNull
  public final Commonactionbar3Binding actionbar;

  @NonNull
  public final RecyclerView rvView;

  private ActivityOptionalClassifyBinding(@NonNull LinearLayout rootView, @NonNull Commonactionbar3Binding actionbar, @NonNull RecyclerView rvView) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.rvView = rvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionalClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionalClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout's own root. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_optional_classify, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionalClassifyBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // This nested bind runs before rv_view is checked, so a failure inside the included layout
      // is raised first.
      Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityOptionalClassifyBinding((LinearLayout) rootView, binding_actionbar, rvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name (package, type and entry), so the message names the
    // absent id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
