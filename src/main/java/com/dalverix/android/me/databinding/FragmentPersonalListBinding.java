/*
 * Gives typed access to the views of the fragment_personal_list layout: inflate inflates it and
 * passes the root to bind, which finds six children by id and builds an instance only when all
 * exist, otherwise throwing a NullPointerException naming the first missing id. The RecyclerView
 * field is only looked up; nothing here sets an adapter or layout manager on it.
 */
package com.dalverix.android.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.me.R;

public final class FragmentPersonalListBinding implements ViewBinding {
    /**
     * Held as RelativeLayout because bind casts the root to that type; getRoot is its only
     * accessor.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView fragmentPersonalListIvDarkly;

    @NonNull
    public final ImageView fragmentPersonalListIvNews;

    @NonNull
    public final ImageView fragmentPersonalListIvNewsCount;

    @NonNull
    public final ImageView fragmentPersonalListIvSet;

    @NonNull
    public final LinearLayoutCompat fragmentPersonalListLlTop;

    /**
     * Typed as RecyclerView, so the view under fragment_personal_list_recycle must be a
     * RecyclerView or subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerView fragmentPersonalListRecycle;

    /**
     * Assignment only; four of the parameters are ImageViews, so their order in bind's call must
     * match this list or views would be wired to the wrong fields without a compile error.
     */
    private FragmentPersonalListBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView fragmentPersonalListIvDarkly,
            @NonNull ImageView fragmentPersonalListIvNews,
            @NonNull ImageView fragmentPersonalListIvNewsCount,
            @NonNull ImageView fragmentPersonalListIvSet,
            @NonNull LinearLayoutCompat fragmentPersonalListLlTop,
            @NonNull RecyclerView fragmentPersonalListRecycle) {
        this.rootView = rootView;
        this.fragmentPersonalListIvDarkly = fragmentPersonalListIvDarkly;
        this.fragmentPersonalListIvNews = fragmentPersonalListIvNews;
        this.fragmentPersonalListIvNewsCount = fragmentPersonalListIvNewsCount;
        this.fragmentPersonalListIvSet = fragmentPersonalListIvSet;
        this.fragmentPersonalListLlTop = fragmentPersonalListLlTop;
        this.fragmentPersonalListRecycle = fragmentPersonalListRecycle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPersonalListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and the
        // caller supplies them on attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPersonalListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields layout params for parent while returning
        // the inflated root itself, the view bind needs.
        View root = inflater.inflate(R.layout.fragment_personal_list, parent, false);
        // True requires a non-null parent; the root is added before bind, so it stays in parent if
        // bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order below and stop at the first gap: if iv_news_count is missing but
     * iv_news is present, the message names fragment_personal_list_iv_news_count.
     */
    @NonNull
    public static FragmentPersonalListBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.fragment_personal_list_iv_darkly;
            ImageView fragmentPersonalListIvDarkly = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListIvDarkly == null) {
                break missingId;
            }

            id = R.id.fragment_personal_list_iv_news;
            ImageView fragmentPersonalListIvNews = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListIvNews == null) {
                break missingId;
            }

            id = R.id.fragment_personal_list_iv_news_count;
            ImageView fragmentPersonalListIvNewsCount = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListIvNewsCount == null) {
                break missingId;
            }

            id = R.id.fragment_personal_list_iv_set;
            ImageView fragmentPersonalListIvSet = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListIvSet == null) {
                break missingId;
            }

            id = R.id.fragment_personal_list_ll_top;
            LinearLayoutCompat fragmentPersonalListLlTop = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListLlTop == null) {
                break missingId;
            }

            id = R.id.fragment_personal_list_recycle;
            RecyclerView fragmentPersonalListRecycle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPersonalListRecycle == null) {
                break missingId;
            }

            // The RelativeLayout cast comes after all six lookups, so a wrong root type is
            // reported only when no child is missing.
            return new FragmentPersonalListBinding((RelativeLayout) rootView,
                    fragmentPersonalListIvDarkly, fragmentPersonalListIvNews,
                    fragmentPersonalListIvNewsCount, fragmentPersonalListIvSet,
                    fragmentPersonalListLlTop, fragmentPersonalListRecycle);
        }
        // Reached only through a break, so id is the missing one; getResourceName turns it into a
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
