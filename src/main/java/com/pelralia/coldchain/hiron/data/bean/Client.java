/*
 * Holds one client and moves it between screens as a Parcelable. Identity rests on id alone, so
 * equals and hashCode ignore the name, the contact fields and the local defaulted flag, and two
 * copies with different flags still compare equal. The parcel holds id, clientName,
 * contractPerson, phone and clientAddress, then defaulted as one byte, and the protected
 * constructor must read them in that same order.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户
 */
public class Client implements Parcelable {

    private String id;
    private String clientName;//客户名称
    private String contractPerson;//联系人
    private String phone;//联系电话
    private String clientAddress;//客户地址
    private boolean defaulted;//是否为当前客户，只在本地标记

    public Client() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Two clients are the same client when their ids are equal, so a client read back from an
     * Intent matches the list entry it was copied from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Client client = (Client) o;
        // Two clients whose ids are both null count as equal, which agrees with hashCode giving 0
        // for a null id.
        return id != null ? id.equals(client.id) : client.id == null;
    }

    @Override
    public int hashCode() {
        // Uses only id, the same field as equals, so clients that are equal always land in the
        // same hash bucket.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.clientName);
        dest.writeString(this.contractPerson);
        dest.writeString(this.phone);
        dest.writeString(this.clientAddress);
        // The flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.defaulted ? (byte) 1 : (byte) 0);
    }

    protected Client(Parcel in) {
        this.id = in.readString();
        this.clientName = in.readString();
        this.contractPerson = in.readString();
        this.phone = in.readString();
        this.clientAddress = in.readString();
        // Any byte other than 1 reads back as false.
        this.defaulted = in.readByte() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Client objects from a parcel, for
     * example from Intent extras.
     */
    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
