/*
 * A dialog that builds its layout in onCreate from one notification bean, showing its title, time
 * and HTML detail. It cannot be cancelled. Its confirm button sends an acknowledgement for the
 * bean, marks it read locally and closes the dialog.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;

/**
 * 成交邮件类消息：显示标题、时间和内容，点“我知道了”向消息服务器确认、记为已读并关闭
 */
public class FilledMailDialog extends Dialog {

    private final NotificationBean bean;

    public FilledMailDialog(Activity activity, NotificationBean bean) {
        super(activity);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filled_mail);
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        TextView tvTitle = findViewById(R.id.tv_mail_title);
        TextView tvTime = findViewById(R.id.tv_mail_time);
        TextView tvContent = findViewById(R.id.tv_mail_content);
        tvTitle.setText(bean.getMsgTitle());
        tvTime.setText(bean.getInsertTime());
        // A null detail shows as empty text instead of being passed to Html.fromHtml.
        tvContent.setText(bean.getMsgDetail() == null ? "" : Html.fromHtml(bean.getMsgDetail()));
        findViewById(R.id.tv_mail_confirm).setOnClickListener(v -> {
            // Trade type "1" uses the stock notification account and any other value uses the
            // general one; if the chosen global is null, the bean's own account is used.
            String account = "1".equals(bean.getTradeType()) ? Global.stockNotificationAccount : Global.notificationAccount;
            if (account == null) account = bean.getAccount();
            // The steps run in this order: acknowledge to the server, save the read flag, then
            // dismiss.
            NewsDataFeedFactory.getInstances().sendConMesge(account, bean);
            CommonUtils.saveMessageIsRead(bean);
            dismiss();
        });
    }
}
