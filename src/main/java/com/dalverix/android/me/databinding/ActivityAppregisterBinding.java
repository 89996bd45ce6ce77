/*
 * Gives typed access to the views of the activity_appregister layout. Both inflate overloads
 * inflate it and pass the root to bind, which looks up sixteen children by id and, only if every
 * one is found, builds an instance holding them with the RelativeLayout root. Instances come only
 * from bind, so each public field is a view found under that root and never changes. A missing
 * child ends bind with a NullPointerException naming its id.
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

import com.dalverix.android.common.view.AccessLinkTextView;
import com.dalverix.android.me.R;

public final class ActivityAppregisterBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; its RelativeLayout type comes from the cast in
     * bind, so the layout's root element must be a RelativeLayout or subclass.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as the module's AccessLinkTextView, so the view with this id must be that class or a
     * subclass; like each public field it is set once from a non-null lookup.
     */
    @NonNull
    public final AccessLinkTextView activityAppregisterAgreementContent;

    /**
     * Declared only as View, so bind accepts any view class under this id, and callers need a cast
     * to use anything beyond View's own methods.
     */
    @NonNull
    public final View activityAppregisterCheck;

    @NonNull
    public final LinearLayout activityAppregisterCheckRoom;

    @NonNull
    public final TextView btnRegister;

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

    @NonNull
    public final TextView tvGetauthcode;

    @NonNull
    public final AppCompatTextView tvPhone;

    /**
     * Does only assignments, because every check happens in bind first; the argument order in
     * bind's final call must match this list, since several parameters share a type and a swap
     * would still compile.
     */
    private ActivityAppregisterBinding(@NonNull RelativeLayout rootView,
            @NonNull AccessLinkTextView activityAppregisterAgreementContent,
            @NonNull View activityAppregisterCheck,
            @NonNull LinearLayout activityAppregisterCheckRoom, @NonNull TextView btnRegister,
            @NonNull EditText etAccount, @NonNull EditText etAuthcode,
            @NonNull EditText etRandomcode, @NonNull ImageView ivCheckRandomcode,
            @NonNull ImageView ivFinish, @NonNull ImageView ivRandomcode,
            @NonNull LinearLayout llCode, @NonNull LinearLayoutCompat llPhone,
            @NonNull LinearLayout llRandomcode, @NonNull LinearLayout top,
            @NonNull TextView tvGetauthcode, @NonNull AppCompatTextView tvPhone) {
        this.rootView = rootView;
        this.activityAppregisterAgreementContent = activityAppregisterAgreementContent;
        this.activityAppregisterCheck = activityAppregisterCheck;
        this.activityAppregisterCheckRoom = activityAppregisterCheckRoom;
        this.btnRegister = btnRegister;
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
        this.tvGetauthcode = tvGetauthcode;
        this.tvPhone = tvPhone;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppregisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a parent and the
        // caller supplies them when it adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppregisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can build layout params suited to it, but attachToRoot
        // stays false so the call returns the inflated root itself rather than parent, which is
        // what bind has to receive and cast.
        View root = inflater.inflate(R.layout.activity_appregister, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it; the add
        // happens before bind, so if a child is missing the exception is thrown with the root
        // already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view of this layout; because the lookups run in a fixed order,
     * the reported id is the first missing one, e.g. with both et_account and tv_phone absent the
     * message names et_account.
     */
    @NonNull
    public static ActivityAppregisterBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.activity_appregister_agreement_content;
            // findChildViewById is generic, so a view found under this id but of another class
            // fails with ClassCastException at this assignment, before the null check runs.
            AccessLinkTextView activityAppregisterAgreementContent = ViewBindings.findChildViewById(rootView, id);
            if (activityAppregisterAgreementContent == null) {
                break missingId;
            }

            id = R.id.activity_appregister_check;
            View activityAppregisterCheck = ViewBindings.findChildViewById(rootView, id);
            if (activityAppregisterCheck == null) {
                break missingId;
            }

            id = R.id.activity_appregister_check_room;
            LinearLayout activityAppregisterCheckRoom = ViewBindings.findChildViewById(rootView, id);
            if (activityAppregisterCheckRoom == null) {
                break missingId;
            }

            id = R.id.btn_register;
            TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.et_account;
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

            // Reached only after all sixteen lookups succeed; the root's cast to RelativeLayout is
            // checked last, so a wrong root type surfaces only when every child exists.
            return new ActivityAppregisterBinding((RelativeLayout) rootView,
                    activityAppregisterAgreementContent, activityAppregisterCheck,
                    activityAppregisterCheckRoom, btnRegister, etAccount, etAuthcode, etRandomcode,
                    ivCheckRandomcode, ivFinish, ivRandomcode, llCode, llPhone, llRandomcode, top,
                    tvGetauthcode, tvPhone);
        }
        // Reached only through a break, so id is the failing one; getResourceName turns that
        // number into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
