/*
 * Builds the questionnaire at runtime: for each question resource it adds a label and a radio
 * group of three answers whose tag carries the score, 1 to 3. Submitting sums the checked tags,
 * maps the average to a level and stores it in Global. showLevel reads that global back to show
 * the matching hint and relabel the button, so a level from an earlier visit is shown on open.
 */
package com.drateren.newmtrader.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.Commonactionbar3Binding

/**
 * 风险测评：每题三档（保守 1 分 / 稳健 2 分 / 进取 3 分），按平均分得出等级 L/M/H，
 * 记入 Global.RiskAssessmentLevel 并显示该等级的提示（stockoption_alert7 / 7_2 / 7_3）。
 */
@Route(path = "/shell/RiskAssessmentActivity")
class RiskAssessmentActivity : BaseActivity() {

    /**
     * Sets the question order and count; the thresholds in submit work on the average, so adding
     * questions needs no other change there.
     */
    private val questions = intArrayOf(
        R.string.app_risk_q1, R.string.app_risk_q2, R.string.app_risk_q3, R.string.app_risk_q4
    )
    private val groups = ArrayList<RadioGroup>()
    private lateinit var tvResult: TextView

    override fun layoutId(): Int {
        return R.layout.activity_risk_assessment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionbar = Commonactionbar3Binding.bind(findViewById(R.id.actionbar))
        actionbar.tvActionbarTitle.setText(R.string.app_risk_title)
        actionbar.ivActionbarLeft.setOnClickListener { finish() }
        actionbar.ivActionbarRight.visibility = View.GONE
        tvResult = findViewById(R.id.tv_result)
        val container = findViewById<LinearLayout>(R.id.ll_questions)
        val pad = DensityUtil.dp2px(this, 12f)
        for (q in questions) {
            val tv = TextView(this)
            tv.setText(q)
            tv.setPadding(pad, pad, pad, 0)
            container.addView(tv)
            val group = RadioGroup(this)
            group.setPadding(pad, 0, pad, 0)
            for ((i, answer) in intArrayOf(R.string.app_risk_a1, R.string.app_risk_a2, R.string.app_risk_a3).withIndex()) {
                val rb = RadioButton(this)
                // Each button needs its own id, because RadioGroup tracks the checked button by id
                // and submit finds it through checkedRadioButtonId.
                rb.id = View.generateViewId()
                // The tag is the score: 1 for the first answer, 2 for the second, 3 for the third.
                rb.tag = i + 1
                rb.setText(answer)
                group.addView(rb)
            }
            groups.add(group)
            container.addView(group)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { submit() }
        showLevel()
    }

    private fun submit() {
        var sum = 0
        for (group in groups) {
            // An unanswered group reports no checked id, so this lookup returns null.
            val checked = group.findViewById<RadioButton>(group.checkedRadioButtonId)
            if (checked == null) {
                ToastUtil.showShort(getString(R.string.app_risk_unanswered))
                // Stops at the first unanswered question without changing the stored level.
                return
            }
            sum += checked.tag as Int
        }
        // With four questions, sums 4 to 6 give L, 7 to 9 give M and 10 to 12 give H; for example,
        // answers 1, 1, 2, 3 average exactly 1.75 and land on M.
        val average = sum.toDouble() / groups.size
        Global.RiskAssessmentLevel = when {
            average < 1.75 -> "L"
            average < 2.5 -> "M"
            else -> "H"
        }
        showLevel()
    }

    private fun showLevel() {
        val res = when (Global.RiskAssessmentLevel) {
            "H" -> R.string.stockoption_alert7_3
            "M" -> R.string.stockoption_alert7_2
            "L" -> R.string.stockoption_alert7
            else -> 0
        }
        tvResult.visibility = if (res == 0) View.GONE else View.VISIBLE
        if (res != 0) tvResult.text = LanguagesManager.getLanguageString(this, res)
        // 有了等级，按钮即提示里说的“重新测评”
        findViewById<Button>(R.id.btn_submit).setText(if (res == 0) R.string.dialog_button_confirm else R.string.risk_retest)
    }
}
