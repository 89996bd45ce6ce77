/*
 * Maps the seven TextViews of item_margin_huan_quan_tong_zhi_top onto final fields of a binding
 * rooted at a LinearLayout. Callers either inflate, which creates the tree and forwards its root,
 * or bind an existing tree. In both cases bind's sequential lookups decide success, and the first
 * missing id in lookup order ends the process with an exception.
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
 * Holds the views of item_margin_huan_quan_tong_zhi_top; bind sets every field, so none is null once an
 * instance exists.
 */
public final class ItemMarginHuanQuanTongZhiTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvKaiPing;

  @NonNull
  public final TextView tvQixian;

  @NonNull
  public final TextView tvNianlilve;

  @NonNull
  public final TextView tvDaiTongYiHuanQuanLiang;

  @NonNull
  public final TextView tvZuiWanHuanQuanShiJian;

  @NonNull
  public final TextView tvZhuangtai;

  /**
   * Every parameter is a TextView, so only position ties an argument to its field; bind passes
   * them in declaration order.
   */
  private ItemMarginHuanQuanTongZhiTopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDirection, @NonNull TextView tvKaiPing, @NonNull TextView tvQixian, @NonNull TextView tvNianlilve, @NonNull TextView tvDaiTongYiHuanQuanLiang, @NonNull TextView tvZuiWanHuanQuanShiJian, @NonNull TextView tvZhuangtai) {
    this.rootView = rootView;
    this.tvDirection = tvDirection;
    this.tvKaiPing = tvKaiPing;
    this.tvQixian = tvQixian;
    this.tvNianlilve = tvNianlilve;
    this.tvDaiTongYiHuanQuanLiang = tvDaiTongYiHuanQuanLiang;
    this.tvZuiWanHuanQuanShiJian = tvZuiWanHuanQuanShiJian;
    this.tvZhuangtai = tvZhuangtai;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarginHuanQuanTongZhiTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree; the root's own layout_ attributes have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarginHuanQuanTongZhiTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and then attaches by hand, so root below is the inflated view
    // whatever attachToParent says.
    View root = inflater.inflate(R.layout.item_margin_huan_quan_tong_zhi_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is stored between calls; binding the same tree twice yields two bindings over the same
   * views.
   */
  @NonNull
  public static ItemMarginHuanQuanTongZhiTopBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // tv_direction is tried first and tv_zhuangtai last; a tree lacking only tv_zhuangtai still
      // runs six successful lookups before failing.
      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_kai_ping;
      TextView tvKaiPing = ViewBindings.findChildViewById(rootView, id);
      if (tvKaiPing == null) {
        break missingId;
      }

      id = R.id.tv_qixian;
      TextView tvQixian = ViewBindings.findChildViewById(rootView, id);
      if (tvQixian == null) {
        break missingId;
      }

      id = R.id.tv_nianlilve;
      TextView tvNianlilve = ViewBindings.findChildViewById(rootView, id);
      if (tvNianlilve == null) {
        break missingId;
      }

      id = R.id.tv_dai_tong_yi_huan_quan_liang;
      TextView tvDaiTongYiHuanQuanLiang = ViewBindings.findChildViewById(rootView, id);
      if (tvDaiTongYiHuanQuanLiang == null) {
        break missingId;
      }

      id = R.id.tv_zui_wan_huan_quan_shi_jian;
      TextView tvZuiWanHuanQuanShiJian = ViewBindings.findChildViewById(rootView, id);
      if (tvZuiWanHuanQuanShiJian == null) {
        break missingId;
      }

      id = R.id.tv_zhuangtai;
      TextView tvZhuangtai = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuangtai == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ItemMarginHuanQuanTongZhiTopBinding((LinearLayout) rootView, tvDirection, tvKaiPing, tvQixian, tvNianlilve, tvDaiTongYiHuanQuanLiang, tvZuiWanHuanQuanShiJian, tvZhuangtai);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException whose message ends with the resource name of the absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
