/*
 * Gives typed access to the views of the layout activity_trigger_add. Either inflate overload
 * inflates that layout and hands the new tree to bind. bind looks up every required child by id,
 * casts it to its declared widget type and passes all of them to the private constructor. bind
 * throws before any instance exists when an id is absent, so every public field of a returned
 * binding is non-null. The views found under R.id.empty and R.id.top are held as their own binding
 * objects, not as plain views.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.databinding.UiLayoutEmptyBinding;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.customview.CustomScrollView;
import com.drateren.newmtrader.customview.TouchLinearLayout;
import com.drateren.newmtrader.customview.TriggerEditTextView;

/**
 * Fields are final and set once by the constructor, so a binding stays tied to the tree it was
 * built from; a tree inflated again needs a new binding from inflate or bind.
 */
public final class ActivityTriggerAddBinding implements ViewBinding {
  /**
   * Outermost LinearLayout of the layout, returned by getRoot; root1 holds the very same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addL;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton che;

  @NonNull
  public final RelativeLayout chedan;

  @NonNull
  public final RecyclerView chidan;

  @NonNull
  public final AppCompatEditText chisun;

  @NonNull
  public final RelativeLayout chufa;

  @NonNull
  public final RadioButton close;

  @NonNull
  public final AppCompatEditText code;

  @NonNull
  public final TextView codeT;

  @NonNull
  public final RadioGroup direct;

  @NonNull
  public final RadioButton direct1;

  @NonNull
  public final RadioButton direct2;

  /**
   * Binding object for the view under R.id.empty, created by UiLayoutEmptyBinding.bind; that
   * view's children are reached through it, not through fields of this class.
   */
  @NonNull
  public final UiLayoutEmptyBinding empty;

  @NonNull
  public final RadioGroup fIsValidR;

  @NonNull
  public final RadioButton fIsValidR1;

  @NonNull
  public final RadioButton fIsValidR2;

  @NonNull
  public final RadioButton fIsValidR3;

  @NonNull
  public final TriggerEditTextView fOrderPrice;

  @NonNull
  public final AppCompatEditText fOrderVol;

  @NonNull
  public final TextView imageView2;

  @NonNull
  public final TextView limitT;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listAdd;

  @NonNull
  public final LinearLayout llGuadan;

  @NonNull
  public final LinearLayout llTitleFuturesGuadan;

  @NonNull
  public final NestedScrollView ne;

  @NonNull
  public final TextView ok;

  @NonNull
  public final RadioButton open;

  @NonNull
  public final RadioGroup orderType1R;

  @NonNull
  public final RadioButton orderTypeR1;

  @NonNull
  public final RadioButton orderTypeR2;

  @NonNull
  public final LinearLayout pAndLL;

  @NonNull
  public final TextView pAndLT;

  @NonNull
  public final TextView priceT;

  /**
   * Not found by id: bind fills it with the root view cast to LinearLayout, so root1 and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout root1;

  @NonNull
  public final CustomScrollView scrollview;

  /**
   * Same pattern as empty: the view under R.id.top is wrapped by Commonactionbar3Binding.bind.
   */
  @NonNull
  public final Commonactionbar3Binding top;

  @NonNull
  public final RadioGroup topR;

  @NonNull
  public final TextView topT;

  @NonNull
  public final TextView topTList;

  @NonNull
  public final TouchLinearLayout tou;

  @NonNull
  public final RadioGroup vaild;

  @NonNull
  public final RadioButton vaild1;

  @NonNull
  public final RadioButton vaild2;

  @NonNull
  public final RadioButton xia;

  @NonNull
  public final RadioGroup zhisunR;

  /**
   * Private, so only bind can build an instance, which keeps the non-null guarantee of the fields.
   * Arguments come in field order; swapping two arguments of the same type would still compile but
   * store the wrong views.
   */
  private ActivityTriggerAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addL,
      @NonNull LinearLayout bottom, @NonNull TextView cancel, @NonNull RadioButton che,
      @NonNull RelativeLayout chedan, @NonNull RecyclerView chidan, @NonNull AppCompatEditText chisun,
      @NonNull RelativeLayout chufa, @NonNull RadioButton close, @NonNull AppCompatEditText code,
      @NonNull TextView codeT, @NonNull RadioGroup direct, @NonNull RadioButton direct1,
      @NonNull RadioButton direct2, @NonNull UiLayoutEmptyBinding empty, @NonNull RadioGroup fIsValidR,
      @NonNull RadioButton fIsValidR1, @NonNull RadioButton fIsValidR2, @NonNull RadioButton fIsValidR3,
      @NonNull TriggerEditTextView fOrderPrice, @NonNull AppCompatEditText fOrderVol,
      @NonNull TextView imageView2, @NonNull TextView limitT, @NonNull RecyclerView list,
      @NonNull RecyclerView listAdd, @NonNull LinearLayout llGuadan,
      @NonNull LinearLayout llTitleFuturesGuadan, @NonNull NestedScrollView ne, @NonNull TextView ok,
      @NonNull RadioButton open, @NonNull RadioGroup orderType1R, @NonNull RadioButton orderTypeR1,
      @NonNull RadioButton orderTypeR2, @NonNull LinearLayout pAndLL, @NonNull TextView pAndLT,
      @NonNull TextView priceT, @NonNull LinearLayout root1, @NonNull CustomScrollView scrollview,
      @NonNull Commonactionbar3Binding top, @NonNull RadioGroup topR, @NonNull TextView topT,
      @NonNull TextView topTList, @NonNull TouchLinearLayout tou, @NonNull RadioGroup vaild,
      @NonNull RadioButton vaild1, @NonNull RadioButton vaild2, @NonNull RadioButton xia,
      @NonNull RadioGroup zhisunR) {
    this.rootView = rootView;
    this.addL = addL;
    this.bottom = bottom;
    this.cancel = cancel;
    this.che = che;
    this.chedan = chedan;
    this.chidan = chidan;
    this.chisun = chisun;
    this.chufa = chufa;
    this.close = close;
    this.code = code;
    this.codeT = codeT;
    this.direct = direct;
    this.direct1 = direct1;
    this.direct2 = direct2;
    this.empty = empty;
    this.fIsValidR = fIsValidR;
    this.fIsValidR1 = fIsValidR1;
    this.fIsValidR2 = fIsValidR2;
    this.fIsValidR3 = fIsValidR3;
    this.fOrderPrice = fOrderPrice;
    this.fOrderVol = fOrderVol;
    this.imageView2 = imageView2;
    this.limitT = limitT;
    this.list = list;
    this.listAdd = listAdd;
    this.llGuadan = llGuadan;
    this.llTitleFuturesGuadan = llTitleFuturesGuadan;
    this.ne = ne;
    this.ok = ok;
    this.open = open;
    this.orderType1R = orderType1R;
    this.orderTypeR1 = orderTypeR1;
    this.orderTypeR2 = orderTypeR2;
    this.pAndLL = pAndLL;
    this.pAndLT = pAndLT;
    this.priceT = priceT;
    this.root1 = root1;
    this.scrollview = scrollview;
    this.top = top;
    this.topR = topR;
    this.topT = topT;
    this.topTList = topTList;
    this.tou = tou;
    this.vaild = vaild;
    this.vaild1 = vaild1;
    this.vaild2 = vaild2;
    this.xia = xia;
    this.zhisunR = zhisunR;
  }

  /**
   * Satisfies ViewBinding by returning the outermost view: the tree that inflate produced, or the
   * view passed to bind, which a caller attaches to a window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout_* attributes into LayoutParams,
   * so its size is left to whatever container it is later added to.
   */
  @NonNull
  public static ActivityTriggerAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to the inflater so that LayoutParams of the parent's type are built
   * from the root's attributes. attachToParent true needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityTriggerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted: with true, LayoutInflater.inflate would
    // return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_trigger_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if a view is missing the root is already in the parent when the
    // exception leaves this method.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, not only one from inflate. A view of a
   * different widget class under an id, or a root that is not a LinearLayout, fails with
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static ActivityTriggerAddBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Lookups run in the same order as the fields. When several ids are absent, the exception
    // names the earliest in that order, e.g. addL before bottom.
    missingId: {
      id = R.id.addL;
      // findChildViewById searches beneath rootView and returns null when nothing matches.
      // Checking for that null here turns a layout mismatch into one exception with the id's name,
      // instead of a crash at the field's first use.
      LinearLayout addL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addL == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.che;
      RadioButton che = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (che == null) {
        break missingId;
      }

      id = R.id.chedan;
      RelativeLayout chedan = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chedan == null) {
        break missingId;
      }

      id = R.id.chidan;
      RecyclerView chidan = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chidan == null) {
        break missingId;
      }

      id = R.id.chisun;
      AppCompatEditText chisun = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (chisun == null) {
        break missingId;
      }

      id = R.id.chufa;
      RelativeLayout chufa = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chufa == null) {
        break missingId;
      }

      id = R.id.close;
      RadioButton close = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.code;
      AppCompatEditText code = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeT;
      TextView codeT = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeT == null) {
        break missingId;
      }

      id = R.id.direct;
      RadioGroup direct = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (direct == null) {
        break missingId;
      }

      id = R.id.direct1;
      RadioButton direct1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (direct1 == null) {
        break missingId;
      }

      id = R.id.direct2;
      RadioButton direct2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (direct2 == null) {
        break missingId;
      }

      id = R.id.empty;
      // Looked up as a plain View because it is the root of an included layout, which the next
      // step wraps in that layout's own binding.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Called outside any null check, so an exception thrown by UiLayoutEmptyBinding.bind leaves
      // this method unchanged.
      UiLayoutEmptyBinding binding_empty = UiLayoutEmptyBinding.bind(empty);

      id = R.id.fIsValidR;
      RadioGroup fIsValidR = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (fIsValidR == null) {
        break missingId;
      }

      id = R.id.fIsValidR1;
      RadioButton fIsValidR1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (fIsValidR1 == null) {
        break missingId;
      }

      id = R.id.fIsValidR2;
      RadioButton fIsValidR2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (fIsValidR2 == null) {
        break missingId;
      }

      id = R.id.fIsValidR3;
      RadioButton fIsValidR3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (fIsValidR3 == null) {
        break missingId;
      }

      id = R.id.fOrderPrice;
      // Cast to the app's own TriggerEditTextView, so the layout must use that class at this id or
      // the cast throws.
      TriggerEditTextView fOrderPrice = (TriggerEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (fOrderPrice == null) {
        break missingId;
      }

      id = R.id.fOrderVol;
      AppCompatEditText fOrderVol = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (fOrderVol == null) {
        break missingId;
      }

      id = R.id.imageView2;
      TextView imageView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.limitT;
      TextView limitT = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitT == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listAdd;
      RecyclerView listAdd = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listAdd == null) {
        break missingId;
      }

      // The resource id keeps its underscores while the local and field names are camel case, so
      // ll_guadan is read into llGuadan; renaming the id in the layout means changing this line as
      // well.
      id = R.id.ll_guadan;
      LinearLayout llGuadan = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGuadan == null) {
        break missingId;
      }

      id = R.id.ll_title_futures_guadan;
      LinearLayout llTitleFuturesGuadan = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitleFuturesGuadan == null) {
        break missingId;
      }

      id = R.id.ne;
      NestedScrollView ne = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (ne == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.open;
      RadioButton open = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.orderType1R;
      RadioGroup orderType1R = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (orderType1R == null) {
        break missingId;
      }

      id = R.id.orderTypeR1;
      RadioButton orderTypeR1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (orderTypeR1 == null) {
        break missingId;
      }

      id = R.id.orderTypeR2;
      RadioButton orderTypeR2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (orderTypeR2 == null) {
        break missingId;
      }

      id = R.id.pAndLL;
      LinearLayout pAndLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pAndLL == null) {
        break missingId;
      }

      id = R.id.pAndLT;
      TextView pAndLT = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pAndLT == null) {
        break missingId;
      }

      id = R.id.priceT;
      TextView priceT = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceT == null) {
        break missingId;
      }

      // Not a lookup, since root1 is the root itself. This cast sits at root1's place in the field
      // order, so a root that is not a LinearLayout throws here only after every earlier lookup
      // has succeeded; a missing view among those is reported first.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scrollview;
      CustomScrollView scrollview = (CustomScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // As with empty, an exception from Commonactionbar3Binding.bind propagates straight out of
      // bind.
      Commonactionbar3Binding binding_top = Commonactionbar3Binding.bind(top);

      id = R.id.topR;
      RadioGroup topR = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (topR == null) {
        break missingId;
      }

      id = R.id.topT;
      TextView topT = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topT == null) {
        break missingId;
      }

      id = R.id.topTList;
      TextView topTList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topTList == null) {
        break missingId;
      }

      id = R.id.tou;
      TouchLinearLayout tou = (TouchLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tou == null) {
        break missingId;
      }

      id = R.id.vaild;
      RadioGroup vaild = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (vaild == null) {
        break missingId;
      }

      id = R.id.vaild1;
      RadioButton vaild1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (vaild1 == null) {
        break missingId;
      }

      id = R.id.vaild2;
      RadioButton vaild2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (vaild2 == null) {
        break missingId;
      }

      id = R.id.xia;
      RadioButton xia = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (xia == null) {
        break missingId;
      }

      id = R.id.zhisunR;
      RadioGroup zhisunR = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (zhisunR == null) {
        break missingId;
      }

      // rootView is cast once more for the rootView field, and the same object goes in as root for
      // root1.
      return new ActivityTriggerAddBinding((LinearLayout) rootView, addL, bottom, cancel, che,
          chedan, chidan, chisun, chufa, close, code, codeT, direct, direct1, direct2, binding_empty,
          fIsValidR, fIsValidR1, fIsValidR2, fIsValidR3, fOrderPrice, fOrderVol, imageView2, limitT,
          list, listAdd, llGuadan, llTitleFuturesGuadan, ne, ok, open, orderType1R, orderTypeR1,
          orderTypeR2, pAndLL, pAndLT, priceT, root, scrollview, binding_top, topR, topT, topTList,
          tou, vaild, vaild1, vaild2, xia, zhisunR);
    }
    // This is reached only through a break, so id still holds the id that was just looked up and
    // not found. getResourceName returns "package:type/entry", e.g.
    // "com.drateren.newmtrader:id/addL" when addL is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here is caught, so callers of bind, and of both inflate overloads that end in bind,
    // receive this exception directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
