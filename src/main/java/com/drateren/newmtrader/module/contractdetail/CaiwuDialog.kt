/*
 * Shows a dialog with a title, a close icon and a scrollable body rendered from HTML, over a
 * transparent window. showCaiwuDialog creates the instance, applies the settings lambda and then
 * calls show, which adds the fragment to the given manager synchronously. setData is meant to run
 * after that, once onCreateView has inflated the binding; while _binding is null it returns
 * without doing anything. The binding is released in onDestroyView, and a new view does not get
 * the old data back unless setData is called again.
 */
package com.drateren.newmtrader.module.contractdetail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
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
import com.drateren.newmtrader.databinding.ItemCaiwuFolderDetailsBinding
import com.drateren.utils.ShapeDrawableUtil

class CaiwuDialog : DialogFragment() {

    private var _binding: ItemCaiwuFolderDetailsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.dialog_no_bg_style)
    }

    /**
     * Only valid between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Read only in onCreateView, so set it in the settings lambda, before show.
     */
    var isCanceledOnTouchOutside = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        // 设置 ViewBinding
        _binding = ItemCaiwuFolderDetailsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Sets DialogFragment's private dismissed and shown flags by reflection, then adds the
     * fragment with a synchronous commit that tolerates saved state. A missing field or a failed
     * transaction is printed, not thrown, so a failed show returns quietly.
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
            // An instance that is already added is not added again.
            if (!isAdded) {
                manager.executePendingTransactions()
                manager.beginTransaction().run {
                    add(
                        this@CaiwuDialog,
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
        content: String
    ) {
        // No view exists when show did not go through, so there is nothing to fill.
        val binding = _binding ?: return
        // 设置窗口背景
        binding.clRoot.background = ShapeDrawableUtil.getShapeDrawablePx(
            Color.WHITE,
            DensityUtil.dp2px(context, 15f)
        )

        // The close icon only dismisses the dialog; no caller callback runs.
        binding.ivCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.tvTitle?.text = title

        // With this movement method the TextView scrolls its own text when the content is taller
        // than the view.
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        // The content is parsed as HTML, so tags become styled text and plain newlines collapse
        // into spaces; line breaks need br tags.
        binding.tvContent?.text = Html.fromHtml(content, null, null)
    }


    companion object {
        /**
         * Returns the instance so setData can be called once show has created the view.
         */
        fun showCaiwuDialog(
            fragmentActivity: FragmentActivity,
            settings: CaiwuDialog.() -> Unit
        ): CaiwuDialog {
            val dialog = CaiwuDialog()
            settings.invoke(dialog)
            dialog.show(
                fragmentActivity.supportFragmentManager,
                "show_dialog_fragment"
            )
            return dialog
        }

        /**
         * Attaches the dialog to the fragment's child manager, so it is tied to that fragment
         * rather than to the activity.
         */
        fun showCaiwuDialog(
            fragment: Fragment,
            settings: CaiwuDialog.() -> Unit
        ): CaiwuDialog {
            val dialog = CaiwuDialog()
            settings.invoke(dialog)
            dialog.show(
                fragment.childFragmentManager,
                "show_dialog_fragment"
            )
            return dialog
        }
    }
}
