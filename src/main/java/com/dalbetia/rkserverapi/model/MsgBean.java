/*
 * Plain holder of one message's id, text, type code and creation time, filled through setters and
 * read through getters with no checks on any value.
 */
package com.dalbetia.rkserverapi.model;

/**
 * A message of the user: messageType is a PushMessage type, createTime is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class MsgBean {
    private long id;
    private String content;
    private int messageType;
    /**
     * Kept as text, so it sorts in time order as a string only while every value uses that exact
     * zero-padded pattern; parse it before doing date arithmetic.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
