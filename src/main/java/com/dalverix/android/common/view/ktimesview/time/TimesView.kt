/*
 * Draws an intraday chart: a close-price line and a running volume-weighted average line, scaled
 * symmetrically around the previous close, with volume bars below. setData copies the series and
 * session times and then invalidates the view. onDraw maps each point to an x slot through
 * minuteIndex, which counts trading minutes from startTime minus any break time already passed. A
 * long press enters crosshair mode, in which onTouchEvent moves the crosshair until resetTouchMode
 * is called. When isParent is set, a mostly vertical fling reports next or previous through the
 * fling listener.
 */
package com.dalverix.android.common.view.ktimesview.time

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.dalverix.android.common.socketserver.chart.MarketDataForAly
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max

/**
 * 分时图：上部为价格线（收盘价）和均价线，以昨收为中轴；下部为成交量柱。
 * 横轴是交易时段的分钟（去掉休市时间），共 traderMinuteCount 格。
 * 长按进入十字线查看，resetTouchMode() 退出；isParent 为 true（横屏）时上下快速滑动切换合约。
 */
class TimesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /** 横屏整页显示时为 true，此时上下滑动切换合约 */
    var isParent: Boolean = false

    /** 有新数据到来，下次绘制时重画 */
    var hasNewData: Boolean = false

    /**
     * setData assigns a copy here, so later changes to the caller's list do not affect drawing.
     */
    private var data: List<MarketDataForAly> = emptyList()
    private var startTime: Calendar? = null
    private var endTime: Calendar? = null
    /**
     * restStarts and restEnds are paired by index, and minuteIndex skips any start that has no
     * matching end.
     */
    private var restStarts: List<Calendar> = emptyList()
    private var restEnds: List<Calendar> = emptyList()
    private var minuteCount = 0
    /**
     * Previous close. When it is 0, onDraw centres the scale on the first point's close instead.
     */
    private var oldClose = 0f
    /**
     * Number of decimal places for price labels; setData keeps it non-negative.
     */
    private var dotNum = 2

    private var touchMode = false
    private var touchX = 0f
    /**
     * When the listener is invoked, the first argument is true and the second is true for an
     * upward fling.
     */
    private var flingListener: ((Boolean, Boolean) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 1.2f * density; style = Paint.Style.STROKE }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 1f; style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10 * density; color = Color.GRAY }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down lets the detector receive the rest of the gesture, which long
        // press and fling both need.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            touchMode = true
            touchX = e.x
            // Stops parent containers from taking over the touch stream while the crosshair is
            // dragged.
            parent?.requestDisallowInterceptTouchEvent(true)
            invalidate()
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Flings are ignored outside full-page mode, while the crosshair is shown, or when the
            // start event is missing.
            if (!isParent || touchMode || e1 == null) return false
            val dy = e2.y - e1.y
            // A fling counts only when vertical travel exceeds horizontal travel and is larger
            // than 50dp; at density 3 that is 150 px.
            if (abs(dy) > abs(e2.x - e1.x) && abs(dy) > 50 * density) {
                // 上滑看下一个合约，下滑看上一个
                flingListener?.invoke(true, dy < 0)
                return true
            }
            return false
        }
    })

    fun setTimeKlineViewUpFlingListener(listener: ((isFling: Boolean, isNext: Boolean) -> Unit)?) {
        flingListener = listener
    }

    /**
     * @param restTime key 1：各休市开始时间，key 2：各休市结束时间
     */
    fun setData(
        data: List<MarketDataForAly>?, startTime: Calendar?, endTime: Calendar?,
        restTime: HashMap<Int, ArrayList<Calendar>>?, traderMinuteCount: Int, oldClose: Float, dotNum: Int
    ) {
        this.data = data?.toList() ?: emptyList()
        this.startTime = startTime
        this.endTime = endTime
        // Key 1 holds break starts and key 2 holds break ends; a missing map or key means there
        // are no breaks.
        this.restStarts = restTime?.get(1) ?: emptyList()
        this.restEnds = restTime?.get(2) ?: emptyList()
        this.minuteCount = traderMinuteCount
        this.oldClose = oldClose
        this.dotNum = max(dotNum, 0)
        hasNewData = true
        invalidate()
    }

    /** 退出十字线查看 */
    fun resetTouchMode() {
        touchMode = false
        invalidate()
    }

    /** t 在交易时段里的分钟序号（减去之前的休市分钟） */
    private fun minuteIndex(t: Calendar): Int {
        val start = startTime ?: return 0
        // Integer division drops partial minutes. Example: start 09:00 with a break from 10:15 to
        // 10:30. A point at 10:45 gives 105 − 15 = 90, and a point at 10:20 gives 80 − 5 = 75, the
        // same slot as 10:15.
        var minutes = (t.timeInMillis - start.timeInMillis) / 60000
        for (i in restStarts.indices) {
            val rs = restStarts[i]
            val re = restEnds.getOrNull(i) ?: continue
            if (t.timeInMillis >= re.timeInMillis) {
                minutes -= (re.timeInMillis - rs.timeInMillis) / 60000
            } else if (t.timeInMillis > rs.timeInMillis) {
                minutes -= (t.timeInMillis - rs.timeInMillis) / 60000
            }
        }
        return minutes.toInt()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While the crosshair is on, down and move events update its x before the detector sees
        // them.
        if (touchMode && (event.actionMasked == MotionEvent.ACTION_MOVE || event.actionMasked == MotionEvent.ACTION_DOWN)) {
            touchX = event.x
            invalidate()
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each draw clears the flag that setData raised.
        hasNewData = false
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0) return
        // The price area takes the top 72% of the height and the volume area runs from 78% to the
        // bottom, leaving the gap between them empty.
        val priceBottom = h * 0.72f
        val volTop = h * 0.78f
        // 边框和中轴（昨收）
        canvas.drawRect(0f, 0f, w - 1, priceBottom, gridPaint)
        canvas.drawRect(0f, volTop, w - 1, h - 1, gridPaint)
        val dashPaint = Paint(gridPaint).apply { pathEffect = DashPathEffect(floatArrayOf(6f, 6f), 0f) }
        canvas.drawLine(0f, priceBottom / 2, w, priceBottom / 2, dashPaint)
        // With no data, only the frames and the dashed mid line are drawn.
        if (data.isEmpty()) return

        // There are at least as many slots as points, so more points than trading minutes still
        // fit; step is the width of one slot.
        val count = max(minuteCount, data.size)
        val step = w / max(count, 1)
        val base = if (oldClose != 0f) oldClose else data.first().close
        var maxDiff = 0f
        // maxVol starts at 1 so the bar height calculation never divides by zero.
        var maxVol = 1L
        for (d in data) {
            maxDiff = max(maxDiff, max(abs(d.high - base), abs(d.low - base)))
            maxDiff = max(maxDiff, abs(d.close - base))
            maxVol = max(maxVol, d.tradeVol)
        }
        // For a flat series the range falls back to 1% of base, or to 1 when base is also 0, which
        // keeps top − bottom non-zero for y().
        if (maxDiff == 0f) maxDiff = if (base != 0f) base * 0.01f else 1f
        // The range is symmetric, so base lands on the dashed line at priceBottom/2. Example: base
        // 100 and maxDiff 2 give top 102 and bottom 98.
        val top = base + maxDiff
        val bottom = base - maxDiff
        fun y(p: Float) = (top - p) / (top - bottom) * priceBottom

        val pricePath = Path()
        val avgPath = Path()
        var sumAmount = 0.0
        var sumVol = 0L
        data.forEachIndexed { i, d ->
            val idx = d.marketTime?.let { minuteIndex(it) } ?: i
            val x = (idx.coerceIn(0, count - 1) + 0.5f) * step
            sumAmount += d.close.toDouble() * d.tradeVol
            sumVol += d.tradeVol
            // The average is cumulative close×volume divided by cumulative volume; until any
            // volume arrives it equals the close.
            val avg = if (sumVol > 0) (sumAmount / sumVol).toFloat() else d.close
            if (i == 0) {
                pricePath.moveTo(x, y(d.close)); avgPath.moveTo(x, y(avg))
            } else {
                pricePath.lineTo(x, y(d.close)); avgPath.lineTo(x, y(avg))
            }
            // Uses one color when the close is at or above the open and the other color otherwise.
            barPaint.color = if (d.close >= d.open) Color.parseColor("#E8464B") else Color.parseColor("#1FA463")
            // Bar height is the volume's share of the largest volume, so the largest bar fills the
            // whole volume area.
            val barTop = h - (d.tradeVol.toFloat() / maxVol) * (h - volTop)
            canvas.drawRect(x - step * 0.35f, barTop, x + step * 0.35f, h, barPaint)
        }
        linePaint.color = Color.parseColor("#336FFF")
        canvas.drawPath(pricePath, linePaint)
        linePaint.color = Color.parseColor("#F5A623")
        canvas.drawPath(avgPath, linePaint)

        // Example: dotNum 2 gives "%.2f", which formats 102 as "102.00".
        val fmt = "%.${dotNum}f"
        canvas.drawText(String.format(fmt, top), 2f, textPaint.textSize, textPaint)
        canvas.drawText(String.format(fmt, bottom), 2f, priceBottom - 2f, textPaint)

        if (touchMode) {
            // The touch x is divided by step and clamped to 0..data.size−1.
            val i = ((touchX / step).toInt()).coerceIn(0, data.size - 1)
            val d = data[i]
            val x = (i + 0.5f) * step
            canvas.drawLine(x, 0f, x, h, gridPaint)
            canvas.drawLine(0f, y(d.close), w, y(d.close), gridPaint)
            // textPaint is shared with the axis labels, so it is switched to a darker color for
            // the readout and then restored.
            textPaint.color = Color.DKGRAY
            canvas.drawText(String.format(fmt, d.close), x + 4, y(d.close) - 4, textPaint)
            textPaint.color = Color.GRAY
        }
    }
}
