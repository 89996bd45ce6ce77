/*
 * Builds a fixed-width "about" popup from the dialog_about layout and shows it centered over a
 * parent view in one call. createAboutDialog inflates the layout, fills the version text, and
 * tints every text and the divider through ThemeChangeUtil. It swaps in an alternate set of
 * strings for one flavor value and then displays the window. While the popup is up, an Activity
 * context has its background dimmed, and the dismiss listener undoes that however the popup
 * closes. Each call inflates fresh views and overwrites the view fields, so they always point at
 * the latest popup.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.ThemeChangeUtil;

/**
 * 关于弹窗
 */
public class AboutDialog {

    /**
     * Used for inflation, resources and size conversion; dimming only happens when it is an
     * Activity.
     */
    private Context context;

    private LinearLayout llAbout;
    private TextView tvConfirm;
    private TextView tvName;
    private TextView tvCopyright;
    private TextView tvTl;
    private TextView tvPhone;
    private TextView tvWb;
    private TextView tvWebsite;
    private TextView tvVersion;
    private View line;

    public AboutDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns a window that is already showing, so callers only keep it to dismiss it or check its
     * state.
     */
    public PopupWindow createAboutDialog(View parent) {
        final View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_about, null);
        llAbout = popupView.findViewById(R.id.ll_about);
        tvConfirm = popupView.findViewById(R.id.tv_confirm);
        tvName = popupView.findViewById(R.id.tv_name);
        tvCopyright = popupView.findViewById(R.id.tv_copyright);
        tvWb = popupView.findViewById(R.id.tv_wb);
        tvWebsite = popupView.findViewById(R.id.tv_website);
        tvTl = popupView.findViewById(R.id.tv_tl);
        tvPhone = popupView.findViewById(R.id.tv_phone);
        tvVersion = popupView.findViewById(R.id.tv_version);
        line = popupView.findViewById(R.id.line);

        tvVersion.setText(Global.VERSION_NAME);

        // 背景
        llAbout.setBackground(context.getResources().getDrawable(R.drawable.bg_square_angle_white));

        // 文字颜色
        tvName.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));
        tvCopyright.setTextColor(ThemeChangeUtil.getColor("base_theme_color", true));
        tvTl.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));
        tvPhone.setTextColor(ThemeChangeUtil.getColor("base_theme_color", true));
        tvWb.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));
        tvWebsite.setTextColor(ThemeChangeUtil.getColor("base_theme_color", true));
        tvVersion.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));
        tvConfirm.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));

        // 分割线颜色
        line.setBackgroundColor(ThemeChangeUtil.getColor("base_line_color", true));

        if ("zhnew".equals(Constant.FLAVOR_JINSHANG)) {
            tvName.setText(context.getString(R.string.about_title2));
            tvCopyright.setText(context.getString(R.string.about_copyright2));
            tvPhone.setText(context.getString(R.string.about_phone2));
            tvWebsite.setText(context.getString(R.string.about_http2));
        }

        // Width is 280dp converted to pixels for this screen, height wraps the content, and the
        // last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, DensityUtil.dip2px(context, 280), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截，在父控件不触发事件
                return false;
            }
        });
        // Together with outside-touchable, a non-null background lets a tap outside the popup
        // close it, which also runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 弹出时背景变暗，关闭时恢复
        if (context instanceof Activity) {
            // Passes 0.5 to CommonUtils.backgroundAlpha; the dismiss listener passes 1 back, so
            // every way of closing (confirm, outside tap or back) undoes it.
            CommonUtils.backgroundAlpha((Activity) context, 0.5f);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Activity) {
                    CommonUtils.backgroundAlpha((Activity) context, 1f);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the listener above, so the alpha reset is not repeated here.
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }
}
