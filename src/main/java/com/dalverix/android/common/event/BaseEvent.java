/*
 * Mutable event that pairs a sender name with an untyped payload. Both can be set through the
 * two-argument constructor or later through the setters; the no-arg constructor leaves both null.
 */
package com.dalverix.android.common.event;

/**
 * 通用事件：发送方类名 + 附带对象（如交易 feed 被踢下线时 "10"/"00"）。
 */
public class BaseEvent {

    private String sendName;
    private Object object;

    public BaseEvent() {
    }

    public BaseEvent(String sendName, Object object) {
        this.sendName = sendName;
        this.object = object;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
