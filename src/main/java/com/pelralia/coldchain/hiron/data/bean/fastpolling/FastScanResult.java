/*
 * Holds three strings, major, minor and uuid, as a Parcelable value so a scan result can be passed
 * between Android components; the write and read methods must keep the order major, minor, uuid.
 */
package com.pelralia.coldchain.hiron.data.bean.fastpolling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据扫描条形码或者二维码返回的对象
 *
 *
 */

public class FastScanResult implements Parcelable {
    private String major;
    private String minor;
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    /**
     * Unlike the other two setters this one returns void, so it has to be called as its own
     * statement rather than inside a chain.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public FastScanResult setMajor(String major) {
        this.major = major;
        return this;
    }

    public String getMinor() {
        return minor;
    }

    public FastScanResult setMinor(String minor) {
        this.minor = minor;
        return this;
    }

    public FastScanResult() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.major);
        dest.writeString(this.minor);
        dest.writeString(this.uuid);
    }

    /**
     * Reads the three strings from the same positions writeToParcel used; swapping any two lines
     * would silently swap their values.
     */
    protected FastScanResult(Parcel in) {
        this.major = in.readString();
        this.minor = in.readString();
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<FastScanResult> CREATOR = new Parcelable.Creator<FastScanResult>() {
        @Override
        public FastScanResult createFromParcel(Parcel source) {
            return new FastScanResult(source);
        }

        @Override
        public FastScanResult[] newArray(int size) {
            return new FastScanResult[size];
        }
    };
}
