/*
 * Typed references for the dialog_sys_set_intput_pass layout: a LinearLayout root holding a
 * TextView named hint and an AppCompatEditText named inputPass. bind checks hint first, then
 * inputPass, and throws naming whichever is absent; both inflate overloads route through bind.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

public final class DialogSysSetIntputPassBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Looked up by R.id.hint, this is a separate view and not the EditText's own hint text, so
     * setting its text does not change inputPass.getHint().
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView hint;

    /**
     * Typed input is read from this reference, since the binding itself keeps no copy of it.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputPass;

    private DialogSysSetIntputPassBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull android.widget.TextView hint, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatEditText inputPass) {
        this.rootView = rootView;
        this.hint = hint;
        this.inputPass = inputPass;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogSysSetIntputPassBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogSysSetIntputPassBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_sys_set_intput_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogSysSetIntputPassBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }
            id = R.id.inputPass;
            AppCompatEditText inputPass = ViewBindings.findChildViewById(rootView, id);
            if (inputPass == null) {
                break missingId;
            }

            // The root is reachable only through getRoot(). This cast throws ClassCastException if
            // the inflated root is not a LinearLayout.
            return new DialogSysSetIntputPassBinding((LinearLayout) rootView, hint, inputPass);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
