/*
 * Wraps the views of the dialog_double_verification layout so callers get typed references instead
 * of looking each view up themselves. Both inflate overloads end in bind, and a caller that
 * already has an inflated root can call bind directly. bind looks up each required child by id in
 * a fixed order and stops at the first one it cannot find, throwing an exception that names that
 * id, so any binding it returns has every field set. The root must be a FrameLayout, and it is
 * exposed twice: through getRoot and as layout_2.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.AccessSelectorLayout;

/**
 * Every field is final and set once in the private constructor, so bind, called directly or
 * through inflate, is the only way to get an instance. Holding the binding keeps each referenced
 * view reachable for as long as the binding itself is.
 */
public final class DialogDoubleVerificationBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy. It is the same object as layout_2, because bind passes the
     * cast rootView for both.
     */
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutCancel;

    @androidx.annotation.NonNull
    public final com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutConfirm;

    @androidx.annotation.NonNull
    public final android.widget.TextView accessDialogLayoutTvCancel;

    @androidx.annotation.NonNull
    public final android.widget.TextView accessDialogLayoutTvConfirm;

    /**
     * btMibao, btSetQA and btSms are typed as plain TextView, while btSendSMS is a real Button, so
     * code that configures them must go by the declared types and not by the bt prefix.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView btMibao;

    @androidx.annotation.NonNull
    public final android.widget.Button btSendSMS;

    @androidx.annotation.NonNull
    public final android.widget.TextView btSetQA;

    @androidx.annotation.NonNull
    public final android.widget.TextView btSms;

    /**
     * cbRemember is a CheckBox, and etContext, etPhone and etVerifyCode are EditTexts. Their
     * checked state and text are read straight from these references, because the binding keeps no
     * copy of either.
     */
    @androidx.annotation.NonNull
    public final android.widget.CheckBox cbRemember;

    @androidx.annotation.NonNull
    public final android.widget.EditText etContext;

    @androidx.annotation.NonNull
    public final android.widget.EditText etPhone;

    @androidx.annotation.NonNull
    public final android.widget.EditText etVerifyCode;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivLoading;

    /**
     * Not found by a child lookup: bind fills this with rootView itself cast to FrameLayout, so
     * layout_2 and getRoot() return the same object.
     */
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout layout_2;

    /**
     * Field names mirror the resource ids, for example ll_laoding becomes llLaoding. Renaming an
     * id in the layout therefore changes the R.id constant that bind looks up.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llLaoding;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llMibao;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llSms;

    @androidx.annotation.NonNull
    public final android.widget.Spinner spQa;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvContext;

    /**
     * tvLaodMsg, tvPhone and tvPySq are AppCompatTextView, unlike the other tv fields, which are
     * plain TextView.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLaodMsg;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvPhone;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvPySq;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvReload;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvRemember;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvVerifyCode;

    /**
     * Private, and reached only from bind after every lookup has succeeded. It copies each
     * argument into its field without checks and relies on bind for non-null values. The parameter
     * layout2 is stored in the field layout_2.
     */
    private DialogDoubleVerificationBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView, @androidx.annotation.NonNull com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutCancel, @androidx.annotation.NonNull com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutConfirm, @androidx.annotation.NonNull android.widget.TextView accessDialogLayoutTvCancel, @androidx.annotation.NonNull android.widget.TextView accessDialogLayoutTvConfirm, @androidx.annotation.NonNull android.widget.TextView btMibao, @androidx.annotation.NonNull android.widget.Button btSendSMS, @androidx.annotation.NonNull android.widget.TextView btSetQA, @androidx.annotation.NonNull android.widget.TextView btSms, @androidx.annotation.NonNull android.widget.CheckBox cbRemember, @androidx.annotation.NonNull android.widget.EditText etContext, @androidx.annotation.NonNull android.widget.EditText etPhone, @androidx.annotation.NonNull android.widget.EditText etVerifyCode, @androidx.annotation.NonNull android.widget.ImageView ivLoading, @androidx.annotation.NonNull android.widget.FrameLayout layout2, @androidx.annotation.NonNull android.widget.LinearLayout llLaoding, @androidx.annotation.NonNull android.widget.LinearLayout llLayout, @androidx.annotation.NonNull android.widget.LinearLayout llMibao, @androidx.annotation.NonNull android.widget.LinearLayout llSms, @androidx.annotation.NonNull android.widget.Spinner spQa, @androidx.annotation.NonNull android.widget.TextView tvContext, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvLaodMsg, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvPhone, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvPySq, @androidx.annotation.NonNull android.widget.TextView tvReload, @androidx.annotation.NonNull android.widget.TextView tvRemember, @androidx.annotation.NonNull android.widget.TextView tvVerifyCode) {
        this.rootView = rootView;
        this.accessDialogLayoutCancel = accessDialogLayoutCancel;
        this.accessDialogLayoutConfirm = accessDialogLayoutConfirm;
        this.accessDialogLayoutTvCancel = accessDialogLayoutTvCancel;
        this.accessDialogLayoutTvConfirm = accessDialogLayoutTvConfirm;
        this.btMibao = btMibao;
        this.btSendSMS = btSendSMS;
        this.btSetQA = btSetQA;
        this.btSms = btSms;
        this.cbRemember = cbRemember;
        this.etContext = etContext;
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.ivLoading = ivLoading;
        this.layout_2 = layout2;
        this.llLaoding = llLaoding;
        this.llLayout = llLayout;
        this.llMibao = llMibao;
        this.llSms = llSms;
        this.spQa = spQa;
        this.tvContext = tvContext;
        this.tvLaodMsg = tvLaodMsg;
        this.tvPhone = tvPhone;
        this.tvPySq = tvPySq;
        this.tvReload = tvReload;
        this.tvRemember = tvRemember;
        this.tvVerifyCode = tvVerifyCode;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower FrameLayout return type, which Java allows
     * as a covariant return.
     */
    @Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams and
     * nothing is attached. The caller has to add getRoot() to a container for the dialog to show.
     */
    @androidx.annotation.NonNull
    public static DialogDoubleVerificationBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so that inflate returns the layout's own root, which is
     * what bind needs, and not the parent. The parent is still passed so the root gets
     * LayoutParams built for that parent. When attachToParent is true, parent must be non-null,
     * because addView is called on it.
     */
    @androidx.annotation.NonNull
    public static DialogDoubleVerificationBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_double_verification, parent, false);
        if (attachToParent) {
            // Attaching after inflation appends the root as the last child of parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a root inflated from dialog_double_verification. It resolves 25 child views by id
     * and reuses the root itself for layout_2. Each result is stored in a local of a concrete
     * type, so a view of the wrong class under an id fails with ClassCastException rather than
     * taking the null path.
     */
    @androidx.annotation.NonNull
    public static DialogDoubleVerificationBinding bind(@androidx.annotation.NonNull View rootView) {
        // Set before each lookup, so that after a break it still holds the id of the view that
        // came back null.
        int id;
        // Any break out of this labeled block skips the remaining lookups and the return and lands
        // at the exception code below. Only a complete pass reaches the constructor.
        missingId: {
            id = R.id.access_dialog_layout_cancel;
            com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutCancel = ViewBindings.findChildViewById(rootView, id);
            if (accessDialogLayoutCancel == null) {
                break missingId;
            }
            id = R.id.access_dialog_layout_confirm;
            com.dalverix.android.common.view.AccessSelectorLayout accessDialogLayoutConfirm = ViewBindings.findChildViewById(rootView, id);
            if (accessDialogLayoutConfirm == null) {
                break missingId;
            }
            id = R.id.access_dialog_layout_tv_cancel;
            TextView accessDialogLayoutTvCancel = ViewBindings.findChildViewById(rootView, id);
            if (accessDialogLayoutTvCancel == null) {
                break missingId;
            }
            id = R.id.access_dialog_layout_tv_confirm;
            TextView accessDialogLayoutTvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (accessDialogLayoutTvConfirm == null) {
                break missingId;
            }
            id = R.id.bt_mibao;
            TextView btMibao = ViewBindings.findChildViewById(rootView, id);
            if (btMibao == null) {
                break missingId;
            }
            id = R.id.bt_sendSMS;
            Button btSendSMS = ViewBindings.findChildViewById(rootView, id);
            if (btSendSMS == null) {
                break missingId;
            }
            id = R.id.bt_setQA;
            TextView btSetQA = ViewBindings.findChildViewById(rootView, id);
            if (btSetQA == null) {
                break missingId;
            }
            id = R.id.bt_sms;
            TextView btSms = ViewBindings.findChildViewById(rootView, id);
            if (btSms == null) {
                break missingId;
            }
            id = R.id.cb_remember;
            CheckBox cbRemember = ViewBindings.findChildViewById(rootView, id);
            if (cbRemember == null) {
                break missingId;
            }
            id = R.id.et_context;
            EditText etContext = ViewBindings.findChildViewById(rootView, id);
            if (etContext == null) {
                break missingId;
            }
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.et_verify_code;
            EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerifyCode == null) {
                break missingId;
            }
            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }
            // The root is cast here rather than looked up. A root that is not a FrameLayout throws
            // ClassCastException partway through, after the 13 lookups above have already
            // succeeded.
            FrameLayout layout2 = (FrameLayout) rootView;
            id = R.id.ll_laoding;
            LinearLayout llLaoding = ViewBindings.findChildViewById(rootView, id);
            if (llLaoding == null) {
                break missingId;
            }
            id = R.id.ll_layout;
            LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLayout == null) {
                break missingId;
            }
            id = R.id.ll_mibao;
            LinearLayout llMibao = ViewBindings.findChildViewById(rootView, id);
            if (llMibao == null) {
                break missingId;
            }
            id = R.id.ll_sms;
            LinearLayout llSms = ViewBindings.findChildViewById(rootView, id);
            if (llSms == null) {
                break missingId;
            }
            id = R.id.sp_qa;
            Spinner spQa = ViewBindings.findChildViewById(rootView, id);
            if (spQa == null) {
                break missingId;
            }
            id = R.id.tv_context;
            TextView tvContext = ViewBindings.findChildViewById(rootView, id);
            if (tvContext == null) {
                break missingId;
            }
            id = R.id.tv_laod_msg;
            AppCompatTextView tvLaodMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvLaodMsg == null) {
                break missingId;
            }
            id = R.id.tv_phone;
            AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }
            id = R.id.tv_py_sq;
            AppCompatTextView tvPySq = ViewBindings.findChildViewById(rootView, id);
            if (tvPySq == null) {
                break missingId;
            }
            id = R.id.tv_reload;
            TextView tvReload = ViewBindings.findChildViewById(rootView, id);
            if (tvReload == null) {
                break missingId;
            }
            id = R.id.tv_remember;
            TextView tvRemember = ViewBindings.findChildViewById(rootView, id);
            if (tvRemember == null) {
                break missingId;
            }
            id = R.id.tv_verify_code;
            TextView tvVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCode == null) {
                break missingId;
            }

            // Reached only when all 25 lookups returned non-null. rootView is cast again for the
            // root field, and it is the same object as layout2.
            return new DialogDoubleVerificationBinding((FrameLayout) rootView, accessDialogLayoutCancel,
                    accessDialogLayoutConfirm, accessDialogLayoutTvCancel, accessDialogLayoutTvConfirm, btMibao,
                    btSendSMS, btSetQA, btSms, cbRemember, etContext, etPhone, etVerifyCode, ivLoading, layout2,
                    llLaoding, llLayout, llMibao, llSms, spQa, tvContext, tvLaodMsg, tvPhone, tvPySq, tvReload,
                    tvRemember, tvVerifyCode);
        }
        // Turns the failing numeric id into its full resource name for the message. For example,
        // if every lookup before et_phone succeeds and that one returns null, id still holds
        // R.id.et_phone, and the message ends in id/et_phone. The local String reuses the label's
        // name, which Java permits because labels and variables are in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException at bind or inflate time; no partly
        // filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
