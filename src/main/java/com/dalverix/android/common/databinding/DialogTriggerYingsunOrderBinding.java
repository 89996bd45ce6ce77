/*
 * Binds the dialog_trigger_yingsun_order layout to typed, public final view fields. inflate builds
 * the view tree from that layout resource, can add it to a parent, and passes the root to bind.
 * bind looks up thirty required descendants by id in a fixed order. Only when all are found does
 * it hand them, with the root, to the private constructor. A binding object therefore never holds
 * a null view, and a layout lacking any of the ids makes bind throw a NullPointerException naming
 * the first absent one instead of returning.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * the class keeps no state beyond the view references fixed at construction.
 */
public final class DialogTriggerYingsunOrderBinding implements ViewBinding {
    /**
     * Top-level view of the layout, the same object bind received, cast to LinearLayout; getRoot
     * returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each widget field's declared type must match, or be a supertype of, the class the layout
     * gives that id. bind assigns the looked-up view to a local of this type, and a mismatch
     * throws ClassCastException there rather than the missing-view exception.
     */
    @NonNull
    public final Button all;

    /**
     * Found under the id named exactly cbZhisunTrigger; renaming that id in the layout means
     * changing the lookup in bind as well.
     */
    @NonNull
    public final CheckBox cbZhisunTrigger;

    @NonNull
    public final CheckBox cbZhiyingTrigger;

    @NonNull
    public final RadioButton close;

    @NonNull
    public final TextView dialogBtnCancel;

    @NonNull
    public final TextView dialogBtnConfirm;

    @NonNull
    public final TextView dialogEditTextTitle;

    @NonNull
    public final EditText dialogEditTextYingsunNum;

    @NonNull
    public final EditText dialogEditTextZhisunDot;

    @NonNull
    public final EditText dialogEditTextZhisunPrice;

    @NonNull
    public final EditText dialogEditTextZhiyingDot;

    @NonNull
    public final EditText dialogEditTextZhiyingPrice;

    @NonNull
    public final TextView dialogTextTraderordertype;

    @NonNull
    public final TextView dialogTextTradervalidity;

    /**
     * Typed as AppCompatTextView rather than TextView, so the layout must supply that class or a
     * subclass for this id.
     */
    @NonNull
    public final AppCompatTextView dialogTextViewPrice;

    @NonNull
    public final TextView dialogTextViewYingsunBuySell;

    @NonNull
    public final AppCompatTextView dialogTextViewYingsunContract;

    @NonNull
    public final TextView dialogTvZhisunMoney;

    @NonNull
    public final TextView dialogTvZhiyingMoney;

    @NonNull
    public final Button four;

    @NonNull
    public final Button one;

    @NonNull
    public final RadioButton open;

    @NonNull
    public final Button three;

    @NonNull
    public final TextView tvContractname;

    @NonNull
    public final TextView tvCurrprice;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final Button two;

    /**
     * Container views are required just like the widgets: bind fails if zhisunChuL, zhisunR or
     * zhiyinChuL is absent from the layout.
     */
    @NonNull
    public final LinearLayout zhisunChuL;

    @NonNull
    public final RadioGroup zhisunR;

    @NonNull
    public final LinearLayout zhiyinChuL;

    private DialogTriggerYingsunOrderBinding(@NonNull LinearLayout rootView, @NonNull Button all,
            @NonNull CheckBox cbZhisunTrigger, @NonNull CheckBox cbZhiyingTrigger,
            @NonNull RadioButton close, @NonNull TextView dialogBtnCancel,
            @NonNull TextView dialogBtnConfirm, @NonNull TextView dialogEditTextTitle,
            @NonNull EditText dialogEditTextYingsunNum, @NonNull EditText dialogEditTextZhisunDot,
            @NonNull EditText dialogEditTextZhisunPrice, @NonNull EditText dialogEditTextZhiyingDot,
            @NonNull EditText dialogEditTextZhiyingPrice,
            @NonNull TextView dialogTextTraderordertype, @NonNull TextView dialogTextTradervalidity,
            @NonNull AppCompatTextView dialogTextViewPrice, @NonNull TextView dialogTextViewYingsunBuySell,
            @NonNull AppCompatTextView dialogTextViewYingsunContract,
            @NonNull TextView dialogTvZhisunMoney, @NonNull TextView dialogTvZhiyingMoney,
            @NonNull Button four, @NonNull Button one, @NonNull RadioButton open,
            @NonNull Button three, @NonNull TextView tvContractname, @NonNull TextView tvCurrprice,
            @NonNull TextView tvNum, @NonNull Button two, @NonNull LinearLayout zhisunChuL,
            @NonNull RadioGroup zhisunR, @NonNull LinearLayout zhiyinChuL) {
        // The fields keep the very views in the inflated hierarchy, so text or state set through
        // them changes what is shown on screen.
        this.rootView = rootView;
        this.all = all;
        this.cbZhisunTrigger = cbZhisunTrigger;
        this.cbZhiyingTrigger = cbZhiyingTrigger;
        this.close = close;
        this.dialogBtnCancel = dialogBtnCancel;
        this.dialogBtnConfirm = dialogBtnConfirm;
        this.dialogEditTextTitle = dialogEditTextTitle;
        this.dialogEditTextYingsunNum = dialogEditTextYingsunNum;
        this.dialogEditTextZhisunDot = dialogEditTextZhisunDot;
        this.dialogEditTextZhisunPrice = dialogEditTextZhisunPrice;
        this.dialogEditTextZhiyingDot = dialogEditTextZhiyingDot;
        this.dialogEditTextZhiyingPrice = dialogEditTextZhiyingPrice;
        this.dialogTextTraderordertype = dialogTextTraderordertype;
        this.dialogTextTradervalidity = dialogTextTradervalidity;
        this.dialogTextViewPrice = dialogTextViewPrice;
        this.dialogTextViewYingsunBuySell = dialogTextViewYingsunBuySell;
        this.dialogTextViewYingsunContract = dialogTextViewYingsunContract;
        this.dialogTvZhisunMoney = dialogTvZhisunMoney;
        this.dialogTvZhiyingMoney = dialogTvZhiyingMoney;
        this.four = four;
        this.one = one;
        this.open = open;
        this.three = three;
        this.tvContractname = tvContractname;
        this.tvCurrprice = tvCurrprice;
        this.tvNum = tvNum;
        this.two = two;
        this.zhisunChuL = zhisunChuL;
        this.zhisunR = zhisunR;
        this.zhiyinChuL = zhiyinChuL;
    }

    /**
     * Returns the same LinearLayout on every call; after a detached inflate, this is the view the
     * caller must place into a window or container.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. With a null parent the inflater cannot build layout parameters for
     * the root, so its layout_ attributes are not applied, and the tree is left detached.
     */
    @NonNull
    public static DialogTriggerYingsunOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTriggerYingsunOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so the root gets matching layout parameters.
        // Attaching is done separately because inflating with attachToRoot true would return the
        // parent, not the layout's root, and bind needs the root.
        View root = inflater.inflate(R.layout.dialog_trigger_yingsun_order, parent, false);
        // Precondition: attachToParent true requires a non-null parent, since addView is called on
        // it directly; with a null parent this line throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so if a child id is missing, the root has already
        // been added to parent when bind throws.
        return bind(root);
    }

    /**
     * Example: if the layout had every id except close, the lookups for all, cbZhisunTrigger and
     * cbZhiyingTrigger succeed. The fourth returns null with id still set to R.id.close, control
     * leaves the block, and the exception message ends with id/close.
     */
    @NonNull
    public static DialogTriggerYingsunOrderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block and is reported by its resource name below.
        int id;
        // The block ends in a return, so the code after it runs only when a break leaves the
        // block. id is assigned before each lookup, so at that point it names the view that just
        // failed.
        missingId: {
            id = R.id.all;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no descendant has the id or rootView is not a ViewGroup.
            Button all = ViewBindings.findChildViewById(rootView, id);
            if (all == null) {
                break missingId;
            }

            id = R.id.cbZhisunTrigger;
            CheckBox cbZhisunTrigger = ViewBindings.findChildViewById(rootView, id);
            if (cbZhisunTrigger == null) {
                break missingId;
            }

            id = R.id.cbZhiyingTrigger;
            CheckBox cbZhiyingTrigger = ViewBindings.findChildViewById(rootView, id);
            if (cbZhiyingTrigger == null) {
                break missingId;
            }

            id = R.id.close;
            RadioButton close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.dialog_btn_cancel;
            TextView dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogBtnCancel == null) {
                break missingId;
            }

            id = R.id.dialog_btn_confirm;
            TextView dialogBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dialogBtnConfirm == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_title;
            TextView dialogEditTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextTitle == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_yingsun_num;
            EditText dialogEditTextYingsunNum = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextYingsunNum == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_zhisun_dot;
            EditText dialogEditTextZhisunDot = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextZhisunDot == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_zhisun_price;
            EditText dialogEditTextZhisunPrice = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextZhisunPrice == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_zhiying_dot;
            EditText dialogEditTextZhiyingDot = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextZhiyingDot == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text_zhiying_price;
            EditText dialogEditTextZhiyingPrice = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditTextZhiyingPrice == null) {
                break missingId;
            }

            id = R.id.dialog_text_traderordertype;
            TextView dialogTextTraderordertype = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTraderordertype == null) {
                break missingId;
            }

            id = R.id.dialog_text_tradervalidity;
            TextView dialogTextTradervalidity = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTradervalidity == null) {
                break missingId;
            }

            id = R.id.dialog_text_view_price;
            AppCompatTextView dialogTextViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextViewPrice == null) {
                break missingId;
            }

            id = R.id.dialog_text_view_yingsun_buy_sell;
            TextView dialogTextViewYingsunBuySell = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextViewYingsunBuySell == null) {
                break missingId;
            }

            id = R.id.dialog_text_view_yingsun_contract;
            AppCompatTextView dialogTextViewYingsunContract = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextViewYingsunContract == null) {
                break missingId;
            }

            id = R.id.dialog_tv_zhisun_money;
            TextView dialogTvZhisunMoney = ViewBindings.findChildViewById(rootView, id);
            if (dialogTvZhisunMoney == null) {
                break missingId;
            }

            id = R.id.dialog_tv_zhiying_money;
            TextView dialogTvZhiyingMoney = ViewBindings.findChildViewById(rootView, id);
            if (dialogTvZhiyingMoney == null) {
                break missingId;
            }

            // Lookup order matters only for reporting: with several ids missing, the earliest in
            // this sequence is the one named in the exception.
            id = R.id.four;
            Button four = ViewBindings.findChildViewById(rootView, id);
            if (four == null) {
                break missingId;
            }

            id = R.id.one;
            Button one = ViewBindings.findChildViewById(rootView, id);
            if (one == null) {
                break missingId;
            }

            id = R.id.open;
            RadioButton open = ViewBindings.findChildViewById(rootView, id);
            if (open == null) {
                break missingId;
            }

            id = R.id.three;
            Button three = ViewBindings.findChildViewById(rootView, id);
            if (three == null) {
                break missingId;
            }

            id = R.id.tv_contractname;
            TextView tvContractname = ViewBindings.findChildViewById(rootView, id);
            if (tvContractname == null) {
                break missingId;
            }

            id = R.id.tv_currprice;
            TextView tvCurrprice = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrprice == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.two;
            Button two = ViewBindings.findChildViewById(rootView, id);
            if (two == null) {
                break missingId;
            }

            id = R.id.zhisunChuL;
            LinearLayout zhisunChuL = ViewBindings.findChildViewById(rootView, id);
            if (zhisunChuL == null) {
                break missingId;
            }

            id = R.id.zhisunR;
            RadioGroup zhisunR = ViewBindings.findChildViewById(rootView, id);
            if (zhisunR == null) {
                break missingId;
            }

            id = R.id.zhiyinChuL;
            LinearLayout zhiyinChuL = ViewBindings.findChildViewById(rootView, id);
            if (zhiyinChuL == null) {
                break missingId;
            }

            // Reached only after all thirty lookups succeeded. The cast of rootView to
            // LinearLayout is the last check and throws ClassCastException if the layout root is
            // some other view type.
            return new DialogTriggerYingsunOrderBinding((LinearLayout) rootView, all, cbZhisunTrigger,
                    cbZhiyingTrigger, close, dialogBtnCancel, dialogBtnConfirm, dialogEditTextTitle,
                    dialogEditTextYingsunNum, dialogEditTextZhisunDot, dialogEditTextZhisunPrice,
                    dialogEditTextZhiyingDot, dialogEditTextZhiyingPrice, dialogTextTraderordertype,
                    dialogTextTradervalidity, dialogTextViewPrice, dialogTextViewYingsunBuySell,
                    dialogTextViewYingsunContract, dialogTvZhisunMoney, dialogTvZhiyingMoney, four,
                    one, open, three, tvContractname, tvCurrprice, tvNum, two, zhisunChuL,
                    zhisunR, zhiyinChuL);
        }
        // getResourceName turns the numeric id into its package:type/entry form so the message is
        // readable; it is computed only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing id surfaces as this NullPointerException; no partially filled binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
