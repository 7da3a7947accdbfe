/*
 * Holds a client's name, address, phone and contact person as four strings, built through chained
 * setters or rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must visit
 * the fields in the same order, because a Parcel carries values by position and not by name.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/*用户信息*/
public class ClientInfo implements Parcelable {
    private String name;//客户名称
    private String clientAddress;//客户地址
    private String phone;//客户电话
    private String contractPerson;//客户联系人

    public String getName() {
        return name;
    }

    /**
     * Each setter returns this, so calls can be chained, e.g. new
     * ClientInfo().setName(a).setPhone(b).
     */
    public ClientInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public ClientInfo setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ClientInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public ClientInfo setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
        return this;
    }

    public ClientInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and read back as null, so an unset field survives
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.clientAddress);
        dest.writeString(this.phone);
        dest.writeString(this.contractPerson);
    }

    /**
     * Swapping any two reads here without changing writeToParcel the same way would silently put
     * one value into another field.
     */
    protected ClientInfo(Parcel in) {
        this.name = in.readString();
        this.clientAddress = in.readString();
        this.phone = in.readString();
        this.contractPerson = in.readString();
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel source) {
            return new ClientInfo(source);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
