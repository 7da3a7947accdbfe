/*
 * Holds a summary of one freezer: model, asset number, brand, location, device type, the temp1
 * temperature value and an online message, all transportable through an Android Parcel. Fields are
 * protected and every setter returns this, so values can be set in one chained expression. The
 * Parcel order is model, asset number, brand, location, device type, temp1, online message, which
 * differs from the order in which the fields are declared. The constructor and writeToParcel must
 * keep that order identical.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/*冰柜实体*/
public class FreezerDevice implements Parcelable {
    /**
     * The first three fields start as empty strings, so a newly built object returns "" rather
     * than null for them; the others start as null, and temp1 starts at 0.
     */
    protected String freezerModel="";/*冰柜型号*/
    protected String assetNumber="";/*资产编号*/
    protected String brand="";/*品牌*/
    protected String locationAddress;/*位置地址*/
    protected float temp1;/*第一路温度值*/
    protected String onlineMsg;/*在线状态*/
    protected String deviceType;/*设备型号*/

    public FreezerDevice() {
    }

    /**
     * Overwrites the empty-string defaults with whatever was read, so a null written for model,
     * asset number or brand comes back as null here.
     */
    protected FreezerDevice(Parcel in) {
        freezerModel = in.readString();
        assetNumber = in.readString();
        brand = in.readString();
        locationAddress = in.readString();
        deviceType = in.readString();
        temp1 = in.readFloat();
        onlineMsg = in.readString();
    }
    public String getFreezerModel() {
        return freezerModel;
    }

    public FreezerDevice setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public FreezerDevice setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getBrand() {
        return brand;
    }

    public FreezerDevice setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public FreezerDevice setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public FreezerDevice setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public float getTemp1() {
        return temp1;
    }

    public FreezerDevice setTemp1(float temp1) {
        this.temp1 = temp1;
        return this;
    }

    public String getOnlineMsg() {
        return onlineMsg;
    }

    public FreezerDevice setOnlineMsg(String onlineMsg) {
        this.onlineMsg = onlineMsg;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.freezerModel);
        dest.writeString(this.assetNumber);
        dest.writeString(this.brand);
        dest.writeString(this.locationAddress);
        dest.writeString(this.deviceType);
        // temp1 is written as a float between deviceType and onlineMsg, and readFloat must sit at
        // the same position in the constructor.
        dest.writeFloat(this.temp1);
        dest.writeString(this.onlineMsg);
    }

    /**
     * Builds a plain FreezerDevice; a subclass needs its own CREATOR to be rebuilt as itself.
     */
    public static final Creator<FreezerDevice> CREATOR = new Creator<FreezerDevice>() {
        @Override
        public FreezerDevice createFromParcel(Parcel source) {
            return new FreezerDevice(source);
        }

        @Override
        public FreezerDevice[] newArray(int size) {
            return new FreezerDevice[size];
        }
    };
}
