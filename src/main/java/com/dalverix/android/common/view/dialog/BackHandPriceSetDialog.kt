/*
 * Shows a dialog that picks one of four options, stored as index 0 to 3. Tapping a row only
 * changes the pending selectedBackHand and the checked radio button. Confirm copies the pending
 * index to Global.backhand_selected and saves it under "backhand_selected"; cancel closes without
 * writing. Each show re-reads Global, so a choice that was made and then cancelled is dropped when
 * the dialog reopens. The code keeps at most one button checked by clearing all four before
 * checking one.
 */
package com.dalverix.android.common.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.dalverix.android.common.R
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.SharePrefUtil

class BackHandPriceSetDialog @JvmOverloads constructor(private val context: Activity, themeResId: Int = 0) : Dialog(context, themeResId), View.OnClickListener {

    private lateinit var rlDialog:LinearLayout
    private lateinit var tv_confirm: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var ll_backhand1: LinearLayout
    private lateinit var ll_backhand2: LinearLayout
    private lateinit var ll_backhand3: LinearLayout
    private lateinit var ll_backhand4: LinearLayout
    private lateinit var rb_backhand1: RadioButton
    private lateinit var rb_backhand2: RadioButton
    private lateinit var rb_backhand3: RadioButton
    private lateinit var rb_backhand4: RadioButton
    /**
     * Pending choice, starting from Global; it reaches Global and preferences only through the
     * confirm button.
     */
    private var selectedBackHand: Int = 0

    init {
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_backhand_price_set)
        rlDialog = findViewById(R.id.backhand_price_set)
        ll_backhand1 = findViewById(R.id.ll_backhand1)
        ll_backhand2 = findViewById(R.id.ll_backhand2)
        ll_backhand3 = findViewById(R.id.ll_backhand3)
        ll_backhand4 = findViewById(R.id.ll_backhand4)
        tv_confirm = findViewById(R.id.tv_confirm)
        tv_cancel = findViewById(R.id.tv_cancel)
        rb_backhand1 = findViewById(R.id.rb_backhand1)
        rb_backhand2 = findViewById(R.id.rb_backhand2)
        rb_backhand3 = findViewById(R.id.rb_backhand3)
        rb_backhand4 = findViewById(R.id.rb_backhand4)

        // With both of these off, neither the back key nor an outside touch closes the dialog;
        // only the cancel or confirm row does.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.setBackgroundDrawableResource(R.color.full_transparent)

        val layoutParams = rlDialog.layoutParams
        // The dialog takes 90% of the window width; for example, a width of 1080 gives 972.
        layoutParams.width = (DensityUtil.getWindowWidth(context) * 0.9).toInt()
        rlDialog.layoutParams = layoutParams

        initView()
    }

    private fun initView() {
        ll_backhand1.setOnClickListener (this@BackHandPriceSetDialog)
        ll_backhand2.setOnClickListener (this@BackHandPriceSetDialog)
        ll_backhand3.setOnClickListener (this@BackHandPriceSetDialog)
        ll_backhand4.setOnClickListener (this@BackHandPriceSetDialog)
        tv_confirm.setOnClickListener (this@BackHandPriceSetDialog)
        tv_cancel.setOnClickListener (this@BackHandPriceSetDialog)
        reSetRbSelect()
        selectedBackHand = Global.backhand_selected
        setRbSelect(Global.backhand_selected)
    }

    /**
     * Re-syncs on every show because this instance may be shown again after an earlier cancel left
     * a different button checked.
     */
    override fun show() {
        super.show()
        reSetRbSelect()
        selectedBackHand = Global.backhand_selected
        setRbSelect(Global.backhand_selected)
    }

    /**
     * An index outside 0 to 3, such as a bad stored value, checks nothing and leaves all four
     * buttons cleared.
     */
    private fun setRbSelect(posi: Int) {
        when (posi) {
            0 -> {
                rb_backhand1.isChecked = true
            }
            1 -> {
                rb_backhand2.isChecked = true
            }
            2 -> {
                rb_backhand3.isChecked = true
            }
            3 -> {
                rb_backhand4.isChecked = true
            }
        }
    }

    private fun reSetRbSelect() {
        rb_backhand1.isChecked = false
        rb_backhand2.isChecked = false
        rb_backhand3.isChecked = false
        rb_backhand4.isChecked = false
    }

    override fun onClick(view: View?) {
        // The reset also runs for cancel and confirm, which is harmless because both dismiss and
        // show restores the checked state.
        reSetRbSelect()
        when (view?.id) {
            R.id.ll_backhand1 -> {
                selectedBackHand = 0
                setRbSelect(0)
            }
            R.id.ll_backhand2 -> {
                selectedBackHand = 1
                setRbSelect(1)
            }
            R.id.ll_backhand3 -> {
                selectedBackHand = 2
                setRbSelect(2)
            }
            R.id.ll_backhand4 -> {
                selectedBackHand = 3
                setRbSelect(3)
            }
            R.id.tv_cancel -> {
                dismiss()
            }
            // Only this branch writes the pending index to Global and saves it.
            R.id.tv_confirm -> {
                Global.backhand_selected = selectedBackHand
                SharePrefUtil.put(context, "backhand_selected", Global.backhand_selected)
                dismiss()
            }
        }
    }
}
