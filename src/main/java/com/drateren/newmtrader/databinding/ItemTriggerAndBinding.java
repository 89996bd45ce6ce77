/*
 * Binds the views of the item_trigger_and layout to typed, final fields, so callers reach them
 * without doing their own lookups. A caller gets an instance through inflate, which builds the
 * layout and hands its root to bind, or by calling bind on a root inflated elsewhere. bind checks
 * each expected view in a fixed order and stops at the first one it cannot find, throwing an
 * exception that names that id. It calls the private constructor only when every view is found.
 * Each instance therefore holds a non-null reference to every view and keeps no other state.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;
import com.drateren.newmtrader.customview.TriggerEditTextView;

public final class ItemTriggerAndBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; bind casts the view it
   * receives to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAnd;

  @NonNull
  public final RelativeLayout card;

  /**
   * chicang, limit, pAndL, positionRatio and turnover each come as a set of four fields sharing
   * one stem: an L LinearLayout, an R RadioGroup, a T label and an Input TriggerEditTextView.
   * limitT is the one label typed as AppCompatTextView rather than TextView.
   */
  @NonNull
  public final TriggerEditTextView chicangInput;

  @NonNull
  public final LinearLayout chicangL;

  @NonNull
  public final RadioGroup chicangR;

  @NonNull
  public final TextView chicangT;

  @NonNull
  public final TriggerEditTextView code;

  @NonNull
  public final TextView codeData;

  @NonNull
  public final TextView codeSpace;

  @NonNull
  public final TextView codeT;

  /**
   * da and the six da-prefixed buttons below use the suffixes C, DA, L, P, Ra and Tu, which the
   * xiao buttons repeat exactly; each field is a separate RadioButton found by its own id.
   */
  @NonNull
  public final RadioButton da;

  @NonNull
  public final RadioButton daC;

  @NonNull
  public final RadioButton daDA;

  @NonNull
  public final RadioButton daL;

  @NonNull
  public final RadioButton daP;

  @NonNull
  public final RadioButton daRa;

  @NonNull
  public final RadioButton daTu;

  @NonNull
  public final RadioGroup dateR;

  @NonNull
  public final TextView dateT;

  /**
   * The four image views are bound only by their numbered ids; the field names follow the R.id
   * entries, so the gaps in the numbering are in the ids, not in the lookups bind performs.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TriggerEditTextView inputPrice;

  @NonNull
  public final TriggerEditTextView limitInput;

  @NonNull
  public final LinearLayout limitL;

  @NonNull
  public final RadioGroup limitR;

  /**
   * Declared as AppCompatTextView, so the view with id limitT must be that class or a subclass of
   * it for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatTextView limitT;

  @NonNull
  public final TriggerEditTextView pAndLInput;

  @NonNull
  public final LinearLayout pAndLL;

  @NonNull
  public final RadioGroup pAndLR;

  @NonNull
  public final TextView pAndLT;

  @NonNull
  public final TriggerEditTextView positionRatioInput;

  @NonNull
  public final LinearLayout positionRatioL;

  @NonNull
  public final RadioGroup positionRatioR;

  @NonNull
  public final TextView positionRatioT;

  /**
   * Unlike the other sets, the price set pairs priceL, priceR and priceT with a Spinner named
   * price instead of an Input field.
   */
  @NonNull
  public final Spinner price;

  @NonNull
  public final LinearLayout priceL;

  @NonNull
  public final RadioGroup priceR;

  @NonNull
  public final TextView priceT;

  @NonNull
  public final RelativeLayout timeAndData;

  /**
   * The field name matches the R.id.tpyeD entry used in bind; this is one of three Spinners in
   * this binding, together with price and type.
   */
  @NonNull
  public final Spinner tpyeD;

  @NonNull
  public final TriggerEditTextView turnoverInput;

  @NonNull
  public final LinearLayout turnoverL;

  @NonNull
  public final RadioGroup turnoverR;

  @NonNull
  public final TextView turnoverT;

  @NonNull
  public final Spinner type;

  @NonNull
  public final TextView typeData;

  @NonNull
  public final TextView typeSpace;

  /**
   * The xiao buttons repeat the da buttons' suffixes one for one, giving seven RadioButtons in
   * each family.
   */
  @NonNull
  public final RadioButton xiao;

  @NonNull
  public final RadioButton xiaoC;

  @NonNull
  public final RadioButton xiaoDA;

  @NonNull
  public final RadioButton xiaoL;

  @NonNull
  public final RadioButton xiaoP;

  @NonNull
  public final RadioButton xiaoRa;

  @NonNull
  public final RadioButton xiaoTu;

  /**
   * Private, so bind is the only path that creates an instance. It stores each argument unchanged,
   * and because bind passes only views it has already checked for null, every field is non-null
   * after construction.
   */
  private ItemTriggerAndBinding(@NonNull LinearLayout rootView, @NonNull TextView addAnd,
      @NonNull RelativeLayout card, @NonNull TriggerEditTextView chicangInput,
      @NonNull LinearLayout chicangL, @NonNull RadioGroup chicangR, @NonNull TextView chicangT,
      @NonNull TriggerEditTextView code, @NonNull TextView codeData, @NonNull TextView codeSpace,
      @NonNull TextView codeT, @NonNull RadioButton da, @NonNull RadioButton daC,
      @NonNull RadioButton daDA, @NonNull RadioButton daL, @NonNull RadioButton daP,
      @NonNull RadioButton daRa, @NonNull RadioButton daTu, @NonNull RadioGroup dateR,
      @NonNull TextView dateT, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView8,
      @NonNull TriggerEditTextView inputPrice, @NonNull TriggerEditTextView limitInput,
      @NonNull LinearLayout limitL, @NonNull RadioGroup limitR, @NonNull AppCompatTextView limitT,
      @NonNull TriggerEditTextView pAndLInput, @NonNull LinearLayout pAndLL,
      @NonNull RadioGroup pAndLR, @NonNull TextView pAndLT,
      @NonNull TriggerEditTextView positionRatioInput, @NonNull LinearLayout positionRatioL,
      @NonNull RadioGroup positionRatioR, @NonNull TextView positionRatioT, @NonNull Spinner price,
      @NonNull LinearLayout priceL, @NonNull RadioGroup priceR, @NonNull TextView priceT,
      @NonNull RelativeLayout timeAndData, @NonNull Spinner tpyeD,
      @NonNull TriggerEditTextView turnoverInput, @NonNull LinearLayout turnoverL,
      @NonNull RadioGroup turnoverR, @NonNull TextView turnoverT, @NonNull Spinner type,
      @NonNull TextView typeData, @NonNull TextView typeSpace, @NonNull RadioButton xiao,
      @NonNull RadioButton xiaoC, @NonNull RadioButton xiaoDA, @NonNull RadioButton xiaoL,
      @NonNull RadioButton xiaoP, @NonNull RadioButton xiaoRa, @NonNull RadioButton xiaoTu) {
    this.rootView = rootView;
    this.addAnd = addAnd;
    this.card = card;
    this.chicangInput = chicangInput;
    this.chicangL = chicangL;
    this.chicangR = chicangR;
    this.chicangT = chicangT;
    this.code = code;
    this.codeData = codeData;
    this.codeSpace = codeSpace;
    this.codeT = codeT;
    this.da = da;
    this.daC = daC;
    this.daDA = daDA;
    this.daL = daL;
    this.daP = daP;
    this.daRa = daRa;
    this.daTu = daTu;
    this.dateR = dateR;
    this.dateT = dateT;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView8 = imageView8;
    this.inputPrice = inputPrice;
    this.limitInput = limitInput;
    this.limitL = limitL;
    this.limitR = limitR;
    this.limitT = limitT;
    this.pAndLInput = pAndLInput;
    this.pAndLL = pAndLL;
    this.pAndLR = pAndLR;
    this.pAndLT = pAndLT;
    this.positionRatioInput = positionRatioInput;
    this.positionRatioL = positionRatioL;
    this.positionRatioR = positionRatioR;
    this.positionRatioT = positionRatioT;
    this.price = price;
    this.priceL = priceL;
    this.priceR = priceR;
    this.priceT = priceT;
    this.timeAndData = timeAndData;
    this.tpyeD = tpyeD;
    this.turnoverInput = turnoverInput;
    this.turnoverL = turnoverL;
    this.turnoverR = turnoverR;
    this.turnoverT = turnoverT;
    this.type = type;
    this.typeData = typeData;
    this.typeSpace = typeSpace;
    this.xiao = xiao;
    this.xiaoC = xiaoC;
    this.xiaoDA = xiaoDA;
    this.xiaoL = xiaoL;
    this.xiaoP = xiaoP;
    this.xiaoRa = xiaoRa;
    this.xiaoTu = xiaoTu;
  }

  /**
   * Returns the same LinearLayout that was passed to bind; after inflate, that is the freshly
   * inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent,
   * and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ItemTriggerAndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static ItemTriggerAndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent to build layout
    // params for the root, while the attach step is left to the branch below. The returned view is
    // therefore the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_trigger_and, parent, false);
    // addView runs before bind, so if bind then throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout and must contain every id looked up below; otherwise a
   * ClassCastException or NullPointerException is thrown. Each lookup goes through
   * ViewBindings.findChildViewById, which searches the views under rootView.
   */
  @NonNull
  public static ItemTriggerAndBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call with break.
    // Code after the block runs only when a view was missing, and at that point id holds that
    // view's id. For example, if card is absent: addAnd is found, id becomes R.id.card, the null
    // check breaks out, and the message names card.
    missingId: {
      id = R.id.addAnd;
      // The generic return value is assigned to the declared type, so a view found under the right
      // id but of another class fails here with a ClassCastException rather than with the
      // missing-view message.
      TextView addAnd = ViewBindings.findChildViewById(rootView, id);
      if (addAnd == null) {
        break missingId;
      }

      id = R.id.card;
      RelativeLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.chicangInput;
      TriggerEditTextView chicangInput = ViewBindings.findChildViewById(rootView, id);
      if (chicangInput == null) {
        break missingId;
      }

      id = R.id.chicangL;
      LinearLayout chicangL = ViewBindings.findChildViewById(rootView, id);
      if (chicangL == null) {
        break missingId;
      }

      id = R.id.chicangR;
      RadioGroup chicangR = ViewBindings.findChildViewById(rootView, id);
      if (chicangR == null) {
        break missingId;
      }

      id = R.id.chicangT;
      TextView chicangT = ViewBindings.findChildViewById(rootView, id);
      if (chicangT == null) {
        break missingId;
      }

      id = R.id.code;
      TriggerEditTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeData;
      TextView codeData = ViewBindings.findChildViewById(rootView, id);
      if (codeData == null) {
        break missingId;
      }

      id = R.id.codeSpace;
      TextView codeSpace = ViewBindings.findChildViewById(rootView, id);
      if (codeSpace == null) {
        break missingId;
      }

      id = R.id.codeT;
      TextView codeT = ViewBindings.findChildViewById(rootView, id);
      if (codeT == null) {
        break missingId;
      }

      id = R.id.da;
      RadioButton da = ViewBindings.findChildViewById(rootView, id);
      if (da == null) {
        break missingId;
      }

      id = R.id.daC;
      RadioButton daC = ViewBindings.findChildViewById(rootView, id);
      if (daC == null) {
        break missingId;
      }

      id = R.id.daDA;
      RadioButton daDA = ViewBindings.findChildViewById(rootView, id);
      if (daDA == null) {
        break missingId;
      }

      id = R.id.daL;
      RadioButton daL = ViewBindings.findChildViewById(rootView, id);
      if (daL == null) {
        break missingId;
      }

      id = R.id.daP;
      RadioButton daP = ViewBindings.findChildViewById(rootView, id);
      if (daP == null) {
        break missingId;
      }

      id = R.id.daRa;
      RadioButton daRa = ViewBindings.findChildViewById(rootView, id);
      if (daRa == null) {
        break missingId;
      }

      id = R.id.daTu;
      RadioButton daTu = ViewBindings.findChildViewById(rootView, id);
      if (daTu == null) {
        break missingId;
      }

      id = R.id.dateR;
      RadioGroup dateR = ViewBindings.findChildViewById(rootView, id);
      if (dateR == null) {
        break missingId;
      }

      id = R.id.dateT;
      TextView dateT = ViewBindings.findChildViewById(rootView, id);
      if (dateT == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // Lookups follow the order of the constructor's parameters, so when several views are
      // missing, only the first one in this order is reported.
      id = R.id.inputPrice;
      TriggerEditTextView inputPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice == null) {
        break missingId;
      }

      id = R.id.limitInput;
      TriggerEditTextView limitInput = ViewBindings.findChildViewById(rootView, id);
      if (limitInput == null) {
        break missingId;
      }

      id = R.id.limitL;
      LinearLayout limitL = ViewBindings.findChildViewById(rootView, id);
      if (limitL == null) {
        break missingId;
      }

      id = R.id.limitR;
      RadioGroup limitR = ViewBindings.findChildViewById(rootView, id);
      if (limitR == null) {
        break missingId;
      }

      id = R.id.limitT;
      AppCompatTextView limitT = ViewBindings.findChildViewById(rootView, id);
      if (limitT == null) {
        break missingId;
      }

      id = R.id.pAndLInput;
      TriggerEditTextView pAndLInput = ViewBindings.findChildViewById(rootView, id);
      if (pAndLInput == null) {
        break missingId;
      }

      id = R.id.pAndLL;
      LinearLayout pAndLL = ViewBindings.findChildViewById(rootView, id);
      if (pAndLL == null) {
        break missingId;
      }

      id = R.id.pAndLR;
      RadioGroup pAndLR = ViewBindings.findChildViewById(rootView, id);
      if (pAndLR == null) {
        break missingId;
      }

      id = R.id.pAndLT;
      TextView pAndLT = ViewBindings.findChildViewById(rootView, id);
      if (pAndLT == null) {
        break missingId;
      }

      id = R.id.positionRatioInput;
      TriggerEditTextView positionRatioInput = ViewBindings.findChildViewById(rootView, id);
      if (positionRatioInput == null) {
        break missingId;
      }

      id = R.id.positionRatioL;
      LinearLayout positionRatioL = ViewBindings.findChildViewById(rootView, id);
      if (positionRatioL == null) {
        break missingId;
      }

      id = R.id.positionRatioR;
      RadioGroup positionRatioR = ViewBindings.findChildViewById(rootView, id);
      if (positionRatioR == null) {
        break missingId;
      }

      id = R.id.positionRatioT;
      TextView positionRatioT = ViewBindings.findChildViewById(rootView, id);
      if (positionRatioT == null) {
        break missingId;
      }

      id = R.id.price;
      Spinner price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceL;
      LinearLayout priceL = ViewBindings.findChildViewById(rootView, id);
      if (priceL == null) {
        break missingId;
      }

      id = R.id.priceR;
      RadioGroup priceR = ViewBindings.findChildViewById(rootView, id);
      if (priceR == null) {
        break missingId;
      }

      id = R.id.priceT;
      TextView priceT = ViewBindings.findChildViewById(rootView, id);
      if (priceT == null) {
        break missingId;
      }

      id = R.id.timeAndData;
      RelativeLayout timeAndData = ViewBindings.findChildViewById(rootView, id);
      if (timeAndData == null) {
        break missingId;
      }

      id = R.id.tpyeD;
      Spinner tpyeD = ViewBindings.findChildViewById(rootView, id);
      if (tpyeD == null) {
        break missingId;
      }

      id = R.id.turnoverInput;
      TriggerEditTextView turnoverInput = ViewBindings.findChildViewById(rootView, id);
      if (turnoverInput == null) {
        break missingId;
      }

      id = R.id.turnoverL;
      LinearLayout turnoverL = ViewBindings.findChildViewById(rootView, id);
      if (turnoverL == null) {
        break missingId;
      }

      id = R.id.turnoverR;
      RadioGroup turnoverR = ViewBindings.findChildViewById(rootView, id);
      if (turnoverR == null) {
        break missingId;
      }

      id = R.id.turnoverT;
      TextView turnoverT = ViewBindings.findChildViewById(rootView, id);
      if (turnoverT == null) {
        break missingId;
      }

      id = R.id.type;
      Spinner type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.typeData;
      TextView typeData = ViewBindings.findChildViewById(rootView, id);
      if (typeData == null) {
        break missingId;
      }

      id = R.id.typeSpace;
      TextView typeSpace = ViewBindings.findChildViewById(rootView, id);
      if (typeSpace == null) {
        break missingId;
      }

      // From here, the seven xiao buttons are checked in the same suffix order as the da buttons
      // above.
      id = R.id.xiao;
      RadioButton xiao = ViewBindings.findChildViewById(rootView, id);
      if (xiao == null) {
        break missingId;
      }

      id = R.id.xiaoC;
      RadioButton xiaoC = ViewBindings.findChildViewById(rootView, id);
      if (xiaoC == null) {
        break missingId;
      }

      id = R.id.xiaoDA;
      RadioButton xiaoDA = ViewBindings.findChildViewById(rootView, id);
      if (xiaoDA == null) {
        break missingId;
      }

      id = R.id.xiaoL;
      RadioButton xiaoL = ViewBindings.findChildViewById(rootView, id);
      if (xiaoL == null) {
        break missingId;
      }

      id = R.id.xiaoP;
      RadioButton xiaoP = ViewBindings.findChildViewById(rootView, id);
      if (xiaoP == null) {
        break missingId;
      }

      id = R.id.xiaoRa;
      RadioButton xiaoRa = ViewBindings.findChildViewById(rootView, id);
      if (xiaoRa == null) {
        break missingId;
      }

      id = R.id.xiaoTu;
      RadioButton xiaoTu = ViewBindings.findChildViewById(rootView, id);
      if (xiaoTu == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to LinearLayout is the one check made on
      // rootView itself, so a root of another type fails here after every child view has already
      // been found.
      return new ItemTriggerAndBinding((LinearLayout) rootView, addAnd, card, chicangInput, chicangL,
          chicangR, chicangT, code, codeData, codeSpace, codeT, da, daC, daDA, daL, daP, daRa, daTu,
          dateR, dateT, imageView2, imageView3, imageView4, imageView8, inputPrice, limitInput,
          limitL, limitR, limitT, pAndLInput, pAndLL, pAndLR, pAndLT, positionRatioInput,
          positionRatioL, positionRatioR, positionRatioT, price, priceL, priceR, priceT,
          timeAndData, tpyeD, turnoverInput, turnoverL, turnoverR, turnoverT, type, typeData,
          typeSpace, xiao, xiaoC, xiaoDA, xiaoL, xiaoP, xiaoRa, xiaoTu);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates through inflate unchanged, so callers see the same failure whether
    // they bound an existing root or inflated a new one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
