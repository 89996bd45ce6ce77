/*
 * Declares a FrameLayout subclass with no added behavior; @JvmOverloads generates the four
 * standard view constructors for XML inflation and Java callers.
 */
package com.drateren.newmtrader.module.margincenter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MarginAgreeHuanQuanViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {}
