/*
 * Wraps a layout consisting of one TextView with no child lookups. The inflate overloads inflate
 * the layout resource and pass the root to bind, which null-checks and casts it before calling the
 * private constructor.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalverix.android.common.R;

public final class SpTriggerSelect2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpTriggerSelect2Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpTriggerSelect2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpTriggerSelect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to parent separately, and
    // that add throws if parent is null.
    View root = inflater.inflate(R.layout.sp_trigger_select2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpTriggerSelect2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The returned binding's getRoot() is this same TextView. A different root view class fails
    // the cast with ClassCastException.
    return new SpTriggerSelect2Binding((TextView) rootView);
  }
}
