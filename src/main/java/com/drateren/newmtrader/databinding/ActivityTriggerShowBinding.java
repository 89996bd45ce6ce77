/*
 * Gives typed access to the views of the layout activity_trigger_show. inflate turns that layout
 * into a view tree and passes it to bind, which finds each required child by id, casts it and
 * hands all of them to the private constructor. bind throws before any instance exists when an id
 * is absent, so every public field of a returned binding is non-null. The views under R.id.empty
 * and R.id.top are held as UiLayoutEmptyBinding and Commonactionbar3Binding objects, and their
 * children are reached through those.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.databinding.UiLayoutEmptyBinding;
import com.drateren.newmtrader.R;

/**
 * Fields are final and set once, so each inflated tree needs its own binding.
 */
public final class ActivityTriggerShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final Spinner chanPing;

  @NonNull
  public final RadioButton chufa;

  /**
   * Wrapper built by UiLayoutEmptyBinding.bind around the view under R.id.empty, not that raw
   * View.
   */
  @NonNull
  public final UiLayoutEmptyBinding empty;

  @NonNull
  public final Spinner heYue;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final Spinner leiXing;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RadioButton nochufa;

  @NonNull
  public final LinearLayout timeL;

  @NonNull
  public final Spinner timeYue;

  @NonNull
  public final Commonactionbar3Binding top;

  @NonNull
  public final RadioGroup topR;

  /**
   * Private and reached only from bind, which passes the arguments in field order.
   */
  private ActivityTriggerShowBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomText,
      @NonNull Spinner chanPing, @NonNull RadioButton chufa, @NonNull UiLayoutEmptyBinding empty,
      @NonNull Spinner heYue, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull Spinner leiXing,
      @NonNull RecyclerView list, @NonNull RadioButton nochufa, @NonNull LinearLayout timeL,
      @NonNull Spinner timeYue, @NonNull Commonactionbar3Binding top, @NonNull RadioGroup topR) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.chanPing = chanPing;
    this.chufa = chufa;
    this.empty = empty;
    this.heYue = heYue;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.leiXing = leiXing;
    this.list = list;
    this.nochufa = nochufa;
    this.timeL = timeL;
    this.timeYue = timeYue;
    this.top = top;
    this.topR = topR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root's layout_* attributes are not turned into LayoutParams.
   */
  @NonNull
  public static ActivityTriggerShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. The inflater
   * always gets false so that it returns the inflated root, which bind needs, rather than the
   * parent.
   */
  @NonNull
  public static ActivityTriggerShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trigger_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Lookups follow field order, and the first absent id ends the block. A view of an unexpected
   * widget class fails with ClassCastException instead, and so does a root that is not a
   * LinearLayout; the root cast happens only in the return, after every lookup has succeeded.
   */
  @NonNull
  public static ActivityTriggerShowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The id keeps its underscore while the field is camel case, so bottom_text is read into
      // bottomText.
      id = R.id.bottom_text;
      TextView bottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.chanPing;
      Spinner chanPing = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (chanPing == null) {
        break missingId;
      }

      id = R.id.chufa;
      RadioButton chufa = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (chufa == null) {
        break missingId;
      }

      id = R.id.empty;
      // Looked up as a plain View because the next step passes it to the included layout's own
      // bind; any exception from that call leaves this method unchanged.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      UiLayoutEmptyBinding binding_empty = UiLayoutEmptyBinding.bind(empty);

      id = R.id.heYue;
      Spinner heYue = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (heYue == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.leiXing;
      Spinner leiXing = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (leiXing == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nochufa;
      RadioButton nochufa = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (nochufa == null) {
        break missingId;
      }

      id = R.id.timeL;
      LinearLayout timeL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeL == null) {
        break missingId;
      }

      id = R.id.timeYue;
      Spinner timeYue = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (timeYue == null) {
        break missingId;
      }

      id = R.id.top;
      // Same pattern as empty, wrapped by Commonactionbar3Binding.bind instead.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      Commonactionbar3Binding binding_top = Commonactionbar3Binding.bind(top);

      id = R.id.topR;
      RadioGroup topR = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (topR == null) {
        break missingId;
      }

      return new ActivityTriggerShowBinding((LinearLayout) rootView, bottomText, chanPing, chufa,
          binding_empty, heYue, imageView5, imageView6, imageView7, imageView8, leiXing, list,
          nochufa, timeL, timeYue, binding_top, topR);
    }
    // This is reachable only via break, so id is the first id not found, in the lookup order
    // above. The message reads like "Missing required view with ID:
    // com.drateren.newmtrader:id/bottom_text".
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads throw this as well, since each ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
