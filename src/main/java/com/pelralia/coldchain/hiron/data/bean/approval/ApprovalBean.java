/*
 * Read-only holder of one order in an approval list, filled by deserialization. approvalStatus
 * maps 0, 1 and 2 to pending, approved and rejected. createTime is a long, so the time arrives as
 * a number, not as text.
 */
package com.pelralia.coldchain.hiron.data.bean.approval;

/**
 * 审批列表中的一个订单
 */
public class ApprovalBean {

    private String orderNum;//订单号
    private String clientName;//客户名称
    private int total;//设备数量
    private double totalAmount;//总金额
    private int approvalStatus;//0 待审批，1 通过，2 驳回
    private String approvalStatusMsg;//审批意见
    private long createTime;

    public String getOrderNum() {
        return orderNum;
    }

    public String getClientName() {
        return clientName;
    }

    public int getTotal() {
        return total;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalStatusMsg() {
        return approvalStatusMsg;
    }

    public long getCreateTime() {
        return createTime;
    }
}
