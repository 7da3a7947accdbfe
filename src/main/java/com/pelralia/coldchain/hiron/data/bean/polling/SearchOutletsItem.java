/*
 * Holds one outlet and moves it between screens as a Parcelable. Only defaulted can be changed in
 * code; every other field comes from deserialization or from a parcel. Identity rests on id alone,
 * so two copies that differ in name, contact fields or the defaulted flag still compare equal and
 * hash alike.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网点（终端）
 */
public class SearchOutletsItem implements Parcelable {

    private String id;
    private String name;//网点名称
    private String convenienceStore;//所属便利店
    private String contractPerson;//联系人
    private String phone;
    private String address;
    private String clientName;//客户名称
    private boolean defaulted;//是否为当前网点，只在本地标记

    public SearchOutletsItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConvenienceStore() {
        return convenienceStore;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getClientName() {
        return clientName;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Outlets with the same id are the same outlet, so the server's nowOutlets matches its entry
     * in the list for contains and remove.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchOutletsItem that = (SearchOutletsItem) o;
        // A null id equals only another null id, and hashCode maps a null id to 0, so the two
        // methods agree.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals; adding a field to one method but not the other
        // would break hash-based lookups.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.convenienceStore);
        dest.writeString(this.contractPerson);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.clientName);
        // The flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.defaulted ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the eight values in the order writeToParcel writes them; a mismatch shifts every later
     * string.
     */
    protected SearchOutletsItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.convenienceStore = in.readString();
        this.contractPerson = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.clientName = in.readString();
        // Any byte other than 1 reads back as false.
        this.defaulted = in.readByte() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild outlets from a parcel.
     */
    public static final Parcelable.Creator<SearchOutletsItem> CREATOR = new Parcelable.Creator<SearchOutletsItem>() {
        @Override
        public SearchOutletsItem createFromParcel(Parcel source) {
            return new SearchOutletsItem(source);
        }

        @Override
        public SearchOutletsItem[] newArray(int size) {
            return new SearchOutletsItem[size];
        }
    };
}
