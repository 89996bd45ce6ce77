/*
 * Inflates or wraps fragment_optional_tab, a FrameLayout root, and exposes six children as typed
 * fields: a LinearLayout, a TabLayout, an ImageView, a plain View, a ViewPager and a ViewStub.
 * Both inflate overloads end in bind, which fetches the six ids in order and throws a
 * NullPointerException naming the first one absent. A binding is only built when every one of
 * them, the stub included, is still in the hierarchy.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.dalverix.android.common.view.tablayout.TabLayout;
import com.drateren.newmtrader.R;

/**
 * Holds the views of fragment_optional_tab; bind sets every field, so none is null once an
 * instance exists.
 */
public final class FragmentOptionalTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llOptional;

  @NonNull
  public final TabLayout tlView;

  @NonNull
  public final ImageView ivTabmenu;

  @NonNull
  public final View v;

  /**
   * This is the androidx.viewpager ViewPager, not the ViewPager2 used in AppFragmentZongheBinding.
   * A ViewPager2 carrying vp_view would fail this lookup with ClassCastException.
   */
  @NonNull
  public final ViewPager vpView;

  /**
   * Refers to the ViewStub itself. Once the stub is inflated it is taken out of the hierarchy, and
   * this field does not follow the inflated view.
   */
  @NonNull
  public final ViewStub vsView;

  private FragmentOptionalTabBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llOptional, @NonNull TabLayout tlView, @NonNull ImageView ivTabmenu, @NonNull View v, @NonNull ViewPager vpView, @NonNull ViewStub vsView) {
    this.rootView = rootView;
    this.llOptional = llOptional;
    this.tlView = tlView;
    this.ivTabmenu = ivTabmenu;
    this.v = v;
    this.vpView = vpView;
    this.vsView = vsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_optional_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalTabBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      id = R.id.ll_optional;
      LinearLayout llOptional = ViewBindings.findChildViewById(rootView, id);
      if (llOptional == null) {
        break missingId;
      }

      id = R.id.tl_view;
      TabLayout tlView = ViewBindings.findChildViewById(rootView, id);
      if (tlView == null) {
        break missingId;
      }

      id = R.id.iv_tabmenu;
      ImageView ivTabmenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTabmenu == null) {
        break missingId;
      }

      // The lookup only requires that some descendant carries the id v; any View class is
      // accepted.
      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.vp_view;
      ViewPager vpView = ViewBindings.findChildViewById(rootView, id);
      if (vpView == null) {
        break missingId;
      }

      id = R.id.vs_view;
      ViewStub vsView = ViewBindings.findChildViewById(rootView, id);
      if (vsView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The FrameLayout cast of the root is the last
      // check and throws ClassCastException for any other root class.
      return new FragmentOptionalTabBinding((FrameLayout) rootView, llOptional, tlView, ivTabmenu, v, vpView, vsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
