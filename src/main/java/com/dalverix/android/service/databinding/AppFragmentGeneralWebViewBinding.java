/*
 * Wraps an inflated web-view fragment layout whose root is a NestedScrollView and holds a direct
 * reference to its one required child, a ProgressWebView. Both inflate overloads end in bind, and
 * callers that already have the root view can call bind directly. bind fails fast when the child
 * is absent, so a constructed binding always has its web view.
 */
package com.dalverix.android.service.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.view.ProgressWebView;
import com.dalverix.android.service.R;

/**
 * A view binding for app_fragment_general_web_view.xml
 */
public final class AppFragmentGeneralWebViewBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

public final ProgressWebView progresswebview;

    private AppFragmentGeneralWebViewBinding(@NonNull 
NestedScrollView rootView,
     @NonNull 
ProgressWebView progresswebview
) {
        this.rootView = rootView;
        this.progresswebview = progresswebview;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppFragmentGeneralWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppFragmentGeneralWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view here; attaching is done by hand below. A null
        // parent with attachToParent true therefore throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.app_fragment_general_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppFragmentGeneralWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progresswebview;
            ProgressWebView progresswebview = ViewBindings.findChildViewById(rootView, id);
            if (progresswebview == null) {
                break missingId;
            }

            return new AppFragmentGeneralWebViewBinding((NestedScrollView) rootView, progresswebview
            );
        }
        // Reached only by breaking out of the block above, so id still holds the lookup that
        // failed and is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
