/*
 * Binds the activity_optional_set layout to typed fields: a LinearLayout root, an included action
 * bar wrapped in its own binding, a TabLayout and a ViewPager. Both inflate overloads end in bind,
 * which looks up each required view by ID in a fixed order. It either builds the holder through
 * the private constructor or throws, naming the first ID it could not find.
 */
package com.drateren.newmtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.view.tablayout.TabLayout;
import com.drateren.newmtrader.R;

public final class ActivityOptionalSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Commonactionbar3Binding actionbar;

    @NonNull
    public final TabLayout tlView;

    @NonNull
    public final ViewPager vpView;

    private ActivityOptionalSetBinding(@NonNull LinearLayout rootView,
            @NonNull Commonactionbar3Binding actionbar, @NonNull TabLayout tlView,
            @NonNull ViewPager vpView) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.tlView = tlView;
        this.vpView = vpView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOptionalSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOptionalSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout params from parent but still
        // return the inflated root, not parent; attaching is a separate step, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_optional_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOptionalSetBinding bind(@NonNull View rootView) {
        // id always holds the ID looked up last, so leaving the labelled block early makes the
        // error name the view that was missing.
        int id;
        missingId: {
            View actionbar;
            id = R.id.actionbar;
            actionbar = ViewBindings.findChildViewById(rootView, id);
            // A missing action bar skips the whole branch and reaches the throw with id still
            // equal to R.id.actionbar.
            if (actionbar != null) {
                Commonactionbar3Binding binding_actionbar = Commonactionbar3Binding.bind(actionbar);
                id = R.id.tl_view;
                TabLayout tlView = ViewBindings.findChildViewById(rootView, id);
                if (tlView == null) {
                    break missingId;
                }

                id = R.id.vp_view;
                ViewPager vpView = ViewBindings.findChildViewById(rootView, id);
                if (vpView == null) {
                    break missingId;
                }

                // The cast assumes the layout root is a LinearLayout; any other root type fails
                // here with a ClassCastException.
                return new ActivityOptionalSetBinding((LinearLayout) rootView, binding_actionbar,
                        tlView, vpView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
