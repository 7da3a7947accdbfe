/*
 * Holds what a sign scan returns: brand name, asset number, client name, order number, freezer
 * model, id and device number, all as strings. It passes between Android components as a Parcel.
 * The Parcel constructor and writeToParcel mirror each other field by field, and CREATOR is how
 * the framework reaches that constructor. The protected Parcel constructor is the only one the
 * class declares.
 */
package com.pelralia.coldchain.hiron.data.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class SignScanResultBean implements Parcelable{

    private String brandName;
    private String assetNumber;
    private String clientName;
    private String orderNum;
    private String freezerModel;
    private String id;
    private String deviceNumber;

    /**
     * Reads seven strings in the order writeToParcel writes them. Since every field is a String, a
     * mismatch would raise no error; it would put values into the wrong fields.
     */
    protected SignScanResultBean(Parcel in) {
        brandName = in.readString();
        assetNumber = in.readString();
        clientName = in.readString();
        orderNum = in.readString();
        freezerModel = in.readString();
        id = in.readString();
        deviceNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any added field must be written here and read in the constructor at the same position.
        dest.writeString(brandName);
        dest.writeString(assetNumber);
        dest.writeString(clientName);
        dest.writeString(orderNum);
        dest.writeString(freezerModel);
        dest.writeString(id);
        dest.writeString(deviceNumber);
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignScanResultBean> CREATOR = new Creator<SignScanResultBean>() {
        @Override
        public SignScanResultBean createFromParcel(Parcel in) {
            return new SignScanResultBean(in);
        }

        @Override
        public SignScanResultBean[] newArray(int size) {
            return new SignScanResultBean[size];
        }
    };
}
