/*
 * Holds counts and percentages for one named subgroup, whose grouping is given by type, and passes
 * them between Android components as a Parcelable. Its seven fields and their parcel order are the
 * same as in DevicesAreaDataItem, so a change to one layout should be checked against the other.
 * All setters return void.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInspection implements Parcelable {

    /**
     * 子类型名称（姓名或类型名）
     */
    private String name;
    /**
     * 全部投放
     */
    private int allPutInNum;
    /**
     * 在用投放
     */
    private int inUsePutInNum;
    /**
     * 已检数量
     */
    private int inspectedNum;

    /**
     * 检测比例
     */
    private int inspectedPercentage;

    /**
     * 类型 0:表示按型号；1:表示按重要型号；2:表示按业务员；3:表示按地区；4:表示按经营类型；
     */
    private int type;
    /**
     * 在用投放比例
     */
    private int inUsePutInPercentage;

    public DeviceInspection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name first, then six ints: allPutInNum, inUsePutInNum, inspectedNum,
        // inspectedPercentage, type, inUsePutInPercentage. The Parcel constructor reads them back
        // by position, so the two lists must change together. Swapping two int writes would raise
        // no error; the values would just trade places. For example, 100 placed and 40 inspected
        // would come back as 40 placed and 100 inspected.
        dest.writeString(this.name);
        dest.writeInt(this.allPutInNum);
        dest.writeInt(this.inUsePutInNum);
        dest.writeInt(this.inspectedNum);
        dest.writeInt(this.inspectedPercentage);
        dest.writeInt(this.type);
        dest.writeInt(this.inUsePutInPercentage);
    }

    protected DeviceInspection(Parcel in) {
        this.name = in.readString();
        this.allPutInNum = in.readInt();
        this.inUsePutInNum = in.readInt();
        this.inspectedNum = in.readInt();
        this.inspectedPercentage = in.readInt();
        this.type = in.readInt();
        this.inUsePutInPercentage = in.readInt();
    }

    public static final Parcelable.Creator<DeviceInspection> CREATOR = new Parcelable.Creator<DeviceInspection>() {
        @Override
        public DeviceInspection createFromParcel(Parcel source) {
            return new DeviceInspection(source);
        }

        @Override
        public DeviceInspection[] newArray(int size) {
            return new DeviceInspection[size];
        }
    };

    /**
     * No setter checks ranges. A percentage is stored as whatever int it is given, and nothing
     * here keeps it consistent with the counts.
     */
    public int getInUsePutInPercentage() {
        return inUsePutInPercentage;
    }

    public void setInUsePutInPercentage(int inUsePutInPercentage) {
        this.inUsePutInPercentage = inUsePutInPercentage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAllPutInNum() {
        return allPutInNum;
    }

    public void setAllPutInNum(int allPutInNum) {
        this.allPutInNum = allPutInNum;
    }

    public int getInUsePutInNum() {
        return inUsePutInNum;
    }

    public void setInUsePutInNum(int inUsePutInNum) {
        this.inUsePutInNum = inUsePutInNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInspectedNum() {
        return inspectedNum;
    }

    public void setInspectedNum(int inspectedNum) {
        this.inspectedNum = inspectedNum;
    }

    public int getInspectedPercentage() {
        return inspectedPercentage;
    }

    public void setInspectedPercentage(int inspectedPercentage) {
        this.inspectedPercentage = inspectedPercentage;
    }
}
