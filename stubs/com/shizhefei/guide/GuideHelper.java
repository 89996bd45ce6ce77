// Stand-in for GuideHelper (com.shizhefei.guide): shows pages of tip views over the activity, each tip placed beside
// its target views (e.g. Gravity.BOTTOM | CENTER_HORIZONTAL = under the targets, centred), on a dimmed overlay.
package com.shizhefei.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of pages. On show, it lays a dimmed, clickable overlay over the window's decor view
 * and puts each tip of the current page on it. Every tip gets a layout listener that places it
 * against the union of its targets' window rectangles, shifted into overlay coordinates: above,
 * below or edge-aligned by the tip's gravity, and centred on any axis without LEFT/RIGHT or
 * TOP/BOTTOM. A click on a clickDismiss page, or the 2.5 s auto-play timer, moves to the next
 * page. After the last page, dismiss removes the overlay and clears the pages, so pages must be
 * added again before the next show.
 */
public class GuideHelper {
    private static final int OVERLAY_COLOR = 0x99000000;
    private static final long AUTO_PLAY_INTERVAL = 2500;

    private final Activity activity;
    private final List<TipPage> pages = new ArrayList<>();
    private FrameLayout overlay;
    private int currentPage;
    private boolean autoPlay;
    /** 当前页提示上挂的布局监听，换页/关闭时摘掉 */
    private final List<View> listenedTips = new ArrayList<>();
    private final List<View.OnLayoutChangeListener> tipListeners = new ArrayList<>();

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    /** 按布局里根节点的宽高生成提示 View（未加到任何父 View 上） */
    public View inflate(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
    }

    /** 加一页；clickDismiss 为 true 时点击遮罩进入下一页（最后一页则关闭） */
    public GuideHelper addPage(boolean clickDismiss, TipData... tipDatas) {
        pages.add(new TipPage(clickDismiss, tipDatas));
        return this;
    }

    /** 显示第一页；autoPlay 为 true 时每隔一段时间自动翻页，最后一页后关闭 */
    public void show(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (pages.isEmpty()) {
            return;
        }
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(OVERLAY_COLOR);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage < pages.size() && pages.get(currentPage).clickDismiss) {
                    nextPage();
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        currentPage = index;
        clearTips();
        for (final TipData data : pages.get(index).tipDatas) {
            View tip = data.tipView;
            if (tip.getParent() != null) {
                ((ViewGroup) tip.getParent()).removeView(tip);
            }
            ViewGroup.LayoutParams lp = tip.getLayoutParams();
            overlay.addView(tip, lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    place(data);
                }
            };
            tip.addOnLayoutChangeListener(listener);
            listenedTips.add(tip);
            tipListeners.add(listener);
        }
        if (autoPlay) {
            final int shown = index;
            overlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlay != null && overlay.getParent() != null && currentPage == shown) {
                        nextPage();
                    }
                }
            }, AUTO_PLAY_INTERVAL);
        }
    }

    private void nextPage() {
        if (currentPage + 1 < pages.size()) {
            showPage(currentPage + 1);
        } else {
            dismiss();
        }
    }

    /** 按目标 View 在窗口中的位置摆放提示 */
    private void place(TipData data) {
        if (overlay == null || data.targetViews.length == 0) {
            return;
        }
        Rect target = null;
        int[] loc = new int[2];
        for (View v : data.targetViews) {
            v.getLocationInWindow(loc);
            Rect r = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
            if (target == null) {
                target = r;
            } else {
                target.union(r);
            }
        }
        overlay.getLocationInWindow(loc);
        target.offset(-loc[0], -loc[1]);
        View tip = data.tipView;
        int w = tip.getWidth();
        int h = tip.getHeight();
        int horizontal = data.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = data.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x;
        if (horizontal == Gravity.LEFT) {
            x = target.left;
        } else if (horizontal == Gravity.RIGHT) {
            x = target.right - w;
        } else {
            x = target.centerX() - w / 2f;
        }
        float y;
        if (vertical == Gravity.TOP) {
            y = target.top - h;
        } else if (vertical == Gravity.BOTTOM) {
            y = target.bottom;
        } else {
            y = target.centerY() - h / 2f;
        }
        tip.setX(x);
        tip.setY(y);
    }

    /** 关闭并清掉所有页 */
    public void dismiss() {
        if (overlay != null) {
            clearTips();
            if (overlay.getParent() != null) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            overlay = null;
        }
        pages.clear();
        currentPage = 0;
    }

    private void clearTips() {
        for (int i = 0; i < listenedTips.size(); i++) {
            listenedTips.get(i).removeOnLayoutChangeListener(tipListeners.get(i));
        }
        listenedTips.clear();
        tipListeners.clear();
        overlay.removeAllViews();
    }

    private static class TipPage {
        final boolean clickDismiss;
        final TipData[] tipDatas;

        TipPage(boolean clickDismiss, TipData[] tipDatas) {
            this.clickDismiss = clickDismiss;
            this.tipDatas = tipDatas;
        }
    }

    /** 一个提示：提示 View、相对目标的位置（Gravity）、目标 View */
    public static class TipData {
        final View tipView;
        final int gravity;
        final View[] targetViews;

        public TipData(View tipView, int gravity, View... targetViews) {
            this.tipView = tipView;
            this.gravity = gravity;
            this.targetViews = targetViews;
        }
    }
}
