/*
 * Builds rectangle GradientDrawables with one fill color and the same radius on all four corners,
 * optionally with a stroke. The dp overloads convert with DensityUtil.dp2px and delegate to the px
 * version.
 */
package com.drateren.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.dalverix.android.common.utils.DensityUtil

/**
 * 代码生成圆角纯色/描边背景。
 */
object ShapeDrawableUtil {

    /** 纯色圆角，圆角单位 px */
    @JvmStatic
    fun getShapeDrawablePx(color: Int, radiusPx: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(color)
        drawable.cornerRadius = radiusPx.toFloat()
        return drawable
    }

    /** 纯色圆角，圆角单位 dp */
    @JvmStatic
    fun getShapeDrawable(context: Context, color: Int, radiusDp: Int): GradientDrawable {
        return getShapeDrawablePx(color, DensityUtil.dp2px(context, radiusDp.toFloat()))
    }

    /** 填充色 + 描边色，圆角与描边宽度单位 dp */
    @JvmStatic
    fun getShapeDrawable(
        context: Context,
        solidColor: Int,
        strokeColor: Int,
        radiusDp: Int,
        strokeWidthDp: Float
    ): GradientDrawable {
        // Starts from the filled dp shape and then adds the stroke, so both dp overloads share one
        // radius conversion.
        val drawable = getShapeDrawable(context, solidColor, radiusDp)
        drawable.setStroke(DensityUtil.dp2px(context, strokeWidthDp), strokeColor)
        return drawable
    }
}
