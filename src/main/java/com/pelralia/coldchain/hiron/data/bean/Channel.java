/*
 * Read-only holder of one channel, with no setters; its values come only from deserialization.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * 渠道
 */
public class Channel {

    private String id;
    private String name;
    private String pid;//上级渠道编号

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
