/*
 * Read-only holder of one alarm message under an alarm type, filled only by deserialization.
 */
package com.pelralia.coldchain.hiron.data.bean.alarm;

/**
 * 某一类报警下的一条消息
 */
public class AlarmTypeMsgBean {

    private String id;
    private String assetNumber;//创客码
    private String clientName;//客户名称
    /**
     * One "label：value" entry per line, split on the full-width colon by the list adapter.
     */
    private String message;
    private String date;//报警时间
    /**
     * Stays false when the reply leaves it out, so such a message counts as unread.
     */
    private boolean read;//是否已读

    public String getId() {
        return id;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }
}
