/*
 * Holds typed references to the views of the item_trigger_chufa_show layout, so callers reach them
 * without repeated id lookups. A binding comes from one of the two inflate overloads, which both
 * end in bind, or from calling bind directly on a view already inflated from this layout. bind
 * looks up twenty-one required child views in a fixed order, then either builds the instance from
 * them or throws, naming the first id it could not find. Every field is final and set once in the
 * private constructor, so a binding keeps pointing at the one view tree it was built from.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ItemTriggerChufaShowBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and reachable only through getRoot, which returns it
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baodanDe;

  @NonNull
  public final TextView baodanDeDate;

  @NonNull
  public final LinearLayout baodanL;

  /**
   * The binding only stores this reference, so the caller must set any adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView baodanList;

  @NonNull
  public final LinearLayout chufaL;

  @NonNull
  public final TextView chufaTime;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView newAdd;

  @NonNull
  public final TextView tiaojianDe;

  @NonNull
  public final TextView tiaojianDeDate;

  @NonNull
  public final ImageView topHint;

  @NonNull
  public final TextView topTime;

  /**
   * Typed as AppCompatTextView rather than TextView, so the view found at this id in bind must be
   * that class or a subclass, or the assignment there fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView topTitle;

  @NonNull
  public final TextView topType;

  @NonNull
  public final TextView update;

  @NonNull
  public final TextView zhisunDe;

  @NonNull
  public final TextView zhisunDeDate;

  @NonNull
  public final LinearLayout zhisunL;

  @NonNull
  public final TextView zhiyinDe;

  @NonNull
  public final TextView zhiyinDeDate;

  @NonNull
  public final LinearLayout zhiyinL;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemTriggerChufaShowBinding(@NonNull LinearLayout rootView, @NonNull TextView baodanDe,
      @NonNull TextView baodanDeDate, @NonNull LinearLayout baodanL,
      @NonNull RecyclerView baodanList, @NonNull LinearLayout chufaL,
      @NonNull TextView chufaTime, @NonNull TextView delete, @NonNull TextView newAdd,
      @NonNull TextView tiaojianDe, @NonNull TextView tiaojianDeDate, @NonNull ImageView topHint,
      @NonNull TextView topTime, @NonNull AppCompatTextView topTitle, @NonNull TextView topType,
      @NonNull TextView update, @NonNull TextView zhisunDe, @NonNull TextView zhisunDeDate,
      @NonNull LinearLayout zhisunL, @NonNull TextView zhiyinDe, @NonNull TextView zhiyinDeDate,
      @NonNull LinearLayout zhiyinL) {
    this.rootView = rootView;
    this.baodanDe = baodanDe;
    this.baodanDeDate = baodanDeDate;
    this.baodanL = baodanL;
    this.baodanList = baodanList;
    this.chufaL = chufaL;
    this.chufaTime = chufaTime;
    this.delete = delete;
    this.newAdd = newAdd;
    this.tiaojianDe = tiaojianDe;
    this.tiaojianDeDate = tiaojianDeDate;
    this.topHint = topHint;
    this.topTime = topTime;
    this.topTitle = topTitle;
    this.topType = topType;
    this.update = update;
    this.zhisunDe = zhisunDe;
    this.zhisunDeDate = zhisunDeDate;
    this.zhisunL = zhisunL;
    this.zhiyinDe = zhiyinDe;
    this.zhiyinDeDate = zhiyinDeDate;
    this.zhiyinL = zhiyinL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params built from a
   * container.
   */
  @NonNull
  public static ItemTriggerChufaShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static ItemTriggerChufaShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while still returning the inflated root rather than the parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.item_trigger_chufa_show, parent, false);
    // Attaching by hand after inflation keeps root pointing at the item's own LinearLayout whether
    // or not it is added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; rootView must itself be a LinearLayout, or
   * the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static ItemTriggerChufaShowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below; reaching the
    // return inside means all twenty-one views were found.
    missingId: {
      id = R.id.baodanDe;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when none has the id.
      TextView baodanDe = ViewBindings.findChildViewById(rootView, id);
      if (baodanDe == null) {
        break missingId;
      }

      id = R.id.baodanDeDate;
      TextView baodanDeDate = ViewBindings.findChildViewById(rootView, id);
      if (baodanDeDate == null) {
        break missingId;
      }

      id = R.id.baodanL;
      LinearLayout baodanL = ViewBindings.findChildViewById(rootView, id);
      if (baodanL == null) {
        break missingId;
      }

      id = R.id.baodanList;
      RecyclerView baodanList = ViewBindings.findChildViewById(rootView, id);
      if (baodanList == null) {
        break missingId;
      }

      id = R.id.chufaL;
      LinearLayout chufaL = ViewBindings.findChildViewById(rootView, id);
      if (chufaL == null) {
        break missingId;
      }

      id = R.id.chufaTime;
      TextView chufaTime = ViewBindings.findChildViewById(rootView, id);
      if (chufaTime == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.newAdd;
      TextView newAdd = ViewBindings.findChildViewById(rootView, id);
      if (newAdd == null) {
        break missingId;
      }

      id = R.id.tiaojianDe;
      TextView tiaojianDe = ViewBindings.findChildViewById(rootView, id);
      if (tiaojianDe == null) {
        break missingId;
      }

      id = R.id.tiaojianDeDate;
      TextView tiaojianDeDate = ViewBindings.findChildViewById(rootView, id);
      if (tiaojianDeDate == null) {
        break missingId;
      }

      id = R.id.topHint;
      ImageView topHint = ViewBindings.findChildViewById(rootView, id);
      if (topHint == null) {
        break missingId;
      }

      id = R.id.topTime;
      TextView topTime = ViewBindings.findChildViewById(rootView, id);
      if (topTime == null) {
        break missingId;
      }

      id = R.id.topTitle;
      AppCompatTextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.topType;
      TextView topType = ViewBindings.findChildViewById(rootView, id);
      if (topType == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.zhisunDe;
      TextView zhisunDe = ViewBindings.findChildViewById(rootView, id);
      if (zhisunDe == null) {
        break missingId;
      }

      id = R.id.zhisunDeDate;
      TextView zhisunDeDate = ViewBindings.findChildViewById(rootView, id);
      if (zhisunDeDate == null) {
        break missingId;
      }

      id = R.id.zhisunL;
      LinearLayout zhisunL = ViewBindings.findChildViewById(rootView, id);
      if (zhisunL == null) {
        break missingId;
      }

      id = R.id.zhiyinDe;
      TextView zhiyinDe = ViewBindings.findChildViewById(rootView, id);
      if (zhiyinDe == null) {
        break missingId;
      }

      id = R.id.zhiyinDeDate;
      TextView zhiyinDeDate = ViewBindings.findChildViewById(rootView, id);
      if (zhiyinDeDate == null) {
        break missingId;
      }

      id = R.id.zhiyinL;
      LinearLayout zhiyinL = ViewBindings.findChildViewById(rootView, id);
      if (zhiyinL == null) {
        break missingId;
      }

      // The views go to the constructor in the same order as its parameters.
      return new ItemTriggerChufaShowBinding((LinearLayout) rootView, baodanDe, baodanDeDate,
          baodanL, baodanList, chufaL, chufaTime, delete, newAdd, tiaojianDe, tiaojianDeDate,
          topHint, topTime, topTitle, topType, update, zhisunDe, zhisunDeDate, zhisunL, zhiyinDe,
          zhiyinDeDate, zhiyinL);
    }
    // Turns the numeric id into its full resource name for the message; e.g. if only baodanL were
    // absent, the lookups for baodanDe and baodanDeDate succeed, id is left as R.id.baodanL, and
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, because the lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
