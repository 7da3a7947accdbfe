/*
 * Holds check totals for one named subgroup of a given type and passes them between Android
 * components as a Parcelable.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no public constructor; the protected Parcel constructor is its only one. Code outside this
 * package and its subclasses gets instances through CREATOR.
 */
public class DevicesDataCheckItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the other beans here, the int checkDeviceNum is written before the name. The
        // Parcel constructor must keep this order; reading the name first would misread every
        // value that follows.
        dest.writeInt(this.checkDeviceNum);
        dest.writeString(this.name);
        dest.writeInt(this.checkCount);
        dest.writeInt(this.type);
    }

    /**
     * 已检查完的设备数量
     */
    private int checkDeviceNum;
    /**
     * 子类型名称
     */
    private String name;
    /**
     * 检测总次数
     */
    private int checkCount;
    /**
     * 类型0,1,2,3,4,5,6
     */
    private int type;

    protected DevicesDataCheckItem(Parcel in) {
        this.checkDeviceNum = in.readInt();
        this.name = in.readString();
        this.checkCount = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<DevicesDataCheckItem> CREATOR = new Creator<DevicesDataCheckItem>() {
        @Override
        public DevicesDataCheckItem createFromParcel(Parcel source) {
            return new DevicesDataCheckItem(source);
        }

        @Override
        public DevicesDataCheckItem[] newArray(int size) {
            return new DevicesDataCheckItem[size];
        }
    };

    public int getCheckDeviceNum() {
        return checkDeviceNum;
    }

    public void setCheckDeviceNum(int checkDeviceNum) {
        this.checkDeviceNum = checkDeviceNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
