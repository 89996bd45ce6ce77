/*
 * Exposes the twelve child views of item_international_stock_top_view_top as final fields on one
 * object whose root is a LinearLayout. inflate builds the tree and defers to bind, and bind is
 * where every lookup and check happens, so a binding made either way has the same guarantees. The
 * three LinearLayout fields and nine TextView fields are filled in the order bind looks them up,
 * and that order decides which id an error reports.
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

/**
 * Holds the views of item_international_stock_top_view_top; bind sets every field, so none is null once an
 * instance exists.
 */
public final class ItemInternationalStockTopViewTopBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way out, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccountType;

  @NonNull
  public final TextView tvUserTypeTitle2;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final LinearLayout llCurrencyType;

  @NonNull
  public final TextView tvCurrencyType;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final LinearLayout llPagerTitleAccount;

  @NonNull
  public final TextView tvZongquanyi;

  @NonNull
  public final TextView tvFloatProfitText;

  @NonNull
  public final TextView tvCanuseText;

  @NonNull
  public final TextView tvPaperzijinText;

  @NonNull
  public final TextView tvTotalBuyText;

  /**
   * Argument order mirrors field order; since nine parameters share the TextView type, swapping
   * two would still compile and bind the wrong views.
   */
  private ItemInternationalStockTopViewTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAccountType, @NonNull TextView tvUserTypeTitle2, @NonNull TextView tvAccountType, @NonNull LinearLayout llCurrencyType, @NonNull TextView tvCurrencyType, @NonNull TextView tvDetail, @NonNull LinearLayout llPagerTitleAccount, @NonNull TextView tvZongquanyi, @NonNull TextView tvFloatProfitText, @NonNull TextView tvCanuseText, @NonNull TextView tvPaperzijinText, @NonNull TextView tvTotalBuyText) {
    this.rootView = rootView;
    this.llAccountType = llAccountType;
    this.tvUserTypeTitle2 = tvUserTypeTitle2;
    this.tvAccountType = tvAccountType;
    this.llCurrencyType = llCurrencyType;
    this.tvCurrencyType = tvCurrencyType;
    this.tvDetail = tvDetail;
    this.llPagerTitleAccount = llPagerTitleAccount;
    this.tvZongquanyi = tvZongquanyi;
    this.tvFloatProfitText = tvFloatProfitText;
    this.tvCanuseText = tvCanuseText;
    this.tvPaperzijinText = tvPaperzijinText;
    this.tvTotalBuyText = tvTotalBuyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding.getRoot with the narrower LinearLayout type.
    return rootView;
  }

  @NonNull
  public static ItemInternationalStockTopViewTopBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInternationalStockTopViewTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_international_stock_top_view_top, parent, false);
    // Adding after inflating keeps the returned root the layout's own view; parent must be
    // non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, so it also serves trees inflated elsewhere;
   * nothing is cached, and each call repeats all twelve lookups.
   */
  @NonNull
  public static ItemInternationalStockTopViewTopBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // Example: if tv_detail (sixth) and tv_total_buy_text (twelfth) were both absent, the block
      // breaks at tv_detail with id still holding it, and the later lookups never run.
      id = R.id.ll_account_type;
      LinearLayout llAccountType = ViewBindings.findChildViewById(rootView, id);
      if (llAccountType == null) {
        break missingId;
      }

      id = R.id.tv_user_type_title2;
      TextView tvUserTypeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTypeTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_account_type;
      TextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.ll_currency_type;
      LinearLayout llCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (llCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_currency_type;
      TextView tvCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.ll_pager_title_account;
      LinearLayout llPagerTitleAccount = ViewBindings.findChildViewById(rootView, id);
      if (llPagerTitleAccount == null) {
        break missingId;
      }

      id = R.id.tv_zongquanyi;
      TextView tvZongquanyi = ViewBindings.findChildViewById(rootView, id);
      if (tvZongquanyi == null) {
        break missingId;
      }

      id = R.id.tv_float_profit_text;
      TextView tvFloatProfitText = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatProfitText == null) {
        break missingId;
      }

      id = R.id.tv_canuse_text;
      TextView tvCanuseText = ViewBindings.findChildViewById(rootView, id);
      if (tvCanuseText == null) {
        break missingId;
      }

      id = R.id.tv_paperzijin_text;
      TextView tvPaperzijinText = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperzijinText == null) {
        break missingId;
      }

      id = R.id.tv_total_buy_text;
      TextView tvTotalBuyText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBuyText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new ItemInternationalStockTopViewTopBinding((LinearLayout) rootView, llAccountType, tvUserTypeTitle2, tvAccountType, llCurrencyType, tvCurrencyType, tvDetail, llPagerTitleAccount, tvZongquanyi, tvFloatProfitText, tvCanuseText, tvPaperzijinText, tvTotalBuyText);
    }
    // Runs only after a break; id is always set here because every break follows an assignment to
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, which for the case above would end in
    // id/tv_detail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
