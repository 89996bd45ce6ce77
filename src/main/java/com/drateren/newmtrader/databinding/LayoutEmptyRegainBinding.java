/*
 * Binds layout_empty_regain, a LinearLayout root with one TextView, tvRegain, found by id; bind
 * treats the root itself as llEmpty, so only tv_regain can cause the missing-view error.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;

/**
 * Holds the views of layout_empty_regain; bind sets every field, so none is null once an
 * instance exists.
 */
public final class LayoutEmptyRegainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as getRoot(), set from the root in bind.
   */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvRegain;

  private LayoutEmptyRegainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEmpty, @NonNull TextView tvRegain) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.tvRegain = tvRegain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyRegainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyRegainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_regain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyRegainBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Taken from rootView itself rather than looked up, because findChildViewById searches only
      // the root's children and their descendants and would never return the root.
      LinearLayout llEmpty = (LinearLayout) rootView;

      id = R.id.tv_regain;
      // The sole lookup, so any missing-view exception from this class names tv_regain.
      TextView tvRegain = ViewBindings.findChildViewById(rootView, id);
      if (tvRegain == null) {
        break missingId;
      }

      // rootView serves both as the root and as llEmpty; a root of another type has already thrown
      // at the cast above.
      return new LayoutEmptyRegainBinding((LinearLayout) rootView, llEmpty, tvRegain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
