/*
 * Binds the views of the access_dialog_layoutv1 resource to typed final fields whose root is a
 * LinearLayout. The inflate overloads build the tree and hand its root to bind. bind looks up
 * eleven required children by id in a fixed order and builds the instance through the private
 * constructor only when all are present. These are the same ids, in the same order, that the
 * bottom-text binding checks, without bottomText and bottomTextL. The first missing id ends
 * binding with a NullPointerException naming it.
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

public final class AccessDialogLayoutv1Binding implements ViewBinding {
  /**
   * This holds the view passed to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is set once from the lookup under the id of the same name. None can
   * be null, because construction happens only after all eleven lookups return views.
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

  /**
   * Only bind calls this constructor, so its arguments have already been checked for null.
   */
  private AccessDialogLayoutv1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessDialogLayoutBtnlayout,
      @NonNull FrameLayout accessDialogLayoutCancel,
      @NonNull AccessSelectorLayout accessDialogLayoutConfirm,
      @NonNull TextView accessDialogLayoutHighlightTips,
      @NonNull LinearLayout accessDialogLayoutSinglebtnLayout,
      @NonNull AccessTextView accessDialogLayoutTitle,
      @NonNull TextView accessDialogLayoutTvCancel, @NonNull TextView accessDialogLayoutTvConfirm,
      @NonNull LinearLayout accessDialogLayoutWrapper,
      @NonNull AccessSelectorLayout accessDialogSinglelayoutConfirm,
      @NonNull TextView accessDialogSinglelayoutTvConfirm) {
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
  }

  /**
   * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This delegates with no parent and no attachment. The root then has no generated layout
   * parameters until the caller places it.
   */
  @NonNull
  public static AccessDialogLayoutv1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView, so callers must pair them.
   */
  @NonNull
  public static AccessDialogLayoutv1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind must
    // cast. With true, it would return parent.
    View root = inflater.inflate(R.layout.access_dialog_layoutv1, parent, false);
    if (attachToParent) {
      // The view is added here rather than during inflation, keeping root as the value bind
      // receives.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be this layout's root, a LinearLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static AccessDialogLayoutv1Binding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the missing view below.
    int id;
    // Checks run top to bottom and stop at the first failure. For example, if both
    // access_dialog_layout_title and access_dialog_layout_wrapper are missing, the title check
    // comes first, so id holds R.id.access_dialog_layout_title when the block is left.
    missingId: {
      id = R.id.access_dialog_layout_btnlayout;
      // A null return here means no matching child was found, and it triggers the break.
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

      // This runs only once all eleven children were found.
      return new AccessDialogLayoutv1Binding((LinearLayout) rootView, accessDialogLayoutBtnlayout,
          accessDialogLayoutCancel, accessDialogLayoutConfirm, accessDialogLayoutHighlightTips,
          accessDialogLayoutSinglebtnLayout, accessDialogLayoutTitle, accessDialogLayoutTvCancel,
          accessDialogLayoutTvConfirm, accessDialogLayoutWrapper, accessDialogSinglelayoutConfirm,
          accessDialogSinglelayoutTvConfirm);
    }
    // The resource name gives a readable package:type/entry string for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, not a resource or state exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
