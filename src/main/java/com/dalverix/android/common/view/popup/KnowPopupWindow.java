/*
 * Builds a centered notice popup from the pop_know layout and fills it from a NotificationBean.
 * The confirm button works only while the read checkbox is ticked. Confirming sends an
 * acknowledgement through NewsDataFeedFactory, marks the message read through CommonUtils, then
 * closes; the close icon closes without confirming. Every close path ends in the dismiss listener
 * that fires Call.Dismiss. Callers set the bean before showing, may adjust the view in
 * OnBeforeShowCallback, and may change focus or outside-touch behaviour before showPopupWindow.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;

/**
 * “须知”类消息弹窗：标题、内容，勾选“已阅读”后点“我知道了”，向消息服务器确认并记为已读。
 * confirmed 为 "2" 的消息可以直接关闭（由调用方显示关闭按钮）。关闭后回调 Call.Dismiss。
 */
public class KnowPopupWindow extends PopupWindow {

    public interface Call {
        void Dismiss();
    }

    /**
     * 显示前回调，返回 false 则不显示
     */
    public interface OnBeforeShowCallback {
        boolean onBeforeShow(KnowPopupWindow popupWindow, View anchorView, View contentView);
    }

    private final Activity activity;
    private final View contentView;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final CheckBox cbKnow;
    private final TextView tvConfirm;
    private final ImageView ivClose;
    private NotificationBean notificationBean;
    private OnBeforeShowCallback onBeforeShowCallback;
    private Call call;

    public KnowPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_know, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        tvTitle = contentView.findViewById(R.id.tv_know_title);
        tvContent = contentView.findViewById(R.id.tv_know_content);
        cbKnow = contentView.findViewById(R.id.cb_know);
        tvConfirm = contentView.findViewById(R.id.tv_know_confirm);
        ivClose = contentView.findViewById(R.id.iv_know_close);

        // The confirm button's enabled state follows the checkbox, so unticking disables it again.
        cbKnow.setOnCheckedChangeListener((buttonView, isChecked) -> tvConfirm.setEnabled(isChecked));
        tvConfirm.setOnClickListener(v -> {
            // confirm runs before dismiss so the acknowledgement is sent before dismiss triggers
            // Call.Dismiss.
            confirm();
            dismiss();
        });
        ivClose.setOnClickListener(v -> dismiss());
        setOnDismissListener(() -> {
            if (call != null) call.Dismiss();
        });
    }

    /**
     * 复位为已勾选“已阅读”，确认按钮可点
     */
    public void setChecked() {
        cbKnow.setChecked(true);
        // Enabled is set directly because the checked-change listener only fires when the state
        // changes; if the box was already ticked it would not run.
        tvConfirm.setEnabled(true);
    }

    public void setNotificationBean(NotificationBean bean) {
        this.notificationBean = bean;
        tvTitle.setText(bean.getMsgTitle());
        // A null detail shows as empty text; otherwise the detail is rendered as HTML.
        tvContent.setText(bean.getMsgDetail() == null ? "" : Html.fromHtml(bean.getMsgDetail()));
    }

    public View getCloseButton() {
        return ivClose;
    }

    public void setDismissWhenTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    /**
     * 返回键能否关闭：不能时弹窗不抢焦点，返回键交给界面
     */
    public void setBackPressEnable(boolean enable) {
        // PopupWindow applies focusability when it is shown or updated, so call this before
        // showPopupWindow.
        setFocusable(enable);
    }

    public void setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        this.onBeforeShowCallback = callback;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void showPopupWindow() {
        // Showing on a finishing activity is skipped so no window is attached to a screen that is
        // going away.
        if (activity == null || activity.isFinishing()) return;
        View anchor = activity.getWindow().getDecorView();
        // A false return from the callback cancels the show. The callback also gets the decor-view
        // anchor and the content view, so it can adjust them first, for example the close button's
        // visibility.
        if (onBeforeShowCallback != null && !onBeforeShowCallback.onBeforeShow(this, anchor, contentView)) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** 向消息服务器确认，并记为已读 */
    private void confirm() {
        // Without a bean there is nothing to acknowledge, but the click handler still dismisses
        // afterwards.
        if (notificationBean == null) return;
        // Trade type "1" uses the stock notification account and any other value uses the general
        // one. When the chosen global account is null the bean's own account is used: type "1"
        // with Global.stockNotificationAccount unset falls back to bean.getAccount().
        String account = "1".equals(notificationBean.getTradeType()) ? Global.stockNotificationAccount : Global.notificationAccount;
        if (account == null) account = notificationBean.getAccount();
        NewsDataFeedFactory.getInstances().sendConMesge(account, notificationBean);
        CommonUtils.saveMessageIsRead(notificationBean);
    }
}
