/*
 * Renders each trigger record as a list card: a title and status badge, a time, the trigger
 * conditions as text, what happens when the trigger fires (one order to place, or a list of orders
 * to cancel), and optional take-profit and stop-loss lines. convert reads a TriggerPreactionInfo
 * and its preactionDetailInfo and turns each condition into a TriggerConditionCodeBean. It builds
 * the display strings in StringBuffers and uses getNameCheck for the contract name of the main
 * order. The buttons do one of two things: they pass the item to DeleteCallback after two taps, or
 * they put a deepCopy of it into the static TriggerAddActivity.triggerData and then start that
 * activity, which therefore reads shared static state. While it builds the text, convert also sets
 * a flag when a contract name cannot be resolved, and that flag decides whether a hint icon with a
 * two-second popup is shown.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.DisplayNameUtil
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.beans.PreactionDetailInfo
import com.drateren.beans.TriggerPreactionInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean

import java.util.Locale

/**
 * The adapter starts with a null data list and inflates item_trigger_chufa_show for every row. The
 * context is used for strings, colours and starting activities, and callback receives confirmed
 * delete requests.
 */
class TriggerChuFaShowAdapter(private val context: Context, val callback: DeleteCallback):CommonAdapter<TriggerPreactionInfo>(context, R.layout.item_trigger_chufa_show,null) {

    /**
     * Called for every bind of a recycled row, so each visibility and text set below overwrites
     * whatever a previous item left in the same views; a branch that sets nothing leaves the old
     * value in place.
     */
    override fun convert(
        holder: ViewHolder?,
        t: TriggerPreactionInfo,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // When holder is null the whole block is skipped and the row is left unbound.
        holder?.apply {
            val topTitle = getView<TextView>(R.id.topTitle)
            val topTime = getView<TextView>(R.id.topTime)
            val topType = getView<TextView>(R.id.topType)
            val chufaTime = getView<TextView>(R.id.chufaTime)
            val tiaojianDe = getView<TextView>(R.id.tiaojianDe)
            val tiaojianDeDate = getView<TextView>(R.id.tiaojianDeDate)
            val baodanDe = getView<TextView>(R.id.baodanDe)
            val baodanDeDate = getView<TextView>(R.id.baodanDeDate)
            val baodanL = getView<LinearLayout>(R.id.baodanL)
            val zhiyinL = getView<LinearLayout>(R.id.zhiyinL)
            val zhiyinDe = getView<TextView>(R.id.zhiyinDe)
            val zhiyinDeDate = getView<TextView>(R.id.zhiyinDeDate)
            val zhisunL = getView<LinearLayout>(R.id.zhisunL)
            val zhisunDe = getView<TextView>(R.id.zhisunDe)
            val zhisunDeDate = getView<TextView>(R.id.zhisunDeDate)
            val baodanList = getView<RecyclerView>(R.id.baodanList)
            val update = getView<TextView>(R.id.update)
            val delete = getView<TextView>(R.id.delete)
            val newAdd = getView<TextView>(R.id.newAdd)
            val chufaL = getView<LinearLayout>(R.id.chufaL)
            val topHint = getView<ImageView>(R.id.topHint)


            // Each tap inflates a new tooltip and creates a new PopupWindow; nothing keeps the old
            // one, so quick repeated taps can stack popups until each one's own two-second timer
            // closes it.
            topHint.setOnClickListener {
                val inflater = LayoutInflater.from(topHint.context)
                val popupView = inflater.inflate(R.layout.tooltip_layout, null)
                popupView.findViewById<TextView>(R.id.tooltip_text).setText(R.string.trigger_guoqi_hint)

                // The final argument makes the popup focusable, so it takes touch input while it
                // is shown.
                val popupWindow = PopupWindow(
                    popupView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true // 设置可以点击PopupWindow之外的区域时消失
                )
                // The transparent background drawable, together with isOutsideTouchable, lets a
                // touch outside the tooltip dismiss it without drawing a visible frame.
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true
                // 延迟显示PopupWindow
                topHint.post {
                    // 获取ImageView在屏幕上的位置
                    val location = IntArray(2)
                    // Showing is posted to the view's queue so that the on-screen location and
                    // height are measured after layout, not read as zero.
                    topHint.getLocationOnScreen(location)

                    // 计算PopupWindow显示的x坐标
                    val offsetX = 120

                    // 计算PopupWindow显示的y坐标，加上控件的高度再减去偏移量
                    val offsetY = 50
                    // Worked example: an icon whose top is at screen y 300 and whose height is 60
                    // gives y = 300 + 60 - 50 = 310. With Gravity.TOP or Gravity.END, the x offset
                    // of 120 is measured in from the right edge of the window.
                    val y = location[1] + topHint.height - offsetY

                    // 设置PopupWindow的显示位置
                    popupWindow.showAtLocation(topHint, Gravity.TOP or Gravity.END, offsetX, y)

                    // Closes the popup automatically 2000 ms after it was shown, whether or not
                    // the user touched anything.
                    topHint.postDelayed({
                        popupWindow.dismiss()
                    }, 2000) // 2秒后自动消失

                }

            }



            // FState drives both the button set here and the title, badge and visibility choices
            // further down.
            val state = t.preactionDetailInfo.FState

            // Only state "1" gets edit and delete buttons. Every other state, including an unknown
            // or null one, gets only the re-add button.
            if ("1" == state){
                newAdd.visibility = View.GONE
                update.visibility = View.VISIBLE
                delete.visibility = View.VISIBLE
            }else{
                newAdd.visibility = View.VISIBLE
                update.visibility = View.GONE
                delete.visibility = View.GONE
            }
            // btnState is a local captured by the click listener, so the delete confirmation
            // resets to its first stage every time the row is rebound.
            var btnState = 1
            // The label and colour are reset on every bind because a recycled row may still show
            // the red confirmation style from another item.
            delete.text = context.getString(R.string.trigget_delete)
            delete.setTextColor (context.resources.getColor(R.color._333333_cfcfcf))
            // This is a two-tap delete. The first tap switches the label to trigget_delete1 and
            // turns it red, and only a second tap within the same bind calls callback.delete with
            // this item.
            delete.setOnClickListener {
                if (btnState == 1){
                    btnState = 2
                    delete.text = context.getString(R.string.trigget_delete1)
                    delete.setTextColor (context.resources.getColor(R.color.ffd04f4f_ffd04f4f))
                }else{
                    callback.delete(t)
                }
            }
            // Edit and re-add open the same screen and differ only in the isUpdata extra ("1" for
            // edit, "2" for re-add). triggerData must be assigned before startActivity because the
            // activity reads it from the static field, not from the intent.
            update.setOnClickListener {
                val intent = Intent(context, TriggerAddActivity::class.java)
                intent.putExtra("isUpdata","1")
                TriggerAddActivity.triggerData = t.deepCopy()
                context.startActivity(intent)
            }
            newAdd.setOnClickListener {
                val intent = Intent(context, TriggerAddActivity::class.java)
                intent.putExtra("isUpdata","2")
                TriggerAddActivity.triggerData = t.deepCopy()
                context.startActivity(intent)
            }


            // When t.type is true the card uses the trigger_show5 title and never shows a badge;
            // the fired-details row is hidden for states "1", "4" and "F" and shown for every
            // other state.
            if (t.type){
                topTitle.text = context.getString(R.string.trigger_show5)
                topType.visibility = View.GONE
                if ("1" == t.preactionDetailInfo.FState || "4" == t.preactionDetailInfo.FState || "F" == t.preactionDetailInfo.FState){
                    chufaL.visibility = View.GONE
                }else{
                    chufaL.visibility = View.VISIBLE
                }
            }else{
                // When t.type is false the state picks the badge and the details row. "1" shows
                // neither. "2" shows conditionorder_show2 with details. "4" and "F" show
                // trader_alert_cancle without details. "5" and "6" show trigger_show7 and
                // trigger_show8 with details. Any other value hides both.
                topTitle.text = context.getString(R.string.trigger_show6)
                if ("1" == t.preactionDetailInfo.FState){
                    topType.visibility = View.GONE
                    chufaL.visibility = View.GONE
                }else if ("2" == t.preactionDetailInfo.FState){
                    topType.visibility = View.VISIBLE
                    chufaL.visibility = View.VISIBLE
                    topType.text = context.getString(R.string.conditionorder_show2)
                }else if ("4" == t.preactionDetailInfo.FState || "F" == t.preactionDetailInfo.FState){
                    topType.visibility = View.VISIBLE
                    chufaL.visibility = View.GONE
                    topType.text = context.getString(R.string.trader_alert_cancle)
                }else if ("5" == t.preactionDetailInfo.FState){
                    topType.visibility = View.VISIBLE
                    chufaL.visibility = View.VISIBLE
                    topType.text = context.getString(R.string.trigger_show7)
                }else if ("6" == t.preactionDetailInfo.FState) {
                    topType.visibility = View.VISIBLE
                    chufaL.visibility = View.VISIBLE
                    topType.text = context.getString(R.string.trigger_show8)
                }else{
                    topType.visibility = View.GONE
                    chufaL.visibility = View.GONE
                }

            }

            // The update time is preferred. TextUtils.isEmpty treats null and "" alike, so in
            // either case the accept time is shown instead.
            if (TextUtils.isEmpty(t.preactionDetailInfo.FUpdateTime)){
                topTime.text = t.preactionDetailInfo.FAcceptTime
            }else{
                topTime.text = t.preactionDetailInfo.FUpdateTime
            }

            // This is the time the trigger actually fired, shown as received. It is only visible
            // when chufaL is visible.
            chufaTime.text = t.preactionDetailInfo.FRealTriggerTime

            //条件内容
            val buffer = StringBuffer()

            // isEff ends up holding the fIsValid of the last condition whose value is "0" or "1",
            // because later conditions overwrite earlier ones. isContract becomes 1 as soon as any
            // contract name in the record fails to resolve, and no later step clears it.
            var isEff = 0
            var isContract = 0
            // Each map value is one group of conditions joined by AND, and the groups are joined
            // by OR. When groupMap is null, the buffer stays empty and the condition text is
            // blank.
            t.groupMap?.values?.forEach { conditionList ->
                conditionList.forEach { conditionParam ->
                    val bean = TriggerConditionCodeBean.fromConditionParamInfo(conditionParam)
                    if ("0".equals(bean.fIsValid)){ //单独考虑下有效期
                        isEff = 0
                    }else if ("1".equals(bean.fIsValid)){
                        isEff = 1
                    }

                    // A code with exactly two comma-separated parts is treated as an exchange key
                    // plus a contract key. For example "X,Y" looks up (X, Y); if the lookup finds
                    // nothing, Y is shown. Any other shape is shown as the raw code.
                    val conditionCodeSplit = bean.conditionCode.split(",")
                    var contractName = if (conditionCodeSplit.size == 2){
                        var check = DisplayNameUtil.getDisplayContractNameByKey(
                            conditionCodeSplit[0],
                            conditionCodeSplit[1]
                        )
                        // An empty lookup result is turned into null so that a single null check
                        // below covers both the not-found and the empty cases.
                        if (check.isEmpty()){
                            check = null
                        }
                        if (check == null) {
                            // An unresolved name only sets the hint flag for market-based
                            // conditions (types 1 to 4); types 5 and above do not mention a
                            // contract.
                            if (bean.type < 5) {
                                isContract = 1
                            }
                            conditionCodeSplit[1]
                        } else {
                            check
                        }
                    }else{
                        bean.conditionCode
                    }

                    // The language choice can replace the resolved name. In the US locale it uses
                    // contractEnName, or the raw contract key when that is empty. In other locales
                    // a non-empty contractName from the bean wins over the lookup.
                    if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(context), Locale.US)){
                        contractName = if (bean.contractEnName.isEmpty()){
                            if (conditionCodeSplit.size == 2) conditionCodeSplit[1] else bean.conditionCode
                        }else{
                            bean.contractEnName
                        }
                    }else{
                        if (bean.contractName.isNotEmpty()){
                            contractName = bean.contractName
                        }
                    }

                    // Each type appends one segment in the form "name,title,label operator
                    // value;". triggerPriceTypeOkj 1 gives ">=" and 2 gives "<=". Types 5 to 7
                    // leave out the contract name. A type outside 1 to 7 appends nothing, but it
                    // is still followed by "AND\n".
                    when(bean.type){
                        1->{//价格
                            buffer.append(contractName + ",")
                            buffer.append(context.getString(R.string.trigger_type_title2) + ",")
                            // Example for a price condition: triggerPriceType 2,
                            // triggerPriceTypeOkj 2 and a price formatted with dotNum give
                            // "name,<trigger_type_title2>,<trigger_show10><=price;".
                            if (bean.triggerPriceType == 1) {
                                buffer.append(context.getString(R.string.trigger_show9))
                            } else if (bean.triggerPriceType == 2) {
                                buffer.append(context.getString(R.string.trigger_show10))
                            } else if (bean.triggerPriceType == 3) {
                                buffer.append(context.getString(R.string.trigger_show11))
                            }
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }

                            buffer.append(ArithDecimal.formatDouNumNewNoZero(bean.triggerPrice,bean.dotNum).toString() + ";")

                        }
                        2->{
                            buffer.append(contractName + ",")
                            buffer.append(context.getString(R.string.trigger_type_title7) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title3))
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }
                            // The limit value is written as it is with a percent sign, for example
                            // 5.0 becomes "5.0%;". Unlike the price, it is not formatted with
                            // dotNum.
                            buffer.append(bean.triggerPriceLimit.toString() + "%;")
                        }
                        3->{//日成交量
                            buffer.append(contractName + ",")
                            buffer.append(context.getString(R.string.trigger_type_title6) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title6))
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }

                            buffer.append(bean.triggerDailyturnover.toString() + ";")
                        }
                        4->{//持仓量
                            buffer.append(contractName + ",")
                            buffer.append(context.getString(R.string.trigger_type_title8) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title8))
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }

                            buffer.append(bean.triggerChicang.toString() + ";")
                        }
                        5->{//实时收益
                            buffer.append(context.getString(R.string.trigger_type_title4) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title4))
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }

                            // The profit threshold is always labelled in USD, whatever the
                            // contract.
                            buffer.append(bean.triggerDailyProfitAndLoss.toString() + "USD;")

                        }
                        6->{
                            buffer.append(context.getString(R.string.trigger_type_title5) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title5))
                            if (bean.triggerPriceTypeOkj == 1) {
                                buffer.append(">=")
                            } else if (bean.triggerPriceTypeOkj == 2) {
                                buffer.append("<=")
                            }

                            buffer.append(bean.triggerPositionRatio.toString() + "%;")
                        }
                        7->{//时间
                            buffer.append(context.getString(R.string.trigger_type_title9) + ",")
                            buffer.append(context.getString(R.string.trigger_type_title9))
                            // triggerDateTimeType 0 selects the "earlier than" wording and 1
                            // selects the "later than" wording. Any other value leaves out the
                            // comparison word and appends only the time.
                            if (bean.triggerDateTimeType == 0) {
                                buffer.append(context.getString(R.string.trigget_and_time_zaoyu))
                            } else if (bean.triggerDateTimeType == 1) {
                                buffer.append(context.getString(R.string.trigget_and_time_wanyu))
                            }

                            buffer.append(bean.triggerDateTime.toString() + ";")
                        }
                    }
                    // Every condition is followed by "AND\n", and after each group the
                    // four-character trailing "AND\n" is removed and "\nOR\n" is added. Example:
                    // groups [A] and [B, C] end up as "A\nOR\nB AND\nC" before the final trim.
                    buffer.append ("AND\n")
                }
                if (buffer.endsWith("AND\n")){
                    buffer.delete(buffer.length - 4, buffer.length)
                }

                buffer.append("\nOR\n")
            }

            // Removes the four-character "\nOR\n" left after the last group. Without this step,
            // the text would end in a dangling OR.
            if (buffer.endsWith("\nOR\n")){
                buffer.delete(buffer.length - 4, buffer.length)
            }
            // Removes a trailing comma if one is left at the very end of the text.
            if (buffer.endsWith(",")){
                buffer.delete(buffer.length-1, buffer.length)
            }

            tiaojianDe.text = buffer
            // 有效期
            if (isEff != 0) {
                tiaojianDeDate.text =
                    context.getString(R.string.app_margin_period_workable_date_permenentv2)
            } else {
                tiaojianDeDate.text =
                    context.getString(R.string.app_margin_period_workable_date_currentv2)
            }
            val pre = t.preactionDetailInfo
            // This looks up the main order's contract. A miss only sets the hint flag when t.type
            // is false.
            val contractName = DisplayNameUtil.getDisplayContractNameByKey(pre.FExchangeNo,pre.FCommodityNo + pre.FContractNo)
            if (contractName.isEmpty()){
                if (!t.type){
                    isContract = 1
                }
            }
            //报单
            val name = getNameCheck(pre)
            // FTriggerType "0" describes one order to place: direction, then either a limit price
            // formatted with dotNum (order type "1") or the trigger_show16 wording (order type
            // "2"), then the volume. FTriggerType "1" shows instead a nested list of orders to
            // cancel.
            if ("0" == t.preactionDetailInfo.FTriggerType) {
                val sb = StringBuffer()
                sb.append(context.getString(R.string.trigger_show12) + ",")
                sb.append(name)
                // Direction "1" maps to trigger_show13 and "2" to trigger_show14. The take-profit
                // and stop-loss lines below use the reverse mapping.
                if ("1" == t.preactionDetailInfo.FDirect) {
                    sb.append(
                        "," + context.getString(R.string.trigger_show13) + ","
                    )
                } else if ("2" == t.preactionDetailInfo.FDirect) {
                    sb.append(
                        "," + context.getString(R.string.trigger_show14) + ","
                    )
                }
                if ("1" == t.preactionDetailInfo.FOrderType) {
                    sb.append(
                        ArithDecimal.formatDouNumNewNoZero(
                            t.preactionDetailInfo.FOrderPrice,pre.dotNum
                        ).toString() + ","
                    )
                } else if ("2" == t.preactionDetailInfo.FOrderType) {
                    sb.append(context.getString(R.string.trigger_show16) + ",")
                }
                sb.append(
                    t.preactionDetailInfo.FOrderVol.toString() + context.getString(R.string.trigger_show31) + ";",
                )

                baodanDe.text = sb

                // Order validity codes: "1" is current, "2" is permanent and "4" is IOC.
                // Take-profit and stop-loss use a different code set in FIsPermanent.
                if ("1" == t.preactionDetailInfo.FIsValid) {
                    baodanDeDate.text = context.getString(R.string.app_margin_period_workable_date_currentv2)
                } else if ("2" == t.preactionDetailInfo.FIsValid) {
                    baodanDeDate.text = context.getString(R.string.app_margin_period_workable_date_permenentv2)
                } else if ("4" == t.preactionDetailInfo.FIsValid) {
                    baodanDeDate.text = "IOC"
                }
                baodanDe.visibility = View.VISIBLE
                baodanDeDate.visibility = View.VISIBLE
                baodanL.visibility = View.GONE
            } else if ("1" == t.preactionDetailInfo.FTriggerType) {
                baodanDe.visibility = View.GONE
                baodanDeDate.visibility = View.GONE
                baodanL.visibility = View.VISIBLE
                // A new child adapter is created on every bind and fed
                // conditionDelOrderInfoArrayList, the orders the trigger cancels.
                baodanList.adapter = TriggerChuFaShowChildAdapter(context, t).apply { setDatas(t.conditionDelOrderInfoArrayList) }

                // Any cancel-order whose contract name resolves to "" turns on the hint flag.
                t.conditionDelOrderInfoArrayList.forEach {
                    if ("" == DisplayNameUtil.getDisplayContractNameByKey(it.FExchangeNo,it.FCommodityNo + it.FContractNo)){
                        isContract = 1
                    }
                }
            }

            // The warning icon only appears on active cards (state "1") where some contract name
            // could not be resolved.
            if ("1" == t.preactionDetailInfo.FState && isContract != 0 ){
                topHint.visibility = View.VISIBLE
            }else{
                topHint.visibility = View.GONE
            }

            //止盈
            if (t.preactionDetailInfo.isZhiying) {
                zhiyinL.visibility = View.VISIBLE
                val sb1 = StringBuffer()
                sb1.append(name)
                if ("2" == t.preactionDetailInfo.FDirect) {
                    sb1.append(
                        "," + context.getString(R.string.trigger_show13) + ","
                    )
                } else if ("1" == t.preactionDetailInfo.FDirect) {
                    sb1.append(
                        "," + context.getString(R.string.trigger_show14) + ","
                    )
                }
                sb1.append(
                    context.getString(R.string.trigger_show32) + ArithDecimal.formatDouNumNewNoZero(
                        t.preactionDetailInfo.FStopProfitPrice,pre.dotNum
                    ).toString() + ","
                )
                sb1.append(
                    t.preactionDetailInfo.FStopLossProfitVol.toString() + context.getString(R.string.trigger_show31) + ","
                )

                // Order type "1" appends trigger_show33 followed by the raw FStopProfitDot value,
                // and "2" appends the trigger_show16 wording. Any other value appends neither
                // before the closing semicolon.
                if ("1" == t.preactionDetailInfo.FStopProfitOrderType) {
                    sb1.append(context.getString(R.string.trigger_show33)
                        + t.preactionDetailInfo.FStopProfitDot)
                } else if ("2" == t.preactionDetailInfo.FStopProfitOrderType) {
                    sb1.append(context.getString(R.string.trigger_show16))
                }
                sb1.append(";")

                zhiyinDe.text = sb1
                // FIsPermanent codes: "0" is current, "1" is permanent and "2" is IOC. The
                // stop-loss line reads the same field, so both lines always show the same
                // validity.
                if ("0" == t.preactionDetailInfo.FIsPermanent) {
                    zhiyinDeDate.text = context.getString(R.string.app_margin_period_workable_date_currentv2)
                } else if ("1" == t.preactionDetailInfo.FIsPermanent) {
                    zhiyinDeDate.text = context.getString(R.string.app_margin_period_workable_date_permenentv2)
                } else if ("2" == t.preactionDetailInfo.FIsPermanent) {
                    zhiyinDeDate.text = "IOC"
                }
            } else {
                zhiyinL.visibility = View.GONE
            }
            //止损
            if (t.preactionDetailInfo.isZhisun) {
                zhisunL.visibility = View.VISIBLE
                val sb2 = StringBuffer()
                sb2.append(name)
                if ("2" == t.preactionDetailInfo.FDirect) {
                    sb2.append(
                        "," + context.getString(R.string.trigger_show13) + ","
                    )
                } else if ("1" == t.preactionDetailInfo.FDirect) {
                    sb2.append(
                        "," + context.getString(R.string.trigger_show14) + ","
                    )
                }
                sb2.append(
                    context.getString(R.string.trigger_show32) + ArithDecimal.formatDouNumNewNoZero(
                        t.preactionDetailInfo.FStopLossPrice,pre.dotNum
                    ).toString() + ","
                )
                sb2.append(
                    t.preactionDetailInfo.FStopLossProfitVol.toString() + context.getString(R.string.trigger_show31) + ","
                )

                if ("1" == t.preactionDetailInfo.FStopLossOrderType) {
                    sb2.append(context.getString(R.string.trigger_show33)
                        + t.preactionDetailInfo.FStopLossDot)
                } else if ("2" == t.preactionDetailInfo.FStopLossOrderType) {
                    sb2.append(context.getString(R.string.trigger_show16))
                }
                sb2.append(";")

                zhisunDe.text = sb2
                if ("0" == t.preactionDetailInfo.FIsPermanent) {
                    zhisunDeDate.text = context.getString(R.string.app_margin_period_workable_date_currentv2)
                } else if ("1" == t.preactionDetailInfo.FIsPermanent) {
                    zhisunDeDate.text = context.getString(R.string.app_margin_period_workable_date_permenentv2)
                } else if ("2" == t.preactionDetailInfo.FIsPermanent) {
                    zhisunDeDate.text = "IOC"
                }
            } else {
                zhisunL.visibility = View.GONE
            }
        }

    }

    /**
     * Picks the contract display name for the main order. In the US locale it returns
     * ContractEnName, or falls back to commodity plus contract number, and ignores the lookup. In
     * other locales it prefers ContractName, then a non-empty lookup result, then the code.
     * Example: with an empty ContractName, an empty lookup, commodity "AB" and contract "01", it
     * returns "AB01".
     */
    fun getNameCheck(preDetail: PreactionDetailInfo):String{
        //合约
        var name =
            DisplayNameUtil.getDisplayContractNameByKey(
                preDetail.FExchangeNo,
                preDetail.FCommodityNo + preDetail.FContractNo
            )

        if (LanguagesManager.equalsLanguage(
                LanguagesManager.getAppLanguage(
                    context
                ), Locale.US
            )) {
            name = if (TextUtils.isEmpty(preDetail.ContractEnName)){
                preDetail.FCommodityNo + preDetail.FContractNo
            }else{
                preDetail.ContractEnName
            }
        } else {
            name = if (TextUtils.isEmpty(preDetail.ContractName)){
                if (!TextUtils.isEmpty(name)) {
                    name
                }else{
                    preDetail.FCommodityNo + preDetail.FContractNo
                }
            }else{
                preDetail.ContractName
            }

        }

        return name
    }

    /**
     * Implemented by the host. delete is only called on the second tap of a row's delete button
     * within one bind.
     */
    interface DeleteCallback{
        fun delete(t: TriggerPreactionInfo)
    }
}
