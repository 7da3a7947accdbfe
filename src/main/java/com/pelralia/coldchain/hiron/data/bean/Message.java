/*
 * Read-only holder of one message category's summary for a list: its category name, latest text,
 * time and unread count.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * 系统消息
 */
public class Message {

    private String id;
    private String name;//消息类别名称
    private String message;//最新一条内容
    private String time;
    private int num;//未读条数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getNum() {
        return num;
    }
}
