/*
 * Connects the view tree of layout app_fragment_margin_standalone to twenty typed fields under a
 * LinearLayout root. The SmartRefreshLayout here is a descendant found by id rather than the root,
 * so every field, refreshLayout included, comes from a lookup. The inflate overloads build a new
 * tree and pass its root to bind. bind searches for twenty ids in a fixed order, stops at the
 * first one absent with a NullPointerException naming it, and calls the private constructor only
 * when all twenty are found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.module.contractdetail.view.InterceptLinearLayout;
import com.drateren.newmtrader.module.contractdetail.view.PankouHeaderViewGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of app_fragment_margin_standalone; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentMarginStandaloneBinding implements ViewBinding {
  /**
   * The LinearLayout that bind receives and getRoot returns; refreshLayout sits somewhere below it
   * and is a different object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Obtained by the refresh_layout lookup, which searches only beneath the root, so this view is
   * always a descendant of rootView and never the root itself.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final PankouHeaderViewGroup headerView;

  @NonNull
  public final TextView layoutContractMarginMarginableAmount;

  @NonNull
  public final TextView layoutContractMarginPlateinLatestRate;

  @NonNull
  public final TextView layoutContractMarginPlateinLatestRateValue;

  @NonNull
  public final TextView layoutContractMarginPlateoutLatestdealValue;

  @NonNull
  public final TextView layoutContractMarginShellRate;

  @NonNull
  public final TextView layoutContractMarginRateTabDay;

  @NonNull
  public final TextView layoutContractMarginRateTabYear;

  @NonNull
  public final ImageView layoutContractMarginRatesortTips;

  @NonNull
  public final LinearLayout layoutContractMarginListTitle;

  @NonNull
  public final RecyclerView layoutContractMarginContractList;

  @NonNull
  public final InterceptLinearLayout layoutMarginHangqingListHolder;

  @NonNull
  public final TextView layoutContractMarginPlateoutGrade;

  @NonNull
  public final RecyclerView layoutContractMarginRvBuymarket;

  @NonNull
  public final RecyclerView layoutContractMarginRvSalemarket;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvRongRu;

  @NonNull
  public final TextView tvRongChu;

  /**
   * Ten parameters are TextViews and three are RecyclerViews, so two swapped arguments of the same
   * type would still compile and silently fill the wrong fields; the argument order in bind must
   * match this list exactly.
   */
  private AppFragmentMarginStandaloneBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout llContent, @NonNull PankouHeaderViewGroup headerView, @NonNull TextView layoutContractMarginMarginableAmount, @NonNull TextView layoutContractMarginPlateinLatestRate, @NonNull TextView layoutContractMarginPlateinLatestRateValue, @NonNull TextView layoutContractMarginPlateoutLatestdealValue, @NonNull TextView layoutContractMarginShellRate, @NonNull TextView layoutContractMarginRateTabDay, @NonNull TextView layoutContractMarginRateTabYear, @NonNull ImageView layoutContractMarginRatesortTips, @NonNull LinearLayout layoutContractMarginListTitle, @NonNull RecyclerView layoutContractMarginContractList, @NonNull InterceptLinearLayout layoutMarginHangqingListHolder, @NonNull TextView layoutContractMarginPlateoutGrade, @NonNull RecyclerView layoutContractMarginRvBuymarket, @NonNull RecyclerView layoutContractMarginRvSalemarket, @NonNull LinearLayout llBottom, @NonNull TextView tvRongRu, @NonNull TextView tvRongChu) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.llContent = llContent;
    this.headerView = headerView;
    this.layoutContractMarginMarginableAmount = layoutContractMarginMarginableAmount;
    this.layoutContractMarginPlateinLatestRate = layoutContractMarginPlateinLatestRate;
    this.layoutContractMarginPlateinLatestRateValue = layoutContractMarginPlateinLatestRateValue;
    this.layoutContractMarginPlateoutLatestdealValue = layoutContractMarginPlateoutLatestdealValue;
    this.layoutContractMarginShellRate = layoutContractMarginShellRate;
    this.layoutContractMarginRateTabDay = layoutContractMarginRateTabDay;
    this.layoutContractMarginRateTabYear = layoutContractMarginRateTabYear;
    this.layoutContractMarginRatesortTips = layoutContractMarginRatesortTips;
    this.layoutContractMarginListTitle = layoutContractMarginListTitle;
    this.layoutContractMarginContractList = layoutContractMarginContractList;
    this.layoutMarginHangqingListHolder = layoutMarginHangqingListHolder;
    this.layoutContractMarginPlateoutGrade = layoutContractMarginPlateoutGrade;
    this.layoutContractMarginRvBuymarket = layoutContractMarginRvBuymarket;
    this.layoutContractMarginRvSalemarket = layoutContractMarginRvSalemarket;
    this.llBottom = llBottom;
    this.tvRongRu = tvRongRu;
    this.tvRongChu = tvRongChu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentMarginStandaloneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root returned is detached and its layout_ attributes are not
    // applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentMarginStandaloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the addView below attaches only when attachToParent is true,
    // and then parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.app_fragment_margin_standalone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentMarginStandaloneBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      // First of twenty lookups; findChildViewById looks only below rootView, and its generic
      // result is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.header_view;
      PankouHeaderViewGroup headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_marginable_amount;
      // Each of the ten TextView lookups keeps its own null check; dropping one would let a null
      // reach a field marked @NonNull.
      TextView layoutContractMarginMarginableAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginMarginableAmount == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_platein_latest_rate;
      TextView layoutContractMarginPlateinLatestRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginPlateinLatestRate == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_platein_latest_rate_value;
      TextView layoutContractMarginPlateinLatestRateValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginPlateinLatestRateValue == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_plateout_latestdeal_value;
      TextView layoutContractMarginPlateoutLatestdealValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginPlateoutLatestdealValue == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_shell_rate;
      TextView layoutContractMarginShellRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginShellRate == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_rate_tab_day;
      TextView layoutContractMarginRateTabDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginRateTabDay == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_rate_tab_year;
      TextView layoutContractMarginRateTabYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginRateTabYear == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_ratesort_tips;
      ImageView layoutContractMarginRatesortTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginRatesortTips == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_list_title;
      LinearLayout layoutContractMarginListTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginListTitle == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_contract_list;
      RecyclerView layoutContractMarginContractList = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginContractList == null) {
        break missingId;
      }

      id = R.id.layout_margin_hangqing_list_holder;
      // The view under layout_margin_hangqing_list_holder must be an InterceptLinearLayout or a
      // subclass, or the assignment throws ClassCastException.
      InterceptLinearLayout layoutMarginHangqingListHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarginHangqingListHolder == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_plateout_grade;
      TextView layoutContractMarginPlateoutGrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginPlateoutGrade == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_rv_buymarket;
      RecyclerView layoutContractMarginRvBuymarket = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginRvBuymarket == null) {
        break missingId;
      }

      id = R.id.layout_contract_margin_rv_salemarket;
      RecyclerView layoutContractMarginRvSalemarket = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractMarginRvSalemarket == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_rong_ru;
      // tv_rong_ru and tv_rong_chu are the last two lookups, so a missing one is reported only
      // after all eighteen earlier ids have been found.
      TextView tvRongRu = ViewBindings.findChildViewById(rootView, id);
      if (tvRongRu == null) {
        break missingId;
      }

      id = R.id.tv_rong_chu;
      TextView tvRongChu = ViewBindings.findChildViewById(rootView, id);
      if (tvRongChu == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the root cast to LinearLayout comes last, so
      // a root of another class that contains every id throws ClassCastException here rather than
      // NullPointerException.
      return new AppFragmentMarginStandaloneBinding((LinearLayout) rootView, refreshLayout, llContent, headerView, layoutContractMarginMarginableAmount, layoutContractMarginPlateinLatestRate, layoutContractMarginPlateinLatestRateValue, layoutContractMarginPlateoutLatestdealValue, layoutContractMarginShellRate, layoutContractMarginRateTabDay, layoutContractMarginRateTabYear, layoutContractMarginRatesortTips, layoutContractMarginListTitle, layoutContractMarginContractList, layoutMarginHangqingListHolder, layoutContractMarginPlateoutGrade, layoutContractMarginRvBuymarket, layoutContractMarginRvSalemarket, llBottom, tvRongRu, tvRongChu);
    }
    // For example, if tv_rong_ru is absent, the eighteen earlier lookups pass, id holds
    // R.id.tv_rong_ru, tv_rong_chu is never searched, and the message ends with the name
    // getResourceName gives, of the form package:id/tv_rong_ru.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
