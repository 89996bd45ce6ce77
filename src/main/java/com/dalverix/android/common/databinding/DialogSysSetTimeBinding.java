/*
 * Typed view references for the dialog_sys_set_time layout: a LinearLayout root holding three
 * groups of six views each. The groups are LinearLayouts layoutRadio to layoutRadio5, RadioButtons
 * radio to radio5, and TextViews textView1 to textView6. Both inflate overloads hand the inflated
 * root to bind, which checks the groups in that order, layouts first, and throws on the first id
 * it cannot find. A returned binding therefore has all eighteen fields non-null, and the root is
 * available through getRoot.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;

/**
 * Instances come only from bind. Because every field is final, a binding cannot be pointed at
 * replacement views; picking up a changed hierarchy takes a new bind call.
 */
public final class DialogSysSetTimeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * The layout and radio groups start with an unsuffixed name and continue from 1 to 5, while
     * the TextViews run from 1 to 6. The suffixes therefore do not line up across groups: radio1
     * is the second RadioButton, but textView1 is the first TextView.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio1;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio2;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio3;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio4;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutRadio5;

    /**
     * Each RadioButton is bound on its own, and nothing in this class groups them or links one's
     * checked state to another's.
     */
    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio1;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio2;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio3;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio4;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radio5;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView1;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView2;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView3;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView4;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView5;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView6;

    /**
     * The parameter order matches the field order and the lookup order in bind. Within a group all
     * six parameters share a type, so swapping two of them would still compile and would silently
     * assign the wrong views.
     */
    private DialogSysSetTimeBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio1, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio2, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio3, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio4, @androidx.annotation.NonNull android.widget.LinearLayout layoutRadio5, @androidx.annotation.NonNull android.widget.RadioButton radio, @androidx.annotation.NonNull android.widget.RadioButton radio1, @androidx.annotation.NonNull android.widget.RadioButton radio2, @androidx.annotation.NonNull android.widget.RadioButton radio3, @androidx.annotation.NonNull android.widget.RadioButton radio4, @androidx.annotation.NonNull android.widget.RadioButton radio5, @androidx.annotation.NonNull android.widget.TextView textView1, @androidx.annotation.NonNull android.widget.TextView textView2, @androidx.annotation.NonNull android.widget.TextView textView3, @androidx.annotation.NonNull android.widget.TextView textView4, @androidx.annotation.NonNull android.widget.TextView textView5, @androidx.annotation.NonNull android.widget.TextView textView6) {
        this.rootView = rootView;
        this.layoutRadio = layoutRadio;
        this.layoutRadio1 = layoutRadio1;
        this.layoutRadio2 = layoutRadio2;
        this.layoutRadio3 = layoutRadio3;
        this.layoutRadio4 = layoutRadio4;
        this.layoutRadio5 = layoutRadio5;
        this.radio = radio;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the LinearLayout root.
     */
    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams. Those
     * attributes take effect only when a parent is supplied through the other overload.
     */
    @androidx.annotation.NonNull
    public static DialogSysSetTimeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while inflating with attachToRoot false lets the inflater build LayoutParams
     * from the root's layout_ attributes and still returns the root itself for bind. addView runs
     * separately, only when attachToParent is true, and then parent must be non-null.
     */
    @androidx.annotation.NonNull
    public static DialogSysSetTimeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_sys_set_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs 18 lookups: the six layouts, then the six radio buttons, then the six text views. Each
     * result is stored in a local of its concrete type, so a view of another class under one of
     * these ids fails with ClassCastException instead of taking the null path.
     */
    @androidx.annotation.NonNull
    public static DialogSysSetTimeBinding bind(@androidx.annotation.NonNull View rootView) {
        // Updated before each lookup, so that after a break it still holds the id that came back
        // null.
        int id;
        // A break from this labeled block skips the remaining lookups and the constructor call and
        // goes straight to the exception code below.
        missingId: {
            id = R.id.layout_radio;
            LinearLayout layoutRadio = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio == null) {
                break missingId;
            }
            id = R.id.layout_radio1;
            LinearLayout layoutRadio1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio1 == null) {
                break missingId;
            }
            id = R.id.layout_radio2;
            LinearLayout layoutRadio2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio2 == null) {
                break missingId;
            }
            id = R.id.layout_radio3;
            LinearLayout layoutRadio3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio3 == null) {
                break missingId;
            }
            id = R.id.layout_radio4;
            LinearLayout layoutRadio4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio4 == null) {
                break missingId;
            }
            id = R.id.layout_radio5;
            LinearLayout layoutRadio5 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadio5 == null) {
                break missingId;
            }
            id = R.id.radio;
            RadioButton radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }
            id = R.id.radio1;
            RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
            if (radio1 == null) {
                break missingId;
            }
            id = R.id.radio2;
            RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
            if (radio2 == null) {
                break missingId;
            }
            id = R.id.radio3;
            RadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
            if (radio3 == null) {
                break missingId;
            }
            id = R.id.radio4;
            RadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
            if (radio4 == null) {
                break missingId;
            }
            id = R.id.radio5;
            RadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
            if (radio5 == null) {
                break missingId;
            }
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }
            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }
            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }
            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }
            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order exactly. rootView is cast to
            // LinearLayout only here, so a root of a different type fails only after all 18
            // lookups have succeeded.
            return new DialogSysSetTimeBinding((LinearLayout) rootView, layoutRadio, layoutRadio1, layoutRadio2,
                    layoutRadio3, layoutRadio4, layoutRadio5, radio, radio1, radio2, radio3, radio4, radio5, textView1,
                    textView2, textView3, textView4, textView5, textView6);
        }
        // Example: if radio3 is absent, the six layouts and radio through radio2 are found. id is
        // then set to R.id.radio3, the lookup returns null, and the break leaves id unchanged, so
        // the message ends in id/radio3.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the all-or-nothing rule: callers never receive a binding with some fields
        // unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
