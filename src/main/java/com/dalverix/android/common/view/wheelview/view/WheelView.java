/*
 * Draws a vertical picker from a string list and lets the user drag it to change the selected
 * index. setItems and setCurrentItem keep currentItem inside the list's range. onDraw paints the
 * center-row divider, then the rows around currentItem shifted by dragOffset. onTouchEvent turns
 * each whole row of drag into an index step, and reports the final index to the listener when the
 * finger lifts or the gesture is cancelled.
 */
package com.dalverix.android.common.view.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直拖动切换选项，中间一项为选中项，上下各显示两项。
 */
public class WheelView extends View {

    /** 分隔线样式：FILL 通栏横线，WRAP 按文字宽度的横线，CIRCLE 圆圈，BG 选中行背景色 */
    public enum DividerType {
        FILL, WRAP, CIRCLE, BG
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Row count used for the measured height; onDraw also paints one extra row above and below so
     * rows sliding in during a drag are visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private int currentItem = 0;
    private String label = "";
    private boolean centerLabel = true;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private int dividerColor = Color.LTGRAY;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener onItemSelectedListener;

    private float downY;
    /**
     * Pixel distance of the current drag not yet turned into whole rows; reset to 0 when the
     * gesture ends.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // Keeps the index valid for the new list, e.g. index 7 with a new three-item list becomes
        // 2, and an empty list gives 0.
        if (currentItem >= items.size()) currentItem = Math.max(0, items.size() - 1);
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            currentItem = 0;
        } else {
            // Out-of-range indexes are pinned to the ends, e.g. -3 becomes 0 and 10 on a five-item
            // list becomes 4.
            currentItem = Math.max(0, Math.min(index, items.size() - 1));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 当前选中的文字 */
    public String getCurrentText() {
        return items.isEmpty() ? "" : items.get(currentItem);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /**
     * True puts the label only on the center row, false on every row; nothing is redrawn here, so
     * the change shows on the next draw.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        this.textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        this.dividerType = type;
        invalidate();
    }

    /** 字号（sp） */
    public void setTextSize(float sp) {
        // Converts sp to pixels with the display's scale and asks for a new layout, since row
        // height and measured height follow the text size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setTextXOffset(int offset) {
        this.textXOffset = offset;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private float itemHeight() {
        // Row height in pixels, e.g. a 32px text size times 1.6 gives 51.2px.
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE_ITEMS);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an exact height from the parent is used; otherwise the view asks for five rows,
        // e.g. 256px for 51.2px rows.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : h;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        // 选中行的分隔线或背景
        paint.setColor(dividerColor);
        if (dividerType == DividerType.BG) {
            canvas.drawRect(0, centerY - ih / 2, getWidth(), centerY + ih / 2, paint);
        } else if (dividerType == DividerType.CIRCLE) {
            paint.setStyle(Paint.Style.STROKE);
            // Radius is half the larger of the center text-plus-label width and the row height;
            // the style goes back to FILL because the same paint then draws the text.
            canvas.drawCircle(centerX, centerY, Math.max(paint.measureText(getCurrentText() + label), ih) / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        } else if (dividerType == DividerType.WRAP) {
            float half = paint.measureText(getCurrentText() + label) / 2;
            canvas.drawLine(centerX - half, centerY - ih / 2, centerX + half, centerY - ih / 2, paint);
            canvas.drawLine(centerX - half, centerY + ih / 2, centerX + half, centerY + ih / 2, paint);
        } else {
            canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, paint);
            canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, paint);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centered on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // i runs from -3 to 3, and rows past either end of the list are skipped.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= items.size()) continue;
            float y = centerY + i * ih + dragOffset;
            paint.setColor(i == 0 ? textColorCenter : textColorOut);
            String text = items.get(index);
            if (!centerLabel || i == 0) text = text + label;
            canvas.drawText(text, centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                float ih = itemHeight();
                // Truncates toward zero so only full rows count, e.g. a 120px drag with 51.2px
                // rows gives 2 steps and -60px gives -1.
                int steps = (int) (dragOffset / ih);
                if (steps != 0) {
                    // Dragging down, a positive offset, moves to earlier items, and setCurrentItem
                    // clamps at the list ends.
                    setCurrentItem(currentItem - steps);
                    // Moves the anchor by the rows consumed, so the 120px drag keeps 17.6px as its
                    // new offset; at a list end the anchor still moves, so the offset does not
                    // build up.
                    downY += steps * ih;
                    dragOffset = event.getY() - downY;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                // Reported on cancel as well as on lift, and even when the index did not change.
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(currentItem);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
