/*
 * A FrameLayout subclass that adds no behaviour of its own; @JvmOverloads generates the
 * constructors Android inflation needs.
 */
package com.drateren.newmtrader.module.margincenter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MultiCellViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
