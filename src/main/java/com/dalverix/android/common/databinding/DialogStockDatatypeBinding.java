/*
 * Typed view references for the dialog_stock_datatype layout, whose root must be a LinearLayout.
 * Both inflate calls end in bind, which resolves four child views by id in order and throws naming
 * the first one missing. The root is exposed both through getRoot and as llRootview.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

public final class DialogStockDatatypeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Despite its iv prefix, ivCheck is an AppCompatCheckBox, not an ImageView, so it carries a
     * checked state.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox ivCheck;

    /**
     * Not looked up by id: bind assigns the root itself here, so llRootview and getRoot() are the
     * same object.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llRootview;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConfirm;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;

    private DialogStockDatatypeBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatCheckBox ivCheck, @androidx.annotation.NonNull android.widget.LinearLayout llRootview, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvCancel, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvConfirm, @androidx.annotation.NonNull android.widget.TextView tvTitle) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.llRootview = llRootview;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogStockDatatypeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call, so the returned view is the layout root
     * that bind expects. When attachToParent is true, parent must be non-null.
     */
    @androidx.annotation.NonNull
    public static DialogStockDatatypeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_stock_datatype, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run iv_check, tv_cancel, tv_confirm and then tv_title. The root cast sits
     * between the first and second lookup, so a root that is not a LinearLayout throws
     * ClassCastException only after iv_check has been found.
     */
    @androidx.annotation.NonNull
    public static DialogStockDatatypeBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_check;
            androidx.appcompat.widget.AppCompatCheckBox ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }
            LinearLayout llRootview = (LinearLayout) rootView;
            id = R.id.tv_cancel;
            androidx.appcompat.widget.AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            androidx.appcompat.widget.AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogStockDatatypeBinding((LinearLayout) rootView, ivCheck, llRootview, tvCancel, tvConfirm,
                    tvTitle);
        }
        // For example, if tv_confirm is absent, id was last set to R.id.tv_confirm before the
        // break, so the exception message ends in id/tv_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
