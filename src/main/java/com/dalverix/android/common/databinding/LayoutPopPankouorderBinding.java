/*
 * Wraps a layout whose root is a ConstraintLayout and exposes its children as typed final fields.
 * These include the num and price EditTexts, clear icons, plus and minus text views, checkboxes, a
 * switcher, and the cancel and confirm views. Both inflate overloads inflate the layout resource
 * and pass its root to bind. bind looks up each required child by id in a fixed order and builds
 * the object through the private constructor only after every lookup succeeds. Otherwise it throws
 * a NullPointerException that names the first missing id; instances hold no state besides these
 * view references.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.AccessSelectorLayout;
import com.dalverix.android.common.view.AccessSwitcher;
import com.dalverix.android.common.view.AccessTextView;

/**
 * Instances come only from bind, since the constructor is private. Every public field stays final
 * and non-null for the object's lifetime, because bind throws before construction if any view is
 * missing.
 */
public final class LayoutPopPankouorderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as clPankou, since bind
   * assigns both from the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbPanqianhou;

  /**
   * Not a child lookup: bind sets this to the root view itself, so clPankou == getRoot() and
   * changes made through either reach the same view.
   */
  @NonNull
  public final ConstraintLayout clPankou;

  @NonNull
  public final ConstraintLayout clPanqianhou;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final ImageView ivClearNum;

  @NonNull
  public final ImageView ivClearPrice;

  @NonNull
  public final ImageView ivPanqianhou;

  @NonNull
  public final RelativeLayout layoutPopPankouorderAvailable;

  @NonNull
  public final TextView layoutPopPankouorderAvailableLabel;

  @NonNull
  public final TextView layoutPopPankouorderAvailableValue;

  @NonNull
  public final LinearLayout layoutPopPankouorderPing;

  @NonNull
  public final CheckBox layoutPopPankouorderPingcheckcbEmpty;

  @NonNull
  public final LinearLayout layoutPopPankouorderPingcheckcbEmptyRoom;

  @NonNull
  public final CheckBox layoutPopPankouorderPingcheckcbMore;

  @NonNull
  public final LinearLayout layoutPopPankouorderPingcheckcbMoreRoom;

  /**
   * Typed as AccessSwitcher, and the generic lookup in bind casts at assignment. If the layout
   * declares another view class for this id, bind fails with ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final AccessSwitcher layoutPopPankouorderSwitcher;

  @NonNull
  public final LinearLayout llBuysale;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final FrameLayout pankouLayoutCancel;

  @NonNull
  public final AccessSelectorLayout pankouLayoutConfirm;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumAdd;

  @NonNull
  public final TextView tvNumMinus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceAdd;

  @NonNull
  public final TextView tvPriceMinus;

  @NonNull
  public final TextView tvTextBuysale;

  /**
   * Typed as AccessTextView, with the same cast rule as the switcher field. tv_title is the last
   * id bind checks, so it is reported only when every other child is present.
   */
  @NonNull
  public final AccessTextView tvTitle;

  /**
   * Private, so only bind calls it, and it stores references without checks. Nine parameters are
   * TextView, six are LinearLayout and three are CheckBox, so the argument list in bind is matched
   * only by position; a reordering there would still compile while binding the wrong views.
   */
  private LayoutPopPankouorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbPanqianhou, @NonNull ConstraintLayout clPankou,
      @NonNull ConstraintLayout clPanqianhou, @NonNull EditText etNum, @NonNull EditText etPrice,
      @NonNull ImageView ivClearNum, @NonNull ImageView ivClearPrice,
      @NonNull ImageView ivPanqianhou, @NonNull RelativeLayout layoutPopPankouorderAvailable,
      @NonNull TextView layoutPopPankouorderAvailableLabel,
      @NonNull TextView layoutPopPankouorderAvailableValue,
      @NonNull LinearLayout layoutPopPankouorderPing,
      @NonNull CheckBox layoutPopPankouorderPingcheckcbEmpty,
      @NonNull LinearLayout layoutPopPankouorderPingcheckcbEmptyRoom,
      @NonNull CheckBox layoutPopPankouorderPingcheckcbMore,
      @NonNull LinearLayout layoutPopPankouorderPingcheckcbMoreRoom,
      @NonNull AccessSwitcher layoutPopPankouorderSwitcher, @NonNull LinearLayout llBuysale,
      @NonNull LinearLayout llNum, @NonNull LinearLayout llPrice,
      @NonNull FrameLayout pankouLayoutCancel, @NonNull AccessSelectorLayout pankouLayoutConfirm,
      @NonNull TextView tvNum, @NonNull TextView tvNumAdd, @NonNull TextView tvNumMinus,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceAdd, @NonNull TextView tvPriceMinus,
      @NonNull TextView tvTextBuysale, @NonNull AccessTextView tvTitle) {
    this.rootView = rootView;
    this.cbPanqianhou = cbPanqianhou;
    this.clPankou = clPankou;
    this.clPanqianhou = clPanqianhou;
    this.etNum = etNum;
    this.etPrice = etPrice;
    this.ivClearNum = ivClearNum;
    this.ivClearPrice = ivClearPrice;
    this.ivPanqianhou = ivPanqianhou;
    this.layoutPopPankouorderAvailable = layoutPopPankouorderAvailable;
    this.layoutPopPankouorderAvailableLabel = layoutPopPankouorderAvailableLabel;
    this.layoutPopPankouorderAvailableValue = layoutPopPankouorderAvailableValue;
    this.layoutPopPankouorderPing = layoutPopPankouorderPing;
    this.layoutPopPankouorderPingcheckcbEmpty = layoutPopPankouorderPingcheckcbEmpty;
    this.layoutPopPankouorderPingcheckcbEmptyRoom = layoutPopPankouorderPingcheckcbEmptyRoom;
    this.layoutPopPankouorderPingcheckcbMore = layoutPopPankouorderPingcheckcbMore;
    this.layoutPopPankouorderPingcheckcbMoreRoom = layoutPopPankouorderPingcheckcbMoreRoom;
    this.layoutPopPankouorderSwitcher = layoutPopPankouorderSwitcher;
    this.llBuysale = llBuysale;
    this.llNum = llNum;
    this.llPrice = llPrice;
    this.pankouLayoutCancel = pankouLayoutCancel;
    this.pankouLayoutConfirm = pankouLayoutConfirm;
    this.tvNum = tvNum;
    this.tvNumAdd = tvNumAdd;
    this.tvNumMinus = tvNumMinus;
    this.tvPrice = tvPrice;
    this.tvPriceAdd = tvPriceAdd;
    this.tvPriceMinus = tvPriceMinus;
    this.tvTextBuysale = tvTextBuysale;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
   * casting. It returns the same object as clPankou.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attachment, so the root's layout_ attributes have no container to
   * produce LayoutParams from until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static LayoutPopPankouorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException before bind runs.
   */
  @NonNull
  public static LayoutPopPankouorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams fitted to it. Attachment is left false so
    // the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_pop_pankouorder, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws for a missing view, the root has already been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ConstraintLayout, not only one produced by
   * inflate.
   */
  @NonNull
  public static LayoutPopPankouorderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // Any break jumps past the return to the lines after the block, with id still holding the
    // lookup that failed. The only way out of the block without a break is the return.
    missingId: {
      id = R.id.cb_panqianhou;
      // This first lookup runs before the root is cast. With cb_panqianhou absent, the
      // missing-view exception is thrown even if the root is not a ConstraintLayout.
      CheckBox cbPanqianhou = ViewBindings.findChildViewById(rootView, id);
      if (cbPanqianhou == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; a root of any other type throws
      // ClassCastException here.
      ConstraintLayout clPankou = (ConstraintLayout) rootView;

      id = R.id.cl_panqianhou;
      ConstraintLayout clPanqianhou = ViewBindings.findChildViewById(rootView, id);
      if (clPanqianhou == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null. If et_num and tv_title were both
      // absent, id would hold R.id.et_num and only et_num would be named in the message.
      id = R.id.et_num;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.et_price;
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.iv_clear_num;
      ImageView ivClearNum = ViewBindings.findChildViewById(rootView, id);
      if (ivClearNum == null) {
        break missingId;
      }

      id = R.id.iv_clear_price;
      ImageView ivClearPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPrice == null) {
        break missingId;
      }

      id = R.id.iv_panqianhou;
      ImageView ivPanqianhou = ViewBindings.findChildViewById(rootView, id);
      if (ivPanqianhou == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_available;
      RelativeLayout layoutPopPankouorderAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderAvailable == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_available_label;
      TextView layoutPopPankouorderAvailableLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderAvailableLabel == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_available_value;
      TextView layoutPopPankouorderAvailableValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderAvailableValue == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_ping;
      LinearLayout layoutPopPankouorderPing = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderPing == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_pingcheckcb_empty;
      CheckBox layoutPopPankouorderPingcheckcbEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderPingcheckcbEmpty == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_pingcheckcb_empty_room;
      LinearLayout layoutPopPankouorderPingcheckcbEmptyRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderPingcheckcbEmptyRoom == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_pingcheckcb_more;
      CheckBox layoutPopPankouorderPingcheckcbMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderPingcheckcbMore == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_pingcheckcb_more_room;
      LinearLayout layoutPopPankouorderPingcheckcbMoreRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderPingcheckcbMoreRoom == null) {
        break missingId;
      }

      id = R.id.layout_pop_pankouorder_switcher;
      AccessSwitcher layoutPopPankouorderSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopPankouorderSwitcher == null) {
        break missingId;
      }

      id = R.id.ll_buysale;
      LinearLayout llBuysale = ViewBindings.findChildViewById(rootView, id);
      if (llBuysale == null) {
        break missingId;
      }

      id = R.id.ll_num;
      LinearLayout llNum = ViewBindings.findChildViewById(rootView, id);
      if (llNum == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.pankou_layout_cancel;
      FrameLayout pankouLayoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (pankouLayoutCancel == null) {
        break missingId;
      }

      id = R.id.pankou_layout_confirm;
      AccessSelectorLayout pankouLayoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pankouLayoutConfirm == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_num_add;
      TextView tvNumAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvNumAdd == null) {
        break missingId;
      }

      id = R.id.tv_num_minus;
      TextView tvNumMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvNumMinus == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_add;
      TextView tvPriceAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceAdd == null) {
        break missingId;
      }

      id = R.id.tv_price_minus;
      TextView tvPriceMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMinus == null) {
        break missingId;
      }

      id = R.id.tv_text_buysale;
      TextView tvTextBuysale = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBuysale == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AccessTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The root is cast again for the
      // rootView argument, and clPankou passes the same object.
      return new LayoutPopPankouorderBinding((ConstraintLayout) rootView, cbPanqianhou, clPankou,
          clPanqianhou, etNum, etPrice, ivClearNum, ivClearPrice, ivPanqianhou,
          layoutPopPankouorderAvailable, layoutPopPankouorderAvailableLabel,
          layoutPopPankouorderAvailableValue, layoutPopPankouorderPing,
          layoutPopPankouorderPingcheckcbEmpty, layoutPopPankouorderPingcheckcbEmptyRoom,
          layoutPopPankouorderPingcheckcbMore, layoutPopPankouorderPingcheckcbMoreRoom,
          layoutPopPankouorderSwitcher, llBuysale, llNum, llPrice, pankouLayoutCancel,
          pankouLayoutConfirm, tvNum, tvNumAdd, tvNumMinus, tvPrice, tvPriceAdd, tvPriceMinus,
          tvTextBuysale, tvTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name. A missing
    // et_price is therefore reported with a name ending in id/et_price rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, so code that must survive a layout lacking one of
    // these ids has to catch that type around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
