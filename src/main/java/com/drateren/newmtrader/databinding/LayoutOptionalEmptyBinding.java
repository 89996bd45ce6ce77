/*
 * Holds typed references to the views of the layout_optional_empty layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate that layout and hand the root to bind, which
 * looks up each child by id in a fixed order and passes them all to the private constructor. If
 * any required child is absent, bind throws instead of returning a partly filled binding. Callers
 * use getRoot to place the tree and the public final fields to reach its children.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class LayoutOptionalEmptyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayoutCompat llRecommend;

  /**
   * Same object as rootView: bind takes it from the root itself rather than looking it up by id.
   */
  @NonNull
  public final NestedScrollView nsvView;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvIn;

  @NonNull
  public final TextView tvNeverRecommend;

  @NonNull
  public final AppCompatTextView tvOptionalOpen;

  /**
   * Points at the stub only while it is still un-inflated, because an inflated ViewStub removes
   * itself from the hierarchy.
   */
  @NonNull
  public final ViewStub vsEmpty;

  private LayoutOptionalEmptyBinding(@NonNull NestedScrollView rootView, @NonNull ImageView imageView,
      @NonNull LinearLayoutCompat llRecommend, @NonNull NestedScrollView nsvView,
      @NonNull RecyclerView rvView, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView textView2, @NonNull TextView textView3, @NonNull TextView tvAdd,
      @NonNull TextView tvIn, @NonNull TextView tvNeverRecommend,
      @NonNull AppCompatTextView tvOptionalOpen, @NonNull ViewStub vsEmpty) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.llRecommend = llRecommend;
    this.nsvView = nsvView;
    this.rvView = rvView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvAdd = tvAdd;
    this.tvIn = tvIn;
    this.tvNeverRecommend = tvNeverRecommend;
    this.tvOptionalOpen = tvOptionalOpen;
    this.vsEmpty = vsEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the inflated or bound root, which is also exposed as nsvView.
    return rootView;
  }

  @NonNull
  public static LayoutOptionalEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionalEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params of the right type;
    // attachment is done separately by addView. So parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_optional_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptionalEmptyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id to report it below.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayoutCompat llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      // The root is cast without an id check, so binding any view that is not a NestedScrollView
      // throws ClassCastException before the remaining children are checked.
      NestedScrollView nsvView = (NestedScrollView) rootView;

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_in;
      TextView tvIn = ViewBindings.findChildViewById(rootView, id);
      if (tvIn == null) {
        break missingId;
      }

      id = R.id.tv_never_recommend;
      TextView tvNeverRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvNeverRecommend == null) {
        break missingId;
      }

      id = R.id.tv_optional_open;
      AppCompatTextView tvOptionalOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionalOpen == null) {
        break missingId;
      }

      id = R.id.vs_empty;
      // Lookup order matters only for the error: every earlier id must already have been found to
      // reach this point.
      ViewStub vsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vsEmpty == null) {
        break missingId;
      }

      return new LayoutOptionalEmptyBinding((NestedScrollView) rootView, imageView, llRecommend,
          nsvView, rvView, textView, textView2, textView3, tvAdd, tvIn, tvNeverRecommend,
          tvOptionalOpen, vsEmpty);
    }
    // Only the first absent id in check order is reported. For example, if both tv_add and
    // vs_empty are missing, the tv_add check breaks out first, so the message names tv_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
