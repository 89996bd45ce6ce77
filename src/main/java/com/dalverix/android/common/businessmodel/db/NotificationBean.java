/*
 * Maps one row of the ORMLite table "notification", keyed by the caller-supplied msgId column, and
 * also fills itself from a delimited text record through MyReadString. The reverse path,
 * MyToString, writes only account, confirmed and msgId, so it does not round-trip the parsed
 * fields. getInstence hands out one lazily created static object that every caller shares and
 * mutates. isShow is never parsed and defaults to false.
 */
package com.dalverix.android.common.businessmodel.db;

import com.dalverix.android.common.business.encrypt.Base64;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.drateren.beans.NetParent;

import java.io.Serializable;

/**
 * Description:产品通知消息实体类
 */
@DatabaseTable(tableName = "notification")
public class NotificationBean implements Serializable, NetParent {

    //msgId :消息唯一标识,主键
    @DatabaseField(columnName = "msgId", id = true)
    private String MsgID;

    //msgType : 消息类型
    @DatabaseField(columnName = "msgType")
    private String msgType;


    //msgTitle : 消息标题
    @DatabaseField(columnName = "msgTitle")
    private String msgTitle;

    //msgDetail : 消息内容
    @DatabaseField(columnName = "msgDetail")
    private String msgDetail;

    /**
     * Kept as raw text; MyReadString fills it from field 1 without parsing it as a time.
     */
    @DatabaseField(columnName = "insertTime")
    private String insertTime; // 数据插入时间

    /**
     * Copied as text from field 4; nothing here compares it with the decoded msgDetail length.
     */
    @DatabaseField(columnName = "msgLength")
    private String msgLength;

    /**
     * MyReadString never touches this, so a parsed bean stays false until setIsShow is called.
     */
    @DatabaseField(columnName = "isShow")
    private boolean isShow = false; //是否显示，该属性不传

    @DatabaseField(columnName = "account")
    private String account; //哪个账户

    /**
     * Optional field 6; it stays null for shorter records, and MyToString then writes the word
     * "null".
     */
    @DatabaseField(columnName = "confirmed")
    private String confirmed;

    @DatabaseField(columnName = "tradeType")
    private String tradeType;//交易类型

    @DatabaseField(columnName = "confirmMessageType")
    private String confirmMessageType;//确认消息类型

    /**
     * Read from field 11, so a record needs at least 12 fields to set it.
     */
    @DatabaseField(columnName = "sendFlag")
    private String sendFlag;//发送方标识

    @DatabaseField(columnName = "expireTime")
    private String expireTime; //消息到期时间

    /**
     * Static slot behind getInstence, shared by every caller in the process.
     */
    private static NotificationBean notificationBean;

    /**
     * Creates the object on the first call and returns that same object on every later call, so a
     * change made by one caller is seen by all.
     */
    public static NotificationBean getInstence() {
        if (notificationBean == null) {
            notificationBean = new NotificationBean();
        }
        return notificationBean;
    }

    /**
     * Sets only msgType; every other string stays null and isShow stays false.
     */
    public NotificationBean(String msgType) {
        this.msgType = msgType;
    }

    /**
     * ORMLite builds rows read from the table through a no-argument constructor.
     */
    public NotificationBean() {

    }

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getMsgLength() {
        return msgLength;
    }

    public void setMsgLength(String msgLength) {
        this.msgLength = msgLength;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getConfirmMessageType() {
        return confirmMessageType;
    }

    public void setConfirmMessageType(String confirmMessageType) {
        this.confirmMessageType = confirmMessageType;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // confirmed and isShow are printed without quotes, unlike the other string fields.
        return "NotificationBean{" +
                "MsgID='" + MsgID + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", insertTime='" + insertTime + '\'' +
                ", msgLength='" + msgLength + '\'' +
                ", confirmed=" + confirmed +
                ", isShow=" + isShow +
                ", account='" + account + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", confirmMessageType='" + confirmMessageType + '\'' +
                ", sendFlag='" + sendFlag + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }

    //格式: account@confirmed@msgId
    @Override
    public String MyToString() {

        // With account "A1", confirmed "1" and msgId "m9" the result is "A1@1@m9".
        return account + "@" + confirmed + "@" + MsgID;
    }

    //解析 "&" 之后以 "@" 分隔的字段, 第6个字段为base64编码的消息内容
    @Override
    public void MyReadString(String str) {
        // Drops everything up to and including the first "&", or keeps the whole string when there
        // is none, because indexOf gives -1 and substring(0) returns the whole string. split drops
        // trailing empty fields, so pros.length can be smaller than the number of "@" signs plus
        // one. With fewer than six fields, an index below throws ArrayIndexOutOfBoundsException.
        String[] pros = (str.substring(str.indexOf("&") + 1)).split("@");
        msgType = pros[0];
        insertTime = pros[1];
        MsgID = pros[2];
        msgTitle = pros[3];
        msgLength = pros[4];
        // The decoded bytes become text through the platform default charset.
        byte[] s = Base64.decode(pros[5]);
        msgDetail = new String(s);
        // Fields from index 6 onward are optional and are each guarded by length; indices 9 and 10
        // are never read.
        if (pros.length > 6) {
            confirmed = (pros[6]);
        }
        if (pros.length > 7) {
            tradeType = pros[7];
        }
        if (pros.length > 8) {
            confirmMessageType = pros[8];
        }
        if (pros.length > 11) {
            sendFlag = pros[11];
        }
        if (pros.length > 12) {
            expireTime = pros[12];
        }
    }

    @Override
    public String MyPropToString() {
        // Always returns null.
        return null;
    }

}
