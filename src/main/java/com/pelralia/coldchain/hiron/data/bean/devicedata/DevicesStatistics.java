/*
 * A name and an int value forming one entry of a Statistics list, passed between Android
 * components as a Parcelable. Setters return this, and the two-argument constructor builds an
 * entry in one step.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicesStatistics implements Parcelable {

    private String name;

    private int value;

    public DevicesStatistics(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public DevicesStatistics() {
    }



    public String getName() {
        return name;
    }

    public DevicesStatistics setName(String name) {
        this.name = name;
        return this;
    }

    public int getValue() {
        return value;
    }

    public DevicesStatistics setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name before value. Statistics rebuilds each entry through CREATOR, whose Parcel
        // constructor reads the two fields in this order.
        dest.writeString(this.name);
        dest.writeInt(this.value);
    }

    protected DevicesStatistics(Parcel in) {
        this.name = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<DevicesStatistics> CREATOR = new Creator<DevicesStatistics>() {
        @Override
        public DevicesStatistics createFromParcel(Parcel source) {
            return new DevicesStatistics(source);
        }

        @Override
        public DevicesStatistics[] newArray(int size) {
            return new DevicesStatistics[size];
        }
    };
}
