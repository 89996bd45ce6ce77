/*
 * Gives typed access to the views of the activity_forgetpassword layout. Both inflate overloads
 * inflate it and pass its root to bind, which resolves thirteen children by id, starting with
 * btn_findpw, and constructs an instance only if none is missing. Since the constructor is
 * private, every instance holds views that bind actually found, and the fields never change
 * afterwards.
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

public final class ActivityForgetpasswordBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind casts the root to it; callers reach it only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * btnFindpw is declared as TextView, so the layout may use any TextView subclass under
     * btn_findpw.
     */
    @NonNull
    public final TextView btnFindpw;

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

    /**
     * The AppCompat types of llPhone and tvPhone require LinearLayoutCompat and AppCompatTextView,
     * or subclasses, under those ids for bind to succeed.
     */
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
     * Stores the views without checks, relying on bind; the argument order at bind's call must
     * match, because same-typed parameters such as the three EditTexts would accept a swap
     * silently.
     */
    private ActivityForgetpasswordBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnFindpw, @NonNull EditText etAccount, @NonNull EditText etAuthcode,
            @NonNull EditText etRandomcode, @NonNull ImageView ivCheckRandomcode,
            @NonNull ImageView ivFinish, @NonNull ImageView ivRandomcode,
            @NonNull LinearLayout llCode, @NonNull LinearLayoutCompat llPhone,
            @NonNull LinearLayout llRandomcode, @NonNull LinearLayout top,
            @NonNull TextView tvGetauthcode, @NonNull AppCompatTextView tvPhone) {
        this.rootView = rootView;
        this.btnFindpw = btnFindpw;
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
    public static ActivityForgetpasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not generated from one and must come
        // from whoever attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityForgetpasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; with attachToRoot false the inflater returns
        // the new root, not parent, so bind checks the right view.
        View root = inflater.inflate(R.layout.activity_forgetpassword, parent, false);
        // Calls addView on parent, so true needs a non-null parent; attaching precedes bind, so
        // the root stays attached even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first missing id in lookup order is the one reported: with btn_findpw and et_authcode
     * both absent, the message names btn_findpw and no further lookups run.
     */
    @NonNull
    public static ActivityForgetpasswordBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.btn_findpw;
            // findChildViewById's generic result is cast to TextView here, so a view of an
            // unrelated class under btn_findpw throws ClassCastException before the null check.
            TextView btnFindpw = ViewBindings.findChildViewById(rootView, id);
            if (btnFindpw == null) {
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

            // The cast of the root to RelativeLayout runs after every child lookup, so it can fail
            // only when all thirteen children are present.
            return new ActivityForgetpasswordBinding((RelativeLayout) rootView, btnFindpw, etAccount,
                    etAuthcode, etRandomcode, ivCheckRandomcode, ivFinish, ivRandomcode, llCode,
                    llPhone, llRandomcode, top, tvGetauthcode, tvPhone);
        }
        // Reachable only via a break, so id holds the missing view's id, which getResourceName
        // expands to its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
