/*
 * Binds the views of the access_bottom_text_dialog_layout resource to typed final fields, so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up thirteen required children by id in a fixed order and
 * calls the private constructor only once every lookup has succeeded. The root must be an
 * AccessSelectorLayout, and getRoot returns it unchanged. A missing child stops binding with a
 * NullPointerException that names the first id not found.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.AccessSelectorLayout;
import com.dalverix.android.common.view.AccessTextView;

public final class AccessBottomTextDialogLayoutBinding implements ViewBinding {
  /**
   * This is the same view bind received, cast to AccessSelectorLayout, and it is reachable only
   * through getRoot.
   */
  @NonNull
  private final AccessSelectorLayout rootView;

  /**
   * Each public field holds the child that bind found under the id of the same name. It is
   * assigned once and is never null, because bind constructs an instance only after every lookup
   * succeeds.
   */
  @NonNull
  public final LinearLayout accessDialogLayoutBtnlayout;

  @NonNull
  public final FrameLayout accessDialogLayoutCancel;

  @NonNull
  public final AccessSelectorLayout accessDialogLayoutConfirm;

  @NonNull
  public final TextView accessDialogLayoutHighlightTips;

  @NonNull
  public final LinearLayout accessDialogLayoutSinglebtnLayout;

  @NonNull
  public final AccessTextView accessDialogLayoutTitle;

  @NonNull
  public final TextView accessDialogLayoutTvCancel;

  @NonNull
  public final TextView accessDialogLayoutTvConfirm;

  @NonNull
  public final LinearLayout accessDialogLayoutWrapper;

  @NonNull
  public final AccessSelectorLayout accessDialogSinglelayoutConfirm;

  @NonNull
  public final TextView accessDialogSinglelayoutTvConfirm;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final LinearLayout bottomTextL;

  /**
   * The constructor is private so bind is the only way in. It stores its arguments without checks,
   * relying on bind having rejected any null lookup.
   */
  private AccessBottomTextDialogLayoutBinding(@NonNull AccessSelectorLayout rootView,
      @NonNull LinearLayout accessDialogLayoutBtnlayout,
      @NonNull FrameLayout accessDialogLayoutCancel,
      @NonNull AccessSelectorLayout accessDialogLayoutConfirm,
      @NonNull TextView accessDialogLayoutHighlightTips,
      @NonNull LinearLayout accessDialogLayoutSinglebtnLayout,
      @NonNull AccessTextView accessDialogLayoutTitle,
      @NonNull TextView accessDialogLayoutTvCancel, @NonNull TextView accessDialogLayoutTvConfirm,
      @NonNull LinearLayout accessDialogLayoutWrapper,
      @NonNull AccessSelectorLayout accessDialogSinglelayoutConfirm,
      @NonNull TextView accessDialogSinglelayoutTvConfirm, @NonNull TextView bottomText,
      @NonNull LinearLayout bottomTextL) {
    this.rootView = rootView;
    this.accessDialogLayoutBtnlayout = accessDialogLayoutBtnlayout;
    this.accessDialogLayoutCancel = accessDialogLayoutCancel;
    this.accessDialogLayoutConfirm = accessDialogLayoutConfirm;
    this.accessDialogLayoutHighlightTips = accessDialogLayoutHighlightTips;
    this.accessDialogLayoutSinglebtnLayout = accessDialogLayoutSinglebtnLayout;
    this.accessDialogLayoutTitle = accessDialogLayoutTitle;
    this.accessDialogLayoutTvCancel = accessDialogLayoutTvCancel;
    this.accessDialogLayoutTvConfirm = accessDialogLayoutTvConfirm;
    this.accessDialogLayoutWrapper = accessDialogLayoutWrapper;
    this.accessDialogSinglelayoutConfirm = accessDialogSinglelayoutConfirm;
    this.accessDialogSinglelayoutTvConfirm = accessDialogSinglelayoutTvConfirm;
    this.bottomText = bottomText;
    this.bottomTextL = bottomTextL;
  }

  /**
   * Returning the narrower AccessSelectorLayout type lets callers use the root as that view
   * without a cast.
   */
  @Override
  @NonNull
  public AccessSelectorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no layout parameters are generated for the root, and the caller must add it to
   * a hierarchy.
   */
  @NonNull
  public static AccessBottomTextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called
   * directly.
   */
  @NonNull
  public static AccessBottomTextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, with layout parameters
    // generated from parent when one is given. Passing true would return parent instead, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.access_bottom_text_dialog_layout, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps root, not parent, as the value handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This accepts any view already inflated from this layout. A root of another type fails the cast
   * below with a ClassCastException.
   */
  @NonNull
  public static AccessBottomTextDialogLayoutBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the missing view below.
    int id;
    // Lookups stop at the first failure, so only one id is reported even when several views are
    // missing. For example, if both bottomText and bottomTextL are absent, the break happens while
    // id is R.id.bottomText, and the message names that view.
    missingId: {
      id = R.id.access_dialog_layout_btnlayout;
      // findChildViewById returns null rather than throwing when nothing matches, which is what
      // every check below relies on.
      LinearLayout accessDialogLayoutBtnlayout = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutBtnlayout == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_cancel;
      FrameLayout accessDialogLayoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutCancel == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_confirm;
      AccessSelectorLayout accessDialogLayoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutConfirm == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_highlight_tips;
      TextView accessDialogLayoutHighlightTips = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutHighlightTips == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_singlebtn_layout;
      LinearLayout accessDialogLayoutSinglebtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutSinglebtnLayout == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_title;
      AccessTextView accessDialogLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutTitle == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_tv_cancel;
      TextView accessDialogLayoutTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutTvCancel == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_tv_confirm;
      TextView accessDialogLayoutTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutTvConfirm == null) {
        break missingId;
      }

      id = R.id.access_dialog_layout_wrapper;
      LinearLayout accessDialogLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.access_dialog_singlelayout_confirm;
      AccessSelectorLayout accessDialogSinglelayoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogSinglelayoutConfirm == null) {
        break missingId;
      }

      id = R.id.access_dialog_singlelayout_tv_confirm;
      TextView accessDialogSinglelayoutTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accessDialogSinglelayoutTvConfirm == null) {
        break missingId;
      }

      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottomTextL;
      LinearLayout bottomTextL = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextL == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups succeeded.
      return new AccessBottomTextDialogLayoutBinding((AccessSelectorLayout) rootView,
          accessDialogLayoutBtnlayout, accessDialogLayoutCancel, accessDialogLayoutConfirm,
          accessDialogLayoutHighlightTips, accessDialogLayoutSinglebtnLayout,
          accessDialogLayoutTitle, accessDialogLayoutTvCancel, accessDialogLayoutTvConfirm,
          accessDialogLayoutWrapper, accessDialogSinglelayoutConfirm,
          accessDialogSinglelayoutTvConfirm, bottomText, bottomTextL);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message ends
    // in id/bottomText rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // This is a NullPointerException even though nothing was dereferenced, so code handling a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
