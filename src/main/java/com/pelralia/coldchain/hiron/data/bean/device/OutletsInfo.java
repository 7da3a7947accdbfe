/*
 * Describes one outlet as eight strings that can pass through an Android Parcel: name, a
 * convenience-store value, phone, contact person, address and three levels of channel information.
 * writeToParcel and the Parcel constructor must keep one shared order, because values are read
 * back by position. Setters for name, phone, contact person and address return this for chaining.
 * The setters for the convenience-store value and the three channel levels return nothing.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class OutletsInfo implements Parcelable {
    private String outletsName;   //网点名称
    private String convenienceStore;    //便利店
    private String outletsPhone;    //网点电话
    private String outletsContractPerson;   //网点联系人
    private String outletsAddress;  //网点地址
    /**
     * The three channel levels are separate strings, parcelled first to third in the last three
     * positions of the layout.
     */
    private String firstChannelInformation;  //一级渠道信息
    private String secondChannelInformation;   //二级渠道信息
    private String thirdChannelInformation;   //三级渠道信息


    public String getConvenienceStore() {
        return convenienceStore;
    }

    /**
     * Returns nothing, unlike setOutletsName and the other outlet-detail setters, so it cannot sit
     * inside a chain.
     */
    public void setConvenienceStore(String convenienceStore) {
        this.convenienceStore = convenienceStore;
    }

    public String getOutletsName() {
        return outletsName;
    }

    /**
     * Returns this, e.g. new OutletsInfo().setOutletsName(n).setOutletsPhone(p).
     */
    public OutletsInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public OutletsInfo setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
        return this;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public OutletsInfo setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
        return this;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public OutletsInfo setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
        return this;
    }

    public OutletsInfo() {
    }

    /**
     * Returns 0 as no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outletsName);
        // convenienceStore is written second, between name and phone, even though its getter and
        // setter are declared first; the Parcel order follows writeToParcel and not the order of
        // the source.
        dest.writeString(this.convenienceStore);
        dest.writeString(this.outletsPhone);
        dest.writeString(this.outletsContractPerson);
        dest.writeString(this.outletsAddress);
        dest.writeString(this.firstChannelInformation);
        dest.writeString(this.secondChannelInformation);
        dest.writeString(this.thirdChannelInformation);
    }

    /**
     * Reads exactly eight strings, matching writeToParcel, so that any container reading later
     * values from the same Parcel starts at the right place. A null string written for any field
     * comes back as null.
     */
    protected OutletsInfo(Parcel in) {
        this.outletsName = in.readString();
        this.convenienceStore = in.readString();
        this.outletsPhone = in.readString();
        this.outletsContractPerson = in.readString();
        this.outletsAddress = in.readString();
        this.firstChannelInformation =  in.readString();
        this.secondChannelInformation = in.readString();
        this.thirdChannelInformation = in.readString();
    }

    /**
     * Used by readParcelable, as in DeviceDetail, to rebuild an OutletsInfo; newArray makes a
     * typed array of the requested size.
     */
    public static final Creator<OutletsInfo> CREATOR = new Creator<OutletsInfo>() {
        @Override
        public OutletsInfo createFromParcel(Parcel source) {
            return new OutletsInfo(source);
        }

        @Override
        public OutletsInfo[] newArray(int size) {
            return new OutletsInfo[size];
        }
    };

    public String getFirstChannelInformation() {
        return firstChannelInformation;
    }

    /**
     * Returns nothing, so the channel-level setters cannot be chained like the outlet-detail
     * setters.
     */
    public void setFirstChannelInformation(String firstChannelInformation) {
        this.firstChannelInformation = firstChannelInformation;
    }

    public String getSecondChannelInformation() {
        return secondChannelInformation;
    }

    public void setSecondChannelInformation(String secondChannelInformation) {
        this.secondChannelInformation = secondChannelInformation;
    }

    public String getThirdChannelInformation() {
        return thirdChannelInformation;
    }

    public void setThirdChannelInformation(String thirdChannelInformation) {
        this.thirdChannelInformation = thirdChannelInformation;
    }
}
