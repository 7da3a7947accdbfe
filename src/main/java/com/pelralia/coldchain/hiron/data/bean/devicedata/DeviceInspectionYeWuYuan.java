/*
 * Pairs a name with a count of inspected devices and passes the pair between Android components as
 * a Parcelable.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no public constructor; the protected Parcel constructor is its only one. Code outside this
 * package and its subclasses gets instances through CREATOR.
 */
public class DeviceInspectionYeWuYuan implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the count, and the Parcel constructor reads them in that
        // order.
        dest.writeString(this.name);
        dest.writeInt(this.inspectedDeviceNum);
    }

    /**
     * 业务员名称
     */
    private String name;
    /**
     * 已检查完的设备数量
     */
    private int inspectedDeviceNum;

    protected DeviceInspectionYeWuYuan(Parcel in) {
        this.name = in.readString();
        this.inspectedDeviceNum = in.readInt();
    }

    public static final Parcelable.Creator<DeviceInspectionYeWuYuan> CREATOR = new Parcelable.Creator<DeviceInspectionYeWuYuan>() {
        @Override
        public DeviceInspectionYeWuYuan createFromParcel(Parcel source) {
            return new DeviceInspectionYeWuYuan(source);
        }

        @Override
        public DeviceInspectionYeWuYuan[] newArray(int size) {
            return new DeviceInspectionYeWuYuan[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInspectedDeviceNum() {
        return inspectedDeviceNum;
    }

    public void setInspectedDeviceNum(int inspectedDeviceNum) {
        this.inspectedDeviceNum = inspectedDeviceNum;
    }
}
