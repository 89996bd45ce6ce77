/*
 * Binds rows of trigger conditions on top of CommonAdapter, using the layout item_trigger_and. A
 * full bind in convert does several things: it reloads the row's ContractInfo from FuturesDao and
 * resolves t.mc from the global market maps. It then wires two mirrored type spinners, the code
 * field, the price spinner and the text listeners, and finally calls viewInit to show only the
 * widgets for t.type (1 to 7). A bind with payloads skips all wiring and only rewrites the data
 * line codeData and any input still marked isAuto. User edits are written straight into the
 * TriggerConditionCodeBean, while contract searches, adds, deletes and editor taps go out through
 * TriggerConditionAndAdapterListener.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.view.pickerview.builder.TimePickerBuilder
import com.dalverix.android.common.view.pickerview.view.TimePickerView
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.dalverix.android.common.view.wheelview.view.WheelView
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Passes null as the initial data to CommonAdapter, so rows arrive later through the inherited
 * datas list. Any action that needs more than the row's own bean goes to
 * triggerConditionListAdapter: adding a row, deleting one, searching a contract or opening an
 * input editor.
 */
class TriggerConditionAndAdapter(context: Context, val triggerConditionListAdapter: TriggerConditionAndAdapterListener) :
        CommonAdapter<TriggerConditionCodeBean>(context, R.layout.item_trigger_and, null) {

    /**
     * Holds the picker built by the most recent type-7 dateT tap. One field serves every row, so
     * it is replaced on each tap, and the finish button in the picker layout always acts on the
     * picker built last.
     */
    var pvCustomTime: TimePickerView? = null

    /**
     * A non-empty payloads list means a partial refresh; null or empty payloads mean a full bind.
     * The full bind must have run for a row first. Only the full bind loads t.contractInfo from
     * the database and attaches the listeners. The partial path reuses t.contractInfo as it stands
     * and only looks up t.mc again.
     */
    override fun convert(holder: ViewHolder?, t: TriggerConditionCodeBean, position: Int, payloads: List<Any>?) {
        // Partial refresh: only the live market data of the row is updated
        if (payloads != null && payloads.isNotEmpty()) {
            // With a null holder the partial refresh returns without touching any view.
            holder ?: return
            val codeData = holder.getView<TextView>(R.id.codeData)
            val inputPrice = holder.getView<TriggerEditTextView>(R.id.inputPrice)
            val limitInput = holder.getView<TriggerEditTextView>(R.id.limitInput)
            val chicangInput = holder.getView<TriggerEditTextView>(R.id.chicangInput)
            val turnoverInput = holder.getView<TriggerEditTextView>(R.id.turnoverInput)
            // t.mc is cleared and looked up again on every refresh, keyed by
            // StringUtils.combineString(exchangeNo, contractNo) in Global.contractMarketMap. If
            // the user is logged in with isMoniAccount and PermissionUtils.havePermission fails,
            // the entry comes from contractDelayMarketMap instead. Otherwise, with
            // AccessConfig.noMarketPermission set, an exchange in gNoMarketExchangeList without
            // permission leaves t.mc null. A contract absent from contractMarketMap also leaves it
            // null.
            if (t.conditionCode != null) {
                t.mc = null
                if (t.contractInfo != null) {
                    if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                        t.mc = Global.contractMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                        if (Global.isLogin && Global.isMoniAccount && !PermissionUtils.havePermission(t.contractInfo, true)) {
                            t.mc = Global.contractDelayMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                        } else if (AccessConfig.noMarketPermission) {
                            if (Global.gNoMarketExchangeList.contains(t.contractInfo?.exchangeNo)) {
                                if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                    t.mc = null
                                }
                            }
                        }

                    }
                }
            }
            // Only codeData and inputs whose isAuto is still true are rewritten here. The price,
            // limit, profit-and-loss and ratio listeners set isAuto to false on user input, so
            // values typed there are kept.
            when (t.type) {
                1 -> {
                    // Both branches refill an auto inputPrice. setintputPrice picks currPrice,
                    // buyPrice or salePrice by triggerPriceType, so it can still find a value when
                    // currPrice is empty, and it clears the field when t.mc is null.
                    if (t.mc != null && !TextUtils.isEmpty(t.mc?.currPrice)) {
                        if (inputPrice.isAuto) {
                            setintputPrice(t, inputPrice)
                        }
                        // The data line is currPrice, fallrise and rose in brackets. For example,
                        // currPrice 3520, fallrise 12 and rose 0.34% give "3520 12 (0.34%)". The
                        // colour comes from t.mc's getColorByPrice on currPrice.
                        codeData.text = t.mc?.currPrice + " " + t.mc?.fallrise + " (" + t.mc?.rose + ")"
                        codeData.setTextColor(t.mc!!.getColorByPrice(mContext, t.mc!!.currPrice))
                    } else {
                        if (inputPrice.isAuto) {
                            setintputPrice(t, inputPrice)
                        }
                        // Placeholder shown when there is no usable current price: two string
                        // resources followed by -(-), in the muted colour.
                        codeData.text = mContext.getString(R.string.pointorder_currprice) + "- " + mContext.getString(R.string.pankou_fill) + "-(-)"
                        codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    }
                }
                2 -> {
                    if (t.mc != null && !TextUtils.isEmpty(t.mc?.currPrice)) {
                        codeData.text = t.mc?.currPrice + " " + t.mc?.fallrise + " (" + t.mc?.rose + ")"
                        codeData.setTextColor(t.mc!!.getColorByPrice(mContext, t.mc!!.currPrice))
                        // The auto limit value is rose with the percent sign removed, so 0.34%
                        // becomes 0.34.
                        if (limitInput.isAuto) {
                            limitInput.setMyText(t.mc!!.rose.replace("%", ""))
                        }
                    } else {
                        codeData.text = mContext.getString(R.string.pointorder_currprice) + "- " + mContext.getString(R.string.pankou_fill) + "-(-)"
                        codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    }
                }
                3 -> {
                    if (t.contractInfo != null) {
                        // filledNum is shown between trigger_type_title6 and trigger_show31 unless
                        // CommonUtils.isCurrPriceEmpty rejects it. In that case the line shows 0,
                        // and an auto turnover input is set to 0 as well.
                        if (CommonUtils.isCurrPriceEmpty(t.mc?.filledNum)) {
                            codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                            codeData.text = mContext.getString(R.string.trigger_type_title6) + "0"
                            if (turnoverInput.isAuto) {
                                turnoverInput.setMyText("0")
                            }
                        } else {
                            codeData.setTextColor(ContextCompat.getColor(mContext, R.color._262626_cfcfcf))
                            codeData.text = mContext.getString(R.string.trigger_type_title6) + t.mc!!.filledNum + mContext.getString(R.string.trigger_show31)
                            if (turnoverInput.isAuto) {
                                turnoverInput.setMyText(t.mc!!.filledNum)
                            }
                        }
                    } else {
                        codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                        codeData.text = mContext.getString(R.string.trigger_type_title6) + "0"
                    }
                }
                4 -> {
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    // The text starts as the option_position string plus 0 and is replaced only if
                    // the hold map has an entry for this contract.
                    if (t.contractInfo != null) {
                        codeData.text = mContext.getString(R.string.option_position) + "0"
                        var strNum: String? = ""
                        // gHoldNumMap is read only when it is non-null and non-empty. Otherwise
                        // strNum stays empty and the zero text remains.
                        if (Global.gHoldNumMap != null && !Global.gHoldNumMap.isEmpty()) {
                            var strOption = ""
                            // Hold map keys are exchange + contract + "1" or "2" for the two directions
                            val key = t.contractInfo!!.exchangeNo + t.contractInfo!!.contractNo + "1"
                            if (Global.gHoldNumMap.containsKey(key)) {
                                strOption = mContext.getString(R.string.trigger_show36) + Global.gHoldNumMap[key] + mContext.getString(R.string.trigger_show31)
                                strNum = Global.gHoldNumMap[key]
                            }
                            // Checked after key, so when both entries exist the key2 text and
                            // number win. For example, exchangeNo ABC and contractNo 123 give the
                            // keys ABC1231 and ABC1232.
                            val key2 = t.contractInfo!!.exchangeNo + t.contractInfo!!.contractNo + "2"
                            if (Global.gHoldNumMap.containsKey(key2)) {
                                strOption = mContext.getString(R.string.trigger_show37) + Global.gHoldNumMap[key2] + mContext.getString(R.string.trigger_show31)
                                strNum = Global.gHoldNumMap[key2]
                            }
                            if (!CommonUtils.isEmpty(strOption)) {
                                codeData.text = strOption
                            }
                        }
                        // An auto position input takes strNum, or 0 when no hold entry was found.
                        // codeData switches to the normal colour only in this auto case, so a row
                        // whose input is no longer auto keeps the muted colour even when a hold
                        // text is shown.
                        if (!CommonUtils.isEmpty(strNum)) {
                            if (chicangInput.isAuto) {
                                chicangInput.setMyText(strNum)
                                codeData.setTextColor(ContextCompat.getColor(mContext, R.color._262626_cfcfcf))
                            }
                        } else {
                            if (chicangInput.isAuto) {
                                chicangInput.setMyText("0")
                                codeData.setTextColor(ContextCompat.getColor(mContext, R.color._262626_cfcfcf))
                            }
                        }
                    } else {
                        codeData.text = mContext.getString(R.string.option_position) + "0"
                    }
                }
                // No contract is involved. The text is gTodayProfit and gTodayProfitPercent, each
                // passed through ArithDecimal.getProfitShow, and the colour comes from
                // MarketUtils.getColorByPrice on gTodayProfit.
                5 -> {
                    codeData.text = ArithDecimal.getProfitShow(Global.gTodayProfit) + " (" + ArithDecimal.getProfitShow(Global.gTodayProfitPercent) + "%)"
                    codeData.setTextColor(MarketUtils.getColorByPrice(mContext, Global.gTodayProfit))
                }
                // Only the text is refreshed here; the colour stays as viewInit set it.
                6 -> {
                    codeData.text = ArithDecimal.formatDouNumNew(Global.gPositionRatio, 10)
                }
            }

        } else {
            // A null holder skips the full bind. Every view is fetched again because a holder can
            // be reused for another row, and every listener below is reattached so it captures
            // this row's t and position.
            if (holder != null) {
                val type = holder.getView<Spinner>(R.id.type)
                val tpyeD = holder.getView<Spinner>(R.id.tpyeD)
                val typeData = holder.getView<TextView>(R.id.typeData)
                val typeSpace = holder.getView<TextView>(R.id.typeSpace)
                val codeT = holder.getView<TextView>(R.id.codeT)
                val code = holder.getView<TriggerEditTextView>(R.id.code)
                val codeData = holder.getView<TextView>(R.id.codeData)
                val codeSpace = holder.getView<TextView>(R.id.codeSpace)
                val priceL = holder.getView<LinearLayout>(R.id.priceL)
                val priceT = holder.getView<TextView>(R.id.priceT)
                val priceR = holder.getView<RadioGroup>(R.id.priceR)
                val inputPrice = holder.getView<TriggerEditTextView>(R.id.inputPrice)
                val price = holder.getView<Spinner>(R.id.price)
                val limitL = holder.getView<LinearLayout>(R.id.limitL)
                val limitT = holder.getView<TextView>(R.id.limitT)
                val limitInput = holder.getView<TriggerEditTextView>(R.id.limitInput)
                val limitR = holder.getView<RadioGroup>(R.id.limitR)
                val pAndLL = holder.getView<LinearLayout>(R.id.pAndLL)
                val pAndLT = holder.getView<TextView>(R.id.pAndLT)
                val pAndLR = holder.getView<RadioGroup>(R.id.pAndLR)
                val pAndLInput = holder.getView<TriggerEditTextView>(R.id.pAndLInput)
                val chicangL = holder.getView<LinearLayout>(R.id.chicangL)
                val chicangT = holder.getView<TextView>(R.id.chicangT)
                val chicangR = holder.getView<RadioGroup>(R.id.chicangR)
                val chicang = holder.getView<TriggerEditTextView>(R.id.chicangInput)
                val positionRatioL = holder.getView<LinearLayout>(R.id.positionRatioL)
                val positionRatioT = holder.getView<TextView>(R.id.positionRatioT)
                val positionRatioR = holder.getView<RadioGroup>(R.id.positionRatioR)
                val positionRatio = holder.getView<TriggerEditTextView>(R.id.positionRatioInput)
                val turnoverL = holder.getView<LinearLayout>(R.id.turnoverL)
                val turnoverT = holder.getView<TextView>(R.id.turnoverT)
                val turnoverR = holder.getView<RadioGroup>(R.id.turnoverR)
                val turnover = holder.getView<TriggerEditTextView>(R.id.turnoverInput)
                val timeAndData = holder.getView<RelativeLayout>(R.id.timeAndData)
                val card = holder.getView<RelativeLayout>(R.id.card)
                val addAnd = holder.getView<TextView>(R.id.addAnd)
                val imageView3 = holder.getView<ImageView>(R.id.imageView3)
                val imageView2 = holder.getView<ImageView>(R.id.imageView2)
                val dateR = holder.getView<RadioGroup>(R.id.dateR)
                val dateT = holder.getView<TextView>(R.id.dateT)
                // Only the last row gets an enabled addAnd button with trigger_button_un_bg, so
                // new conditions can be appended only after the final one. Earlier rows show it
                // disabled with trigger_button_bg and white text.
                if (datas.size - 1 == position) {
                    addAnd.isEnabled = true
                    addAnd.setBackgroundResource(R.drawable.trigger_button_un_bg)
                    addAnd.setTextColor(mContext.getColor(R.color._333333_cfcfcf))
                } else {
                    addAnd.isEnabled = false
                    addAnd.setBackgroundResource(R.drawable.trigger_button_bg)
                    addAnd.setTextColor(mContext.getColor(R.color.white))
                }
                // The contract is reloaded on every full bind. conditionCode holds
                // exchangeNo,contractNo, as written by the contract callback below, and the comma
                // is removed to form the primary key, so ABC,123 becomes ABC123. If no contract is
                // found, contractInfo is null, and viewInit then blanks the code field and the
                // price data.
                val futuresDao = AccessDbManager.create(FuturesDao::class.java)
                t.contractInfo = futuresDao.getContractInfoByPrimaryKey(t.conditionCode.replace(",", ""))
                t.mc = null
                // Same resolution as in the partial refresh, so both paths choose between
                // contractMarketMap, contractDelayMarketMap and null by the same rules.
                if (t.contractInfo != null) {
                    if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                        t.mc = Global.contractMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                        if (Global.isLogin && Global.isMoniAccount && !PermissionUtils.havePermission(t.contractInfo, true)) {
                            t.mc = Global.contractDelayMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                        } else if (AccessConfig.noMarketPermission) {
                            if (Global.gNoMarketExchangeList.contains(t.contractInfo?.exchangeNo)) {
                                if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                    t.mc = null
                                }
                            }
                        }
                    }
                }

                // Seven labels in a fixed order. Item index i stands for t.type i + 1, which
                // viewInit handles as types 1 to 7, so adding or reordering labels changes the
                // meaning of stored types.
                val data = mutableListOf<String>()
                data.add(mContext.getString(R.string.trigger_type_title2))
                data.add(mContext.getString(R.string.trigger_type_title7))
                data.add(mContext.getString(R.string.trigger_type_title6))
                data.add(mContext.getString(R.string.trigger_type_title8))
                data.add(mContext.getString(R.string.trigger_type_title4))
                data.add(mContext.getString(R.string.trigger_type_title5))
                data.add(mContext.getString(R.string.trigger_type_title9))

                var isSelect1 = false

                type.adapter = ArrayAdapter(mContext, R.layout.sp_trigger_select, data)
                // The selection is set from t.type before the listener is attached. A selection
                // event that later reports the same index is ignored, because index + 1 then
                // equals t.type.
                type.setSelection((t.type - 1))
                isSelect1 = true
                type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                        // A real type change mirrors the index onto tpyeD, then clears every
                        // stored trigger value and resets triggerPriceTypeOkj to 1,
                        // triggerPriceType to 3 and triggerDateTimeType to 0. This stops values
                        // from one type carrying into another. For example, picking the third
                        // label sets t.type to 3, and viewInit then shows the turnover group.
                        if (isSelect1 && index + 1 != t.type) {
                            // Keeps tpyeD on the same index. tpyeD's own listener skips a second
                            // reset once t.type matches, unless conditionCode is null.
                            tpyeD.setSelection(index)
                            t.type = index + 1
                            t.triggerPriceLimit = ""
                            t.triggerPriceTypeOkj = 1
                            t.triggerPrice = ""
                            t.triggerPriceType = 3
                            t.triggerChicang = ""
                            t.triggerDailyProfitAndLoss = ""
                            t.triggerDailyturnover = ""
                            t.triggerPositionRatio = ""
                            t.triggerDateTimeType = 0
                            t.triggerDateTime = ""
                            // t.mc is refreshed before viewInit so the new type's defaults come
                            // from the latest data. Unlike the lookup at the start of the full
                            // bind, a logged-in isMoniAccount session never reaches the
                            // noMarketPermission check here.
                            if (t.conditionCode != null) {
                                t.mc = null
                                if (t.contractInfo != null) {
                                    if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                                        t.mc = Global.contractMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                        if (Global.isLogin && Global.isMoniAccount) {
                                            if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                                t.mc = Global.contractDelayMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                            }
                                        } else {
                                            if (AccessConfig.noMarketPermission) {
                                                if (Global.gNoMarketExchangeList.contains(t.contractInfo?.exchangeNo)) {
                                                    if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                                        t.mc = null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Redraws the row in place for the new type, without any notify from
                            // the adapter.
                            viewInit(t, typeData, typeSpace, code, codeT, codeData, codeSpace, price, priceL,
                                    priceT, inputPrice, priceR, limitL, limitT, limitR, limitInput, pAndLL, pAndLT,
                                    pAndLR, pAndLInput, chicangL, chicangR, chicangT, chicang, positionRatioL, positionRatioT,
                                    positionRatioR, positionRatio, turnoverL, turnoverT, turnoverR, turnover, timeAndData, card,
                                    tpyeD, type, dateR, dateT)
                        }

                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                }

                // Second spinner with the same labels and the same index-to-type rule as type;
                // each spinner's listener keeps the other in step.
                tpyeD.adapter = ArrayAdapter(mContext, R.layout.sp_trigger_select, data)
                tpyeD.setSelection((t.type - 1))
                tpyeD.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                        // A null conditionCode lets even the current index reset the row, so a row
                        // without a code is cleared and redrawn on every selection event.
                        // Otherwise the listener acts only on a real type change.
                        if (t.type != (index + 1) || t.conditionCode == null) {
                            type.setSelection(index)
                            t.type = index + 1
                            t.triggerPriceLimit = ""
                            t.triggerPriceTypeOkj = 1
                            t.triggerPrice = ""
                            t.triggerPriceType = 3
                            t.triggerChicang = ""
                            t.triggerDailyProfitAndLoss = ""
                            t.triggerDailyturnover = ""
                            t.triggerPositionRatio = ""
                            t.triggerDateTimeType = 0
                            t.triggerDateTime = ""
                            if (t.conditionCode != null) {
                                t.mc = null
                                if (t.contractInfo != null) {
                                    if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                                        t.mc = Global.contractMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                        if (Global.isLogin && Global.isMoniAccount) {
                                            if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                                t.mc = Global.contractDelayMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                            }
                                        } else {
                                            if (AccessConfig.noMarketPermission) {
                                                if (Global.gNoMarketExchangeList.contains(t.contractInfo?.exchangeNo)) {
                                                    if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                                        t.mc = null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            viewInit(t, typeData, typeSpace, code, codeT, codeData, codeSpace, price, priceL,
                                    priceT, inputPrice, priceR, limitL, limitT, limitR, limitInput, pAndLL, pAndLT,
                                    pAndLR, pAndLInput, chicangL, chicangR, chicangT, chicang, positionRatioL, positionRatioT,
                                    positionRatioR, positionRatio, turnoverL, turnoverT, turnoverR, turnover, timeAndData, card,
                                    tpyeD, type, dateR, dateT)
                        }
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                }

                // After asking the listener for a new row, the button disables itself at once. A
                // later full bind re-enables it only if this row is again the last one.
                addAnd.setOnClickListener {
                    triggerConditionListAdapter.onAdd()
                    addAnd.isEnabled = false
                    addAnd.setBackgroundResource(R.drawable.trigger_button_bg)
                    addAnd.setTextColor(mContext.getColor(R.color.white))
                }

                // Both delete images report the position this row had when it was bound; removing
                // the row is left to the listener.
                imageView2.setOnClickListener {
                    triggerConditionListAdapter.onDelete(position)
                }

                imageView3.setOnClickListener {
                    triggerConditionListAdapter.onDelete(position)
                }

                // Receives the contract chosen through onClickEditText. Null clears the code text
                // and t.mc but keeps contractInfo and conditionCode as they were, and nothing is
                // redrawn. A contract sets conditionCode to exchangeNo,contractNo, so ABC and 123
                // give ABC,123, which the full bind later turns back into the key ABC123. The
                // callback then looks up t.mc again and redraws with viewInit.
                val callback = object : TriggerAddActivity.ContractInfoCallback {
                    override fun getContractInfo(contractInfo: ContractInfo?) {
                        if (contractInfo == null) {
                            code.setMyText("")
                            t.mc = null
                        } else {
                            t.contractInfo = contractInfo
                            t.conditionCode = "${contractInfo.exchangeNo},${contractInfo.contractNo}"
                            code.setMyText(contractInfo.contractName)
                            t.mc = null
                            if (t.contractInfo != null) {
                                if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                                    t.mc = Global.contractMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                    if (Global.isLogin && Global.isMoniAccount) {
                                        if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                            t.mc = Global.contractDelayMarketMap[StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)]
                                        }
                                    } else {
                                        if (AccessConfig.noMarketPermission) {
                                            if (Global.gNoMarketExchangeList.contains(t.contractInfo!!.exchangeNo)) {
                                                if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                                    t.mc = null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            viewInit(t, typeData, typeSpace, code, codeT, codeData, codeSpace, price, priceL,
                                    priceT, inputPrice, priceR, limitL, limitT, limitR, limitInput, pAndLL, pAndLT,
                                    pAndLR, pAndLInput, chicangL, chicangR, chicangT, chicang, positionRatioL, positionRatioT,
                                    positionRatioR, positionRatio, turnoverL, turnoverT, turnoverR, turnover, timeAndData, card,
                                    tpyeD, type, dateR, dateT)
                        }
                    }

                }

                // When the finger lifts on the code field, the listener is asked to start with
                // empty text and false as the third argument. Returning false keeps the field's
                // own touch handling, such as focus and cursor placement.
                code.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            triggerConditionListAdapter.onClickEditText("", code, false, position, 0, callback)
                        }
                        return false
                    }
                })
                code.isAction = false
                // On the IME Done action the listener is called with empty text again. The field
                // is then reset to the current contract name with the cursor at the end, or
                // emptied, so leftover typed text is not kept. Returning true consumes the action.
                code.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        triggerConditionListAdapter.onClickEditText("", code, false, position, 0, callback)
                        if (t.contractInfo != null) {
                            code.setMyText(t.contractInfo?.contractName)
                            code.setSelection(code.length())
                        } else {
                            code.setMyText("")
                        }
                        return@setOnEditorActionListener true
                    }
                    false
                }

                // Typed text (isCodeIntput false) is trimmed and sent with true as the third
                // argument, unlike the empty-text calls from touch and Done. Changes flagged
                // isCodeIntput true are not forwarded.
                code.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            if (s != null) {
                                triggerConditionListAdapter.onClickEditText(s.toString().trim(), code, true, position, 0, callback)
                            }
                        }
                    }

                }

                // Three price sources. Index i maps to triggerPriceType i + 1, matching
                // setintputPrice: 1 is currPrice, 2 is buyPrice and 3 is salePrice.
                val data2 = mutableListOf<String>()
                data2.add(mContext.getString(R.string.trigger_show9))
                data2.add(mContext.getString(R.string.trigger_show10))
                data2.add(mContext.getString(R.string.trigger_show11))
                price.adapter = ArrayAdapter(mContext, R.layout.sp_trigger_select, data2)
                // isPriceStatus is set before the listener so the guard below passes. The index
                // check stops a selection event for the stored triggerPriceType from overwriting
                // inputPrice.
                t.isPriceStatus = true
                price.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                        // A real change of source refills inputPrice from t.mc. The field is
                        // cleared when t.mc is null or the chosen value fails
                        // CommonUtils.isCurrPriceEmpty. This matches setintputPrice but runs only
                        // on spinner changes, and isAuto is not touched here.
                        if (t.isPriceStatus && index + 1 != t.triggerPriceType) {
                            t.triggerPriceType = index + 1
                            when (t.triggerPriceType) {
                                1 -> {
                                    if (t.mc != null) {
                                        inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.currPrice)) "" else t.mc?.currPrice)
                                    } else {
                                        inputPrice.setMyText("")
                                    }
                                }
                                2 -> {
                                    if (t.mc != null) {
                                        inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.buyPrice)) "" else t.mc?.buyPrice)
                                    } else {
                                        inputPrice.setMyText("")
                                    }
                                }
                                3 -> {
                                    if (t.mc != null) {
                                        inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.salePrice)) "" else t.mc?.salePrice)
                                    } else {
                                        inputPrice.setMyText("")
                                    }
                                }
                            }
                        }
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }
                // A typed price is copied into triggerPrice and auto-filling ends, so later
                // partial refreshes no longer overwrite it.
                inputPrice.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerPrice = s.toString()
                            inputPrice.isAuto = false
                        }
                    }
                }
                // Same rule for the limit: typed text goes to triggerPriceLimit and isAuto is
                // switched off.
                limitInput.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerPriceLimit = s.toString()
                            limitInput.isAuto = false
                        }
                    }
                }
                // Stores a typed turnover in triggerDailyturnover. isAuto is left unchanged here,
                // so a type-3 partial refresh still writes filledNum into the field while isAuto
                // is true.
                turnover.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerDailyturnover = s.toString()
                        }
                    }
                }
                // Stores a typed value in triggerChicang. Like the turnover listener, it leaves
                // isAuto unchanged.
                chicang.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerChicang = s.toString()
                        }
                    }
                }
                // Typed text goes to triggerDailyProfitAndLoss, and isAuto is switched off as for
                // the price input.
                pAndLInput.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerDailyProfitAndLoss = s.toString()
                            pAndLInput.isAuto = false
                        }
                    }
                }
                // Typed text goes to triggerPositionRatio, and isAuto is switched off.
                positionRatio.onTextChangedListener = object : TriggerEditTextView.OnTextChangedListener {
                    override fun onTextChanged(s: Editable?, isCodeIntput: Boolean) {
                        if (!isCodeIntput) {
                            t.triggerPositionRatio = s.toString()
                            positionRatio.isAuto = false
                        }
                    }
                }
                // Runs last in the full bind, once t.contractInfo and t.mc have been reloaded, so
                // the visible widgets and their values follow t.type and the current bean.
                viewInit(t, typeData, typeSpace, code, codeT, codeData, codeSpace, price, priceL,
                        priceT, inputPrice, priceR, limitL, limitT, limitR, limitInput, pAndLL, pAndLT,
                        pAndLR, pAndLInput, chicangL, chicangR, chicangT, chicang, positionRatioL, positionRatioT,
                        positionRatioR, positionRatio, turnoverL, turnoverT, turnoverR, turnover, timeAndData, card,
                        tpyeD, type, dateR, dateT)
            }
        }
    }

    /**
     * Shows the widget group for t.type, fills it from the bean or from live data, and rebinds
     * that group's radio group and click handler. Types 1 to 6 each set every field's visibility
     * and leave one input group visible. Type 7 changes none of those fields and relies on the
     * final step that swaps card for timeAndData. Called from the full bind, both type spinners
     * and the contract callback. It can also change the bean: it writes a default triggerDateTime
     * and can clear contractInfo for type 4.
     */
    fun viewInit(t: TriggerConditionCodeBean, typeData: TextView, typeSpace: TextView, code: TriggerEditTextView, codeT: TextView, codeData: TextView, codeSpace: TextView, price: Spinner, priceL: LinearLayout, priceT: TextView, inputPrice: TriggerEditTextView, priceR: RadioGroup, limitL: LinearLayout, limitT: TextView, limitR: RadioGroup, limitInput: TriggerEditTextView, pAndLL: LinearLayout, pAndLT: TextView, pAndLR: RadioGroup, pAndLInput: TriggerEditTextView, chicangL: LinearLayout, chicangR: RadioGroup, chicangT: TextView, chicangInput: TriggerEditTextView, positionRatioL: LinearLayout, positionRatioT: TextView, positionRatioR: RadioGroup, positionRatioInput: TriggerEditTextView, turnoverL: LinearLayout, turnoverT: TextView, turnoverR: RadioGroup, turnoverInput: TriggerEditTextView, timeAndData: RelativeLayout, card: RelativeLayout, typeD: Spinner, type: Spinner, dateR: RadioGroup, dateT: TextView) {
        when (t.type) {
            1 -> {
                code.visibility = View.VISIBLE
                codeT.visibility = View.VISIBLE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                priceL.visibility = View.VISIBLE
                priceT.visibility = View.VISIBLE
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                limitL.visibility = View.GONE
                limitT.visibility = View.GONE
                pAndLL.visibility = View.GONE
                pAndLT.visibility = View.GONE
                chicangL.visibility = View.GONE
                chicangT.visibility = View.GONE
                positionRatioL.visibility = View.GONE
                positionRatioT.visibility = View.GONE
                turnoverL.visibility = View.GONE
                turnoverT.visibility = View.GONE
                // With a contract, an empty triggerPrice is filled from the live source chosen by
                // triggerPriceType. A stored price is reformatted with t.dotNum through
                // ArithDecimal.formatDouNumNew. price.setSelection(triggerPriceType - 1) then
                // lines up the spinner, whose listener ignores it because the type already
                // matches.
                if (t.contractInfo != null) {
                    code.setMyText(t.contractInfo!!.contractName)
                    if (CommonUtils.isEmpty(t.triggerPrice)) {
                        setintputPrice(t, inputPrice)
                    } else {
                        inputPrice.setText(ArithDecimal.formatDouNumNew(t.triggerPrice, t.dotNum))
                    }
                    price.setSelection(t.triggerPriceType - 1)
                } else {
                    code.setMyText("")
                    inputPrice.setText("")
                }

                // The listener is removed before check so that the code's own check does not write
                // triggerPriceTypeOkj, and so a listener left over from a reused holder cannot
                // write into another row's bean. A value of 1 checks da; any other value checks
                // xiao.
                priceR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    priceR.check(R.id.da)
                } else {
                    priceR.check(R.id.xiao)
                }

                if (t.mc != null && !TextUtils.isEmpty(t.mc?.currPrice)) {
                    codeData.text = t.mc?.currPrice + " " + t.mc?.fallrise + " (" + t.mc?.rose + ")"
                    codeData.setTextColor(t.mc!!.getColorByPrice(mContext, t.mc!!.currPrice))
                } else {
                    codeData.text = mContext.getString(R.string.pointorder_currprice) + "- " + mContext.getString(R.string.pankou_fill) + "-(-)"
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                }
                // A user choice maps da to 1 and any other button to 2.
                priceR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.da) 1 else 2
                    }
                })

                // A tap opens the listener's editor only when contractInfo is set; without a
                // contract the tap does nothing.
                inputPrice.setOnClickListener {
                    t.contractInfo?.let { it1 -> triggerConditionListAdapter.onClickPriceEditText(it1, t, inputPrice, true, t.type) }
                }
            }
            2 -> {
                code.visibility = View.VISIBLE
                codeT.visibility = View.VISIBLE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                priceL.visibility = View.GONE
                priceT.visibility = View.GONE
                limitL.visibility = View.VISIBLE
                limitT.visibility = View.VISIBLE
                pAndLL.visibility = View.GONE
                pAndLT.visibility = View.GONE
                chicangL.visibility = View.GONE
                chicangT.visibility = View.GONE
                positionRatioL.visibility = View.GONE
                positionRatioT.visibility = View.GONE
                turnoverL.visibility = View.GONE
                turnoverT.visibility = View.GONE
                if (t.contractInfo != null) {
                    code.setMyText(t.contractInfo!!.contractName)
                } else {
                    code.setMyText("")
                }

                // Same data line and placeholder as type 1.
                if (t.mc != null && !TextUtils.isEmpty(t.mc?.currPrice)) {
                    codeData.text = t.mc?.currPrice + " " + t.mc?.fallrise + " (" + t.mc?.rose + ")"
                    codeData.setTextColor(t.mc!!.getColorByPrice(mContext, t.mc!!.currPrice))
                } else {
                    codeData.text = mContext.getString(R.string.pointorder_currprice) + "- " + mContext.getString(R.string.pankou_fill) + "-(-)"
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                }

                // An empty stored limit is seeded from rose without the percent sign, or left
                // blank when t.mc is null. A stored limit is shown as typed.
                if (TextUtils.isEmpty(t.triggerPriceLimit)) {
                    if (t.mc != null) {
                        limitInput.setMyText(t.mc!!.rose.replace("%", ""))
                    } else {
                        limitInput.setMyText("")
                    }
                } else {
                    limitInput.setText(t.triggerPriceLimit)
                }

                // Same detach, check and reattach pattern as priceR, with daL for 1 and xiaoL for
                // 2.
                limitR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    limitR.check(R.id.daL)
                } else {
                    limitR.check(R.id.xiaoL)
                }
                limitR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.daL) 1 else 2
                    }
                })

                limitInput.setOnClickListener {
                    t.contractInfo?.let { it1 -> triggerConditionListAdapter.onClickPriceEditText(it1, t, limitInput, true, t.type) }
                }

            }
            3 -> {
                code.visibility = View.VISIBLE
                codeT.visibility = View.VISIBLE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                priceL.visibility = View.GONE
                priceT.visibility = View.GONE
                limitL.visibility = View.GONE
                limitT.visibility = View.GONE
                pAndLL.visibility = View.GONE
                pAndLT.visibility = View.GONE
                chicangL.visibility = View.GONE
                chicangT.visibility = View.GONE
                positionRatioL.visibility = View.GONE
                positionRatioT.visibility = View.GONE
                turnoverL.visibility = View.VISIBLE
                turnoverT.visibility = View.VISIBLE
                if (t.contractInfo != null) {
                    code.setMyText(t.contractInfo!!.contractName)
                } else {
                    code.setMyText("")
                }
                // Same filledNum data line as in the partial refresh: title6 with filledNum and
                // trigger_show31, or title6 followed by 0.
                if (t.contractInfo != null) {
                    if (CommonUtils.isCurrPriceEmpty(t.mc?.filledNum)) {
                        codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                        codeData.text = mContext.getString(R.string.trigger_type_title6) + "0"
                    } else {
                        codeData.setTextColor(ContextCompat.getColor(mContext, R.color._262626_cfcfcf))
                        codeData.text = mContext.getString(R.string.trigger_type_title6) + t.mc!!.filledNum + mContext.getString(R.string.trigger_show31)
                    }
                } else {
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    codeData.text = mContext.getString(R.string.trigger_type_title6) + "0"
                }

                // An empty stored turnover is seeded from filledNum, or 0 when CommonUtils.isEmpty
                // finds filledNum empty, or blank without a contract. Note that the data line
                // above uses isCurrPriceEmpty instead. A stored turnover is restored as typed.
                if (TextUtils.isEmpty(t.triggerDailyturnover)) {
                    if (t.contractInfo != null) {
                        if (CommonUtils.isEmpty(t.mc?.filledNum)) {
                            turnoverInput.setMyText("0")
                        } else {
                            turnoverInput.setMyText(t.mc!!.filledNum)
                        }
                    } else {
                        turnoverInput.setMyText("")
                    }
                } else {
                    turnoverInput.setText(t.triggerDailyturnover)
                }

                // daTu maps to 1 and xiaoTu to 2, following the same detach and reattach pattern.
                turnoverR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    turnoverR.check(R.id.daTu)
                } else {
                    turnoverR.check(R.id.xiaoTu)
                }
                turnoverR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.daTu) 1 else 2
                    }
                })

                // Opens the editor only when a contract is set.
                turnoverInput.setOnClickListener {
                    t.contractInfo?.let { it1 -> triggerConditionListAdapter.onClickPriceEditText(it1, t, turnoverInput, true, t.type) }
                }

            }
            4 -> {
                code.visibility = View.VISIBLE
                codeT.visibility = View.VISIBLE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                // A contract whose exchangeNo is LME is refused for this type. A long toast shows
                // trigger_show38, and contractInfo and t.mc are cleared in the bean, so the row
                // renders as having no contract. conditionCode is left as it is, so the next full
                // bind reloads the contract from it and this check runs again.
                if (t.contractInfo != null && t.contractInfo!!.exchangeNo == "LME") {
                    ToastUtil.showLong(mContext.getString(R.string.trigger_show38))
                    t.contractInfo = null
                    t.mc = null
                }
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                priceL.visibility = View.GONE
                priceT.visibility = View.GONE
                limitL.visibility = View.GONE
                limitT.visibility = View.GONE
                pAndLL.visibility = View.GONE
                pAndLT.visibility = View.GONE
                chicangL.visibility = View.VISIBLE
                chicangT.visibility = View.VISIBLE
                positionRatioL.visibility = View.GONE
                positionRatioT.visibility = View.GONE
                turnoverL.visibility = View.GONE
                turnoverT.visibility = View.GONE

                // Carries the hold number found below into the input default. It stays empty when
                // there is no contract or no hold entry.
                var strNum: String? = ""
                if (t.contractInfo != null) {
                    code.setMyText(t.contractInfo!!.contractName)
                    codeData.text = mContext.getString(R.string.option_position) + "0"
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    // Same two-key lookup as the partial refresh, where the key2 entry replaces
                    // the key entry. The normal text colour is used only when a hold text was
                    // found.
                    if (Global.gHoldNumMap != null && !Global.gHoldNumMap.isEmpty()) {
                        var strOption = ""
                        val key = t.contractInfo!!.exchangeNo + t.contractInfo!!.contractNo + "1"
                        if (Global.gHoldNumMap.containsKey(key)) {
                            strOption = mContext.getString(R.string.trigger_show36) + Global.gHoldNumMap[key] + mContext.getString(R.string.trigger_show31)
                            strNum = Global.gHoldNumMap[key]
                        }
                        val key2 = t.contractInfo!!.exchangeNo + t.contractInfo!!.contractNo + "2"
                        if (Global.gHoldNumMap.containsKey(key2)) {
                            strOption = mContext.getString(R.string.trigger_show37) + Global.gHoldNumMap[key2] + mContext.getString(R.string.trigger_show31)
                            strNum = Global.gHoldNumMap[key2]
                        }
                        if (!CommonUtils.isEmpty(strOption)) {
                            codeData.setTextColor(ContextCompat.getColor(mContext, R.color._262626_cfcfcf))
                            codeData.text = strOption
                        }
                    }
                } else {
                    codeData.setTextColor(ContextCompat.getColor(mContext, R.color._999999_666666))
                    codeData.text = mContext.getString(R.string.option_position) + "0"
                    code.setMyText("")
                }

                // An empty stored value is seeded with the hold number, else with 0 when there is
                // a contract, else left blank. A stored value is restored as typed.
                if (TextUtils.isEmpty(t.triggerChicang)) {
                    if (!TextUtils.isEmpty(strNum)) {
                        chicangInput.setMyText(strNum)
                    } else {
                        if (t.contractInfo != null) {
                            chicangInput.setMyText("0")
                        } else {
                            chicangInput.setMyText("")
                        }
                    }
                } else {
                    chicangInput.setText(t.triggerChicang)
                }


                // daC maps to 1 and xiaoC to 2.
                chicangR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    chicangR.check(R.id.daC)
                } else {
                    chicangR.check(R.id.xiaoC)
                }
                chicangR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.daC) 1 else 2
                    }
                })

                chicangInput.setOnClickListener {
                    t.contractInfo?.let { it1 -> triggerConditionListAdapter.onClickPriceEditText(it1, t, chicangInput, true, t.type) }
                }

            }
            // No contract is needed, so the code field and its title are hidden. The data line
            // shows the same profit figures as the partial refresh.
            5 -> {
                code.visibility = View.GONE
                codeT.visibility = View.GONE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                priceL.visibility = View.GONE
                priceT.visibility = View.GONE
                limitL.visibility = View.GONE
                limitT.visibility = View.GONE
                pAndLL.visibility = View.VISIBLE
                pAndLT.visibility = View.VISIBLE
                chicangL.visibility = View.GONE
                chicangT.visibility = View.GONE
                positionRatioL.visibility = View.GONE
                positionRatioT.visibility = View.GONE
                turnoverL.visibility = View.GONE
                turnoverT.visibility = View.GONE
                codeData.text = ArithDecimal.getProfitShow(Global.gTodayProfit) + " (" + ArithDecimal.getProfitShow(Global.gTodayProfitPercent) + "%)"
                codeData.setTextColor(MarketUtils.getColorByPrice(mContext, Global.gTodayProfit))
                pAndLR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    pAndLR.check(R.id.daP)
                } else {
                    pAndLR.check(R.id.xiaoP)
                }
                pAndLR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.daP) 1 else 2
                    }
                })

                // No default is derived here: the input shows triggerDailyProfitAndLoss as stored,
                // which is empty right after a type change.
                pAndLInput.setText(t.triggerDailyProfitAndLoss)

                // Passes null as the contract, unlike types 1 to 4, so the editor opens even when
                // no contract has been chosen.
                pAndLInput.setOnClickListener {
                    triggerConditionListAdapter.onClickPriceEditText(null, t, pAndLInput, true, t.type)
                }

            }
            6 -> {
                code.visibility = View.GONE
                codeT.visibility = View.GONE
                codeData.visibility = View.VISIBLE
                codeSpace.visibility = View.VISIBLE
                typeData.visibility = View.GONE
                typeSpace.visibility = View.GONE
                priceL.visibility = View.GONE
                priceT.visibility = View.GONE
                limitL.visibility = View.GONE
                limitT.visibility = View.GONE
                pAndLL.visibility = View.GONE
                pAndLT.visibility = View.GONE
                chicangL.visibility = View.GONE
                chicangT.visibility = View.GONE
                positionRatioL.visibility = View.VISIBLE
                positionRatioT.visibility = View.VISIBLE
                turnoverL.visibility = View.GONE
                turnoverT.visibility = View.GONE
                // Shows gPositionRatio through ArithDecimal.formatDouNumNew with 10 as the second
                // argument, in the normal text colour.
                codeData.text = ArithDecimal.formatDouNumNew(Global.gPositionRatio, 10)
                codeData.setTextColor(mContext.getColor(R.color._262626_cfcfcf))
                positionRatioR.setOnCheckedChangeListener(null)
                if (t.triggerPriceTypeOkj == 1) {
                    positionRatioR.check(R.id.daRa)
                } else {
                    positionRatioR.check(R.id.xiaoRa)
                }
                positionRatioR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerPriceTypeOkj = if (checkedId == R.id.daRa) 1 else 2
                    }
                })
                // As for type 5, the stored triggerPositionRatio is shown with no derived default.
                positionRatioInput.setText(t.triggerPositionRatio)
                positionRatioInput.setOnClickListener {
                    triggerConditionListAdapter.onClickPriceEditText(null, t, positionRatioInput, true, t.type)
                }
            }
            7 -> {
                // One pattern serves display, storage and parsing. An empty triggerDateTime is set
                // to the current time in this form, so the row always has text to show and the
                // picker can parse it.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                if (TextUtils.isEmpty(t.triggerDateTime)) {
                    val currTime = format.format(Date())
                    t.triggerDateTime = currTime
                }
                dateT.text = t.triggerDateTime
                dateT.setOnClickListener {
                    val selectedDate: Calendar = Calendar.getInstance()
                    // SimpleDateFormat.parse throws ParseException if triggerDateTime holds text
                    // in another form, because the picker is seeded from it.
                    selectedDate.time = format.parse(t.triggerDateTime)

                    // Bounds for the picker range. Calendar months are zero-based, so indices 1
                    // and 2 are the second and third months.
                    val startDate: Calendar = Calendar.getInstance()
                    startDate[2014, 1] = 23
                    val endDate: Calendar = Calendar.getInstance()
                    endDate[2027, 2] = 28
                    // A new picker is built on every tap and stored in pvCustomTime so the
                    // layout's finish button can reach it. The selection lambda formats the date
                    // with the same pattern into dateT and copies that text into triggerDateTime.
                    pvCustomTime = TimePickerBuilder(mContext) { date, v ->
                        dateT.text = format.format(date)
                        t.triggerDateTime = dateT.text.toString()
                    }
                            .setTextColorCenter(mContext.resources.getColor(R.color._000000_ffffff))
                            .setTextColorOut(mContext.resources.getColor(R.color._999999_999999))
                            .setDividerType(WheelView.DividerType.BG)
                            .setDate(selectedDate)
                            .setRangDate(startDate, endDate)
                            .setLayoutRes(R.layout.pickerview_custom_time_triger) { v ->
                                val tv_finish = v.findViewById<View>(R.id.tv_finish) as ImageView
                                // The finish image in the custom layout calls returnData and then
                                // dismiss on the picker held in pvCustomTime.
                                tv_finish.setOnClickListener {
                                    pvCustomTime?.returnData()
                                    pvCustomTime?.dismiss()
                                }
                            }
                            .setContentTextSize(18)
                            .setType(booleanArrayOf(true, true, true, true, true, true))
                            .setLabel(mContext.getString(R.string.pickerview_year), mContext.getString(R.string.pickerview_month), mContext.getString(R.string.pickerview_day),
                                    mContext.getString(R.string.pickerview_hours), mContext.getString(R.string.pickerview_minutes), mContext.getString(R.string.pickerview_seconds))
                            .setLineSpacingMultiplier(3f)
                            .setTextXOffset(0, 0, 0, 0, 0, 0)
                            .isCenterLabel(false)
                            .setDividerColor(mContext.resources.getColor(R.color._f4f4f4_404040))
                            .setContentTextSize(14)
                            .build()
                    pvCustomTime?.show()
                }
                // The same detach, check and reattach pattern is used here. A triggerDateTimeType
                // of 0 checks daDA; any other value checks xiaoDA. A user change writes 0 for daDA
                // and 1 for anything else.
                dateR.setOnCheckedChangeListener(null)
                if (t.triggerDateTimeType == 0) {
                    dateR.check(R.id.daDA)
                } else {
                    dateR.check(R.id.xiaoDA)
                }
                dateR.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        t.triggerDateTimeType = if (checkedId == R.id.daDA) 0 else 1
                    }
                })
            }
        }
        // Type 7 swaps the card for timeAndData. Every other type shows card, including values
        // outside 1 to 7, which match no branch above.
        if (t.type == 7) {
            timeAndData.visibility = View.VISIBLE
            card.visibility = View.GONE
        } else {
            timeAndData.visibility = View.GONE
            card.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the price input from t.mc by triggerPriceType: 1 uses currPrice, 2 buyPrice and 3
     * salePrice. Each value is replaced by empty text when CommonUtils.isCurrPriceEmpty says so. A
     * null t.mc clears the input, and any other triggerPriceType leaves the text unchanged. Used
     * by viewInit when no price is stored, and by the partial refresh while the input is auto.
     */
    fun setintputPrice(t: TriggerConditionCodeBean, inputPrice: TriggerEditTextView) {
        if (t.mc != null) {
            when (t.triggerPriceType) {
                1 -> {
                    inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.currPrice)) "" else t.mc?.currPrice)
                }
                2 -> {
                    inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.buyPrice)) "" else t.mc?.buyPrice)
                }
                3 -> {
                    inputPrice.setMyText(if (CommonUtils.isCurrPriceEmpty(t.mc?.salePrice)) "" else t.mc?.salePrice)
                }
            }
        } else {
            inputPrice.setMyText("")
        }

    }

}
