/*
 * Shows a dialog that edits the integer Global.pointOrderSubPrice. The text field starts with the
 * current value, and each edit is parsed into pointNum only if it is not negative. Confirm writes
 * pointNum to Global and saves it under "pointorder_price_sub"; cancel closes without writing. The
 * back key and outside touches cannot close it.
 */
package com.dalverix.android.common.view.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalverix.android.common.R
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.ToastUtil

class PointOrderSetDialog @JvmOverloads constructor(private val context: Activity, themeResId: Int = 0) : Dialog(context, themeResId) {

    private lateinit var rootView: ConstraintLayout
    private lateinit var tv_confirm: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var et_point: EditText

    /**
     * Read from Global once, when the dialog is built; nothing reads it again when the dialog is
     * shown.
     */
    private var pointNum = Global.pointOrderSubPrice

    init {
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_pointorder_set)

        rootView = findViewById(R.id.pointer_order_set)
        et_point = findViewById(R.id.et_point)
        tv_confirm = findViewById(R.id.tv_confirm)
        tv_cancel = findViewById(R.id.tv_cancel)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.setBackgroundDrawableResource(R.color.full_transparent)

        val layoutParams = rootView.layoutParams
        layoutParams.width = (DensityUtil.getWindowWidth(context) * 0.9).toInt()
        rootView.layoutParams = layoutParams

        initView()
    }

    private fun initView() {
        et_point.setText(Global.pointOrderSubPrice.toString())
        // Places the cursor after the prefilled value; for example, "15" puts it at position 2.
        et_point.setSelection(et_point.text.toString().trim().length)
        et_point.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val s = DataCastUtil.stringToInt(editable.toString())
                // A negative parse shows a toast and keeps the last accepted value. For example,
                // editing "5" into "-5" leaves pointNum at 5, which is the value confirm will then
                // save.
                if (s < 0) {
                    ToastUtil.showShort(context.getString(R.string.systemset_alert1))
                    return
                }
                pointNum = s
            }
        })

        tv_cancel.setOnClickListener { dismiss() }
        // Saves whatever pointNum last held, even if the field currently shows a rejected value.
        tv_confirm.setOnClickListener {
            Global.pointOrderSubPrice = pointNum
            SharePrefUtil.put(context, "pointorder_price_sub", pointNum)
            dismiss()
        }
    }
}
