package com.pelralia.coldchain.hiron.data.bean;

/**
 * 渠道
 */
public class Channel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
