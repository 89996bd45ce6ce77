/*
 * Holds one TextView that is the whole inflated layout. Both inflate overloads inflate the layout
 * resource and hand its root to bind, which checks it for null and casts it.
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

public final class SpTradeorderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpTradeorderItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpTradeorderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpTradeorderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_tradeorder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpTradeorderItemBinding bind(@NonNull View rootView) {
    // A null rootView yields a NullPointerException with the message rootView instead of failing
    // later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a layout whose root is not a TextView throws
    // ClassCastException.
    return new SpTradeorderItemBinding((TextView) rootView);
  }
}
