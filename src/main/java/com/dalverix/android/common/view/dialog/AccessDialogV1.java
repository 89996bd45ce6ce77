/*
 * Builds and shows a configurable AlertDialog from an inflated layout. build(context) must be
 * called first, because it inflates the views, creates the dialog and wires the button clicks that
 * every later setter relies on. The chained setters then fill the title, the message area and the
 * buttons. show() applies the cancel flags, window background, gravity and width. The cancel and
 * single-confirm clicks dismiss at once, while the two-button confirm is gated by an optional
 * ConfirmBtnCallback. Whenever the dialog closes, its dismiss listener clears all three listener
 * fields.
 */
package com.dalverix.android.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.view.AccessSelectorLayout;
import com.dalverix.android.common.view.AccessTextView;

public class AccessDialogV1 {

    private static AccessDialogV1 instance;

    private Context context;

    /**
     * Created once in build and set to null after a button click dismisses it, which is why every
     * click handler checks it before calling dismiss.
     */
    private AlertDialog dialog;//dialog 效果

    private AlertDialog.Builder builder;

    private LinearLayout rootLayout;

    private TextView highLightTips;//高亮的tips

    private AccessTextView title;

    private LinearLayout wrapper;

    private TextView cancelTv;
    private TextView confirmTv;

    private FrameLayout cancelLayout;

    private LinearLayout btnLayout;

    private AccessSelectorLayout confirmLayout;

    private AccessSelectorLayout singleConfirmLayout;

    private LinearLayout singleBtnLayout;

    private TextView singleBtnConfirm;//只有单个按钮

    /**
     * Both cancel flags are only pushed to the dialog inside show(), so they must be set before
     * show() is called.
     */
    private boolean mCanceledOnTouchOutside = false;//是否可以点击dialog之外的部分，默认为不可以 false

    private boolean mCancelable = false;//是否可以按返回键消失 默认不可以

    /**
     * Kept so show() can apply it after the window exists; gravity() also applies it to the
     * current window right away.
     */
    private int mGravity = Gravity.CENTER;

    private CancelBtnListener cancelBtnListener;

    private ConfirmBtnListener confirmBtnListener;

    /**
     * When set, this takes precedence over confirmBtnListener on the two-button confirm, and its
     * boolean result decides whether the dialog closes.
     */
    private ConfirmBtnCallback confirmBtnCallback;

    /**
     * Returns a fresh object on each call, so two dialogs never share listeners or views.
     */
    public static AccessDialogV1 getInstance() {
        return new AccessDialogV1();
    }

    /**
     * A second build on the same object inflates a new layout and sets it on a new builder, but
     * the dialog == null guard keeps the dialog created by the first call.
     */
    public AccessDialogV1 build(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        initView();
        builder.setView(rootLayout);
        if (dialog == null) {
            dialog = builder.create();
            // Drops the callers' listener references whenever the dialog closes, whether by
            // button, back key or outside touch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (confirmBtnListener != null)
                        confirmBtnListener = null;

                    if (cancelBtnListener != null)
                        cancelBtnListener = null;

                    if (confirmBtnCallback != null)
                        confirmBtnCallback = null;
                }
            });
        }
        return this;
    }

    private void initView() {
        // Inflated with a null parent; build() hands the view to the builder as the dialog
        // content.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.access_dialog_layoutv1, null);
        title = rootLayout.findViewById(R.id.access_dialog_layout_title);//标题
        wrapper = rootLayout.findViewById(R.id.access_dialog_layout_wrapper);//内容区域
        cancelTv = rootLayout.findViewById(R.id.access_dialog_layout_tv_cancel);
        confirmTv = rootLayout.findViewById(R.id.access_dialog_layout_tv_confirm);
        cancelLayout = rootLayout.findViewById(R.id.access_dialog_layout_cancel);
        confirmLayout = rootLayout.findViewById(R.id.access_dialog_layout_confirm);
        btnLayout = rootLayout.findViewById(R.id.access_dialog_layout_btnlayout);//按钮布局
        highLightTips = rootLayout.findViewById(R.id.access_dialog_layout_highlight_tips);

        //单个按钮控件绑定
        singleBtnLayout = rootLayout.findViewById(R.id.access_dialog_layout_singlebtn_layout);
        singleBtnConfirm = rootLayout.findViewById(R.id.access_dialog_singlelayout_tv_confirm);
        singleConfirmLayout = rootLayout.findViewById(R.id.access_dialog_singlelayout_confirm);
        // In single-button mode this notifies confirmBtnListener and then dismisses;
        // ConfirmBtnCallback is not consulted here.
        singleConfirmLayout.setOnClickListener(v -> {
            if (confirmBtnListener != null)
                confirmBtnListener.onConfirm();

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });

        //确定或者取消按钮点击后都会统一进行dismiss
        cancelLayout.setOnClickListener(v -> {
            // Dismisses first, then notifies cancelBtnListener if one was set.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (cancelBtnListener != null)
                cancelBtnListener.onCancel();
        });

        confirmLayout.setOnClickListener(v -> {
            // A true result closes the dialog and drops the callback; false leaves the dialog open
            // so the user can act again.
            if (confirmBtnCallback != null) {
                boolean isConfirm = confirmBtnCallback.onConfirm();
                if (isConfirm) {
                    if (dialog != null) {
                        confirmBtnCallback = null;
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            } else {
                // Without a callback, the listener fires once and is cleared, and the dialog
                // closes regardless of whether a listener was set.
                if (confirmBtnListener != null) {
                    confirmBtnListener.onConfirm();
                    confirmBtnListener = null;//设置为null
                }

                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        // The two-button row is the default until singleBtn() switches to the single row.
        showSingleBtnLayout(false);
    }

    /**
     * 显示单个按钮的布局
     *
     * @param isSingleBtn
     */
    private void showSingleBtnLayout(boolean isSingleBtn) {
        // Exactly one of the two button rows is visible after each call.
        if (isSingleBtn) {
            singleBtnLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        } else {
            singleBtnLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置dialog是否可以取消 默认不可以
     *
     * @param cancelable 点击返回键是否可以消失dialog
     */
    public AccessDialogV1 isCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    /**
     * 是否可以点击外部消失
     *
     * @param cancelable
     * @return
     */
    public AccessDialogV1 isCancelableByOutside(boolean cancelable) {
        this.mCanceledOnTouchOutside = cancelable;
        return this;
    }

    /**
     * 设置单个确定按钮
     */
    public AccessDialogV1 singleBtn() {
        showSingleBtnLayout(true);
        return this;
    }

    /**
     * 设置显示的方向
     *
     * @param gravity Gravity.Center
     * @return
     */
    public AccessDialogV1 gravity(int gravity) {
        // Also applied to the live window, so a dialog that is already showing moves at once.
        this.mGravity = gravity;
        if (dialog.getWindow() != null)
            dialog.getWindow().setGravity(gravity);
        return this;
    }

    /**
     * 设置单个确定按钮的文字
     *
     * @param text 文字内容
     */
    public AccessDialogV1 singleBtn(String text) {
        showSingleBtnLayout(true);
        if (text != null)
            singleBtnConfirm.setText(text);
        return this;
    }

    /**
     * 设置dialog的标题
     *
     * @param title 标题内容
     */
    public AccessDialogV1 title(String title) {
        // Null or empty titles leave the title view untouched, so it keeps its state from the
        // layout.
        if (title == null)
            return this;
        if (title.length() == 0)
            return this;
        if (this.title.getVisibility() == View.GONE) {
            this.title.setVisibility(View.VISIBLE);
        }

        this.title.setText(title);
        return this;
    }

    /**
     * 设置标题为粗体
     *
     * @return
     * @deprecated 没用了
     */
    @Deprecated()
    public AccessDialogV1 titleBold() {
        return this;
    }

    /**
     * 设置dialog的信息
     *
     * @param message 设置内容
     */
    public AccessDialogV1 message(String message) {
        // Centred text by default; the next overload adds 2px line spacing and 30dp padding on
        // every side.
        return message(message, Gravity.CENTER);
    }

    /**
     * 设置信息和偏移
     *
     * @param message 信息
     * @param gravity 偏移
     */
    public AccessDialogV1 message(String message, int gravity) {
        return message(message, gravity, 2, DensityUtil.dp2px(context, 30),
                DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 30),
                DensityUtil.dp2px(context, 30));
    }

    /**
     * @param message     其他信息
     * @param lineSpacing 行距
     * @return
     */
    public AccessDialogV1 message(SpannableStringBuilder message, int lineSpacing) {
        // A SpannableStringBuilder is not a String, so this resolves to the CharSequence overload
        // and the spans survive.
        return message(message, Gravity.CENTER, lineSpacing, DensityUtil.dp2px(context, 30),
                DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 30),
                DensityUtil.dp2px(context, 30));
    }

    /**
     * 设置信息 以及偏移
     *
     * @param message     信息内容
     * @param gravity     偏移
     * @param lineSpacing 行距
     * @param paddingLft  左
     * @param paddingTop  上
     * @param paddingRt   右
     * @param paddingBtm  下
     */
    public AccessDialogV1 message(CharSequence message, int gravity, float lineSpacing,
                                  int paddingLft, int paddingTop, int paddingRt, int paddingBtm) {
        if (message == null)
            return this;

        if (message.length() == 0)
            return this;

        // Each call appends a new TextView to the wrapper, so repeated calls stack paragraphs
        // instead of replacing text.
        TextView msg = new TextView(context);
        msg.setText(message);
        // lineSpacing is extra pixels between lines with a multiplier of 1, e.g. 2 adds 2px to
        // each line.
        msg.setLineSpacing(lineSpacing, 1);
        msg.setTextColor(context.getResources().getColor(R.color.colorGray_333333));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        msg.setPadding(paddingLft, paddingTop, paddingRt, paddingBtm);
        msg.setGravity(gravity);

        wrapper.addView(msg);
        return this;
    }

    /**
     * 设置信息，其中的网址可点击
     *
     * @param message
     * @return
     */
    public AccessDialogV1 message(String message, int gravity, float lineSpacing,
                                  int paddingLft, int paddingTop, int paddingRt, int paddingBtm, boolean needLink) {
        if (message == null)
            return this;

        if (CommonUtils.isEmpty(message))
            return this;

        TextView msg = new TextView(context);
        msg.setText(message);
        // needLink turns web URLs into clickable spans, and LinkMovementMethod is what routes taps
        // to those spans.
        if (needLink) {
            Linkify.addLinks(msg, Linkify.WEB_URLS);
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        }

        msg.setLineSpacing(lineSpacing, 1);
        msg.setTextColor(context.getResources().getColor(R.color.colorGray_333333));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        msg.setPadding(paddingLft, paddingTop, paddingRt, paddingBtm);
        msg.setGravity(gravity);

        wrapper.addView(msg);
        return this;
    }

    /**
     * 以HTML形式设置信息
     *
     * @param message
     */
    public AccessDialogV1 messageHtml(String message) {
        if (message == null)
            return this;
        if (message.length() == 0)
            return this;

        TextView msg = new TextView(context);
        // The scrolling movement method lets long HTML content scroll inside the text view.
        msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // With a null image getter and tag handler, img tags and unknown tags get no custom
        // handling.
        msg.setText(Html.fromHtml(message, null, null));
        msg.setLineSpacing(2, 1);
        msg.setTextColor(context.getResources().getColor(R.color.colorGray_333333));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DensityUtil.dp2px(context, 30);
        msg.setPadding(padding, padding, padding, padding);
        msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Wrap-content width plus CENTER_HORIZONTAL on both the params and the wrapper centres the
        // block, while its lines stay left-aligned.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(msg, params);
        return this;
    }

    /**
     * 设置自定义的view
     *
     * @return
     */
    public AccessDialogV1 setCustomView(View customView) {
        // Removes anything added by message or messageHtml; message calls made later append after
        // the custom view.
        wrapper.removeAllViews();
        wrapper.addView(customView);
        return this;
    }

    /**
     * 设置取消按钮的监听事件
     *
     * @return
     */
    public AccessDialogV1 setCancelBtnListener(CancelBtnListener cancelBtnListener) {
        this.cancelBtnListener = cancelBtnListener;
        return this;
    }

    /**
     * 设置确定按钮的监听事件
     *
     * @param confirmBtnListener
     * @return
     */
    public AccessDialogV1 setConfirmBtnListener(ConfirmBtnListener confirmBtnListener) {
        this.confirmBtnListener = confirmBtnListener;
        return this;
    }

    /**
     * 设置取消按钮的文字，以及设置取消按钮的监听事件
     *
     * @param text               按钮的文字
     * @param cancelBtnListener  取消按钮的监听动作
     * @return
     */
    public AccessDialogV1 setCancelBtnListener(String text, CancelBtnListener cancelBtnListener) {
        // Null or empty text keeps the layout's default label; the listener is stored either way,
        // even when it is null.
        if (text != null) {
            if (text.length() != 0)
                cancelTv.setText(text);
        }
        this.cancelBtnListener = cancelBtnListener;
        return this;
    }

    /**
     * 设置取消按钮的文字
     *
     * @param text 按钮的文字
     * @return
     */
    public AccessDialogV1 setCancelBtnText(String text) {
        if (text != null) {
            if (text.length() != 0)
                cancelTv.setText(text);
        }
        return this;
    }

    /**
     * 设置确定按钮的文字，以及设置确定按钮的监听事件
     *
     * @param text               按钮的文字
     * @param confirmBtnListener 确定按钮的监听动作
     * @return
     */
    public AccessDialogV1 setConfirmBtnListener(String text, ConfirmBtnListener confirmBtnListener) {
        if (text != null) {
            if (text.length() != 0)
                confirmTv.setText(text);
        }
        this.confirmBtnListener = confirmBtnListener;
        return this;
    }

    /**
     * 设置确定按钮的 文字
     *
     * @param text 文字
     * @return
     */
    public AccessDialogV1 setConfirmBtnText(String text) {
        if (text != null) {
            if (text.length() != 0)
                confirmTv.setText(text);
        }
        return this;
    }

    /**
     * Once set, this callback drives the two-button confirm instead of confirmBtnListener.
     */
    public AccessDialogV1 setConfirmCallback(ConfirmBtnCallback confirmBtnCallback) {
        this.confirmBtnCallback = confirmBtnCallback;
        return this;
    }

    /**
     * color is a color resource id resolved through the context, not a raw ARGB value; the same
     * holds for the two setters below.
     */
    public AccessDialogV1 setConfirmBtnBgColor(int color) {
        confirmLayout.setSelectorBgColor(context.getResources().getColor(color));
        return this;
    }

    public AccessDialogV1 setCancelBtnBgColor(int color) {
        cancelLayout.setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    public AccessDialogV1 setCancelBtnTextColor(int color) {
        cancelTv.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public AccessDialogV1 setHighLightTips(String tips) {
        // Null or empty tips hide the banner, so passing an empty string clears an earlier tip.
        if (StringUtils.isNotEmpty(tips)) {
            highLightTips.setVisibility(View.VISIBLE);
            highLightTips.setText(tips);
        } else
            highLightTips.setVisibility(View.GONE);
        return this;
    }

    public void show() {
        // Does nothing while the dialog is already showing, so the flags and window setup are
        // applied once per showing.
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(this.mCanceledOnTouchOutside);
            dialog.setCancelable(this.mCancelable);
            dialog.show();//show之后再设置window的背景、位置和大小
            try {
                // For example, on a screen 1080px wide where dp2px turns 60dp into 180px, the
                // dialog width becomes 1080 - 180 = 900px, and its height wraps the content.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.bg_circle_dialog);
                    window.setGravity(mGravity);
                    int width = DensityUtil.getWindowWidth(context) - DensityUtil.dp2px(context, 60);
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public interface AccessDialogDismissListener {
        void onDismiss();
    }

    public interface CancelBtnListener {
        void onCancel();
    }

    public interface ConfirmBtnListener {
        void onConfirm();
    }

    /**
     * Return true to close the dialog, or false to keep it open.
     */
    public interface ConfirmBtnCallback {
        boolean onConfirm();
    }

}
