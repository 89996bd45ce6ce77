/*
 * Bundles a PreactionDetailInfo with condition parameters grouped by string key, a list of
 * ConditionDelOrderInfo entries and four lists of commodity and contract number strings. Every
 * object field is public and starts non-null, so callers fill the instance directly. toString
 * renders the flag, the detail, the order list and the grouped parameters. deepCopy builds an
 * independent instance by copying each nested bean field by field and rebuilding every list and
 * the map.
 */
package com.drateren.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TriggerPreactionInfo {
    public boolean type = false;
    public PreactionDetailInfo preactionDetailInfo = new PreactionDetailInfo();
    /**
     * Insertion order is kept, and both toString and deepCopy walk the entries in that order, so
     * the text and the copy list groups as they were added. Each value list must be non-null,
     * since both methods iterate it without a check.
     */
    public LinkedHashMap<String, List<ConditionParamInfo>> groupMap = new LinkedHashMap<>();
    public List<ConditionDelOrderInfo> conditionDelOrderInfoArrayList = new ArrayList<>();
    /**
     * These four string lists are rebuilt by deepCopy but are left out of toString.
     */
    public List<String> conditionCommodityNoList = new ArrayList<>();
    public List<String> conditionCommodityNoEnList = new ArrayList<>();
    public List<String> conditionContractNoList = new ArrayList<>();
    public List<String> conditionContractNoEnList = new ArrayList<>();

    @Override
    public String toString() {
        // The groupMap text comes from the static toString overload and is labelled treeMap.
        // preactionDetailInfo must be non-null here, because toString is called on it directly.
        return "TriggerPreactionInfo{" +
                "type=" + type +
                ", preactionDetailInfo=" + preactionDetailInfo.toString() +
                ", conditionDelOrderInfoArrayList=" + conditionDelOrderInfoArrayList +
                ", treeMap=" + toString(groupMap) +
                '}';
    }

    /**
     * Writes each key, then '=', then every parameter's text followed by a newline, with no
     * separator between groups, and a key with an empty list gets only "key=". Example: A=[p1,p2],
     * B=[q1] builds "{A=p1\np2\nB=q1\n", the last newline is trimmed, and the result is
     * "{A=p1\np2\nB=q1}".
     */
    public static String toString(LinkedHashMap<String, List<ConditionParamInfo>> treeMap) {
        StringBuilder sb = new StringBuilder("{");
        Iterator<Map.Entry<String, List<ConditionParamInfo>>> it = treeMap.entrySet().iterator();
        List<ConditionParamInfo> value;
        while (it.hasNext()) {
            Map.Entry<String, List<ConditionParamInfo>> item = it.next();
            sb.append(item.getKey());
            sb.append("=");
            value = item.getValue();
            for (int i = 0; i < value.size(); i++) {
                sb.append(value.get(i).toString() + "\n");
            }
        }
        // Only a trailing newline is trimmed, so an empty map prints as "{}" with nothing
        // trimmed.
        if (sb.charAt(sb.length() - 1) == '\n') {
            sb.setLength(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }

    public TriggerPreactionInfo deepCopy() {
        // Starts from a fresh instance, so if this.preactionDetailInfo is null the copy keeps the
        // default empty PreactionDetailInfo from the field initializer rather than null.
        TriggerPreactionInfo copy = new TriggerPreactionInfo();

        copy.type = this.type;

        // 深拷贝 preactionDetailInfo
        if (this.preactionDetailInfo != null) {
            copy.preactionDetailInfo = new PreactionDetailInfo();
            PreactionDetailInfo source = this.preactionDetailInfo;
            PreactionDetailInfo target = copy.preactionDetailInfo;

            // Fields are assigned one by one, so a field later added to PreactionDetailInfo must
            // also be added here, or the copy keeps that field's default. The same holds for the
            // ConditionDelOrderInfo and ConditionParamInfo loops below.
            target.FPreOrderID = source.FPreOrderID;
            target.FPreOrderType = source.FPreOrderType;
            target.FFrontServerId = source.FFrontServerId;
            target.FClientNo = source.FClientNo;
            target.FClientSystemNo = source.FClientSystemNo;
            target.FAccountNo = source.FAccountNo;
            target.FExchangeNo = source.FExchangeNo;
            target.FCommodityNo = source.FCommodityNo;
            target.FContractNo = source.FContractNo;
            target.FDirect = source.FDirect;
            target.FOrderType = source.FOrderType;
            target.FOrderPrice = source.FOrderPrice;
            target.FOrderVol = source.FOrderVol;
            target.FIsValid = source.FIsValid;
            target.FState = source.FState;
            target.FTriggerType = source.FTriggerType;
            target.FStopProfitOrderType = source.FStopProfitOrderType;
            target.FStopProfitOrderPrice = source.FStopProfitOrderPrice;
            target.FStopProfitDot = source.FStopProfitDot;
            target.FStopProfitPrice = source.FStopProfitPrice;
            target.FStopLossOrderType = source.FStopLossOrderType;
            target.FStopLossOrderPrice = source.FStopLossOrderPrice;
            target.FStopLossPrice = source.FStopLossPrice;
            target.FStopLossDot = source.FStopLossDot;
            target.FStopLossProfitVol = source.FStopLossProfitVol;
            target.FCloseFlag = source.FCloseFlag;
            target.FStopProfitTrigType = source.FStopProfitTrigType;
            target.FStopLossTrigType = source.FStopLossTrigType;
            target.FIsPermanent = source.FIsPermanent;
            target.FTraceFlag = source.FTraceFlag;
            target.FOpenPrice = source.FOpenPrice;
            target.FTracePriceDiff = source.FTracePriceDiff;
            target.FAcceptTime = source.FAcceptTime;
            target.FRealTriggerTime = source.FRealTriggerTime;
            target.FArea = source.FArea;
            target.FYingSunNo = source.FYingSunNo;
            target.FUpdateTime = source.FUpdateTime;
            target.FCancelTime = source.FCancelTime;
            target.ContractName = source.ContractName;
            target.ContractEnName = source.ContractEnName;
            target.CommodityName = source.CommodityName;
            target.CommodityEnName = source.CommodityEnName;
            target.FDate = source.FDate;
            target.isZhiyinsunok = source.isZhiyinsunok;
            target.dotNum = source.dotNum;
        }

        // 深拷贝 conditionDelOrderInfoArrayList
        copy.conditionDelOrderInfoArrayList = new ArrayList<>();
        // A new ConditionDelOrderInfo is made for each entry, so the copied list has the same size
        // and order as the source, and edits to a copied order do not reach the original list.
        for (ConditionDelOrderInfo order : this.conditionDelOrderInfoArrayList) {
            ConditionDelOrderInfo copyOrder = new ConditionDelOrderInfo();
            copyOrder.FPreOrderID = order.FPreOrderID;
            copyOrder.FSystemNo = order.FSystemNo;
            copyOrder.FOrderID = order.FOrderID;
            copyOrder.FCommodityNo = order.FCommodityNo;
            copyOrder.FContractNo = order.FContractNo;
            copyOrder.FOrderPrice = order.FOrderPrice;
            copyOrder.FAccountNo = order.FAccountNo;
            copyOrder.FOrderVol = order.FOrderVol;
            copyOrder.FBuySale = order.FBuySale;
            copyOrder.FOrderState = order.FOrderState;
            copyOrder.FExchangeNo = order.FExchangeNo;
            copyOrder.ContractName = order.ContractName;
            copyOrder.ContractEnName = order.ContractEnName;
            copyOrder.CommodityName = order.CommodityName;
            copyOrder.CommodityEnName = order.CommodityEnName;
            copy.conditionDelOrderInfoArrayList.add(copyOrder);
        }

        // 深拷贝 List<String> 类型字段
        copy.conditionCommodityNoList = new ArrayList<>(this.conditionCommodityNoList);
        copy.conditionCommodityNoEnList = new ArrayList<>(this.conditionCommodityNoEnList);
        copy.conditionContractNoList = new ArrayList<>(this.conditionContractNoList);
        copy.conditionContractNoEnList = new ArrayList<>(this.conditionContractNoEnList);

        // 深拷贝 groupMap
        copy.groupMap = new LinkedHashMap<>();

        // Putting entries into the new LinkedHashMap in the source's iteration order keeps the
        // group order. Keys are shared, and each value list is rebuilt with new ConditionParamInfo
        // objects.
        for(Map.Entry<String, List<ConditionParamInfo>> entry : this.groupMap.entrySet()){

            List<ConditionParamInfo> valueList = new ArrayList<>();

            for(ConditionParamInfo mConditionParamInfo : entry.getValue()){

                ConditionParamInfo copyParamInfo = new ConditionParamInfo();

                copyParamInfo.FSerialID = mConditionParamInfo.FSerialID;
                copyParamInfo.FPreOrderID = mConditionParamInfo.FPreOrderID;
                copyParamInfo.FGroupID = mConditionParamInfo.FGroupID;
                copyParamInfo.FPermitID = mConditionParamInfo.FPermitID;
                copyParamInfo.FParam1 = mConditionParamInfo.FParam1;
                copyParamInfo.FParam2 = mConditionParamInfo.FParam2;
                copyParamInfo.FParam3 = mConditionParamInfo.FParam3;
                copyParamInfo.FParam4 = mConditionParamInfo.FParam4;
                copyParamInfo.FIsValid = mConditionParamInfo.FIsValid;
                copyParamInfo.ContractName = mConditionParamInfo.ContractName;
                copyParamInfo.ContractEnName = mConditionParamInfo.ContractEnName;
                copyParamInfo.CommodityName = mConditionParamInfo.CommodityName;
                copyParamInfo.CommodityEnName = mConditionParamInfo.CommodityEnName;
                copyParamInfo.dotNum = mConditionParamInfo.dotNum;

                valueList.add( copyParamInfo );
            }

            copy.groupMap.put( entry.getKey() , valueList );
        }

        return copy;
    }

}
