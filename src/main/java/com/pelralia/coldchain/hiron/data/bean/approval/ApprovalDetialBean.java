/*
 * Holds an order's approval details as read from the server: the order summary, the devices
 * ordered, and the approval steps. Everything is read-only and filled by deserialization. The
 * lists are returned as they are and are null when the reply leaves them out. Only
 * ApprovalOpinionVOSBean turns its data into something for display, by mapping its status to a
 * string resource through getStatusResStr.
 */
package com.pelralia.coldchain.hiron.data.bean.approval;

import com.pelralia.coldchain.hiron.R;

import java.util.List;

/**
 * 审批详情：订单、设备和审批进度
 */
public class ApprovalDetialBean {

    private String id;
    private String orderNum;//订单号
    private String clientName;//客户名称
    private String dept;//部门
    private int total;//设备数量
    private double totalAmount;//总金额
    private int approvalStatus;//0 待审批，1 通过，2 驳回
    private String approvalStatusMsg;
    /**
     * Comes from the server for the current user; this class does not work it out from the steps.
     */
    private boolean approval;//当前用户能否审批
    private List<DeviceModelsBean> deviceModels;
    /**
     * Kept in the order the server sends them; nothing here sorts the steps by type.
     */
    private List<ApprovalOpinionVOSBean> approvalOpinionVOS;

    public String getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDept() {
        return dept;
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

    public boolean isApproval() {
        return approval;
    }

    public List<DeviceModelsBean> getDeviceModels() {
        return deviceModels;
    }

    public List<ApprovalOpinionVOSBean> getApprovalOpinionVOS() {
        return approvalOpinionVOS;
    }

    /**
     * 订单中的一种设备
     */
    public static class DeviceModelsBean {

        private String assetName;
        private String brand;
        private String model;
        private double unitPrice;
        private int number;

        public String getAssetName() {
            return assetName;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * 审批进度中的一步：type 1 为申请人，2 到 5 为各级区域负责人
     */
    public static class ApprovalOpinionVOSBean {

        private int type;
        private String person;
        /**
         * Has no getter, so getStatusResStr is the only way to read it.
         */
        private int approvalStatus;//0 待审批，1 通过，2 驳回
        private String approvalOpinion;
        /**
         * Stored as a number, and 0 when the reply gives no time for this step.
         */
        private long time;

        public int getType() {
            return type;
        }

        public String getPerson() {
            return person;
        }

        public String getApprovalOpinion() {
            return approvalOpinion;
        }

        public long getTime() {
            return time;
        }

        /**
         * The string resource for this step's status: 1 approved, 2 rejected, otherwise pending.
         */
        public int getStatusResStr() {
            // Only 1 and 2 are checked explicitly; 0 and any unknown code, such as 3, fall through
            // to the pending string.
            if (approvalStatus == 1) {
                return R.string.approval_yes;
            } else if (approvalStatus == 2) {
                return R.string.approval_no;
            }
            return R.string.need_approval;
        }
    }
}
