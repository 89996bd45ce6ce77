/*
 * Holds one order record as public string fields, covering the order itself and optional
 * stop-profit and stop-loss legs, and moves it to and from a single '@'-joined line. MyToString
 * writes 43 fields in a fixed order. MyReadString reads them back by the same positions, and
 * MyPropToString lists the field names in that same order, so all three must change together.
 * isZhisun and isZhiying report whether the stop-loss or stop-profit leg is filled in, and
 * setNullZhiyinsun clears both legs. isZhiyinsunok and dotNum never enter the line; only toString
 * and deepCopy carry them.
 */
package com.drateren.beans;

import android.text.TextUtils;

/**
 * 隔夜单明细数据
 */

public class PreactionDetailInfo implements NetParent {
    //隔夜订单号
    public String FPreOrderID = "";
    //单据类型
    public String FPreOrderType = "T";
    //平台号
    public String FFrontServerId = "";
    //客户号
    public String FClientNo = "";
    //客户系统号
    public String FClientSystemNo = "";
    //资金帐号
    public String FAccountNo = "";
    //交易所编码
    public String FExchangeNo = "";
    //商品编码
    public String FCommodityNo = "";
    //合约编码
    public String FContractNo = "";
    //买卖方向 N不限 S卖 B买
    public String FDirect = "";
    //委托单类型SpecialOrderType 
//    A = 0  市价
//    B = 1  限价
//    C = 2  市价止损
    public String FOrderType = "";
    //委托价
    public String FOrderPrice = "";
    //委托量
    public String FOrderVol = "";
    //有效类型 0当日有效，1隔夜有效，2永久有效
    public String FIsValid = "";
    //订单状态 0 停止 1 启用
    public String FState = "";
    //止损止盈触发方式（SpecialOrderTriggerMode）：
    //EInstantly=0;-即时
    //EMarketTouch=1;-MT市价触及
    //ELatestTouch=2; -LT最新触及
    public String FTriggerType = "";
    //止盈委托类型（SpecialOrderType）：
//    A = 0  市价
//    B = 1  限价
//    C = 2  市价止损
    public String FStopProfitOrderType = "";
    //止盈委托价
    public String FStopProfitOrderPrice = "";
    //止盈点数
    public String FStopProfitDot = "";
    //止盈价格
    public String FStopProfitPrice = "";
    //止损委托类型（SpecialOrderType）：
//    A = 0  市价
//    B = 1  限价
//    C = 2  市价止损
    public String FStopLossOrderType = "";
    //止损委托价
    public String FStopLossOrderPrice = "";
    //止损点数
    public String FStopLossDot = "";
    //止损价格
    public String FStopLossPrice = "";
    //止盈止损委托量
    public String FStopLossProfitVol = "";
    //开平仓（OpenCloseType）：
//    EOpen=0;-开仓
//    EClose=1;-平仓
//    ECloseYes=2; -平昨
//    ECloseToday=3 -平今
    public String FCloseFlag = "";
    //止盈触发方式（SpecialOrderTriggerMode）：
    //EInstantly=0;-即时
    //EMarketTouch=1;-MT市价触及
    //ELatestTouch=2; -LT最新触及
    public String FStopProfitTrigType = "";
    //止损触发方式（SpecialOrderTriggerMode）：
    //EInstantly=0;-即时
    //EMarketTouch=1;-MT市价触及
    //ELatestTouch=2; -LT最新触及
    public String FStopLossTrigType = "";
    //预埋单是否永久有效
    public String FIsPermanent = "";
    //是否启用追踪止损
    public String FTraceFlag = "";
    //触发价格
    public String FOpenPrice = "";
    //价差
    public String FTracePriceDiff = "";
    //接受时间
    public String FAcceptTime = "";
    //实际触发时间
    public String FRealTriggerTime = "";
    //省份
    public String FArea = "";
    //标志号
    public String FYingSunNo = "";
    //更新时间
    public String FUpdateTime = "";
    //撤单时间
    public String FCancelTime = "";

    /**
     * ContractName through FDate are the last five positions, 38 to 42, of the '@' line; a shorter
     * line read by MyReadString leaves them at their current values, which is "" on a fresh
     * object.
     */
    public String ContractName = "";

    public String ContractEnName = "";

    public String CommodityName = "";

    public String CommodityEnName = "";

    /**
     * FDate is the final position, 42, so adding a field after it means extending MyToString,
     * MyReadString and MyPropToString together, plus a new length guard in MyReadString.
     */
    public String FDate = "";

    /**
     * Local flag left out of MyToString and MyPropToString, so it is lost on a round trip through
     * the '@' line; setNullZhiyinsun resets it to false and deepCopy carries it over.
     */
    public boolean isZhiyinsunok = false;



    /**
     * Also kept out of the '@' line, so an object filled by MyReadString keeps whatever value it
     * already had, -1 on a fresh one; only deepCopy and toString carry it.
     */
    public int dotNum = -1;

    /**
     *  置空止盈止损数据
     */
    public void setNullZhiyinsun()
    {
        // Blanks every stop-profit and stop-loss field along with the close flag, trailing
        // settings and FYingSunNo, so afterwards isZhisun and isZhiying both return false because
        // their type fields are empty. The order leg, times, names and dotNum are left as they
        // were.
        FStopProfitTrigType = "";
        FStopLossTrigType = "";
        FCloseFlag = "";
        FTraceFlag = "";
        FOpenPrice = "";
        FTracePriceDiff = "";
        FStopLossProfitVol = "";
        FStopLossOrderPrice = "";
        FStopLossPrice = "";
        FStopLossDot = "";
        FStopProfitOrderPrice = "";
        FStopProfitPrice = "";
        FStopProfitDot = "";
        FStopProfitOrderType = "";
        FStopLossOrderType = "";
        FIsPermanent = "";
        FYingSunNo = "";
        isZhiyinsunok = false;
    }

    /**
     * 是否有止损单
     * @return
     */
    public boolean isZhisun()
    {
        //止损委托类型 止损委托数量 止损触发方式
        if(!TextUtils.isEmpty(FStopLossOrderType.trim())
                && !TextUtils.isEmpty(FStopLossTrigType.trim())
                && !TextUtils.isEmpty(FStopLossProfitVol.trim())
                && !("0").equals(FStopLossProfitVol)
                )
        {
            // Reached only when the stop-loss order type, the stop-loss trigger type and the
            // shared volume are all non-blank and the volume is not exactly "0". Only emptiness is
            // tested, so a trigger type of "0" counts as set; for example type "1", trigger "0",
            // volume "2" returns true.
            return true;
        }else
        {
            // Any blank among the three, or a volume of "0", lands here; since the volume field is
            // shared with isZhiying, a volume of "0" makes both legs report absent at once.
            return false;
        }
    }

    /**
     * 是否有止赢单
     * @return
     */
    public boolean isZhiying()
    {
        // Same test as isZhisun for the stop-profit side: profit trigger type and profit order
        // type non-blank, and FStopLossProfitVol non-blank and not "0". The blank check trims, but
        // the "0" comparison uses the untrimmed value, so only the exact string "0" is refused.
        if(!TextUtils.isEmpty(FStopProfitTrigType.trim())
                && !TextUtils.isEmpty(FStopProfitOrderType.trim())
                && !("0").equals(FStopLossProfitVol)
                && !TextUtils.isEmpty(FStopLossProfitVol.trim())
                )
            return true;
        else
            return false;
    }

    /**
     * Joins the 43 line fields with '@' in the position order shared with MyReadString and
     * MyPropToString. Empty fields still keep their separators, so the line carries 42 '@' signs.
     * Values must not contain '@', or reading would split them into an extra piece and shift every
     * later field.
     */
    @Override
    public String MyToString() {
        return FPreOrderID +"@"+FPreOrderType+"@"+FFrontServerId +
                "@"+FClientNo+"@"+FClientSystemNo+"@"+FAccountNo+"@"+FExchangeNo+
                "@"+FCommodityNo+"@"+FContractNo+"@"+FDirect+"@"+FOrderType
                +"@"+FOrderPrice+"@"+FOrderVol+"@"+FIsValid+
                "@"+FState+"@"+FTriggerType+"@"+FStopProfitOrderType+
                "@"+FStopProfitOrderPrice+"@"+FStopProfitDot+"@"+FStopLossOrderType+"@"+
                FStopLossOrderPrice+"@"+FStopLossDot+"@"+FStopLossProfitVol+"@"+FCloseFlag
                +"@"+FStopProfitTrigType+"@"+FStopProfitPrice+"@"+FStopLossTrigType+"@"+FStopLossPrice+
                "@"+FIsPermanent+"@"+FTraceFlag+"@"+FOpenPrice+"@"+FTracePriceDiff+"@"+FAcceptTime+
                "@"+FRealTriggerTime+"@"+FArea+"@"+FYingSunNo+"@"+FUpdateTime+"@"+FCancelTime+"@"+ContractName+"@"+ContractEnName+"@"+CommodityName+"@"+CommodityEnName+"@"+FDate ;
    }

    /**
     * Fills fields by position from a line shaped like MyToString output. The line must split into
     * at least 31 pieces, or one of the unguarded reads up to data[30] throws
     * ArrayIndexOutOfBoundsException. Pieces 31 to 42 are optional, and a missing one leaves that
     * field's previous value in place rather than clearing it.
     */
    @Override
    public void MyReadString(String str)
    {

        // The negative limit keeps trailing empty strings, so a record from MyToString always
        // gives 43 pieces even when its tail fields are empty. Pieces from 31 on are guarded for
        // shorter strings that carry fewer fields.
        String[] data = str.split("@", -1);
        FPreOrderID = data[0];
        FPreOrderType = data[1];
        //平台号
        FFrontServerId = data[2];
        //客户号
        FClientNo = data[3];
        //客户系统号
        FClientSystemNo = data[4];
        //资金帐号
        FAccountNo = data[5];
        //交易所
        FExchangeNo = data[6];
        //商品名称
        FCommodityNo = data[7];
        //合约名称
        FContractNo = data[8];
        //买卖方向
        FDirect = data[9];
        //委托类型
        FOrderType = data[10];
        //委托价
        FOrderPrice = data[11];
        //委托量
        FOrderVol = data[12];
        //有效类型
        FIsValid = data[13];
        //状态 启用 停止
        FState = data[14];
        //止损止盈触发方式
        FTriggerType = data[15];
        //止赢委托类型
        FStopProfitOrderType = data[16];
        //止赢委托价
        FStopProfitOrderPrice = data[17];
        //止赢点数
        FStopProfitDot = data[18];
        //止损委托类型
        FStopLossOrderType = data[19];
        //止损委托价
        FStopLossOrderPrice = data[20];
        //止损点数
        FStopLossDot = data[21];
        //止盈止损委托量
        FStopLossProfitVol = data[22];
        //开平仓
        FCloseFlag = data[23];
        //止盈触发方式
        FStopProfitTrigType = data[24];
        //止盈价格
        FStopProfitPrice = data[25];
        //止损触发方式
        FStopLossTrigType = data[26];
        //止损价格
        FStopLossPrice = data[27];
        //是否永久有效
        FIsPermanent = data[28];
        //是否启动追踪止损
        FTraceFlag = data[29];
        //触发价格
        FOpenPrice = data[30];

        //后续字段可能缺省
        if(data.length>31) {
            // Each guard below tests one position. A line with 36 pieces, say, fills positions 31
            // to 35, ending at FYingSunNo, and leaves FUpdateTime onward untouched.
            FTracePriceDiff = data[31];
        }
        if(data.length>32)
            FAcceptTime = data[32];
        if(data.length>33)
            FRealTriggerTime = data[33];
        if(data.length>34)
            FArea = data[34];
        if(data.length>35)
            FYingSunNo = data[35];
        if(data.length>36)
            FUpdateTime = data[36];
        if(data.length>37)
            FCancelTime = data[37];
        if(data.length>38)
            ContractName = data[38];
        if(data.length>39)
            ContractEnName = data[39];
        if(data.length>40)
            CommodityName = data[40];
        if(data.length>41)
            CommodityEnName = data[41];
        // FDate at position 42 is read only from a full 43-piece line such as MyToString produces.
        if(data.length>42)
            FDate = data[42];

    }

    /**
     * Names must stay in the same order as MyToString and MyReadString, so that splitting both
     * lines on '@' pairs each name with its value at the same index.
     */
    @Override
    public String MyPropToString() {
        return "FPreOrderID@FPreOrderType@FFrontServerId" +
                "@FClientNo@FClientSystemNo@FAccountNo@FExchangeNo" +
                "@FCommodityNo@FContractNo@FDirect@FOrderType" +
                "@FOrderPrice@FOrderVol@FIsValid@FState" +
                "@FTriggerType@FStopProfitOrderType" +
                "@FStopProfitOrderPrice@FStopProfitDot@FStopLossOrderType@" +
                "FStopLossOrderPrice@FStopLossDot@FStopLossProfitVol@FCloseFlag" +
                "@FStopProfitTrigType@FStopProfitPrice@FStopLossTrigType@FStopLossPrice@" +
                "FIsPermanent@FTraceFlag@FOpenPrice@FTracePriceDiff@FAcceptTime@" +
                "FRealTriggerTime@FArea@FYingSunNo@FUpdateTime@FCancelTime@ContractName@ContractEnName@CommodityName@CommodityEnName@FDate";
    }

    /**
     * Text for display or logging only: it orders fields differently from the '@' line and adds
     * isZhiyinsunok and dotNum, so MyReadString cannot read it back.
     */
    @Override
    public String toString() {
        return "PreactionDetailInfo{" +
                "FPreOrderID='" + FPreOrderID + '\'' +
                ", FPreOrderType='" + FPreOrderType + '\'' +
                ", FFrontServerId='" + FFrontServerId + '\'' +
                ", FClientNo='" + FClientNo + '\'' +
                ", FClientSystemNo='" + FClientSystemNo + '\'' +
                ", FAccountNo='" + FAccountNo + '\'' +
                ", FExchangeNo='" + FExchangeNo + '\'' +
                ", FCommodityNo='" + FCommodityNo + '\'' +
                ", FContractNo='" + FContractNo + '\'' +
                ", FDirect='" + FDirect + '\'' +
                ", FOrderType='" + FOrderType + '\'' +
                ", FOrderPrice='" + FOrderPrice + '\'' +
                ", FOrderVol='" + FOrderVol + '\'' +
                ", FIsValid='" + FIsValid + '\'' +
                ", FState='" + FState + '\'' +
                ", FTriggerType='" + FTriggerType + '\'' +
                ", FStopProfitOrderType='" + FStopProfitOrderType + '\'' +
                ", FStopProfitOrderPrice='" + FStopProfitOrderPrice + '\'' +
                ", FStopProfitDot='" + FStopProfitDot + '\'' +
                ", FStopProfitPrice='" + FStopProfitPrice + '\'' +
                ", FStopLossOrderType='" + FStopLossOrderType + '\'' +
                ", FStopLossOrderPrice='" + FStopLossOrderPrice + '\'' +
                ", FStopLossPrice='" + FStopLossPrice + '\'' +
                ", FStopLossDot='" + FStopLossDot + '\'' +
                ", FStopLossProfitVol='" + FStopLossProfitVol + '\'' +
                ", FCloseFlag='" + FCloseFlag + '\'' +
                ", FStopProfitTrigType='" + FStopProfitTrigType + '\'' +
                ", FStopLossTrigType='" + FStopLossTrigType + '\'' +
                ", FIsPermanent='" + FIsPermanent + '\'' +
                ", FTraceFlag='" + FTraceFlag + '\'' +
                ", FOpenPrice='" + FOpenPrice + '\'' +
                ", FTracePriceDiff='" + FTracePriceDiff + '\'' +
                ", FAcceptTime='" + FAcceptTime + '\'' +
                ", FRealTriggerTime='" + FRealTriggerTime + '\'' +
                ", FArea='" + FArea + '\'' +
                ", FYingSunNo='" + FYingSunNo + '\'' +
                ", FUpdateTime='" + FUpdateTime + '\'' +
                ", FCancelTime='" + FCancelTime + '\'' +
                ", ContractName='" + ContractName + '\'' +
                ", ContractEnName='" + ContractEnName + '\'' +
                ", CommodityName='" + CommodityName + '\'' +
                ", CommodityEnName='" + CommodityEnName + '\'' +
                ", FDate='" + FDate + '\'' +
                ", isZhiyinsunok=" + isZhiyinsunok +
                ", dotNum=" + dotNum +
                '}';
    }

    /**
     * Copies all 43 line fields plus isZhiyinsunok and dotNum into a new object. The String
     * references are shared, and since Java Strings are immutable, reassigning a field on either
     * object later does not change the other.
     */
    public PreactionDetailInfo deepCopy()
    {
        // A fresh object starts with the field defaults, so a field not assigned below would
        // quietly keep its default in the copy; any new field needs a line here too.
        PreactionDetailInfo copy = new PreactionDetailInfo();
        copy.FPreOrderID =  this.FPreOrderID;
        copy.FPreOrderType =  this.FPreOrderType;
        copy.FFrontServerId =  this.FFrontServerId;
        copy.FClientNo =  this.FClientNo;
        copy.FClientSystemNo =  this.FClientSystemNo;
        copy.FAccountNo =  this.FAccountNo;
        copy.FExchangeNo =  this.FExchangeNo;
        copy.FCommodityNo =  this.FCommodityNo;
        copy.FContractNo =  this.FContractNo;
        copy.FDirect =  this.FDirect;
        copy.FOrderType =  this.FOrderType;
        copy.FOrderPrice =  this.FOrderPrice;
        copy.FOrderVol =  this.FOrderVol;
        copy.FIsValid =  this.FIsValid;
        copy.FState =  this.FState;
        copy.FTriggerType =  this.FTriggerType;
        copy.FStopProfitOrderType =  this.FStopProfitOrderType;
        copy.FStopProfitOrderPrice =  this.FStopProfitOrderPrice;
        copy.FStopProfitDot =  this.FStopProfitDot;
        copy.FStopProfitPrice =  this.FStopProfitPrice;
        copy.FStopLossOrderType =  this.FStopLossOrderType;
        copy.FStopLossOrderPrice =  this.FStopLossOrderPrice;
        copy.FStopLossPrice =  this.FStopLossPrice;
        copy.FStopLossDot =  this.FStopLossDot;
        copy.FStopLossProfitVol =  this.FStopLossProfitVol;
        copy.FCloseFlag =  this.FCloseFlag;
        copy.FStopProfitTrigType =  this.FStopProfitTrigType;
        copy.FStopLossTrigType =  this.FStopLossTrigType;
        copy.FIsPermanent =  this.FIsPermanent;
        copy.FTraceFlag =  this.FTraceFlag;
        copy.FOpenPrice =  this.FOpenPrice;
        copy.FTracePriceDiff =  this.FTracePriceDiff;
        copy.FAcceptTime =  this.FAcceptTime;
        copy.FRealTriggerTime =  this.FRealTriggerTime;
        copy.FArea =  this.FArea;
        copy.FYingSunNo =  this.FYingSunNo;
        copy.FUpdateTime =  this.FUpdateTime;
        copy.FCancelTime =  this.FCancelTime;
        copy.ContractName =  this.ContractName;
        copy.ContractEnName =  this.ContractEnName;
        copy.CommodityName =  this.CommodityName;
        copy.CommodityEnName =  this.CommodityEnName;
        copy.FDate =  this.FDate;
        copy.isZhiyinsunok =  this.isZhiyinsunok;
        copy.dotNum = this.dotNum;
        return copy;
    }
}
