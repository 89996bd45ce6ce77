/*
 * Inflates or wraps the commonactionbar3 layout, a RelativeLayout root holding two ImageViews and
 * a TextView, and returns them as typed fields. Both inflate overloads end in bind. bind searches
 * for iv_actionbar_left, tv_actionbar_title and iv_actionbar_right in that order and throws a
 * NullPointerException naming the first absent id, so a returned binding has all three.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;

/**
 * Holds the views of commonactionbar3; bind sets every field, so none is null once an
 * instance exists.
 */
public final class Commonactionbar3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActionbarLeft;

  @NonNull
  public final TextView tvActionbarTitle;

  @NonNull
  public final ImageView ivActionbarRight;

  private Commonactionbar3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivActionbarLeft, @NonNull TextView tvActionbarTitle, @NonNull ImageView ivActionbarRight) {
    this.rootView = rootView;
    this.ivActionbarLeft = ivActionbarLeft;
    this.tvActionbarTitle = tvActionbarTitle;
    this.ivActionbarRight = ivActionbarRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Commonactionbar3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Commonactionbar3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root itself. The parent, if any, only shapes the
    // root's layout params before the optional addView.
    View root = inflater.inflate(R.layout.commonactionbar3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Commonactionbar3Binding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.iv_actionbar_left;
      // The lookup is generic, so a view that has this id but is not an ImageView fails here with
      // ClassCastException instead of counting as missing.
      ImageView ivActionbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbarLeft == null) {
        break missingId;
      }

      id = R.id.tv_actionbar_title;
      TextView tvActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionbarTitle == null) {
        break missingId;
      }

      id = R.id.iv_actionbar_right;
      ImageView ivActionbarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbarRight == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root of another class passes all
      // the checks above and fails here with ClassCastException.
      return new Commonactionbar3Binding((RelativeLayout) rootView, ivActionbarLeft, tvActionbarTitle, ivActionbarRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
