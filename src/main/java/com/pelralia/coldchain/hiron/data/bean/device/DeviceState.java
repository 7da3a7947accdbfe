/*
 * Carries one device-use state between screens as a Parcelable, writing id, name and code in that
 * order. Code can set only id; name and code arrive through deserialization or from a parcel.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备使用状态
 */
public class DeviceState implements Parcelable {

    private String id;
    private String name;
    private int code;//1 为默认状态

    public DeviceState() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.code);
    }

    /**
     * Reads in the same order writeToParcel writes, and code is an int both ways.
     */
    protected DeviceState(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.code = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild states from a parcel.
     */
    public static final Parcelable.Creator<DeviceState> CREATOR = new Parcelable.Creator<DeviceState>() {
        @Override
        public DeviceState createFromParcel(Parcel source) {
            return new DeviceState(source);
        }

        @Override
        public DeviceState[] newArray(int size) {
            return new DeviceState[size];
        }
    };
}
