/*
 * Binds the empty-list layout: inflate() creates the view and then delegates to bind(), which
 * wraps a view that already exists. The root is the only bound view, so rootView and emptyStateCl
 * point to the same LinearLayout.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalverix.android.common.R;

/**
 * Binding for ui_layout_empty, the empty-list placeholder; its root (id empty_state_cl) is a LinearLayout.
 */
public final class UiLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyStateCl;

  private UiLayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyStateCl) {
    this.rootView = rootView;
    this.emptyStateCl = emptyStateCl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and then added with addView below, so the
    // returned binding wraps the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.ui_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // This is a direct cast, so a root that is not a LinearLayout throws ClassCastException.
    LinearLayout emptyStateCl = (LinearLayout) rootView;
    return new UiLayoutEmptyBinding((LinearLayout) rootView, emptyStateCl);
  }
}
