/*
 * Builds a centered AlertDialog through a fluent chain. The dialog can hold a title, stacked
 * message views, a two-button or single-button row, an optional highlighted tip and an optional
 * clickable bottom line. build(context) must come first: it inflates the layout, wires the button
 * clicks and creates the dialog. Setters then change views and store callbacks, and show() sizes
 * the root to 90% of the window width and applies the cancel flags. Button clicks call the stored
 * callbacks and close the dialog, setting the dialog field to null, and the dismiss listener
 * clears the confirm and cancel callbacks. So a closed instance needs build again before show or
 * gravity.
 */
package com.dalverix.android.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.view.AccessSelectorLayout;
import com.dalverix.android.common.view.AccessTextView;

public class AccessBottomTextDialog {

    private static AccessBottomTextDialog instance;
    private Context context;
    private AlertDialog.Builder builder;
    private AccessSelectorLayout rootLayout;
    private AccessTextView title;
    private LinearLayout wrapper;
    private TextView cancelTv;
    private TextView confirmTv;
    private FrameLayout cancelLayout;
    private AccessSelectorLayout confirmLayout;
    private LinearLayout btnLayout;
    private TextView bottomText;
    private LinearLayout bottomTextL;

    private AlertDialog dialog;
    private boolean mCanceledOnTouchOutside = false;
    private boolean mCancelable = false;
    private CancelBtnListener cancelBtnListener;
    private ConfirmBtnListener confirmBtnListener;
    private ConfirmBtnCallback confirmBtnCallback;
    private TextView highLightTips;
    private LinearLayout singleBtnLayout;
    private TextView singleBtnConfirm;
    private BottomLinkCallback bottomLinkCallback;

    private AccessSelectorLayout singleConfirmLayout;

    /**
     * Creates a new object on every call, so separate dialogs share no state.
     */
    public static AccessBottomTextDialog getInstance() {
        return new AccessBottomTextDialog();
    }

    /**
     * Re-inflates the whole layout on each call, which discards views configured earlier; the
     * dialog is only created when the field is null, as it is on a fresh object or after a button
     * or the bottom link has closed it.
     */
    public AccessBottomTextDialog build(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        initView();
        builder.setView(rootLayout);
        if (dialog == null) {
            dialog = builder.create();
            // Transparent window background so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(R.color.full_transparent);
            // 弹窗消失时清除回调
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // This listener runs on every way the dialog closes, including back and
                    // outside taps when allowed, so a reused object never calls a callback meant
                    // for the earlier showing.
                    if (confirmBtnListener != null) {
                        confirmBtnListener = null;
                    }
                    if (cancelBtnListener != null) {
                        cancelBtnListener = null;
                    }
                    if (confirmBtnCallback != null) {
                        confirmBtnCallback = null;
                    }
                }
            });
        }
        return this;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The root must be an AccessSelectorLayout, and show() later expects its layout params to
        // be FrameLayout params.
        rootLayout = (AccessSelectorLayout) LayoutInflater.from(context).inflate(R.layout.access_bottom_text_dialog_layout, null);
        title = (AccessTextView) rootLayout.findViewById(R.id.access_dialog_layout_title);
        wrapper = (LinearLayout) rootLayout.findViewById(R.id.access_dialog_layout_wrapper);
        cancelTv = (TextView) rootLayout.findViewById(R.id.access_dialog_layout_tv_cancel);
        confirmTv = (TextView) rootLayout.findViewById(R.id.access_dialog_layout_tv_confirm);
        cancelLayout = (FrameLayout) rootLayout.findViewById(R.id.access_dialog_layout_cancel);
        confirmLayout = (AccessSelectorLayout) rootLayout.findViewById(R.id.access_dialog_layout_confirm);
        btnLayout = rootLayout.findViewById(R.id.access_dialog_layout_btnlayout);
        highLightTips = rootLayout.findViewById(R.id.access_dialog_layout_highlight_tips);
        singleBtnLayout = rootLayout.findViewById(R.id.access_dialog_layout_singlebtn_layout);
        singleBtnConfirm = rootLayout.findViewById(R.id.access_dialog_singlelayout_tv_confirm);
        singleConfirmLayout = rootLayout.findViewById(R.id.access_dialog_singlelayout_confirm);
        bottomText = rootLayout.findViewById(R.id.bottomText);
        bottomTextL = rootLayout.findViewById(R.id.bottomTextL);

        // The single button reuses confirmBtnListener, not ConfirmBtnCallback, and always closes
        // afterwards.
        singleConfirmLayout.setOnClickListener(v -> {
            if (confirmBtnListener != null) {
                confirmBtnListener.onConfirm();
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });
        // Closes first and calls onCancel after, so the listener runs with the dialog already
        // gone.
        cancelLayout.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (cancelBtnListener != null) {
                cancelBtnListener.onCancel();
            }
        });
        // A ConfirmBtnCallback takes priority: it decides whether to close, and on false the
        // dialog stays open and the callback stays set for the next tap. Without one, the plain
        // listener fires once, is cleared, and the dialog closes.
        confirmLayout.setOnClickListener(v -> {
            if (confirmBtnCallback != null) {
                if (confirmBtnCallback.onConfirm()) {
                    if (dialog != null) {
                        confirmBtnCallback = null;
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            } else {
                if (confirmBtnListener != null) {
                    confirmBtnListener.onConfirm();
                    confirmBtnListener = null;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });
        // Starts in the two-button state; singleBtn switches it.
        showSingleBtnLayout(false);
    }

    /**
     * Exactly one of the two button rows is visible at a time.
     */
    private void showSingleBtnLayout(boolean isShow) {
        if (isShow) {
            singleBtnLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        } else {
            singleBtnLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only stored; applied to the dialog in show(), so its place within the chain does not matter.
     */
    public AccessBottomTextDialog isCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * 点击外部可取消
     */
    public AccessBottomTextDialog isCancelableByOutside(boolean canceledOnTouchOutside) {
        // Also only stored until show().
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    @Deprecated
    public AccessBottomTextDialog titleBold() {
        return this;
    }

    public AccessBottomTextDialog singleBtn() {
        showSingleBtnLayout(true);
        return this;
    }

    /**
     * Unlike most setters this acts on the dialog window at once, so it needs build to have
     * created the dialog.
     */
    public AccessBottomTextDialog gravity(int gravity) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
        }
        return this;
    }


    /**
     * A null text keeps the layout's label while still switching to the single-button row.
     */
    public AccessBottomTextDialog singleBtn(String confirm) {
        showSingleBtnLayout(true);
        if (confirm != null) {
            singleBtnConfirm.setText(confirm);
        }
        return this;
    }

    /**
     * Null or empty text leaves the title as it is; otherwise the title is made visible in case it
     * is GONE, then filled.
     */
    public AccessBottomTextDialog title(String text) {
        if (text == null) return this;
        if (text.length() == 0) return this;
        if (title.getVisibility() == View.GONE) {
            title.setVisibility(View.VISIBLE);
        }
        title.setText(text);
        return this;
    }

    /**
     * 设置底部文字提示
     */
    public AccessBottomTextDialog setBottomTextShowListener(String promptMassage, String quickLoginConfirm, int colorId, BottomLinkCallback callback) {
        // Joins prompt and link text with one space and makes everything after the prompt a link.
        // Example: "Read" and "Terms" give "Read Terms", length 10, so the span runs from 4 to 10
        // and covers " Terms". A tap calls the callback, then closes the dialog.
        String result = promptMassage + " " + quickLoginConfirm;
        if (TextUtils.isEmpty(result)) {
            return this;
        }
        this.bottomLinkCallback = callback;
        bottomTextL.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(result);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClickLink();
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // colorId is a color resource id, resolved each time the span is drawn; the
                // underline is removed so the link shows by color alone.
                textPaint.setColor(context.getResources().getColor(colorId));
                textPaint.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, promptMassage.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomText.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public AccessBottomTextDialog message(String message) {
        // Defaults to centered text.
        return message(message, Gravity.CENTER);
    }

    /**
     * 设置弹窗消息内容
     *
     * @param gravity 文字对齐方式
     */
    public AccessBottomTextDialog message(String message, int gravity) {

        // Supplies the defaults: spacing value 2, 30dp left and right and 20dp top and bottom,
        // each converted to pixels for the current screen.
        return message(message, gravity, 2F, DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 20));
    }

    public AccessBottomTextDialog message(SpannableStringBuilder message, int gravity) {
        return message(message, gravity, 2F, DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 20));
    }

    /**
     * @param lineSpacingMultiplier 行间距
     */
    public AccessBottomTextDialog message(CharSequence message, int gravity, float lineSpacingMultiplier, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Each call appends a new TextView to the wrapper, so several calls stack messages in call
        // order; null or empty text adds nothing. lineSpacingMultiplier goes into setLineSpacing's
        // first argument, which is extra spacing in pixels, with the multiplier fixed at 1. Text
        // is 14sp.
        if (message == null) return this;
        if (message.length() == 0) return this;
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setLineSpacing(lineSpacingMultiplier, 1F);
        messageView.setTextColor(context.getResources().getColor(
                R.color.colorGray_333333));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        messageView.setGravity(gravity);
        wrapper.addView(messageView);
        return this;
    }

    /**
     * @param lineSpacingMultiplier 行间距
     * @param needClickFunction     是否需要可点击功能
     */
    public AccessBottomTextDialog message(String message, int gravity, float lineSpacingMultiplier, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean needClickFunction) {
        // Same as the CharSequence version, except that with needClickFunction web URLs in the
        // text are turned into links and made tappable through LinkMovementMethod. Emptiness is
        // checked with CommonUtils.isEmpty.
        if (message == null) return this;
        if (CommonUtils.isEmpty(message)) return this;
        TextView messageView = new TextView(context);
        messageView.setText(message);
        if (needClickFunction) {
            Linkify.addLinks(messageView, Linkify.WEB_URLS);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        messageView.setLineSpacing(lineSpacingMultiplier, 1F);
        messageView.setTextColor(context.getResources().getColor(
                R.color.colorGray_333333));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        messageView.setGravity(gravity);
        wrapper.addView(messageView);
        return this;
    }

    /**
     * message消息支持html用以显示HyperLink
     */
    public AccessBottomTextDialog messageHtml(String message) {
        // Renders the string as HTML, uses 30dp padding on all sides and centers the view
        // horizontally within the wrapper, which is itself switched to center its children.
        // ScrollingMovementMethod lets long text scroll inside the view.
        if (message == null) return this;
        if (message.length() == 0) return this;
        TextView messageView = new TextView(context);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(Html.fromHtml(message, null, null));
        messageView.setLineSpacing(2F, 1F);
        messageView.setTextColor(context.getResources().getColor(
                R.color.colorGray_333333));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DensityUtil.dp2px(context, 30);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(0x13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(messageView, layoutParams);
        return this;
    }

    /**
     * Removes everything added before, including message views, then adds the view; message calls
     * made afterwards append below it.
     */
    public AccessBottomTextDialog setCustomView(View customView) {
        wrapper.removeAllViews();
        wrapper.addView(customView);
        return this;
    }

    public AccessBottomTextDialog setCancelBtnListener(CancelBtnListener cancelBtnListener) {
        this.cancelBtnListener = cancelBtnListener;
        return this;
    }

    /**
     * Used by the two-button confirm only when no ConfirmBtnCallback is set, and by the single
     * button in any case.
     */
    public AccessBottomTextDialog setConfirmBtnListener(ConfirmBtnListener confirmBtnListener) {
        this.confirmBtnListener = confirmBtnListener;
        return this;
    }

    /**
     * Empty or null text keeps the current label, but the listener is replaced even when it is
     * null.
     */
    public AccessBottomTextDialog setCancelBtnListener(String cancel, CancelBtnListener cancelBtnListener) {
        if (cancel != null && cancel.length() != 0) {
            cancelTv.setText(cancel);
        }
        this.cancelBtnListener = cancelBtnListener;
        return this;
    }

    public AccessBottomTextDialog setCancelBtnText(String cancel) {
        if (cancel != null && cancel.length() != 0) {
            cancelTv.setText(cancel);
        }
        return this;
    }

    public AccessBottomTextDialog setConfirmBtnListener(String confirmText, ConfirmBtnListener confirmBtnListener) {
        if ((confirmText != null) && confirmText.length() != 0) {
            confirmTv.setText(confirmText);
        }
        this.confirmBtnListener = confirmBtnListener;
        return this;
    }

    public AccessBottomTextDialog setConfirmBtnText(String confirmText) {
        if ((confirmText != null) && confirmText.length() != 0) {
            confirmTv.setText(confirmText);
        }
        return this;
    }

    /**
     * Takes precedence over confirmBtnListener on the two-button confirm.
     */
    public AccessBottomTextDialog setConfirmCallback(ConfirmBtnCallback confirmBtnCallback) {
        this.confirmBtnCallback = confirmBtnCallback;
        return this;
    }

    /**
     * @param confirmBgColor 确认按钮的颜色
     */
    public AccessBottomTextDialog setConfirmBtnBgColor(int confirmBgColor) {
        // Takes a color resource id, not a color value; it is resolved through the context's
        // resources.
        confirmLayout.setSelectorBgColor(context.getResources().getColor(confirmBgColor));
        return this;
    }

    /**
     * 取消按钮的背景颜色
     */
    public AccessBottomTextDialog setCancelBtnBgColor(int cancelBgColor) {
        // Also a resource id; the cancel area is a plain FrameLayout, so its background color is
        // set directly.
        cancelLayout.setBackgroundColor(context.getResources().getColor(cancelBgColor));
        return this;
    }

    public AccessBottomTextDialog setCancelBtnTextColor(int cancelTextRes) {
        cancelTv.setTextColor(context.getResources().getColor(cancelTextRes));
        return this;
    }

    /**
     * Null or empty text hides the tip; any other text shows it.
     */
    public AccessBottomTextDialog setHighLightTips(String tips) {
        if (StringUtils.isNotEmpty(tips)) {
            highLightTips.setVisibility(View.VISIBLE);
            highLightTips.setText(tips);
        } else {
            highLightTips.setVisibility(View.GONE);
        }
        return this;
    }

    public TextView getBottomText() {
        return bottomText;
    }

    public LinearLayout getBottomTextL() {
        return bottomTextL;
    }

    public void show() {
        // Does nothing if the dialog is already showing.
        if (!dialog.isShowing()) {
            try {
                // Sets width only when the root already has layout params; a window width of 1080
                // gives 972. The cast assumes a FrameLayout parent.
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                if (linearLayoutParams != null) {
                    linearLayoutParams.width = (int) (DensityUtil.getWindowWidth(context) * 0.9);
                    linearLayoutParams.gravity = Gravity.CENTER;
                    rootLayout.setLayoutParams(linearLayoutParams);
                }
            } catch (NullPointerException e) {
                // A NullPointerException while sizing is printed and the dialog still shows at its
                // default width.
                e.printStackTrace();
            }
            // Cancel flags are applied here, right before showing, from the values stored by the
            // chain.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setCancelable(mCancelable);
            dialog.show();
        }
    }

    public interface CancelBtnListener {
        void onCancel();
    }

    public interface ConfirmBtnListener {
        void onConfirm();
    }

    //确认后是否关闭弹窗的回调，true代表需要执行关闭弹窗，false则不关闭弹窗
    public interface ConfirmBtnCallback {
        boolean onConfirm();
    }

    /**
     * Called when the bottom link is tapped, before the dialog closes.
     */
    public interface BottomLinkCallback {
        void onClickLink();
    }

    public interface AccessDialogDismissListener {
        void onDismiss();
    }

}
