/*
 * Wraps the item_zonghe_top_view_top layout in an object with one final field for each of twenty
 * required child views, plus the LinearLayout root. Callers either inflate the layout through an
 * inflate overload, which hands the new root to bind, or call bind on a root they already have.
 * bind resolves each id in a fixed order and stops at the first one with no matching descendant,
 * throwing with that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, so a binding never holds a null view.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drateren.newmtrader.R;

public final class ItemZongheTopViewTopBinding implements ViewBinding {
  /**
   * Root of the tree; private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are the layout ids in camel case; e.g. the id
   * fragment_hold_isUnifiedLogin_account_type, looked up in bind, fills this field.
   */
  @NonNull
  public final LinearLayout fragmentHoldIsUnifiedLoginAccountType;

  @NonNull
  public final LinearLayout fragmentHoldIsUnifiedLoginCurrencyType;

  @NonNull
  public final TextView fragmentHoldIsUnifiedLoginCurrencyValue;

  /**
   * The only RelativeLayout among the bound views; the view at this id must be a RelativeLayout or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout fragmentHoldIsUnifiedLoginTitleLayout;

  @NonNull
  public final TextView fragmentHoldIsUnifiedLoginTvAccountType;

  @NonNull
  public final TextView fragmentHoldIsUnifiedLoginTvAccountValue;

  @NonNull
  public final TextView fragmentHoldIsUnifiedLoginTvCurrencyType;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * llZonghe, llZonghe2 and llZonghe3 are three separate LinearLayouts with the ids ll_zonghe,
   * ll_zonghe2 and ll_zonghe3, and each is required.
   */
  @NonNull
  public final LinearLayout llZonghe;

  @NonNull
  public final LinearLayout llZonghe2;

  @NonNull
  public final LinearLayout llZonghe3;

  /**
   * Each field's type must match the widget class at its id; most tv fields are AppCompatTextView,
   * while tvDetail is a plain TextView.
   */
  @NonNull
  public final AppCompatTextView tvBeforeMaturity;

  /**
   * Its id is written tvDetail rather than in snake case, so the field name matches the id
   * unchanged.
   */
  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final AppCompatTextView tvFuturesAvailable;

  @NonNull
  public final AppCompatTextView tvFuturesDesirable;

  @NonNull
  public final AppCompatTextView tvPositionProfit;

  @NonNull
  public final AppCompatTextView tvStockAvailable;

  @NonNull
  public final AppCompatTextView tvStockDesirable;

  @NonNull
  public final AppCompatTextView tvTotalMoney;

  @NonNull
  public final AppCompatTextView tvUnwindProfit;

  /**
   * Private; its only caller is bind, which passes the views in this parameter order only after
   * all twenty lookups returned non-null.
   */
  private ItemZongheTopViewTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHoldIsUnifiedLoginAccountType,
      @NonNull LinearLayout fragmentHoldIsUnifiedLoginCurrencyType,
      @NonNull TextView fragmentHoldIsUnifiedLoginCurrencyValue,
      @NonNull RelativeLayout fragmentHoldIsUnifiedLoginTitleLayout,
      @NonNull TextView fragmentHoldIsUnifiedLoginTvAccountType,
      @NonNull TextView fragmentHoldIsUnifiedLoginTvAccountValue,
      @NonNull TextView fragmentHoldIsUnifiedLoginTvCurrencyType, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llZonghe, @NonNull LinearLayout llZonghe2,
      @NonNull LinearLayout llZonghe3, @NonNull AppCompatTextView tvBeforeMaturity,
      @NonNull TextView tvDetail, @NonNull AppCompatTextView tvFuturesAvailable,
      @NonNull AppCompatTextView tvFuturesDesirable, @NonNull AppCompatTextView tvPositionProfit,
      @NonNull AppCompatTextView tvStockAvailable, @NonNull AppCompatTextView tvStockDesirable,
      @NonNull AppCompatTextView tvTotalMoney, @NonNull AppCompatTextView tvUnwindProfit) {
    this.rootView = rootView;
    this.fragmentHoldIsUnifiedLoginAccountType = fragmentHoldIsUnifiedLoginAccountType;
    this.fragmentHoldIsUnifiedLoginCurrencyType = fragmentHoldIsUnifiedLoginCurrencyType;
    this.fragmentHoldIsUnifiedLoginCurrencyValue = fragmentHoldIsUnifiedLoginCurrencyValue;
    this.fragmentHoldIsUnifiedLoginTitleLayout = fragmentHoldIsUnifiedLoginTitleLayout;
    this.fragmentHoldIsUnifiedLoginTvAccountType = fragmentHoldIsUnifiedLoginTvAccountType;
    this.fragmentHoldIsUnifiedLoginTvAccountValue = fragmentHoldIsUnifiedLoginTvAccountValue;
    this.fragmentHoldIsUnifiedLoginTvCurrencyType = fragmentHoldIsUnifiedLoginTvCurrencyType;
    this.llBottom = llBottom;
    this.llZonghe = llZonghe;
    this.llZonghe2 = llZonghe2;
    this.llZonghe3 = llZonghe3;
    this.tvBeforeMaturity = tvBeforeMaturity;
    this.tvDetail = tvDetail;
    this.tvFuturesAvailable = tvFuturesAvailable;
    this.tvFuturesDesirable = tvFuturesDesirable;
    this.tvPositionProfit = tvPositionProfit;
    this.tvStockAvailable = tvStockAvailable;
    this.tvStockDesirable = tvStockDesirable;
    this.tvTotalMoney = tvTotalMoney;
    this.tvUnwindProfit = tvUnwindProfit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemZongheTopViewTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZongheTopViewTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item's root rather than parent, while
    // parent still supplies layout params; bind needs that root.
    View root = inflater.inflate(R.layout.item_zonghe_top_view_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since the final cast requires it; the lookups search only its
   * descendants.
   */
  @NonNull
  public static ItemZongheTopViewTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null result breaks to the shared error path below the block; the return inside is
    // reached only when all lookups succeed.
    missingId: {
      id = R.id.fragment_hold_isUnifiedLogin_account_type;
      // findChildViewById returns null when no descendant of rootView carries the id.
      LinearLayout fragmentHoldIsUnifiedLoginAccountType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginAccountType == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_currency_type;
      LinearLayout fragmentHoldIsUnifiedLoginCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginCurrencyType == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_currency_value;
      TextView fragmentHoldIsUnifiedLoginCurrencyValue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginCurrencyValue == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_title_layout;
      RelativeLayout fragmentHoldIsUnifiedLoginTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginTitleLayout == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_tv_account_type;
      TextView fragmentHoldIsUnifiedLoginTvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginTvAccountType == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_tv_account_value;
      TextView fragmentHoldIsUnifiedLoginTvAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginTvAccountValue == null) {
        break missingId;
      }

      id = R.id.fragment_hold_isUnifiedLogin_tv_currency_type;
      TextView fragmentHoldIsUnifiedLoginTvCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHoldIsUnifiedLoginTvCurrencyType == null) {
        break missingId;
      }

      // The order of checks decides only which id is reported when several views are absent.
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_zonghe;
      LinearLayout llZonghe = ViewBindings.findChildViewById(rootView, id);
      if (llZonghe == null) {
        break missingId;
      }

      id = R.id.ll_zonghe2;
      LinearLayout llZonghe2 = ViewBindings.findChildViewById(rootView, id);
      if (llZonghe2 == null) {
        break missingId;
      }

      id = R.id.ll_zonghe3;
      LinearLayout llZonghe3 = ViewBindings.findChildViewById(rootView, id);
      if (llZonghe3 == null) {
        break missingId;
      }

      id = R.id.tv_before_maturity;
      AppCompatTextView tvBeforeMaturity = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeMaturity == null) {
        break missingId;
      }

      // This id keeps its camel-case spelling, so the R.id constant does too.
      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_futures_available;
      AppCompatTextView tvFuturesAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvFuturesAvailable == null) {
        break missingId;
      }

      id = R.id.tv_futures_desirable;
      AppCompatTextView tvFuturesDesirable = ViewBindings.findChildViewById(rootView, id);
      if (tvFuturesDesirable == null) {
        break missingId;
      }

      id = R.id.tv_position_profit;
      AppCompatTextView tvPositionProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionProfit == null) {
        break missingId;
      }

      id = R.id.tv_stock_available;
      AppCompatTextView tvStockAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvStockAvailable == null) {
        break missingId;
      }

      id = R.id.tv_stock_desirable;
      AppCompatTextView tvStockDesirable = ViewBindings.findChildViewById(rootView, id);
      if (tvStockDesirable == null) {
        break missingId;
      }

      id = R.id.tv_total_money;
      AppCompatTextView tvTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      id = R.id.tv_unwind_profit;
      AppCompatTextView tvUnwindProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnwindProfit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout; arguments follow the
      // constructor's parameter order.
      return new ItemZongheTopViewTopBinding((LinearLayout) rootView,
          fragmentHoldIsUnifiedLoginAccountType, fragmentHoldIsUnifiedLoginCurrencyType,
          fragmentHoldIsUnifiedLoginCurrencyValue, fragmentHoldIsUnifiedLoginTitleLayout,
          fragmentHoldIsUnifiedLoginTvAccountType, fragmentHoldIsUnifiedLoginTvAccountValue,
          fragmentHoldIsUnifiedLoginTvCurrencyType, llBottom, llZonghe, llZonghe2, llZonghe3,
          tvBeforeMaturity, tvDetail, tvFuturesAvailable, tvFuturesDesirable, tvPositionProfit,
          tvStockAvailable, tvStockDesirable, tvTotalMoney, tvUnwindProfit);
    }
    // Resolves the id to its resource name; e.g. if both ll_bottom and tv_total_money were absent,
    // the block stops at ll_bottom because it is checked first, so only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
