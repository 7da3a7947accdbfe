/*
 * Plain holder for two int counts, checkDeviceNum and checkCount, with getters and setters; unlike
 * the other beans it is not Parcelable.
 */
package com.pelralia.coldchain.hiron.data.bean.check;

/**
 * 巡检汇总统计bean
 */
public class CheckSummerBean {

    private int checkDeviceNum;
    private int checkCount;

    public int getCheckDeviceNum() {
        return checkDeviceNum;
    }

    public void setCheckDeviceNum(int checkDeviceNum) {
        this.checkDeviceNum = checkDeviceNum;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }
}
