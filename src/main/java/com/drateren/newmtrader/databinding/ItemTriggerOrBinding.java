/*
 * Binds the item_trigger_or layout: a LinearLayout root that must contain a TextView with id addOr
 * and a RecyclerView with id list. The inflate overloads inflate the layout and pass its root to
 * bind. bind checks addOr first and list second, and either builds the binding or throws, naming
 * whichever of the two was found absent first.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ItemTriggerOrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addOr;

  /**
   * Only the reference is held here; adapter and layout manager setup is left to the caller.
   */
  @NonNull
  public final RecyclerView list;

  private ItemTriggerOrBinding(@NonNull LinearLayout rootView, @NonNull TextView addOr,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.addOr = addOr;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriggerOrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriggerOrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the item's own root; attaching then uses
    // addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_trigger_or, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriggerOrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // addOr is checked first, so if both views are absent the error names addOr.
      id = R.id.addOr;
      TextView addOr = ViewBindings.findChildViewById(rootView, id);
      if (addOr == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new ItemTriggerOrBinding((LinearLayout) rootView, addOr, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
