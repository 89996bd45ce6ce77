/*
 * Shows a dialog with a title, a body text and one confirm button, over a transparent window sized
 * to the screen width minus side margins. Callers go through showLongTextDialog, which runs the
 * settings lambda on the new instance before show. Fields read in onCreateView, such as
 * isCanceledOnTouchOutside, must be set inside that lambda. show adds the fragment with a
 * synchronous commit, so its view can already exist when show returns. setData fills that view
 * afterwards, and it works only while _binding is set, which is from onCreateView to
 * onDestroyView.
 */
package com.drateren.newmtrader.module.accounttab.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalverix.android.common.utils.DensityUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ItemLongTextBinding
import com.drateren.utils.ShapeDrawableUtil

class LongTextDialog : DialogFragment() {

    private var _binding: ItemLongTextBinding? = null
    /**
     * Text for the confirm button. setData copies it into the view, so set it before calling
     * setData; later changes do not reach an open dialog.
     */
    var knowText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.dialog_no_bg_style)
    }

    /**
     * Throws between onDestroyView and the next onCreateView, so read it only while a view is
     * attached.
     */
    private val binding get() = _binding!!

    /**
     * Read once in onCreateView, so changing it after the view exists has no effect on the open
     * dialog.
     */
    var isCanceledOnTouchOutside = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The feature is requested here, before the content view is set, because window features
        // can only be requested before content exists.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // 去掉默认dialog背景色
        dialog?.window?.decorView?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        val displayMetrics = resources.displayMetrics

        // 获取屏幕宽度
        val screenWidth = displayMetrics.widthPixels
        // Worked case: with a 1080 px wide screen and dp2px(23) giving 69 px, the width is 1080 -
        // 138 = 942 px, leaving 69 px on each side.
        dialog?.window?.attributes?.apply {
            width = screenWidth - DensityUtil.dp2px(context, 23f) * 2
        }

        // 设置 ViewBinding
        _binding = ItemLongTextBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, and it makes setData a no-op until
        // the next onCreateView.
        _binding = null
    }

    /**
     * Sets the private mDismissed and mShownByMe flags by reflection, the same ones
     * DialogFragment's own show sets, and then adds the fragment itself. If the fields are
     * missing, the error is only printed and the add still runs.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.setBoolean(this, false)
            val shown =
                DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.setBoolean(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            // An instance that is already added is left alone, so calling show twice does not add
            // it twice.
            if (!isAdded) {
                // Pending transactions run first, so this synchronous commit comes after them. Any
                // failure is caught and printed, and show then returns without a dialog.
                manager.executePendingTransactions()
                manager.beginTransaction().run {
                    add(
                        this@LongTextDialog,
                        tag
                    ).commitNowAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setData(
        title: String?,
        content: String,
        closeBottomClicks: () -> Unit,
    ) {
        // Calls made from the settings lambda end here, because show has not created the view yet.
        if (_binding == null) return
        // 设置窗口背景
        binding.clRoot.background = ShapeDrawableUtil.getShapeDrawablePx(
            Color.WHITE,
            DensityUtil.dp2px(context, 30f)
        )

        binding.tvConfirm.background = ShapeDrawableUtil.getShapeDrawablePx(
            Color.parseColor("#FE5919"),
            DensityUtil.dp2px(context, 4f)
        )

        // The caller's callback runs before the dismiss. dismissAllowingStateLoss lets the close
        // happen even after the host has saved its state.
        binding.tvConfirm?.setOnClickListener {
            closeBottomClicks.invoke()
            dismissAllowingStateLoss()
        }

        // A null title leaves the title view empty.
        binding.tvTitle?.text = title
        binding.tvConfirm?.text = knowText
        binding.tvContent?.text = content
    }

    companion object {
        /**
         * Returns the dialog so the caller can call setData after show, once the view exists.
         */
        fun showLongTextDialog(
            fragmentActivity: FragmentActivity,
            settings: LongTextDialog.() -> Unit,
        ): LongTextDialog {
            val dialog = LongTextDialog()
            settings.invoke(dialog)
            dialog.show(
                fragmentActivity.supportFragmentManager,
                "show_dialog_fragment"
            )
            return dialog
        }

        /**
         * Uses the fragment's child manager, so the dialog follows that fragment's lifecycle. Both
         * overloads use the same tag.
         */
        fun showLongTextDialog(
            fragment: Fragment,
            settings: LongTextDialog.() -> Unit,
        ): LongTextDialog {
            val dialog = LongTextDialog()
            settings.invoke(dialog)
            dialog.show(
                fragment.childFragmentManager,
                "show_dialog_fragment"
            )
            return dialog
        }
    }
}
