/*
 * Gives typed access to the views of the activity_bind_phone layout. Either inflate overload
 * inflates it and hands the root to bind, which finds thirteen children by id and builds an
 * instance only when all are present, otherwise throwing a NullPointerException that names the
 * first missing id. Each public field is assigned once from a non-null lookup, and getRoot returns
 * the RelativeLayout that bind was given.
 */
package com.dalverix.android.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.me.R;

public final class ActivityBindPhoneBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; bind casts the root to RelativeLayout, so the layout's top
     * element must be that class or a subclass.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText etAccount;

    @NonNull
    public final EditText etAuthcode;

    @NonNull
    public final EditText etRandomcode;

    @NonNull
    public final ImageView ivCheckRandomcode;

    @NonNull
    public final ImageView ivFinish;

    @NonNull
    public final ImageView ivRandomcode;

    @NonNull
    public final LinearLayout llCode;

    @NonNull
    public final LinearLayoutCompat llPhone;

    @NonNull
    public final LinearLayout llRandomcode;

    @NonNull
    public final LinearLayout top;

    /**
     * tvBind is typed TextView, so any TextView subclass under tv_bind satisfies bind, while a
     * view that is not a TextView there fails with ClassCastException.
     */
    @NonNull
    public final TextView tvBind;

    @NonNull
    public final TextView tvGetauthcode;

    @NonNull
    public final AppCompatTextView tvPhone;

    /**
     * Assignment only; bind has already checked every view, and since many parameters share a
     * type, swapping two in bind's call would compile yet wire the wrong views.
     */
    private ActivityBindPhoneBinding(@NonNull RelativeLayout rootView, @NonNull EditText etAccount,
            @NonNull EditText etAuthcode, @NonNull EditText etRandomcode,
            @NonNull ImageView ivCheckRandomcode, @NonNull ImageView ivFinish,
            @NonNull ImageView ivRandomcode, @NonNull LinearLayout llCode,
            @NonNull LinearLayoutCompat llPhone, @NonNull LinearLayout llRandomcode,
            @NonNull LinearLayout top, @NonNull TextView tvBind, @NonNull TextView tvGetauthcode,
            @NonNull AppCompatTextView tvPhone) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.etAuthcode = etAuthcode;
        this.etRandomcode = etRandomcode;
        this.ivCheckRandomcode = ivCheckRandomcode;
        this.ivFinish = ivFinish;
        this.ivRandomcode = ivRandomcode;
        this.llCode = llCode;
        this.llPhone = llPhone;
        this.llRandomcode = llRandomcode;
        this.top = top;
        this.tvBind = tvBind;
        this.tvGetauthcode = tvGetauthcode;
        this.tvPhone = tvPhone;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout params from one; the caller sets
        // them when attaching it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent lets the inflater create matching layout params, while attachToRoot
        // false makes it return the inflated root rather than parent, the view bind must inspect.
        View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
        // A true flag requires a non-null parent; the root is added before bind runs, so a failed
        // bind leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow a fixed order and stop at the first gap, e.g. with tv_bind and tv_phone both
     * absent the error names tv_bind, and later views are never searched.
     */
    @NonNull
    public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.et_account;
            // A view of the wrong class under this id throws ClassCastException at this
            // assignment, since findChildViewById's generic result is cast to the declared type.
            EditText etAccount = ViewBindings.findChildViewById(rootView, id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.et_authcode;
            EditText etAuthcode = ViewBindings.findChildViewById(rootView, id);
            if (etAuthcode == null) {
                break missingId;
            }

            id = R.id.et_randomcode;
            EditText etRandomcode = ViewBindings.findChildViewById(rootView, id);
            if (etRandomcode == null) {
                break missingId;
            }

            id = R.id.iv_check_randomcode;
            ImageView ivCheckRandomcode = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckRandomcode == null) {
                break missingId;
            }

            id = R.id.iv_finish;
            ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
            if (ivFinish == null) {
                break missingId;
            }

            id = R.id.iv_randomcode;
            ImageView ivRandomcode = ViewBindings.findChildViewById(rootView, id);
            if (ivRandomcode == null) {
                break missingId;
            }

            id = R.id.ll_code;
            LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
            if (llCode == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            LinearLayoutCompat llPhone = ViewBindings.findChildViewById(rootView, id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.ll_randomcode;
            LinearLayout llRandomcode = ViewBindings.findChildViewById(rootView, id);
            if (llRandomcode == null) {
                break missingId;
            }

            id = R.id.top;
            LinearLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.tv_bind;
            TextView tvBind = ViewBindings.findChildViewById(rootView, id);
            if (tvBind == null) {
                break missingId;
            }

            id = R.id.tv_getauthcode;
            TextView tvGetauthcode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetauthcode == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            // The root cast happens only after all thirteen children were found, so a root that is
            // not a RelativeLayout is reported only when no child is missing.
            return new ActivityBindPhoneBinding((RelativeLayout) rootView, etAccount, etAuthcode,
                    etRandomcode, ivCheckRandomcode, ivFinish, ivRandomcode, llCode, llPhone,
                    llRandomcode, top, tvBind, tvGetauthcode, tvPhone);
        }
        // Only a break reaches here, so id names the missing view; getResourceName expands it into
        // a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
