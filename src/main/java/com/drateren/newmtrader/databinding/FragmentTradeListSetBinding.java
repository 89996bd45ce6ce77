/*
 * Inflates or wraps fragment_trade_list_set and exposes nineteen children of its LinearLayout root
 * as typed fields. Fifteen of them come as five triples (holding, suspend, delegate, deal and
 * cash), each a RelativeLayout, a TextView and a plain View. The other four are a TabLayout, a
 * TextView and two RecyclerViews. Both inflate overloads end in bind, which looks the nineteen ids
 * up in field order and throws a NullPointerException naming the first one absent, so a returned
 * binding has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalverix.android.common.view.tablayout.TabLayout;
import com.drateren.newmtrader.R;

/**
 * Holds the views of fragment_trade_list_set; bind sets every field, so none is null once an
 * instance exists.
 */
public final class FragmentTradeListSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of the five triples. Every triple keeps the same room, tv, dot order in the fields, the
   * constructor parameters and the lookups, so adding a sixth means extending all of these plus
   * the constructor call at the end of bind.
   */
  @NonNull
  public final RelativeLayout fragmentTradeListSetRoomHolding;

  @NonNull
  public final TextView fragmentTradeListSetTvHolding;

  /**
   * Typed as plain View, so any view class with this id is accepted. The other four dot fields
   * work the same way.
   */
  @NonNull
  public final View fragmentTradeListSetDotHolding;

  @NonNull
  public final RelativeLayout fragmentTradeListSetRoomSuspend;

  @NonNull
  public final TextView fragmentTradeListSetTvSuspend;

  @NonNull
  public final View fragmentTradeListSetDotSuspend;

  @NonNull
  public final RelativeLayout fragmentTradeListSetRoomDelegate;

  @NonNull
  public final TextView fragmentTradeListSetTvDelegate;

  @NonNull
  public final View fragmentTradeListSetDotDelegate;

  @NonNull
  public final RelativeLayout fragmentTradeListSetRoomDeal;

  @NonNull
  public final TextView fragmentTradeListSetTvDeal;

  @NonNull
  public final View fragmentTradeListSetDotDeal;

  @NonNull
  public final RelativeLayout fragmentTradeListSetRoomCash;

  @NonNull
  public final TextView fragmentTradeListSetTvCash;

  @NonNull
  public final View fragmentTradeListSetDotCash;

  /**
   * Uses the same TabLayout class as FragmentOptionalTabBinding, from
   * com.dalverix.android.common.view.tablayout rather than the Material one.
   */
  @NonNull
  public final TabLayout tablayout2;

  @NonNull
  public final TextView tvEdit;

  /**
   * rvShow and rvHide are two separate RecyclerViews. bind only checks that both exist and sets no
   * adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView rvShow;

  @NonNull
  public final RecyclerView rvHide;

  /**
   * Takes all twenty views by position, rootView first and the rest in field order. Swapping two
   * same-typed arguments, such as two TextViews, would still compile but bind the wrong views.
   */
  private FragmentTradeListSetBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout fragmentTradeListSetRoomHolding, @NonNull TextView fragmentTradeListSetTvHolding, @NonNull View fragmentTradeListSetDotHolding, @NonNull RelativeLayout fragmentTradeListSetRoomSuspend, @NonNull TextView fragmentTradeListSetTvSuspend, @NonNull View fragmentTradeListSetDotSuspend, @NonNull RelativeLayout fragmentTradeListSetRoomDelegate, @NonNull TextView fragmentTradeListSetTvDelegate, @NonNull View fragmentTradeListSetDotDelegate, @NonNull RelativeLayout fragmentTradeListSetRoomDeal, @NonNull TextView fragmentTradeListSetTvDeal, @NonNull View fragmentTradeListSetDotDeal, @NonNull RelativeLayout fragmentTradeListSetRoomCash, @NonNull TextView fragmentTradeListSetTvCash, @NonNull View fragmentTradeListSetDotCash, @NonNull TabLayout tablayout2, @NonNull TextView tvEdit, @NonNull RecyclerView rvShow, @NonNull RecyclerView rvHide) {
    this.rootView = rootView;
    this.fragmentTradeListSetRoomHolding = fragmentTradeListSetRoomHolding;
    this.fragmentTradeListSetTvHolding = fragmentTradeListSetTvHolding;
    this.fragmentTradeListSetDotHolding = fragmentTradeListSetDotHolding;
    this.fragmentTradeListSetRoomSuspend = fragmentTradeListSetRoomSuspend;
    this.fragmentTradeListSetTvSuspend = fragmentTradeListSetTvSuspend;
    this.fragmentTradeListSetDotSuspend = fragmentTradeListSetDotSuspend;
    this.fragmentTradeListSetRoomDelegate = fragmentTradeListSetRoomDelegate;
    this.fragmentTradeListSetTvDelegate = fragmentTradeListSetTvDelegate;
    this.fragmentTradeListSetDotDelegate = fragmentTradeListSetDotDelegate;
    this.fragmentTradeListSetRoomDeal = fragmentTradeListSetRoomDeal;
    this.fragmentTradeListSetTvDeal = fragmentTradeListSetTvDeal;
    this.fragmentTradeListSetDotDeal = fragmentTradeListSetDotDeal;
    this.fragmentTradeListSetRoomCash = fragmentTradeListSetRoomCash;
    this.fragmentTradeListSetTvCash = fragmentTradeListSetTvCash;
    this.fragmentTradeListSetDotCash = fragmentTradeListSetDotCash;
    this.tablayout2 = tablayout2;
    this.tvEdit = tvEdit;
    this.rvShow = rvShow;
    this.rvHide = rvHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root itself, the same object bind received and cast.
    return rootView;
  }

  @NonNull
  public static FragmentTradeListSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradeListSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind always sees its root. The parent argument only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_trade_list_set, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws NullPointerException
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradeListSetBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // If any view is absent, the later lookups are skipped. Example: with the holding triple
      // present and the suspend room missing, the break runs with id equal to
      // fragment_trade_list_set_room_suspend, and the suspend tv and dot are never searched.
      id = R.id.fragment_trade_list_set_room_holding;
      RelativeLayout fragmentTradeListSetRoomHolding = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetRoomHolding == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_tv_holding;
      TextView fragmentTradeListSetTvHolding = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetTvHolding == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_dot_holding;
      View fragmentTradeListSetDotHolding = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetDotHolding == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_room_suspend;
      RelativeLayout fragmentTradeListSetRoomSuspend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetRoomSuspend == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_tv_suspend;
      TextView fragmentTradeListSetTvSuspend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetTvSuspend == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_dot_suspend;
      View fragmentTradeListSetDotSuspend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetDotSuspend == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_room_delegate;
      RelativeLayout fragmentTradeListSetRoomDelegate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetRoomDelegate == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_tv_delegate;
      TextView fragmentTradeListSetTvDelegate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetTvDelegate == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_dot_delegate;
      View fragmentTradeListSetDotDelegate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetDotDelegate == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_room_deal;
      RelativeLayout fragmentTradeListSetRoomDeal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetRoomDeal == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_tv_deal;
      TextView fragmentTradeListSetTvDeal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetTvDeal == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_dot_deal;
      View fragmentTradeListSetDotDeal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetDotDeal == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_room_cash;
      RelativeLayout fragmentTradeListSetRoomCash = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetRoomCash == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_tv_cash;
      TextView fragmentTradeListSetTvCash = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetTvCash == null) {
        break missingId;
      }

      id = R.id.fragment_trade_list_set_dot_cash;
      View fragmentTradeListSetDotCash = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTradeListSetDotCash == null) {
        break missingId;
      }

      // The five triples are done and the remaining four lookups follow. A failure from here on
      // means all fifteen triple views were found.
      id = R.id.tablayout2;
      TabLayout tablayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tablayout2 == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.rv_show;
      RecyclerView rvShow = ViewBindings.findChildViewById(rootView, id);
      if (rvShow == null) {
        break missingId;
      }

      // Last lookup. When it succeeds, execution falls through to the return and leaves the
      // labeled block without a break.
      id = R.id.rv_hide;
      RecyclerView rvHide = ViewBindings.findChildViewById(rootView, id);
      if (rvHide == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after nineteen lookups, so a root
      // of another class fails with ClassCastException even when all ids are present.
      return new FragmentTradeListSetBinding((LinearLayout) rootView, fragmentTradeListSetRoomHolding, fragmentTradeListSetTvHolding, fragmentTradeListSetDotHolding, fragmentTradeListSetRoomSuspend, fragmentTradeListSetTvSuspend, fragmentTradeListSetDotSuspend, fragmentTradeListSetRoomDelegate, fragmentTradeListSetTvDelegate, fragmentTradeListSetDotDelegate, fragmentTradeListSetRoomDeal, fragmentTradeListSetTvDeal, fragmentTradeListSetDotDeal, fragmentTradeListSetRoomCash, fragmentTradeListSetTvCash, fragmentTradeListSetDotCash, tablayout2, tvEdit, rvShow, rvHide);
    }
    // Runs only after a break. id is then the first absent view's id, and getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause, and
    // it propagates unless caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
