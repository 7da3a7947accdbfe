/*
 * Holds the editable client details for one outlet as six strings, keyed by asset number and
 * client id, and moves them between screens as a Parcelable. Each setter returns the object, so a
 * form can fill it in one chained call. writeToParcel and the Parcel constructor use the same
 * six-field order, which keeps each value in its own slot.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditClientInfo implements Parcelable {
    private String assetNumber;// 创客码
    private String clientId;// 客户id
    private String outletsName;// 终端名称
    private String outletsPhone;// 联系电话
    private String outletsContractPerson;// 称呼
    private String outletsAddress;// 详细地址

    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * Setters here return this, so calls such as new
     * EditClientInfo().setAssetNumber(a).setClientId(b) can be chained.
     */
    public EditClientInfo setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public EditClientInfo setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public EditClientInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public EditClientInfo setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
        return this;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public EditClientInfo setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
        return this;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public EditClientInfo setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
        return this;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes asset number, client id, name, phone, contact person and address in that order. The
     * Parcel constructor must read them back in exactly this order, because a misordered read
     * would still succeed and simply swap the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetNumber);
        dest.writeString(this.clientId);
        dest.writeString(this.outletsName);
        dest.writeString(this.outletsPhone);
        dest.writeString(this.outletsContractPerson);
        dest.writeString(this.outletsAddress);
    }

    /**
     * Creates an empty instance with all six fields null, to be filled through the chained
     * setters.
     */
    public EditClientInfo() {
    }

    protected EditClientInfo(Parcel in) {
        this.assetNumber = in.readString();
        this.clientId = in.readString();
        this.outletsName = in.readString();
        this.outletsPhone = in.readString();
        this.outletsContractPerson = in.readString();
        this.outletsAddress = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<EditClientInfo> CREATOR = new Parcelable.Creator<EditClientInfo>() {
        @Override
        public EditClientInfo createFromParcel(Parcel source) {
            return new EditClientInfo(source);
        }

        @Override
        public EditClientInfo[] newArray(int size) {
            return new EditClientInfo[size];
        }
    };
}
