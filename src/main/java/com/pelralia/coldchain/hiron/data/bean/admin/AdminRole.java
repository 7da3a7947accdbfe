/*
 * Carries one account role between screens as a Parcelable. Code can set id, while name only
 * arrives through deserialization or from a parcel.
 */
package com.pelralia.coldchain.hiron.data.bean.admin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户角色
 */
public class AdminRole implements Parcelable {

    private String id;
    private String name;

    public AdminRole() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads id and then name, the order writeToParcel uses.
     */
    protected AdminRole(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild AdminRole objects, and arrays of them,
     * from a parcel.
     */
    public static final Parcelable.Creator<AdminRole> CREATOR = new Parcelable.Creator<AdminRole>() {
        @Override
        public AdminRole createFromParcel(Parcel source) {
            return new AdminRole(source);
        }

        @Override
        public AdminRole[] newArray(int size) {
            return new AdminRole[size];
        }
    };
}
