/*
 * Shows each conditional order record as a list row, with a comma-separated summary in one text
 * view and a localized order status in another. convert builds the summary in a fixed order: a
 * prefix string, the contract name, the buy or sell label, the price or a fixed price label, the
 * unfilled volume, and the system number. The contract name depends on the app language. The
 * status comes from matching the record's FOrderState text against fixed labels.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.widget.TextView

import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DisplayNameUtil
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.beans.ConditionDelOrderInfo
import com.drateren.beans.TriggerPreactionInfo
import com.drateren.newmtrader.R

import java.util.Locale

/**
 * Each ConditionDelOrderInfo is bound into item_trigger_chufa_show_child, and convert fills both
 * text views.
 */
class TriggerChuFaShowChildAdapter(context: Context, val triggerP: TriggerPreactionInfo) :
    CommonAdapter<ConditionDelOrderInfo>(context, R.layout.item_trigger_chufa_show_child, null) {

    override fun convert(holder: ViewHolder?, t: ConditionDelOrderInfo, position: Int, payloads: MutableList<Any>?) {
        // If the holder is null, nothing is bound.
        if (holder != null){

            val de:TextView = holder.getView(R.id.de)
            val baodanDeDate:TextView = holder.getView(R.id.baodanDeDate)
            val stingBuffer = StringBuffer()
            stingBuffer.append(mContext.getString(R.string.trigger_show34)+",")

            // An empty display-name lookup becomes null, so the elvis below falls back to
            // commodity plus contract code, e.g. "AB" + "12" gives "AB12".
            var temp1 = DisplayNameUtil.getDisplayContractNameByKey(t.FExchangeNo,t.FCommodityNo + t.FContractNo)
            if (temp1.isEmpty()) {
                temp1 = null
            }
            var tempCommodityName = temp1 ?: (t.FCommodityNo+t.FContractNo)
            // When the app language is US English, the lookup result is ignored: ContractEnName is
            // used, or the raw code if that is empty. Any other language uses ContractName, or the
            // lookup-based name if ContractName is empty.
            tempCommodityName = if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(mContext), Locale.US)){
                if (t.ContractEnName.isEmpty()) {
                    t.FCommodityNo+t.FContractNo
                } else{
                    t.ContractEnName
                }
            } else{
                if (t.ContractName.isEmpty()) {
                    tempCommodityName
                } else{
                    t.ContractName
                }
            }

            stingBuffer.append("$tempCommodityName,")

            // Only "1" counts as the first side; any other FBuySale value, including empty, gets
            // the other label.
            if ("1" == t.FBuySale) {
                stingBuffer.append(mContext.getString(R.string.trigger_show13)+",")
            }else{
                stingBuffer.append(mContext.getString(R.string.trigger_show14)+",")
            }

            // Type "2" shows a fixed label instead of a number. Types 1, 3, 5 and 7 show
            // FOrderPrice rounded to the contract's display decimals. Any other type adds no price
            // field at all.
            if (t.FPriceType == "2"){
                stingBuffer.append(mContext.getString(R.string.trigger_show16)+",")
            }else if(t.FPriceType == "1" || t.FPriceType == "3" || t.FPriceType == "5"|| t.FPriceType == "7"){
                stingBuffer.append(ArithDecimal.formatDouNumNewNoZero(t.FOrderPrice, DisplayNameUtil.getDisplayDotByKey(t.FExchangeNo,t.FCommodityNo + t.FContractNo))+",")
            }

            // Empty volume strings count as 0, so an order with no match data shows its full
            // volume.
            val mFMatchVol = if (!CommonUtils.isEmpty(t.FMatchVol)) {
                DataCastUtil.stringToInt(t.FMatchVol)
            } else{
                0
            }
            val mFOrderVol = if (!CommonUtils.isEmpty(t.FOrderVol)) {
                DataCastUtil.stringToInt(t.FOrderVol)
            } else{
                0
            }
            // The shown volume is ordered minus matched, e.g. 10 ordered and 4 matched gives "6".
            val khdVolume = (mFOrderVol - mFMatchVol).toString()
            // The summary ends with a semicolon after the system number, not a comma.
            stingBuffer.append(mContext.getString(R.string.trigger_show35)+khdVolume+mContext.getString(R.string.trigger_show31)+","+t.FSystemNo+";")
            de.text = stingBuffer

            // Unknown states set empty text, so a reused row does not keep an earlier status.
            when (t.FOrderState) {

                "已排队" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status10)
                }

                "部分成交" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status11)
                }

                "完全成交" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status12)
                }

                "已撤单" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status14)
                }

                "已撤余单" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status13)
                }

                "指令失败" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status15)
                }

                "待更改" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status22)
                }

                "待撤单" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status23)
                }

                "资金不足" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status20)
                }

                "待送出" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status21)
                }

                "已请求" -> {
                    baodanDeDate.text = mContext.getString(R.string.orderpage_zhiyingsun_status1)
                }

                else -> {
                    baodanDeDate.text = ""
                }

            }

        }

    }
}
