/*
 * Connects the view tree of layout app_fragment_company_introduce to typed fields. The root is a
 * FixHorizontalScrollSwipeToRefresh kept as rootView and as refreshLayout. bind first finds a
 * PankouHeaderViewGroup with id header_view below it and then a FrameLayout with id container.
 * inflate creates a new tree from the layout and hands its root to bind, which throws
 * NullPointerException naming the first of the two ids it cannot find.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.module.contractdetail.view.FixHorizontalScrollSwipeToRefresh;
import com.drateren.newmtrader.module.contractdetail.view.PankouHeaderViewGroup;

/**
 * Holds the views of app_fragment_company_introduce; bind sets every field, so none is null once an
 * instance exists.
 */
public final class AppFragmentCompanyIntroduceBinding implements ViewBinding {
  @NonNull
  private final FixHorizontalScrollSwipeToRefresh rootView;

  /**
   * Same object as rootView; it is taken from the cast root, so no id check guards it.
   */
  @NonNull
  public final FixHorizontalScrollSwipeToRefresh refreshLayout;

  @NonNull
  public final PankouHeaderViewGroup headerView;

  @NonNull
  public final FrameLayout container;

  private AppFragmentCompanyIntroduceBinding(@NonNull FixHorizontalScrollSwipeToRefresh rootView, @NonNull FixHorizontalScrollSwipeToRefresh refreshLayout, @NonNull PankouHeaderViewGroup headerView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.headerView = headerView;
    this.container = container;
  }

  @Override
  @NonNull
  public FixHorizontalScrollSwipeToRefresh getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFragmentCompanyIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach leaves the root detached, and layout_ attributes on the layout's
    // root tag are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentCompanyIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the addView below attaches instead and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_fragment_company_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentCompanyIntroduceBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break reports the first absent view.
    int id;
    missingId: {
      // A root of another class throws ClassCastException here, before header_view is searched.
      FixHorizontalScrollSwipeToRefresh refreshLayout = (FixHorizontalScrollSwipeToRefresh) rootView;

      id = R.id.header_view;
      PankouHeaderViewGroup headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new AppFragmentCompanyIntroduceBinding((FixHorizontalScrollSwipeToRefresh) rootView, refreshLayout, headerView, container);
    }
    // If header_view is missing, id is R.id.header_view and container is not searched, so each
    // call reports at most one missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
