/*
 * Binds the item_trigger_chufa_show_child layout, whose LinearLayout root must hold two required
 * children, baodanDeDate and de. Both inflate overloads inflate the layout and hand its root to
 * bind. bind looks the two views up in order and either returns a binding over them or throws a
 * NullPointerException naming the first one that is absent.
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

public final class ItemTriggerChufaShowChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baodanDeDate;

  @NonNull
  public final TextView de;

  private ItemTriggerChufaShowChildBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baodanDeDate, @NonNull TextView de) {
    this.rootView = rootView;
    this.baodanDeDate = baodanDeDate;
    this.de = de;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriggerChufaShowChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriggerChufaShowChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the item's own root, which bind needs;
    // attaching, if asked for, happens next through addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_trigger_chufa_show_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriggerChufaShowChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.baodanDeDate;
      TextView baodanDeDate = ViewBindings.findChildViewById(rootView, id);
      if (baodanDeDate == null) {
        break missingId;
      }

      // Reached only after baodanDeDate was found; if de is absent, id is left as R.id.de for the
      // error message.
      id = R.id.de;
      TextView de = ViewBindings.findChildViewById(rootView, id);
      if (de == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ItemTriggerChufaShowChildBinding((LinearLayout) rootView, baodanDeDate, de);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
