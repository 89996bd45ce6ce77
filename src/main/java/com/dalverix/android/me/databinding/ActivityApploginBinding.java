/*
 * Holds typed references to the views of the activity_applogin layout, whose root is a
 * RelativeLayout. inflate builds the layout from an inflater and hands the root to bind; bind
 * looks up each required child by id in a fixed order, and either passes all of them to the
 * private constructor or throws on the first one not found. Every view field is final and set once
 * in the constructor, so callers read views straight from the fields once inflate or bind returns.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.view.AccessLinkTextView;
import com.dalverix.android.me.R;

public final class ActivityApploginBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it was
   * given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AccessLinkTextView, so if the layout placed a different view class under this id,
   * bind would fail with a ClassCastException rather than through its null check.
   */
  @NonNull
  public final AccessLinkTextView activityApploginAgreementContent;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View activityApploginCheck;

  @NonNull
  public final LinearLayout activityApploginCheckRoom;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etAuthcode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRandomcode;

  @NonNull
  public final ImageView ivCheckRandomcode;

  @NonNull
  public final AppCompatImageView ivFacebook;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final AppCompatImageView ivGoogleplus;

  @NonNull
  public final ImageView ivHideorshowPw;

  @NonNull
  public final AppCompatImageView ivOther;

  @NonNull
  public final AppCompatImageView ivQq;

  @NonNull
  public final ImageView ivRandomcode;

  @NonNull
  public final AppCompatImageView ivWebo;

  @NonNull
  public final AppCompatImageView ivWechat;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayoutCompat llPhone;

  @NonNull
  public final LinearLayout llRandomcode;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvCodeLogin;

  @NonNull
  public final TextView tvForgetpw;

  @NonNull
  public final TextView tvGetauthcode;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvRegister;

  /**
   * Private, so instances come only from bind, directly or through inflate, which means every
   * argument has already been found and is non-null.
   */
  private ActivityApploginBinding(@NonNull RelativeLayout rootView,
      @NonNull AccessLinkTextView activityApploginAgreementContent,
      @NonNull View activityApploginCheck,
      @NonNull LinearLayout activityApploginCheckRoom, @NonNull TextView btnLogin,
      @NonNull EditText etAccount, @NonNull EditText etAuthcode, @NonNull EditText etPassword,
      @NonNull EditText etRandomcode, @NonNull ImageView ivCheckRandomcode,
      @NonNull AppCompatImageView ivFacebook, @NonNull ImageView ivFinish,
      @NonNull AppCompatImageView ivGoogleplus, @NonNull ImageView ivHideorshowPw,
      @NonNull AppCompatImageView ivOther, @NonNull AppCompatImageView ivQq,
      @NonNull ImageView ivRandomcode, @NonNull AppCompatImageView ivWebo,
      @NonNull AppCompatImageView ivWechat, @NonNull LinearLayout llCode,
      @NonNull LinearLayout llPassword, @NonNull LinearLayoutCompat llPhone,
      @NonNull LinearLayout llRandomcode, @NonNull LinearLayout top, @NonNull TextView tvCodeLogin,
      @NonNull TextView tvForgetpw, @NonNull TextView tvGetauthcode, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvRegister) {
    this.rootView = rootView;
    this.activityApploginAgreementContent = activityApploginAgreementContent;
    this.activityApploginCheck = activityApploginCheck;
    this.activityApploginCheckRoom = activityApploginCheckRoom;
    this.btnLogin = btnLogin;
    this.etAccount = etAccount;
    this.etAuthcode = etAuthcode;
    this.etPassword = etPassword;
    this.etRandomcode = etRandomcode;
    this.ivCheckRandomcode = ivCheckRandomcode;
    this.ivFacebook = ivFacebook;
    this.ivFinish = ivFinish;
    this.ivGoogleplus = ivGoogleplus;
    this.ivHideorshowPw = ivHideorshowPw;
    this.ivOther = ivOther;
    this.ivQq = ivQq;
    this.ivRandomcode = ivRandomcode;
    this.ivWebo = ivWebo;
    this.ivWechat = ivWechat;
    this.llCode = llCode;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.llRandomcode = llRandomcode;
    this.top = top;
    this.tvCodeLogin = tvCodeLogin;
    this.tvForgetpw = tvForgetpw;
    this.tvGetauthcode = tvGetauthcode;
    this.tvPhone = tvPhone;
    this.tvRegister = tvRegister;
  }

  /**
   * Returns the RelativeLayout root captured by bind, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater does not apply
   * parent layout params to the root.
   */
  @NonNull
  public static ActivityApploginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static ActivityApploginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so the returned view is the layout root itself; a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_applogin, parent, false);
    // Attaching by hand after inflation keeps bind receiving the layout root, whereas letting the
    // inflater attach would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first required view that cannot be found aborts the whole bind, so a partly
   * filled binding is never built.
   */
  @NonNull
  public static ActivityApploginBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labeled block, it still holds the
    // id of the view that was missing.
    int id;
    // A labeled block used as a forward jump: break missingId skips the constructor call and falls
    // through to the error below; the label and the later local string share a name without
    // conflict because labels live in their own namespace.
    missingId: {
      id = R.id.activity_applogin_agreement_content;
      // findChildViewById searches the views beneath rootView, not rootView itself, and a null
      // result means no such view exists there.
      AccessLinkTextView activityApploginAgreementContent = ViewBindings.findChildViewById(rootView, id);
      if (activityApploginAgreementContent == null) {
        break missingId;
      }

      id = R.id.activity_applogin_check;
      View activityApploginCheck = ViewBindings.findChildViewById(rootView, id);
      if (activityApploginCheck == null) {
        break missingId;
      }

      id = R.id.activity_applogin_check_room;
      LinearLayout activityApploginCheckRoom = ViewBindings.findChildViewById(rootView, id);
      if (activityApploginCheckRoom == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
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

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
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

      id = R.id.iv_facebook;
      AppCompatImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacked iv_finish, every lookup up to iv_facebook would succeed,
      // this break would fire with id equal to R.id.iv_finish, and the thrown message would end
      // with a name of the form package:id/iv_finish.
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_googleplus;
      AppCompatImageView ivGoogleplus = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleplus == null) {
        break missingId;
      }

      id = R.id.iv_hideorshow_pw;
      ImageView ivHideorshowPw = ViewBindings.findChildViewById(rootView, id);
      if (ivHideorshowPw == null) {
        break missingId;
      }

      id = R.id.iv_other;
      AppCompatImageView ivOther = ViewBindings.findChildViewById(rootView, id);
      if (ivOther == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      AppCompatImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_randomcode;
      ImageView ivRandomcode = ViewBindings.findChildViewById(rootView, id);
      if (ivRandomcode == null) {
        break missingId;
      }

      id = R.id.iv_webo;
      AppCompatImageView ivWebo = ViewBindings.findChildViewById(rootView, id);
      if (ivWebo == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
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

      // Each lookup follows the same set-id, find, break-on-null pattern; a new required view
      // needs a lookup here plus a field, constructor parameter and assignment in matching
      // positions.
      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_code_login;
      TextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.tv_forgetpw;
      TextView tvForgetpw = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetpw == null) {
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

      id = R.id.tv_register;
      AppCompatTextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if bind was
      // given a root that is not a RelativeLayout.
      return new ActivityApploginBinding((RelativeLayout) rootView, activityApploginAgreementContent,
          activityApploginCheck, activityApploginCheckRoom, btnLogin, etAccount, etAuthcode,
          etPassword, etRandomcode, ivCheckRandomcode, ivFacebook, ivFinish, ivGoogleplus,
          ivHideorshowPw, ivOther, ivQq, ivRandomcode, ivWebo, ivWechat, llCode, llPassword,
          llPhone, llRandomcode, top, tvCodeLogin, tvForgetpw, tvGetauthcode, tvPhone, tvRegister);
    }
    // Runs only after a break; getResourceName turns the numeric id into a readable name of the
    // form package:type/entry and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a missing layout view surfaces as an unchecked
    // failure at bind time rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
