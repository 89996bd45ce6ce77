/*
 * Binds the dialog_yingsun_order layout to typed, public final view fields. inflate builds the
 * view tree from that layout, can add it to a parent, and passes the root to bind. bind looks up
 * twenty-nine required descendants by id in a fixed order and reuses the root itself as
 * dialogEditTextLayout. When all are present, it hands those thirty views and the root to the
 * private constructor. A returned binding therefore has no null field, while a layout missing any
 * looked-up id makes bind throw a NullPointerException naming the first absent one.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

/**
 * Only bind can create instances, since the constructor is private; inflate routes through it, so
 * both entry points apply the same checks.
 */
public final class DialogYingsunOrderBinding implements ViewBinding {
    /**
     * Top-level LinearLayout of the layout, returned by getRoot; dialogEditTextLayout refers to
     * this same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button all;

    /**
     * Looked up under the id cb_zhisun_trigger, whose spelling differs from the field name, so
     * check bind before renaming either the field or the id.
     */
    @NonNull
    public final CheckBox cbZhisunTrigger;

    @NonNull
    public final CheckBox cbZhiyingTrigger;

    @NonNull
    public final TextView dialogBtnCancel;

    @NonNull
    public final TextView dialogBtnConfirm;

    /**
     * Not a separate child: bind sets it to the root view, so it is identical to what getRoot
     * returns, and any change made through it changes the root.
     */
    @NonNull
    public final LinearLayout dialogEditTextLayout;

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
     * The tradervalidity group has four required views, an ImageView and a RelativeLayout under
     * each of the close and open ids; all four must exist for bind to succeed.
     */
    @NonNull
    public final ImageView dialogTextTradervalidityCloseArrow;

    @NonNull
    public final RelativeLayout dialogTextTradervalidityCloseRl;

    @NonNull
    public final ImageView dialogTextTradervalidityOpenArrow;

    @NonNull
    public final RelativeLayout dialogTextTradervalidityOpenRl;

    /**
     * The AppCompatTextView type means the view under dialog_text_view_price must be that class or
     * a subclass; a plain TextView there makes bind throw ClassCastException at the assignment.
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
    public final Button three;

    @NonNull
    public final TextView tvContractname;

    @NonNull
    public final TextView tvCurrprice;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final Button two;

    private DialogYingsunOrderBinding(@NonNull LinearLayout rootView, @NonNull Button all,
            @NonNull CheckBox cbZhisunTrigger, @NonNull CheckBox cbZhiyingTrigger,
            @NonNull TextView dialogBtnCancel, @NonNull TextView dialogBtnConfirm,
            @NonNull LinearLayout dialogEditTextLayout, @NonNull TextView dialogEditTextTitle,
            @NonNull EditText dialogEditTextYingsunNum, @NonNull EditText dialogEditTextZhisunDot,
            @NonNull EditText dialogEditTextZhisunPrice, @NonNull EditText dialogEditTextZhiyingDot,
            @NonNull EditText dialogEditTextZhiyingPrice,
            @NonNull TextView dialogTextTraderordertype, @NonNull TextView dialogTextTradervalidity,
            @NonNull ImageView dialogTextTradervalidityCloseArrow,
            @NonNull RelativeLayout dialogTextTradervalidityCloseRl,
            @NonNull ImageView dialogTextTradervalidityOpenArrow,
            @NonNull RelativeLayout dialogTextTradervalidityOpenRl,
            @NonNull AppCompatTextView dialogTextViewPrice,
            @NonNull TextView dialogTextViewYingsunBuySell,
            @NonNull AppCompatTextView dialogTextViewYingsunContract,
            @NonNull TextView dialogTvZhisunMoney, @NonNull TextView dialogTvZhiyingMoney,
            @NonNull Button four, @NonNull Button one, @NonNull Button three,
            @NonNull TextView tvContractname, @NonNull TextView tvCurrprice, @NonNull TextView tvNum,
            @NonNull Button two) {
        // References point into the live view hierarchy, so updating a widget through a field
        // updates what is displayed.
        this.rootView = rootView;
        this.all = all;
        this.cbZhisunTrigger = cbZhisunTrigger;
        this.cbZhiyingTrigger = cbZhiyingTrigger;
        this.dialogBtnCancel = dialogBtnCancel;
        this.dialogBtnConfirm = dialogBtnConfirm;
        this.dialogEditTextLayout = dialogEditTextLayout;
        this.dialogEditTextTitle = dialogEditTextTitle;
        this.dialogEditTextYingsunNum = dialogEditTextYingsunNum;
        this.dialogEditTextZhisunDot = dialogEditTextZhisunDot;
        this.dialogEditTextZhisunPrice = dialogEditTextZhisunPrice;
        this.dialogEditTextZhiyingDot = dialogEditTextZhiyingDot;
        this.dialogEditTextZhiyingPrice = dialogEditTextZhiyingPrice;
        this.dialogTextTraderordertype = dialogTextTraderordertype;
        this.dialogTextTradervalidity = dialogTextTradervalidity;
        this.dialogTextTradervalidityCloseArrow = dialogTextTradervalidityCloseArrow;
        this.dialogTextTradervalidityCloseRl = dialogTextTradervalidityCloseRl;
        this.dialogTextTradervalidityOpenArrow = dialogTextTradervalidityOpenArrow;
        this.dialogTextTradervalidityOpenRl = dialogTextTradervalidityOpenRl;
        this.dialogTextViewPrice = dialogTextViewPrice;
        this.dialogTextViewYingsunBuySell = dialogTextViewYingsunBuySell;
        this.dialogTextViewYingsunContract = dialogTextViewYingsunContract;
        this.dialogTvZhisunMoney = dialogTvZhisunMoney;
        this.dialogTvZhiyingMoney = dialogTvZhiyingMoney;
        this.four = four;
        this.one = one;
        this.three = three;
        this.tvContractname = tvContractname;
        this.tvCurrprice = tvCurrprice;
        this.tvNum = tvNum;
        this.two = two;
    }

    /**
     * Always the same LinearLayout; after a detached inflate, the caller must add it to a window
     * or container itself.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes get no layout parameters from a
     * container and the tree stays detached.
     */
    @NonNull
    public static DialogYingsunOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogYingsunOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. Attaching separately keeps the inflater's
        // return value as the layout root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.dialog_yingsun_order, parent, false);
        // attachToParent true is valid only with a non-null parent, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a layout that fails the checks has already been added to
        // parent when the exception propagates.
        return bind(root);
    }

    /**
     * Example: a layout lacking only dialog_tv_zhiying_money passes the first twenty-one lookups
     * (the root reuse is not a lookup). It then breaks with id equal to
     * R.id.dialog_tv_zhiying_money, and the message ends in id/dialog_tv_zhiying_money.
     */
    @NonNull
    public static DialogYingsunOrderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block and is reported by its resource name below.
        int id;
        // Control falls out of this block only through break, because its last statement returns.
        // id is set before each lookup, so at a break it holds the id whose lookup returned null.
        missingId: {
            id = R.id.all;
            // findChildViewById searches only descendants of rootView and returns null when none
            // carries the id, including when rootView is not a ViewGroup.
            Button all = ViewBindings.findChildViewById(rootView, id);
            if (all == null) {
                break missingId;
            }

            id = R.id.cb_zhisun_trigger;
            CheckBox cbZhisunTrigger = ViewBindings.findChildViewById(rootView, id);
            if (cbZhisunTrigger == null) {
                break missingId;
            }

            id = R.id.cb_zhiying_trigger;
            CheckBox cbZhiyingTrigger = ViewBindings.findChildViewById(rootView, id);
            if (cbZhiyingTrigger == null) {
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

            // Taken from the root rather than searched, since the child search never matches
            // rootView itself. No null check is needed because rootView is non-null. The cast
            // throws ClassCastException if the root is not a LinearLayout, and it does so before
            // the remaining lookups run.
            LinearLayout dialogEditTextLayout = (LinearLayout) rootView;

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

            // The four tradervalidity views are checked in this order: close arrow, close
            // container, open arrow, open container. With several missing, the earliest is the one
            // reported.
            id = R.id.dialog_text_tradervalidity_close_arrow;
            ImageView dialogTextTradervalidityCloseArrow = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTradervalidityCloseArrow == null) {
                break missingId;
            }

            id = R.id.dialog_text_tradervalidity_close_rl;
            RelativeLayout dialogTextTradervalidityCloseRl = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTradervalidityCloseRl == null) {
                break missingId;
            }

            id = R.id.dialog_text_tradervalidity_open_arrow;
            ImageView dialogTextTradervalidityOpenArrow = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTradervalidityOpenArrow == null) {
                break missingId;
            }

            id = R.id.dialog_text_tradervalidity_open_rl;
            RelativeLayout dialogTextTradervalidityOpenRl = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextTradervalidityOpenRl == null) {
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

            // Buttons four, one and three are looked up in that order and two comes last; the
            // order only decides which missing id is reported first.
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

            // Reached only when all twenty-nine lookups found their views. rootView is passed
            // twice: as the root, and again through dialogEditTextLayout as a field.
            return new DialogYingsunOrderBinding((LinearLayout) rootView, all, cbZhisunTrigger,
                    cbZhiyingTrigger, dialogBtnCancel, dialogBtnConfirm, dialogEditTextLayout,
                    dialogEditTextTitle, dialogEditTextYingsunNum, dialogEditTextZhisunDot,
                    dialogEditTextZhisunPrice, dialogEditTextZhiyingDot, dialogEditTextZhiyingPrice,
                    dialogTextTraderordertype, dialogTextTradervalidity,
                    dialogTextTradervalidityCloseArrow, dialogTextTradervalidityCloseRl,
                    dialogTextTradervalidityOpenArrow, dialogTextTradervalidityOpenRl,
                    dialogTextViewPrice, dialogTextViewYingsunBuySell, dialogTextViewYingsunContract,
                    dialogTvZhisunMoney, dialogTvZhiyingMoney, four, one, three, tvContractname,
                    tvCurrprice, tvNum, two);
        }
        // getResourceName yields the package:type/entry name for id, giving a readable message; it
        // runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing id always ends here with NullPointerException; no partially filled binding is
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
