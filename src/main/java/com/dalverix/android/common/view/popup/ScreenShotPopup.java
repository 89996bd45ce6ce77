/*
 * Covers the window with a dimmed full-screen popup that previews a bitmap above Save and Cancel
 * buttons. showPopup takes a given bitmap, or draws the activity's root view into a new one, keeps
 * it in a field and shows it. save later writes that same bitmap as a PNG into the app's pictures
 * directory. A successful save shows the path and closes the popup; a failure logs, shows an error
 * toast and leaves it open.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏分享框：显示当前页面的截图预览，可保存到应用的图片目录
 */
public class ScreenShotPopup extends PopupWindow {

    private final Activity activity;
    private final ImageView preview;
    /**
     * The last bitmap shown. save writes this one, and it stays null until showPopup runs.
     */
    private Bitmap bitmap;

    public ScreenShotPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (24 * density);
        layout.setPadding(pad, pad, pad, pad);

        preview = new ImageView(activity);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Zero height with weight 1 lets the preview take all the height left after the button
        // row.
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons get weight 1 with zero width, so they split the row evenly.
        buttons.addView(button(activity.getString(R.string.screenshot_save), v -> save()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(activity.getString(R.string.ui_cancel), v -> dismiss()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons);

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int p = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * @param shot 要显示的截图；为 null 时截取当前页面
     */
    public void showPopup(View anchor, Bitmap shot) {
        // A supplied bitmap is shown as is; only a null one triggers a fresh capture of the
        // current screen.
        bitmap = shot != null ? shot : capture();
        preview.setImageBitmap(bitmap);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private Bitmap capture() {
        View root = activity.getWindow().getDecorView().getRootView();
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still yields a 1 × 1
        // bitmap instead of throwing.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    private void save() {
        if (bitmap == null) return;
        // getExternalFilesDir can return null when shared storage is unavailable, so the internal
        // files directory is the fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getFilesDir();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on success and on failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.showShort(activity.getString(R.string.screenshot_saved) + file.getPath());
            dismiss();
        } catch (Exception e) {
            LogUtils.e("ScreenShotPopup", e.toString());
            ToastUtil.showShort(activity.getString(R.string.screenshot_save) + ": " + e.getMessage());
        }
    }
}
