/*
 * Takes the contract picked for one trigger condition row, checks it, and stores it with its quote
 * in the row's bean. Rejected contracts clear the bean's code and contract. Accepted ones also get
 * a MarketContract from the global real-time or delayed quote maps, depending on login and
 * permission checks. The price inputs are then reset, and the adapter's viewInit redraws the row
 * from the bean with the views captured at construction.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.trigger.TriggerAddActivity
import com.drateren.newmtrader.activity.trigger.bean.TriggerConditionCodeBean
import com.drateren.newmtrader.customview.TriggerEditTextView

/**
 * Keeps one bean and all views of its row, so the later contract callback can rebuild that row
 * without finding the views again.
 */
class TriggerConditionCallback(

    private val t:TriggerConditionCodeBean,
    private val adapter: TriggerConditionAndAdapter,
    //条件类型
    private val typeData:TextView,
    private val typeSpace: TextView,
    //合约代码
    private val code: TriggerEditTextView,
    private val codeT:TextView,
    private val codeData:TextView,
    private val codeSpace: TextView,

    //价格条件类型
    private val price:Spinner,
    private val priceL:LinearLayout,
    private val priceT:TextView,
    private val inputPrice: TriggerEditTextView,
    private val priceR:RadioGroup,

    //限价
    private val limitL:LinearLayout,
    private val limitT:TextView,
    private val limitR:RadioGroup,
    private val limitInput:TriggerEditTextView,
    //盈亏
    private val pAndLL:LinearLayout,
    private val pAndLT:TextView,
    private val pAndLR:RadioGroup,
    private val pAndLInput:TriggerEditTextView,
    //持仓
    private val chicangL:LinearLayout,
    private val chicangR:RadioGroup,
    private val chicangT:TextView,
    private val chicangInput:TriggerEditTextView,

    //仓位比例
    private val positionRatioL:LinearLayout,
    private val positionRatioT:TextView,
    private val positionRatioR:RadioGroup,
    private val positionRatioInput:TriggerEditTextView,

    //当日成交量
    private val turnoverL: LinearLayout,
    private val turnoverT: TextView,
    private val turnoverR: RadioGroup,
    private val turnoverInput: TriggerEditTextView,

    //触发时间
    private val timeAndData: RelativeLayout,
    private val card: RelativeLayout,
    private val tpyeD: Spinner,
    private val type:Spinner,

    private val dateR: RadioGroup,
    private val dateT:TextView


) :TriggerAddActivity.ContractInfoCallback{

    // A null contract skips every check and keeps the bean's old code and contract, but the resets
    // and redraw below still run.
    override fun getContractInfo(contractInfo: ContractInfo?) {
        contractInfo?.run {
            //过滤不支持的品种
            if (t.type==4 && "LME"==contractInfo.exchangeNo){
                ToastUtil.showLong(typeData.context.getString(R.string.trigger_show38))
                t.conditionCode=""
                t.contractInfo=null

            } else if ("NY-INE".equals(contractInfo.exchangeNo) || "DL-DCE".equals(contractInfo.exchangeNo) ||
                "ZZ-CZCE".equals(contractInfo.exchangeNo)) {
                // These three exchange codes are refused for every condition type.
                t.conditionCode=""
                t.contractInfo=null
                //不支持的交易所
                ToastUtil.showShort(typeData.context.getString(R.string.trigger_nosupport_nozh))
            } else {
                Global.voiceContractInfoFlag = contractInfo;
                // Exchange and contract number are joined by a comma, so exchange X with contract
                // Y is stored as X,Y.
                t.conditionCode="${contractInfo.exchangeNo},${contractInfo.contractNo}"
                t.contractInfo=contractInfo

                // With no entry in the real-time map the quote becomes null; a logged-in simulated
                // account without permission then takes the delayed-map entry instead, which is
                // null if that map has none.
                if (Global.contractMarketMap.containsKey(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo))) {
                    t.mc = Global.contractMarketMap.get(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)) as MarketContract?
                    //登陆状态 且 模拟账号 且 无行情权限
                    if (Global.isLogin && Global.isMoniAccount && !PermissionUtils.havePermission(t.contractInfo, true)) {
                        //延时行情
                        t.mc = Global.contractDelayMarketMap.get(StringUtils.combineString(t.contractInfo?.exchangeNo, t.contractInfo?.contractNo)) as MarketContract?
                    } else if (AccessConfig.noMarketPermission) {
                        // Under a market-data restriction, only exchanges on the global no-market
                        // list lose their quote, and only when the contract lacks permission.
                        if (Global.gNoMarketExchangeList.contains(t.contractInfo?.exchangeNo)) {
                            //无权限->无行情
                            if (!PermissionUtils.havePermission(t.contractInfo, true)) {
                                t.mc = null
                            }
                        }
                    }
                } else {
                    t.mc = null
                }
            }
        }


        /*****替换adapter更新UI*/
        //价格类型重置（最新价）
        t.triggerPriceType=1
        // These resets always run, even for a rejected or null contract, so no old price outlives
        // a contract change; the price type returns to 1 before the redraw.
        t.triggerPrice=""
        //限价重置
        t.triggerPriceLimit=""
        //当日成交量置空
        t.triggerDailyturnover=""
        //持仓置空
        t.triggerChicang=""
        (adapter as TriggerConditionAndAdapter).viewInit(t,typeData,typeSpace,code,codeT,codeData,codeSpace,price,priceL,priceT,inputPrice,priceR,
            limitL,limitT,limitR,limitInput,pAndLL,pAndLT,pAndLR,pAndLInput,chicangL,chicangR,chicangT,chicangInput,positionRatioL,positionRatioT,
            positionRatioR,positionRatioInput,turnoverL,turnoverT,turnoverR,turnoverInput,timeAndData,card,tpyeD,type,dateR,dateT)
    }

}
