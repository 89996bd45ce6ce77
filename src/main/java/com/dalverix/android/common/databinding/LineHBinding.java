/*
 * Wraps a layout with no looked-up children, so bind only checks for null and stores the root as a
 * plain View. Both inflate overloads inflate the layout resource and pass its root to bind.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalverix.android.common.R;

public final class LineHBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LineHBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineHBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineHBinding bind(@NonNull View rootView) {
    // A null can still arrive here from Java callers despite the annotation, and this check turns
    // it into a NullPointerException with the message rootView. No cast is made, so any view type
    // is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineHBinding(rootView);
  }
}
