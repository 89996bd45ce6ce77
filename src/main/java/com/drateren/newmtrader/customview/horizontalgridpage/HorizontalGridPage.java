/*
 * Builds a vertical stack on each init call: a horizontal RecyclerView with a PagerSnapHelper, and
 * below it a row of indicator dots styled from a PageBuilder. init must run before setAdapter,
 * because the RecyclerView only exists after init. When scrolling stops, the first visible
 * position is divided by the builder's column count to get the current page, and the dots are
 * rebuilt so that page shows the selected image. The adapter receives this view's width through a
 * posted task, so it can give each item an equal share of it.
 */
package com.drateren.newmtrader.customview.horizontalgridpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向分页网格：上方一行横向列表（按页吸附），下方页码圆点指示器。
 */
public class HorizontalGridPage extends LinearLayout {
    /**
     * Created in init and null before it. Calling setAdapter earlier fails on this field.
     */
    private RecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    private PageBuilder builder;
    /**
     * Zero-based page whose dot gets the selected image. It changes only when scrolling goes idle;
     * rebuilding the adapter leaves it as it was.
     */
    private int currentPage = 0;

    public HorizontalGridPage(Context context) {
        this(context, null);
    }

    public HorizontalGridPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(PageBuilder builder) {
        this.builder = builder;
        // Clearing first lets init be called again without stacking a second list and dot row
        // under the first.
        removeAllViews();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(HORIZONTAL);
        // Vertical centring is always OR'ed onto whatever gravity the builder supplies.
        indicatorLayout.setGravity(builder.getIndicatorGravity() | Gravity.CENTER_VERTICAL);
        indicatorLayout.setVisibility(builder.isShowIndicator() ? VISIBLE : GONE);
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Recomputes once per settled scroll, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible, and the max
                    // below turns that into page 0. Example: first visible 5 with 4 columns gives
                    // page 5 / 4 = 1.
                    int first = lm == null ? 0 : lm.findFirstVisibleItemPosition();
                    // A column count of 0 or below becomes 1, so the division cannot fail.
                    int pageSize = Math.max(1, HorizontalGridPage.this.builder.getColumn());
                    currentPage = Math.max(0, first) / pageSize;
                    updateIndicator();
                }
            }
        });
    }

    public void setAdapter(PageGridAdapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        // Posted so the width is read later on the UI thread instead of now, when the view may not
        // be laid out yet and getWidth can be 0.
        post(() -> adapter.setPageWidth(getWidth()));
        // The dots are drawn at once from the new item count, using the currentPage value from
        // earlier.
        updateIndicator();
    }

    private void updateIndicator() {
        // Before init, or with no adapter set, nothing is drawn.
        if (indicatorLayout == null || recyclerView.getAdapter() == null) return;
        indicatorLayout.removeAllViews();
        int pageSize = Math.max(1, builder.getColumn());
        int count = recyclerView.getAdapter().getItemCount();
        // Ceiling division. Example: 10 items at 4 per page gives (10 + 3) / 4 = 3 dots; 0 items
        // gives no dots.
        int pages = (count + pageSize - 1) / pageSize;
        int[] margins = builder.getIndicatorMargins();
        int[] res = builder.getIndicatorRes();
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            // Index 1 is the image for the current page; index 0 is used for every other page.
            int r = i == currentPage ? res[1] : res[0];
            // A resource id of 0, the builder default, leaves the dot with no image at all.
            if (r != 0) dot.setImageResource(r);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The array order is left, top, right, bottom, as the builder stores it.
            lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
            indicatorLayout.addView(dot, lp);
        }
    }
}
