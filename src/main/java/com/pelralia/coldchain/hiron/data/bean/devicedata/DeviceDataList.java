/*
 * Groups four Statistics breakdowns (by area, model, state and brand) with one string, unSign, and
 * passes them between Android components as a Parcelable. Each breakdown is written as a nested
 * Parcelable, so the Statistics class decides its own layout. All setters except setUnSign return
 * this for chaining.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDataList implements Parcelable{
    /**
     * 地区
     */
    private Statistics area;

    /**
     * 型号
     */
    private Statistics model;

    /**
     * 状态
     */
    private Statistics state;

    /**
     * 品牌
     */
    private Statistics brand;

    public String getUnSign() {
        return unSign;
    }

    public void setUnSign(String unSign) {
        this.unSign = unSign;
    }

    /**
     * Declared after its accessors, but parcelled last, after the four Statistics fields.
     */
    private String unSign;

    public Statistics getArea() {
        return area;
    }

    public DeviceDataList setArea(Statistics area) {
        this.area = area;
        return this;
    }

    public Statistics getModel() {
        return model;
    }

    public DeviceDataList setModel(Statistics model) {
        this.model = model;
        return this;
    }

    public Statistics getState() {
        return state;
    }

    public DeviceDataList setState(Statistics state) {
        this.state = state;
        return this;
    }

    public Statistics getBrand() {
        return brand;
    }

    public DeviceDataList setBrand(Statistics brand) {
        this.brand = brand;
        return this;
    }

    public DeviceDataList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its contents. A null field is
        // written as a null marker, and readParcelable turns that back into null. The constructor
        // below must read the five values in this same order.
        dest.writeParcelable(this.area, flags);
        dest.writeParcelable(this.model, flags);
        dest.writeParcelable(this.state, flags);
        dest.writeParcelable(this.brand, flags);
        dest.writeString(this.unSign);
    }

    protected DeviceDataList(Parcel in) {
        // The Statistics class loader lets readParcelable resolve the class name stored in the
        // parcel.
        this.area = in.readParcelable(Statistics.class.getClassLoader());
        this.model = in.readParcelable(Statistics.class.getClassLoader());
        this.state = in.readParcelable(Statistics.class.getClassLoader());
        this.brand = in.readParcelable(Statistics.class.getClassLoader());
        this.unSign = in.readString();
    }

    public static final Creator<DeviceDataList> CREATOR = new Creator<DeviceDataList>() {
        @Override
        public DeviceDataList createFromParcel(Parcel source) {
            return new DeviceDataList(source);
        }

        @Override
        public DeviceDataList[] newArray(int size) {
            return new DeviceDataList[size];
        }
    };
}
