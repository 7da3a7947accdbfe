/*
 * Read-only holder of one area; with no setters, its fields only get values through reflective
 * deserialization.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * 区域：aid 为本级 id，pid 为上级的 aid，顶级区域的 pid 为 "10"
 */
public class Area {

    private String aid;
    private String pid;
    private String name;

    public String getAid() {
        return aid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
